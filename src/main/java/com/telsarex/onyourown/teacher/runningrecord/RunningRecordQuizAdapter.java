/*
 * Shows a list of quiz questions, each with a number, a skill line, rendered question text and one
 * radio button per answer choice, labelled A, B, C and so on. Question and choice HTML are passed
 * to the callback for rendering, and a tapped choice is reported back to it with the question's
 * position. When not editable, touches are swallowed and a column of icons beside the choices
 * marks each correct choice with a check and a wrongly chosen one with a cross. The chosen answer
 * for each question is read from a second list that lines up with the question list by position.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.QuestionBean;
import com.telsarex.onyourown._legacy.beans.QuestionChoiceBean;
import com.telsarex.onyourown._legacy.beans.QuestionImageBean;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RunningRecordQuizAdapter extends RecyclerView.Adapter<RunningRecordQuizAdapter.QuestionViewHolder> {

    /**
     * One row per question; the adapter position is the index into this list.
     */
    private ArrayList<QuestionBean> questionBeanList;
    /**
     * Chosen answers, indexed by question position. There must be an entry at every question
     * position, because binding reads its answerId for each choice.
     */
    private List<QuestionChoiceBean> answerList;
    private RunningRecordQuizCallback quizCallback;
    /**
     * Only affects choice text size: 20 in two-pane mode, 18 otherwise.
     */
    private boolean isTwoPane;
    /**
     * When false, choices cannot be changed and result icons are shown. When true, the icon column
     * is hidden.
     */
    private boolean isEditable;

    /**
     * The implementer stores the selected choice per question and fills a TextView from HTML that
     * may contain image references.
     */
    interface RunningRecordQuizCallback {
        void onAnswerSelected(int qPosition, QuestionChoiceBean questionChoiceBean);
        void initTextViewWithImages(TextView textView, String html, Map<String, QuestionImageBean> images);
    }

    RunningRecordQuizAdapter(ArrayList<QuestionBean> questionBeanList, List<QuestionChoiceBean> answerList,
                             RunningRecordQuizCallback quizCallback, boolean isTwoPane, boolean isEditable) {
        this.questionBeanList = questionBeanList;
        this.answerList = answerList;
        this.quizCallback = quizCallback;
        this.isTwoPane = isTwoPane;
        this.isEditable = isEditable;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout._legacy_running_record_quiz_question, parent, false);
        return new QuestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final QuestionViewHolder holder, int position) {
        final QuestionBean questionBean = questionBeanList.get(position);
        // Numbers are 1-based for display, so position 0 shows "1.".
        String questionNumberStr = String.valueOf(position + 1) + ".";

        holder.questionNumberView.setText(questionNumberStr);
        holder.questionSkill.setText(questionBean.skill);
        quizCallback.initTextViewWithImages(holder.questionText, questionBean.question, questionBean.images);

        // Holders are recycled, so choices and icons from the question last bound here must be
        // cleared, or they would pile up under the new question.
        holder.answerContainer.removeAllViews();
        holder.answerIconContainer.removeAllViews();

        // Offset from 'A' for the choice label; 0 gives 'A', 1 gives 'B'.
        int aLabelAscii = 0;
        for (final QuestionChoiceBean choiceBean : questionBean.choices) {
            RadioButton answerChoiceButton = new RadioButton(holder.answerContainer.getContext());
            ImageView resultImage = new ImageView(holder.answerContainer.getContext());

            ViewGroup.LayoutParams answerButtonParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            answerChoiceButton.setLayoutParams(answerButtonParams);
            answerChoiceButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the touch, so the button never toggles and its click
                    // listener never fires when the quiz is read-only.
                    return !isEditable; // consume touches when not editable
                }
            });
            if (isTwoPane) {
                answerChoiceButton.setTextSize(20f);
            } else {
                answerChoiceButton.setTextSize(18f);
            }
            // here we set correct answer label as well as answer value (text)
            final String answerChoiceStr = "<font color=\"#"
                    + Integer.toHexString(ContextCompat.getColor(holder.answerIconContainer.getContext(), R.color.kaz_blue))
                    .substring(2) + "\"><b>" + (char) (aLabelAscii + 65) + ") </b></font>" + choiceBean.answer;
            quizCallback.initTextViewWithImages(answerChoiceButton, answerChoiceStr, choiceBean.images);

            // Force all Answer buttons/icons to match heights
            final int buttonHeight = OyoUtils.getPixelsFromDp(64);
            answerChoiceButton.setMinHeight(buttonHeight);
            resultImage.setMinimumHeight(buttonHeight);
            // These paddings are raw pixels, unlike the 64 dp minimum height above.
            answerChoiceButton.setPadding(0, 8, 0, 8);
            resultImage.setPadding(0, 8, 0, 8);
            answerChoiceButton.setGravity(Gravity.CENTER_VERTICAL);

            answerChoiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's current position is read at click time, not the bound position,
                    // so the answer goes to the right question if items have shifted since
                    // binding.
                    quizCallback.onAnswerSelected(holder.getAdapterPosition(), choiceBean);
                }
            });

            // The icon starts as a red cross. Correct choices switch to a green check. Wrong
            // choices other than the chosen one are hidden but keep their space, so the icon
            // column stays aligned with the buttons.
            if (!isEditable) {
                Drawable d;
                d = ContextCompat.getDrawable(holder.answerContainer.getContext(),
                        R.drawable.ic_action_clear).mutate();
                d.setColorFilter(Color.parseColor("#cc0000"), PorterDuff.Mode.MULTIPLY);
                if (choiceBean.isCorrect) {
                    d = ContextCompat.getDrawable(holder.answerContainer.getContext(),
                            R.drawable.ic_action_check_48dp).mutate();
                    d.setColorFilter(Color.parseColor("#33cc33"), PorterDuff.Mode.MULTIPLY);
                } else if (!choiceBean.answerId.equals(answerList.get(position).answerId)) {
                    resultImage.setVisibility(View.INVISIBLE);
                }
                resultImage.setImageDrawable(d);
                holder.answerIconContainer.addView(resultImage);

                // Make sure the container sets resultImage's height to match its to-be-set sibling
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) resultImage.getLayoutParams();
                layoutParams.weight = 1.0f;
                resultImage.setLayoutParams(layoutParams);
            }

            holder.answerContainer.addView(answerChoiceButton);

            // Checking by id works because the group gives an id to a button added without one.
            // The comparison is with the answer stored for this question.
            if (choiceBean.answerId.equals(answerList.get(position).answerId)) {
                holder.answerContainer.check(answerChoiceButton.getId());
            }
            aLabelAscii++;
        }

        // Editable quizzes show no result icons at all.
        if (isEditable) {
            holder.answerIconContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return questionBeanList.size();
    }

    /**
     * Caches the row's views. answerContainer holds the radio buttons and answerIconContainer
     * holds the matching result icons.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView questionNumberView;
        TextView questionSkill;
        TextView questionText;
        LinearLayout answerIconContainer;
        RadioGroup answerContainer;

        QuestionViewHolder(View v) {
            super(v);
            questionNumberView = (TextView)v.findViewById(R.id.question_number);
            questionSkill = (TextView) v.findViewById(R.id.question_skill_txt);
            questionText = (TextView) v.findViewById(R.id.question_text);
            answerIconContainer = (LinearLayout) v.findViewById(R.id.answer_icon_container);
            answerContainer = (RadioGroup) v.findViewById(R.id.answer_container);
        }
    }
}
