/*
 * Supports a running-record reading assessment. It styles each graded word in the grading view
 * from its error tag and packs the grading results, with any read-aloud and retell recordings,
 * into a multipart upload. It also deletes leftover recording files and rebuilds an assessment
 * state from a completed record for review. Word tags such as "omission" or "repetition" are
 * turned into numeric id strings for the upload by one switch table, and the review path turns ids
 * back into tags with the inverse table. The upload reports back through a callback that holds the
 * fragment weakly.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.QuestionBean;
import com.telsarex.onyourown._legacy.beans.QuestionChoiceBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.beans.ProductLine;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.runningrecord.assessment.RunningRecordAssessmentInfoBean;
import com.telsarex.onyourown.teacher.runningrecord.assessment.RunningRecordAssessmentStateBean;
import com.telsarex.onyourown.teacher.runningrecord.beans.RunningRecordUploadResponseBean;
import com.telsarex.onyourown.teacher.runningrecord.results.RunningRecordUploadResultsBean;
import com.telsarex.onyourown.teacher.studentinfo.runningrecords.CompletedRunningRecordBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordUtils {

	/**
	 * Picks one of four looks for a word from its tag at wordTypeMapping[rowIndex][colIndex], so
	 * both indices must be in range for that nested list. The current word wins over any tag, then
	 * the correct-style tags, then the incorrect-style tags. Any other tag, including "correct"
	 * and the empty tag, clears both backgrounds. Elevation is 3 for the current word, 1 for a
	 * styled word and 0 otherwise, which lifts the current word above its neighbours. rubricBg
	 * only gets an elevation and never a background.
	 */
	public static void updateWordView(TextView word, View marker, ImageView rubricBg, int rowIndex, int colIndex, boolean isCurrentWord, RunningRecordAssessmentStateBean assessmentStateBean) {
		// The tag must be non-null, because both helper checks call equals on it.
		String typeTag = assessmentStateBean.getWordTypeMapping().get(rowIndex).get(colIndex);

		if (isCurrentWord) {
			word.setBackground(ContextCompat.getDrawable(word.getContext(), R.drawable.running_record_grading_word_bg_current));
			marker.setBackground(ContextCompat.getDrawable(word.getContext(), R.drawable.running_record_grading_marker_base_current));
			ViewCompat.setElevation(word, 3f);
			ViewCompat.setElevation(marker, 3f);
			ViewCompat.setElevation(rubricBg, 3f);
		}
		else if (isWordCorrect(typeTag)) {
			word.setBackground(ContextCompat.getDrawable(word.getContext(), R.drawable.running_record_grading_word_bg_correct));
			marker.setBackground(ContextCompat.getDrawable(word.getContext(), R.drawable.running_record_grading_marker_base_correct));
			ViewCompat.setElevation(word, 1f);
			ViewCompat.setElevation(marker, 1f);
			ViewCompat.setElevation(rubricBg, 1f);
		}
		else if (isWordIncorrect(typeTag)) {
			word.setBackground(ContextCompat.getDrawable(word.getContext(), R.drawable.running_record_grading_word_bg_incorrect));
			marker.setBackground(ContextCompat.getDrawable(word.getContext(), R.drawable.running_record_grading_marker_base_incorrect));
			ViewCompat.setElevation(word, 1f);
			ViewCompat.setElevation(marker, 1f);
			ViewCompat.setElevation(rubricBg, 1f);
		}
		else {
			word.setBackground(null);
			marker.setBackground(null);
			ViewCompat.setElevation(word, 0f);
			ViewCompat.setElevation(marker, 0f);
			ViewCompat.setElevation(rubricBg, 0f);
		}
	}

	/**
	 * Self-corrections and repetitions get the correct styling rather than the incorrect one.
	 */
	private static boolean isWordCorrect(String typeTag) {
		return typeTag.equals("selfcorrection") || typeTag.equals("repetition");
	}

	/**
	 * The four tags that get the incorrect styling.
	 */
	private static boolean isWordIncorrect(String typeTag) {
		return typeTag.equals("insertion") ||
				typeTag.equals("mispronunciation") ||
				typeTag.equals("omission") ||
				typeTag.equals("substitution");
	}

	/**
	 * Maps a tag to the id string sent as error_type_id in the upload, and any unknown tag,
	 * including "", gives "". It must stay the mirror image of getTypeTypeFromId, because a record
	 * uploaded with these ids is rebuilt through that method: "omission" goes out as "2" and comes
	 * back as "omission".
	 */
	private static String getTypeIdFromType(String typeTag) {
		switch (typeTag) {
			case "correct":
				return "0";
			case "omission":
				return "2";
			case "insertion":
				return "3";
			case "mispronunciation":
				return "4";
			case "substitution":
				return "5";
			case "repetition":
				return "6";
			case "selfcorrection":
				return "7";
		}
		return "";
	}

	/**
	 * The inverse of getTypeIdFromType. An id outside the table gives "", and updateWordView then
	 * draws that word unstyled.
	 */
	private static String getTypeTypeFromId(String typeId) {
		switch (typeId) {
			case "0":
				return "correct";
			case "2":
				return "omission";
			case "3":
				return "insertion";
			case "4":
				return "mispronunciation";
			case "5":
				return "substitution";
			case "6":
				return "repetition";
			case "7":
				return "selfcorrection";
		}
		return "";
	}

	/*
	 * Upload
	 */

	public static void uploadRunningRecord(RunningRecordWrapperFragment parent, int selectedTab, RunningRecordAssessmentStateBean assessmentStateBean, String uid, String assignmentId, String addedDate, boolean recordedReadAloud, boolean recordedRetell, boolean didOverwrite, boolean didRecord, ProductLine productLine) {

		// An empty root path or a missing directory ends the method quietly. No upload starts and
		// the runnable is never built, so the fragment gets neither onUploadComplete nor
		// onUploadFail.
		String storagePathStr = TeacherModeUtils.getRootFilePath();
		if (!storagePathStr.equals("")) {
			File storagePath = new File(storagePathStr);
			if (storagePath.exists()) {
				String recordingType_read = null;
				String filename_read = null;
				String filepath_read = null;
				String contentType_read = null;
				// A recording is attached only when its own flag and didRecord are both true;
				// otherwise its four values are passed as null. These file names match the ones
				// removed by cleanupRunningRecordRecordings.
				if (recordedReadAloud && didRecord) {
					recordingType_read = "read_aloud";
					filename_read = "rr_recording_read.3gp";
					filepath_read = new File(storagePath, filename_read).getPath();
					contentType_read = "audio/3gpp";
				}

				String recordingType_retell = null;
				String filename_retell = null;
				String filepath_retell = null;
				String contentType_retell = null;
				if (recordedRetell && didRecord) {
					recordingType_retell = "retell";
					filename_retell = "rr_recording_retell.3gp";
					filepath_retell = new File(storagePath, filename_retell).getPath();
					contentType_retell = "audio/3gpp";
				}

				// didOverwrite fills the didQuiz parameter, so quiz answers are included only when
				// it is true and the assessment has a quiz.
				Map<String, String> textData = generatePostDataMap(assessmentStateBean, uid, assignmentId, addedDate, recordedReadAloud, recordedRetell, didOverwrite);

				// The runnable captures selectedTab so that the fragment learns which tab started
				// the upload when the response comes back.
				WebUtils.startMultiUpload(RunningRecordUploadResponseBean.class,
						parent,
						"/main/TeacherMobileRequestService/action/upload_running_record_result/product/_TOKEN_",
						true,
						new RunningRecordUploadRunnable(parent, selectedTab),
						recordingType_read,
						filename_read,
						filepath_read,
						contentType_read,
						recordingType_retell,
						filename_retell,
						filepath_retell,
						contentType_retell,
						textData,
						productLine.getCollectionName());
			}
		}
	}

	/**
	 * Receives the multipart upload result. The fragment is held through a WeakReference so it can
	 * be collected if it goes away before the response; after that, both callbacks do nothing.
	 */
	public static class RunningRecordUploadRunnable implements WebUtils.WebRunnable {
		private WeakReference<RunningRecordWrapperFragment> mFragmentRef;
		private int selectedTabIndex;

		public RunningRecordUploadRunnable(RunningRecordWrapperFragment fragment, int tabIndex) {
			mFragmentRef = new WeakReference<>(fragment);
			selectedTabIndex = tabIndex;
		}

		public void run(Object results) {
			final RunningRecordWrapperFragment f = mFragmentRef == null ? null : mFragmentRef.get();

			// Verify the referenced fragment still exists and can continue.
			if (f != null && f.isAdded() && f.getView() != null) {
				// The cast has no check and relies on the upload having been started with
				// RunningRecordUploadResponseBean.class.
				f.onUploadComplete((RunningRecordUploadResponseBean) results, selectedTabIndex);
			}
		}

		public void fail(OyoException ex) {
			// A null exception is ignored, so there is no toast and no onUploadFail.
			if (ex != null) {
				final RunningRecordWrapperFragment f = mFragmentRef == null ? null : mFragmentRef.get();

				// As before, make sure the referenced Fragment is still active before attempting UI operations
				if (f != null && f.isAdded() && f.getView() != null) {
					OyoUtils.showErrorToast(ex);
					f.onUploadFail();
				}
			}
		}
	}

	/**
	 * Returns a map with at most one entry, "json_data", holding a serialized JSON object.
	 * word_data is added only when didRead is true, retell_scores only when didRetell is true, and
	 * choice_answers only when the assessment has a quiz and didQuiz is true. The book, student
	 * and assignment fields are always added. On a JSONException an error toast is shown and the
	 * map comes back empty, because the entry is only put at the end.
	 */
	private static Map<String, String> generatePostDataMap(RunningRecordAssessmentStateBean assessmentStateBean, String uid, String assignmentId, String addedDate, boolean didRead, boolean didRetell, boolean didQuiz) {
		Map<String, String> map = new HashMap<>();
		try {
			JSONObject jsonDict = new JSONObject();

			if (didRead) {
				JSONArray jsonArray = new JSONArray();
				// Walks the tag grid row by row and uses the same indices to read the passage
				// text, so textList must have at least the grid's shape. For example, a row with
				// words ["The","cat"] and tags ["","omission"] gives the second word error_type_id
				// "2". The first word gets an empty id. spoken_word is always sent empty.
				for (int i = 0; i < assessmentStateBean.getWordTypeMapping().size(); i++) {
					for (int j = 0; j < assessmentStateBean.getWordTypeMapping().get(i).size(); j++) {
						String text = assessmentStateBean.getAssessmentInfoBean().passageInfoBean.textList.get(i).get(j);
						String typeTag = assessmentStateBean.getWordTypeMapping().get(i).get(j);
						String typeId = getTypeIdFromType(typeTag);

						JSONObject jsonWord = new JSONObject();
						jsonWord.put("word", text);
						jsonWord.put("error_type_id", typeId);
						jsonWord.put("error_type", typeTag);
						jsonWord.put("spoken_word", "");

						jsonArray.put(jsonWord);
					}
				}
				jsonDict.put("word_data", jsonArray);
			}

			if (didRetell) {
				JSONObject jsonObject = new JSONObject();
				// Category i is paired with rubricCategoryScores[i], so the score list needs one
				// entry per category. A score of -1 marks an unscored category and is passed to
				// put as null instead of a number.
				for (int i = 0; i < assessmentStateBean.getAssessmentInfoBean().rubricInfoBean.categoryList.size(); i++) {
					String categoryId = assessmentStateBean.getAssessmentInfoBean().rubricInfoBean.categoryList.get(i).id;
					if (assessmentStateBean.getRubricCategoryScores().get(i) != -1) {
						jsonObject.put(categoryId, assessmentStateBean.getRubricCategoryScores().get(i));
					}
					else {
						jsonObject.put(categoryId, null);
					}
				}
				jsonDict.put("retell_scores", jsonObject);
			}

			if (assessmentStateBean.getAssessmentInfoBean().hasQuiz && didQuiz) {
				JSONObject quizDict = new JSONObject();
				ArrayList<QuestionBean> questions = assessmentStateBean.getAssessmentInfoBean().quizQuestions;
				// quizAnswers must hold one entry per question, in the same order. A null answerId
				// is sent as "".
				for (int i = 0; i < questions.size(); i++) {
					QuestionBean question = questions.get(i);
					QuestionChoiceBean answer = assessmentStateBean.getQuizAnswers().get(i);

					String key = question.questionId;
					String value = answer.answerId == null ? "" : answer.answerId;

					quizDict.put(key, value);
				}
				jsonDict.put("choice_answers", quizDict);
			}

			jsonDict.put("kids_book_id", assessmentStateBean.getAssessmentInfoBean().kidsBookId);
			jsonDict.put("student_id", uid);
			jsonDict.put("student_assignment_id", assignmentId);
			jsonDict.put("student_assignment_added_at", addedDate);
			map.put("json_data", jsonDict.toString());
		}
		catch (JSONException ex) {
			OyoUtils.showErrorToast(new OyoException.JsonException(ex));
		}

		return map;
	}

	/**
	 * Removes the three recording files from the root storage directory when that directory
	 * exists. An empty or missing root does nothing.
	 */
	public static void cleanupRunningRecordRecordings() {
		String storagePathStr = TeacherModeUtils.getRootFilePath();
		if (!storagePathStr.equals("")) {
			File storagePath = new File(storagePathStr);
			if (storagePath.exists()) {
				deleteRecording(storagePath, "razkids_recording.3gp");
				deleteRecording(storagePath, "rr_recording_read.3gp");
				deleteRecording(storagePath, "rr_recording_retell.3gp");
			}
		}
	}

	private static void deleteRecording(File path, String filename) {
		File file = new File(path, filename);
		if (file.exists()) {
			file.delete();
		}
	}

	/*
	 * Review section
	 */

	public static RunningRecordAssessmentStateBean downloadExistingRunningRecord(RunningRecordAssessmentInfoBean assessmentInfoBean, CompletedRunningRecordBean loadedBean, RunningRecordDownloadAsync.DownloadCompleteCallback callbackActivity, Fragment callbackFragment) {
		// Builds a fresh state bean for reviewing a completed record. It fills in word tags,
		// counts, rates, rubric scores and quiz answers from the stored results, then hands the
		// recording URLs to RunningRecordDownloadAsync.
		RunningRecordAssessmentStateBean assessmentStateBean = new RunningRecordAssessmentStateBean();
		assessmentStateBean.setRunningRecordResults(new RunningRecordUploadResultsBean());

		assessmentStateBean.getRunningRecordResults().assignmentId = loadedBean.assignmentId;
		assessmentStateBean.getRunningRecordResults().assignmentAddedAt = loadedBean.addedDate;

		assessmentStateBean.setAssessmentInfoBean(assessmentInfoBean);
		// This is set to true whether or not read results exist.
		assessmentStateBean.setHasAssessmentRecording(true);

		if (assessmentInfoBean.completedRunningRecordParentResultsBean.hasReadResults) {
			// The counter runs over the flat wordErrorList across all rows, so errors are matched
			// to words in reading order. For example, rows of 3 and 2 words with 4 stored errors
			// give the first four words mapped tags and the fifth word "".
			int counter = 0;

			List<List<String>> wordTypeMapping = new ArrayList<>();
			for (List<String> wordList : assessmentInfoBean.passageInfoBean.textList) {
				List<String> currentWordTypeMapping = new ArrayList<>();
				for (String word : wordList) {
					String type;
					if (counter < assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.wordErrorList.size()) {
						type = getTypeTypeFromId(assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.wordErrorList.get(counter).errorTypeId);
					}
					else {
						type = "";
					}

					currentWordTypeMapping.add(type);
					counter++;
				}

				wordTypeMapping.add(currentWordTypeMapping);
			}

			assessmentStateBean.setWordTypeMapping(wordTypeMapping);

			assessmentStateBean.setNumWordsGraded(assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.gradedWordCount);
			// The correct count is the graded count minus all six tallies, self-corrections and
			// repetitions included. For example, 100 graded words with tallies 2, 1, 0, 3, 1 and 2
			// give 100 - 9 = 91.
			assessmentStateBean.setNumWordsCorrect(assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.gradedWordCount - (
					assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.selfCorrectCount +
							assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.repetitionCount +
							assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.insertionCount +
							assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.mispronunciationCount +
							assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.omissionCount +
							assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.substitutionCount));
			assessmentStateBean.setNumWordsSelfCorrect(assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.selfCorrectCount);
			assessmentStateBean.setNumWordsRepetition(assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.repetitionCount);
			assessmentStateBean.setNumWordsInserted(assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.insertionCount);
			assessmentStateBean.setNumWordsMispronounced(assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.mispronunciationCount);
			assessmentStateBean.setNumWordsOmitted(assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.omissionCount);
			assessmentStateBean.setNumWordsSubstituted(assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.substitutionCount);

			assessmentStateBean.getRunningRecordResults().accuracyRate = assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.accuracy;
			// Concatenating with "" turns the two per-minute counts into the strings the results
			// bean stores.
			assessmentStateBean.getRunningRecordResults().wordsPerMinute = "" + assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.wpmCount;
			assessmentStateBean.getRunningRecordResults().wordsCorrectPerMinute = "" + assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.wcpmCount;
			assessmentStateBean.getRunningRecordResults().selfCorrectionRate = assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.selfCorrectionRate;
			assessmentStateBean.getRunningRecordResults().errorRate = assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.errorRate;
		}
		else {
			// With no read results the tag grid is cleared instead of rebuilt.
			assessmentStateBean.clearWordTypeMappings();
		}

		ArrayList<Integer> rubricList = new ArrayList<>();
		// even if we didn't retell, we still need to pre-populate existing scores, just so we can perform the quick arraylist mapping
		int numRubricCategories = assessmentInfoBean.rubricInfoBean.categoryList.size();
		// The list always ends up with exactly one entry per rubric category, so index i lines up
		// with category i as generatePostDataMap expects. For example, 4 categories with 2 stored
		// scores give [s0, s1, -1, -1], and having no retell results gives all -1.
		if (assessmentInfoBean.completedRunningRecordParentResultsBean.hasRetellResults) {
			assessmentStateBean.setHasRetellRecording(true);

			for (int i = 0; i < numRubricCategories; i++) {
				if (i < assessmentInfoBean.completedRunningRecordParentResultsBean.retellResultsBean.scoreList.size()) {
					rubricList.add(assessmentInfoBean.completedRunningRecordParentResultsBean.retellResultsBean.scoreList.get(i).score);
				}
				else {
					rubricList.add(-1);
				}
			}
		}
		else {
			for (int i = 0; i < numRubricCategories; i++) {
				rubricList.add(-1);
			}
		}
		assessmentStateBean.setRubricCategoryScores(rubricList);

		if (assessmentInfoBean.hasQuiz) {
			ArrayList<QuestionChoiceBean> quizAnswers = new ArrayList<>();
			for (QuestionBean questionBean : assessmentInfoBean.quizQuestions) {
				// The id "0" means no stored answer, and a blank QuestionChoiceBean keeps its slot
				// so answers stay aligned with questions. Any other id marks the quiz as done on
				// the parent results bean, and the matching choice is found by comparing answer
				// ids.
				if (questionBean.previouslySelectedAnswerId.equals("0")) {
					quizAnswers.add(new QuestionChoiceBean());
				}
				else {
					assessmentInfoBean.completedRunningRecordParentResultsBean.didQuiz = true;
					for (QuestionChoiceBean choice : questionBean.choices) {
						if (choice.answerId.equals(questionBean.previouslySelectedAnswerId)) {
							quizAnswers.add(choice);
							break;
						}
					}
				}
			}

			assessmentStateBean.setQuizAnswers(quizAnswers);
		}

		// urlA is built even when there are no read results. urlB is null unless didRetell is
		// true.
		String urlA = WebUtils.makeUrl(assessmentInfoBean.completedRunningRecordParentResultsBean.readResultsBean.recordingUrl);
		String urlB = assessmentInfoBean.completedRunningRecordParentResultsBean.didRetell ? WebUtils.makeUrl(assessmentInfoBean.completedRunningRecordParentResultsBean.retellResultsBean.recordingUrl): null;

		// getExternalFilesDir may return null, for instance when external storage is unavailable,
		// and root then stays "".
		String root = "";
		File path = LazApplication.getAppContext().getExternalFilesDir(null);
		if (path != null) {
			root = path.getAbsolutePath();
		}
		// The callbacks go to the downloader, and the state bean is returned to the caller
		// carrying the rebuilt results.
		new RunningRecordDownloadAsync(root, callbackActivity, callbackFragment).execute(urlA, urlB);

		return assessmentStateBean;
	}
}
