/*
 * Shows the teacher the results of a finished running record: the student, the passage, and the
 * accuracy, retell and quiz summaries. All of these are read from the assessment state held by the
 * hosting KazActivity, looked up fresh on each access through getRunningRecordStateBean. A
 * statistics button builds a separate dialog of word-type counts, rates and the recording's
 * length. Leaving is gated: the finish button and back presses reach onBackPressed, which shows a
 * confirmation dialog until dialogSubmit sets the confirmation flag and triggers the activity's
 * back press again, which then returns false.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.ui.ConfirmationDialogFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.activity.OnBackPressListener;
import com.telsarex.onyourown.core.application.KazApplication;

import java.io.File;

public class RunningRecordResultsFragment extends LazBaseFragment implements AnalyticsTrackable, ConfirmationDialogFragment.DialogSubmitRunnable, OnBackPressListener {
    private static final String LEAVE_RUNNING_RECORD_DIALOG_TAG = "runningRecordFinishDialogFragment";
    /**
     * dialogSubmit ignores the request code, so this is the only dialog whose submit it acts on.
     */
    private static final int LEAVE_RUNNING_RECORD_DIALOG_REQUEST_CODE = 0;

    /**
     * Holds the most recently created statistics dialog so onPause can dismiss it.
     */
    private AlertDialog resultsDialog;
    /**
     * Only affects the text size of the statistics dialog's close button.
     */
    private boolean mIsTwoPane;
    /**
     * Set only by dialogSubmit and never cleared here, so once true every later back press returns
     * false.
     */
    private boolean mIsLeaveRunningRecordConfirmed;

    /**
     * args should carry the "isTwoPane" boolean that onCreate reads on first creation.
     */
    public static RunningRecordResultsFragment newInstance(Bundle args) {
        RunningRecordResultsFragment runningRecordResultsFragment = new RunningRecordResultsFragment();
        runningRecordResultsFragment.setArguments(args);

        return runningRecordResultsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, because it holds the value written by
        // onSaveInstanceState under its own key, "mIsTwoPane".
        if (savedInstanceState != null) {
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
        } else {
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.running_record_results_fragment, container, false);

        final TextView studentName = (TextView) rootView.findViewById(R.id.rr_results_student_name);
        // Needs a selected student with a reading level in the activity's state;
        // getRunningRecordStateBean casts the activity to KazActivity to reach it.
        studentName.setText(getRunningRecordStateBean().getSelectedStudent().displayName);

        final TextView startingReadingLevel = (TextView) rootView.findViewById(R.id.rr_results_student_starting_level);
        startingReadingLevel.setText("Student's Starting Level: " + getRunningRecordStateBean().getSelectedStudent().readingLevel.levelName);

        final TextView assessmentText = (TextView) rootView.findViewById(R.id.rr_results_assessment_name);
        assessmentText.setText("Assessment Text: " +
                getRunningRecordAssessmentStateBean().getAssessmentInfoBean().passageInfoBean.title +
                " (level " + getRunningRecordAssessmentStateBean().getAssessmentInfoBean().passageInfoBean.levelName + ")");

        // Fill the Accuracy summary
        final RunningRecordUploadResultsBean resultsBean = getRunningRecordAssessmentStateBean().getRunningRecordResults();
        final TextView accRate = (TextView) rootView.findViewById(R.id.rr_results_accuracy_rate_text);
        final ProgressBar accRateBar = (ProgressBar) rootView.findViewById(R.id.rr_results_accuracy_rate_bar);

        accRateBar.setMax(100);            // Set max value of progress bar
        // The rate arrives as a string and is parsed for the bar; for example "92" puts the bar at
        // 92 of 100 and shows "92%". A null rate shows 0.
        if (resultsBean.accuracyRate != null) {
            accRateBar.setProgress(Integer.parseInt(resultsBean.accuracyRate));
            accRate.setText(resultsBean.accuracyRate + "%");
        } else {
            accRateBar.setProgress(0);
            accRate.setText("0%");
        }
        Button assessmentStatisticsButton = (Button) rootView.findViewById(R.id.rr_results_assessment_statistics_button);
        assessmentStatisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resultsBean was captured when the view was built, so the dialog shows those
                // results even if the state changes later.
                openAssessmentStatsDialog(v, resultsBean);
                OyoUtils.trackEvent("teacher_mode", "rr_open_assessment_stats", null);
            }
        });

        // Fill the Retell summary

        TextView retellRubricScore = (TextView) rootView.findViewById(R.id.rr_results_retell_score_text);
        ProgressBar retellScoreBar = (ProgressBar) rootView.findViewById(R.id.rr_results_retell_score_bar);
        // The retell is scored out of 18; a total of 12 shows "12/18" with the bar at 12 of 18.
        // When a retell was done the number view is hidden, otherwise the no-text view and the bar
        // layout are hidden.
        if (getRunningRecordAssessmentStateBean().hasDoneRetell()) {
            retellRubricScore.setText(getRunningRecordAssessmentStateBean().getRubricTotalScore() + "/18");
            retellScoreBar.setMax(18);
            retellScoreBar.setProgress(getRunningRecordAssessmentStateBean().getRubricTotalScore());
            rootView.findViewById(R.id.rr_results_retell_number).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.rr_results_retell_no_text).setVisibility(View.GONE);
            rootView.findViewById(R.id.rr_results_retell_score_bar_layout).setVisibility(View.GONE);
        }

        // Fill the Quiz summary
        TextView quizScore = (TextView) rootView.findViewById(R.id.rr_results_quiz_score_text);
        ProgressBar quizScoreBar = (ProgressBar) rootView.findViewById(R.id.rr_results_quiz_score_bar);
        // There are three outcomes: no quiz hides the whole quiz row, an unfinished quiz hides the
        // no-text view and the bar, and a finished quiz hides the number view.
        if (getRunningRecordAssessmentStateBean().getAssessmentInfoBean().hasQuiz) {
            if (getRunningRecordAssessmentStateBean().hasDoneQuiz()) {
                quizScore.setText(getRunningRecordAssessmentStateBean().getQuizScorePercentage());
                quizScoreBar.setMax(100);            // Set max value of progress bar
                // The text comes from getQuizScorePercentage, while the bar uses getQuizScore
                // against a maximum of 100.
                quizScoreBar.setProgress(getRunningRecordAssessmentStateBean().getQuizScore());
                rootView.findViewById(R.id.rr_results_quiz_number).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.rr_results_quiz_no_text).setVisibility(View.GONE);
                quizScoreBar.setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.rr_results_quiz_label_layout).setVisibility(View.GONE);
        }

        Button finishButton = (Button) rootView.findViewById(R.id.rr_results_finish_button);
        // mutate() gives this drawable its own state, so the green tint does not spread to other
        // users of the same icon resource.
        Drawable finishButtonArrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_action_navigate_next).mutate();
        finishButtonArrow.setColorFilter(ContextCompat.getColor(getContext(),
                R.color.buttons_green),
                PorterDuff.Mode.SRC_IN);
        finishButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, finishButtonArrow, null);

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the finish tap down the same path as a hardware back press, so it also
                // needs confirmation.
                getActivity().onBackPressed();
            }
        });

        return rootView;
    }

    @Override
    public boolean onBackPressed(boolean physicalButton) {
        // While unconfirmed, shows the confirmation dialog and returns true; after dialogSubmit it
        // returns false.
        if (!mIsLeaveRunningRecordConfirmed) {
            ConfirmationDialogFragment.newInstance(
                    LEAVE_RUNNING_RECORD_DIALOG_REQUEST_CODE,
                    null,
                    getString(R.string.end_running_record_confirm),
                    "finish",
                    getString(R.string.no),
                    R.style.StandardAlertDialogTheme,
                    null).show(getChildFragmentManager(),
                    LEAVE_RUNNING_RECORD_DIALOG_TAG);

            return true;
        }

        return false;
    }

    @Override
    public void dialogSubmit(int requestCode, Bundle args) {
        // The confirmation dialog was submitted, so leaving the running record is confirmed.
        mIsLeaveRunningRecordConfirmed = true;
        // Runs the back press again, which now reaches onBackPressed with the flag set and returns
        // false.
        getActivity().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the statistics dialog when the fragment pauses; a new one is built only when
        // the button is tapped again.
        if (resultsDialog != null && resultsDialog.isShowing()) {
            resultsDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onCreate on recreation.
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
    }

    private TeacherRunningRecordStateBean getRunningRecordStateBean() {
        // Not cached, so each call reflects the activity's current state.
        final KazActivity activity = (KazActivity) getActivity();

        return activity.getTeacherModeStateBean().getRunningRecordStateBean();
    }

    private RunningRecordAssessmentStateBean getRunningRecordAssessmentStateBean() {
        return getRunningRecordStateBean().getAssessmentStateBean();
    }

    /**
     * Writes the count as decimal text into the TextView with viewId inside layout.
     */
    private void initWordTypeCountView(View layout, int viewId, int count) {
        String countStr =  String.valueOf(count);

        ((TextView) layout.findViewById(viewId)).setText(countStr);
    }

    // Creates the statistics dialog with data about the results
    private void openAssessmentStatsDialog(View v, RunningRecordUploadResultsBean resultsBean) {
        // open Statistics dialog here
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.StandardAlertDialog);
        // Inflated without a parent, because the builder supplies the dialog's container through
        // setView.
        View layout = View.inflate(v.getContext(), R.layout.running_record_assessment_results_dialog, null);

        // Each count is looked up by its word-type key string in the assessment state.
        initWordTypeCountView(layout, R.id.rr_assessment_stats_dialog_self_corrections_count, getRunningRecordAssessmentStateBean().getWordCountFromType("selfcorrection"));
        initWordTypeCountView(layout, R.id.rr_assessment_stats_dialog_repetitions_count, getRunningRecordAssessmentStateBean().getWordCountFromType("repetition"));
        initWordTypeCountView(layout, R.id.rr_assessment_stats_dialog_insertions_count, getRunningRecordAssessmentStateBean().getWordCountFromType("insertion"));
        initWordTypeCountView(layout, R.id.rr_assessment_stats_dialog_mispronunciations_count, getRunningRecordAssessmentStateBean().getWordCountFromType("mispronunciation"));
        initWordTypeCountView(layout, R.id.rr_assessment_stats_dialog_omissions_count, getRunningRecordAssessmentStateBean().getWordCountFromType("omission"));
        initWordTypeCountView(layout, R.id.rr_assessment_stats_dialog_substitutions_count, getRunningRecordAssessmentStateBean().getWordCountFromType("substitution"));

        TextView accuracy = (TextView) layout.findViewById(R.id.rr_stats_accuracy_value);
        accuracy.setText(resultsBean.accuracyRate + "%");
        if (resultsBean.accuracyRate != null) {
            accuracy.setText(resultsBean.accuracyRate + "%");
        } else {
            accuracy.setText("0%");
        }

        TextView total = (TextView) layout.findViewById(R.id.rr_stats_total_value);
        // Appending "" turns the graded word count into text.
        total.setText(getRunningRecordAssessmentStateBean().getNumWordsGraded() + "");

        String duration = "";
        // getExternalFilesDir returns null when external storage is unavailable. In that case
        // duration stays empty and the duration field is left as the layout set it. The same
        // variable first holds the directory path and later the duration metadata.
        File recordingDirectory = KazApplication.getAppContext().getExternalFilesDir(null);
        if (recordingDirectory != null) {
            duration = recordingDirectory.getAbsolutePath();
        }
        if (!duration.equals("")) {
            File myDir = new File(duration);
            if (myDir.exists()) {
                // The read-aloud recording is expected under this fixed name in the app's external
                // files directory.
                File recording = new File(myDir, "rr_recording_read.3gp");
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(recording.getPath());
                    duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } finally {
                    try {
                        // Released in finally so the retriever's resources are freed even if
                        // setDataSource throws. An exception from release itself is swallowed.
                        mmr.release();
                    } catch (Exception e) {
                        // nothing more can be done with the retriever here
                    }
                }

                TextView lenField = (TextView) layout.findViewById(R.id.rr_stats_duration_value);
                // METADATA_KEY_DURATION is in milliseconds, so 95000 is passed to constructMinSec
                // as 95000L.
                lenField.setText(OyoUtils.constructMinSec(Long.parseLong(duration)));

            }
        }
        TextView wpm = (TextView) layout.findViewById(R.id.rr_stats_wpm_value);
        // A null rate shows "0".
        wpm.setText( (resultsBean.wordsPerMinute == null ? "0" : resultsBean.wordsPerMinute) );

        TextView correctWpm = (TextView) layout.findViewById(R.id.rr_stats_correct_wpm_value);
        correctWpm.setText( (resultsBean.wordsCorrectPerMinute == null ? "0" : resultsBean.wordsCorrectPerMinute) );


        TextView errorRate = (TextView) layout.findViewById(R.id.rr_stats_error_rate_value);
        String errorRateValue = "1 : ";
        // Shown as a ratio: "8" becomes "1 : 8". A null, zero or negative rate replaces the whole
        // string with "No Errors".
        if (resultsBean.errorRate != null && Integer.parseInt(resultsBean.errorRate) > 0) {
            errorRateValue += resultsBean.errorRate;
        } else {
            errorRateValue = "No Errors";
        }
        errorRate.setText(errorRateValue);

        TextView selfCorrectionRate = (TextView) layout.findViewById(R.id.rr_stats_self_correction_rate_value);
        String selfCorrectionArrtValue = "1 : ";
        // Same ratio format as the error rate; for example "4" becomes "1 : 4", and a null or
        // non-positive rate shows "No self-corrections".
        if (resultsBean.selfCorrectionRate != null && Integer.parseInt(resultsBean.selfCorrectionRate) > 0) {
            selfCorrectionArrtValue += resultsBean.selfCorrectionRate;
        } else {
            selfCorrectionArrtValue = "No self-corrections";
        }
        selfCorrectionRate.setText(selfCorrectionArrtValue);

        builder.setView(layout);

        builder.setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Kept in the field so onPause can dismiss it.
        resultsDialog = builder.create();
        resultsDialog.show();
        // getButton returns the button only after show() has built the dialog, so the sizing has
        // to follow show().
        if (mIsTwoPane) {
            resultsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(20);
        } else {
            resultsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
        }
    }
}
