/*
 * Shows a looping animation while a Headsprout segment downloads, then hands the unpacked segment
 * to the parent's player. The parent fragment, read in onAttach, supplies the state bean and
 * whether the user is a student. The download task and the "start on reload" flag are static, so
 * they outlive a recreated instance. onResume and onPause attach and detach this fragment as the
 * task's callback. onDownloadComplete either starts the episode at once or leaves the flag set so
 * that onResume starts it. Download errors show a toast or a dialog and then back out, except
 * disk-full errors, which go to a storage-space handler.
 */
package com.telsarex.onyourown.student.headsprout.downloadutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.student.headsprout.HeadsproutBeanInterface;
import com.telsarex.onyourown.student.headsprout.HeadsproutEpisodeWrapperFragment;
import com.telsarex.onyourown.student.headsprout.HeadsproutStateBean;
import com.telsarex.onyourown.student.headsprout.HeadsproutUtils;

import java.io.File;

import org.json.JSONObject;

public class HeadsproutEpisodeLoadingFragment extends LazBaseFragment implements DownloadAsync.DownloadCompleteCallback {
    private static final String LOG_TAG = HeadsproutEpisodeLoadingFragment.class.getName();
    /**
     * Static so a running download survives recreation of the fragment; onActivityCreated starts a
     * new task only while this is null.
     */
    private static DownloadAsync downloadAsync;

    private HeadsproutBeanInterface mHeadsproutBeanInterface;

    private Handler handler;
    private String mUrl;
    private AnimationDrawable headsproutLoadingIcon;
    private Dialog errorDialog;

    /**
     * Guards downloadFailed so back navigation is requested at most once per instance.
     */
    private boolean backingOut;

    /**
     * Set by a successful download whose episode has not started yet; cleared on a fresh creation
     * and by startEpisode, but kept across recreation so onResume can start the episode.
     */
    private static boolean mStartEpisodeOnReload;

    public static HeadsproutEpisodeLoadingFragment newInstance(Bundle args) {
        HeadsproutEpisodeLoadingFragment fragment = new HeadsproutEpisodeLoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public HeadsproutEpisodeLoadingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the parent doesn't implement the interface, the field stays null and
        // getHeadsproutStateBean returns null.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HeadsproutBeanInterface) {
            mHeadsproutBeanInterface = (HeadsproutBeanInterface)parentFragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
        }
        // Saved state means a recreation, so a pending flag from the earlier instance is kept.
        if (savedInstanceState == null) {
            mStartEpisodeOnReload = false;
        }

        backingOut = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View episodeLoadingFragmentView = inflater.inflate(R.layout.headsprout_episodeloading_fragment, container, false);
        ImageView IV = episodeLoadingFragmentView.findViewById(R.id.headsprout_loading_image);
        headsproutLoadingIcon = (AnimationDrawable) IV.getBackground();
        return episodeLoadingFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        handler = new Handler();

