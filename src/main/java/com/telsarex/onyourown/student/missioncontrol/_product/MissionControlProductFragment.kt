/*
 * Shows one image button per product the student has and, on a tap, opens the matching screen
 * through MissionControlNavigation. Click handlers are set once in onCreateView, while visibility,
 * image and spoken label are set in updateActivityOptions from student.hasActivity. Reading,
 * Español, science and writing open a new mission control fragment. Foundations and vocabulary
 * open a book list built from the view model's request data under a title taken from the student
 * with a string resource as fallback.
 */
package com.telsarex.onyourown.student.missioncontrol._product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.databinding.MissionControlProductFragmentBinding
import com.telsarex.onyourown.student.missioncontrol.espanol.MissionControlEspanolFragment
import com.telsarex.onyourown.student.missioncontrol.razkids.MissionControlRazKidsFragment
import com.telsarex.onyourown.student.missioncontrol.science.MissionControlScienceFragment
import com.telsarex.onyourown.student.missioncontrol.writing.MissionControlWritingFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The product chooser: a button for each product the student has. Reading, Español, science and
 * writing open their mission controls; Foundations and vocabulary open their assignment lists.
 */
@AndroidEntryPoint
class MissionControlProductFragment : Hilt_MissionControlProductFragment() {
    /**
     * Scoped to this fragment and supplied with its use cases through Hilt.
     */
    private val viewModel: MissionControlProductViewModel by viewModels()
    /**
     * Nulled in onDestroyView; updateActivityOptions returns early while it is null.
     */
    private var binding: MissionControlProductFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = MissionControlProductFragmentBinding.inflate(inflater, container, false)
        binding = b
        // Hidden here, and updateActivityOptions never changes it.
        b.wipButton.visibility = View.GONE
        // Each tap creates a fresh fragment that replaces the inline holder, with a back stack
        // entry for returning here.
        b.rkButton.setOnClickListener { MissionControlNavigation.open(this, MissionControlRazKidsFragment()) }
        b.espanolButton.setOnClickListener { MissionControlNavigation.open(this, MissionControlEspanolFragment()) }
        b.sazButton.setOnClickListener { MissionControlNavigation.open(this, MissionControlScienceFragment()) }
        b.wazButton.setOnClickListener { MissionControlNavigation.open(this, MissionControlWritingFragment()) }
        b.fazButton.setOnClickListener {
            // The title is read at tap time, so it follows the student's current settings.
            val title = student.getActivityTitle("foundations", "assignment", getString(R.string.screen_title_mission_control_foundations_my_assignment))
            MissionControlNavigation.openBookList(this, title, viewModel.getFoundationsQuestsRequest())
        }
        b.vazButton.setOnClickListener {
            val title = student.getActivityTitle("vocabulary", "assignment", getString(R.string.screen_title_mission_control_vocab_my_assignment))
            MissionControlNavigation.openBookList(this, title, viewModel.getVocabAssignmentsRequest())
        }
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun updateActivityOptions(studentBean: StudentBean?) {
        // Without a view or a student the buttons stay as inflated.
        val b = binding ?: return
        val student = studentBean ?: return
        // A button shows only when the student has that activity; the image and content
        // description are set either way.
        show(b.rkButton, student.hasActivity("reading"), R.drawable.drawer_nav_razkids, R.string.gallery_menu_razkids)
        show(b.espanolButton, student.hasActivity("espanol"), R.drawable.drawer_nav_espanol, R.string.gallery_menu_espanol)
        show(b.sazButton, student.hasActivity("science"), R.drawable.drawer_nav_science, R.string.gallery_menu_science)
        show(b.wazButton, student.hasActivity("writing"), R.drawable.drawer_nav_writing, R.string.gallery_menu_writing)
        show(b.fazButton, student.hasActivity("foundations"), R.drawable.drawer_nav_foundations, R.string.gallery_menu_foundations)
        show(b.vazButton, student.hasActivity("vocabulary"), R.drawable.drawer_nav_vocab, R.string.gallery_menu_vocab)
    }

    private fun show(button: android.widget.ImageView, visible: Boolean, imageId: Int, labelId: Int) {
        button.visibility = if (visible) View.VISIBLE else View.GONE
        button.setImageResource(imageId)
        // The label becomes the content description, which screen readers speak for the image-only
        // button.
        button.contentDescription = getString(labelId)
    }

    override fun updateTitle(studentBean: StudentBean?) {
        (activity as? KazActivity)?.setActionBarTitle(getString(R.string.gallery_menu_home), null, true, R.id.nav_home)
    }
}
