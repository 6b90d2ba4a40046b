/*
 * Asks a student for an icon password. The student named in the arguments heads the screen, and
 * the password icons are laid out six to a row, with selected ones framed. Taps on icons and on
 * the sign-in button go to the view model. Each login it reports is handed, with this fragment, to
 * the callbacks' onStudentLoggedIn.
 */
package com.telsarex.onyourown.ui.student.login.classchart.iconpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.student.model.login.classroom.StudentInfo
import com.telsarex.onyourown.student.login.classchart.dialog.LoginPasswordDialogFragment
import com.telsarex.onyourown.ui.student.login.classchart.StudentPasswordArgs
import com.telsarex.onyourown.ui.student.login.common.components.LoginLoadingIcon
import com.telsarex.onyourown.ui.student.login.common.components.header.StudentHeaderContent
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class StudentPasswordIconFragment : Hilt_StudentPasswordIconFragment() {

    private val viewModel: StudentPasswordIconViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { StudentPasswordIconScreen(viewModel) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is tied to the view's lifecycle and stops when the view is destroyed.
            viewModel.loggedIn.collect { viewModel.callbacks.onStudentLoggedIn(this@StudentPasswordIconFragment, it) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(student: StudentInfo, passwordOption: String) = StudentPasswordIconFragment().apply {
            // Stored as arguments with StudentPasswordArgs, whose student() reads them back from a
            // SavedStateHandle.
            arguments = StudentPasswordArgs.toBundle(student, passwordOption)
        }
    }
}

@Composable
private fun StudentPasswordIconScreen(viewModel: StudentPasswordIconViewModel) {
    val state by viewModel.state.collectAsState()
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        StudentHeaderContent(studentInfo = viewModel.student)
        state.errorMessage?.let { Text(text = it, color = colorResource(R.color.error_text)) }
        // The weight gives the grid the height left in the column, keeping the button below it on
        // screen.
        LazyVerticalGrid(columns = GridCells.Fixed(ICONS_PER_ROW), modifier = Modifier.weight(1f)) {
            // One cell per icon id; altText is read at the same index, so it needs at least as
            // many entries.
            items(LoginPasswordDialogFragment.passwordIconIds.size) { index ->
                val selected = index in state.selectedIcons
                Image(
                    painter = painterResource(LoginPasswordDialogFragment.passwordIconIds[index]),
                    contentDescription = LoginPasswordDialogFragment.altText[index],
                    modifier = Modifier
                        .padding(4.dp)
                        .aspectRatio(1f)
                        .border(if (selected) 4.dp else 0.dp, colorResource(R.color.login_seat_green))
                        .clickable { viewModel.onIconClicked(index) }
                )
            }
        }
        // While the submit is loading, the loading icon takes the button's place, so it cannot be
        // pressed again.
        if (state.buttonState.isLoading) {
            LoginLoadingIcon()
        } else {
            // Outside loading, the button is enabled only in the default state.
            Button(onClick = viewModel::onSubmitClicked, enabled = state.buttonState.isDefault) {
                Text(text = stringResource(R.string.login_class_chart_password_dialog_login))
            }
        }
    }
}

/**
 * Grid width in icons; for example, twelve icons fill two rows.
 */
private const val ICONS_PER_ROW = 6
