/*
 * Holds the state of one worksheet question screen, parsed from a JSON response and carried across
 * Android Parcel boundaries. populateFromJson fills the scalar fields with defaults when keys are
 * absent. It maps the test_type and student_interface strings onto enums and builds the nested
 * messages and sre_data beans. writeToParcel and the Parcel constructor must stay in the same
 * field order, ending with one four-element boolean array. The companion is the Parcelable CREATOR
 * and also builds instances from mock JSON files whose paths are composed from enum names.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.onyourown._legacy.framework.KazTextUtils
import com.telsarex.onyourown._legacy.framework.OyoException
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewbean.questiondata.questiontype.WorksheetSreQuestionType
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.messages.WorksheetSreMessagesDataBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.sredata.WorksheetSreViewDataBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.sredata.sretype.WorksheetSreType
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.studentinterface.WorksheetSreStudentInterface
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.testtype.WorksheetSreTestType
import com.telsarex.onyourown.core.mockresponse.MockResponseFileReader
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class WorksheetSreViewBean : Parcelable, LazJsonBean {
    var testQuestionRecordingId: String = ""
        private set
    var questionNumber: Int = 0
        private set
    /**
     * Private, but still written to and read from the Parcel. Outside code sees it only through
     * the two question-menu getters.
     */
    private var totalQuestions: Int = 0
    var attemptNum: Int = 0
        private set
    var isPerfectScore: Boolean = false
        private set
    var sendAnswer: Boolean = false
        private set
    var isLoggingEnabled: Boolean = false
        private set
    var mascotImageName: String = ""
        private set

    var testType: WorksheetSreTestType? = null
        private set
    var studentInterface: WorksheetSreStudentInterface? = null
        private set
    var useListenReadyTone: Boolean = false
        private set
    var messages: WorksheetSreMessagesDataBean? = null
        private set
    var viewDataBean: WorksheetSreViewDataBean? = null
        private set

    constructor() {
        // do nothing
    }

    /**
     * Any JSON problem in sre_data surfaces from here as OyoException.JsonException.
     */
    constructor(json: JSONObject) : this() {
        populateFromJson(json, null)
    }

    override fun populateFromJson(json: JSONObject?, vararg dependencies: Any?) {
        // A null json leaves every field at its default.
        json?.let {
            try {
                testQuestionRecordingId = KazTextUtils.getJsonOptString(it, "sre_test_question_recording_id")
                questionNumber = it.optInt("question_number", 0)
                totalQuestions = it.optInt("total_questions", 0)
                attemptNum = it.optInt("attempt_num", 0)
                isPerfectScore = it.optBoolean("is_perfect_score", false)
                sendAnswer = it.optBoolean("send_answer", false)
                isLoggingEnabled = it.optBoolean("is_logging_enabled", false)
                mascotImageName = KazTextUtils.getJsonOptString(it, "mascot_image_name")
                useListenReadyTone = it.optBoolean("use_listen_ready_tone", false)

                val testTypeStr = KazTextUtils.getJsonOptString(it, "test_type")
                testType = try {
                    // The string is uppercased with Locale.ROOT so a lowercase JSON value matches
                    // the constant name whatever the device locale. An unknown or empty value
                    // makes valueOf throw, leaving testType null.
                    WorksheetSreTestType.valueOf(testTypeStr.uppercase(Locale.ROOT))
                } catch (e: IllegalArgumentException) {
                    null
                }

                val studentInterfaceStr = KazTextUtils.getJsonOptString(it, "student_interface")
                // Unlike testType, an unknown or missing value falls back to PRIMARY rather than
                // null.
                studentInterface = try {
                    WorksheetSreStudentInterface.valueOf(studentInterfaceStr.uppercase(Locale.ROOT))
                } catch (e: IllegalArgumentException) {
                    WorksheetSreStudentInterface.PRIMARY
                }

                // messages_data is optional. When it is absent, messages keeps whatever it held
                // before, which is null on a fresh instance.
                it.optJSONObject("messages_data")?.let { messagesJson ->
                    messages = WorksheetSreMessagesDataBean(messagesJson)
                }
                // sre_data is required: getJSONObject throws when it is missing or not an object,
                // and that is rethrown as OyoException.JsonException. Fields assigned earlier in
                // this call stay set.
                viewDataBean = WorksheetSreViewDataBean(it.getJSONObject("sre_data"))
            } catch (e: JSONException) {
                throw OyoException.JsonException(e)
            }
        }
    }

    val textForCurrentQuestionMenu: String
        get() {
            // Example: questionNumber 3 and totalQuestions 10 give "3/10". If either is 0, the
            // result is an empty string.
            return if (totalQuestions > 0 && questionNumber > 0) "$questionNumber/$totalQuestions" else ""
        }

    val contentDescriptionForCurrentQuestionMenu: String
        get() {
            // Same guard as the short menu text. The same numbers give "Question 3 of 10".
            return if (totalQuestions > 0 && questionNumber > 0) "Question $questionNumber of $totalQuestions" else ""
        }

    override fun describeContents(): Int = 0

    /**
     * The order of writes here is the contract the Parcel constructor reads back. Adding or moving
     * a field means changing both places identically.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(testQuestionRecordingId)
        dest.writeInt(questionNumber)
        dest.writeInt(totalQuestions)
        dest.writeInt(attemptNum)
        dest.writeString(mascotImageName)
        // A null enum is written as "". valueOf rejects it on read, restoring null for testType
        // but PRIMARY for studentInterface.
        dest.writeString(testType?.name ?: "")
        dest.writeString(studentInterface?.name ?: "")
        dest.writeParcelable(messages, 0)
        dest.writeParcelable(viewDataBean, 0)

        val booleanArray = booleanArrayOf(isPerfectScore, sendAnswer, isLoggingEnabled, useListenReadyTone)
        dest.writeBooleanArray(booleanArray)
    }

    constructor(source: Parcel) : this() {
        testQuestionRecordingId = source.readString() ?: ""
        questionNumber = source.readInt()
        totalQuestions = source.readInt()
        attemptNum = source.readInt()
        mascotImageName = source.readString() ?: ""
        testType = try {
            // There is no uppercasing here, because writeToParcel stores the constant's exact
            // name.
            WorksheetSreTestType.valueOf(source.readString() ?: "")
        } catch (e: IllegalArgumentException) {
            null
        }
        studentInterface = try {
            WorksheetSreStudentInterface.valueOf(source.readString() ?: "")
        } catch (e: IllegalArgumentException) {
            WorksheetSreStudentInterface.PRIMARY
        }
        // Each nested bean is read with its own class's loader so its CREATOR can be found during
        // unmarshalling.
        messages = source.readParcelable(WorksheetSreMessagesDataBean::class.java.classLoader)
        viewDataBean = source.readParcelable(WorksheetSreViewDataBean::class.java.classLoader)

        // readBooleanArray fills the array passed in, so its length must equal the four values
        // written. The index order matches the write order.
        val booleanArray = booleanArrayOf(false, false, false, false)
        source.readBooleanArray(booleanArray)
        isPerfectScore = booleanArray[0]
        sendAnswer = booleanArray[1]
        isLoggingEnabled = booleanArray[2]
        useListenReadyTone = booleanArray[3]
    }

    /**
     * Naming the companion CREATOR makes it the static field the Parcelable machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<WorksheetSreViewBean> {
        override fun createFromParcel(parcel: Parcel): WorksheetSreViewBean {
            return WorksheetSreViewBean(parcel)
        }

        override fun newArray(size: Int): Array<WorksheetSreViewBean?> {
            return arrayOfNulls(size)
        }

        // region Created for testing

        fun createMockData(
            testType: WorksheetSreTestType,
            sreType: WorksheetSreType,
            questionType: WorksheetSreQuestionType?
        ): WorksheetSreViewBean{
            // For constants named A, B and C the path ends in "_a_b_c.json"; with a null question
            // type it ends in "_a_b.json".
            return WorksheetSreViewBean(MockResponseFileReader("legacy/worksheet/worksheetsre/viewbean/worksheet_sre_view_bean_mock_${testType.name.lowercase()}_${sreType.name.lowercase()}${if(questionType != null) "_"+questionType.name.lowercase() else ""}.json").json)
        }
        /**
         * This and the following helpers load a mock file keyed only by the lowercased test-type
         * name plus a fixed suffix.
         */
        fun createMockDataPassage(testType: WorksheetSreTestType): WorksheetSreViewBean {
            return WorksheetSreViewBean(MockResponseFileReader("legacy/worksheet/worksheetsre/viewbean/worksheet_sre_view_bean_mock_${testType.name.lowercase()}_question_passage.json").json)
        }
        fun createMockDataAudio(testType: WorksheetSreTestType): WorksheetSreViewBean {
            return WorksheetSreViewBean(MockResponseFileReader("legacy/worksheet/worksheetsre/viewbean/worksheet_sre_view_bean_mock_${testType.name.lowercase()}_question_audio.json").json)
        }
        fun createMockDataIntermediate(testType: WorksheetSreTestType): WorksheetSreViewBean {
            return WorksheetSreViewBean(MockResponseFileReader("legacy/worksheet/worksheetsre/viewbean/worksheet_sre_view_bean_mock_${testType.name.lowercase()}_question_intermediate.json").json)
        }
        fun createMockDataCalibrationIntermediate(testType: WorksheetSreTestType): WorksheetSreViewBean {
            return WorksheetSreViewBean(MockResponseFileReader("legacy/worksheet/worksheetsre/viewbean/worksheet_sre_view_bean_mock_${testType.name.lowercase()}_calibration_intermediate.json").json)
        }
        // endregion
    }
}
