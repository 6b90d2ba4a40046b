/*
 * Runs a teacher's running record as a row of tabs (read, retell, an optional quiz, results), each
 * showing its own child fragment in fragment_container. Selecting a tab goes through
 * onTabSelected. It either checks the tab being left, uploads that step's progress through
 * RunningRecordUtils and loads the new tab in onUploadComplete, or asks for confirmation with a
 * dialog whose answer comes back through dialogSubmit or dialogDismiss. The read and retell steps
 * share one recorder file in the app's external files directory. Before each screen loads, those
 * recordings are renamed between the recorder name and per-step upload names. The current tab
 * index, the instruction-overlay flags and the launch arguments are saved and restored across
 * recreation.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telsarex.lazlibrary.activity.OnBackPressListener;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.ui.ConfirmationDialogFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.QuestionChoiceBean;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.ProductLine;
import com.telsarex.onyourown.teacher.runningrecord.assessment.RunningRecordAssessmentFragment;
import com.telsarex.onyourown.teacher.runningrecord.assessment.RunningRecordAssessmentStateBean;
import com.telsarex.onyourown.teacher.runningrecord.beans.RunningRecordUploadResponseBean;
import com.telsarex.onyourown.teacher.runningrecord.beans.TeacherRunningRecordStateBean;
import com.telsarex.onyourown.teacher.runningrecord.quiz.RunningRecordQuizFragment;
import com.telsarex.onyourown.teacher.runningrecord.results.RunningRecordResultsFragment;
import com.telsarex.onyourown.teacher.runningrecord.rubric.RunningRecordRubricFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Both confirmation dialogs shown by this class use request codes: 1 for finishing the running
 * record and 2 for leaving an unfinished quiz. Their answers return through dialogSubmit and
 * dialogDismiss.
 */
public class RunningRecordWrapperFragment extends LazBaseFragment implements OnBackPressListener, ConfirmationDialogFragment.DialogSubmitRunnable, ConfirmationDialogFragment.DialogDismissRunnable {

    public static String FRAGMENT_TAG = "rr_wrapper";

    // Variables set when component is created and do not change.
    private boolean mIsTwoPane;
    /**
     * Read from the "isNewRunningRecord" argument or from saved state. It picks the instruction
     * layouts and decides whether a step's results are re-uploaded. It is also passed on to every
     * child fragment.
     */
    private boolean mIsNewRunningRecord;
    /**
     * Passed unchanged into each child fragment's arguments and into the upload call.
     */
    private ProductLine mProduct;

    // Variables used for state management
    private int mCurrentTabIndex;
    /**
     * True while a read or retell instruction overlay is in instructionsContainer. When the view
     * is rebuilt, onCreateView reopens the overlay for tab 0 or tab 1.
     */
    private boolean mInstructionsVisible;
    /**
     * Set by removeInstructions or by the read skip link. Once it is true, prepAssessmentScreen no
     * longer opens the overlay, and leaving the read tab is treated as a real step that gets
     * uploaded.
     */
    private boolean mHasDismissedReadInstructions;
    /**
     * Retell counterpart of mHasDismissedReadInstructions, set while the retell tab (index 1) is
     * current.
     */
    private boolean mHasDismissedRetellInstructions;

    /**
     * Kept as a field so that onResume and onPause add and remove the same listener instance.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private TabLayout tabLayout;
    private FrameLayout instructionsContainer;

    /**
     * Set only when the finish dialog is confirmed. It is not saved with the instance state, so it
     * starts as false again after recreation.
     */
    private boolean mIsLeaveRunningRecordConfirmed;

    /**
     * -1 means no tab has been loaded yet. getTabAt(-1) returns null, and onTabSelected treats -1
     * as having nothing to check or upload.
     */
    public RunningRecordWrapperFragment() {
        mCurrentTabIndex = -1;
    }

