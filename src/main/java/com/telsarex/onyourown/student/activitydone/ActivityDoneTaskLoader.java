/*
 * Records that a student finished an activity by calling a server endpoint on a background loader
 * thread, then hands the parsed reply to a listener. loadInBackground picks the endpoint from the
 * "activityType" entry of the params Bundle. It builds a token array or a post map from the other
 * Bundle entries, calls JsonRequester.makeJsonRequest, and tags the returned bean with the Action
 * that was completed. The loader callbacks then pass that bean to the listener. On failure they
 * first run the host activity's default exception handling and then pass null. The listener is
 * held weakly, and every callback skips delivery once it has been collected.
 */
package com.telsarex.onyourown.student.activitydone;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.AsyncTaskResult;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance supplies both the background work and the result callbacks for a load, so both
 * share the same weakly held listener.
 */
public class ActivityDoneTaskLoader
		implements TaskLoaderInterface<ActivityDoneResultsBean>, TaskLoaderCallbacksInterface<ActivityDoneResultsBean> {

	/**
	 * The screen that starts the load implements this. getActivity must return a KazActivity or
	 * null, because onLoadFailed casts the value it returns.
	 */
	public interface ActivityDoneTaskListenerInterface {
		public Activity getActivity();
		public void onActivityDoneTaskComplete(ActivityDoneResultsBean results);
	}

	/**
	 * Held weakly so the loader does not keep a departed screen alive while a request runs; get()
	 * returns null once the listener has been collected.
	 */
	private WeakReference<ActivityDoneTaskListenerInterface> listenerRef;

	public ActivityDoneTaskLoader(ActivityDoneTaskListenerInterface listener) {
		listenerRef = new WeakReference<ActivityDoneTaskListenerInterface>(listener);
	}

	// TaskLoaderInterface implementation
	@Override
	public ActivityDoneResultsBean loadInBackground(Bundle params, AsyncTaskLoader<AsyncTaskResult<ActivityDoneResultsBean>> asyncTaskLoader)
			throws LazException.LazJsonException, LazException.LazMaintenanceException, LazException.LazIoException {
		// Stays null unless a case finds its required value and gets a non-null response. A
		// missing Bundle, an empty or unrecognised activityType, or an empty required id all
		// return null without any request.
		ActivityDoneResultsBean result = null;
		if (params != null) {
			String activityType = params.getString("activityType", null);
			if (!TextUtils.isEmpty(activityType)) {
				// Most cases read their required id with a null default so the isEmpty check can
				// skip the request, and default the optional fields to "" so each token keeps its
				// position. For example, "listen" with licenseDeliveryId "42" and no
				// assignmentAddedAt sends the tokens ("42", assignmentId, "", context).
				switch (activityType) {
					// Has its own endpoint but reports Action.READ, the same as the "read" case,
					// so the listener cannot tell the two apart by activityCompleted.
					case "headsproutRead": {
						String licenseDelId = params.getString("licenseDeliveryId", null);
						String assignmentId = params.getString("studentAssignmentId", "");
						String assignedAt = params.getString("assignmentAddedAt", "");
						String context = params.getString("applicationArea", "");
						if (!TextUtils.isEmpty(licenseDelId)) {
							// Any of the declared LazExceptions thrown by the request propagates
							// out of loadInBackground instead of producing a null result.
							result = (ActivityDoneResultsBean) JsonRequester.makeJsonRequest(
									asyncTaskLoader,
									R.string.url_record_headsprout_read_complete,
									ActivityDoneResultsBean.class,
									null, false, true,
									new HashMap<>(),
									new HashMap<>(),
									null,
									new ArrayList<>(), 0,
									JsonRequester.createTokensArray(licenseDelId, assignmentId, assignedAt, context)
							);
							// Every endpoint's reply is parsed into the same bean class, so this
							// tag is the only thing that tells the listener which activity
							// finished.
							if (result != null) {
								result.activityCompleted = ActivityDoneResultsBean.Action.READ;
							}
						}
						break;
					}
					case "listen": {
						String licenseDelId = params.getString("licenseDeliveryId", null);
						String assignmentId = params.getString("studentAssignmentId", "");
						String assignedAt = params.getString("assignmentAddedAt", "");
						String context = params.getString("applicationArea", "");
						if (!TextUtils.isEmpty(licenseDelId)) {
							result = (ActivityDoneResultsBean) JsonRequester.makeJsonRequest(
									asyncTaskLoader,
									R.string.url_record_listen_complete,
									ActivityDoneResultsBean.class,
									null, false, true,
									new HashMap<>(),
									new HashMap<>(),
									null,
									new ArrayList<>(), 0,
									JsonRequester.createTokensArray(licenseDelId, assignmentId, assignedAt, context)
							);
							if (result != null) {
								result.activityCompleted = ActivityDoneResultsBean.Action.LISTEN;
							}
						}
						break;
					}
					case "quiz": {
						// The only case whose request body comes straight from the caller, as a
						// HashMap stored under "postDataMap", and it sends no tokens. An absent or
						// empty map skips the request, and a non-HashMap value under that key
						// makes the cast throw ClassCastException.
						HashMap postMapData = (HashMap) params.getSerializable("postDataMap");
						if (postMapData != null && postMapData.size() > 0) {
							result = (ActivityDoneResultsBean) JsonRequester.makeJsonRequest(
									asyncTaskLoader,
									R.string.url_record_quiz_complete,
									ActivityDoneResultsBean.class,
									null, false, true,
									new HashMap<>(),
									postMapData,
									null,
									new ArrayList<>(), 0,
									JsonRequester.createTokensArray()
							);
							if (result != null) {
								result.activityCompleted = ActivityDoneResultsBean.Action.QUIZ;
							}
						}
						break;
					}
					case "read": {
						String licenseDelId = params.getString("licenseDeliveryId", null);
						String assignmentId = params.getString("studentAssignmentId", "");
						String assignedAt = params.getString("assignmentAddedAt", "");
						String context = params.getString("applicationArea", "");
						// Appends duration and pages after the four shared tokens, six in all, and
						// either one becomes "" when it is absent.
						String duration = params.getString("duration", "");
						String pages = params.getString("pages", "");
						if (!TextUtils.isEmpty(licenseDelId)) {
							result = (ActivityDoneResultsBean) JsonRequester.makeJsonRequest(
									asyncTaskLoader,
									R.string.url_record_read_complete,
									ActivityDoneResultsBean.class,
									null, false, true,
									new HashMap<>(),
									new HashMap<>(),
									null,
									new ArrayList<>(), 0,
									JsonRequester.createTokensArray(licenseDelId, assignmentId, assignedAt, context, duration, pages)
							);
							if (result != null) {
								result.activityCompleted = ActivityDoneResultsBean.Action.READ;
							}
						}
						break;
					}
					case "walt": {
						String licenseDelId = params.getString("licenseDeliveryId", null);
						String assignmentId = params.getString("studentAssignmentId", "");
						String assignedAt = params.getString("assignmentAddedAt", "");
						String context = params.getString("applicationArea", "");
						if (!TextUtils.isEmpty(licenseDelId)) {
							result = (ActivityDoneResultsBean) JsonRequester.makeJsonRequest(
									asyncTaskLoader,
									R.string.url_record_walt_complete,
									ActivityDoneResultsBean.class,
									null, false, true,
									new HashMap<>(),
									new HashMap<>(),
									null,
									new ArrayList<>(), 0,
									JsonRequester.createTokensArray(licenseDelId, assignmentId, assignedAt, context)
							);
							if (result != null) {
								result.activityCompleted = ActivityDoneResultsBean.Action.WALT;
							}
						}
						break;
					}
					case "watch": {
						String licenseDelId = params.getString("licenseDeliveryId", null);
						String assignmentId = params.getString("studentAssignmentId", "");
						String assignedAt = params.getString("assignmentAddedAt", "");
						String context = params.getString("applicationArea", "");
						if (!TextUtils.isEmpty(licenseDelId)) {
							result = (ActivityDoneResultsBean) JsonRequester.makeJsonRequest(
									asyncTaskLoader,
									R.string.url_record_video_complete,
									ActivityDoneResultsBean.class,
									null, false, true,
									new HashMap<>(),
									new HashMap<>(),
									null,
									new ArrayList<>(), 0,
									JsonRequester.createTokensArray(licenseDelId, assignmentId, assignedAt, context)
							);
							if (result != null) {
								result.activityCompleted = ActivityDoneResultsBean.Action.WATCH;
							}
						}
						break;
					}
					case "vocabGameAssessment": {
						String licenseDelId = params.getString("licenseDeliveryId", null);
						String assignmentId = params.getString("studentAssignmentId", "");
						String assignedAt = params.getString("assignmentAddedAt", "");
						String context = params.getString("applicationArea", "");
						// Both vocab cases use one endpoint and differ only in the Action they
						// set. tokensString goes into the post map under "params", as "" when
						// absent, rather than into the tokens. The map is built even when the id
						// check then skips the request.
						String tokensString = params.getString("tokensString", "");
						HashMap postDataMap = new HashMap();
						postDataMap.put("params", tokensString);
						if (!TextUtils.isEmpty(licenseDelId)) {
							result = (ActivityDoneResultsBean) JsonRequester.makeJsonRequest(
									asyncTaskLoader,
									R.string.url_record_vocab_game_complete,
									ActivityDoneResultsBean.class,
									null, false, true,
									new HashMap<>(),
									postDataMap,
									null,
									new ArrayList<>(), 0,
									JsonRequester.createTokensArray(licenseDelId, assignmentId, assignedAt, context)
							);
							if (result != null) {
								result.activityCompleted = ActivityDoneResultsBean.Action.VOCAB_GAME_ASSESSMENT;
							}
						}
						break;
					}
					case "worksheet": {
						// Keyed by resourceDeploymentId instead of licenseDeliveryId, and sends
						// three tokens with no assignment date.
						String resourceDelId = params.getString("resourceDeploymentId", null);
						String assignmentId = params.getString("studentAssignmentId", "");
						String context = params.getString("applicationArea", "");
						if (!TextUtils.isEmpty(resourceDelId)) {
							result = (ActivityDoneResultsBean) JsonRequester.makeJsonRequest(
									asyncTaskLoader,
									R.string.url_record_activity_complete,
									ActivityDoneResultsBean.class,
									null, false, true,
									new HashMap<>(),
									new HashMap<>(),
									null,
									new ArrayList<>(), 0,
									JsonRequester.createTokensArray(resourceDelId, assignmentId, context)
							);
							if (result != null) {
								result.activityCompleted = ActivityDoneResultsBean.Action.WORKSHEET;
							}
						}
						break;
					}
					case "interactiveLesson": {
						// The caller supplies the whole token as a single string. It is required
						// here (null default), unlike in the vocab cases, where it is optional and
						// defaults to "".
						String tokensString = params.getString("tokensString", null);
						if (!TextUtils.isEmpty(tokensString)) {
							result = (ActivityDoneResultsBean) JsonRequester.makeJsonRequest(
									asyncTaskLoader,
									R.string.url_record_interactive_science_complete,
									ActivityDoneResultsBean.class,
									null, false, true,
									new HashMap<>(),
									new HashMap<>(),
									null,
									new ArrayList<>(), 0,
									JsonRequester.createTokensArray(tokensString)
							);
							if (result != null) {
								result.activityCompleted = ActivityDoneResultsBean.Action.INTERACTIVE_SCIENCE;
							}
						}
						break;
					}
					case "vocabGamePractice": {
						String licenseDelId = params.getString("licenseDeliveryId", null);
						String assignmentId = params.getString("studentAssignmentId", "");
						String assignedAt = params.getString("assignmentAddedAt", "");
						String context = params.getString("applicationArea", "");
						String tokensString = params.getString("tokensString", "");
						HashMap postDataMap = new HashMap();
						postDataMap.put("params", tokensString);
						if (!TextUtils.isEmpty(licenseDelId)) {
							result = (ActivityDoneResultsBean) JsonRequester.makeJsonRequest(
									asyncTaskLoader,
									R.string.url_record_vocab_game_complete,
									ActivityDoneResultsBean.class,
									null, false, true,
									new HashMap<>(),
									postDataMap,
									null,
									new ArrayList<>(), 0,
									JsonRequester.createTokensArray(licenseDelId, assignmentId, assignedAt, context)
							);
							if (result != null) {
								result.activityCompleted = ActivityDoneResultsBean.Action.VOCAB_GAME_PRACTICE;
							}
						}
						break;
					}
				}
			}
		}
		return result;
	}

	@Override
	public void onLoadFinished(Loader loader, ActivityDoneResultsBean result, TaskLoaderInterface<ActivityDoneResultsBean> taskLoaderInterface) {
		// A cleared reference drops the result silently, so a screen that has gone away is never
		// called.
		ActivityDoneTaskListenerInterface listener = (listenerRef == null) ? null : listenerRef.get();
		if (listener != null) {
			listener.onActivityDoneTaskComplete(result);
		}
	}

	@Override
	public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<ActivityDoneResultsBean> taskLoaderInterface) {
		ActivityDoneTaskListenerInterface listener = (listenerRef == null) ? null : listenerRef.get();
		if (listener != null) {
			// The cast throws ClassCastException if getActivity returns some other Activity type.
			// With a null activity the listener is not notified at all. Otherwise it gets null,
			// the same value as a skipped request, so it must read null as "nothing recorded".
			KazActivity activity = (KazActivity) listener.getActivity();
			if (activity != null) {
				activity.doDefaultExceptionHandling(exception);
				listener.onActivityDoneTaskComplete(null);
			}
		}
	}

	/**
	 * Cancellation notifies no one, so a listener waiting for completion gets no callback.
	 */
	@Override
	public void onLoadCanceled(Loader loader, TaskLoaderInterface<ActivityDoneResultsBean> taskLoaderInterface) {
	}

}
