/*
 * Shows a teacher's classrooms for a student to pick and passes the pick on to the host. The
 * Compose screen draws the view model's state: the teacher header once the class chart has loaded,
 * any error, a loading icon and the classroom list. A tap goes to the view model, which emits the
 * classroom. The fragment collects it and calls the injected callbacks with the teacher username
 * the view model read from the arguments.
 */
package com.telsarex.onyourown.ui.student.login.classroomselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.telsarex.onyourown.R
import com.telsarex.onyourown.ui.student.login.classroomselection.components.ClassroomIcon
import com.telsarex.onyourown.ui.student.login.common.components.LoginLoadingIcon
import com.telsarex.onyourown.ui.student.login.common.components.header.TeacherHeaderContent
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class ClassroomSelectionLoginFragment : Hilt_ClassroomSelectionLoginFragment() {

    /**
     * Created per fragment. Its saved state holds the teacher username from newInstance's
     * arguments.
     */
    private val viewModel: ClassroomSelectionLoginViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { ClassroomSelectionLoginScreen(viewModel) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collects only while the view exists. Picks sent with no collector wait in the buffered
        // channel.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.classroomSelected.collect {
                // Each emitted classroom triggers one callback, so two taps lead to two calls.
                viewModel.callbacks.onClassroomSelected(this@ClassroomSelectionLoginFragment, viewModel.teacherUsername, it)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(teacherUsername: String) = ClassroomSelectionLoginFragment().apply {
            // The key is shared with the view model, so the username round-trips through the
            // arguments. If it is missing, the view model falls back to an empty name.
            arguments = bundleOf(ClassroomSelectionLoginViewModel.ARG_TEACHER_USERNAME to teacherUsername)
        }
    }
}

@Composable
private fun ClassroomSelectionLoginScreen(viewModel: ClassroomSelectionLoginViewModel) {
    val state by viewModel.state.collectAsState()
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The header needs the loaded chart, so it is absent while loading or after an error.
        state.classChart?.let { TeacherHeaderContent(teacherInfo = it.teacherInfo) }
        state.errorMessage?.let { Text(text = it, color = colorResource(R.color.error_text)) }
        // The loading icon is drawn above the list rather than in its place.
        if (state.loading) {
            LoginLoadingIcon()
        }
        Text(text = stringResource(R.string.login_classroom_selection_choose_your_classroom))
        LazyColumn {
            // Before loading finishes, or after an error, the chart is null and the list is empty.
            items(state.classChart?.classrooms.orEmpty()) { classroom ->
                Row(
                    modifier = Modifier.clickable { viewModel.onClassroomClicked(classroom) }.padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ClassroomIcon(selectedClassroom = classroom)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(text = classroom.name)
                }
            }
        }
    }
}
