/*
 * Renders a list of quiz questions in a RecyclerView. Each row shows the question number, its
 * first skill, its text and a radio group of lettered choices. Text with embedded images goes to
 * the callback's initTextViewWithImages, and a tapped choice is reported through onAnswerSelected
 * with the row position. The answer list is indexed in parallel with the question list, and its
 * entry decides which radio button starts checked. When not editable, touches on choices are
 * swallowed and a column of result icons marks the correct choice and the recorded wrong one.
 */
package com.telsarex.onyourown.teacher.runningrecord.quiz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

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
     * isTwoPane only picks the choice text size (20 or 18). isEditable decides whether choices
     * accept touches and whether the result icon column is built or hidden.
     */
    private boolean isTwoPane = false;
    private boolean isEditable = false;
    private ArrayList<QuestionBean> questionBeanList;
    /**
     * Read by row position in onBindViewHolder, so it needs a non-null entry with an answerId for
     * every question index. The adapter itself never writes to it.
     */
    private List<QuestionChoiceBean> answerList;
    private RunningRecordQuizCallback quizCallback;

    /**
     * Implemented by the host screen. getContext supplies colours, and initTextViewWithImages
     * fills any TextView, RadioButtons included, from markup that may contain image tokens.
     */
    public interface RunningRecordQuizCallback {
        Context getContext();

        void initTextViewWithImages(TextView parent, String question, Map<String, QuestionImageBean> questionImageBeanMap);

        void onAnswerSelected(int position, QuestionChoiceBean selectedAnswerBean);

    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView questionNumberView;
        public TextView questionSkill;
        public TextView questionText;
        public LinearLayout answerIconContainer;
        public RadioGroup answerContainer;

        public QuestionViewHolder(View v) {
            super(v);
            this.questionNumberView = v.findViewById(R.id.quiz_question_number);
            this.questionSkill = v.findViewById(R.id.quiz_question_skill);
            this.questionText = v.findViewById(R.id.quiz_question_text);
            this.answerIconContainer = v.findViewById(R.id.quiz_question_answer_icon_container);
            this.answerContainer = v.findViewById(R.id.quiz_question_answers_container);
        }
    }

    public RunningRecordQuizAdapter(
            ArrayList<QuestionBean> questionBeanList,
            List<QuestionChoiceBean> answerList,
            RunningRecordQuizCallback quizCallback,
            boolean isTwoPane,
            boolean isEditable) {
        super();
        this.questionBeanList = questionBeanList;
        this.answerList = answerList;
        this.quizCallback = quizCallback;
        this.isTwoPane = isTwoPane;
        this.isEditable = isEditable;
    }

    @NonNull
    @Override

    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teacher_running_record_quiz_question, parent, false);

        return new QuestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final QuestionViewHolder holder, final int position) {
        final QuestionBean questionBean = questionBeanList.get(position);

        String questionNumber = position + 1 + ".";
        holder.questionNumberView.setText(questionNumber);
        // Only the first skill is shown, so a question with an empty skills list would throw here.
        holder.questionSkill.setText(questionBean.skills.get(0));

        quizCallback.initTextViewWithImages(holder.questionText, questionBean.question, questionBean.images);

        // Holders are recycled, so the choice buttons and icons from the previously bound question
        // are cleared before rebuilding.
        holder.answerContainer.removeAllViews();
        holder.answerIconContainer.removeAllViews();
        // Zero-based index of the current choice, turned into its letter label below.
        int choiceOffset = 0;
        for (final QuestionChoiceBean choiceBean : questionBean.choices) {
            RadioButton choiceButton = new RadioButton(holder.answerContainer.getContext());
            choiceButton.setTextColor(ContextCompat.getColor(quizCallback.getContext(), R.color.teachermode_font_focus));
            ImageView choiceIcon = new ImageView(holder.answerContainer.getContext());

            choiceButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Returning true consumes the touch, so in read-only mode the button can't be toggled.
            // When editable it returns false and normal click handling runs.
            choiceButton.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return !isEditable;
                }
            });
            if (isTwoPane) {
                choiceButton.setTextSize(20);
            } else {
                choiceButton.setTextSize(18);
            }
            int teacherModePrimary = ContextCompat.getColor(holder.answerIconContainer.getContext(), R.color.teachermode_primary_dark);
            // Drops the first two hex digits, the alpha byte of an opaque colour, to get an RRGGBB
            // string for the HTML font tag. For example, 0xFF123456 gives "ff123456" and then
            // "123456".
            String cleanHex = Integer.toHexString(teacherModePrimary).substring(2);
            // Character 65 is 'A', so offsets 0, 1 and 2 label the choices "A) ", "B) " and "C) ".
            String boldedChoice = "<b>" + (char)(65 + choiceOffset) + ") </b>";
            String answerText = "<font color=\"#" + cleanHex + "\">" + boldedChoice + "</font>" + choiceBean.answer;
            quizCallback.initTextViewWithImages(choiceButton, answerText, choiceBean.images);
            choiceButton.setMinHeight(OyoUtils.getPixelsFromDp(64));
            choiceIcon.setMinimumHeight(OyoUtils.getPixelsFromDp(64));
            choiceButton.setPadding(0, 8, 0, 8);
            choiceIcon.setPadding(0, 8, 0, 8);
            choiceButton.setGravity(Gravity.CENTER_VERTICAL);
            choiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bind call,
                    // since the holder may have moved since it was bound.
                    quizCallback.onAnswerSelected(holder.getAdapterPosition(), choiceBean);
                }
            });
            // Each icon starts as the wrong-answer mark, and the correct choice swaps in the check
            // mark. A wrong choice that isn't the recorded answer keeps the mark but is made
            // INVISIBLE, so it still takes up space and the icons stay lined up with their
            // buttons.
            if (!isEditable) {
                // mutate gives this drawable its own state, so the colour filter doesn't tint
                // other users of the same resource.
                Drawable wrongAnswerDrawable = ContextCompat.getDrawable(holder.answerContainer.getContext(), R.drawable.ic_runningrecord_cancel_black_24dp).mutate();
                wrongAnswerDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#cc0000"), PorterDuff.Mode.MULTIPLY));
                if (choiceBean.isCorrect) {
                    wrongAnswerDrawable = ContextCompat.getDrawable(holder.answerContainer.getContext(), R.drawable.ic_runningrecord_check_circle_black_24dp).mutate();
                    wrongAnswerDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#33cc33"), PorterDuff.Mode.MULTIPLY));
                } else if (!choiceBean.answerId.equals(answerList.get(position).answerId)) {
                    choiceIcon.setVisibility(View.INVISIBLE);
                }
                choiceIcon.setImageDrawable(wrongAnswerDrawable);
                holder.answerIconContainer.addView(choiceIcon);
                // The icon's LayoutParams exist only after addView, and each icon gets the same
                // weight in the icon column.
                LinearLayout.LayoutParams choiceIconParams = (LinearLayout.LayoutParams) choiceIcon.getLayoutParams();
                choiceIconParams.weight = 1;
                choiceIcon.setLayoutParams(choiceIconParams);
            }
            holder.answerContainer.addView(choiceButton);

            // The RadioGroup gives the button an id when it is added, so check must come after
            // addView. This restores the stored answer for this question.
            if (choiceBean.answerId.equals(answerList.get(position).answerId)) {
                holder.answerContainer.check(choiceButton.getId());
            }
            choiceOffset ++;
        }

        // In editable mode no icons were added, and the whole column is removed from the layout.
        if (isEditable) {
            holder.answerIconContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return questionBeanList.size();
    }
}
