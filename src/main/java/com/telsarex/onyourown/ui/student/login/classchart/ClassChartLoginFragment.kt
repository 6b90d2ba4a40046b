/*
 * Shows a teacher's class chart as a grid of seats and passes taps on them to its view model. The
 * view model's one-off effects are collected for as long as the view lives. They are forwarded to
 * the StudentLoginCallbacks, which open the password screen or finish the sign-in. The teacher
 * username and classroom id set by newInstance become the fragment's arguments, which the view
 * model reads through its SavedStateHandle.
 */
package com.telsarex.onyourown.ui.student.login.classchart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.telsarex.onyourown.R
import com.telsarex.onyourown.student.login.classchart.adapter.LoginClassChartAdapter
import com.telsarex.onyourown.ui.student.common.ButtonState
import com.telsarex.onyourown.ui.student.login.classchart.components.StudentSelectionIcon
import com.telsarex.onyourown.ui.student.login.common.components.LoginLoadingIcon
import com.telsarex.onyourown.ui.student.login.common.components.header.TeacherHeaderContent
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class ClassChartLoginFragment : Hilt_ClassChartLoginFragment() {

    private val viewModel: ClassChartLoginViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { ClassChartLoginScreen(viewModel) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle, so collection stops when the view is destroyed; effects
        // sent meanwhile wait in the view model's channel for the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.effects.collect { effect ->
                when (effect) {
                    is ClassChartLoginEffect.PasswordRequired ->
                        viewModel.callbacks.onPasswordRequired(this@ClassChartLoginFragment, effect.student, effect.passwordOption)
                    is ClassChartLoginEffect.LoggedIn ->
                        viewModel.callbacks.onStudentLoggedIn(this@ClassChartLoginFragment, effect.studentLogin)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(teacherUsername: String, classroomId: String) = ClassChartLoginFragment().apply {
            arguments = bundleOf(
                ClassChartLoginViewModel.ARG_TEACHER_USERNAME to teacherUsername,
                ClassChartLoginViewModel.ARG_CLASSROOM_ID to classroomId
            )
        }
    }
}

@Composable
private fun ClassChartLoginScreen(viewModel: ClassChartLoginViewModel) {
    // Recomposes whenever the view model's state changes.
    val state by viewModel.state.collectAsState()
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The header appears only once a chart has loaded.
        state.classChart?.let { TeacherHeaderContent(teacherInfo = it.teacherInfo, selectedClassroom = it.selectedClassroom) }
        state.errorMessage?.let { Text(text = it, color = colorResource(R.color.error_text)) }
        // Shown while the chart loads and while a tapped student is being checked.
        if (state.loading || state.checkingStudentId != null) {
            LoginLoadingIcon()
        }
        Text(text = stringResource(R.string.login_class_chart_choose_your_icon))
        // One column per seat drawable, so the chart wraps into rows of that many seats.
        LazyVerticalGrid(columns = GridCells.Fixed(LoginClassChartAdapter.SEAT_DRAWABLES.size)) {
            // Before the chart loads the grid is empty.
            items(state.classChart?.students.orEmpty()) { student ->
                Column(
                    modifier = Modifier.padding(4.dp).clickable(enabled = !student.isEmptySeat) { viewModel.onStudentClicked(student) },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Empty seats look disabled.
                    StudentSelectionIcon(
                        buttonState = if (student.isEmptySeat) ButtonState.DISABLED else ButtonState.DEFAULT,
                        studentInfo = student
                    )
                    Text(text = student.displayName, textAlign = TextAlign.Center)
                }
            }
        }
    }
}
