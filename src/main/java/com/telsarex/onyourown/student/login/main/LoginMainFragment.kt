/*
 * Takes a teacher username, typed or tapped from the recent-teacher list, asks for that teacher's
 * class chart, and opens the result in the main holder. The typed text lives in LoginMainViewModel
 * so it outlasts the view. The list comes from AppSettings and is kept in LoginMainAdapter, and
 * its label hides while the list is empty. Requests go through LoginClassChartRequester and a
 * LoginClassChartTaskLoader, which call back into isNewTeacher, addTeacher and
 * onLoginClassChartResponse. A long press opens LoginDialogRemoveTeacher, and removeTeacher then
 * takes the teacher out of the saved list, with an undo offered in a Snackbar.
 */
package com.telsarex.onyourown.student.login.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.loader.app.LoaderManager
import com.google.android.material.snackbar.Snackbar
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.messaging.MessagingUtil
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.ClassChartBean
import com.telsarex.onyourown.core.beans.TeacherBean
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.databinding.LoginMainFragmentBinding
import com.telsarex.onyourown.student.login.classchart.LoginClassChartFragment
import com.telsarex.onyourown.student.login.classroomselection.LoginClassroomSelectionFragment
import com.telsarex.onyourown.student.login.main.taskloader.LoginClassChartRequester
import com.telsarex.onyourown.student.login.main.taskloader.LoginClassChartTaskLoader
import com.telsarex.onyourown.student.login.main.viewmodel.LoginMainViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The student sign-in's first screen: the student types the teacher's username, or taps one of the
 * teachers used recently on this device, and the teacher's class chart (or classroom list) opens.
 * A long press offers to take a teacher off the list.
 */
