/*
 * Carries a scored quiz's state (answers, pages to change, locked pages and typed responses) from
 * newInstance through the arguments Bundle into fields in onCreate. When the view is tapped, it
 * hands that state unchanged to QuizFragment. The fragment must be made with newInstance, since
 * onCreate reads its arguments with requireArguments. The quiz then replaces this fragment in the
 * root fragment holder.
 */
package com.telsarex.onyourown.student.activitydone;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.quiz.QuizFragment;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Shown before a scored quiz is reopened from the activity-done page: tells the student to change
 * the answers marked wrong. A tap opens the quiz with its earlier answers, on the first question
 * whose answer needs to change.
 */
public class ActivityDoneQuizInstructionFragment extends LazBaseFragment {

    private SparseIntArray mAnswers;
    /**
     * Page indexes whose answers must change; the lowest one picks the page the quiz opens on.
     */
    private HashSet<Integer> mAnswerNeedsToChange;
    private HashSet<Integer> mAnswersLocked;
    private SparseArray<String> mConstructedResponseTexts;
    private String mBookTitle;
    private LevelMetaDataBean mLevelMetaDataBean;

    /**
     * The sparse arrays go into the arguments as HashMaps (a Bundle cannot hold them), as
     * QuizFragment stores them.
     */
    public static ActivityDoneQuizInstructionFragment newInstance(SparseIntArray answers, HashSet<Integer> answerNeedsToChange,
                                                                  HashSet<Integer> answersLocked, SparseArray<String> constructedResponseTexts,
                                                                  String bookTitle, LevelMetaDataBean levelMetaDataBean) {
        ActivityDoneQuizInstructionFragment fragment = new ActivityDoneQuizInstructionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("answers", OyoUtils.sparseToMap(answers));
        // HashSets are Serializable as they are. onCreate casts every value back unchecked, hence
        // the suppressed warning there.
        bundle.putSerializable("answerNeedsToChange", answerNeedsToChange);
        bundle.putSerializable("answersLocked", answersLocked);
        bundle.putSerializable("constructedResponseTexts", OyoUtils.sparseToMap(constructedResponseTexts));
        bundle.putString("bookTitle", bookTitle);
        bundle.putParcelable("levelMetaDataBean", levelMetaDataBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        // Keys and types must match those newInstance writes, or a cast fails or a null comes
        // back.
        mAnswers = OyoUtils.mapToSparse((HashMap<Integer, Integer>) args.getSerializable("answers"));
        mAnswerNeedsToChange = (HashSet<Integer>) args.getSerializable("answerNeedsToChange");
        mAnswersLocked = (HashSet<Integer>) args.getSerializable("answersLocked");
        mConstructedResponseTexts = OyoUtils.mapToSparseString((HashMap<Integer, String>) args.getSerializable("constructedResponseTexts"));
        mBookTitle = args.getString("bookTitle");
        mLevelMetaDataBean = args.getParcelable("levelMetaDataBean");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_done_quiz_instruction_fragment, container, false);
        // The whole layout is the tap target.
        view.setOnClickListener(v -> openQuiz());
        return view;
    }

    @Override
    public void updateTitle() {
        // Outside a KazActivity the title is left as it is.
        if (getActivity() instanceof KazActivity) {
            ((KazActivity) getActivity()).setActionBarTitle(mBookTitle, null, false, com.telsarex.lazlibrary.R.id.nav_none);
        }
    }

    private void openQuiz() {
        KazActivity activity = (KazActivity) getActivity();
        // A tap after the fragment is detached does nothing.
        if (activity == null) return;
        // With no pages to change, the quiz opens at page 0. Otherwise it opens at the lowest
        // index, so {4, 2, 7} opens at 2; MAX_VALUE only seeds the search.
        int startIndex = 0;
        if (mAnswerNeedsToChange != null && !mAnswerNeedsToChange.isEmpty()) {
            startIndex = Integer.MAX_VALUE;
            for (int pageIndex : mAnswerNeedsToChange) startIndex = Math.min(startIndex, pageIndex);
        }
        LazBaseFragment quizFragment = QuizFragment.newInstance(mLevelMetaDataBean, startIndex, mAnswers, mAnswerNeedsToChange, mAnswersLocked, mConstructedResponseTexts);
        // The quiz takes over this fragment's back-stack state, since the replace below adds no
        // back-stack entry of its own.
        quizFragment.setBackStackStateForNextPop(getBackStackStateForNextPop());
        FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
        // Fades both on entering and on popping back.
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.root_fragment_holder, quizFragment);
        transaction.commit();
    }
}
