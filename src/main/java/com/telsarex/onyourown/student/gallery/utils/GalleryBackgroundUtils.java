package com.telsarex.onyourown.student.gallery.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.setting.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The backgrounds the service offers (set from the student's data) and the colours the gallery
 * draws over each.
 */
public class GalleryBackgroundUtils {
	private static final List<GalleryBackgroundBean> knownBackgrounds = new ArrayList<>();

	public static void setDataForBackgrounds(List<GalleryBackgroundBean> backgrounds) {
		knownBackgrounds.clear();
		if (backgrounds != null) {
			knownBackgrounds.addAll(backgrounds);
		}
	}

	public static List<GalleryBackgroundBean> getKnownBackgrounds() {
		return knownBackgrounds;
	}

	/** Null for a null id or one the service did not list. */
	public static GalleryBackgroundBean getKnownBackgroundById(String id) {
		for (GalleryBackgroundBean background : knownBackgrounds) {
			if (background.id.equals(id)) {
				return background;
			}
		}
		return null;
	}

	/** Matched by id, as the student's list and the tapped item are separate objects. */
	public static boolean isBackgroundAvailable(List<GalleryBackgroundBean> availableBackgrounds, GalleryBackgroundBean background) {
		for (GalleryBackgroundBean available : availableBackgrounds) {
			if (available != null && available.id.equals(background.id)) {
				return true;
			}
		}
		return false;
	}

	/** The text colour of the gallery's cards, whose faces stay light: navy over a dark background. */
	public static int getBackgroundPrimaryColor(Resources resources, GalleryBackgroundBean background) {
		return ResourcesCompat.getColor(resources, background != null && background.isDark()
				? R.color.gallery_background_text_on_dark : R.color.gallery_background_text_on_light, null);
	}

	/** The app bar's colour over the background. */
	public static int getBackgroundComplementaryColor(Resources resources, GalleryBackgroundBean background) {
		return ResourcesCompat.getColor(resources, background != null && background.isDark()
				? R.color.gallery_app_bar_on_dark : R.color.gallery_app_bar_on_light, null);
	}

	/** The classic interface's reading room behind the whole gallery: the student's background, else its colour. */
	public static Drawable getReadingRoomBackgroundDrawable(Context context) {
		StudentBean student = AppSettings.getInstance().getGlobalStateBean().getStudent();
		String image = student == null || student.background == null ? null : student.background.lightImageName;
		int imageId = image == null ? 0 : context.getResources().getIdentifier(image, "drawable", context.getPackageName());
		return imageId != 0 ? ResourcesCompat.getDrawable(context.getResources(), imageId, null) : new ColorDrawable(ResourcesCompat.getColor(context.getResources(), R.color.gallery_reading_room_background, null));
	}
}
