/*
 * A Compose screen where the student types the teacher's username. The text field and button feed
 * TeacherUsernameLoginViewModel, which looks up the teacher's class chart. The fragment hands each
 * loaded chart to the injected callbacks, but only while its view is alive.
 */
package com.telsarex.onyourown.ui.student.login.teacherusername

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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.telsarex.onyourown.R
import com.telsarex.onyourown.ui.student.login.common.components.LoginLoadingIcon
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * The sign-in's first step in the newer screens: the teacher's username.
 */
@AndroidEntryPoint(Fragment::class)
class TeacherUsernameLoginFragment : Hilt_TeacherUsernameLoginFragment() {

    /**
     * Created through the Hilt factory from the base class, so the view model arrives with its use
     * case, callbacks and SavedStateHandle.
     */
    private val viewModel: TeacherUsernameLoginViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { TeacherUsernameLoginScreen(viewModel) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection runs in the view's lifecycle scope, so it ends when the view is destroyed and
        // starts again on the next onViewCreated; charts sent in between wait in the view model's
        // buffered channel.
        viewLifecycleOwner.lifecycleScope.launch {
            // The callbacks receive this fragment along with the chart.
            viewModel.classChartLoaded.collect { viewModel.callbacks.onClassChartLoaded(this@TeacherUsernameLoginFragment, it) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = TeacherUsernameLoginFragment()
    }
}

@Composable
private fun TeacherUsernameLoginScreen(viewModel: TeacherUsernameLoginViewModel) {
    val state by viewModel.state.collectAsState()
    Column(modifier = Modifier.fillMaxSize().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = stringResource(R.string.login_main_teachername))
        // Each keystroke goes to onUsernameChanged, which saves the text, clears any error and
        // recomputes the button.
        OutlinedTextField(
            value = state.username,
            onValueChange = viewModel::onUsernameChanged,
            singleLine = true,
            modifier = Modifier.testTag("teacherUsername")
        )
        // Error text shows only while errorMessage is set, and the next edit clears it.
        state.errorMessage?.let { Text(text = it, color = colorResource(R.color.error_text)) }
        // While a lookup runs, a loading icon replaces the button, so it cannot be pressed again.
        if (state.buttonState.isLoading) {
            LoginLoadingIcon()
        } else {
            // Enabled only when the button state is default; the view model sets it to disabled
            // for a blank username.
            Button(onClick = viewModel::onLoginClicked, enabled = state.buttonState.isDefault, modifier = Modifier.testTag("teacherUsernameLogin")) {
                Text(text = stringResource(R.string.login_button_desc))
            }
        }
    }
}
