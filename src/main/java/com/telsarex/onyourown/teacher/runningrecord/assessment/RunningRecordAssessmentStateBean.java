/*
 * Tracks the changing progress of one running-record assessment of the passage held in its info
 * bean: a sentence and word cursor, a grid of per-word rating strings, per-rating word counters,
 * rubric scores, quiz answers, recording flags and the metrics returned by an upload. The counters
 * stay in step with the ratings only through updateWordCount calls made by callers, and those
 * calls use the same type strings that getWordCountFromType reads. setAssessmentInfoBean must come
 * before clearWordTypeMappings, and the rubric and quiz lists must be set before their per-index
 * setters or score methods are used. The whole state is parcelled so it can be carried across
 * Android components.
 */
package com.telsarex.onyourown.teacher.runningrecord.assessment;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.beans.QuestionChoiceBean;
import com.telsarex.onyourown.teacher.runningrecord.results.RunningRecordUploadResultsBean;

import java.util.ArrayList;
import java.util.List;

public class RunningRecordAssessmentStateBean implements Parcelable {
	/*
	 * 	Running Record State
	 */
	
	private RunningRecordAssessmentInfoBean assessmentInfoBean;

	// activeSentenceIndex and activeWordIndex are set to -1 by resetActiveWordIndices
	private int activeSentenceIndex;
	private int activeWordIndex;
	
	/**
	 * These two flags and the two recording flags are parcelled together as one four-element
	 * boolean array. The order runningRecordActive, runningRecordFinished, hasAssessmentRecording,
	 * hasRetellRecording must match on both sides.
	 */
	private boolean runningRecordActive;
	private boolean runningRecordFinished;
	
	// Counts of the number of words that have been given each rating
	private int numWordsCorrect;
	private int numWordsSelfCorrect;
	private int numWordsMispronounced;
	private int numWordsSubstituted;
	private int numWordsInserted;
	private int numWordsRepetition;
	private int numWordsOmitted;
	/**
	 * updateWordCount never touches this counter. It moves only through setNumWordsGraded and
	 * incrementNumWordsGraded, so it is kept apart from the per-rating counts.
	 */
	private int numWordsGraded;
	
	//Stored results from upload
	private RunningRecordUploadResultsBean runningRecordResults;
	
	// Word type for each word of each sentence in the passage
	private List<List<String>> wordTypes;
	//bean for storing user input of rubric scores
	private List<Integer> rubricCategoryScores;
	/**
	 * Holds one entry per question. An entry whose answerId is null counts as unanswered in
	 * hasDoneQuiz and hasCompletedQuiz, while getQuizScore looks only at isCorrect.
	 */
	private List<QuestionChoiceBean> quizAnswers;
	
	private boolean hasAssessmentRecording;
	private boolean hasRetellRecording;
	
	/**
	 * Leaves every list and bean null and both active indices at 0 rather than -1. Callers must
	 * set the info bean and the lists, and call resetActiveWordIndices, before using the methods
	 * that depend on them.
	 */
	public RunningRecordAssessmentStateBean(){
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must mirror the Parcel constructor field for field. The counters go out
		// in the order graded, correct, self-correct, repetition, inserted, mispronounced,
		// substituted, omitted, which is not their declaration order.
		dest.writeParcelable(assessmentInfoBean, 0);
		dest.writeList(wordTypes);
		dest.writeInt(numWordsGraded);
		dest.writeInt(numWordsCorrect);
		dest.writeInt(numWordsSelfCorrect);
		dest.writeInt(numWordsRepetition);
		dest.writeInt(numWordsInserted);
		dest.writeInt(numWordsMispronounced);
		dest.writeInt(numWordsSubstituted);
		dest.writeInt(numWordsOmitted);
		dest.writeBooleanArray(new boolean[]{runningRecordActive, runningRecordFinished, hasAssessmentRecording, hasRetellRecording});
		dest.writeInt(activeSentenceIndex);
		dest.writeInt(activeWordIndex);
		dest.writeList(rubricCategoryScores);
		dest.writeList(quizAnswers);
		dest.writeParcelable(runningRecordResults, 0);
	}

	public static final Parcelable.Creator<RunningRecordAssessmentStateBean> CREATOR = new Parcelable.Creator<RunningRecordAssessmentStateBean>(){
		public RunningRecordAssessmentStateBean createFromParcel(Parcel in){
			return new RunningRecordAssessmentStateBean(in);
		}
		public RunningRecordAssessmentStateBean[] newArray(int size){
			return new RunningRecordAssessmentStateBean[size];
		}
	};
	
