/*
 * Models one activity inside a book-list resource: its type, icon, ids, flags and media fields,
 * plus derived UI state such as checkmark, alert, enabled and completion. ActivityType converts
 * between the enum and its wire strings and display labels, and ActivityIcon picks an icon from a
 * type and, for vocab practice, a game type id. The class is Parcelable: writeToParcel and
 * Creator.createFromParcel must handle the twenty fields in the same order and with the same
 * encodings.
 */
package com.telsarex.onyourown.domain.student.model.booklist

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageActivityItemData

/**
 * Every parameter has a default, so ResourceActivity() gives an ActivityType.NONE entry that is
 * active, unlocked and not done, with empty strings.
 */
data class ResourceActivity constructor(
  val activityType: ActivityType = ActivityType.NONE,
  val resourceDeploymentId: String = "",
  val licenseDeliveryId: String = "",
  val contentLocation: String = "",
  val starPotential: String = "",
  val gameTypeId: String = "",
  val vocabTargetedAssignmentId: String = "",
  val nextRequest: String = "",
  val bookmark: Int = 0,
  val activityIcon: ActivityIcon = ActivityIcon.NONE,
  val activityDone: Boolean = false,
  val activityPerfect: Boolean = false,
  val hasBookmark: Boolean = false,
  val active: Boolean = true,
  val locked: Boolean = false,
  val videoDescription: String = "",
  val videoSubtitlesLocation: String = "",
  val runtime: String = "",
  val recordingUrl: String = "",
  val quizAlertOpenedInActivitySelection: Boolean = false
): Parcelable {
  enum class ActivityType {
    NONE,
    LISTEN,
    READ,
    QUIZ,
    WATCH,
    LESSON,
    WORKSHEET,
    FORMATIVE_WORKSHEET,
    PHONICS,
    SPELLING,
    VOCAB,
    VOCAB_ASSESSMENT,
    VOCAB_PRACTICE,
    WALT,
    CONTINUE;

    /**
     * Returns the wire string for each type and "" for NONE; for every non-NONE type,
     * fromActivityString on the result gives that type back.
     */
    fun toActivityString(): String {
      return when (this) {
        LISTEN -> ACTIVITY_LISTEN
        READ -> ACTIVITY_READ
        QUIZ -> ACTIVITY_QUIZ
        WATCH -> ACTIVITY_WATCH
        LESSON -> ACTIVITY_LESSON
        WORKSHEET -> ACTIVITY_WORKSHEET
        FORMATIVE_WORKSHEET -> ACTIVITY_FORMATIVE_WORKSHEET
        PHONICS -> ACTIVITY_PHONICS
        SPELLING -> ACTIVITY_SPELLING
        VOCAB -> ACTIVITY_VOCAB
        VOCAB_ASSESSMENT -> ACTIVITY_VOCAB_ASSESSMENT
        VOCAB_PRACTICE -> ACTIVITY_VOCAB_PRACTICE
        WALT -> ACTIVITY_WALT
        CONTINUE -> ACTIVITY_CONTINUE
        else -> ""
      }
    }

    /**
     * WORKSHEET and FORMATIVE_WORKSHEET share the label "Interactivity", so the label alone cannot
     * tell them apart; NONE gives "".
     */
    fun toDescription(): String {
      return when (this) {
        LISTEN -> "Listen"
        READ -> "Read"
        QUIZ -> "Quiz"
        WATCH -> "Watch"
        LESSON -> "Lesson"
        WORKSHEET, FORMATIVE_WORKSHEET -> "Interactivity"
        PHONICS -> "Phonics"
        SPELLING -> "Spelling"
        VOCAB -> "Vocabulary"
        VOCAB_ASSESSMENT -> "Vocab Game Assessment"
        VOCAB_PRACTICE -> "Vocab Game Practice"
        WALT -> "Writing"
        CONTINUE -> "Continue"
        else -> ""
      }
    }

    /**
     * Folds FORMATIVE_WORKSHEET into WORKSHEET and returns every other type unchanged, so callers
     * can treat both worksheet kinds as one.
     */
    val worksheetIfFormativeWorksheet: ActivityType
      get() = if (this == FORMATIVE_WORKSHEET) {
        WORKSHEET
      } else this

    companion object {
      private const val ACTIVITY_LISTEN = "listen"
      private const val ACTIVITY_READ = "read"
      private const val ACTIVITY_QUIZ = "quiz"
      private const val ACTIVITY_WATCH = "watch"
      private const val ACTIVITY_LESSON = "interactive_lesson"
      private const val ACTIVITY_WORKSHEET = "worksheet"
      private const val ACTIVITY_FORMATIVE_WORKSHEET = "formative_worksheet"
      private const val ACTIVITY_VOCAB_ASSESSMENT = "vsc_game_assessment"
      private const val ACTIVITY_VOCAB_PRACTICE = "vsc_game_practice"
      private const val ACTIVITY_WALT = "walt"
      private const val ACTIVITY_CONTINUE = "continue"
      private const val ACTIVITY_PHONICS = "Phonics"
      private const val ACTIVITY_SPELLING = "Spelling"
      private const val ACTIVITY_VOCAB = "Vocabulary"

      /**
       * Builds a new list on each access; it holds the fourteen non-NONE types in declaration
       * order and leaves out NONE.
       */
      val activityTypeOrder: List<ActivityType>
        get() = listOf(LISTEN, READ, QUIZ, WATCH, LESSON,
          WORKSHEET, FORMATIVE_WORKSHEET, PHONICS, SPELLING, VOCAB,
          VOCAB_ASSESSMENT, VOCAB_PRACTICE, WALT, CONTINUE)

      /**
       * Matching is exact and case-sensitive, so "Listen" and "phonics" both give NONE, while
       * PHONICS, SPELLING and VOCAB match only their capitalised strings; null or any unknown
       * string also gives NONE.
       */
      fun fromActivityString(activityTypeString: String?): ActivityType {
        return when (activityTypeString) {
          ACTIVITY_LISTEN -> LISTEN
          ACTIVITY_READ -> READ
          ACTIVITY_QUIZ -> QUIZ
          ACTIVITY_WATCH -> WATCH
          ACTIVITY_LESSON -> LESSON
          ACTIVITY_WORKSHEET -> WORKSHEET
          ACTIVITY_FORMATIVE_WORKSHEET -> FORMATIVE_WORKSHEET
          ACTIVITY_PHONICS -> PHONICS
          ACTIVITY_SPELLING -> SPELLING
          ACTIVITY_VOCAB -> VOCAB
          ACTIVITY_WALT -> WALT
          ACTIVITY_CONTINUE -> CONTINUE
          ACTIVITY_VOCAB_ASSESSMENT -> VOCAB_ASSESSMENT
          ACTIVITY_VOCAB_PRACTICE -> VOCAB_PRACTICE
          else -> NONE
        }
      }
    }
  }

  enum class ActivityIcon {
    NONE,
    LISTEN,
    READ,
    QUIZ,
    WATCH,
    LESSON,
    WORKSHEET,
    PHONICS,
    SPELLING,
    VOCAB;

    companion object {
      private const val GAME_TYPE_ID_VOCAB = "1"
      private const val GAME_TYPE_ID_SPELLING = "2"
      private const val GAME_TYPE_ID_PHONICS = "3";

      /**
       * Several types share icons: FORMATIVE_WORKSHEET and VOCAB_ASSESSMENT show QUIZ, and WALT,
       * CONTINUE and NONE show NONE. Only VOCAB_PRACTICE reads gameTypeId; for example "2" gives
       * SPELLING, while null or "4" falls back to WORKSHEET.
       */
      fun fromValue(activityType: ActivityType, gameTypeId: String? = null): ActivityIcon {
        return when (activityType) {
          ActivityType.LISTEN -> LISTEN
          ActivityType.READ -> READ
          ActivityType.QUIZ -> QUIZ
          ActivityType.WATCH -> WATCH
          ActivityType.LESSON -> LESSON
          ActivityType.WORKSHEET -> WORKSHEET
          ActivityType.FORMATIVE_WORKSHEET -> QUIZ
          ActivityType.VOCAB_ASSESSMENT -> QUIZ
          ActivityType.VOCAB_PRACTICE -> when(gameTypeId) {
            GAME_TYPE_ID_VOCAB -> VOCAB
            GAME_TYPE_ID_SPELLING -> SPELLING
            GAME_TYPE_ID_PHONICS -> PHONICS
            else -> WORKSHEET
          }
          ActivityType.PHONICS -> PHONICS
          ActivityType.SPELLING -> SPELLING
          ActivityType.VOCAB -> VOCAB
          else -> NONE
        }
      }
    }
  }

  /**
   * A locked activity never shows the checkmark, even when activityDone is true.
   */
  fun showCheckmark(): Boolean = activityDone && !locked

  fun showBookmark(): Boolean = hasBookmark

  fun showAlert(): Boolean = locked

  /**
   * Only an activity that is both inactive and unlocked is disabled; a locked one stays enabled
   * even when active is false.
   */
  val isEnabled: Boolean
    get() = active || locked

  /**
   * activityPerfect counts only when activityDone is true: done and perfect gives PERFECT, done
   * alone gives PASSED, and not done gives NONE even if activityPerfect is set.
   */
  val completionState: RewardPageActivityItemData.CompletionState
    get() {
      return if (activityDone && activityPerfect) {
        RewardPageActivityItemData.CompletionState.PERFECT
      } else if (activityDone) {
        RewardPageActivityItemData.CompletionState.PASSED
      } else {
        RewardPageActivityItemData.CompletionState.NONE
      }
    }

  companion object {
    const val DEFAULT_RUNTIME = "c2"

    /**
     * Android finds the creator through this static CREATOR field when it rebuilds the object from
     * a Parcel.
     */
    @JvmField val CREATOR: Parcelable.Creator<ResourceActivity> = Creator()
  }

  class Creator : Parcelable.Creator<ResourceActivity> {
    /**
     * Reads fields in exactly the order writeToParcel wrote them, with booleans read back as int
     * != 0. A null string makes !! throw NullPointerException, and an enum name that is no longer
     * a constant makes valueOf throw IllegalArgumentException.
     */
    override fun createFromParcel(parcel: Parcel): ResourceActivity {
      return ResourceActivity(
        ActivityType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        ActivityIcon.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
      )
    }

    override fun newArray(size: Int): Array<ResourceActivity?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The enums are written by name, so renaming a constant breaks reading of any parcel written
   * before the rename. Adding, removing or reordering a write here needs the same change in
   * createFromParcel, or every later field is read from the wrong slot.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(activityType.name)
    dest.writeString(resourceDeploymentId)
    dest.writeString(licenseDeliveryId)
    dest.writeString(contentLocation)
    dest.writeString(starPotential)
    dest.writeString(gameTypeId)
    dest.writeString(vocabTargetedAssignmentId)
    dest.writeString(nextRequest)
    dest.writeInt(bookmark)
    dest.writeString(activityIcon.name)
    // Booleans are written as 1 or 0, since createFromParcel reads them back with readInt.
    dest.writeInt(if (activityDone) 1 else 0)
    dest.writeInt(if (activityPerfect) 1 else 0)
    dest.writeInt(if (hasBookmark) 1 else 0)
    dest.writeInt(if (active) 1 else 0)
    dest.writeInt(if (locked) 1 else 0)
    dest.writeString(videoDescription)
    dest.writeString(videoSubtitlesLocation)
    dest.writeString(runtime)
    dest.writeString(recordingUrl)
    dest.writeInt(if (quizAlertOpenedInActivitySelection) 1 else 0)
  }
}
