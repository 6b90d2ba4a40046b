/*
 * Static helpers for lenient JSON boolean reads, service-instance and release checks, duration and
 * number formatting, hardware feature probes, and MediaPlayer audio setup and seeking. The methods
 * keep no state of their own; isInstance reads the current service instance from the
 * AppSettingsBase singleton.
 */
package com.telsarex.lazlibrary;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.setting.AppSettingsBase;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.json.JSONObject;

public class Util {

	public static boolean optBoolean(JSONObject jsonObject, String key) {
		return optBoolean (jsonObject, key, false);
	}

	public static boolean optBoolean(JSONObject jsonObject, String key, boolean fallback) {
		// The non-short-circuit | runs every check, so the result is true if optBoolean gives
		// true, or the string is "y", "yes" or "true" in any case, or exactly "1"; with fallback
		// true, a value like "no" still yields true.
		boolean b = jsonObject.optBoolean(key, fallback)
				| "y".equalsIgnoreCase(jsonObject.optString(key))
				| "yes".equalsIgnoreCase(jsonObject.optString(key))
				| "true".equalsIgnoreCase(jsonObject.optString(key))
				| "1".equals(jsonObject.optString(key));

		return b;
	}

	public static boolean isInstance(String myInstance) {
		// A null or empty argument never matches; otherwise it is compared with the alias of the
		// current service instance.
		return (!TextUtils.isEmpty(myInstance) && myInstance.equals(AppSettingsBase.getInstance().getCurrentServiceInstance().getAlias()));
	}

	public static boolean isReleaseVersion(Context context) {
		String version = getVersion(context);
		// Only version names containing "pre" count as non-release; a null name, or "na" from a
		// failed lookup, counts as release.
		return version == null || !version.contains("pre");
	}

	private static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "na";
		}
	}

	// max heap size in KB
	public static int getMaxHeapSize() {
		// maxMemory is in bytes, so dividing by 1024 gives KB before narrowing to int.
		return (int) (Runtime.getRuntime().maxMemory() / 1024);
	}

	public static String constructPlaybackMinSec(long milliseconds) {
		// Minutes are not capped at 60: 125000 ms gives "2:05" and 3600000 ms gives "60:00".
		long minutes = milliseconds / 60000L;
		long seconds = (milliseconds % 60000L) / 1000L;
		return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
	}

	public static String constructHourMinSec(long ms, boolean isLongformat) {
		// Each unit is appended only when nonzero, space-separated: 90061005 ms gives "1d 1h 1m 1s
		// 5ms", or "1 day 1 hour 1 minute 1 second 5 milliseconds" in long format.
		long days = ms / 86400000L;
		long hrs = (ms % 86400000L) / 3600000L;
		long min = (ms % 3600000L) / 60000L;
		long sec = (ms % 60000L) / 1000L;
		long mil = (ms % 1000L);

		// 1 day 2 hours 3 minutes 4 seconds 5 milliseconds
		// 1d 2h 3m 4s 5ms

		StringBuilder sb = new StringBuilder();

		if (days > 0) {
			sb.append(sb.length() > 0 ? " " : "");
			sb.append(days);
			sb.append(isLongformat ? " day" + (days == 1 ? "" : "s") : "d");
		}

		if (hrs > 0) {
			sb.append(sb.length() > 0 ? " " : "");
			sb.append(hrs);
			sb.append(isLongformat ? " hour" + (hrs == 1 ? "" : "s") : "h");
		}
		if (min > 0) {
			sb.append(sb.length() > 0 ? " " : "");
			sb.append(min);
			sb.append(isLongformat ? " minute" + (min == 1 ? "" : "s") : "m");
		}
		// Seconds also appear when nothing is written yet and ms is zero, so 0 gives "0s".
		if (sec > 0 || (sb.length() == 0 && mil == 0)) {
			sb.append(sb.length() > 0 ? " " : "");
			sb.append(sec);
			sb.append(isLongformat ? " second" + (sec == 1 ? "" : "s") : "s");
		}
		// Milliseconds appear when nonzero or when nothing else was written, so 500 gives "500ms".
		if (mil > 0 || sb.length() == 0) {
			sb.append(sb.length() > 0 ? " " : "");
			sb.append(mil);
			sb.append(isLongformat ? " millisecond" + (mil == 1 ? "" : "s") : "ms");
		}

		return sb.toString();
	}

	public static String commaSep(int i) {
		DecimalFormat df = new DecimalFormat();

		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		// The grouping separator is forced to a comma whatever the locale, so 1234567 gives
		// "1,234,567".
		symbols.setGroupingSeparator(',');

		df.setDecimalFormatSymbols(symbols);

		return df.format(i);
	}

	public static boolean hasMicrophone(Context context) {
		try {
			return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);

		} catch (Exception e) {
			// Any failure is reported to analytics and treated as no microphone.
			AnalyticsTracker.trackError("error checking if mic exists " + e);
		}

		return false;
	}

	public static boolean hasCamera(Context context) {
		try {
			return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);

		} catch (Exception e) {
			// Any failure is reported to analytics and treated as no camera.
			AnalyticsTracker.trackError("error checking if camera exists " + e);
		}

		return false;
	}

	/**
	 * @param mediaPlayer player instance that needs to have USAGE_MEDIA and CONTENT_TYPE_SPEECH set
	 */
	public static void setDefaultAudioStreamAttributes(MediaPlayer mediaPlayer) {
		mediaPlayer.setAudioAttributes(
				new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_MEDIA)
						.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
						.build());
	}

	/**
	 * @param mediaPlayer player instance that needs to set a usable STREAM type
	 */
	@TargetApi(20)
	private static void setLegacyDefaultAudioStreamAttributes(MediaPlayer mediaPlayer) {
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public static void seekTo(MediaPlayer mediaPlayer, int msec) {
		// SEEK_CLOSEST seeks to the frame nearest msec, which need not be a sync frame; the int
		// offset widens to the long overload.
		seekToWithOptions(mediaPlayer, msec, MediaPlayer.SEEK_CLOSEST);
	}

	/**
	 * Convenience method for android.media.MediaPlayer#seekTo(long, int).
	 * @param mediaPlayer media player to seek in.
	 * @param msec the offset in milliseconds from the start to seek to
	 * @param mode the desired seek mode.
	 */
	private static void seekToWithOptions(MediaPlayer mediaPlayer, long msec, int mode) {
		mediaPlayer.seekTo(msec, mode);
	}
}
