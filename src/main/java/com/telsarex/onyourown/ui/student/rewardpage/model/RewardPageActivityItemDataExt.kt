/*
 * Maps a reward page activity item's icon type, completion state, enabled flag and bookmark and
 * alert flags to Android resource ids and a list of spoken-description parts. Each getter reads
 * only fields of its receiver and returns an id, not a resolved drawable, color or dimension, so
 * the caller must resolve it against resources. The completion state drives three parallel color
 * getters and the checkmark, while the default color getters return fixed ids whatever the state.
 */
package com.telsarex.onyourown.ui.student.rewardpage.model

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity.ActivityIcon
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageActivityItemData
import com.telsarex.onyourown.ui.common.uistringvalue.UiStringValue
import com.telsarex.onyourown.ui.student.legacy.model.contentDescriptionStringValue
import com.telsarex.onyourownui.student.R

/**
 * This when has no else, so it must cover every ActivityIcon value; adding an icon type fails to
 * compile until it gets a drawable here. NONE yields null, so callers must handle an item with no
 * icon.
 */
@get:DrawableRes
internal val RewardPageActivityItemData.iconId: Int?
    get() = when (activityIcon) {
        ActivityIcon.NONE -> null
        ActivityIcon.LISTEN -> R.drawable.reward_page_activity_icon_listen
        ActivityIcon.READ -> R.drawable.reward_page_activity_icon_read
        ActivityIcon.QUIZ -> R.drawable.reward_page_activity_icon_quiz
        ActivityIcon.WATCH -> R.drawable.reward_page_activity_icon_watch
        ActivityIcon.LESSON -> R.drawable.reward_page_activity_icon_lesson
        ActivityIcon.WORKSHEET -> R.drawable.reward_page_activity_icon_worksheet
        ActivityIcon.PHONICS -> R.drawable.reward_page_activity_icon_phonics
        ActivityIcon.SPELLING -> R.drawable.reward_page_activity_icon_spelling
        ActivityIcon.VOCAB -> R.drawable.reward_page_activity_icon_vocab
    }

/**
 * This and the next two default getters ignore the receiver's state and return the same id for
 * every item, matching the NONE branch of the state-based getters below.
 */
@get:ColorRes
internal val RewardPageActivityItemData.defaultIconColorId: Int
    get() = R.color.reward_page_activity_button_icon_color_default

@get:ColorRes
internal val RewardPageActivityItemData.defaultBorderColorId: Int
    get() = R.color.reward_page_activity_button_border_color_default

@get:ColorRes
internal val RewardPageActivityItemData.defaultBackgroundColorId: Int
    get() = R.color.reward_page_activity_button_background_color_default

/**
 * The icon, border and background getters branch on completionState the same way, so an item's
 * three colors always come from one matching set: perfect, passed or default for NONE.
 */
@get:ColorRes
internal val RewardPageActivityItemData.iconColorId: Int
    get() = when (completionState) {
        RewardPageActivityItemData.CompletionState.PERFECT ->
            R.color.reward_page_activity_button_icon_color_perfect

        RewardPageActivityItemData.CompletionState.PASSED ->
            R.color.reward_page_activity_button_icon_color_passed

        RewardPageActivityItemData.CompletionState.NONE ->
            R.color.reward_page_activity_button_icon_color_default
    }

@get:ColorRes
internal val RewardPageActivityItemData.borderColorId: Int
    get() = when (completionState) {
        RewardPageActivityItemData.CompletionState.PERFECT ->
            R.color.reward_page_activity_button_border_color_perfect

        RewardPageActivityItemData.CompletionState.PASSED ->
            R.color.reward_page_activity_button_border_color_passed

        RewardPageActivityItemData.CompletionState.NONE ->
            R.color.reward_page_activity_button_border_color_default
    }

@get:ColorRes
internal val RewardPageActivityItemData.backgroundColorId: Int
    get() = when (completionState) {
        RewardPageActivityItemData.CompletionState.PERFECT ->
            R.color.reward_page_activity_button_background_color_perfect

        RewardPageActivityItemData.CompletionState.PASSED ->
            R.color.reward_page_activity_button_background_color_passed

        RewardPageActivityItemData.CompletionState.NONE ->
            R.color.reward_page_activity_button_background_color_default
    }

/**
 * Only PERFECT gets the plain checkmark; PASSED and NONE both fall to else and get the blue one,
 * as would any completion state added later.
 */
@get:DrawableRes
internal val RewardPageActivityItemData.checkmarkIcon: Int
    get() = when (completionState) {
        RewardPageActivityItemData.CompletionState.PERFECT ->
            R.drawable.reward_page_activity_checkmark

        else ->
            R.drawable.reward_page_activity_checkmark_blue
    }

/**
 * Returns the id of a dimen resource, not the alpha itself; the caller must read the float value
 * from resources before applying it to the button.
 */
@get:DimenRes
internal val RewardPageActivityItemData.buttonAlphaResId: Int
    get() = if (isEnabled) {
        R.dimen.reward_page_activity_button_enabled_alpha
    } else {
        R.dimen.reward_page_activity_button_disabled_alpha
    }

/**
 * Builds the description as parts to be joined in order: the activity type first, then optional
 * bookmark, result and alert parts, each with its own comma separator before it, so the list never
 * starts with a comma. Example: showBookmark true, completionState PERFECT and showAlert false
 * give five entries: type, comma, bookmark, comma, perfect. Unlike the other getters here, this
 * one is public.
 */
val RewardPageActivityItemData.contentDescriptionStringValueList: List<UiStringValue>
    get() = buildList {
        add(activityType.contentDescriptionStringValue)

        if (showBookmark) {
            add(UiStringValue.DynamicString(", "))
            add(UiStringValue.StringResource(R.string.resource_activity_bookmark))
        }
        // PASSED and PERFECT are exclusive branches, so at most one result part is added, and NONE
        // adds none.
        if (completionState == RewardPageActivityItemData.CompletionState.PASSED) {
            add(UiStringValue.DynamicString(", "))
            add(UiStringValue.StringResource(R.string.resource_activity_passed))
        } else if (completionState == RewardPageActivityItemData.CompletionState.PERFECT) {
            add(UiStringValue.DynamicString(", "))
            add(UiStringValue.StringResource(R.string.resource_activity_perfect))
        }
        if (showAlert) {
            add(UiStringValue.DynamicString(", "))
            add(UiStringValue.StringResource(R.string.resource_activity_alert))
        }
    }