@AndroidEntryPoint(LazBaseFragment::class)
class LoginMainFragment : Hilt_LoginMainFragment(),
  LoginClassChartTaskLoader.LoginClassChartTaskListenerInterface,
  LoginMainAdapter.ListenerInterface,
  LoginDialogRemoveTeacher.RemoveTeacherListener {
  private val viewModel: LoginMainViewModel by viewModels()

  private var binding: LoginMainFragmentBinding? = null
  private var adapter: LoginMainAdapter? = null
  private val classChartTaskLoader = LoginClassChartTaskLoader(this)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // the teacher sign-in's forgot username/password links read these pages from the settings
    if (savedInstanceState == null) {
      (activity as? KazActivity)?.makeForgotCredentialsDataRequest()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    val viewBinding = LoginMainFragmentBinding.inflate(inflater, container, false)
    binding = viewBinding
    return viewBinding.root
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    val viewBinding = binding ?: return
    viewBinding.teacherUsernameTextLabel.setText(R.string.login_main_teachername)
    viewBinding.loginMainLabel.setText(R.string.login_main_choose_your_teacher)
    viewBinding.loginMainSamples.setText(R.string.login_main_samples_button)
    viewBinding.loginButton.contentDescription = getString(R.string.login_main_login_button_content_description)
    // The error panel starts hidden on each new view, and only showError opens it again, so an
    // error from before a re-creation is not shown afterwards.
    viewBinding.errorMessageContainer.visibility = View.GONE
    viewBinding.wipButtonContainer.visibility = View.GONE

    // The saved text is restored before the watcher is attached, so this setText does not write
    // back through afterTextChanged.
    viewBinding.loginEditText.setText(viewModel.teacherUsername)
    viewBinding.loginEditText.addTextChangedListener(
      object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
          // Each edit is stored as typed, untrimmed. Trimming happens only when a request starts.
          viewModel.teacherUsername = s?.toString() ?: ""
        }
      },
    )
    // GO or DONE from the soft keyboard, or Enter from a hardware key, starts the request.
    // Returning true marks the action as handled.
    viewBinding.loginEditText.setOnEditorActionListener { _, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE ||
        event?.keyCode == KeyEvent.KEYCODE_ENTER
      ) {
        loginWithTypedTeacher()
        true
      } else {
        false
      }
    }
    viewBinding.loginButton.setOnClickListener { loginWithTypedTeacher() }
    viewBinding.errorMessageCloseButton.setOnClickListener { viewBinding.errorMessageContainer.visibility = View.GONE }
    viewBinding.loginMainSamples.setOnClickListener { (activity as? KazActivity)?.doMenuClick(R.id.nav_samples) }

    val teacherAdapter = LoginMainAdapter(this)
    teacherAdapter.setListener(this)
    // The list is seeded from the saved recent-teacher list. Later additions and removals go to
    // the adapter directly, each followed by updateTeacherListVisibility.
    teacherAdapter.setData(AppSettings.getInstance().lastTeacherList)
    adapter = teacherAdapter
    // The decoration is added on each new view. The RecyclerView is new each time as well, so
    // decorations do not pile up.
    viewBinding.loginMainRecyclerView.addItemDecoration(LoginMainDecoration())
    viewBinding.loginMainRecyclerView.adapter = teacherAdapter
    updateTeacherListVisibility()
  }

  override fun onResume() {
    super.onResume()
    (activity as? KazActivity)?.setActionBarTitle(R.string.login_main_header_title, -1, true, R.id.nav_login)
    LoginClassChartRequester.onResume(this, classChartTaskLoader)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
    // With the adapter gone, isNewTeacher treats every teacher as new and addTeacher adds nothing.
    adapter = null
  }

  private fun loginWithTypedTeacher() {
    // Only the trimmed text counts: "  smith " is sent as "smith", and input of spaces alone sends
    // nothing.
    val teacherName = binding?.loginEditText?.text?.toString()?.trim() ?: ""
    if (teacherName.isEmpty()) {
      return
    }
    requestClassChart(teacherName)
  }

  private fun requestClassChart(teacherName: String) {
    binding?.errorMessageContainer?.visibility = View.GONE
    // An empty classroom id asks for the teacher's chart with no classroom chosen.
    // onLoginClassChartResponse then picks between the chart and the classroom list.
    LoginClassChartRequester.makeLoginRequest(this, classChartTaskLoader, teacherName, "")
  }

  private fun updateTeacherListVisibility() {
    val viewBinding = binding ?: return
    // With no adapter this counts zero teachers. The label and the list always show or hide
    // together.
    val hasTeachers = (adapter?.itemCount ?: 0) > 0
    viewBinding.loginMainLabel.visibility = if (hasTeachers) View.VISIBLE else View.GONE
    viewBinding.loginMainRecyclerView.visibility = if (hasTeachers) View.VISIBLE else View.GONE
  }

  // region class chart request
  override fun isNewTeacher(userName: String?): Boolean = adapter?.getItemByUsername(userName ?: "") == null

  /**
   * A null teacher is ignored. The refresh afterwards reveals the label and list once the first
   * teacher arrives.
   */
  override fun addTeacher(teacher: TeacherBean?) {
    if (teacher != null) {
      adapter?.addItem(teacher)
      updateTeacherListVisibility()
    }
  }

  override fun onLoginClassChartResponse(
    classChartBean: ClassChartBean?,
    e: Exception?,
  ) {
    // handed over once: the kept result would open the chart again when this screen resumes
    LoaderManager.getInstance(this).destroyLoader(R.integer.task_class_chart)
    // A null chart that carries an exception shows the error panel. With neither a chart nor an
    // exception, nothing changes on screen.
    if (classChartBean == null) {
      if (e != null) {
        showError(MessagingUtil.getTextFromError(e))
      }
      return
    }
    AppSettings.getInstance().saveAppSettings()
    // a teacher with several classrooms, none chosen yet, has the classroom list and no seats
    val next: LazBaseFragment =
      if (classChartBean.students.isEmpty() && classChartBean.classrooms.size > 1) {
        // For example, zero students with three classrooms lands here; zero students with one
        // classroom, or any students at all, takes the chart branch below.
        LoginClassroomSelectionFragment.newInstance(classChartBean)
      } else {
        LoginClassChartFragment.newInstance(classChartBean)
      }
    // This screen stays on the back stack, so Back returns to the teacher entry with the typed
    // name restored from the view model.
    parentFragmentManager.beginTransaction()
      .replace(R.id.root_fragment_holder, next)
      .addToBackStack(null)
      .commit()
  }

  private fun showError(message: String?) {
    val viewBinding = binding ?: return
    viewBinding.errorMessage.text = message
    // Each error hides the action button, leaving the message and the close button.
    viewBinding.errorMessageAction.visibility = View.GONE
    viewBinding.errorMessageContainer.visibility = View.VISIBLE
  }
  // endregion

  // region recent teachers
  override fun onTeacherClick(
    card: View,
    item: LoginMainAdapter.Item,
    pos: Int,
  ) {
    // A teacher without a username does nothing when tapped.
    item.teacher?.userName?.let { requestClassChart(it) }
  }

  override fun onTeacherLongClick(
    card: View,
    item: LoginMainAdapter.Item,
    pos: Int,
  ): Boolean {
    // If the item has no teacher, returning false leaves the long press unhandled.
    val teacher = item.teacher ?: return false
    // Shown under a fixed tag in the child manager. removeTeacher is this screen's side of the
    // dialog's listener interface.
    LoginDialogRemoveTeacher.newInstance(teacher).show(childFragmentManager, REMOVE_TEACHER_DIALOG_TAG)
    return true
  }

  override fun removeTeacher(teacher: TeacherBean) {
    // The list read from the settings is changed through TeacherBean.remove and saved at once, and
    // then the adapter row with that username is removed.
    val teachers = AppSettings.getInstance().lastTeacherList
    TeacherBean.remove(teachers, teacher)
    AppSettings.getInstance().saveAppSettings()
    adapter?.removeItem(teacher.userName)
    updateTeacherListVisibility()
    // Without a view there is no undo offer, and the removal stands.
    val view = view ?: return
    Snackbar.make(view, R.string.login_main_remove_teacher_done, Snackbar.LENGTH_LONG)
      .setAction(R.string.login_main_remove_teacher_undo) {
        // Undo adds the teacher back into the same list reference read before the removal, saves
        // again and restores the row.
        TeacherBean.add(teachers, teacher)
        AppSettings.getInstance().saveAppSettings()
        adapter?.addItem(teacher)
        updateTeacherListVisibility()
      }.show()
  }
  // endregion

  companion object {
    private const val REMOVE_TEACHER_DIALOG_TAG = "removeTeacherDialog"

    @JvmStatic
    fun newInstance(): LoginMainFragment = LoginMainFragment()
  }
}