    /**
     * The arguments are read in onCreate under the keys "isTwoPane", "isNewRunningRecord" and
     * "product".
     */
    public static RunningRecordWrapperFragment newInstance(Bundle arguments) {
        RunningRecordWrapperFragment fragment = new RunningRecordWrapperFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the launch arguments, and its keys match
        // onSaveInstanceState. If neither bundle exists, the fields keep their defaults and the
        // tab index stays at -1.
        if (savedInstanceState != null) {
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
            mIsNewRunningRecord = savedInstanceState.getBoolean("mIsNewRunningRecord");
            mProduct = (ProductLine) savedInstanceState.getSerializable("mProduct");

            mCurrentTabIndex = savedInstanceState.getInt("mCurrentTabIndex");
            mInstructionsVisible = savedInstanceState.getBoolean("mInstructionsVisible");
            mHasDismissedReadInstructions = savedInstanceState.getBoolean("mHasDismissedReadInstructions");
            mHasDismissedRetellInstructions = savedInstanceState.getBoolean("mHasDismissedRetellInstructions");
        }
        else if (getArguments() != null) {
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
            mIsNewRunningRecord = getArguments().getBoolean("isNewRunningRecord");
            mProduct = (ProductLine) getArguments().getSerializable("product");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.teacher_running_record_wrapper_fragment, container, false);

        // The tab row is built in code and added to the activity's app bar, not to this fragment's
        // own layout. For that reason onPause must take it out of the app bar when the fragment is
        // removed.
        tabLayout = new TabLayout(getContext(), null, R.style.TeacherModeTabLayout);

        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.tab_tabindicator));
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.tab_unselectedtabtext), ContextCompat.getColor(getContext(), R.color.white));

        AppBarLayout appBarLayout = getActivity().findViewById(R.id.appbar);
        appBarLayout.addView(tabLayout);

        // Only selection is forwarded. Reselecting the current tab does nothing, which openTab,
        // onUploadFail and dialogDismiss rely on to restore the highlight without reloading.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                RunningRecordWrapperFragment.this.onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };

        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        TabLayout.Tab readTab = tabLayout.newTab().setText("1. Read");
        TabLayout.Tab retellTab = tabLayout.newTab().setText("2. Retell");
        TabLayout.Tab resultTab = tabLayout.newTab().setText("Results");

        // Tabs are added unselected so that no selection event fires while the row is being built;
        // the first selection happens in onActivityCreated.
        tabLayout.addTab(readTab, false);
        tabLayout.addTab(retellTab, false);

        // The quiz tab sits before Results only when hasQuiz is true. Results is therefore index 3
        // with a quiz and index 2 without one, and loadTab and uploadRunningRecordProgress switch
        // on the indices to match.
        if (getRunningRecordAssessmentStateBean().getAssessmentInfoBean().hasQuiz) {
            TabLayout.Tab quizTab = tabLayout.newTab().setText("3. Quiz");
            tabLayout.addTab(quizTab, false);
        }

        tabLayout.addTab(resultTab, false);

        instructionsContainer = view.findViewById(R.id.instructions_container);

        // Check if the instruction screen was visible before.
        if (mInstructionsVisible) {
            switch (mCurrentTabIndex) {
                case 0:
                    openAssessmentInstructions();
                    break;
                case 1:
                    openRetellInstructions();
                    break;
            }
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Posted so the selection runs on a later pass of the UI thread. On a fresh start the
        // index is -1, the first tab is selected and onTabSelected loads tab 0. After recreation
        // the restored index equals mCurrentTabIndex, so onTabSelected returns at once and the
        // restored child fragment is not replaced.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab currentTab = tabLayout.getTabAt(mCurrentTabIndex);
                TabLayout.Tab firstTab = tabLayout.getTabAt(0);

                if (currentTab != null) {
                    // Reselect the current tab.
                    currentTab.select();
                }
                else if (savedInstanceState == null && firstTab != null) {
                    // Show the first tab.
                    firstTab.select();
                }
            }
        });

        // Only need to do this when it's an existing runningRecord
        if (!mIsNewRunningRecord) {
            // An existing record is marked active on the shared assessment state bean; a new
            // record skips this step.
            getRunningRecordAssessmentStateBean().setRunningRecordActive(true);
        }

        ((KazActivity) getActivity()).setActionBarTitle(buildActionBarTitle(), null, false, R.id.nav_none);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reconnect the tab listener.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Disconnect the tab listener.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);

        // On final removal, the tab row is taken out of the app bar it was added to, and the
        // current child fragment is removed from the child manager.
        if (isRemoving()) {
            AppBarLayout appBarLayout = getActivity().findViewById(R.id.appbar);
            appBarLayout.removeView(tabLayout);

            tabSelectedListener = null;

            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onCreate.
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
        outState.putBoolean("mIsNewRunningRecord", mIsNewRunningRecord);
        outState.putSerializable("mProduct", mProduct);

        outState.putInt("mCurrentTabIndex", mCurrentTabIndex);
        outState.putBoolean("mInstructionsVisible", mInstructionsVisible);
        outState.putBoolean("mHasDismissedReadInstructions", mHasDismissedReadInstructions);
        outState.putBoolean("mHasDismissedRetellInstructions", mHasDismissedRetellInstructions);
    }

    /*
    * Builds the title to display in the action bar.
    * */
    private String buildActionBarTitle() {
        // For a passage titled "Frogs", for example, this gives "Running Record - Frogs".
        String title = "Running Record";

        // Add the passageTitle.
        title += " - " + getRunningRecordAssessmentStateBean().getAssessmentInfoBean().passageInfoBean.title;

        return title;
    }

    @Override
    public boolean onBackPressed(boolean actionBarUpPress) {

        // After the finish dialog is confirmed, returning false lets the activity carry on with
        // its normal back handling.
        if (mIsLeaveRunningRecordConfirmed) {
            return false;
        }

        // Each back or up press before confirmation opens the finish dialog with request code 1
        // and consumes the press by returning true.
        String cancelText = getString(R.string.teacher_finishRunningRecord);
        ConfirmationDialogFragment.newInstance(1, null, cancelText, "finish", getString(R.string.password_dialog_negative), R.style.OyoTeacherThemeDialogMinWidth, null).show(getChildFragmentManager(), "runningRecordFinishDialogFragment");

        return true;
    }

    @Override
    public void dialogSubmit(int requestCode, Bundle extraData) {
        // Code 1 comes from onBackPressed and code 2 from the leave-quiz dialog in onTabSelected.
        if (requestCode == 1) {
            // User wants to finish the running record
            mIsLeaveRunningRecordConfirmed = true;
            // Repeats the back press. This time the flag set above makes onBackPressed return
            // false, so the press goes through.
            getActivity().onBackPressed();
        }
        else if (requestCode == 2) {
            // User wants to navigate away from the quiz and not upload their answers.
            clearQuizState();

            // The target index was stored in extraData by onTabSelected. The tab bar already shows
            // it, so openTab alone would only reselect it and be ignored. onTabSelected is
            // therefore called directly, after the quiz answers have been reset.
            int selectedTabIndex = extraData.getInt("selectedTabIndex", 0);
            openTab(selectedTabIndex);
            onTabSelected(selectedTabIndex);
        }
    }

    @Override
    public void dialogDismiss(int requestCode, Bundle extraData) {

        // The tab bar had moved to the tab that was tapped. Selecting quiz tab 2 again fires
        // onTabSelected(2), which matches mCurrentTabIndex and returns, so only the highlight
        // moves back.
        if (requestCode == 2) {
            // User wants to continue doing the quiz.
            openQuizTab();
        }

    }

    /**
     * Fetched from the host activity on every call and never cached, so the activity must be a
     * KazActivity.
     */
    private TeacherRunningRecordStateBean getRunningRecordStateBean() {
        return ((KazActivity) getActivity()).getTeacherModeStateBean().getRunningRecordStateBean();
    }

    private RunningRecordAssessmentStateBean getRunningRecordAssessmentStateBean() {
        return getRunningRecordStateBean().getAssessmentStateBean();
    }

    /**
     * mCurrentTabIndex is still the tab being left, and position is the tab just tapped; loadTab
     * is what updates the index. The outcome is one of four: navigation is blocked, the tab loads
     * without uploading, a leave-quiz dialog opens, or the upload runs first.
     */
    private void onTabSelected(int position) {

        // Lets run the previous tab validations. (Make sure they have completed what is expected.)
        // Also don't preform validations on an index of -1 (which is our initial state before a tab has been selected)
        if (position == mCurrentTabIndex) {
            // Only upload if a new tab is selected
            return;
        }

        // The first tab.
        TabLayout.Tab firstTab = tabLayout.getTabAt(0);

        // Enters this block when leaving a step tab (not -1 and not Results) where one of these
        // holds: the overlay was not dismissed, the retell was not done, or the quiz exists but is
        // incomplete. Otherwise, leaving Results or -1 loads the tab directly, and every other
        // case uploads. For example, with a quiz, moving from a finished retell (1) to Results (3)
        // uploads with newTabIndex 3.
        if (mCurrentTabIndex != -1 && mCurrentTabIndex != tabLayout.getTabCount() - 1 && ((((mCurrentTabIndex == 0 && !mHasDismissedReadInstructions) || (mCurrentTabIndex == 1 && !mHasDismissedRetellInstructions)) || (mCurrentTabIndex == 1 && !getRunningRecordAssessmentStateBean().hasDoneRetell())) || (mCurrentTabIndex == 2 && getRunningRecordAssessmentStateBean().getAssessmentInfoBean().hasQuiz && !getRunningRecordAssessmentStateBean().hasCompletedQuiz()))) {
            // This is a new running record and the teacher is on the read assessment instructions screen. Go to the first tab. There is no read audio to replay
            if (mCurrentTabIndex == 0 && firstTab != null && mIsNewRunningRecord) {
                // On a new record, leaving read with its overlay still up selects the first tab
                // again. That fires onTabSelected(0), which returns early, so the tap is undone
                // and nothing loads.
                firstTab.select();
            }
            else if (mCurrentTabIndex == 0 && !mHasDismissedReadInstructions && !mIsNewRunningRecord) {
                // removeInstructions runs while mCurrentTabIndex is still the old tab, so it marks
                // that tab's overlay as dismissed before loadTab changes the index. No upload is
                // made on this path.
                removeInstructions();
                loadTab(position);
            }
            else if (mCurrentTabIndex == 1 && !mHasDismissedRetellInstructions) {
                removeInstructions();
                loadTab(position);
            }
            else if (mCurrentTabIndex == 2 && getRunningRecordAssessmentStateBean().getAssessmentInfoBean().hasQuiz && !getRunningRecordAssessmentStateBean().hasCompletedQuiz() && getRunningRecordAssessmentStateBean().hasDoneQuiz()) {

                // User wants to leave quiz without finishing it.
                Bundle extraData = new Bundle(2);
                // Carried into the dialog so dialogSubmit knows which tab to open if the teacher
                // chooses to leave.
                extraData.putInt("selectedTabIndex", position);
                extraData.putInt("currentTabIndex", mCurrentTabIndex);

                String questionText = "Leave the quiz and don't upload answers?";
                String subText = "All questions must be answered in order for progress to be uploaded.";
                String positiveButtonText = "leave";
                // Request code 2. Confirming resets the answers and moves on without uploading;
                // dismissing returns to the quiz tab.
                ConfirmationDialogFragment.newInstance(2, questionText, subText, positiveButtonText, getString(R.string.password_dialog_negative), R.style.OyoTeacherThemeDialogMinWidth, extraData).show(getChildFragmentManager(), "runningRecordFinishDialogFragment");
            }
            else {
                // Covers a retell tab whose overlay is dismissed but with no retell done, and a
                // quiz that was never started. The new tab loads without any upload.
                removeInstructions();
                loadTab(position);
            }
        }
        else if (mCurrentTabIndex == tabLayout.getTabCount() - 1 || mCurrentTabIndex == -1) {
            // Nothing to validate so just go ahead and load the next tab.
            loadTab(position);
        }
        else {
            // Upload path: the new tab loads later from onUploadComplete, or onUploadFail selects
            // the old tab again.
            mInstructionsVisible = false;

            //Upload the running record before moving to the next screen
            uploadRunningRecordProgress(position);
        }
    }

    /*
    * This method will check the progress of the previous tab and upload it before the new tab
    * is loaded.
    * */
    private void uploadRunningRecordProgress(final int newTabIndex) {

        // If the running record relates to an assignment, the assignmentId and assignmentAddedAt will be included with upload
        String assignmentId = null;
        // Taken from the results stored on the state bean, for example by an earlier
        // onUploadComplete. Both stay null when no results are stored.
        String assignmentAddedAt = null;

        if (getRunningRecordStateBean().getAssessmentStateBean().getRunningRecordResults() != null) {
            assignmentId = getRunningRecordStateBean().getAssessmentStateBean().getRunningRecordResults().assignmentId;
            assignmentAddedAt = getRunningRecordStateBean().getAssessmentStateBean().getRunningRecordResults().assignmentAddedAt;
        }

        boolean addReadAudio = false;
        boolean addRetellAudio = false;
        boolean addQuizResults = false;
        // Defaults to true. The read and retell cases narrow it to new records, or to reviews
        // where that step had not been done before.
        boolean shouldUploadResults = true;

        if (getRunningRecordAssessmentStateBean().getAssessmentInfoBean().hasQuiz) {

            // Switches on the tab being left. Its child fragment is cast without a check, which
            // holds because loadTab put that fragment type in fragment_container for this index.
            switch (mCurrentTabIndex) {

                case 0:
                    // Read Tab -- we can upload read audio with or without read results.
                    RunningRecordAssessmentFragment runningRecordAssessmentFragment = (RunningRecordAssessmentFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container);

                    // Make sure the word recorder has stopped recording before uploading.
                    runningRecordAssessmentFragment.stopRecording();
                    // Recording is stopped before the file is renamed, so the recorder has
                    // finished with the file when it is moved.
                    runningRecordAssessmentFragment.gradeUngradedWords();
                    // Renames the shared recorder file to the read upload name and records on the
                    // state bean whether that worked.
                    convertAssessmentRecordingToUploadFile();

                    // For example, a review of a record whose read was already done gives false:
                    // the read audio is still flagged, but results are not re-sent.
                    shouldUploadResults = mIsNewRunningRecord || !getRunningRecordAssessmentStateBean().getAssessmentInfoBean().completedRunningRecordParentResultsBean.didRead;
                    addReadAudio = true;
                    break;
                case 1:
                    // Retell -- we can upload retell audio with or without retell results

                    RunningRecordRubricFragment runningRecordRubricFragment = (RunningRecordRubricFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container);

                    // Make sure the word recorder has stopped recording before uploading.
                    runningRecordRubricFragment.stopRecording();
                    // Renames the shared recorder file to the retell upload name and sets
                    // hasRetellRecording to match.
                    convertRetellRecordingToUploadFile();

                    shouldUploadResults = mIsNewRunningRecord || !getRunningRecordAssessmentStateBean().getAssessmentInfoBean().completedRunningRecordParentResultsBean.didRetell;
                    addRetellAudio = true;
                    break;
                case 2:
                    //Quiz
                    addQuizResults = true;
                    break;
                // Any index not matched above sends the read audio, the retell audio and the quiz
                // results together.
                default:
                    addReadAudio = true;
                    addRetellAudio = true;
                    addQuizResults = true;
                    break;
            }
        }
        else {
            // Without a quiz, index 2 is Results, so only the read and retell cases need their own
            // handling.
            switch (mCurrentTabIndex) {
                case 0:
                    // Read Tab -- we can upload read audio with or without read results.
                    RunningRecordAssessmentFragment runningRecordAssessmentFragment = (RunningRecordAssessmentFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container);

                    // Make sure the word recorder has stopped recording before uploading.
                    runningRecordAssessmentFragment.stopRecording();
                    runningRecordAssessmentFragment.gradeUngradedWords();
                    convertAssessmentRecordingToUploadFile();

                    shouldUploadResults = mIsNewRunningRecord || !getRunningRecordAssessmentStateBean().getAssessmentInfoBean().completedRunningRecordParentResultsBean.didRead;
                    addReadAudio = true;
                    break;
                case 1:
                    // Retell -- we can upload retell audio with or without retell results

                    RunningRecordRubricFragment runningRecordRubricFragment = (RunningRecordRubricFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container);

                    // Make sure the word recorder has stopped recording before uploading.
                    runningRecordRubricFragment.stopRecording();
                    convertRetellRecordingToUploadFile();

                    shouldUploadResults = mIsNewRunningRecord || !getRunningRecordAssessmentStateBean().getAssessmentInfoBean().completedRunningRecordParentResultsBean.didRetell;
                    addRetellAudio = true;
                    break;
                default:
                    addReadAudio = true;
                    addRetellAudio = true;
                    break;
            }
        }

        // newTabIndex is carried through so the completion callback can load that tab once the
        // upload returns.
        RunningRecordUtils.uploadRunningRecord(this, newTabIndex, getRunningRecordAssessmentStateBean(), getRunningRecordStateBean().getSelectedStudent().studentId, assignmentId, assignmentAddedAt, addReadAudio, addRetellAudio, addQuizResults, shouldUploadResults, mProduct);
    }

    public void openRetellTab() {
        openTab(1);
    }

    /**
     * Index 2 is the quiz only when hasQuiz is true. Every caller in this class reaches it on a
     * quiz path or after dialog code 2, which only a quiz can raise.
     */
    public void openQuizTab() {
        openTab(2);
    }

    public void openResultsTab() {
        // Results is always the last tab, so its index is 2 or 3 depending on whether the quiz tab
        // exists.
        int resultsTabIndex = tabLayout.getTabCount() - 1;
        openTab(resultsTabIndex);
    }

    /**
     * An out-of-range index yields null and does nothing. Selecting a different tab goes through
     * the listener into onTabSelected, while selecting the current one is ignored.
     */
    private void openTab(int index) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * The recorder always writes to the fixed recorder file name. Parking the read audio under its
     * own name keeps it from being overwritten when the retell is recorded.
     */
    private void convertAssessmentRecordingToUploadFile() {
        String path = getRecordingDirectory();

        // An empty path means no external files directory is available. In that case, and when the
        // directory is missing, nothing is renamed and the recording flags are left as they were.
        if(!path.equals("")) {
            File directory = new File(path);

            if(directory.exists()) {
                File assessmentRecording = new File(directory, "razkids_recording.3gp");
                File assessmentRecordingRenamed = new File(directory, "rr_recording_read.3gp");

                if (assessmentRecording.exists()) {
                    // A failed rename counts as having no read recording, in the same way as a
                    // missing recorder file.
                    if(!assessmentRecording.renameTo(assessmentRecordingRenamed)) {
                        getRunningRecordAssessmentStateBean().setHasAssessmentRecording(false);
                    } else {
                        getRunningRecordAssessmentStateBean().setHasAssessmentRecording(true);
                    }

                } else {
                    getRunningRecordAssessmentStateBean().setHasAssessmentRecording(false);
                }
            }
        }
    }

    /**
     * The reverse of convertAssessmentRecordingToUploadFile. It moves the parked read audio back
     * to the recorder name so the read screen works on it again.
     */
    private void convertAssessmentRecordingToRecorderType() {
        String path = getRecordingDirectory();

        if(!path.equals("")) {
            File directory = new File(path);

            if(directory.exists()) {
                File assessmentRecordingRenamed = new File(directory, "rr_recording_read.3gp");
                File assessmentRecording = new File(directory, "razkids_recording.3gp");

                if (assessmentRecordingRenamed.exists()) {
                    if (!assessmentRecordingRenamed.renameTo(assessmentRecording)) {
                        getRunningRecordAssessmentStateBean().setHasAssessmentRecording(false);
                    } else {
                        getRunningRecordAssessmentStateBean().setHasAssessmentRecording(true);
                    }
                } else {
                    getRunningRecordAssessmentStateBean().setHasAssessmentRecording(false);
                }
            }
        }
    }

    /**
     * Same pattern as the read version, but parks the recorder file under the retell upload name
     * and sets hasRetellRecording.
     */
    private void convertRetellRecordingToUploadFile() {
        String path = getRecordingDirectory();

        if(!path.equals("")) {
            File directory = new File(path);

            if (directory.exists()) {
                File retellRecording = new File(directory, "razkids_recording.3gp");
                File retellRecordingRenamed = new File(directory, "rr_recording_retell.3gp");

                if (retellRecording.exists()) {
                    if(!retellRecording.renameTo(retellRecordingRenamed)) {
                        getRunningRecordAssessmentStateBean().setHasRetellRecording(false);
                    } else {
                        getRunningRecordAssessmentStateBean().setHasRetellRecording(true);
                    }
                } else {
                    getRunningRecordAssessmentStateBean().setHasRetellRecording(false);
                }
            }
        }
    }

    /**
     * Moves the parked retell audio back to the recorder name. If none is parked,
     * hasRetellRecording is set to false.
     */
    private void convertRetellRecordingToRecorderType() {
        String path = getRecordingDirectory();

        if(!path.equals("")) {
            File directory = new File(path);

            if (directory.exists()) {
                File retellRecordingRenamed = new File(directory, "rr_recording_retell.3gp");
                File retellRecording = new File(directory, "razkids_recording.3gp");

                if (retellRecordingRenamed.exists()) {
                    if(!retellRecordingRenamed.renameTo(retellRecording)) {
                        getRunningRecordAssessmentStateBean().setHasRetellRecording(false);
                    } else {
                        getRunningRecordAssessmentStateBean().setHasRetellRecording(true);
                    }
                } else {
                    getRunningRecordAssessmentStateBean().setHasRetellRecording(false);
                }
            }
        }
    }

    /**
     * Returns the absolute path of the app-specific external files directory, or an empty string
     * when getExternalFilesDir returns null. All the rename methods skip their work on the empty
     * string.
     */
    private String getRecordingDirectory() {
        String path = "";

        File extAppDir = LazApplication.getAppContext().getExternalFilesDir(null);
        if (extAppDir != null) {
            path = extAppDir.getAbsolutePath();
        }

        return path;
    }

    /*
    * Prepares the Assessment Fragment / Screen
    * */
    private void prepAssessmentScreen() {
        // Convert the Retell Recording to the upload type and the Assessment Recording to the recorder type
        convertRetellRecordingToUploadFile();
        // The order matters. Moving the retell audio out first frees the recorder name. If the
        // read audio were moved in first, the retell conversion would then rename that read audio
        // to the retell name.
        convertAssessmentRecordingToRecorderType();

        // Only open the instructions if they haven't been dismissed.
        if (!mHasDismissedReadInstructions) {
            openAssessmentInstructions();
        }
    }

    /*
    * Prepares the Retell Fragment / Screen
    * */
    private void prepRetellScreen() {
        // Convert the Assessment Recording to the upload type and the Retell Recording to the recorder type
        convertAssessmentRecordingToUploadFile();
        // Same ordering rule as prepAssessmentScreen: the read audio is parked first, and then the
        // retell audio is moved back under the recorder name.
        convertRetellRecordingToRecorderType();

        // Only open the instructions if they haven't been dismissed.
        if (!mHasDismissedRetellInstructions) {
            openRetellInstructions();
        }
    }

    /*
     * Prepares the Quiz Fragment / Screen
     * */
    private void prepQuizScreen() {
        // loadTab calls this before updating mCurrentTabIndex, so the index here is still the step
        // being left. Its audio gets parked under its upload name.
        if (mCurrentTabIndex == 0) {
            convertAssessmentRecordingToUploadFile();
        }
        else if (mCurrentTabIndex == 1) {
            convertRetellRecordingToUploadFile();
        }
    }

    /*
     * Prepares the Results Fragment / Screen
     * */
    private void prepResultsScreen() {
        // Convert the Assessment or Retell Recordings from the recorder type to the upload types if they exist.
        if (mCurrentTabIndex == 0) {
            // Also runs before the index changes. If the teacher leaves read (0) for Results, the
            // read recording is parked; leaving from the quiz renames nothing.
            convertAssessmentRecordingToUploadFile();
        }
        else if (mCurrentTabIndex == 1) {
            convertRetellRecordingToUploadFile();
        }
    }

    /**
     * The results bean from the server replaces the one stored on the state bean. Later uploads
     * then read assignmentId and assignmentAddedAt from it.
     */
    public void onUploadComplete(RunningRecordUploadResponseBean runningRecordUploadResponseBean, int newTabIndex) {
        // Update the bean with the informaiton returned from the server.
        getRunningRecordAssessmentStateBean().setRunningRecordResults(runningRecordUploadResponseBean.resultsBean);

        // This is where mCurrentTabIndex finally moves to the tab chosen before the upload
        // started.
        loadTab(newTabIndex);
    }

    public void onUploadFail() {
        // The tab bar had already moved to the tapped tab. Selecting the unchanged current index
        // fires onTabSelected with an equal index, which returns, so the old child fragment stays
        // and only the highlight moves back.
        openTab(mCurrentTabIndex);
    }

    /*
    * Adds the fragment to the container and performs any additional actions that are necessary
    * to get back to the state the fragment was left in.
    * */
    public void loadTab(int position) {

        // Populate arguments with any information that a fragment may need to initialize.
        Bundle arguments = new Bundle();
        // Each child fragment receives the same three values this fragment was created with.
        arguments.putBoolean("isTwoPane", mIsTwoPane);
        arguments.putSerializable("product", mProduct);
        arguments.putBoolean("isNewRunningRecord", mIsNewRunningRecord);

        LazBaseFragment fragment;

        // The index-to-screen mapping depends on hasQuiz. With a quiz the order is 0 read, 1
        // retell, 2 quiz, 3 results; without one it is 0 read, 1 retell, 2 results. Any other
        // index falls to the read screen.
        if (getRunningRecordAssessmentStateBean().getAssessmentInfoBean().hasQuiz) {
            // load the right fragment to match the clicked tab.
            switch (position) {
                case 1:
                    prepRetellScreen();
                    fragment = RunningRecordRubricFragment.newInstance(arguments);
                    break;
                case 2:
                    prepQuizScreen();
                    fragment = RunningRecordQuizFragment.newInstance(arguments);
                    break;
                case 3:
                    prepResultsScreen();
                    fragment = RunningRecordResultsFragment.newInstance(arguments);
                    break;
                default:
                    prepAssessmentScreen();
                    fragment = RunningRecordAssessmentFragment.newInstance(arguments);
                    break;
            }
        }
        else {
            switch (position) {
                case 1:
                    prepRetellScreen();
                    fragment = RunningRecordRubricFragment.newInstance(arguments);
                    break;
                case 2:
                    prepResultsScreen();
                    fragment = RunningRecordResultsFragment.newInstance(arguments);
                    break;
                default:
                    prepAssessmentScreen();
                    fragment = RunningRecordAssessmentFragment.newInstance(arguments);
                    break;
            }
        }

        // Set after the prep call and before the commit. The prep methods read the old index to
        // know which recording to park, and later calls to onTabSelected and removeInstructions
        // read the new one.
        mCurrentTabIndex = position;

        // replace swaps out whichever child fragment is in the container. The upload and
        // instruction-button code later finds it there by container id.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }


    /*********************************************************************************************
     * methods dealing with the read instruction container (FrameLayout instructionsContainer)
     *********************************************************************************************/

    /*
     * Opens the AssessmentInstructions FrameLayout by adding it to the instructionsContainer.
     * */
    private void openAssessmentInstructions() {

        // Display the correct instructions
        int screenLayoutId;
        // Four read layouts are possible. New records get the new layout. Reviews get graded,
        // partially graded or ungraded depending on the stored read results.
        if (mIsNewRunningRecord) {
            screenLayoutId = R.layout.teacher_running_record_assessment_instruction_new;
        }
        else {

            // Every word of the passage has been graded.
            boolean allWordsGraded = getRunningRecordAssessmentStateBean().getAssessmentInfoBean().completedRunningRecordParentResultsBean.hasReadResults && getRunningRecordAssessmentStateBean().getAssessmentInfoBean().completedRunningRecordParentResultsBean.readResultsBean.gradedWordCount == getRunningRecordAssessmentStateBean().getAssessmentInfoBean().passageInfoBean.getWordCount();

            // Fully graded needs read results with gradedWordCount equal to the passage word
            // count. For example, 120 of 120 is graded, 80 of 120 is partially graded, and no read
            // results at all is ungraded. The && means readResultsBean is only read when
            // hasReadResults is true.
            if (allWordsGraded) {
                screenLayoutId = R.layout.teacher_running_record_assessment_instruction_review_graded;
            }
            else if (getRunningRecordAssessmentStateBean().getAssessmentInfoBean().completedRunningRecordParentResultsBean.hasReadResults) {
                screenLayoutId = R.layout.teacher_running_record_assessment_instruction_review_partially_graded;
            }
            else {
                screenLayoutId = R.layout.teacher_running_record_assessment_instruction_review_ungraded;
            }
        }

        // Inflated with no parent and only added to instructionsContainer at the end of this
        // method.
        final View instructionsScreen = View.inflate(getContext(), screenLayoutId, null);

        // Every read instruction layout must contain instruction_button, since it is used without
        // a null check. The skip link is optional and is checked below.
        Button instructionButton = instructionsScreen.findViewById(R.id.instruction_button);
        TextView instructionClose = instructionsScreen.findViewById(R.id.instruction_skip_button);

        // On a new record, the button starts recording in the assessment fragment in
        // fragment_container and then hides the overlay. A review only hides it.
        if (mIsNewRunningRecord) {
            instructionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Start recording the RR
                    RunningRecordAssessmentFragment runningRecordAssessmentFragment = (RunningRecordAssessmentFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container);
                    runningRecordAssessmentFragment.startRecording();

                    // Remove the instructions
                    removeInstructions();
                }
            });
        }
        else {
            instructionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeInstructions();
                }
            });
        }

        if (instructionClose != null) {
            instructionClose.setPaintFlags(instructionClose.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            instructionClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismissed flag below is set only after openRetellTab returns. So
                    // onTabSelected judges this tab change while the read overlay still counts as
                    // not dismissed.
                    openRetellTab();

                    if (mIsNewRunningRecord) {
                        OyoUtils.trackEvent("teacher_mode", "rr_new_skip_step", "read");
                    }
                    else {
                        OyoUtils.trackEvent("teacher_mode", "rr_review_skip_step", "read");
                    }

                    mHasDismissedReadInstructions = true;
                }
            });
        }

        // Add the instructions to the container
        instructionsContainer.addView(instructionsScreen);

        // Saved with the instance state, so the overlay is reopened if the view is rebuilt while
        // it is showing.
        mInstructionsVisible = true;
    }

    /*
     * Opens the RetellInstructions FrameLayout by adding it to the instructionsContainer.
     * */
    private void openRetellInstructions() {

        // Setup the screen for the retell instructions.
        int screenLayoutId;
        // Retell layouts are chosen in this order: new record, fully scored, partially scored,
        // attempted but unscored, and finally skipped when no retell was done.
        if (mIsNewRunningRecord) {
            // New Running Record instruction screen.
            screenLayoutId = R.layout.teacher_running_record_retell_instruction_new;
        }
        else {
            // We have data that this is review vs new
            if (getRunningRecordAssessmentStateBean().getAssessmentInfoBean().completedRunningRecordParentResultsBean.hasRetellResults && getRunningRecordAssessmentStateBean().getAssessmentInfoBean().completedRunningRecordParentResultsBean.retellResultsBean.allCategoriesScored) {
                // Completely graded version
                screenLayoutId = R.layout.teacher_running_record_retell_instruction_review_graded;
            }
            else if (getRunningRecordAssessmentStateBean().getAssessmentInfoBean().completedRunningRecordParentResultsBean.hasRetellResults) {
                // Partially graded version
                screenLayoutId = R.layout.teacher_running_record_retell_instruction_review_partially_graded;
            }

            else if (getRunningRecordAssessmentStateBean().getAssessmentInfoBean().completedRunningRecordParentResultsBean.didRetell) {
                // They have attempted the retell but not done any grading.
                screenLayoutId = R.layout.teacher_running_record_retell_instruction_review_ungraded;
            }
            else {
                screenLayoutId = R.layout.teacher_running_record_retell_instruction_review_skipped;
            }
        }

        final View instructionsScreen = View.inflate(getContext(), screenLayoutId, null);

        // common fields in the instruction layouts.
        Button instructionButton = instructionsScreen.findViewById(R.id.instruction_button);
        // Unlike the read version, the skip button is used without a null check, so every retell
        // instruction layout must contain instruction_skip_button.
        TextView instructionClose = instructionsScreen.findViewById(R.id.instruction_skip_button);

        // rubric descriptions, present only on some layouts.
        TextView scoreZeroDescriptionText = instructionsScreen.findViewById(R.id.rubric_score_zero_description);
        // Only the score-zero view is null-checked below, so any layout that has it must also have
        // the other three rubric descriptions.
        TextView scoreOneDescriptionText = instructionsScreen.findViewById(R.id.rubric_score_one_description);
        TextView scoreTwoDescriptionText = instructionsScreen.findViewById(R.id.rubric_score_two_description);
        TextView scorThreeDescriptionText = instructionsScreen.findViewById(R.id.rubric_score_three_description);

        instructionClose.setPaintFlags(instructionClose.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Skipping the retell goes to the quiz when one exists and to Results otherwise. The
        // dismissed flag is set only after that tab switch has been handled.
        instructionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go to the quiz or results if they skip the retell
                if (getRunningRecordAssessmentStateBean().getAssessmentInfoBean().hasQuiz) {
                    openQuizTab();
                }
                else {
                    openResultsTab();
                }

                if (mIsNewRunningRecord) {
                    OyoUtils.trackEvent("teacher_mode", "rr_new_skip_step", "retell");
                }
                else {
                    OyoUtils.trackEvent("teacher_mode", "rr_review_skip_step", "retell");
                }

                mHasDismissedRetellInstructions = true;
            }
        });

        // if it's a review AND a retell was done, the button should only close the instructions screen. Otherwise the button should begin recording, remove the instructions screen and allow the teacher to grade.
        if (mIsNewRunningRecord || !getRunningRecordAssessmentStateBean().getAssessmentInfoBean().completedRunningRecordParentResultsBean.didRetell) {
            // Recording starts in the rubric fragment found in fragment_container, so that
            // fragment must already be loaded when the button is tapped.
            instructionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Start recording the Retell
                    RunningRecordRubricFragment runningRecordRubricFragment = (RunningRecordRubricFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container);
                    runningRecordRubricFragment.startRecording();

                    // Remove the instructions
                    removeInstructions();
                }
            });
        }
        else {
            instructionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeInstructions();
                }
            });
        }

        // If the screen has rubric details, color them properly.
        if (scoreZeroDescriptionText != null) {
            // All four rubric description texts are set to white on the instruction screen.
            scoreZeroDescriptionText.setTextColor(Color.WHITE);
            scoreOneDescriptionText.setTextColor(Color.WHITE);
            scoreTwoDescriptionText.setTextColor(Color.WHITE);
            scorThreeDescriptionText.setTextColor(Color.WHITE);
        }

        // If the container still holds a screen, add the new one after a short delay.
        if (instructionsContainer.getChildCount() != 0) {
            // Try again in 300ms.
            instructionsContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the container is still available lets add the screen.
                    if (instructionsContainer != null) {
                        // The container can still hold the read overlay while it fades out in
                        // removeInstructions. That method posted its removeAllViews earlier with
                        // the same 300 ms delay, so the removal runs no later than this add and
                        // does not take the new screen with it.
                        instructionsContainer.addView(instructionsScreen);
                    }
                }
            }, 300);
        }
        else {
            // The container is empty, so the screen is added at once.
            instructionsContainer.addView(instructionsScreen);
        }

        mInstructionsVisible = true;
    }

    /*
    * used when they press the Start button or the Skip link
    * */
    public void removeInstructions() {

        // Note instructions are always the first View in the instructionsContainer
        final ViewGroup readScreen = instructionsContainer;
        // Only the first child is faded, but the delayed removeAllViews below clears every view in
        // the container.
        View instructionsScreen = readScreen.getChildAt(0);
        if (instructionsScreen != null) {
            Animation fadeOut = new AlphaAnimation(1, 0);
            // The fade length matches the 300 ms delay before removal, so the view disappears once
            // the animation ends.
            fadeOut.setDuration(300);
            instructionsScreen.startAnimation(fadeOut);

            readScreen.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Make sure the container still exists (not null) otherwise ignore the remove.
                    if (instructionsContainer != null) {
                        readScreen.removeAllViews();
                    }
                }
            }, 300);
        }

        // Marks the overlay of the tab that is current at the time of the call. onTabSelected
        // calls this before loadTab changes the index, so the tab being left is the one marked.
        switch (mCurrentTabIndex) {
            case 0:
                mHasDismissedReadInstructions = true;
                break;
            case 1:
                mHasDismissedRetellInstructions = true;
                break;
        }
        // Cleared at once, even though the view stays in the container until the delayed removal
        // runs.
        mInstructionsVisible = false;
    }

    /**
     * Public read access to whether an instruction overlay is currently marked as showing.
     */
    public boolean areInstructionsVisible() {
        return mInstructionsVisible;
    }

    /**
     * Clear the current RunningRecordAssessmentStateBean quiz answers because running record did not complete.
    */
    public void clearQuizState() {
        // Builds one empty QuestionChoiceBean per quiz question. For example, 5 questions give a
        // list of 5 blank answers, so the answer list stays the same length as the question list.
        int numberOfChoiceQuestions = getRunningRecordAssessmentStateBean().getAssessmentInfoBean().quizQuestions.size();
        ArrayList<QuestionChoiceBean> quizAnswers = new ArrayList<>();
        for (int i = 0; i < numberOfChoiceQuestions; i++) {
            quizAnswers.add(new QuestionChoiceBean());
        }

        getRunningRecordAssessmentStateBean().setQuizAnswers(quizAnswers);
    }
}
