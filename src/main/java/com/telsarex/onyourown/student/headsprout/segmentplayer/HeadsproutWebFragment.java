/*
 * Plays a run of lesson segments from local files in one shared web view and hands the page's
 * JavaScript calls to native audio, video, sound-pool and segment bridges. onViewStateRestored
 * loads the first segment and starts a background download of the next one into a "ready"
 * directory. When the page reports completion, onSegmentCompleted posts progress for students
 * (teachers skip straight to success), and onSegmentCompleteDatabaseResponseSuccess either starts
 * a download check or finishes the episode. The next segment loads only once both
 * segmentHasFinished and nextFileIsDownloaded are true, through onDownloadComplete or
 * DownloadStatusCheck, both under the class lock. The web view, bridges, download task and flags
 * are static so they outlive a recreated fragment; onResume points their callbacks at the new
 * instance and onPause detaches them.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.student.activitydone.ActivityDoneFragment2;
import com.telsarex.onyourown.student.activitydone.ActivityDoneResultsBean;
import com.telsarex.onyourown.student.headsprout.HeadsproutBeanInterface;
import com.telsarex.onyourown.student.headsprout.HeadsproutPreviewInfoBean;
import com.telsarex.onyourown.student.headsprout.HeadsproutStateBean;
import com.telsarex.onyourown.student.headsprout.HeadsproutUtils;
import com.telsarex.onyourown.student.headsprout.StudentHeadsproutAssignmentBean;
import com.telsarex.onyourown.student.headsprout.downloadutils.DownloadAsync;
import com.telsarex.onyourown.student.headsprout.downloadutils.FileHandler;
import com.telsarex.onyourown.student.headsprout.downloadutils.FilePathFinder;
import com.telsarex.onyourown.student.headsprout.segmentselector.HeadsproutEpisodeBean;
import com.telsarex.onyourown.student.headsprout.segmentselector.HeadsproutProductBean;
import com.telsarex.onyourown.student.headsprout.segmentselector.HeadsproutSegmentBean;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class HeadsproutWebFragment extends LazBaseFragment implements
        AudioInterface.AudioPlayFinishedCallBack, DownloadAsync.DownloadCompleteCallback,
        BrowserSetUp.OnClientFinishedCallBack, CombinedWebVideoInterface.CombinedWebVideoCallBack,
        SegmentConnectorInterface.SegmentCallBack, VideoInterface.VideoCallBack,
        HeadsproutBeanInterface {
    /**
     * Passed to startHeadsproutAssignment when the server switches this session to a different
     * assignment.
     */
    private static final String BACKSTACK_ID = HeadsproutWebFragment.class.getName();
    private final static String LOG_TAG = HeadsproutWebFragment.class.getName();

    /**
     * Static so a recreated fragment sees the same values; resetStateVariables sets all five back
     * to false.
     */
    public static boolean wasDownloading = false;
    public static boolean wasCheckingForDownload = false;
    /**
     * Set by onDownloadComplete and cleared when a segment advances or the assignment changes;
     * advancing needs this and segmentHasFinished together.
     */
    public static boolean nextFileIsDownloaded = false;
    /**
     * Set when the completion post succeeds and cleared in loadNextSegment, so onDownloadComplete
     * knows whether it can advance at once or must leave that to DownloadStatusCheck.
     */
    public static boolean segmentHasFinished = false;
    /**
     * True while a completion post is in flight, so onResume can post it again after an
     * interruption.
     */
    public static boolean wasUpdatingDatabase = false;

    private ImageView loadingIcon;

    /**
     * Shared across instances; created lazily in onActivityCreated or onResume and dropped only in
     * onDestroy while removing or in resetStateVariables.
     */
    public static HeadsproutWebView webView;
    private VideoView videoView;

    /**
     * The bridge objects are reused by setUpWebClientInterfaces when non-null, so flags they hold
     * for deferred work survive a fragment recreation.
     */
    private static SegmentConnectorInterface segmentConnector;
    private static VideoInterface videoInterface;
    private static AudioInterface audioInterface;
    private static SoundPoolInterface soundPoolInterface;
    private static CombinedWebVideoInterface combinedWebVideoInterface;
    /**
     * Set on resume and nulled on pause; posted tasks test it to tell whether the fragment is on
     * screen.
     */
    private static Activity activity;

    /**
     * Static so a running download survives recreation; onResume reattaches its progress callback
     * to the new instance.
     */
    public static DownloadAsync downloadSegmentAsync;

    /**
     * Once set by finishAllSegments, onPause leaves the web view, its timers and the sound pool
     * running.
     */
    private boolean episodeFinishing;
    /**
     * Location of the current combined video; onUpdateCombinedVideo looks the VideoView up with
     * this key, not with the key in its parameters.
     */
    private String videoKey;
    /**
     * The parent fragment supplies every bean; it stays null if the parent does not implement the
     * interface, and most methods dereference it without checking.
     */
    private HeadsproutBeanInterface mHeadsproutBeanInterface;

    /**
     * Keyed by video location; this class only reads and clears it, and getVideoViewMap exposes
     * it.
     */
    private HashMap<String, VideoView> videoViewMap;
    /**
     * Maps each .webm file path to its video fragment; filled by checkForVideos, saved as keys
     * into the state bean on pause and rebuilt by tag on resume.
     */
    private HashMap<String, HeadsproutVideoFragment> videoFragmentMap;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Created in onCreateView on the main thread, so its posts run bridge callbacks on the UI
     * thread.
     */
    private Handler postToUiHandler;

    /**
     * Captured in onPrepared and reset and nulled when the video completes.
     */
    private MediaPlayer mediaPlayer;
    private FrameLayout videoHolder;
    private FrameLayout browserContainer;
    private BrowserSetUp browserSetUp;
    /**
     * Runs DownloadStatusCheck; static like the download task it watches.
     */
    private static Timer timer;
    private FileHandler fileHandler;
    private boolean videoIsVisible;

    /**
     * Retries of the completion post after a failure; saved in the instance state.
     */
    private int databasePostAttempts;
    /**
     * JavaScript run in the page when a combined video ends.
     */
    private String javascriptActionComplete;

    /**
     * Set when the server returns a different assignment; it mutes download-error handling and
     * keeps DownloadStatusCheck from taking its error branch.
     */
    private boolean onWrongAssignment;
    /**
     * Set when a download fails with a full disk; checked when the segment completes, so the
     * storage error shows then instead of mid-segment.
     */
    private boolean receivedNotEnoughSpaceError;

    public HeadsproutWebFragment() {

    }

    public static HeadsproutWebFragment newInstance() {
        return new HeadsproutWebFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both maps are made per instance before onResume and checkForVideos use them.
        videoViewMap = new HashMap<>();
        videoFragmentMap = new HashMap<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        // Only a parent implementing the bean interface is kept; otherwise every bean getter
        // returns null.
        if (parentFragment instanceof HeadsproutBeanInterface) {
            mHeadsproutBeanInterface = (HeadsproutBeanInterface) parentFragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.headsprout_webfragment_layout, container, false);
        videoHolder = view.findViewById(R.id.video_container);
        browserContainer = view.findViewById(R.id.browserContainer);

        // The video layer sits above the browser but stays invisible until a combined video plays.
        videoHolder.bringToFront();
        videoHolder.setVisibility(View.INVISIBLE);
        // A Handler built without a Looper binds to the calling thread, here the main thread.
        postToUiHandler = new Handler();
        setUpUtils();
        loadingIcon = (ImageView) (view.findViewById(R.id.headsprout_loading_image));
        loadingIcon.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored fragment keeps the existing static web view; a new one is made only on a
        // fresh start with none kept.
        if (savedInstanceState == null && webView == null) {
            webView = new HeadsproutWebView(getActivity());
        }
        // Needed before setSpeakOutLoudIconVisibility, which reads the beans through the parent.
        activity = getActivity();
        setSpeakOutLoudIconVisibility(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
        // Covers a web view dropped by onDestroy or resetStateVariables while this instance lived
        // on.
        if(webView == null) {
            webView = new HeadsproutWebView(getActivity());
        }
        // Runs every resume because onPause drops browserSetUp; it also creates the bridges that
        // the callback wiring below needs, so it must come first.
        setUpBrowser();
        // Fully transparent background.
        webView.setBackgroundColor(0x00000000);

        // onPause detached the web view, so each resume adds it back and resumes it only after the
        // next layout pass.
        if (webView.getParent() == null) {
            browserContainer.addView(webView);
            //WebView.onResume() not called here, because it gets called in listener below
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (webView != null) {
                        webView.onResume();
                        webView.resumeTimers();
                    }
                }
            };
            webView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }

        // Restores the video layer if a combined video was showing before the pause.
        if (videoIsVisible) {
            videoHolder.setVisibility(View.VISIBLE);
            videoHolder.bringToFront();
        }

        if(downloadSegmentAsync != null) {
            downloadSegmentAsync.setProgressUpdateCallBack(this);
        }

        // A completion post interrupted by a pause is sent again.
        if(wasUpdatingDatabase) {
            postResponseToDatabase();
        }

        // onPause clears these static callbacks, so each resume points them at the current
        // instance.
        combinedWebVideoInterface.setCallBack(this);
        audioInterface.setCallBack(this);
        audioInterface.setActivity(activity);
        segmentConnector.setCallBack(this);
        videoInterface.setCallBack(this);

        // Rebuilds videoFragmentMap from the keys saved in onPause: a saved path such as
        // ".../intro.webm" contains the tag "intro.webm", so the fragment tagged
        // "videoFragmentintro.webm" is looked up and mapped back to that path.
        for (String key : getStateBean().getVideoFragmentKeys()) {
            for (String tag : getStateBean().getVideoFragmentTags()) {
                if (key.contains(tag)) {
                    String currentVideoFragmentTag = "videoFragment" + tag;
                    HeadsproutVideoFragment hvf = (HeadsproutVideoFragment) getFragmentManager().findFragmentByTag(currentVideoFragmentTag);
                    videoFragmentMap.put(key, hvf);
                    break;
                }
            }
        }

        // Video requests that arrived while the fragment was off screen are replayed once; a
        // pending play wins over a pending update.
        if (videoInterface.playVideoOnResume) {
            onPlayVideo(videoInterface.playParams);
            videoInterface.playVideoOnResume = false;
            videoInterface.playParams = null;
        } else if (videoInterface.updateVideoOnResume) {
            onUpdateVideo(videoInterface.updateParams);
            videoInterface.updateVideoOnResume = false;
            videoInterface.updateParams = null;
        }

        // Audio deferred while off screen is either started now or its completion JavaScript is
        // sent now.
        if (audioInterface.playAudioOnResume) {
            audioInterface.playAudio(audioInterface.audioPath);
            audioInterface.playAudioOnResume = false;
            audioInterface.audioPath = null;
        } else if(audioInterface.completeAudioOnResume) {
            onAudioPlayFinished(audioInterface.onCompleteJavascript);
            audioInterface.completeAudioOnResume = false;
            audioInterface.onCompleteJavascript = null;
        }

        // A segment completion that arrived while off screen is handled now, then the flag is
        // cleared.
        if (segmentConnector.completeSegmentOnResume) {
            onSegmentCompleted(segmentConnector.progressObject);
            segmentConnector.completeSegmentOnResume = false;
            segmentConnector.progressObject = null;
        }

        // Matches the autoPause in onPause.
        soundPoolInterface.mySoundPool.autoResume();

        // Elapsed time feeds the progress tip in onSegmentCompleted; onPause stops it.
        getStateBean().startTrackingTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        getStateBean().stopTrackingTime();

        // The static web view is detached so the next view hierarchy can take it.
        browserContainer.removeView(webView);
        if(videoView != null && videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeAllViews();
        }

        if(webView != null) {
            // The listener added in onResume is removed so only the next resume's listener stays
            // on the kept web view.
            webView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        globalLayoutListener = null;

        if (videoView != null) {
            videoView.setOnPreparedListener(null);
        }
        // When the fragment is not being removed, the static bridge callbacks are cleared so they
        // do not call into this paused instance; onResume sets them again.
        if(!isRemoving()) {
            SegmentConnectorInterface.callBack = null;
            AudioInterface.callback = null;
            AudioInterface.activity = null;
            CombinedWebVideoInterface.callBack = null;
            VideoInterface.callBack = null;
            browserSetUp = null;
            postToUiHandler.removeCallbacks(null);
        }

        // Pausing stops the download checker and records that a check was under way.
        if(timer!= null) {
            timer.cancel();
            timer = null;
            wasCheckingForDownload = true;
        }
        // The download keeps running but stops reporting to this instance until onResume
        // reattaches it.
        if(downloadSegmentAsync != null) {
            downloadSegmentAsync.setProgressUpdateCallBack(null);
        }

        // Saves the video fragment keys into the state bean so onResume can rebuild the map, then
        // empties it.
        for(String key : videoFragmentMap.keySet()) {
            getStateBean().getVideoFragmentKeys().add(key);
        }
        videoFragmentMap.clear();

        if(mediaPlayer != null && videoView != null && videoView.isPlaying()){
            mediaPlayer.pause();
        }

        // While the episode is finishing, nothing is paused here; otherwise the web view, its
        // timers and the sound pool are paused and resumed together in onResume.
        if(!episodeFinishing && webView != null) {
            webView.onPause();
            webView.pauseTimers();
            soundPoolInterface.mySoundPool.autoPause();
        }
        // Posted tasks see null and treat the fragment as off screen.
        activity = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The video is hidden and detached before saving so a recreated fragment re-adds it
        // through updateVideoView.
        if(videoIsVisible) {
            videoHolder.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.INVISIBLE);
        }
        outState.putBoolean("videoIsVisible", videoIsVisible);
        outState.putString("javascriptActionComplete",javascriptActionComplete);
        outState.putString("videoKey", videoKey);
        outState.putBoolean("episodeFinishing", episodeFinishing);
        outState.putBoolean("nextFileIsDownloaded", nextFileIsDownloaded);
        outState.putInt("databasePostAttempts", databasePostAttempts);

        if (videoHolder != null) {
            videoHolder.removeView(videoView);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // On a fresh start, only the "start_segment_action" argument loads a segment; the path
        // from the arguments is used only when the state bean has none, so a path set for a later
        // segment is kept.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            String action = args.getString("web_action");
            if (action != null) {
                if (action.equals("start_segment_action")) {
                    if (getStateBean().getCurrentHeadsproutSegmentPath() == null) {
                        getStateBean().setCurrentHeadsproutSegmentPath(args.getString("loadUrl"));
                    }
                    setUpAndLoadSegment();
                }
            }
        } else {
            // Restores the values saved in onSaveInstanceState, including the static
            // nextFileIsDownloaded.
            videoIsVisible = savedInstanceState.getBoolean("videoIsVisible");
            javascriptActionComplete = savedInstanceState.getString("javascriptActionComplete");
            videoKey = savedInstanceState.getString("videoKey");
            episodeFinishing = savedInstanceState.getBoolean("episodeFinishing");
            nextFileIsDownloaded = savedInstanceState.getBoolean("nextFileIsDownloaded");
            databasePostAttempts = savedInstanceState.getInt("databasePostAttempts");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed whether or not the fragment is being removed.
        if (webView != null) {
            webView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        // The shared web view, audio and download are torn down only when the fragment is being
        // removed; otherwise they are kept for the next instance.
        if (isRemoving()) {
            if (audioInterface != null) {
                audioInterface.releaseMedia();
            }
            if (webView != null) {
                // The page is blanked and JavaScript turned off before the static reference is
                // dropped.
                webView.loadUrl("about:blank");
                webView.getSettings().setJavaScriptEnabled(false);
                webView = null;
            }
            if (downloadSegmentAsync != null) {
                downloadSegmentAsync.cancel(true);
                if (downloadSegmentAsync.getTimer() != null) {
                    downloadSegmentAsync.getTimer().cancel();
                    downloadSegmentAsync.setTimer(null);
                }
                downloadSegmentAsync = null;
            }
        }

        globalLayoutListener = null;
        // These bridges are always dropped so the next setUpWebClientInterfaces makes new ones;
        // videoInterface is left as it is, keeping its deferred play and update requests.
        segmentConnector = null;
        if (audioInterface != null && isRemoving()) {
            audioInterface.stopAudio();
        }
        audioInterface = null;
        combinedWebVideoInterface = null;
        soundPoolInterface = null;
        videoViewMap.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadingIcon = null;
        fileHandler = null;
    }

    private void setUpVideo() {
        // The video starts as soon as it is prepared, and the player is kept so pause and
        // completion can reach it.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                mediaPlayer.start();
            }
        });
        onCompleteListener();
    }

    private void setUpBrowser() {
        // Builds a new BrowserSetUp on the shared web view and registers the JavaScript bridges on
        // it.
        browserSetUp = new BrowserSetUp(webView);
        browserSetUp.setUpCallBack(this);
        browserSetUp.setUp();
        setUpWebClientInterfaces();
    }

    /**
     * Stores the JavaScript that sendVideoCompleteAction later runs in the page.
     */
    public void setVideoCompleteAction(String jsString) {
        javascriptActionComplete = jsString;
    }

    public void sendVideoCompleteAction() {
        injectJavaScript(javascriptActionComplete);
    }

    private void setUpAndLoadSegment() {
        // Time tracking and prefetching of the next segment happen only for segments from the
        // selector or assignment, not for a path typed in the URL box.
        if (!getStateBean().isInputFromUrlBox()) {
            getStateBean().initTimeTracking();
            startNextSegmentDownload();
        }
        loadFile();
    }

    private void loadFile() {
        // Tags from the previous segment are cleared before checkForVideos records the new
        // segment's videos.
        getStateBean().getVideoFragmentTags().clear();
        // The leading slash on the child is joined onto the root, and the trailing slash is
        // dropped by File, so "/" is appended; root "/r" gives
        // "/r/headsprout/uncompressed_segment_dir_active/".
        String videoRootPath = new File(getStateBean().getRootFilePath(), "/headsprout/uncompressed_segment_dir_active/") + "/";
        checkForVideos(videoRootPath);
        // Posted to the web view's queue so the load runs on the UI thread; the guard skips it if
        // the fragment went away meanwhile.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && !isRemoving() && webView != null) {
                    webView.loadUrl("file:///" + getStateBean().getCurrentHeadsproutSegmentPath());
                }
            }
        });
    }

    private void setUpUtils() {
        fileHandler = new FileHandler();
    }

    private void injectJavaScript(String javaScript) {
        // Runs the given script in the page by loading it as a "javascript:" URL.
        Log.i(LOG_TAG,"injectJavaScript: " + (javaScript==null ? "null" : javaScript));
        webView.loadUrl("javascript:" + javaScript );
    }

    private void setUpWebClientInterfaces() {
        // Existing bridges are reused so deferred flags survive; the sound pool and media location
        // bridges are made new each time. The names registered here are the globals the page calls
        // and the same six that resetStateVariables removes.
        segmentConnector = (segmentConnector == null ? new SegmentConnectorInterface() : segmentConnector);
        webView.addJavascriptInterface(segmentConnector, "LazSegmentConnector");
        audioInterface = (audioInterface == null ? new AudioInterface(new MediaPlayer()) : audioInterface);
        webView.addJavascriptInterface(audioInterface, "LazAndroidAudio");
        videoInterface = (videoInterface == null ? new VideoInterface() : videoInterface);
        webView.addJavascriptInterface(videoInterface, "LazAndroidVideo");
        soundPoolInterface = new SoundPoolInterface();
        webView.addJavascriptInterface(soundPoolInterface, "LazSoundPool");
        MediaLocationInterface mediaLocationInterface = new MediaLocationInterface(getStateBean().getRootFilePath());
        webView.addJavascriptInterface(mediaLocationInterface, "LazAndroidMediaLocation");
        combinedWebVideoInterface = (combinedWebVideoInterface == null ? new CombinedWebVideoInterface() : combinedWebVideoInterface);
        webView.addJavascriptInterface(combinedWebVideoInterface, "LazCombinedWebVideo");
    }

    @Override
    public void onSegmentCompleted(final ProgressData progressData) {
        // Orientation stays locked while the result is posted and the next segment loads;
        // finishAllSegments and video playback unlock it.
        HeadsproutUtils.lockOrientation(activity);
        // The speak-out-loud icon is hidden and the loading animation started on the UI thread.
        postToUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    ImageView speakOutLoudIcon = getView().findViewById(R.id.speak_out_loud_icon);
                    speakOutLoudIcon.setVisibility(View.GONE);
                }

                if (loadingIcon != null) {
                    loadingIcon.setVisibility(View.VISIBLE);
                    loadingIcon.invalidate();
                    AnimationDrawable loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
                    loadingAnimation.start();
                }
            }
        });

        // The next segment brings its own videos, so every video fragment is removed and both
        // maps, keys and tags are cleared.
        for(String key : videoFragmentMap.keySet()) {
            HeadsproutVideoFragment videoFragment = videoFragmentMap.get(key);
            getFragmentManager().beginTransaction().remove(videoFragment).commit();
        }
        videoFragmentMap.clear();
        videoViewMap.clear();
        getStateBean().getVideoFragmentKeys().clear();
        getStateBean().getVideoFragmentTags().clear();

        // The tip is the elapsed time in whole seconds by integer division: 95,400 ms gives 95.
        getStateBean().stopTrackingTime();
        if (!getStateBean().isInputFromUrlBox()) {
            progressData.setTip(getStateBean().getElapsedTime() / 1000L);
        }
        getStateBean().setProgressObject(progressData);

        // Outside release builds, teachers see a completion message in the page.
        if(!Util.isReleaseVersion(getContext())) {
            if(!mHeadsproutBeanInterface.isStudent()) {
                HeadsproutUtils.makeCompleteMessage(progressData, webView);
            }
        }

        // A URL box segment is not posted anywhere and ends the session at once.
        if(!getStateBean().isInputFromUrlBox()) {
            databasePostAttempts = 0;
            postResponseToDatabase();
        } else {
            finishAllSegments();
        }
    }

    private void setNextPosition() {
        // Moves the selected index one forward.
        getStateBean().setSelectedHeadsproutSegmentIndex(getNextPosition());
        // The segment name is the new segment's number, one past its index.
        getStateBean().setSelectedHeadsproutSegmentName("" + getNextPosition());
    }

    private void postResponseToDatabase() {
        // Only students post completion; the flag lets onResume resend it if a pause interrupts
        // the request.
        if (mHeadsproutBeanInterface.isStudent()) {
            wasUpdatingDatabase = true;
            String[] param = HeadsproutUtils.buildSegmentDatabaseString(getStateBean().getHeadsproutAssignmentBean());
            String urlSuffix = HeadsproutUtils.buildSegmentCompletionUrl(getStateBean().getProgressObject());
            WebUtils.makeRequest(StudentHeadsproutAssignmentBean.class, this,
                    "/main/MobileRequestService/action/track_hs_segment_completion/episode/_TOKEN_/segment/_TOKEN_/assignment_added_at/_TOKEN_/student_assignment_id/_TOKEN_" + urlSuffix, true, false, "",
                    new HeadsproutUtils.HeadsproutSegmentCompleteRunnable(this), param);
        } else {
            // Teachers skip the network and go straight to the success path with a null bean.
            postToUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSegmentCompleteDatabaseResponseSuccess(null);
                }
            });
        }
    }

    private void handleSegmentDownloadError(Exception e) {
        // Errors are ignored on a wrong assignment or the last segment, since no next download is
        // wanted.
        if(!onWrongAssignment && !isLastSegment()) {
            // A full disk is only flagged here; onSegmentCompleteDatabaseResponseSuccess reports
            // it when the segment ends.
            if(e != null && e.getMessage() != null && e.getMessage().contains("write failed: ENOSPC")) {
                receivedNotEnoughSpaceError = true;
                return;
            }
            // While the segment still runs, the calling thread waits 3 seconds before retrying.
            if(!segmentHasFinished) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException exception) {
                    exception.printStackTrace();
                }
            }
            final Exception exception = e;
            postToUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Nothing happens if the fragment is off screen or the file has arrived in the
                    // meantime.
                    if(activity != null && !nextFileIsDownloaded) {
                        if(!segmentHasFinished) {
                            // Segment still running: download again from the start.
                            startNextSegmentDownload();
                        } else if(exception != null) {
                            Log.v(LOG_TAG, "Error when downloading next segment.  Going to activity complete");
                            // A real error after the segment ended leaves the player.
                            headsproutSegmentDownloadError();
                        } else {
                            Log.v(LOG_TAG, "null exception.  Trying again...");
                            // A null exception comes from DownloadStatusCheck; the download gets
                            // 30 more seconds before the player gives up.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!nextFileIsDownloaded) {
                                        headsproutSegmentDownloadError();
                                    }
                                }
                            }, 30000);
                        }
                    }
                }
            });
        }
    }

    private void headsproutSegmentDownloadError() {
        // Falls back to the fragment's activity when the static one was cleared by a pause.
        if (activity == null) {
            activity = getActivity();
        }
        if (activity != null) {
            // Students get a toast and teachers a dialog; both then leave the player with a back
            // press.
            if (mHeadsproutBeanInterface.isStudent()) {
                Toast.makeText(activity, R.string.generic_student_error, Toast.LENGTH_LONG).show();
                activity.onBackPressed();
            } else {
                HeadsproutUtils.makeTeacherDownloadErrorDialog(activity).show();
                activity.onBackPressed();
            }
        }
    }

    private void startNextSegmentDownload() {
        // Students download whatever next URL the assignment bean holds; teachers download the
        // segment after the selected one in the preview beans, unless the current one is last.
        if(mHeadsproutBeanInterface.isStudent()) {
            startDownload(null);
        } else if(!isLastSegment()) {
            HeadsproutProductBean product = (HeadsproutProductBean) getPreviewInfoBean().getProducts().get(getStateBean().getSelectedHeadsproutProductIndex());
            HeadsproutEpisodeBean episode = (HeadsproutEpisodeBean) product.getEpisodes().get(getStateBean().getSelectedHeadsproutEpisodeIndex());
            HeadsproutSegmentBean segment = (HeadsproutSegmentBean) episode.getSegments().get(getNextPosition());
            startDownload(segment);
        }
    }

    private void startNextFileIsDownloadedChecker() {
        // A finished download drops the running checker so a new one runs its check at once.
        if (timer != null && nextFileIsDownloaded) {
            timer.cancel();
            timer = null;
        }

        // At most one checker runs; its first tick fires immediately and repeats every 500 ms
        // until it cancels itself.
        if (timer == null) {
            DownloadStatusCheck downloadCheck = new DownloadStatusCheck();
            timer = new Timer();
            timer.scheduleAtFixedRate(downloadCheck, 0, 500);
        }
    }

    public void loadNextSegment() {
        // The downloaded "ready" directory becomes the "active" one that loadFile reads.
        File from = new File(getStateBean().getRootFilePath(), "/headsprout/uncompressed_segment_dir_ready/");
        File to = new File(getStateBean().getRootFilePath(), "/headsprout/uncompressed_segment_dir_active/");
        from.renameTo(to);

        // The new page path is the index.html found under the active directory.
        FilePathFinder filePathFinder = new FilePathFinder(getStateBean().getRootFilePath() + "/headsprout/uncompressed_segment_dir_active/", "index.html");
        String currentSegmentPath = filePathFinder.getLoadFile();
        getStateBean().setCurrentHeadsproutSegmentPath(currentSegmentPath);

        // Clears the finished flag so a late download callback cannot advance again before this
        // segment ends.
        segmentHasFinished = false;
        receivedNotEnoughSpaceError = false;

        postToUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The checker task has already cancelled itself; clearing the reference lets
                // startNextFileIsDownloadedChecker start a new one.
                timer = null;
                if (videoView != null) {
                    videoView.setVisibility(View.GONE);
                }
                loadFile();
                // The title is rebuilt from the new segment index only while the fragment is on
                // screen.
                if(activity != null) {
                    String actionBarTitle = HeadsproutUtils.constructActionBarTitle(getStateBean(), getPreviewInfoBean(), getProductArea());
                    ((KazActivity) getActivity()).setActionBarTitle(actionBarTitle, null, false, R.id.nav_none);
                }
                // Stops the loading animation started in onSegmentCompleted.
                if (loadingIcon != null) {
                    AnimationDrawable loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
                    loadingAnimation.stop();
                    loadingIcon.setVisibility(View.GONE);
                }
                setSpeakOutLoudIconVisibility(getView());
            }
        });
    }

    private void deletePreviousSegmentFiles() {
        // Removes the finished segment's files so the ready directory can be renamed in its place.
        File dirToDelete = new File(getStateBean().getRootFilePath(), "/headsprout/uncompressed_segment_dir_active/");
        fileHandler.deleteSegmentFileFromDir(dirToDelete);
    }

    private void finishAllSegments() {
        // Marks the episode finishing so onPause leaves the web view running while the result
        // screen replaces this fragment.
        HeadsproutUtils.unlockOrientation(activity);
        episodeFinishing = true;
        //Showing activity complete
        if (mHeadsproutBeanInterface.isStudent()) {
            // Students see a completion screen built from the fields of the latest assignment
            // bean.
            ActivityDoneResultsBean results = new ActivityDoneResultsBean();
            results.starsEarned = getStateBean().getHeadsproutAssignmentBean().starsEarned;
            results.badgesEarned = getStateBean().getHeadsproutAssignmentBean().badgesEarned;
            results.showContinueIcon = getStateBean().getHeadsproutAssignmentBean().showContinueIcon;
            results.imageName = getStateBean().getHeadsproutAssignmentBean().imageName;
            results.bannerImage = getStateBean().getHeadsproutAssignmentBean().bannerImage;
            results.topBannerMessage = getStateBean().getHeadsproutAssignmentBean().topBannerMessage;
            results.robotInstruction = getStateBean().getHeadsproutAssignmentBean().robotInstruction;
            results.actionMessage = getStateBean().getHeadsproutAssignmentBean().actionMessage;
            results.nextViewType = getStateBean().getHeadsproutAssignmentBean().nextViewType;
            results.returnActionMessage = getStateBean().getHeadsproutAssignmentBean().returnActionMessage;

            goToActivityComplete(results);
        } else {
            // Teachers just go back.
            postToUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    private void goToActivityComplete(final ActivityDoneResultsBean results) {
        // The swap runs on the UI thread and is skipped if the fragment has lost its activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                final LazBaseFragment newFragment = ActivityDoneFragment2.newInstance(results, true, false, false,
                        getStateBean().getHeadsproutAssignmentBean().actionBarTitle);
                newFragment.setBackStackStateForNextPop(getBackStackStateForNextPop());

                KazActivity kazActivity = (KazActivity) getActivity();

                if (kazActivity != null) {
                    KazActivity.Companion.setHolders(kazActivity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));
                    // Pending transactions run first so the replace acts on the current fragment
                    // in the root holder.
                    kazActivity.getRootFragmentManager().executePendingTransactions();
                    FragmentTransaction transaction = kazActivity.getRootFragmentManager().beginTransaction();
                    transaction.setReorderingAllowed(false);
                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                    // The completion screen replaces the root holder's fragment with fade
                    // animations and joins the back stack.
                    transaction.replace(R.id.root_fragment_holder, newFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        }
    }

    public void startDownload(HeadsproutSegmentBean segment) {
        // A previous task is cancelled only when it still has a timer; its timer reference is
        // cleared either way.
        if(downloadSegmentAsync != null) {
            if(downloadSegmentAsync.getTimer() != null) {
                downloadSegmentAsync.cancel(true);
                downloadSegmentAsync.getTimer().cancel();
            }
            downloadSegmentAsync.setTimer(null);
        }

        downloadSegmentAsync = new DownloadAsync(getStateBean().getRootFilePath());
        downloadSegmentAsync.setProgressUpdateCallBack(this);
        // Only failures are handled here; success arrives through onDownloadComplete.
        downloadSegmentAsync.setNetworkResultsCallBack(new DownloadAsync.NetworkResultsCallBack<JSONObject>() {
            @Override
            public void onClientResponse(Exception e, JSONObject data) {
                if(e != null) {
                    handleSegmentDownloadError(e);
                }
            }
        });
        // Teachers use the segment's URL and students the assignment's next URL; a null segment
        // with a teacher leaves it empty.
        String downloadUrl = "";
        if(segment != null) {
            downloadUrl = segment.getUrl();
        }
        if(mHeadsproutBeanInterface.isStudent()) {
            downloadUrl = getStateBean().getHeadsproutAssignmentBean().nextSegmentUrl;
        }
        String[] params = null;
        // Nothing downloads on the last segment or for an empty, null or literal "null" URL.
        if(!isLastSegment() && downloadUrl != null && !downloadUrl.isEmpty() && !downloadUrl.equals("null")) {
            downloadUrl = WebUtils.makeUrl(downloadUrl);
            params = new String[]{downloadUrl};
            downloadSegmentAsync.execute(params);
        }
    }

    @Override
    public void onDownloadComplete(boolean nextFileIsdownloaded) {
        Log.i(LOG_TAG, "onDownloadComplete: " + nextFileIsdownloaded);
        // A failed completion never clears the flag.
        if(nextFileIsdownloaded) {
            nextFileIsDownloaded = true;
        }
        // The finished task is detached and dropped so a new download can start fresh.
        if(downloadSegmentAsync != null) {
            downloadSegmentAsync.setProgressUpdateCallBack(null);
            downloadSegmentAsync.setNetworkResultsCallBack(null);
            if(downloadSegmentAsync.getTimer() != null) {
                downloadSegmentAsync.getTimer().cancel();
                downloadSegmentAsync.setTimer(null);
            }
            downloadSegmentAsync = null;
        }
        // This is one of two places that advance to the next segment. It handles a download that
        // ends after the segment has finished. DownloadStatusCheck handles a download that ends
        // first. Both run advanceToNextSegment.
        synchronized (HeadsproutWebFragment.class) {
            // The download ended after the segment did, so advancing is done here.
            if(segmentHasFinished) {
                advanceToNextSegment();
            }
        }
    }

    /** The steps of both advances, run while holding the lock on HeadsproutWebFragment.class. */
    private void advanceToNextSegment() {
        // The index moves first so loadNextSegment's title and the later isLastSegment test use
        // the new segment; the old files are deleted before the ready directory is renamed over
        // them.
        setNextPosition();
        deletePreviousSegmentFiles();
        // Clearing the flags makes the next advance wait for a new download and a new completion.
        wasCheckingForDownload = false;
        nextFileIsDownloaded = false;
        onWrongAssignment = false;
        loadNextSegment();
        getStateBean().initTimeTracking();
        // Prefetches the segment after the new one.
        if(!isLastSegment()) {
            startNextSegmentDownload();
        }
    }

    @Override
    public void onClientFinished() {

    }

    @Override
    public void onAudioPlayFinished(final String javaScript) {
        // The page's completion script runs on the UI thread, and only while the fragment stays
        // and has a web view.
        postToUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!isRemoving() && webView != null) {
                    webView.loadUrl("javascript:" + javaScript);
                }
            }
        });
    }

    @Override
    public void onPlayCombinedVideo(final HeadsproutVideoParamsBean paramsBean) {
        // Orientation is free during a combined video; onCompletion locks it again.
        HeadsproutUtils.unlockOrientation(activity);
        if(paramsBean.javascriptAction != null) {
            javascriptActionComplete = paramsBean.javascriptAction;
        }
        postToUiHandler.post(new Runnable() {
            @Override
            public void run() {
                videoKey = paramsBean.videoLocation;
                // The VideoView for the requested location is moved out of any old parent into the
                // video holder.
                videoView = videoViewMap.get(videoKey);
                if(videoView.getParent() != null) {
                    ((ViewGroup)videoView.getParent()).removeAllViews();
                }
                videoHolder.removeAllViews();
                videoHolder.addView(videoView);
                // Starts on prepare and sets the completion listener.
                setUpVideo();
                videoIsVisible = true;
                videoHolder.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                // Shows the holder on top and adds the view if it is not already there.
                updateVideoView();
                // sets the views layout dimensions and the gravity on the VideoView
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                videoView.setLayoutParams(params);
            }
        });
    }

    public void onCompleteListener() {
        // When the video ends, the player is reset, the layer hidden and emptied, the stored
        // completion script run once, and orientation unlocked.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Orientation is locked during the cleanup, then unlocked at the end.
                HeadsproutUtils.lockOrientation(activity);
                mediaPlayer.reset();
                mediaPlayer = null;
                videoHolder.setVisibility(View.GONE);
                videoHolder.removeAllViews();
                videoIsVisible = false;
                injectJavaScript(javascriptActionComplete);
                javascriptActionComplete = null;
                videoView = null;
                HeadsproutUtils.unlockOrientation(activity);
            }
        });
    }

    @Override
    public void onUpdateCombinedVideo(final HeadsproutVideoParamsBean paramsBean) {
        // Reattaches and restarts the current video under the key stored by onPlayCombinedVideo.
        postToUiHandler.post(new Runnable() {
            @Override
            public void run() {
                videoView = videoViewMap.get(videoKey);
                if(videoView.getParent() != null) {
                    ((ViewGroup)videoView.getParent()).removeAllViews();
                }
                videoHolder.removeAllViews();
                videoHolder.addView(videoView);
                setUpVideo();
                updateVideoView();
            }
        });
    }

    public boolean isLastSegment() {
        boolean isLastSegmentVar = false;
        // Students read the flag from the assignment bean; teachers compare the selected index
        // with the last one, so with 5 segments only index 4 is last.
        if (mHeadsproutBeanInterface.isStudent()) {
            isLastSegmentVar = getStateBean().getHeadsproutAssignmentBean().isLastSegment;
        }
        else {
            HeadsproutProductBean product = (HeadsproutProductBean) getPreviewInfoBean().getProducts().get(getStateBean().getSelectedHeadsproutProductIndex());
            HeadsproutEpisodeBean episode = (HeadsproutEpisodeBean) product.getEpisodes().get(getStateBean().getSelectedHeadsproutEpisodeIndex());
            isLastSegmentVar = getStateBean().getSelectedHeadsproutSegmentIndex() == (episode.getSegments().size() -1);
        }
        return isLastSegmentVar;
    }

    /**
     * The index just after the selected segment.
     */
    public int getNextPosition() {

        return (getStateBean().getSelectedHeadsproutSegmentIndex() + 1);
    }

    /**
     * Checks whether the segment can advance; the first tick either advances or reports an error
     * and cancels, so it keeps ticking only on a wrong assignment until the download and segment
     * are both done.
     */
    public class DownloadStatusCheck extends TimerTask {

        @Override
        public void run() {
            synchronized (HeadsproutWebFragment.class) {
                // The download ended before the segment did, so this check advances.
                if (nextFileIsDownloaded && segmentHasFinished) {
                    advanceToNextSegment();
                    cancel();
                } else if(!onWrongAssignment) {
                    // A null exception makes handleSegmentDownloadError allow 30 more seconds once
                    // the segment has ended.
                    handleSegmentDownloadError(null);
                    cancel();
                }
            }
        }
    }

    @Override
    public void unlockOrientation() {
        HeadsproutUtils.unlockOrientation(activity);
    }

    /**
     * Clears every piece of static state so the next session starts fresh: flags, segment path,
     * the six registered bridges, the web view, audio and any running download.
     */
    public static void resetStateVariables(HeadsproutStateBean stateBean) {
        wasDownloading = false;
        wasCheckingForDownload = false;
        nextFileIsDownloaded = false;
        segmentHasFinished = false;
        wasUpdatingDatabase = false;
        stateBean.setCurrentHeadsproutSegmentPath(null);
        if(webView != null) {
            webView.removeJavascriptInterface("LazSegmentConnector");
            webView.removeJavascriptInterface("LazAndroidAudio");
            webView.removeJavascriptInterface("LazAndroidVideo");
            webView.removeJavascriptInterface("LazCombinedWebVideo");
            webView.removeJavascriptInterface("LazSoundPool");
            webView.removeJavascriptInterface("LazAndroidMediaLocation");
            // The page is blanked and JavaScript turned off before the shared web view is dropped.
            webView.loadUrl("about:blank");
            webView.getSettings().setJavaScriptEnabled(false);
            webView = null;
        }
        segmentConnector = null;
        if (audioInterface != null) {
            audioInterface.stopAudio();
            audioInterface.releaseMedia();
        }
        audioInterface = null;
        combinedWebVideoInterface = null;
        soundPoolInterface = null;
        if (downloadSegmentAsync != null) {
            downloadSegmentAsync.cancel(true);
            downloadSegmentAsync.setProgressUpdateCallBack(null);
            downloadSegmentAsync.setNetworkResultsCallBack(null);
            if (downloadSegmentAsync.getTimer() != null) {
                downloadSegmentAsync.getTimer().cancel();
                downloadSegmentAsync.setTimer(null);
            }
            downloadSegmentAsync = null;
        }
    }

    /**
     * Walks the directory tree; any file whose name contains ".webm" gets a video fragment in the
     * fragment holder, tagged "videoFragment" plus its name, such as "videoFragmentintro.webm",
     * mapped by full path and recorded by name.
     */
    private void checkForVideos(String path) {
        File currentDir = new File(path);
        // A missing or empty directory adds nothing.
        if (currentDir.list() != null && currentDir.list().length > 0) {
            for (File f : currentDir.listFiles()) {
                if (f.isDirectory()) {
                    checkForVideos(path + f.getName() + "/");
                } else if (f.getName().contains(".webm")) {
                    Bundle args = new Bundle();
                    args.putString("videoUrl", f.getPath());
                    HeadsproutVideoFragment hvf = HeadsproutVideoFragment.newInstance(args);
                    String videoFragmentTag = "videoFragment" + f.getName();
                    getFragmentManager().beginTransaction().add(R.id.video_fragment_holder, hvf, videoFragmentTag).commit();
                    videoFragmentMap.put(f.getPath(), hvf);
                    getStateBean().getVideoFragmentTags().add(f.getName());
                }
            }
        }
    }

    public void onSegmentCompleteDatabaseResponseSuccess(final StudentHeadsproutAssignmentBean assignmentBean) {
        // The segment has ended; advancing now waits only on the download.
        segmentHasFinished = true;
        wasUpdatingDatabase = false;
        // A wrong assignment is a student reply with no stars that names another assignment, an
        // episode whose current segment is not the expected next one, a book or a quiz.
        if(mHeadsproutBeanInterface.isStudent() && assignmentBean != null && assignmentBean.starsEarned == 0 &&
            (!getStateBean().getHeadsproutAssignmentBean().assignmentId.equals(assignmentBean.assignmentId) ||
                    (assignmentBean.isEpisode && !getStateBean().getHeadsproutAssignmentBean().nextSegmentUrl.equals(assignmentBean.currentSegmentUrl)) ||
                    assignmentBean.isBook || assignmentBean.isQuiz)) {
            // The downloaded files belong to the old assignment, so they are deleted and the
            // reply's bean becomes the state.
            onWrongAssignment = true;
            nextFileIsDownloaded = false;
            deletePreviousSegmentFiles();
            getStateBean().setHeadsproutAssignmentBean(assignmentBean);
            // For an episode, the reply's current segment is downloaded and the checker waits for
            // it.
            if(assignmentBean.isEpisode) {
                getStateBean().setSelectedHeadsproutEpisodeName("" + assignmentBean.episodeId);
                getStateBean().setSelectedHeadsproutSegmentName("" + assignmentBean.segment);
                downloadSegmentAsync = new DownloadAsync(getStateBean().getRootFilePath());
                downloadSegmentAsync.setProgressUpdateCallBack(this);
                downloadSegmentAsync.setNetworkResultsCallBack(new DownloadAsync.NetworkResultsCallBack<JSONObject>() {
                    @Override
                    public void onClientResponse(Exception e, JSONObject data) {
                        if(e != null) {
                            handleSegmentDownloadError(e);
                        }
                    }
                });
                String downloadUrl = WebUtils.makeUrl(assignmentBean.currentSegmentUrl);
                downloadSegmentAsync.execute(downloadUrl);
                startNextFileIsDownloadedChecker();
            } else {
                //must be assignment
                if (timer!=null) {
                    timer.cancel();
                    timer = null;
                }
                if(downloadSegmentAsync != null) {
                    downloadSegmentAsync.cancel(true);
                    if(downloadSegmentAsync.getTimer() != null) {
                        downloadSegmentAsync.getTimer().cancel();
                        downloadSegmentAsync.setTimer(null);
                    }
                    downloadSegmentAsync = null;
                }
                HeadsproutUtils.startHeadsproutAssignment(getStateBean(), assignmentBean, getParentFragment().getFragmentManager(),
                    this, getBackStackStateForNextPop(), BACKSTACK_ID);
            }
        } else {
            postToUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Both tests run before the new bean is stored, so for students isLastSegment
                    // still reads the previous assignment bean.
                    boolean hasNextSegment = getPreviewInfoBean() != null && !isLastSegment();
                    boolean studentShowsContinueIcon = (assignmentBean != null && !isLastSegment() && assignmentBean.starsEarned == 0);
                    getStateBean().setHeadsproutAssignmentBean(assignmentBean);
                    // A full disk during the prefetch shows the storage error instead of
                    // continuing.
                    if (receivedNotEnoughSpaceError) {
                        HeadsproutUtils.handleStorageSpaceError(getActivity(), mHeadsproutBeanInterface.isStudent(), getTag());
                    } else {
                        // Students continue while the reply shows no stars and more segments
                        // remain; teachers continue while segments remain; all others finish.
                        if ((mHeadsproutBeanInterface.isStudent() && studentShowsContinueIcon)
                                || (hasNextSegment && !mHeadsproutBeanInterface.isStudent())) {
                            startNextFileIsDownloadedChecker();
                        } else { //Finish activity
                            finishAllSegments();
                        }
                    }
                }
            });
        }
    }

    public void onSegmentCompleteDatabaseResponseFail(OyoException exception) {
        // An "invalid action" reply is not retried.
        if (exception.getTitle().contains("invalid action")) {
            handleDBPostError();
        } else if (databasePostAttempts < 2) {
            databasePostAttempts++;
            postResponseToDatabase();
        } else {
            handleDBPostError();
            OyoUtils.showErrorToast(exception);
        }
    }

    private void handleDBPostError() {
        // After 5 seconds, shows the student error and leaves the player if still on screen.
        postToUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(activity != null) {
                    Toast.makeText(activity, R.string.generic_student_error, Toast.LENGTH_LONG).show();
                    activity.onBackPressed();
                }
            }
        }, 5000);
    }

    private void updateVideoView() {
        // Only acts when a video is meant to show and a VideoView exists; adds it to the holder if
        // it has no parent.
        if (videoIsVisible && videoView != null) {
            videoView.setVisibility(View.VISIBLE);
            videoHolder.setVisibility(View.VISIBLE);
            videoHolder.bringToFront();
            if (videoView.getParent() == null) {
                videoHolder.addView(videoView);
            }
        }
    }

    @Override
    public void onPlayVideo(final HeadsproutVideoParamsBean paramsBean) {
        postToUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The request is broadcast only to this app's package; off screen it is stored on
                // the video bridge for onResume.
                if(getContext() != null) {
                    Intent startVideoIntent = new Intent("com.telsarex.onyourown.headsprout.start.video");
                    Bundle args = new Bundle();
                    args.putString("headsprout_action", "com.telsarex.onyourown.headsprout.startVideoAction");
                    args.putParcelable("paramsBean", paramsBean);
                    args.putString("com.telsarex.onyourown.headsprout.video_complete_action", paramsBean.javascriptAction);

                    startVideoIntent.putExtras(args);
                    startVideoIntent.setPackage(getContext().getPackageName());
                    if(!isRemoving() && activity != null) {
                        activity.sendBroadcast(startVideoIntent);
                    } else {
                        videoInterface.playVideoOnResume = true;
                        videoInterface.playParams = paramsBean;

                    }
                }
            }
        });
    }

    @Override
    public void onUpdateVideo(HeadsproutVideoParamsBean paramsBean) {
        // Starts the video fragment recorded for the location under that path.
        if (videoFragmentMap != null) {
            HeadsproutVideoFragment videoFragment = videoFragmentMap.get(paramsBean.videoLocation);
            videoFragment.startVideo();
        }
    }

    @Override
    public ProductArea getProductArea() {
        // These getters delegate to the parent and give null when the parent lacks the interface.
        return (mHeadsproutBeanInterface == null ? null : mHeadsproutBeanInterface.getProductArea());
    }

    @Override
    public HeadsproutStateBean getStateBean() {
        return (mHeadsproutBeanInterface == null ? null : mHeadsproutBeanInterface.getStateBean());
    }

    @Override
    public HeadsproutPreviewInfoBean getPreviewInfoBean() {
        return (mHeadsproutBeanInterface == null ? null : mHeadsproutBeanInterface.getPreviewInfoBean());
    }

    @Override
    public boolean isStudent() {
        // Any product area other than teacher preview counts as a student, null included; the rest
        // of this class asks the parent through mHeadsproutBeanInterface instead.
        return (getProductArea() != ProductArea.HEADSPROUT_ASSIGNMENT_TEACHER_PREVIEW);
    }

    public HashMap<String, VideoView> getVideoViewMap() {
        return videoViewMap;
    }

    public HashMap<String, HeadsproutVideoFragment> getVideoFragmentMap() {
        return videoFragmentMap;
    }

    private void setSpeakOutLoudIconVisibility(View parent) {
        // Students take the flag from the assignment bean; teachers take it from the selected
        // segment, and a URL box segment leaves the icon hidden.
        boolean showIcon = false;

        if (mHeadsproutBeanInterface.isStudent()) {
            showIcon = getStateBean().getHeadsproutAssignmentBean().showSpeakOutLoudIcon;
        } else {
            if(!getStateBean().isInputFromUrlBox()) {
                HeadsproutProductBean product = (HeadsproutProductBean) getPreviewInfoBean().getProducts().get(getStateBean().getSelectedHeadsproutProductIndex());
                HeadsproutEpisodeBean episode = (HeadsproutEpisodeBean) product.getEpisodes().get(getStateBean().getSelectedHeadsproutEpisodeIndex());
                HeadsproutSegmentBean segment = (HeadsproutSegmentBean) episode.getSegments().get(getStateBean().getSelectedHeadsproutSegmentIndex());
                showIcon = segment.showSpeakOutLoudIcon();
            }
        }

        ImageView speakOutLoudIcon = parent.findViewById(R.id.speak_out_loud_icon);
        speakOutLoudIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
    }
}
