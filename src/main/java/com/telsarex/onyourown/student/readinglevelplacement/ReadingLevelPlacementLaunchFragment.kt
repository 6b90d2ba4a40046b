/*
 * Builds the launch screen in code: a message and a single button are added to an inflated
 * LinearLayout, with the button's text and action chosen by whether the bean has a test page. The
 * bean arrives in the arguments from newInstance and is kept across recreation through saved
 * state. Starting the test swaps the wrapper fragment into the activity's root holder and hands on
 * this fragment's back-stack state.
 */
package com.telsarex.onyourown.student.readinglevelplacement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.student.KazStudentBaseFragment

/**
 * Tells the student about the reading level placement test and starts it; when no test is left,
 * its button sends the student back to read.
 */
class ReadingLevelPlacementLaunchFragment : KazStudentBaseFragment() {
    private var mBean: ReadingLevelPlacementBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the arguments, so a recreated fragment keeps its bean; both may be
        // absent, leaving it null.
        mBean = savedInstanceState?.getParcelable(KEY_BEAN) ?: arguments?.getParcelable(KEY_BEAN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must be a LinearLayout, or this cast throws.
        val root = inflater.inflate(R.layout.reading_level_placement_launch_fragment, container, false) as LinearLayout
        val bean = mBean
        val message = TextView(requireContext()).apply {
            text = bean?.message
            // Only a non-null student with the flag set gets the intermediate description; a null
            // student falls back to the plain one.
            contentDescription = getString(
                if (student?.isNewHomeScreenInterfaceButNotFullIntermediate == true) R.string.reading_level_placement_launch_message_intermediate_content_description
                else R.string.reading_level_placement_launch_message_content_description
            )
        }
        val button = Button(requireContext())
        if (bean != null && bean.hasTest()) {
            button.setText(R.string.reading_level_placement_launch_go_button_text)
            button.setOnClickListener { startTest(bean) }
        } else {
            button.setText(R.string.reading_level_placement_launch_go_read_button_text)
            // With no test page, or no bean at all, the button pops the parent manager's back
            // stack instead of starting anything.
            button.setOnClickListener { parentFragmentManager.popBackStack() }
        }
        root.addView(message)
        root.addView(button)
        return root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_BEAN, mBean)
    }

    override fun updateTitle(studentBean: StudentBean?) {
        (activity as? KazActivity)?.setActionBarTitle(R.string.screen_title_reading_level_placement_launch, -1, false, -1)
    }

    private fun startTest(bean: ReadingLevelPlacementBean) {
        // Without a KazActivity host there is no root fragment manager to use, so the click does
        // nothing.
        val kazActivity = activity as? KazActivity ?: return
        val wrapper = ReadingLevelPlacementWrapperFragment.newInstance(bean)
        wrapper.setBackStackStateForNextPop(backStackStateForNextPop)
        // Replacing and adding to the back stack means back from the test returns to this launch
        // screen, with a fade both ways.
        kazActivity.rootFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.root_fragment_holder, wrapper)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        private const val KEY_BEAN = "readingLevelPlacementBean"

        @JvmStatic
        fun newInstance(bean: ReadingLevelPlacementBean?) = ReadingLevelPlacementLaunchFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_BEAN, bean)
            }
        }
    }
}