	private RunningRecordAssessmentStateBean(Parcel in){
		assessmentInfoBean = in.readParcelable(RunningRecordAssessmentInfoBean.class.getClassLoader());
		wordTypes = new ArrayList<List<String>>();
		in.readList(wordTypes, String.class.getClassLoader());
		numWordsGraded = in.readInt();
        numWordsCorrect = in.readInt();
        numWordsSelfCorrect = in.readInt();
        numWordsRepetition = in.readInt();
        numWordsInserted = in.readInt();
        numWordsMispronounced = in.readInt();
        numWordsSubstituted = in.readInt();
        numWordsOmitted = in.readInt();
        // Four slots, to match the four-flag array written in writeToParcel.
        boolean[] booleansArray = new boolean[4];
        in.readBooleanArray(booleansArray);
        runningRecordActive = booleansArray[0];
        runningRecordFinished = booleansArray[1];
        hasAssessmentRecording = booleansArray[2];
        hasRetellRecording = booleansArray[3];
        activeSentenceIndex = in.readInt();
        activeWordIndex = in.readInt();
        rubricCategoryScores = new ArrayList<Integer>();
        in.readList(rubricCategoryScores, Integer.class.getClassLoader());
        quizAnswers = new ArrayList<QuestionChoiceBean>();
        in.readList(quizAnswers, QuestionChoiceBean.class.getClassLoader());
        runningRecordResults = in.readParcelable(RunningRecordUploadResultsBean.class.getClassLoader());
	}

	public RunningRecordAssessmentInfoBean getAssessmentInfoBean() {
		return assessmentInfoBean;
	}

	public void setAssessmentInfoBean(RunningRecordAssessmentInfoBean in_assessmentInfoBean) {
		this.assessmentInfoBean = in_assessmentInfoBean;
	}
	
	public List<List<String>> getWordTypeMapping() {
		return wordTypes;
	}

    public void setWordTypeMapping(List<List<String>> in_wordTypes) {
		this.wordTypes = in_wordTypes;
	}
	
	/**
	 * Rebuilds the grid to the shape of the passage, with one inner list per sentence of textList
	 * and one empty string per word. For example, sentences of three words and one word give
	 * [["","",""],[""]]. It needs assessmentInfoBean to be set and throws away earlier ratings,
	 * but it leaves the counters as they are.
	 */
	public void clearWordTypeMappings(){
        wordTypes = new ArrayList<List<String>>();
        for (int i = 0; i < assessmentInfoBean.passageInfoBean.textList.size(); i++){
        	wordTypes.add(new ArrayList<String>());
        	for (int j = 0; j < assessmentInfoBean.passageInfoBean.textList.get(i).size(); j++){
        		wordTypes.get(i).add("");
        	}
        }
    }
	
	public int getActiveSentenceIndex() {
		return activeSentenceIndex;
	}

	public void setActiveSentenceIndex(int activeSentenceIndex) {
		this.activeSentenceIndex = activeSentenceIndex;
	}

	public int getActiveWordIndex() {
		return activeWordIndex;
	}

	public void setActiveWordIndex(int activeWordIndex) {
		this.activeWordIndex = activeWordIndex;
	}
	
	public void resetActiveWordIndices(){
		this.activeSentenceIndex = -1;
		this.activeWordIndex = -1;	
	}
	
	/**
	 * There is no bounds check against the passage. After resetActiveWordIndices, the first call
	 * moves the index from -1 to 0.
	 */
	public void incrementWordIndex(){
		activeWordIndex += 1;
	}
	
	public void incrementSentenceIndex(){
		activeSentenceIndex += 1;
	}
	 
	public boolean isRunningRecordActive() {
		return runningRecordActive;
	}

	public void setRunningRecordActive(boolean runningRecordActive) {
		this.runningRecordActive = runningRecordActive;
	}

	public boolean isRunningRecordFinished() {
		return runningRecordFinished;
	}

	public void setRunningRecordFinished(boolean runningRecordFinished) {
		this.runningRecordFinished = runningRecordFinished;
	}
	
	
	public int getNumWordsGraded() {
		return numWordsGraded;
	}

