/*
 * Supplies the quiz pager's pages, each a vertical list inside a ScrollView built in code.
 * Positions below the question count show a question with one inflated row per choice, and any
 * position at or past it shows only the done title. Selection state lives in QuizFragment: a row
 * tap hands the pick to selectAnswer and rebinds the page to read it back. Bound holders are
 * remembered per position so awakenScrollbar can reach a page on screen.
 */
package com.telsarex.onyourown._legacy.quiz;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.QuestionBean;
import com.telsarex.onyourown._legacy.beans.QuestionChoiceBean;
import com.telsarex.onyourown.databinding.LegacyQuizAnswerBinding;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The quiz's pages for its ViewPager2: one a question (its text and its choices, the picked one
 * selected; a tap picks through QuizFragment.selectAnswer), then the done page, which the quiz
 * appends once everything is answered and scores when it is reached.
 */
public class QuizPagerAdapter extends RecyclerView.Adapter<QuizPagerAdapter.PageHolder> {
    private final QuizFragment mQuizFragment;
    private final List<QuestionBean> mQuestions;
    /**
     * Positions from mQuestions.size() up to this count are done pages.
     */
    private int mCount;
    /**
     * Weak references let recycled holders be collected. A holder may also be rebound to another
     * position, so readers must check its position field.
     */
    private final SparseArray<WeakReference<PageHolder>> mHolders = new SparseArray<WeakReference<PageHolder>>();

    public QuizPagerAdapter(QuizFragment fragment, List<QuestionBean> questions, int count) {
        mQuizFragment = fragment;
        mQuestions = questions;
        mCount = count;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    public void setCount(int count) {
        if (mCount != count) {
            mCount = count;
            // Every page is rebound, but only when the count really changes, so repeating the same
            // count costs nothing.
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ScrollView scroll = new ScrollView(parent.getContext());
        scroll.setId(R.id.quizscroll);
        scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final LinearLayout page = new LinearLayout(parent.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PageHolder(scroll, page);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        holder.position = position;
        mHolders.put(position, new WeakReference<PageHolder>(holder));
        holder.bind();
    }

    /** Scrolls a page by a pixel and back, so its scroll bar shows that there is more below. */
    public void awakenScrollbar(int position) {
        final WeakReference<PageHolder> ref = mHolders.get(position);
        final PageHolder holder = ref == null ? null : ref.get();
        // The position check skips a holder that has since been rebound to another page. A page
        // that is not bound does nothing.
        if (holder != null && holder.position == position) {
            holder.scroll.scrollTo(0, 1);
            holder.scroll.scrollTo(0, 0);
        }
    }

    class PageHolder extends RecyclerView.ViewHolder {
        final ScrollView scroll;
        final LinearLayout page;
        int position;

        PageHolder(ScrollView scroll, LinearLayout page) {
            super(scroll);
            this.scroll = scroll;
            this.page = page;
        }

        void bind() {
            // A recycled holder still has the previous page's rows, so they are cleared before
            // building.
            page.removeAllViews();
            final LayoutInflater inflater = LayoutInflater.from(page.getContext());
            final TextView title = new TextView(page.getContext());
            title.setTextSize(22);
            page.addView(title);
            if (position >= mQuestions.size()) {
                title.setText(R.string.quiz_done_button);
                return;
            }
            final QuestionBean question = mQuestions.get(position);
            title.setText(question.question);
            if (question.choices == null) {
                return;
            }
            for (int i = 0; i < question.choices.size(); i++) {
                final QuestionChoiceBean choice = question.choices.get(i);
                final LegacyQuizAnswerBinding answer = LegacyQuizAnswerBinding.inflate(inflater, page, false);
                final int choiceIndex = i;
                final boolean selected = mQuizFragment.isSelected(position, i);
                answer.answerText.setText(choice.answer);
                // The letter is counted from 'A' by index, so the third choice (i = 2) shows C.
                // The false argument leaves the letter without an outline.
                answer.choiceButton.setText(String.valueOf((char) ('A' + i)), false);
                answer.choiceButton.setSelected(selected);
                answer.answerSound.setVisibility(View.GONE);
                // The marker shows only on the picked choice, and only once isLockedAnswer reports
                // the question locked.
                answer.correctAnswerMarker.setVisibility(selected && mQuizFragment.isLockedAnswer(position) ? View.VISIBLE : View.GONE);
                answer.answerPage.setSelected(selected);
                answer.answerPage.setContentDescription(choice.answer + (selected ? ", selected" : ""));
                // The lambda reads the holder's position field at tap time, so a recycled holder
                // acts on the page it currently shows. bind() then redraws this page alone from
                // the fragment's new state.
                answer.answerPage.setOnClickListener(v -> {
                    mQuizFragment.selectAnswer(position, choiceIndex);
                    bind();
                });
                page.addView(answer.getRoot());
            }
        }
    }
}
