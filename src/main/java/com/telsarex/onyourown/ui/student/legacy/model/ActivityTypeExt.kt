package com.telsarex.onyourown.ui.student.legacy.model

import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.ui.common.uistringvalue.UiStringValue

/** What a screen reader says for an activity of a book: its name. */
val ResourceActivity.ActivityType.contentDescriptionStringValue: UiStringValue
    get() = UiStringValue.DynamicString(toDescription())
