/*
 * Lets a teacher turn "espanolAccess" on or off for one student. onCreateView builds the view
 * model from the arguments bundle. onViewCreated binds the switch to it. A click sends the negated
 * flag to the back end. The response handler, updateEspanolAccess, then flips the view model flag
 * only on success and re-syncs the switch. mViewModel is lateinit and is assigned only when
 * arguments exist, so the fragment needs an arguments bundle before any other member runs.
 */
package com.telsarex.onyourown.teacher.studentinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.WebUtils
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.databinding.TeacherClassChartEspanolAccessFragmentBinding
import com.telsarex.onyourown.student.writing.map.viewmodel.EspanolAccessViewModel
import com.telsarex.onyourown.student.writing.map.viewmodel.EspanolAccessViewModelFactory
import com.telsarex.onyourown.teacher.TeacherModeUtils
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean
import com.telsarex.onyourown.teacher.classchart.beans.SimpleResponseBean
import com.telsarex.onyourown.teacher.classchart.beans.UpdateGuiConfigBean
import org.json.JSONObject

/**
 * Fragment that shows the "Espanol Access" setting for the student
 * during the Student Info activity.
 *
 */
class EspanolAccessFragment: LazBaseFragment() , AnalyticsTrackable {

    companion object{
        /**
         * The bundle should hold a "selectedStudent" parcelable and an "isTwoPane" boolean,
         * because onCreateView reads those two keys.
         */
        fun newInstance(arguments: Bundle?) = EspanolAccessFragment().apply {
            this.arguments = arguments
        }
    }

    /**
     * Assigned only in onCreateView. onViewCreated, the click handler, the response handler and
     * updateTitle all read it afterwards.
     */
    private lateinit var mViewModel: EspanolAccessViewModel
    private var mViewModelFactory: EspanolAccessViewModelFactory? = null
    /**
     * Stays null until onViewCreated binds the inflated view. updateEspanolAccess uses a safe
     * call, so a response that arrives with no binding skips the switch update.
     */
    private var mViewBinding: TeacherClassChartEspanolAccessFragmentBinding? = null

    /**
     * {@inheritDoc}
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        arguments?.let { bundle ->
            val selectedStudent = bundle.getParcelable<TeacherClassChartStudentBean>("selectedStudent")
            // Bundle.getBoolean returns false when the key is absent, so single-pane is the
            // default.
            val isTwoPane = bundle.getBoolean("isTwoPane")

            mViewModelFactory = EspanolAccessViewModelFactory (selectedStudent, isTwoPane)
            // The provider is scoped to this fragment, so later calls get the existing view model
            // and the factory is only used when none exists yet.
            mViewModel = ViewModelProvider(this, mViewModelFactory!!).get(EspanolAccessViewModel::class.java)
        }

        // Not attached to the container here; the binding is created from this view in
        // onViewCreated.
        return inflater.inflate(R.layout.teacher_class_chart_espanol_access_fragment, container, false)
    }

    /**
     * {@inheritDoc}
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mViewBinding = TeacherClassChartEspanolAccessFragmentBinding.bind(view).apply {

            this.espanolAccessSwitchLabel.text = mViewModel.espanolAccessSwitchLabel
            // The initial switch state comes from the view model, not from the switch's saved
            // state.
            this.espanolAccessSwitch.isChecked = mViewModel.isEspanolAccessEnabled


            // A click already flips the switch on screen, while the view model keeps the old value
            // until the response arrives. updateEspanolAccess later sets the switch back to
            // whatever the view model holds.
            this.espanolAccessSwitch.setOnClickListener {
                toggleEspanolAccess()
            }


        }

    }

    /**
     * Initiates an UpdateGuiConfigRunnable to make the request update in the back end
     */
    private fun toggleEspanolAccess() {
        TeacherModeUtils.UpdateGuiConfigRunnable(this).let {
            // Sends the opposite of the current flag: if access is enabled, the body is
            // {"espanolAccess":false}. The view model itself is not changed here.
            val extras = JSONObject().apply {
                put("espanolAccess", !mViewModel.isEspanolAccessEnabled)
            }.toString()

            mViewModel.apply {
                // Inside apply, getUpdateBusyText() and studentId resolve on the view model. The
                // JSON is sent as the form field json_data, and the runnable goes in as the
                // request's callback argument.
                WebUtils.makeRequest(SimpleResponseBean::class.java, this@EspanolAccessFragment,
                    "/main/teacherMobileRequestService/action/update_gui_configuration_for_student/student_id/_TOKEN_",
                    true, false, getUpdateBusyText(), "json_data=${extras}", it, studentId
                )

            }
        }

    }

    /**
     * Sets [mViewModel]'s [EspanolAccessViewModel.espanolAccessEnabled] accordingly.
     * Sets checked state of [mViewBinding]'s [TeacherClassChartEspanolAccessFragmentBinding.espanolAccessSwitch]
     * to [mViewModel]'s [EspanolAccessViewModel.isEspanolAccessEnabled].
     *
     * Called from [UpdateGuiConfigRunnable]
     *
     * @params [responseBean] SimpleResponseBean object that denotes status from web request
     * @params [unixTime] for compatibility w/ UpdateGuiConfigRunnable
     * @params [bean] for compatibility w/ UpdateGuiConfigRunnable
     */
    @Suppress("UNUSED_PARAMETER") // Called from UpdateGuiConfigRunnable
    fun updateEspanolAccess (responseBean: SimpleResponseBean, unixTime: Int, bean: UpdateGuiConfigBean?){

        // Only the status "success" flips the flag. Any other status leaves it unchanged, so the
        // next line puts the switch back to its pre-click state.
        if (responseBean.status == "success") {
            mViewModel.isEspanolAccessEnabled = !mViewModel.isEspanolAccessEnabled
        }

        mViewBinding?.run {
            espanolAccessSwitch.isChecked = mViewModel.isEspanolAccessEnabled
        }

    }

    override fun updateTitle() {
        super.updateTitle()

        // The action bar title is set only in single-pane mode and only when the host is a
        // KazActivity; otherwise the safe cast gives null and nothing happens.
        if (!mViewModel.isTwoPane) (activity as? KazActivity)?.apply {
            this.setActionBarTitle(mViewModel.getViewTitle(), null, false, R.id.nav_none)
        }
    }
}
