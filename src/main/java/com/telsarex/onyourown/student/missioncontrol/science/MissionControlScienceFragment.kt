/*
 * Builds the science mission control screen from its own layout, with two buttons that each open a
 * book list: assignments, and science in the news. A tap takes a title from the student and a
 * request from MissionControlScienceViewModel and passes both to
 * MissionControlNavigation.openBookList. updateTitle sets the action bar title and selects the
 * science drawer item.
 */
package com.telsarex.onyourown.student.missioncontrol.science

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.student.missioncontrol._product.MissionControlNavigation
import dagger.hilt.android.AndroidEntryPoint

/**
 * The science mission control: my assignments and science in the news, each opening its book list.
 */
@AndroidEntryPoint
class MissionControlScienceFragment : Hilt_MissionControlScienceFragment() {
    private val viewModel: MissionControlScienceViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.mission_control_science_fragment, container, false)
        // Views are found by id rather than through a binding, so both ids must exist in this
        // layout. The title is read at tap time from the student held then.
        view.findViewById<View>(R.id.mission_control_science_assignment_button).setOnClickListener {
            val title = student.getActivityTitle("science", "assignment", getString(R.string.screen_title_mission_control_science_assignment))
            MissionControlNavigation.openBookList(this, title, viewModel.getScienceAssignmentsRequest())
        }
        view.findViewById<View>(R.id.mission_control_science_news_button).setOnClickListener {
            // The news button looks its title up under "science in the news" instead of
            // "assignment".
            val title = student.getActivityTitle("science", "science in the news", getString(R.string.screen_title_mission_control_science_in_the_news))
            MissionControlNavigation.openBookList(this, title, viewModel.getScienceNewsRequest())
        }
        return view
    }

    override fun updateTitle(studentBean: StudentBean?) {
        // A null studentBean yields a null title. A host that is not a KazActivity is skipped.
        val title = studentBean?.getActivityTitle("science", getString(R.string.screen_title_mission_control_science))
        (activity as? KazActivity)?.setActionBarTitle(title, null, true, R.id.nav_science)
    }
}
