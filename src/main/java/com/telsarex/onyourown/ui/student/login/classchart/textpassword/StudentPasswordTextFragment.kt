/*
 * Shows the text-password login screen and passes a successful login on to the host. The view is a
 * Compose tree drawn from the view model's state, and edits and the button go back to the view
 * model. Each login the view model emits is forwarded to the injected callbacks together with this
 * fragment. newInstance packs the student and password option into arguments, which the view model
 * reads back from its saved state.
 */
package com.telsarex.onyourown.ui.student.login.classchart.textpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.student.model.login.classroom.StudentInfo
import com.telsarex.onyourown.ui.student.login.classchart.StudentPasswordArgs
import com.telsarex.onyourown.ui.student.login.common.components.LoginLoadingIcon
import com.telsarex.onyourown.ui.student.login.common.components.header.StudentHeaderContent
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class StudentPasswordTextFragment : Hilt_StudentPasswordTextFragment() {

    /**
     * Scoped to this fragment, so the same instance survives view recreation.
     */
    private val viewModel: StudentPasswordTextViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { StudentPasswordTextScreen(viewModel) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs in the view's lifecycle scope and stops when the view is destroyed.
            // Logins emitted meanwhile stay buffered in the view model's channel.
            viewModel.loggedIn.collect { viewModel.callbacks.onStudentLoggedIn(this@StudentPasswordTextFragment, it) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(student: StudentInfo, passwordOption: String) = StudentPasswordTextFragment().apply {
            // Arguments must be set here, because the view model's saved state handle is where
            // StudentPasswordArgs reads the student from.
            arguments = StudentPasswordArgs.toBundle(student, passwordOption)
        }
    }
}

@Composable
private fun StudentPasswordTextScreen(viewModel: StudentPasswordTextViewModel) {
    // Recomposes on every new state value.
    val state by viewModel.state.collectAsState()
    Column(modifier = Modifier.fillMaxSize().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        StudentHeaderContent(studentInfo = viewModel.student)
        Text(text = stringResource(R.string.login_class_chart_password_dialog_enter_password))
        // Every keystroke goes to onPasswordChanged, which enables the button only for non-blank
        // text. The field masks the characters.
        OutlinedTextField(
            value = state.password,
            onValueChange = viewModel::onPasswordChanged,
            singleLine = true,
            visualTransformation = PasswordVisualTransformation()
        )
        // Shown only while an error message is set, and the next keystroke clears it.
        state.errorMessage?.let { Text(text = it, color = colorResource(R.color.error_text)) }
        // During a check the spinner replaces the button, so a second submit cannot be tapped.
        if (state.buttonState.isLoading) {
            LoginLoadingIcon()
        } else {
            // Enabled only in DEFAULT, so an empty or blank field cannot be submitted.
            Button(onClick = viewModel::onSubmitClicked, enabled = state.buttonState.isDefault) {
                Text(text = stringResource(R.string.login_class_chart_password_dialog_login))
            }
        }
    }
}
