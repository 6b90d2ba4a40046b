/*
 * Shows a teacher the outcome of a finished running-record assessment: the student's name and
 * starting level, the passage read, and the accuracy, retell and quiz scores, all read from state
 * beans reached through the hosting KazActivity. A stats button opens a dialog with counts for
 * each word-error type, per-minute rates, error and self-correction ratios, and the length of a
 * recording file kept in the app's external files folder. Back navigation is intercepted: the
 * first back, from the hardware key or the Done button, shows a confirmation dialog, and its
 * submit callback sets a flag and issues back again, which then passes through. mIsTwoPane and
 * mProduct come from the arguments on first creation and from saved state after recreation.
 */
package com.telsarex.onyourown.teacher.runningrecord.results;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.telsarex.lazlibrary.activity.OnBackPressListener;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.ui.ConfirmationDialogFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.ProductLine;
import com.telsarex.onyourown.teacher.runningrecord.assessment.RunningRecordAssessmentStateBean;
import com.telsarex.onyourown.teacher.runningrecord.beans.TeacherRunningRecordStateBean;

import java.io.File;
import java.io.IOException;

/**
 * Displays results from assessment
 *
 */

public class RunningRecordResultsFragment extends LazBaseFragment implements AnalyticsTrackable, OnBackPressListener, ConfirmationDialogFragment.DialogSubmitRunnable {

    /**
     * Only changes the stats dialog's button text size, 20 when true and 18 otherwise.
     */
    private boolean mIsTwoPane;
    /**
     * When ESPANOL, the starting level shown is the student's Spanish reading level instead of the
     * regular one.
     */
    private ProductLine mProduct;
    /**
     * Set only in dialogSubmit and not written to saved state, so after recreation back is
     * intercepted again.
     */
    private boolean mIsLeaveRunningRecordConfirmed;
    /**
     * Latest stats dialog, kept so onPause can dismiss it; each new dialog replaces the reference.
     */
    private AlertDialog resultsDialog;

