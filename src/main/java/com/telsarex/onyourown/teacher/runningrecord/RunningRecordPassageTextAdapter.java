/*
 * Shows a passage as a list of sentences, each drawn as a wrapping row of word views, and tracks
 * one active word by its sentence and word index. passageText and wordTypeMapping are parallel
 * nested lists, and each word's mapping entry selects an optional icon. Tapping a different word
 * moves the active indices and has the callback restyle the old and new words and record the new
 * indices. All word styling during binding is delegated to the callback's updateWordView.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.TeacherModeUtils;

import java.util.List;

public class RunningRecordPassageTextAdapter extends RecyclerView.Adapter<RunningRecordPassageTextAdapter.ContentViewHolder> {

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public FlexboxLayout sentenceContainer;

        public ContentViewHolder(View view) {
            super(view);
            sentenceContainer = view.findViewById(R.id.runningrecord_sentence);
        }
    }
    /**
     * The outer list holds sentences, one row per sentence; each inner list holds that sentence's
     * words in display order.
     */
    private List<List<String>> passageText;
    /**
     * Must match passageText in shape, with one entry per word; an empty string means the word
     * gets no icon.
     */
    private List<List<String>> wordTypeMapping;
    private int activeSentenceIndex;
    private int activeWordIndex;
    private RunningRecordTextCallback textCallback;

    public RunningRecordPassageTextAdapter(List<List<String>> passageText, List<List<String>> wordTypeMapping, final RunningRecordTextCallback textCallback, final int activeSentenceIndex, final int activeWordIndex) {
        this.passageText = passageText;
        this.wordTypeMapping = wordTypeMapping;

        this.activeSentenceIndex = activeSentenceIndex;
        this.activeWordIndex = activeWordIndex;

        this.textCallback = textCallback;

    }


    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View sentenceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_running_record_passage_sentence, parent, false);
        return new ContentViewHolder(sentenceView);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        List<String> sentenceListTmp;
        sentenceListTmp = passageText.get(position);
        // Rows are recycled, so the previous sentence's word views are cleared first; otherwise
        // words would pile up across binds.
        holder.sentenceContainer.removeAllViews();
        for (int i = 0; i < sentenceListTmp.size(); i++) {
            View wordView = LayoutInflater.from(holder.sentenceContainer.getContext()).inflate(R.layout.teacher_running_record_passage_word, holder.sentenceContainer, false);

            updateWordView(wordView, sentenceListTmp.get(i), holder.getAdapterPosition(), i);

            holder.sentenceContainer.addView(wordView);
        }
        // Only the last sentence gets 16 bottom padding. With three sentences, position 2 gets
        // (0,16,0,16) and positions 0 and 1 get (0,16,0,0).
        if (position == (getItemCount() - 1)) {
            holder.sentenceContainer.setPadding(0, 16, 0, 16);
        }
        else {
            holder.sentenceContainer.setPadding(0, 16, 0, 0);
        }

    }

    @Override
    public int getItemCount() {
        return passageText.size();
    }

    public int getActiveSentenceIndex() {
        return activeSentenceIndex;
    }

    public int getActiveWordIndex() {
        return activeWordIndex;
    }

    /**
     * This only stores the indices and does not notify the adapter, so the shown highlight changes
     * only when the caller rebinds or restyles.
     */
    public void setActiveIndices(final int activeSentenceIndex, final int activeWordIndex) {
        this.activeSentenceIndex = activeSentenceIndex;
        this.activeWordIndex = activeWordIndex;
    }

    private void updateWordView(View wordView, final String word, final int currentSentenceIndex, final int currentWordIndex) {
        wordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the indices captured at bind time with the current active fields, so
                // tapping the already active word does nothing. The old word is deactivated before
                // the fields are overwritten, because it is located by the old indices.
                if (currentWordIndex != activeWordIndex || currentSentenceIndex != activeSentenceIndex) {
                    textCallback.updateWordAppearance(activeSentenceIndex, activeWordIndex, false);
                    activeSentenceIndex = currentSentenceIndex;
                    activeWordIndex = currentWordIndex;
                    textCallback.updateWordAppearance(activeSentenceIndex, activeWordIndex, true);
                    textCallback.updateActiveIndices(activeSentenceIndex, activeWordIndex);
                }
            }
        });

        TextView wordText = wordView.findViewById(R.id.passage_word_text);
        View wordCircleBackground = wordView.findViewById((R.id.passage_word_circle));
        ImageView wordIcon = wordView.findViewById(R.id.passage_word_icon);
        wordText.setText(word);

        // A non-empty type t gives the drawable name "teacher_running_record_t_icon"; an empty
        // type leaves the icon view untouched.
        if (!wordTypeMapping.get(currentSentenceIndex).get(currentWordIndex).equals("")) {
            String iconString = "teacher_running_record_" + wordTypeMapping.get(currentSentenceIndex).get(currentWordIndex) + "_icon";

            TeacherModeUtils.setImageViewFromString(wordIcon, iconString);
        }

        // True only when both the sentence and the word index match the active pair.
        boolean activeWord = (currentWordIndex == activeWordIndex && currentSentenceIndex == activeSentenceIndex);

        textCallback.updateWordView(wordText, wordCircleBackground, wordIcon, currentSentenceIndex, currentWordIndex, activeWord);
    }

    /**
     * Replaces the mapping without notifying, so the new icons show only after the rows are
     * rebound.
     */
    public void setWordTypeMapping(List<List<String>> newWordTypeMapping) {
        wordTypeMapping = newWordTypeMapping;
    }

    public interface RunningRecordTextCallback {
        void updateWordAppearance(final int sentenceIndex, final int wordIndex, boolean active);
        void updateActiveIndices(int activeSentenceIndex, int activeWordIndex);
        void updateWordView(TextView wordText, View wordCircleBackground, ImageView imageView, final int currentSentenceIndex, final int currentWordIndex, boolean activeWord);
    }
}
