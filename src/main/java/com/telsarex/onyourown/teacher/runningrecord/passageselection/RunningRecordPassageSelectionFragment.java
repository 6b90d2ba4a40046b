/*
 * Runs the screen where a teacher picks a running-record passage. It reads the list of levels from
 * the activity's shared teacher-mode state, shows it through RunningRecordPassageAdapter, and on
 * first creation scrolls to the level matching startingReadingLevel. Picking a passage installs a
 * new assessment state and sends a benchmark-data request built from that passage.
 * startRunningRecord takes the loaded RunningRecordAssessmentInfoBean, fills the assessment state
 * with default scores and empty quiz answers, and then replaces this screen with
 * RunningRecordWrapperFragment on the back stack.
 */
package com.telsarex.onyourown.teacher.runningrecord.passageselection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.QuestionChoiceBean;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.ProductLine;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordUtils;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordWrapperFragment;
import com.telsarex.onyourown.teacher.runningrecord.assessment.RunningRecordAssessmentInfoBean;
import com.telsarex.onyourown.teacher.runningrecord.assessment.RunningRecordAssessmentStateBean;

import java.util.ArrayList;

public class RunningRecordPassageSelectionFragment extends LazBaseFragment implements TeacherModeInterfaces.PassageSelectedInterface, AnalyticsTrackable {
    private boolean mIsTwoPane;
    private ProductLine mProduct;
    private RecyclerView passageRecyclerView;
    private String startingReadingLevel;

    /**
     * The arguments should carry isTwoPane, product and startingReadingLevel, which onCreate
     * reads.
     */
    public static RunningRecordPassageSelectionFragment newInstance(Bundle arguments) {
        RunningRecordPassageSelectionFragment fragment = new RunningRecordPassageSelectionFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments for the two-pane flag and the product. The
        // starting level is always read from the arguments, which the framework keeps across
        // recreation.
        if (savedInstanceState != null) {
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
            mProduct = (ProductLine) savedInstanceState.getSerializable("mProduct");
        } else {
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
            mProduct = (ProductLine) getArguments().getSerializable("product");
        }
        startingReadingLevel = getArguments().getString("startingReadingLevel");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.teacher_running_record_passage_selection_fragment, container, false);

        // set the view shadow elevation according to API
        View header = view.findViewById(R.id.passage_list_header);
        ViewCompat.setElevation(header, 5);

        passageRecyclerView = view.findViewById(R.id.passage_list);
        passageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given the passageLevels list held in the shared state, the same list used
        // for the scroll search below.
        passageRecyclerView.setAdapter(new RunningRecordPassageAdapter(this, getPassageListBean().passageLevels, startingReadingLevel));
        passageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // on first creation, scroll to the starting reading level
        if (savedInstanceState == null) {
            // Searches the levels by exact name, and the first match wins. The index is also the
            // outer adapter position because both use the same list. If no level matches, the list
            // stays at the top.
            for (int ii = 0; ii < getPassageListBean().passageLevels.size(); ii++) {
                if (getPassageListBean().passageLevels.get(ii).passageLevel.levelName.equals(startingReadingLevel)) {
                    passageRecyclerView.scrollToPosition(ii);
                    break;
                }
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((KazActivity)getActivity()).setActionBarTitle(buildActionBarTitle(), null, false, R.id.nav_none);
    }

    @Override
    public void onResume() {
        // On every resume, clearSelectedPassage rebinds all level rows, rebuilding their inner
        // adapters.
        super.onResume();

        ((RunningRecordPassageAdapter)passageRecyclerView.getAdapter()).clearSelectedPassage();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads from savedInstanceState.
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
        outState.putSerializable("mProduct", mProduct);
    }

    @Override
    public void onPassageSelected(final RunningRecordPassageListItemBean passage) {
        ((KazActivity)getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().setAssessmentStateBean(new RunningRecordAssessmentStateBean());
        // A fresh RunningRecordAssessmentStateBean is installed first, so startRunningRecord fills
        // a new object rather than one left from an earlier passage. The array below supplies
        // bookId, benchmarkType and type in the same order as the kids_book_id, benchmark_type and
        // text_type segments of this path.
        String url = "/main/TeacherMobileRequestService/action/get_benchmark_data/kids_book_id/_TOKEN_/benchmark_type/_TOKEN_/text_type/_TOKEN_";
        WebUtils.makeRequest(RunningRecordAssessmentInfoBean.class, this,
                url, true, false, "Updating Running Record Info", new TeacherModeUtils.RunningRecordContentRunnable(this),
                new String[]{passage.bookId, passage.benchmarkType, passage.type});
    }

    /**
     * Writes into the assessment state bean installed by onPassageSelected. The activity must
     * still be a KazActivity when this runs.
     */
    public void startRunningRecord(RunningRecordAssessmentInfoBean assessmentInfo) {
        ((KazActivity)getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().getAssessmentStateBean().setAssessmentInfoBean(assessmentInfo);
        ((KazActivity)getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().getAssessmentStateBean().clearWordTypeMappings();
        // setup the empty list with default values
        int numCategories = assessmentInfo.rubricInfoBean.categoryList.size();
        // Puts one -1 in the list for each rubric category, so 4 categories give [-1, -1, -1, -1],
        // matching the category list index for index.
        ArrayList<Integer> defaultCategoryValues = new ArrayList<>();
        for (int ii = 0; ii < numCategories; ii++) {
            defaultCategoryValues.add(-1);
        }
        ((KazActivity)getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().getAssessmentStateBean().setRubricCategoryScores(defaultCategoryValues);

        // Quiz answers are filled only when the passage has a quiz. Each question gets one empty
        // QuestionChoiceBean, so answer index i matches question index i.
        if (assessmentInfo.hasQuiz) {
            // setup the quiz answers list with default
            int numQuestions = assessmentInfo.quizQuestions.size();
            ArrayList<QuestionChoiceBean> questionChoices = new ArrayList<>();
            for (int ii = 0; ii < numQuestions; ii++) {
                questionChoices.add(new QuestionChoiceBean());
            }
            ((KazActivity) getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().getAssessmentStateBean().setQuizAnswers(questionChoices);
        }

        RunningRecordUtils.cleanupRunningRecordRecordings();

        // Uses the same argument keys this fragment reads ("isTwoPane", "product"), and adds
        // isNewRunningRecord set to true.
        Bundle passageSelectionArgs = new Bundle();
        passageSelectionArgs.putBoolean("isTwoPane", mIsTwoPane);
        passageSelectionArgs.putBoolean("isNewRunningRecord", true);
        passageSelectionArgs.putSerializable("product", mProduct);
        LazBaseFragment fragment = RunningRecordWrapperFragment.newInstance(passageSelectionArgs);
        fragment.setBackStackStateForNextPop(getBackStackStateForNextPop());
        // Replaces this fragment and adds the transaction to the back stack under the wrapper's
        // tag, so popping the stack brings this selection screen back.
        getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.teachermode_fragment_container, fragment, RunningRecordWrapperFragment.FRAGMENT_TAG).addToBackStack(RunningRecordWrapperFragment.FRAGMENT_TAG).commit();
    }

    /**
     * Reads the shared state again on each call, with no cached copy. The fragment must be
     * attached, because getActivity() is cast to KazActivity.
     */
    private RunningRecordPassageListBean getPassageListBean() {
        return ((KazActivity)getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().getPassageListBean();
    }

    public String buildActionBarTitle() {
        return "Passage Selection";
    }
}
