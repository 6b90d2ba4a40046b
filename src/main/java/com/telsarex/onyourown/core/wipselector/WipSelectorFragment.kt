/*
 * Builds a developer screen in one pass when the view is created, with no adapter. Each
 * WipManageable in MANAGEABLES becomes a collapsible category whose item list starts hidden.
 * Tapping an item puts that item's fragment in the host activity's root holder and adds the change
 * to the back stack.
 */
package com.telsarex.onyourown.core.wipselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.WipManageableWorksheetSre
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.databinding.WipSelectorCategoryBinding
import com.telsarex.onyourown.databinding.WipSelectorFragmentBinding
import com.telsarex.onyourown.databinding.WipSelectorItemBinding

/**
 * The developers' list of features still in work (opened from the gallery's "wipSelector" entry):
 * one category per WipManageable, its title folding its entries open and shut; an entry opens its
 * screen over the app, Back returns here.
 */
class WipSelectorFragment : LazBaseFragment() {

    private var mViewBinding: WipSelectorFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val vb = WipSelectorFragmentBinding.inflate(inflater, container, false)
        mViewBinding = vb
        // The categories are built synchronously between these two lines, so the indicator is GONE
        // again before the view is returned.
        vb.progress.visibility = View.VISIBLE
        for (manageable in MANAGEABLES) {
            addCategory(inflater, vb, manageable.getCategoryData())
        }
        vb.progress.visibility = View.GONE
        return vb.root
    }

    private fun addCategory(inflater: LayoutInflater, vb: WipSelectorFragmentBinding, category: WipCategory) {
        val categoryBinding = WipSelectorCategoryBinding.inflate(inflater, vb.categoriesContainer, true)
        categoryBinding.categoryTitle.text = category.title
        categoryBinding.categoryButtonsContainer.visibility = View.GONE
        categoryBinding.categoryTitleContainer.setOnClickListener {
            // Any state other than VISIBLE counts as closed, so the first tap shows the items and
            // turns the icon to 90 degrees, and the next tap hides them and resets the icon.
            val open = categoryBinding.categoryButtonsContainer.visibility != View.VISIBLE
            categoryBinding.categoryButtonsContainer.visibility = if (open) View.VISIBLE else View.GONE
            categoryBinding.categoryTitleIcon.rotation = if (open) 90f else 0f
        }
        for (item in category.items) {
            val itemBinding = WipSelectorItemBinding.inflate(inflater, categoryBinding.categoryButtonsContainer, true)
            itemBinding.itemTitle.text = item.title
            // Each item holds one Fragment instance, so opening the same entry again hands that
            // same instance to the transaction.
            itemBinding.root.setOnClickListener { open(item) }
        }
    }

    private fun open(item: WipCategoryItem) {
        // Under any activity other than KazActivity the tap does nothing.
        val activity = activity as? KazActivity ?: return
        activity.rootFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.root_fragment_holder, item.fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped so the destroyed view tree is not held by the fragment.
        mViewBinding = null
    }

    companion object {
        /** The features that offer screens here. */
        private val MANAGEABLES: List<WipManageable> = listOf(WipManageableWorksheetSre())

        @JvmStatic
        fun newInstance(): WipSelectorFragment = WipSelectorFragment()
    }
}