	public void setNumWordsGraded(int numWordsGraded) {
		this.numWordsGraded = numWordsGraded;
	}
	
	public void incrementNumWordsGraded(){
		numWordsGraded += 1;
	}
	
	/**
	 * Moves the counter that matches wordType up or down by one. An unknown type changes nothing,
	 * and a null wordType throws. Each call touches only one counter, so moving a word from one
	 * rating to another takes a removing call for the old type and an adding call for the new one.
	 * A removal when the count is 0 leaves it at -1.
	 */
	public void updateWordCount(String wordType, boolean adding)
	{
		if (wordType.equals("selfcorrection")) {
			if(adding)
				numWordsSelfCorrect += 1;			
			else if(!adding)
				numWordsSelfCorrect -= 1;
		}
		else if (wordType.equals("correct")) {
			if(adding)
				numWordsCorrect += 1;
			else if(!adding)
				numWordsCorrect -= 1;
		}
		else if (wordType.equals("repetition")){
			if(adding)
				numWordsRepetition += 1;
			else if(!adding)
				numWordsRepetition -= 1;
		}

		else if (wordType.equals("insertion")) {
			if(adding)
				numWordsInserted += 1;
			else if(!adding)
				numWordsInserted -= 1;
		}

		else if (wordType.equals("mispronunciation")){
			if(adding)
				numWordsMispronounced += 1;
			else if(!adding)
				numWordsMispronounced -= 1;
		}
		else if (wordType.equals("substitution")) {
			if(adding)
				numWordsSubstituted += 1;
			else if(!adding)
				numWordsSubstituted -= 1;
		}
		else if (wordType.equals("omission")) {
			if(adding)
				numWordsOmitted += 1;
			else if(!adding)
				numWordsOmitted -= 1;
		}		
		
	}

	public void setNumWordsCorrect(int in_numWordsCorrect) {
		this.numWordsCorrect = in_numWordsCorrect;
	}

	public void setNumWordsSelfCorrect(int in_numWordsSelfCorrect) {
		this.numWordsSelfCorrect = in_numWordsSelfCorrect;
	}

	public void setNumWordsRepetition(int in_numWordsRepetition) {
		this.numWordsRepetition = in_numWordsRepetition;
	}

	public void setNumWordsInserted(int in_numWordsInserted) {
		this.numWordsInserted = in_numWordsInserted;
	}

	public void setNumWordsMispronounced(int in_numWordsMispronounced) {
		this.numWordsMispronounced = in_numWordsMispronounced;
	}

	public void setNumWordsSubstituted(int in_numWordsSubstituted) {
		this.numWordsSubstituted = in_numWordsSubstituted;
	}

	public void setNumWordsOmitted(int in_numWordsOmitted) {
		this.numWordsOmitted = in_numWordsOmitted;
	}
	
	/**
	 * Returns 0 for any string it does not recognise, so an unknown type looks the same as a known
	 * type with no words.
	 */
	public int getWordCountFromType(String wordType){
		if (wordType.equals("selfcorrection")) {
			return numWordsSelfCorrect;			
		}
		else if (wordType.equals("correct")) {
			return numWordsCorrect;
		}
		else if (wordType.equals("repetition")){
			return numWordsRepetition;			
		}

		else if (wordType.equals("insertion")) {
			return numWordsInserted;		
		}

		else if (wordType.equals("mispronunciation")){
			return numWordsMispronounced;			
		}
		else if (wordType.equals("substitution")) {
			return numWordsSubstituted;
		}
		else if (wordType.equals("omission")) {
			return numWordsOmitted;		
		}				
		return 0;
	}

	/**
	 * Sums the category scores and skips the -1 entries, so [3, -1, 2] gives 5.
	 * rubricCategoryScores must already be set.
	 */
	public int getRubricTotalScore() {
		int total = 0;
		for(Integer score : rubricCategoryScores)
			if (score != -1)
				total += score;
		return total;
	}
	
	public void setRubricCategoryScores(List<Integer> in_rubricCategoryScores ) {
		this.rubricCategoryScores = in_rubricCategoryScores;
	}
	
	public List<Integer> getRubricCategoryScores() {
		return rubricCategoryScores;
	}
	
	/**
	 * List.set only replaces an existing slot, so the list must already hold an entry at index.
	 */
	public void setRubricCategoryScore(int index, int score) {
		rubricCategoryScores.set(index, score);
	}
	
