package com.telsarex.onyourown;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.OyoException;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.telsarex.onyourown._legacy.framework.OyoException.CanceledException;
import com.telsarex.onyourown._legacy.framework.OyoException.IoException;
import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown._legacy.framework.OyoException.MaintenanceException;
import com.telsarex.onyourown.activities.LoginActivity;
import com.telsarex.onyourown.beans.BeanConstructor;
import com.telsarex.onyourown.beans.ServiceInstanceEnum;
import com.telsarex.onyourown.beans.UploadResponseBean;
import com.telsarex.onyourown.components.BusyDialogFragment;
import com.telsarex.onyourown.components.UploadDialogFragment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;

import org.apache.http.Header;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WebUtils {
	public static final String RECORDING_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String RECORDING_FILEPATH = RECORDING_PATH + "/razkids_recording.3gp";

	/**
	 * Make a request and parse the JSON response. The request is asynchronous, so you
	 * should pass a WebRunnable callback into this method to do something with the
	 * data when the request finishes. If an error occurs along the way, it'll be caught
	 * and handled appropriately for you.
	 * @param dataClass If you're expecting a JSON response, this should be the class to 
	 * pass in to BeanConstructor. If your request doesn't return data, you can pass
	 * in null.
	 * @param fragment The fragment calling this method. This is to make sure it is
	 * still added before the callback runs.
	 * @param path The path on the server after the domain name, or a full URL.
	 * @param captureOutput Whether or not the request returns data. If true, the response
	 * will be converted into the dataClass. If false, the WebRunnable's run method will
	 * be executed with a null value for its argument.
	 * @param newCookies Whether or not to clear the session cookie.
	 * @param busyText The text to show in a busy dialog when this request is running. If
	 * null is passed in, no busy dialog will show when this request is running.
	 * @param showErrors Whether or not to keep errors caught by this task and pass them
	 * on to the WebRunnable or show them.
	 * @param runOnDone A WebRunnable object, which will be called after the request has
	 * finished, with run() on success and fail() on error.
	 * @param tokens Tokens used for pattern replacement in the path. See makeUrl().
	 */
	public static void makeRequest(Class<?> dataClass, Fragment fragment, String path, boolean captureOutput, boolean newCookies, String busyText,
			boolean showErrors, WebRunnable runOnDone, String... tokens) {
		JsonTask task = new JsonTask(dataClass, fragment, path, captureOutput, newCookies, busyText, showErrors, runOnDone, tokens);
		OyoUtils.runTask(task);
	}
	public static void makeRequest(Class<?> dataClass, Fragment fragment, String path, boolean captureOutput, boolean newCookies, String busyText,
			WebRunnable runOnDone, String... tokens) {
		makeRequest(dataClass, fragment, path, captureOutput, newCookies, busyText, true, runOnDone, tokens);
	}
	public static void makeRequest(String path, String... tokens) {
		makeRequest(null, null, path, false, false, null, true, null, tokens);
	}

	/**
	 * Download the given path synchronously, using the given task as a kill switch.
	 */
	public static byte[] getImageFromUrl(String path, boolean captureOutput, boolean newCookies, AsyncTask<?,?,?> task, String... tokens) throws IoException, CanceledException, MaintenanceException {
		return doRequest(path, captureOutput, newCookies, task, null, null, null, tokens);
	}
	
	/**
	 * This method replaces the first occurrences of tokens (i.e. "_TOKEN_") in the given
	 * URL with the given arguments. If there are more arguments than tokens, or more
	 * tokens than arguments, an IoException is thrown.
	 * @param url The path or full URL to call.
	 * @param args Values to substitute into the URL. Multiple arguments can be specified.
	 * @return the complete URL
	 * @throws IoException if the number of tokens doesn't line up with the number of arguments
	 */
	public static String makeUrl(String url, String... args) throws IoException {
		if (args != null) {
			// Replace tokens
			for (String arg : args) {
				if (url.indexOf("_TOKEN_") == -1) {
					throw new IoException("Extra tokens for url", url);
				}
				try {
					url = url.replaceFirst("_TOKEN_", Matcher.quoteReplacement(arg));
				}
				catch (ArrayIndexOutOfBoundsException err) {
					throw new IoException("Unable to replace tokens for url", url);
				}
			}
		}
		if (url.indexOf("_TOKEN_") != -1) {
			throw new IoException("Tokens not provided for url", url);
		}
		else {
			return makeUrl(url);
		}
	}

	public static String makeUrl(String url) {
		if (url == null) {
			url = null;
		}
		else {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				// do nothing
			}
			else {
				if (!url.startsWith("/")) {
					url = "/" + url;
				}
				// Without a singleton, fall back to the production instance.
				OyoSingleton app = OyoSingleton.getInstance();
				if (app == null) {
					ServiceInstanceEnum serviceInstance = ServiceInstanceEnum.PROD;
					url = "https://" + serviceInstance.domain + url;
				}
				else {
					ServiceInstanceEnum serviceInstance = app.getCurrentServiceInstance();
					// Use the redirected domain once one has been set
					String redirected = app.getRedirectedDomain();
					if (redirected == null) {
						url = "https://" + serviceInstance.domain + url;
					}
					else {
						url = "https://" + redirected + url;
					}
				}
			}
		}
		return url;
	}
	
	/**
	 * Pass in an AsyncTask as a kill switch. When this task is cancelled, the
	 * request is aborted with a CanceledException.
	 */
	private static byte[] doRequest(String url, boolean captureOutput, boolean newCookies, AsyncTask<?,?,?> task, String... tokens) throws IoException, CanceledException, MaintenanceException {
		return doRequest(url, captureOutput, newCookies, task, null, null, null, tokens);
	}
	
	/**
	 * Pass in an AsyncTask as a kill switch. When this task is cancelled, the
	 * request is aborted with a CanceledException. If no output is captured,
	 * a byte array with zero length is returned.
	 * @param uploadFilename The name of the file to upload, as sent to the server.
	 * If null, nothing is uploaded.
	 * @param uploadFilePath The local path of the file to upload. The entire
	 * filepath, including the filename, should be included.
	 * @param fileUploadListener Use this listener to update the user about the
	 * status of the file upload.
	 */
	@SuppressWarnings("resource")
	private static byte[] doRequest(String url, boolean captureOutput, boolean newCookies, AsyncTask<?,?,?> task, 
			String uploadFilename, String uploadFilePath, UploadListener fileUploadListener, String... tokens) throws IoException, CanceledException, MaintenanceException {
		OyoSingleton app = OyoSingleton.getInstance();
		
		if (newCookies) {
			app.getCookieManager().clearCookies();
		}

		url = makeUrl(url, tokens);
		HttpURLConnection conn = null;
		try {
			StringBuilder buff = new StringBuilder();
			StringBuilder buff2 = new StringBuilder();

			URL sUrl = new URL(url);
			SocketTimeoutException timeoutError = null;
			File uploadFile = null;
			// Retry the connection on connect timeouts
			int i;
			for (i = 0; i < 4; ++i) {

				if (task.isCancelled()) {
					throw new CanceledException();
				}
				try {
					conn = (HttpURLConnection) sUrl.openConnection();

					conn.setReadTimeout(30000);
					int connectTimeout = 0;
					if (i == 0) {
						connectTimeout = 8000;
					}
					else if (i == 1) {
						connectTimeout = 8000;
					}
					else if (i == 2) {
						connectTimeout = 16000;
					}
					else {
						connectTimeout = 16000;
					}
					conn.setConnectTimeout(connectTimeout);
					app.getCookieManager().addCookiesIfFroyo(conn);
					conn.setRequestProperty("User-Agent", app.getUserAgent());
					
					// Add http authorization header before connecting
					Header authHeader = app.getCurrentServiceInstance().httpAuthHeader;
					if (authHeader != null) {
						conn.setRequestProperty(authHeader.getName(), authHeader.getValue());
					}
					conn.setDoInput(true);
					
					if (uploadFilename != null) {
						uploadFile = new File(uploadFilePath);
						String twoHyphens = "--";
						String boundary = "**********";
						String lineEnd = "\r\n";

						buff.setLength(0);
						buff2.setLength(0);
						buff.append(twoHyphens).append(boundary).append(lineEnd);
						String contentDisposition = "Content-Disposition: form-data; name=\"" + "file\";" + "filename=\"" + uploadFilename + "\"" + lineEnd;
						buff.append(contentDisposition);
						buff.append("Content-Type: audio/3gpp" + lineEnd);
						buff.append(lineEnd);

						buff2.append(lineEnd);
						buff2.append(twoHyphens + boundary + twoHyphens + lineEnd);
						
						conn.setDoOutput(true); 
						conn.setUseCaches(false);
						conn.setFixedLengthStreamingMode((int)(buff.length() + buff2.length() + uploadFile.length()));
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
					}
					
					conn.connect();
					timeoutError = null;
					break;
				}
				catch (SocketTimeoutException err) {
					timeoutError = err;
					continue;
				}
			}

			if (i > 0) {
				OyoUtils.trackEvent("connection retries", "webutils", i + " retries", i);
			}
			if (timeoutError != null) {
				throw timeoutError;
			}
			
			if (uploadFile != null) {  // upload audio
				FileInputStream uploadFis = null;
				DataOutputStream uploadDos = null;
				try {
					uploadFis = new FileInputStream(uploadFile);
					long size = uploadFile.length();
					uploadDos = new DataOutputStream(conn.getOutputStream());
					uploadDos.writeBytes(buff.toString());
					long written = 0;
					byte[] bufferUpload = new byte[Math.max(1, Math.min(uploadFis.available(), 8192))];
					while(true) {
						if (task.isCancelled()) {
							throw new CanceledException();
						}
						int iRead = uploadFis.read(bufferUpload);

						if (iRead < 0) {
							fileUploadListener.showProgress(1);
							uploadDos.writeBytes(buff2.toString());
							break;
						}
						uploadDos.write(bufferUpload, 0, iRead);
						written += iRead;
						if (fileUploadListener != null) {
							fileUploadListener.showProgress((float)written / size);
						}
					}
				}
				finally {
					if (uploadFis != null) {
						uploadFis.close();
					}
					if (uploadDos != null) {
						uploadDos.flush();
						uploadDos.close();
					}
				}
			}

			app.getCookieManager().processIncomingIfFroyo(conn);

			// Remember the new domain if the server redirected us to an rk_redirect path
			URL redirected = conn.getURL();
			String redirectedDomain = redirected.getHost();
			if (!sUrl.getHost().equals(redirectedDomain)) {
				String redirectedUrl = redirected.getPath();
				if (redirectedUrl != null && redirectedUrl.contains("rk_redirect")) {
					OyoSingleton.getInstance().setRedirectedDomain(redirectedDomain);
				}
			}

			// Handle response message
			InputStream is = null;
			ByteArrayBuffer content = null;
			if (captureOutput) {
				try {
					is = conn.getInputStream();
				}
				catch (IOException err) {
					// Read the error body instead, if there is one
					is = conn.getErrorStream();
					if (is == null) {
						throw err;
					}
				}
				catch (IllegalStateException err) {
					throw new IOException(err.toString());
				}
				if (is == null) {
					// error
					throw new IOException("inputstream is null");
				}
				
				content = new ByteArrayBuffer(1024);
				byte[] buffer = new byte[8192];
				try {
					while (true) {
						if (task.isCancelled()) {
							throw new CanceledException();
						}
						int iRead = is.read(buffer);
						if (iRead < 0) {
							break;
						}
						content.append(buffer, 0, iRead);
					}
				}
				finally {
					if (is != null) {
						try {
							is.close();
						}
						catch (Exception ignore) {}
					}
				}
			}

			int responseCode = conn.getResponseCode();
			if (responseCode == 503) {
				throw new MaintenanceException();
			}
			else if (responseCode == 200) {
				// do nothing
			}
			else {
				throw new IoException("Web service unavailable response code: " + responseCode, conn.getResponseMessage());
			}
			return content == null ? new byte[0] : content.toByteArray();
		}
		catch (IOException err) {
			throw new IoException("Web service unavailable", err.toString());
		}
		finally {
			if (conn != null) {
				// Always disconnect
				try {
					conn.disconnect();
				}
				catch (Exception ignore) {}
			}
		}
	}
	
	/**
	 * Return the parsed JSON value. If the JSON contains an error, or the string
	 * isn't valid JSON, this method will throw the error as a JsonException.
	 * @param json the response body
	 * @return the parsed JSON value
	 * @throws JsonException
	 * @throws MaintenanceException if the response is a maintenance message
	 */
	static Object parseJson(String json) throws JsonException, MaintenanceException {
		if (json == null) {
			json = "";
		}
		String invalidJsonMessage = null;
		boolean isError = false;
		
		// Set the default message
		String message = CacheApplication.resources.getString(R.string.error_unknown);
		
		JSONObject object = null;
		Object value = null;
		try {
			JSONTokener tokener = new JSONTokener(json);
			value = tokener.nextValue();

			// The response may be an array, an object or a plain string.
			
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray)value;
				// Anything but an array starting with "error" is data.
				if (array != null && (array.length() <= 0 || !array.get(0).equals("error"))) {
					// Do nothing and exit this method
					return value;
				}
				else if (array != null && array.length() >= 2) {
					// This occurs for an error body: ["error", "This file is not available"]
					isError = true;
					message = array.get(1).toString();
				}
				else {
					message = "No response from server.";
				}
			}
			else if (value instanceof JSONObject) {
				object = (JSONObject)value;
				if (object.has("error")) {
					isError = true;
					message = object.getString("error");
				}
				else {
					// Do nothing and exit this method
					return value;
				}
			}
			else if (value instanceof String) {
				if (OyoUtils.empty(json)) {
					// Not any error
					message = null;
				}
				else {
					// A plain string is not valid data; check whether it's a
					// maintenance message.
					String error = json.toLowerCase(Locale.US);
					if (error.indexOf("temporarily unavailable") != -1 ||
							error.indexOf("scheduled maintenance") != -1) {
						throw new MaintenanceException();
					}
					throw new JSONException("");
				}
			}
			else {
				throw new JSONException("");
			}
		}
		catch (JSONException err) {
			// This occurs if the string isn't a valid JSON string at all.
			
			String jsonTrunc = json.trim();
			if (jsonTrunc.length() > 0) {
				jsonTrunc = jsonTrunc.substring(0, Math.min(jsonTrunc.length(), 200));
				if (!OyoUtils.empty(jsonTrunc)) {
					invalidJsonMessage = jsonTrunc;
				}
			}
			else {
				invalidJsonMessage = "No response.";
			}
		}

		if (message != null) {
			if (message.length() == 0) {
				message = "Reason not provided.";
			}
			throw new JsonException(message, invalidJsonMessage, isError);
		}
		else {
			// No errors occurred, just return the data.
			return value;
		}
	}
	
	static class JsonTask extends AsyncTask<Object, Object, Object> {
		private String mPath;
		private boolean mCaptureOutput;
		private boolean mNewCookies;
		private String mBusyText;
		private BusyDialogFragment mBusyFrag;
		private boolean mShowErrors;
		private WebRunnable mRunOnDone;
		private WeakReference<Fragment> mFragmentRef;
		OyoException mErr;
		private String[] mTokens;
		private Class<?> mDataClass;
		
		public JsonTask(Class<?> dataClass, Fragment fragment, String path, boolean captureOutput, boolean newCookies, String busyText, boolean showErrors, WebRunnable runOnDone, String... tokens) {
			mDataClass = dataClass;
			mFragmentRef = new WeakReference<Fragment>(fragment);
			mPath = path;
			mCaptureOutput = captureOutput;
			mNewCookies = newCookies;
			mBusyText = busyText;
			mShowErrors = showErrors;
			mRunOnDone = runOnDone;
			mTokens = tokens;
		}
		
		protected void onPreExecute() {
			if (mBusyText != null) {
				BusyDialogFragment.BusyRunnable onKillBusyRunner = new BusyDialogFragment.BusyRunnable() {
					@Override
					public void run() {
						cancel(true);
						if (mRunOnDone != null) {
							mRunOnDone.fail(mErr);
						}
					}
				};
				Fragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
				if (fragment != null) {
					mBusyFrag = BusyDialogFragment.newInstance(false, mBusyText);
					mBusyFrag.addBusyRunnable(onKillBusyRunner);
					mBusyFrag.show(fragment.getFragmentManager(), "busyfrag");
				}
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			Object json = null;
			try {
				String jsonStr = new String(doRequest(mPath, mCaptureOutput, mNewCookies, this, mTokens));
				if (mCaptureOutput && !isCancelled()) {
					json = parseJson(jsonStr);
					if (mDataClass != null) {
						json = BeanConstructor.parseJsonToObject(mDataClass, json);
					}
				}
			}
			catch (CanceledException err) {
				// Do nothing.
			}
			catch (OyoException err) {
				publishProgress(err);
			}
			return json;
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
			// Generally, there could be multiple errors caught here (i.e. for multiple
			// upload tasks), but only one is currently supported.
			if (mShowErrors && values[0] instanceof OyoException) {
				mErr = (OyoException)values[0];
			}
		}
		
		private void closeBusyFrag() {
			if (mBusyFrag != null) {
				try {
					mBusyFrag.dismissAllowingStateLoss();
				}
				catch (Exception err) {
					// do nothing
				}
			}
		}
		
		// Only call the callback if no fragment was given or the fragment
		// is still added.
		protected void onPostExecute(Object json) {
			closeBusyFrag();
			
			if (!isCancelled()) {
				Fragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
				if (fragment == null || fragment.isAdded()) {
					if (mErr != null && fragment != null) {
						if ("new_session_required".equals(mErr.getTitle()) | "Session unavailable.".equals(mErr.getTitle())) {
							OyoUtils.showErrorToast(R.string.error_nosession);
							OyoUtils.trackError("sent back to login screen (" + mErr.getTitle() + ")");
							Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
							
							// Go back to the login screen, clearing the activities above it.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
							intent.putExtra("restart", true);
	
							fragment.getActivity().startActivity(intent);
							return;
						}
						else if (mErr instanceof MaintenanceException) {
							OyoUtils.showErrorDialog(fragment.getActivity(), R.string.error_maintenance);
							mErr = null;
						}
						else {
							// do nothing
						}
					}
	
					if (mRunOnDone != null) {
						if (mErr == null && (json != null || !mCaptureOutput)) {
							mRunOnDone.run(json);
						}
						else {
							mRunOnDone.fail(mErr);
						}
					}
					else if (mErr != null) {
						// If we've specified a callback to be run when the task is done,
						// then it's up to that callback to publish any errors that occur.
						OyoUtils.showErrorToast(mErr);
					}
				}
			}
		}

		@Override
		protected void onCancelled(Object json) {
			closeBusyFrag();
		}
	}
	
	public static class UploadTask extends AsyncTask<Object, Object, Object> {

		private OyoException mErr;
		private String mFilename;
		private String mFullFilepath;
		private String mResourceId;
		private WeakReference<Fragment> mFragmentRef;
		WebRunnable mRunOnDone;
		UploadDialogFragment udf;
		private String mAssignmentId;
		private String mRecordingType;
		
		public UploadTask(Fragment fragment, String filename, String fullFilepath, String resourceId, String assignmentId, String recordingType, WebRunnable runOnDone) {
			mFragmentRef = new WeakReference<Fragment>(fragment);
			mFilename = filename;
			mFullFilepath = fullFilepath;
			mResourceId = resourceId;
			mAssignmentId = assignmentId;
			mRecordingType = recordingType;
			mRunOnDone = runOnDone;
		}

		@Override
		protected void onPreExecute() {
			Fragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
			if (fragment != null) {
				udf = new UploadDialogFragment();
				udf.addOnDismissRunnable(new UploadDialogFragment.OnDismissRunnable() {
					@Override
					public void run() {
						cancel(true);
						if (mRunOnDone != null) {
						}
					}
				});
				udf.show(fragment.getFragmentManager(), "upload");
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			UploadListener listener = new UploadListener() {
				@Override
				public void showProgress(final float progress) {
					if (udf != null && udf.isAdded()) {
						// Only update the dialog while its view exists
						if (udf.getView() != null) {
							udf.updateProgress(progress);
							if (progress == 1) {
								udf.setCancelState(udf.getView());
							}
						}
					}
				}
			};
			Object json = null;
			try {
				String jsonStr = new String(doRequest("/main/MobileRequestService/action/recordingupload/resourceId/_TOKEN_/isPartial/false/studentAssignmentId/_TOKEN_/recordingType/_TOKEN_",
						true, false, this, mFilename, mFullFilepath, listener, mResourceId, mAssignmentId, mRecordingType));
				if (!isCancelled()) {
					json = parseJson(jsonStr);
					json = BeanConstructor.parseJsonToObject(UploadResponseBean.class, json);
				}
			}
			catch (CanceledException err) {
				// Do nothing.
			}
			catch (OyoException err) {
				publishProgress(err);
			}
			return json;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			// Generally, there could be multiple errors caught here (i.e. for multiple
			// upload tasks), but only one is currently supported.
			if (values[0] instanceof OyoException) {
				mErr = (OyoException)values[0];
			}
		}

		private void closeDialog() {
			if (udf != null) {
				try {
					udf.dismissAllowingStateLoss();
				}
				catch (Exception err) {
					// do nothing
				}
			}
		}
		
		@Override
		protected void onPostExecute(Object json) {
			closeDialog();
			
			if (!isCancelled()) {
				Fragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
				if (fragment == null || fragment.isAdded()) {
					if (mErr != null && fragment != null) {
						if ("new_session_required".equals(mErr.getTitle()) | "Session unavailable.".equals(mErr.getTitle())) {
							OyoUtils.showErrorToast(R.string.error_nosession);
							OyoUtils.trackError("sent back to login screen (" + mErr.getTitle() + ")");
							Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
							
							// Go back to the login screen, clearing the activities above it.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
							intent.putExtra("restart", true);
	
							fragment.getActivity().startActivity(intent);
							return;
						}
						else if (mErr instanceof MaintenanceException) {
							OyoUtils.showErrorDialog(fragment.getActivity(), R.string.error_maintenance);
							mErr = null;
						}
						else {
							// do nothing
						}
					}
					
					if (mRunOnDone != null) {
						if (mErr == null && json != null) {
							mRunOnDone.run(json);
						}
						else {
							mRunOnDone.fail(mErr);
						}
					}
					else if (mErr != null) {
						// If we've specified a callback to be run when the task is done,
						// then it's up to that callback to publish any errors that occur.
						OyoUtils.showErrorToast(mErr);
					}
				}
			}
		}
		
		@Override
		protected void onCancelled(Object json) {
			closeDialog();
		}
	}

	public static interface WebRunnable {
		public void run(Object obj);
		public void fail(OyoException err);
	}
	
	public static interface UploadListener {
		public void showProgress(final float progress);
	}

}
