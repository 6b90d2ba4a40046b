/*
 * Holds the changing state of one running-record session and parcels it so it can be saved and
 * restored. That state covers the assessment info, a per-word grid of grading labels, per-type
 * word tallies, a sentence/word cursor, four session flags, rubric scores, quiz answers and upload
 * results. Tallies are read and changed through getWordCountFromType and updateWordCount, which
 * share the same seven type keys. clearWordTypeMappings needs assessmentInfoBean set first. Rubric
 * scores use -1 for unscored and quiz answers use a null answerId for unanswered, and the total,
 * retell and quiz checks rely on those markers. setRunningRecordResults merges later results into
 * the first object stored.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.beans.QuestionChoiceBean;

import java.util.ArrayList;
import java.util.List;

public class RunningRecordAssessmentStateBean implements Parcelable {
    private RunningRecordAssessmentInfoBean assessmentInfoBean;
    /**
     * The outer list is indexed by sentence and the inner list by word, parallel to the passage's
     * textList. An empty string means no label yet, as laid down by clearWordTypeMappings.
     */
    private List<List<String>> wordTypeMapping;
    private int numWordsGraded;
    private int numWordsCorrect;
    private int numWordsSelfCorrect;
    private int numWordsRepetition;
    private int numWordsInserted;
    private int numWordsMispronounced;
    private int numWordsSubstituted;
    private int numWordsOmitted;
    private boolean runningRecordActive;
    private boolean runningRecordFinished;
    private boolean hasAssessmentRecording;
    private boolean hasRetellRecording;
    /**
     * Both indices are -1 after resetActiveWordIndices and move forward one step at a time.
     */
    private int activeSentenceIndex;
    private int activeWordIndex;
    /**
     * Holds one entry per rubric category. A value of -1 marks a category as unscored, and such
     * entries are skipped by getRubricTotalScore and hasDoneRetell.
     */
    private List<Integer> rubricCategoryScores;
    /**
     * Holds one entry per quiz question. A null answerId marks an unanswered question for
     * hasDoneQuiz and hasCompletedQuiz.
     */
    private List<QuestionChoiceBean> quizAnswers;
    private RunningRecordUploadResultsBean runningRecordResults;


    /**
     * Leaves every list and object null, every count at zero and every flag false. The list-based
     * methods below need their lists set through the setters before they are called.
     */
    public RunningRecordAssessmentStateBean() { }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match the reads in the Parcel constructor at 155.
        dest.writeParcelable(assessmentInfoBean, 0);
        dest.writeList(wordTypeMapping);
        dest.writeInt(numWordsGraded);
        dest.writeInt(numWordsCorrect);
        dest.writeInt(numWordsSelfCorrect);
        dest.writeInt(numWordsRepetition);
        dest.writeInt(numWordsInserted);
        dest.writeInt(numWordsMispronounced);
        dest.writeInt(numWordsSubstituted);
        dest.writeInt(numWordsOmitted);
        // The four flags travel as one array. The reader allocates length 4 and maps indices 0 to
        // 3 in this same order, so adding a flag means changing both sides.
        dest.writeBooleanArray(new boolean[] { runningRecordActive, runningRecordFinished, hasAssessmentRecording, hasRetellRecording });
        dest.writeInt(activeSentenceIndex);
        dest.writeInt(activeWordIndex);
        dest.writeList(rubricCategoryScores);
        dest.writeList(quizAnswers);
        dest.writeParcelable(runningRecordResults, 0);
    }

    private RunningRecordAssessmentStateBean(Parcel parcel) {
        assessmentInfoBean = parcel.readParcelable(RunningRecordAssessmentInfoBean.class.getClassLoader());
        wordTypeMapping = new ArrayList<>();
        // Always starts from a new list, so a null grid written earlier comes back empty rather
        // than null. The same holds for the two lists read at 175 and 177.
        parcel.readList(wordTypeMapping, String.class.getClassLoader());
        numWordsGraded = parcel.readInt();
        numWordsCorrect = parcel.readInt();
        numWordsSelfCorrect = parcel.readInt();
        numWordsRepetition = parcel.readInt();
        numWordsInserted = parcel.readInt();
        numWordsMispronounced = parcel.readInt();
        numWordsSubstituted = parcel.readInt();
        numWordsOmitted = parcel.readInt();
        boolean[] boolMap = new boolean[4];
        parcel.readBooleanArray(boolMap);
        runningRecordActive = boolMap[0];
        runningRecordFinished = boolMap[1];
        hasAssessmentRecording = boolMap[2];
        hasRetellRecording = boolMap[3];
        activeSentenceIndex = parcel.readInt();
        activeWordIndex = parcel.readInt();
        rubricCategoryScores = new ArrayList<>();
        parcel.readList(rubricCategoryScores, Integer.class.getClassLoader());
        quizAnswers = new ArrayList<>();
        parcel.readList(quizAnswers, QuestionChoiceBean.class.getClassLoader());
        runningRecordResults = parcel.readParcelable(RunningRecordUploadResultsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<RunningRecordAssessmentStateBean> CREATOR = new Parcelable.Creator<RunningRecordAssessmentStateBean>() {

        @Override
        public RunningRecordAssessmentStateBean createFromParcel(Parcel source) {
            return new RunningRecordAssessmentStateBean(source);
        }

        @Override
        public RunningRecordAssessmentStateBean[] newArray(int size) {
            return new RunningRecordAssessmentStateBean[size];
        }
    };

    RunningRecordAssessmentInfoBean getAssessmentInfoBean() {
        return assessmentInfoBean;
    }

    public void setAssessmentInfoBean(RunningRecordAssessmentInfoBean assessmentInfoBean) {
        this.assessmentInfoBean = assessmentInfoBean;
    }

    List<List<String>> getWordTypeMapping() {
        return wordTypeMapping;
    }

    public void setWordTypeMapping(List<List<String>> wordTypeMapping) {
        this.wordTypeMapping = wordTypeMapping;
    }

    /**
     * Replaces the grid with a new one holding an empty label for every word of every sentence.
     * For example, sentences of 3 and 2 words give [["","",""],["",""]]. It needs
     * assessmentInfoBean and its passageInfoBean non-null. A list obtained earlier from
     * getWordTypeMapping keeps its old contents, because the grid is replaced rather than cleared
     * in place.
     */
    public void clearWordTypeMappings() {
        wordTypeMapping = new ArrayList<>();
        for (int sentenceIndex = 0; sentenceIndex < assessmentInfoBean.passageInfoBean.textList.size(); sentenceIndex++) {
            wordTypeMapping.add(new ArrayList<>());
            for (int wordIndex = 0; wordIndex < assessmentInfoBean.passageInfoBean.textList.get(sentenceIndex).size(); wordIndex++) {
                wordTypeMapping.get(sentenceIndex).add("");
            }
        }
    }

    int getActiveSentenceIndex() {
        return activeSentenceIndex;
    }

    public void setActiveSentenceIndex(int activeSentenceIndex) {
        this.activeSentenceIndex = activeSentenceIndex;
    }

    int getActiveWordIndex() {
        return activeWordIndex;
    }

    public void setActiveWordIndex(int activeWordIndex) {
        this.activeWordIndex = activeWordIndex;
    }

    /**
     * Set to -1 so that the first increment lands on index 0.
     */
    void resetActiveWordIndices() {
        this.activeSentenceIndex = -1;
        this.activeWordIndex = -1;
    }

    /**
     * No bounds check is made here, so the word index can move past the end of the sentence's word
     * list.
     */
    void incrementWordIndex() {
        this.activeWordIndex++;
    }

    void incrementSentenceIndex() {
        this.activeSentenceIndex++;
    }

    boolean isRunningRecordActive() {
        return runningRecordActive;
    }

    public void setRunningRecordActive(boolean runningRecordActive) {
        this.runningRecordActive = runningRecordActive;
    }

    boolean isRunningRecordFinished() {
        return runningRecordFinished;
    }

    public void setRunningRecordFinished(boolean runningRecordFinished) {
        this.runningRecordFinished = runningRecordFinished;
    }

    int getNumWordsGraded() {
        return numWordsGraded;
    }

    public void setNumWordsGraded(int numWordsGraded) {
        this.numWordsGraded = numWordsGraded;
    }

    void incrementNumWordsGraded() {
        numWordsGraded++;
    }

    /**
     * Each of the seven known type keys moves its own counter up or down by one. Any other string
     * matches no case and changes nothing, and a null type throws from the string switch.
     * numWordsGraded is not touched here, and no lower bound stops a counter from going negative.
     */
    void updateWordCount(String type, boolean increment) {
        switch (type) {
            case "correct":
                if (increment)
                    numWordsCorrect++;
                else
                    numWordsCorrect--;
                break;
            case "selfcorrection":
                if (increment)
                    numWordsSelfCorrect++;
                else
                    numWordsSelfCorrect--;
                break;
            case "repetition":
                if (increment)
                    numWordsRepetition++;
                else
                    numWordsRepetition--;
                break;
            case "insertion":
                if (increment)
                    numWordsInserted++;
                else
                    numWordsInserted--;
                break;
            case "mispronunciation":
                if (increment)
                    numWordsMispronounced++;
                else
                    numWordsMispronounced--;
                break;
            case "substitution":
                if (increment)
                    numWordsSubstituted++;
                else
                    numWordsSubstituted--;
                break;
            case "omission":
                if (increment)
                    numWordsOmitted++;
                else
                    numWordsOmitted--;
                break;
        }
    }

    public void setNumWordsCorrect(int numWordsCorrect) {
        this.numWordsCorrect = numWordsCorrect;
    }

    public void setNumWordsSelfCorrect(int numWordsSelfCorrect) {
        this.numWordsSelfCorrect = numWordsSelfCorrect;
    }

    public void setNumWordsRepetition(int numWordsRepetition) {
        this.numWordsRepetition = numWordsRepetition;
    }

    public void setNumWordsInserted(int numWordsInserted) {
        this.numWordsInserted = numWordsInserted;
    }

    public void setNumWordsMispronounced(int numWordsMispronounced) {
        this.numWordsMispronounced = numWordsMispronounced;
    }

    public void setNumWordsSubstituted(int numWordsSubstituted) {
        this.numWordsSubstituted = numWordsSubstituted;
    }

    public void setNumWordsOmitted(int numWordsOmitted) {
        this.numWordsOmitted = numWordsOmitted;
    }

    /**
     * Uses the same seven keys as updateWordCount. An unknown key returns 0, and a null key
     * throws.
     */
    int getWordCountFromType(String type) {
        switch (type) {
            case "correct":
                return numWordsCorrect;
            case "selfcorrection":
                return numWordsSelfCorrect;
            case "repetition":
                return numWordsRepetition;
            case "insertion":
                return numWordsInserted;
            case "mispronunciation":
                return numWordsMispronounced;
            case "substitution":
                return numWordsSubstituted;
            case "omission":
                return numWordsOmitted;
            default:
                return 0;
        }
    }

    /**
     * Adds every score except -1. For example, [3, -1, 2] gives 5, and an empty list gives 0.
     */
    int getRubricTotalScore() {
        int score = 0;
        for (Integer subCatScore : rubricCategoryScores) {
            if (subCatScore != -1)
                score += subCatScore;
        }
        return score;
    }

    public void setRubricCategoryScores(List<Integer> rubricCategoryScores) {
        this.rubricCategoryScores = rubricCategoryScores;
    }

    List<Integer> getRubricCategoryScores() {
        return rubricCategoryScores;
    }

    /**
     * The index must already exist, because List.set replaces an element and never grows the list.
     */
    void setRubricCategoryScore(int index, int score) {
        rubricCategoryScores.set(index, score);
    }

    boolean hasAssessmentRecording() {
        return hasAssessmentRecording;
    }

    public void setHasAssessmentRecording(boolean hasAssessmentRecording) {
        this.hasAssessmentRecording = hasAssessmentRecording;
    }

    public void setHasRetellRecording(boolean hasRetellRecording) {
        this.hasRetellRecording = hasRetellRecording;
    }

    boolean hasRetellRecording() {
        return hasRetellRecording;
    }

    List<QuestionChoiceBean> getQuizAnswers() {
        return quizAnswers;
    }

    public void setQuizAnswers(List<QuestionChoiceBean> quizAnswers) {
        this.quizAnswers = quizAnswers;
    }

    void setQuizAnswer(int index, QuestionChoiceBean selectedAnswer) {
        quizAnswers.set(index, selectedAnswer);
    }

    /**
     * For example, 3 correct answers out of 4 give "75%".
     */
    String getQuizScorePercentage() {
        return getQuizScore() + "%";
    }

    /**
     * Counts the answers with isCorrect set and truncates the percentage. For example, 2 of 3
     * gives 66.67, which becomes 66. With an empty list the division is 0.0/0.0, which is NaN, and
     * casting NaN to int gives 0.
     */
    int getQuizScore() {
        int quizSize = quizAnswers.size();
        int numCorrect = 0;
        for (QuestionChoiceBean answer : quizAnswers) {
            if (answer.isCorrect)
                numCorrect++;
        }
        return (int) (((double) numCorrect / (double) quizSize) * 100);
    }

    RunningRecordUploadResultsBean getRunningRecordResults() {
        return runningRecordResults;
    }

    /**
     * The first call stores the passed object itself. Later calls copy into that stored object
     * instead: assignmentId and assignmentAddedAt are always overwritten, but each metric is
     * replaced only when the new value is non-null. For example, an update with a null
     * wordsPerMinute keeps the earlier wordsPerMinute.
     */
    void setRunningRecordResults(RunningRecordUploadResultsBean runningRecordResults) {
        if (this.runningRecordResults == null) {
            this.runningRecordResults = runningRecordResults;
        } else {
            this.runningRecordResults.assignmentId = runningRecordResults.assignmentId;
            this.runningRecordResults.assignmentAddedAt = runningRecordResults.assignmentAddedAt;
            this.runningRecordResults.starsAwarded = (runningRecordResults.starsAwarded != null) ? runningRecordResults.starsAwarded : this.runningRecordResults.starsAwarded;
            this.runningRecordResults.wordsPerMinute = (runningRecordResults.wordsPerMinute != null) ? runningRecordResults.wordsPerMinute : this.runningRecordResults.wordsPerMinute;
            this.runningRecordResults.wordsCorrectPerMinute = (runningRecordResults.wordsCorrectPerMinute != null) ? runningRecordResults.wordsCorrectPerMinute : this.runningRecordResults.wordsCorrectPerMinute;
            this.runningRecordResults.accuracyRate = (runningRecordResults.accuracyRate != null) ? runningRecordResults.accuracyRate : this.runningRecordResults.accuracyRate;
            this.runningRecordResults.selfCorrectionRate = (runningRecordResults.selfCorrectionRate != null) ? runningRecordResults.selfCorrectionRate : this.runningRecordResults.selfCorrectionRate;
            this.runningRecordResults.retellSkillLevel = (runningRecordResults.retellSkillLevel != null) ? runningRecordResults.retellSkillLevel : this.runningRecordResults.retellSkillLevel;
        }
    }

    /**
     * Returns true as soon as any category has a score other than -1. It returns false for a null
     * list, an empty list or a list of all -1.
     */
    boolean hasDoneRetell() {
        if (rubricCategoryScores == null) {
            return false;
        } else {
            for (Integer score : rubricCategoryScores) {
                if (score != -1)
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns true when at least one question has an answerId. It returns false for a null list,
     * an empty list or a list with no answers.
     */
    boolean hasDoneQuiz() {
        if (quizAnswers == null) {
            return false;
        } else {
            for (QuestionChoiceBean selectedAnswer : quizAnswers) {
                if (selectedAnswer.answerId != null)
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns false as soon as any answer has a null answerId. A null list or an empty list counts
     * as complete, so the result is true when there are no quiz answers at all.
     */
    boolean hasCompletedQuiz() {
        if (quizAnswers == null) {
            return true;
        } else {
            for (QuestionChoiceBean selectedAnswer : quizAnswers) {
                if (selectedAnswer.answerId == null)
                    return false;
            }
        }
        return true;
    }
}
