/*
 * Builds the close button for login popup messages from the shared circular login button, with its
 * state, border, shadow, icon and description fixed from resources; callers supply only the
 * modifier and click handler.
 */
package com.telsarex.onyourown.ui.student.login.popupmessage.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telsarex.onyourown.ui.student.login.common.LoginButtonState
import com.telsarex.onyourown.ui.student.login.common.components.LoginCircularButton
import com.telsarex.onyourownui.student.R

@Composable
fun LoginPopupMessageCloseButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    LoginCircularButton(
        modifier = modifier,
        state = LoginButtonState.DEFAULT,
        borderColor = colorResource(id = R.color.login_popup_close_button_border),
        borderWidth = 2.dp,
        backgroundColor = colorResource(id = R.color.login_popup_main_background),
        bottomShadowHeight = 2.dp,
        onClick = onClick,
        buttonIcon = painterResource(R.drawable.close_no_padding),
        buttonIconWidth = 0.6f,
        description = stringResource(R.string.login_close_button_description)
    )
}