    /**
     * The arguments must carry the "isTwoPane" and "product" keys that onCreate reads on first
     * creation.
     */
    public static RunningRecordResultsFragment newInstance(Bundle args) {
        RunningRecordResultsFragment fragment = new RunningRecordResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // restore state after recreation, otherwise get from arguments
        if (savedInstanceState != null) {
            // Saved state uses different keys from the arguments, matching the ones written in
            // onSaveInstanceState.
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
            mProduct = (ProductLine) savedInstanceState.getSerializable("mProduct");
        } else {
            // The arguments must be non-null here, so the fragment has to be created through
            // newInstance or equivalent arguments.
            mIsTwoPane    = getArguments().getBoolean("isTwoPane");
            mProduct      = (ProductLine) getArguments().getSerializable("product");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host activity must be a KazActivity whose running-record state already holds a
        // selected student, assessment info and upload results, since every field below
        // dereferences them.
        View view = inflater.inflate(R.layout.teacher_running_record_results_fragment, container, false);

        //setting the name
        ((TextView) view.findViewById(R.id.student_name)).setText(getRunningRecordStateBean().getSelectedStudent().displayName);

        //setting the starting level
        ((TextView) view.findViewById(R.id.student_level)).setText("Student's Starting Level: " + (mProduct == ProductLine.ESPANOL ? getRunningRecordStateBean().getSelectedStudent().espanolReadingLevel : getRunningRecordStateBean().getSelectedStudent().readingLevel).levelName);
        //selecting the text level
        ((TextView) view.findViewById(R.id.assessment_level)).setText("Assessment Text: " + getRunningRecordAssessmentStateBean().getAssessmentInfoBean().passageInfoBean.title + " (level " + getRunningRecordAssessmentStateBean().getAssessmentInfoBean().passageInfoBean.levelName + ")");

        //running record scores
        final RunningRecordUploadResultsBean resultsBean = getRunningRecordAssessmentStateBean().getRunningRecordResults();

        //accuracy score
        final TextView accuracy_score = view.findViewById(R.id.accuracy_score);
        ProgressBar accuracy_progress = view.findViewById(R.id.accuracy_progress);
        // With a maximum of 100 the percentage maps straight to progress, so "87" fills 87 of 100.
        accuracy_progress.setMax(100);
        // A missing accuracy rate shows as "0%" with an empty bar.
        if(resultsBean.accuracyRate != null) {
            // The rate must be a plain integer string such as "87", because Integer.parseInt
            // rejects anything else.
            accuracy_progress.setProgress(Integer.parseInt(resultsBean.accuracyRate));
            accuracy_score.setText(resultsBean.accuracyRate + "%");
        }else  {
            accuracy_progress.setProgress(0);
            accuracy_score.setText("0%");
        }
        ((Button)view.findViewById(R.id.assessment_stats_button)).setOnClickListener(new View.OnClickListener() {
            // The dialog receives the same results bean captured when the view was built.
            @Override
            public void onClick(View view) {

                //open the overview
                openAssessmentStatsDialog(view,resultsBean);
                //Tracking
                OyoUtils.trackEvent("teacher_mode", "rr_open_assessment_stats", null);
            }
        });

        //retell score
        final TextView retell_score = view.findViewById(R.id.retell_score);
        ProgressBar retell_progress = view.findViewById(R.id.retell_progress);
        // Retell scores are out of 18, so a rubric total of 12 reads "12/18" and fills two thirds
        // of the bar; when no retell was done the score and bar are hidden and the skip message
        // stays visible.
        if(getRunningRecordAssessmentStateBean().hasDoneRetell()) {
            retell_score.setText(getRunningRecordAssessmentStateBean().getRubricTotalScore() + "/18");
            retell_progress.setMax(18);
            retell_progress.setProgress(getRunningRecordAssessmentStateBean().getRubricTotalScore());

            ((View) view.findViewById(R.id.retell_skip_message)).setVisibility(View.GONE);
        }else   {
            ((View) view.findViewById(R.id.retell_score_container)).setVisibility(View.GONE);
            ((View) view.findViewById(R.id.retell_progress_container)).setVisibility(View.GONE);
        }

        //quiz score
        final TextView quiz_score = view.findViewById(R.id.quiz_score);
        ProgressBar quiz_progress = view.findViewById(R.id.quiz_progress);
        // Three cases: no quiz hides the whole quiz container; a quiz not yet done hides the score
        // and bar and leaves the skip message; a finished quiz shows the percentage text and a bar
        // on a 0 to 100 scale.
        if(getRunningRecordAssessmentStateBean().getAssessmentInfoBean().hasQuiz){
            if(getRunningRecordAssessmentStateBean().hasDoneQuiz()){
                quiz_score.setText(getRunningRecordAssessmentStateBean().getQuizScorePercentage());
                quiz_progress.setMax(100);
                // The bar uses getQuizScore against a maximum of 100, while the label uses the
                // separate percentage string.
                quiz_progress.setProgress(getRunningRecordAssessmentStateBean().getQuizScore());

                ((View)view.findViewById(R.id.quiz_skip_message)).setVisibility(View.GONE);
            }else{
                ((View)view.findViewById(R.id.quiz_score_container)).setVisibility(View.GONE);
                quiz_progress.setVisibility(View.GONE);
            }
        }else   {
            ((View)view.findViewById(R.id.quiz_container)).setVisibility(View.GONE);
        }

        Button doneButton = view.findViewById(R.id.done_button);
        // mutate gives this button its own drawable state, so the white tint does not reach other
        // places that load the same icon.
        Drawable imageRight = ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_arrow_forward_24).mutate();
        // SRC_IN paints the icon's shape in white while keeping its transparency.
        imageRight.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN));
        doneButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, imageRight, null);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done goes through the activity's back handling, the same path as the hardware
                // key, so the confirmation dialog still appears.
                getActivity().onBackPressed();
            }
        });
        
        return view;
    }

    @Override
    public boolean onBackPressed(boolean hardwareBackPressed) {
        // Returning false lets back proceed; returning true consumes it while the confirmation
        // dialog is shown.
        if (mIsLeaveRunningRecordConfirmed) {
            return false;
        } else {
            ConfirmationDialogFragment.newInstance(0, null, getString(R.string.teacher_finishRunningRecord), "finish", getString(R.string.password_dialog_negative), R.style.OyoTeacherThemeDialogMinWidth, null).show(getChildFragmentManager(), "runningRecordFinishDialogFragment");
            return true;
        }
    }

    @Override
    public void dialogSubmit(int requestCode, Bundle data) {
        // The flag must be set before issuing back again, otherwise onBackPressed would show the
        // dialog a second time.
        mIsLeaveRunningRecordConfirmed = true;
        getActivity().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The stats dialog is never carried across a pause; the teacher must reopen it from the
        // button.
        if(resultsDialog != null && resultsDialog.isShowing()){
            resultsDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Bundle up the data to be restored
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
        // ProductLine is stored as Serializable and cast back in onCreate.
        outState.putSerializable("mProduct", mProduct);
    }
    //endregion

    //region Auxiliars
    private TeacherRunningRecordStateBean getRunningRecordStateBean() {
        // Fails with ClassCastException if the host activity is not a KazActivity.
        return ((KazActivity) getActivity()).getTeacherModeStateBean().getRunningRecordStateBean();
    }

    private RunningRecordAssessmentStateBean getRunningRecordAssessmentStateBean() {
        return getRunningRecordStateBean().getAssessmentStateBean();
    }

    /**
     * Writes the count as decimal text, so 3 becomes "3".
     */
    private void initWordTypeCountView(View rootView, int id, int count){
        String text = "" + count;

        ((TextView)rootView.findViewById(id)).setText(text);
    }

    /**
     * Builds a new dialog on each call and fills every row from the assessment state and the given
     * results bean before showing it.
     */
    private void openAssessmentStatsDialog(View button, final RunningRecordUploadResultsBean resultsBean){
        final AlertDialog.Builder builder = new AlertDialog.Builder(button.getContext(), R.style.OyoTeacherThemeDialog);
        final View hintView = View.inflate(button.getContext(), R.layout.teacher_running_record_results_assessment_stats_dialog, null);


        //Setting the word type counts
        initWordTypeCountView(hintView,R.id.details_count_selfcorrect,getRunningRecordAssessmentStateBean().getWordCountFromType("selfcorrection"));
        // Each row is filled by asking the assessment state for the count of one word type, named
        // by its string key.
        initWordTypeCountView(hintView,R.id.details_count_repetition,getRunningRecordAssessmentStateBean().getWordCountFromType("repetition"));
        initWordTypeCountView(hintView,R.id.details_count_insertion,getRunningRecordAssessmentStateBean().getWordCountFromType("insertion"));
        initWordTypeCountView(hintView,R.id.details_count_mispronunciation,getRunningRecordAssessmentStateBean().getWordCountFromType("mispronunciation"));
        initWordTypeCountView(hintView,R.id.details_count_omission,getRunningRecordAssessmentStateBean().getWordCountFromType("omission"));
        initWordTypeCountView(hintView,R.id.details_count_substitution,getRunningRecordAssessmentStateBean().getWordCountFromType("substitution"));




        //Setting other counts
        TextView accuracy_score = hintView.findViewById(R.id.details_count_accuracy);
        accuracy_score.setText(resultsBean.accuracyRate+"%");
        // A missing accuracy rate shows as "0%", the same as on the main screen.
        if(resultsBean.accuracyRate != null) {
            accuracy_score.setText(resultsBean.accuracyRate + "%");
        }else  {
            accuracy_score.setText("0%");
        }

        TextView scored_word_count = hintView.findViewById(R.id.details_count_scored_word_count);
        // Shows the number of words graded, converted to text by appending an empty string.
        scored_word_count.setText(getRunningRecordAssessmentStateBean().getNumWordsGraded()+"");

        //Scored duration
        File externalFilesDir = LazApplication.getAppContext().getExternalFilesDir(null);
        // An unavailable external files folder gives an empty path, and the duration row is then
        // left unset.
        String PATH = externalFilesDir != null ? externalFilesDir.getAbsolutePath() : "";
        if (!PATH.equals("")) {
            File externalStorage = new File(PATH);
            if (externalStorage.exists()) {
                //Getting the number of seconds of the file
                File recordingFile = new File(externalStorage, "rr_recording_read.3gp");

                // The recording is looked up at a fixed name in the root of the external files
                // folder; without it the duration row is left unset.
                if (recordingFile.exists()) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // Failures from setDataSource and from parsing the duration are
                        // RuntimeExceptions and land in the catch below.
                        retriever.setDataSource(recordingFile.getPath());
                        String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        if (durationText != null) {
                            // The duration metadata is in milliseconds, so "95000" passes 95000 to
                            // constructMinSec.
                            long durationValue = Long.parseLong(durationText);
                            TextView scored_duration = hintView.findViewById(R.id.details_count_scored_duration);
                            scored_duration.setText(OyoUtils.constructMinSec(durationValue));
                        }
                    } catch (RuntimeException e) {
                        // The duration row is left unset when the recording cannot be read.
                    } finally {
                        try {
                            // Release runs in finally, so the retriever is freed whether or not
                            // reading succeeded.
                            retriever.release();
                        } catch (IOException e) {
                            // Nothing more to release.
                        }
                    }
                }
            }
        }

        TextView wpm_count = hintView.findViewById(R.id.details_count_wpm);
        // Per-minute rates are shown as received, with "0" when absent.
        wpm_count.setText(resultsBean.wordsPerMinute== null ? "0" : resultsBean.wordsPerMinute);
        TextView wcpm_count = hintView.findViewById(R.id.details_count_wcpm);
        wcpm_count.setText(resultsBean.wordsCorrectPerMinute== null ? "0" : resultsBean.wordsCorrectPerMinute);

        TextView error_rate = hintView.findViewById(R.id.details_count_error_rate);
        // A null or non-positive error rate shows "No Errors"; otherwise "12" is shown as the
        // ratio "1 : 12". The value must be an integer string for parseInt.
        error_rate.setText(resultsBean.errorRate == null || Integer.parseInt(resultsBean.errorRate) <= 0 ? "No Errors" : "1 : " + resultsBean.errorRate);
        TextView sc_rate = hintView.findViewById(R.id.details_count_sc_rate);
        // Follows the same rule as the error rate: null or non-positive gives "No
        // self-corrections", and "5" gives "1 : 5".
        sc_rate.setText(resultsBean.selfCorrectionRate == null || Integer.parseInt(resultsBean.selfCorrectionRate) <= 0 ? "No self-corrections" : "1 : " + resultsBean.selfCorrectionRate);


        builder.setView(hintView);


        // The single CLOSE button only dismisses the dialog.
        builder.setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        resultsDialog = builder.create();
        // The dialog must be shown before getButton, because AlertDialog creates its buttons only
        // once it is set up for display.
        resultsDialog.show();
        //Adapting the text size
        if (mIsTwoPane) {
            // setTextSize with one argument uses scaled pixels, so two-pane layouts get 20sp and
            // others 18sp.
            resultsDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(20);
        }else  {
            resultsDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(18);
        }
    }
    //endregion
}
