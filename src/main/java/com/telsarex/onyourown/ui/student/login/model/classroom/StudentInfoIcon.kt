/*
 * Maps a student's colorIndex to a seat icon (colour resource, shape drawable and spoken
 * description) with the same row and column split as the class chart adapter's seat arrays.
 */
package com.telsarex.onyourown.ui.student.login.model.classroom

import com.telsarex.onyourown.domain.student.model.login.classroom.StudentInfo
import com.telsarex.onyourown.student.login.classchart.adapter.LoginClassChartAdapter
import com.telsarex.onyourown.ui.common.uistringvalue.UiStringValue
import com.telsarex.onyourownui.student.R

/*
 * A seat's icon on the class chart: each row of six seats has one colour and each column one shape,
 * as on LoginClassChartAdapter's chart.
 */

private val SEAT_COLOR_RESOURCES = intArrayOf(
    R.color.login_seat_red, R.color.login_seat_orange, R.color.login_seat_yellow,
    R.color.login_seat_green, R.color.login_seat_blue, R.color.login_seat_magenta,
    R.color.login_seat_light_gray, R.color.login_seat_black, R.color.login_seat_dark_gray
)

/**
 * Row width: colorIndex / SeatsPerRow gives the row and colorIndex % SeatsPerRow gives the column.
 */
private val SeatsPerRow = LoginClassChartAdapter.SEAT_DRAWABLES.size

/**
 * The row picks the colour and wraps after the nine colours; with six seats a row, index 58 is row
 * 9, which wraps back to red.
 */
val StudentInfo.colorResourceForIcon: Int
    get() = SEAT_COLOR_RESOURCES[(colorIndex / SeatsPerRow) % SEAT_COLOR_RESOURCES.size]

val StudentInfo.painterResourceForIcon: Int
    get() = LoginClassChartAdapter.SEAT_DRAWABLES[colorIndex % SeatsPerRow]

/**
 * Name, colour word and shape word are joined by single spaces, and empty parts are dropped so no
 * doubled or trailing space appears.
 */
val StudentInfo.contentDescriptionForIcon: UiStringValue
    get() = UiStringValue.DynamicString(
        listOf(
            fullName,
            LoginClassChartAdapter.SEAT_COLORS_CONTENT_DESCRIPTIONS[(colorIndex / SeatsPerRow) % SEAT_COLOR_RESOURCES.size],
            LoginClassChartAdapter.SEAT_DRAWABLES_CONTENT_DESCRIPTIONS[colorIndex % SeatsPerRow]
        ).filter { it.isNotEmpty() }.joinToString(" ")
    )
