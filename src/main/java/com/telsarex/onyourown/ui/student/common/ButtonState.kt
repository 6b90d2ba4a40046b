package com.telsarex.onyourown.ui.student.common

/**
 * The state of a student-screen button: usable, busy with its action, or off.
 */
enum class ButtonState {
    DEFAULT,
    LOADING,
    DISABLED;

    fun isDefault() = this == DEFAULT

    fun isLoading() = this == LOADING

    fun isDisabled() = this == DISABLED
}
