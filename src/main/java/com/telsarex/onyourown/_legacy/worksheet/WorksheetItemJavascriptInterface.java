/*
 * Every method marked @JavascriptInterface passes its string arguments unchanged to one static
 * WorksheetJavascriptCallback, and does nothing while none is set. Because the field is static,
 * setCallBack on any instance replaces the target for all instances. WebView calls these methods
 * on its own background thread rather than the main thread, so a callback that touches views must
 * switch threads itself.
 */
package com.telsarex.onyourown._legacy.worksheet;

import android.webkit.JavascriptInterface;

/**
 * The worksheet page's bridge ("LazAndroidConnector"): its calls, made on the web view's thread,
 * go on to the worksheet screen, which answers the page through javascript.
 */
public class WorksheetItemJavascriptInterface {

    /**
     * Arguments arrive as strings exactly as the page passes them, so indexes and ids must be
     * parsed by the implementation.
     */
    public interface WorksheetJavascriptCallback {
        void questionProgress(String questionNumber, String lastQuestionPosition);

        void mobileWorksheet(String callback, String questionIndex);

        void mobileWorksheetQuestion(String callback, String worksheetIndex, String questionIndex);

        void evaluateStudentAnswers(String callback, String questionIndex, String worksheetId, String formData);

        void recordWorksheetComplete(String worksheetId);

        void recordActivityComplete(String activity);

        void clickedDone();

        void goToNativeQuestion(String id, String currentQuestion, String backQuestion, String nextQuestion, String bookmarkedQuestion);
    }

    /**
     * Public and static: it keeps the last callback set until another replaces it or it is
     * assigned null.
     */
    public static WorksheetJavascriptCallback callBack;

    /**
     * Not annotated, so page script cannot call it; only native code sets the callback.
     */
    public void setCallBack(WorksheetJavascriptCallback callback) {
        callBack = callback;
    }

    @JavascriptInterface
    public void questionProgress(String questionNumber, String lastQuestionPosition) {
        // Calls that arrive before a callback is set are dropped, with no reply to the page.
        if (callBack != null) callBack.questionProgress(questionNumber, lastQuestionPosition);
    }

    @JavascriptInterface
    public void mobileWorksheet(String callback, String questionIndex) {
        if (callBack != null) callBack.mobileWorksheet(callback, questionIndex);
    }

    @JavascriptInterface
    public void mobileWorksheetQuestion(String callback, String worksheetIndex, String questionIndex) {
        if (callBack != null) callBack.mobileWorksheetQuestion(callback, worksheetIndex, questionIndex);
    }

    @JavascriptInterface
    public void evaluateStudentAnswers(String callback, String questionIndex, String worksheetId, String formData) {
        if (callBack != null) callBack.evaluateStudentAnswers(callback, questionIndex, worksheetId, formData);
    }

    @JavascriptInterface
    public void recordWorksheetComplete(String worksheetId) {
        if (callBack != null) callBack.recordWorksheetComplete(worksheetId);
    }

    @JavascriptInterface
    public void recordActivityComplete(String activity) {
        if (callBack != null) callBack.recordActivityComplete(activity);
    }

    @JavascriptInterface
    public void clickedDone() {
        if (callBack != null) callBack.clickedDone();
    }

    @JavascriptInterface
    public void goToNativeQuestion(String id, String currentQuestion, String backQuestion, String nextQuestion, String bookmarkedQuestion) {
        if (callBack != null) callBack.goToNativeQuestion(id, currentQuestion, backQuestion, nextQuestion, bookmarkedQuestion);
    }
}