        // After a rotation mid-download the static task is non-null, and after a download finished
        // while paused the flag is true; neither case downloads again.
        if (downloadAsync == null && !mStartEpisodeOnReload) {
            startDownload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The running animation doubles as the "resumed" marker that onDownloadComplete and
        // startEpisode check.
        headsproutLoadingIcon.start();
        if (mStartEpisodeOnReload) {
            startEpisode();
        }

        if (downloadAsync != null) {
            downloadAsync.setProgressUpdateCallBack(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        headsproutLoadingIcon.stop();

        if (downloadAsync != null) {
            // Detached so task callbacks don't reach a paused fragment; onResume reattaches.
            downloadAsync.setProgressUpdateCallBack(null);
        }
    }

    /**
     * Cancels and drops the shared task so a later instance starts a fresh download.
     */
    public void removingFragment() {
        clearDownloadAsync();
    }

    private void startDownload() {
        // Cleanup on the root path runs before the task is created, so it precedes anything that
        // task writes.
        HeadsproutUtils.cleanupHeadsproutDirectory(getHeadsproutStateBean().getRootFilePath());
        downloadAsync = new DownloadAsync(getHeadsproutStateBean().getRootFilePath());
        downloadAsync.setProgressUpdateCallBack(this);
        downloadAsync.setNetworkResultsCallBack(new DownloadAsync.NetworkResultsCallBack<JSONObject>() {
            @Override
            public void onClientResponse(final Exception e, final JSONObject responseJSON) {
                // Only failures are handled; the activity is checked again inside the runnable
                // because the fragment may be detached by the time it runs.
                if (e != null && getActivity() != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && isAdded() && !isRemoving()) {
                                // A disk-full message goes to the storage handler without backing
                                // out; any other error shows a toast for students or the dialog
                                // for teachers, then backs out.
                                if (e.getMessage() != null && e.getMessage().contains("write failed: ENOSPC")) {
                                    HeadsproutUtils.handleStorageSpaceError(getActivity(), mHeadsproutBeanInterface.isStudent(), getTag());
                                } else {
                                    if (mHeadsproutBeanInterface.isStudent()) {
                                        Toast.makeText(getActivity(), R.string.generic_student_error, Toast.LENGTH_LONG).show();
                                    } else {
                                        // Only the teacher branch below assigns errorDialog, and
                                        // only teachers reach this line.
                                        HeadsproutEpisodeLoadingFragment.this.errorDialog.show();
                                    }
                                    downloadFailed();
                                }
                            }
                        }
                    });
                }
            }
        });

        // Students fetch the assignment's current segment URL, teachers the "url" argument; the
        // teacher dialog is built before execute so the error callback finds it.
        if (mHeadsproutBeanInterface.isStudent()) {
            downloadAsync.execute(new String[]{WebUtils.makeUrl(getHeadsproutStateBean().getHeadsproutAssignmentBean().currentSegmentUrl)});
        } else {
            errorDialog = HeadsproutUtils.makeTeacherDownloadErrorDialog(getActivity());
            downloadAsync.execute(new String[]{WebUtils.makeUrl(mUrl)});
        }
    }

    private void downloadFailed() {
        if (!backingOut) {
            backingOut = true;

            // Posted so the back press runs after the current callback has returned.
            handler.post(() -> {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    @Override
    public void onDownloadComplete(boolean success) {
        // The task is done; dropping the static reference lets a later onActivityCreated start a
        // new download.
        clearDownloadAsync();
        if (success) {
            // Set first so a pause before the posted run still starts the episode: the icon is
            // stopped, nothing is posted, and onResume restarts the icon and calls startEpisode.
            mStartEpisodeOnReload = true;

            // Only start the episode immediately if the loading animation is still running.
            if (headsproutLoadingIcon.isRunning()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because onPause may stop the animation between post and
                        // run.
                        if (headsproutLoadingIcon.isRunning()) {
                            startEpisode();
                        }
                    }
                });
            }
        }
    }


    private void startEpisode() {
        clearDownloadAsync();
        // Only runs while resumed; otherwise the flag stays set for the next onResume.
        if (headsproutLoadingIcon.isRunning()) {
            HeadsproutUtils.lockOrientation(getActivity());
            // Cleared before the move so a recreation doesn't try to start the episode again.
            mStartEpisodeOnReload = false;

            // Move the ready segment directory to the active one
            File workingfile = new File(getHeadsproutStateBean().getRootFilePath(), "/headsprout/uncompressed_segment_dir_ready/");
            File newFile = new File(getHeadsproutStateBean().getRootFilePath(), "/headsprout/uncompressed_segment_dir_active/");
            workingfile.renameTo(newFile);
            // find index.html within the active segment directory
            FilePathFinder filePathFinder = new FilePathFinder(getHeadsproutStateBean().getRootFilePath() + "/headsprout/uncompressed_segment_dir_active/", "index.html");
            String path = filePathFinder.getLoadFile();
            headsproutLoadingIcon.stop();

            // Only the wrapper parent starts the player; for any other parent the animation stays
            // stopped and nothing plays.
            if (mHeadsproutBeanInterface instanceof HeadsproutEpisodeWrapperFragment) {
                ((HeadsproutEpisodeWrapperFragment)mHeadsproutBeanInterface).startHeadsproutPlayer(path);
            }
        }
    }

    private void clearDownloadAsync() {
        if (downloadAsync != null) {
            // Detached before cancelling, so the task no longer holds this fragment as its
            // callback.
            downloadAsync.setProgressUpdateCallBack(null);
            downloadAsync.cancel(true);
            // The task's timer is cancelled and cleared along with the task.
            if (downloadAsync.getTimer() != null) {
                downloadAsync.getTimer().cancel();
                downloadAsync.setTimer(null);
            }
            downloadAsync = null;
        }
    }

    @Nullable
    public HeadsproutStateBean getHeadsproutStateBean() {
        return (mHeadsproutBeanInterface == null ? null : mHeadsproutBeanInterface.getStateBean());
    }
}
