package com.telsarex.onyourown.domain.student.model.legacy

/**
 * The student's interface ("skin" in the sign-in answer). An unknown or missing value is the classic one.
 */
enum class StudentInterface(val value: String) {
    CLASSIC("classic"),
    CLASSIC_WITH_NEW_READING_ROOM("classic_with_new_reading_room"),
    NEW_HOME_SCREEN("new_home_screen"),
    NEW_HOME_SCREEN_WITH_NEW_READING_ROOM("new_home_screen_with_new_reading_room"),
    FULL_INTERMEDIATE_WITH_BOTTOM_NAV("full_intermediate_with_bottom_nav");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): StudentInterface = values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: CLASSIC
    }
}
