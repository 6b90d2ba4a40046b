/*
 * Holds the server's result for a finished activity: stars, pass and perfect flags, quiz switches,
 * banner and robot text, earned badges and what to show next. Gson fills it by matching each JSON
 * key named in @SerializedName, so the Kotlin property names never need to match the server's
 * snake_case keys.
 */
package com.telsarex.onyourown.data.student.model.activitycompletion

import com.google.gson.annotations.SerializedName
import com.telsarex.onyourown.data.student.model.badges.BadgeEarnedResponse

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null, and
 * callers must handle null themselves. Some keys accept more than one spelling when read:
 * assignmentCompleted is set from "assignment_completed", "assignment_complete" or
 * "go_back_to_previous_screen", and isFavoriteRelevant from either spelling of "relevant". The
 * bookList element type is Any, so Gson builds generic maps, lists and primitives rather than
 * typed book objects.
 */
data class ActivityRewardResponse(
    @SerializedName("activity_id")
    val activityId: Int?,
    @SerializedName("stars_earned")
    val starsEarned: Int?,
    @SerializedName("assignment_completion_stars")
    val assignmentCompletionStars: Int?,
    @SerializedName("double_star_bonus")
    val doubleStarBonus: Int?,
    @SerializedName("star_potential")
    val starPotential: Int?,
    @SerializedName(value = "assignment_completed", alternate = ["assignment_complete", "go_back_to_previous_screen"])
    val assignmentCompleted: Boolean?,
    @SerializedName("enable_quiz")
    val enableQuiz: Boolean?,
    @SerializedName(value = "is_favorite_relavent", alternate = ["is_favorite_relevant"])
    val isFavoriteRelevant: Boolean?,
    @SerializedName("is_vocab_game_locked")
    val isVocabGameAssessmentLocked: Boolean?,
    @SerializedName(value = "is_passed")
    val isPassed: Boolean?,
    @SerializedName(value = "is_perfect")
    val isPerfect: Boolean?,
    @SerializedName(value = "image")
    val image: String?,
    @SerializedName(value = "banner_image")
    val bannerImage: String?,
    @SerializedName(value = "top_banner_message")
    val topBannerMessage: String?,
    @SerializedName(value = "robot_instruction")
    val robotInstruction: String?,
    @SerializedName(value = "action_message")
    val actionMessage: String?,
    @SerializedName(value = "next_view_type")
    val nextViewType: String?,
    @SerializedName(value = "return_action_message")
    val returnActionMessage: String?,
    @SerializedName(value = "audio")
    val audio: String?,
    @SerializedName(value = "book_list")
    val bookList: List<Any>?,
    @SerializedName(value = "badges_earned")
    val badgesEarned: List<BadgeEarnedResponse>?,
    @SerializedName(value = "number_of_questions")
    val numberOfQuestions: Int?,
    @SerializedName(value = "number_of_correct_answers")
    val numberOfCorrectAnswers: Int?,
    @SerializedName(value = "was_passed")
    val wasPassed: Boolean?,
    @SerializedName(value = "was_perfect")
    val wasPerfect: Boolean?,
    @SerializedName(value = "quiz_type")
    val quizType: String?,
    @SerializedName(value = "disable_quiz")
    val disableQuiz: Boolean?,
    @SerializedName(value = "action_options")
    val actionOptions: Map<String, String>?,
    @SerializedName(value = "move_to_completion")
    val moveToCompletion: Boolean?,
    @SerializedName(value = "locale")
    val locale: String?,
    @SerializedName(value = "activity_type")
    val activityType: String?,
    @SerializedName(value = "application_area")
    val applicationArea: String?,
)
