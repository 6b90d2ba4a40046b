/*
 * Shows one switch that turns a student's spellcheck access on or off. onCreateView builds the
 * view model from the fragment arguments, and onViewCreated fills the label and switch from it, so
 * the view model must exist before the view, click or title code runs. A tap sends an update
 * request carrying the opposite of the stored value. updateWaltSpellcheckAccess changes the stored
 * value only on a "success" status and then sets the switch from it, so a failed request puts the
 * switch back where it was.
 */
package com.telsarex.onyourown.teacher.studentinfo.waltspellcheck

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
import com.telsarex.onyourown.databinding.TeacherClassChartWaltSpellcheckAccessFragmentBinding
import com.telsarex.onyourown.teacher.TeacherModeUtils
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean
import com.telsarex.onyourown.teacher.classchart.beans.SimpleResponseBean
import com.telsarex.onyourown.teacher.classchart.beans.UpdateGuiConfigBean
import com.telsarex.onyourown.teacher.studentinfo.waltspellcheck.viewmodel.WaltSpellcheckAccessViewModel
import com.telsarex.onyourown.teacher.studentinfo.waltspellcheck.viewmodel.WaltSpellcheckAccessViewModelFactory
import org.json.JSONObject

class WaltSpellcheckAccessFragment : LazBaseFragment(), AnalyticsTrackable {
    private lateinit var mViewModel: WaltSpellcheckAccessViewModel
    private var mViewModelFactory: WaltSpellcheckAccessViewModelFactory? = null
    private var mViewBinding: TeacherClassChartWaltSpellcheckAccessFragmentBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The bundle is the one given to newInstance and is read with the keys "selectedStudent"
        // and "isTwoPane".
        val arguments = arguments
        if (arguments != null) {
            val student: TeacherClassChartStudentBean? =
                arguments.getParcelable("selectedStudent")
            val isTwoPane = arguments.getBoolean("isTwoPane")

            // The provider is scoped to this fragment, so a configuration change returns the
            // existing view model rather than building a new one.
            val factory = WaltSpellcheckAccessViewModelFactory(student, isTwoPane)
            mViewModelFactory = factory
            mViewModel = ViewModelProvider(this, factory).get(
                    WaltSpellcheckAccessViewModel::class.java
            )
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.teacher_class_chart_walt_spellcheck_access_fragment,
                container,
                false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding = TeacherClassChartWaltSpellcheckAccessFragmentBinding.bind(view)
        mViewBinding?.waltSpellcheckAccessSwitchLabel?.text = mViewModel.waltSpellcheckAccessSwitchLabel
        // The checked state is set before the listener is attached, and only clicks send requests,
        // so setting isChecked from code never triggers an update.
        mViewBinding?.waltSpellcheckAccessSwitch?.isChecked = mViewModel.isWaltSpellcheckAccessEnabled
        mViewBinding?.waltSpellcheckAccessSwitch?.setOnClickListener { toggleWaltSpellcheckAccess() }
    }

    private fun toggleWaltSpellcheckAccess() {
        val runnable = TeacherModeUtils.UpdateGuiConfigRunnable(this)
        // The stored value is left alone here; the switch has already flipped on screen, but the
        // view model changes only when the response arrives.
        WebUtils.makeRequest(
                SimpleResponseBean::class.java,
                this,
                "/main/teacherMobileRequestService/action/update_gui_configuration_for_student/student_id/_TOKEN_",
                true,
                false,
                mViewModel.updateBusyText,
                "json_data=" + JSONObject().put("waltSpellCheck", !mViewModel.isWaltSpellcheckAccessEnabled)
                    .toString(),
                runnable,
                mViewModel.studentId
        )
    }

    /**
     * Example: if the value is stored as true, the request sends {"waltSpellCheck":false}. On
     * success it becomes false and the switch is unchecked. On any other status it stays true and
     * the switch is checked again, undoing the tap.
     */
    fun updateWaltSpellcheckAccess(
            responseBean: SimpleResponseBean,
            position: Int,
            updateGuiConfigBean: UpdateGuiConfigBean?
    ) {

        if (responseBean.status == "success") {
            mViewModel.isWaltSpellcheckAccessEnabled = !mViewModel.isWaltSpellcheckAccessEnabled
        }
        mViewBinding?.waltSpellcheckAccessSwitch?.isChecked = mViewModel.isWaltSpellcheckAccessEnabled
    }

    override fun updateTitle() {
        super.updateTitle()
        // In two-pane layout the action bar title is left unchanged.
        if (!mViewModel.isTwoPane) {
            val kazActivity = activity as? KazActivity
            kazActivity?.setActionBarTitle(mViewModel.viewTitle, null, false, R.id.nav_none)
        }
    }

    companion object {
        fun newInstance(args: Bundle?): WaltSpellcheckAccessFragment {
            val fragment =
                WaltSpellcheckAccessFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