	public boolean hasAssessmentRecording(){
		return hasAssessmentRecording;
	}
	
	public void setHasAssessmentRecording(boolean in){
		hasAssessmentRecording = in;
	}
	
	public void setHasRetellRecording(boolean in){
		hasRetellRecording = in;
	}
	
	public boolean hasRetellRecording(){
		return hasRetellRecording;
	}
	
	public List<QuestionChoiceBean> getQuizAnswers() {
		return quizAnswers;
	}

	public void setQuizAnswers(List<QuestionChoiceBean> in_quizAnswers) {
		this.quizAnswers = in_quizAnswers;
	}
	
	/**
	 * As with the rubric scores, the list must already be sized to hold index.
	 */
	public void setQuizAnswer(int index, QuestionChoiceBean bean) {
		quizAnswers.set(index, bean);
	}
	
	/**
	 * Appends a percent sign to getQuizScore, so a score of 66 becomes "66%".
	 */
	public String getQuizScorePercentage(){
		return getQuizScore() + "%";
	}
	
	/**
	 * The result is truncated, not rounded: 2 correct out of 3 gives 66.66..., which the cast
	 * turns into 66. With no answers, the double division is 0/0, which gives NaN, and the int
	 * cast turns that into 0.
	 */
	public int getQuizScore(){
		int total_questions = quizAnswers.size();
		int correct_answers = 0;
		for(QuestionChoiceBean bean : quizAnswers){
			if (bean.isCorrect)
				correct_answers++;
		}
		return (int)(((double)correct_answers / total_questions) * 100);
	}

	public RunningRecordUploadResultsBean getRunningRecordResults() {
		return runningRecordResults;
	}

	/**
	 * The first result is stored by reference and later calls merge into it. assignmentId and
	 * assignmentAddedAt are always overwritten, but each metric is replaced only when the incoming
	 * value is non-null, so a partial response keeps the earlier figures.
	 */
	public void setRunningRecordResults(RunningRecordUploadResultsBean in_runningRecordResults) {
		if(runningRecordResults == null) {
			this.runningRecordResults = in_runningRecordResults;
		} else {
			this.runningRecordResults.assignmentId = in_runningRecordResults.assignmentId;
			this.runningRecordResults.assignmentAddedAt = in_runningRecordResults.assignmentAddedAt;
			this.runningRecordResults.starsAwarded = in_runningRecordResults.starsAwarded == null ? this.runningRecordResults.starsAwarded : in_runningRecordResults.starsAwarded;
			this.runningRecordResults.wordsPerMinute = in_runningRecordResults.wordsPerMinute == null ? this.runningRecordResults.wordsPerMinute : in_runningRecordResults.wordsPerMinute;
			this.runningRecordResults.wordsCorrectPerMinute = in_runningRecordResults.wordsCorrectPerMinute == null ? this.runningRecordResults.wordsCorrectPerMinute : in_runningRecordResults.wordsCorrectPerMinute;
			this.runningRecordResults.accuracyRate = in_runningRecordResults.accuracyRate == null ? this.runningRecordResults.accuracyRate : in_runningRecordResults.accuracyRate;
			this.runningRecordResults.selfCorrectionRate = in_runningRecordResults.selfCorrectionRate == null ? this.runningRecordResults.selfCorrectionRate : in_runningRecordResults.selfCorrectionRate;
			this.runningRecordResults.retellSkillLevel = in_runningRecordResults.retellSkillLevel == null ? this.runningRecordResults.retellSkillLevel : in_runningRecordResults.retellSkillLevel;
		}
	}

	/**
	 * has run rubric category scores if any of them are not -1
	 */
	public boolean hasDoneRetell() {
		if (rubricCategoryScores != null) {
			for(Integer score : rubricCategoryScores) {
				if (score != -1) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * has run quiz if any of them have been answered
	 */
	public boolean hasDoneQuiz() {
		if (quizAnswers != null) {
			for(QuestionChoiceBean answer : quizAnswers) {
				if (answer.answerId != null) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Unlike hasDoneQuiz, this returns true when quizAnswers is null or empty, because then no
	 * entry is unanswered.
	 */
	public boolean hasCompletedQuiz() {
		if (quizAnswers != null) {
			for(QuestionChoiceBean answer : quizAnswers) {
				if (answer.answerId == null) {
					return false;
				}
			}
		}
		return true;
	}
}
