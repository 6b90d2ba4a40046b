package com.telsarex.onyourown.student.writing.map.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.databinding.GrammarQuestMapFragmentBinding
import com.telsarex.onyourown.student.writing.map.adapter.QuestListAdapter
import com.telsarex.onyourown.student.writing.map.beans.viewbean.GrammarQuestMapViewBean

/**
 * The writing grammar quest map: the galaxy's quests in order, each complete, current or not yet
 * reached.
 */
class GrammarQuestMapFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = GrammarQuestMapFragmentBinding.inflate(inflater, container, false)
        val adapter = QuestListAdapter()
        binding.questList.layoutManager = LinearLayoutManager(requireContext())
        binding.questList.adapter = adapter
        adapter.data = requireArguments().getParcelable<GrammarQuestMapViewBean>(VIEW_BEAN_KEY)?.quests ?: emptyList()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // a screen over the home: the app bar keeps the home's title and shows the arrow, which acts as Back
        (activity as? KazActivity)?.let { it.setActionBarTitle(it.title.toString(), null, false, R.id.nav_none) }
    }

    companion object {
        private const val VIEW_BEAN_KEY = "viewBean"

        @JvmStatic
        fun newInstance(viewBean: GrammarQuestMapViewBean): GrammarQuestMapFragment =
            GrammarQuestMapFragment().apply { arguments = bundleOf(VIEW_BEAN_KEY to viewBean) }
    }
}
