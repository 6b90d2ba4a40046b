/*
 * Three exclusive login button states, each with a boolean check so callers can test one state
 * directly.
 */
package com.telsarex.onyourown.ui.student.login.common

enum class LoginButtonState {
    DEFAULT,
    LOADING,
    DISABLED;

    val isDefault: Boolean
        get() = this == DEFAULT

    val isLoading: Boolean
        get() = this == LOADING

    val isDisabled: Boolean
        get() = this == DISABLED
}
