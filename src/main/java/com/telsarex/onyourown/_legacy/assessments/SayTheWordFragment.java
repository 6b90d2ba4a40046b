/*
 * Runs the say-the-word assessment screen. It builds a plain layout in code, a line of text above
 * an empty frame, and puts an assessment recorder fragment in that frame. The AssessmentBean given
 * to newInstance travels in the arguments and supplies the text and the ids the recorder needs.
 * When the recorder reports an upload, the fragment hands the recording's reward to the shared
 * reward handling and then swaps the whole screen for the reward page. The view model is created
 * in onCreate, before onViewCreated sets the callback that uses it.
 */
package com.telsarex.onyourown._legacy.assessments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity;
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData;
import com.telsarex.onyourown.student.KazStudentBaseFragmentExtKt;
import com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentRecorderFragment;
import com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentType;
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment;

import dagger.hilt.android.AndroidEntryPoint;
import com.telsarex.onyourown._legacy.beans.AssessmentBean;
import com.telsarex.onyourown.core.beans.StudentBean;

/**
 * Say the word: the assessment's words are read into the recorder from the start
 * (AssessmentType.SAY_THE_WORD); its upload leads to the reward page.
 */
@AndroidEntryPoint
public class SayTheWordFragment extends Hilt_SayTheWordFragment {
    /**
     * Created in onCreate and used only inside the upload callback, so it exists before any upload
     * can be reported.
     */
    private SayTheWordViewModel viewModel;

    /**
     * The bean goes into the arguments rather than a field, so a fragment the system recreates
     * still finds it; bean() reads it back by the same key.
     */
    public static LazBaseFragment newInstance(AssessmentBean assessmentBean) {
        final SayTheWordFragment fragment = new SayTheWordFragment();
        final Bundle args = new Bundle();
        args.putParcelable("assessmentBean", assessmentBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null when the fragment has no arguments; every caller then falls back to an empty string.
     */
    private AssessmentBean bean() {
        return getArguments() == null ? null : getArguments().getParcelable("assessmentBean");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ViewModelProvider scoped to this fragment returns the same instance after a
        // configuration change, so a rotation keeps the view model.
        viewModel = new ViewModelProvider(this).get(SayTheWordViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView instruction = new TextView(inflater.getContext());
        // setTextSize with one argument takes scaled pixels, so 22 follows the user's font size
        // setting.
        instruction.setTextSize(22);
        // Shows the bean's assessmentType as it stands, or nothing when there is no bean.
        instruction.setText(bean() == null ? "" : bean().assessmentType);
        root.addView(instruction);
        final FrameLayout recorder = new FrameLayout(inflater.getContext());
        // The frame must carry this id before onViewCreated runs, since the child transaction and
        // findFragmentById both address the recorder by it.
        recorder.setId(R.id.recorder_fragment_container);
        root.addView(recorder);
        return root;
    }

    /**
     * Ignores the student and always sets the same say-the-word title with the same fixed
     * arguments.
     */
    @Override
    public void updateTitle(final StudentBean mStudent) {
        ((KazActivity) getActivity()).setActionBarTitle(getString(R.string.saytheword_assessment), null, false, com.telsarex.lazlibrary.R.id.nav_none);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager has already restored the recorder into the
        // frame, so it is looked up first; adding one every time would stack two recorders.
        AssessmentRecorderFragment recorderFragment = (AssessmentRecorderFragment) getChildFragmentManager().findFragmentById(R.id.recorder_fragment_container);
        if (recorderFragment == null) {
            // A missing bean gives empty ids here rather than null.
            recorderFragment = AssessmentRecorderFragment.Companion.newInstance(AssessmentType.SAY_THE_WORD, bean() == null ? "" : bean().resourceDeploymentIdQuiz, bean() == null ? "" : bean().assignmentId);
            getChildFragmentManager().beginTransaction().replace(R.id.recorder_fragment_container, recorderFragment).commit();
        }
        // The callback is set on the recorder whether it was found or just made, each time the
        // view is created.
        recorderFragment.setUploadResponseCallback((recording, done) -> {
            // The reward goes to the shared handling first, with NONE as the activity type and the
            // current student; the page data below builds its own reward by calling the use case
            // again.
            KazStudentBaseFragmentExtKt.handleActivityRewardResponse(this, viewModel.createActivityReward(recording), ResourceActivity.ActivityType.NONE, null, null, getStudent(), null, null);
            goToRewardPage(viewModel.createRewardPageData(recording));
            // The callback is a Kotlin function type returning Unit, so the Java lambda must
            // return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Does nothing when the fragment is no longer attached, since getActivity is then null.
     */
    private void goToRewardPage(RewardPageData rewardPageData) {
        final KazActivity kazActivity = (KazActivity) getActivity();
        if (kazActivity != null) {
            // runOnUiThread runs the block at once when already on the main thread and posts it
            // there otherwise; executePendingTransactions must be called on the main thread.
            kazActivity.runOnUiThread(() -> {
                final LazBaseFragment rewardPageFragment = RewardPageFragment.Companion.newInstance(rewardPageData, null);
                // The reward page takes over this fragment's back-stack state for its next pop.
                rewardPageFragment.setBackStackStateForNextPop(getBackStackStateForNextPop());
                // Flushes transactions already queued on the root manager, so the replace below
                // acts on the screen as it then stands.
                kazActivity.getRootFragmentManager().executePendingTransactions();
                final FragmentTransaction transaction = kazActivity.getRootFragmentManager().beginTransaction();
                transaction.setReorderingAllowed(false);
                transaction.replace(R.id.root_fragment_holder, rewardPageFragment);
                // Records the replace on the back stack, so popping it brings this screen back.
                transaction.addToBackStack(null);
                transaction.commit();
            });
        }
    }
}
