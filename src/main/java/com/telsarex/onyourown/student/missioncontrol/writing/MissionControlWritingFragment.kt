/*
 * Shows the writing mission control's three buttons. Each click opens a book list, titled for that
 * area and fed by a request from the view model. The view model comes from viewModels(), whose
 * factory the Hilt base class supplies, and the student whose titles are used is read from the
 * base fragment when the click happens.
 */
package com.telsarex.onyourown.student.missioncontrol.writing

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
 * The writing mission control: writing quests, grammar quests and the library, each opening its
 * book list.
 */
@AndroidEntryPoint
class MissionControlWritingFragment : Hilt_MissionControlWritingFragment() {
    private val viewModel: MissionControlWritingViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.mission_control_writing_fragment, container, false)
        view.findViewById<View>(R.id.mission_control_writing_quests_button).setOnClickListener {
            // Both the title and the request are fetched again on every click, so they follow the
            // student and the use case as they are at that moment.
            val title = student.getActivityTitle("writing", "assignment", getString(R.string.screen_title_mission_control_writing_writing_quests))
            MissionControlNavigation.openBookList(this, title, viewModel.getWritingQuestsRequest())
        }
        view.findViewById<View>(R.id.mission_control_writing_grammar_quests_button).setOnClickListener {
            val title = student.getActivityTitle("writing", "grammar quests", getString(R.string.screen_title_mission_control_writing_grammar_quests))
            MissionControlNavigation.openBookList(this, title, viewModel.getWritingGrammarQuestsRequest())
        }
        view.findViewById<View>(R.id.mission_control_writing_library_button).setOnClickListener {
            val title = student.getActivityTitle("writing", "library", getString(R.string.screen_title_mission_control_writing_library))
            MissionControlNavigation.openBookList(this, title, viewModel.getWritingLibraryRequest())
        }
        return view
    }

    /**
     * A null student bean gives a null title, which is still handed to the action bar together
     * with the writing navigation item.
     */
    override fun updateTitle(studentBean: StudentBean?) {
        val title = studentBean?.getActivityTitle("writing", getString(R.string.screen_title_mission_control_writing))
        (activity as? KazActivity)?.setActionBarTitle(title, null, true, R.id.nav_writing)
    }
}
