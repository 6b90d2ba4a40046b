/*
 * Screen where a teacher picks a passage for a running record. It lists the reading levels held in
 * the activity's teacher-mode state, scrolls to the starting level on first creation, and receives
 * passage taps through PassageSelectedInterface. A tap resets the assessment state and requests
 * benchmark data for the passage. startRunningRecord then seeds that assessment state with the
 * received info, default rubric scores and blank quiz answers, and swaps in
 * RunningRecordWrapperFragment on the back stack. The host activity must be a KazActivity, since
 * every state access casts to it.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.QuestionChoiceBean;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;

import java.util.ArrayList;

public class RunningRecordPassageSelectionFragment extends LazBaseFragment implements AnalyticsTrackable, TeacherModeInterfaces.PassageSelectedInterface {
    /**
     * Restored from saved state after recreation, otherwise taken from the "isTwoPane" argument.
     * It is passed on to the wrapper fragment.
     */
    private boolean mIsTwoPane = false;
    private RecyclerView passageRecyclerView;
    /**
     * Always read from the arguments and never from saved state; arguments are kept across
     * recreation.
     */
    private String startingReadingLevel;

    /**
     * onCreate reads "isTwoPane" and "startingReadingLevel" from these args, so args must not be
     * null.
     */
    public static RunningRecordPassageSelectionFragment newInstance(Bundle args) {
        RunningRecordPassageSelectionFragment fragment = new RunningRecordPassageSelectionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public RunningRecordPassageSelectionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over arguments, so a recreated fragment uses the value
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
        } else {
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
        }

        startingReadingLevel = getArguments().getString("startingReadingLevel");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_passage_selection, container, false);

        View topFrame = rootView.findViewById(R.id.passage_top_frame);
        ViewCompat.setElevation(topFrame, 5.0f);

        passageRecyclerView = (RecyclerView) rootView.findViewById(R.id.passage_recycler_view);
        passageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The passage levels come from the activity's state, not from the fragment's arguments.
        passageRecyclerView.setAdapter(new RunningRecordPassageAdapter(this, getPassageListBean().passageLevels, startingReadingLevel));
        passageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (savedInstanceState == null) {
            // scroll to the starting level only on first creation
            for (int i = 0; i < getPassageListBean().passageLevels.size(); i++) {
                // Linear search by level name. The first match is scrolled to by its index in
                // passageLevels; if no level matches, the list stays at the top.
                if (getPassageListBean().passageLevels.get(i).passageLevel.levelName.equals(startingReadingLevel)) {
                    passageRecyclerView.scrollToPosition(i);
                    break;
                }
            }
        }

        return rootView;
    }

    /**
     * Sets the action bar title once the activity exists, because the title is set through the
     * KazActivity cast.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((KazActivity)getActivity()).setActionBarTitle(buildActionBarTitle(), null, false, 2131427970);
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        // Each time the screen returns to the foreground, the adapter's selection is cleared.
        super.onResume();

        ((RunningRecordPassageAdapter)passageRecyclerView.getAdapter()).clearSelectedPassage();
    }

    /** {@inheritDoc} */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("mIsTwoPane", mIsTwoPane);
    }

    /**
     * Replaces any earlier assessment state with a fresh bean before the request, so later steps
     * start from an empty state. The path has three _TOKEN_ placeholders, and the array passes the
     * book id, benchmark type and text type in that same order. RunningRecordContentRunnable is
     * built with this fragment.
     */
    @Override
    public void onPassageSelected(RunningRecordPassageListItemBean passageBean) {
        ((KazActivity)getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().setAssessmentStateBean(new RunningRecordAssessmentStateBean());
        WebUtils.makeRequest(
                RunningRecordAssessmentInfoBean.class,
                this,
                "/main/TeacherMobileRequestService/action/get_benchmark_data/kids_book_id/_TOKEN_/benchmark_type/_TOKEN_/text_type/_TOKEN_",
                true,
                false,
                "Updating Running Record Info",
                new TeacherModeUtils.RunningRecordContentRunnable(this),
                new String[]{passageBean.bookId, passageBean.benchmarkType, passageBean.type}
        );
    }

    /**
     * Needs the assessment state bean created in onPassageSelected, because every step writes into
     * getAssessmentStateBean. It stores the info bean and clears word type mappings, then seeds
     * scores and answers before opening the wrapper.
     */
    public void startRunningRecord(RunningRecordAssessmentInfoBean runningRecordAssessmentInfoBean) {
        ((KazActivity)getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().getAssessmentStateBean().setAssessmentInfoBean(runningRecordAssessmentInfoBean);
        ((KazActivity)getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().getAssessmentStateBean().clearWordTypeMappings();

        // set default scores
        int numCategories = runningRecordAssessmentInfoBean.rubricInfoBean.categoryList.size();
        // One -1 per rubric category, so 4 categories give [-1, -1, -1, -1].
        ArrayList<Integer> rubricCategoryScores = new ArrayList<>();
        for (int i = 0; i < numCategories; i++) {
            rubricCategoryScores.add(-1);
        }
        ((KazActivity)getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().getAssessmentStateBean().setRubricCategoryScores(rubricCategoryScores);

        // Quiz answers are set only when the passage has a quiz; otherwise the fresh state bean's
        // answers are left untouched.
        if (runningRecordAssessmentInfoBean.hasQuiz) {
            int numQuestions = runningRecordAssessmentInfoBean.quizQuestions.size();
            ArrayList<QuestionChoiceBean> quizAnswers = new ArrayList<>();
            for (int i = 0; i < numQuestions; i++) {
                // One empty QuestionChoiceBean per question, so answer index i lines up with
                // question i.
                quizAnswers.add(new QuestionChoiceBean());
            }
            ((KazActivity) getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().getAssessmentStateBean().setQuizAnswers(quizAnswers);
        }

        // clean out old running record recordings
        RunningRecordUtils.cleanupRunningRecordRecordings();

        // Arguments for the wrapper: the two-pane flag carried over from this screen, and
        // isNewRunningRecord set to true.
        Bundle args = new Bundle();
        args.putBoolean("isTwoPane", mIsTwoPane);
        args.putBoolean("isNewRunningRecord", true);
        RunningRecordWrapperFragment runningRecordWrapperFragment = RunningRecordWrapperFragment.newInstance(args);
        // Hands this fragment's back-stack state for the next pop on to the wrapper.
        runningRecordWrapperFragment.setBackStackStateForNextPop(getBackStackStateForNextPop());

        // Begin the transaction with an open transition, replace the content and
        // add it to the back stack so the user can navigate back
        getFragmentManager().beginTransaction()
                .setTransition(4097)
                .replace(R.id.content_frame, runningRecordWrapperFragment, RunningRecordWrapperFragment.FRAGMENT_TAG)
                .addToBackStack(RunningRecordWrapperFragment.FRAGMENT_TAG)
                .commit();
    }


    /**
     * Looked up through the activity on every call, so it reflects the current teacher-mode state
     * and requires the fragment to be attached.
     */
    private RunningRecordPassageListBean getPassageListBean()
    {
        return ((KazActivity)getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().getPassageListBean();
    }


    public String buildActionBarTitle()
    {
        return "Passage Selection";
    }


}
