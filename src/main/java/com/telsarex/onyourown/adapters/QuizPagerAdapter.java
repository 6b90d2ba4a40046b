/*
 * Feeds a ViewPager one QuizQuestionFragment per page, passing the matching question bean, or null
 * for positions past the question list, such as the score page at index mQuestions.size(). The
 * count can change later through setCount. A sparse map of weak references, filled in
 * instantiateItem and emptied in destroyItem, tracks the live fragments. The other methods use
 * that map to push answer resets, scrolling, score display and sound button state into fragments
 * that exist, and they do nothing for pages not currently held.
 */
package com.telsarex.onyourown.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.activityfragments.QuizFragment;
import com.telsarex.onyourown.activityfragments.QuizQuestionFragment;
import com.telsarex.onyourown.beans.QuestionBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class QuizPagerAdapter extends FragmentPagerAdapter {
    private QuizFragment mQuizFragment;
    private List<QuestionBean> mQuestions;
    private int mCount;
    private SparseArray<WeakReference<QuizQuestionFragment>> mQuestionFragments = new SparseArray<WeakReference<QuizQuestionFragment>>();

    public QuizPagerAdapter(QuizFragment fragment, List<QuestionBean> questions, int count) {
        super(fragment.getFragmentManager());
        mQuizFragment = fragment;
        mQuestions = questions;
        mCount = count;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    /**
     * notifyDataSetChanged is called only when the count really changes, so repeated calls with
     * the same value do not refresh the pager.
     */
    public void setCount(int count) {
        if (mCount != count) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        QuestionBean quest = null;
        // With 5 questions and a count of 6, position 5 gets a null question; that is the index
        // updateScore and hideScore look up.
        if(position < mQuestions.size()) quest = mQuestions.get(position);
        return QuizQuestionFragment.newInstance(mQuizFragment, position, quest);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mQuestionFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        QuizQuestionFragment fragment = (QuizQuestionFragment) super.instantiateItem(container, position);
        mQuestionFragments.put(position, new WeakReference<QuizQuestionFragment>(fragment));
        // A new or reattached page shows its sound button as stopped unless its position is the
        // quiz's playingQuestionNum, so a page rebuilt during playback still shows it as playing.
        updateSoundButton(position, mQuizFragment.playingSoundButtonTag, !(position == mQuizFragment.playingQuestionNum));

        return fragment;
    }

    public void updateQuestionFragmentAnswers() {
        // Walks every tracked page in key order and skips references whose fragment has been
        // collected.
        for(int i = 0; i < mQuestionFragments.size(); i++) {
            WeakReference<QuizQuestionFragment> ref = mQuestionFragments.valueAt(i);
            if (ref != null) {
                QuizQuestionFragment fragment = ref.get();
                if (fragment != null) fragment.resetAnswerButtons();
            }
        }
    }

    public void awakenScrollbar(int position) {
        WeakReference<QuizQuestionFragment> ref = mQuestionFragments.get(position);
        if (ref != null) {
            QuizQuestionFragment fragment = ref.get();
            if (fragment != null) {
                View f = fragment.getView();
                if (f != null) {
                    ScrollView sv = f.findViewById(R.id.quizscroll);
                    // Moving one pixel and back changes the scroll position, which in
                    // View.scrollTo wakes the scrollbars, while leaving the view at the top.
                    sv.scrollTo(0, 1);
                    sv.scrollTo(0, 0);
                }
            }
        }
    }

    public void updateScore() {
        WeakReference<QuizQuestionFragment> ref = mQuestionFragments.get(mQuestions.size());
        if (ref != null) {
            QuizQuestionFragment fragment = ref.get();
            if (fragment != null) fragment.showScore(null);
        }
    }

    public void hideScore() {
        WeakReference<QuizQuestionFragment> ref = mQuestionFragments.get(mQuestions.size());
        if (ref != null) {
            QuizQuestionFragment fragment = ref.get();
            if (fragment != null) fragment.hideScore();
        }
    }

    public void updateSoundButton(int position, String tag, boolean isStopped) {
        WeakReference<QuizQuestionFragment> ref = mQuestionFragments.get(position);
        if (ref != null) {
            QuizQuestionFragment fragment = ref.get();
            if (fragment != null) fragment.activateSoundButton(tag, isStopped, null);
        }
    }
}
