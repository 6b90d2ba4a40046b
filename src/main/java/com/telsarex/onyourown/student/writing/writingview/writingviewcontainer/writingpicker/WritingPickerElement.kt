/*
 * Shows one expandable picker row: a title, an optional subtitle, a collapsible container that
 * hosts a writing fragment, and a "Choose" button. The host is reached through the callback
 * interface, held weakly, which supplies the child FragmentManager and receives title and choose
 * clicks by row index. setCallbackInterface should run before onViewCreated; without it no
 * fragment is attached. The host then drives expansion through toggleWritingViewContainer.
 */
package com.telsarex.onyourown.student.writing.writingview.writingviewcontainer.writingpicker

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.FragmentManager

import com.telsarex.onyourown.R
import com.telsarex.onyourown.databinding.WritingPickerViewElementBinding
import com.telsarex.onyourown.student.writing.writingview.WritingViewFragment

import java.lang.ref.WeakReference

/**
 * A non-null fragment passed in is reused, and is moved into this row's new container in
 * onViewCreated.
 */
@SuppressLint("ViewConstructor")
class WritingPickerElement(
    context: Context,
    private val mIndex: Int,
    private val mWritingPickerItemBean: WritingPickerItemBean,
    private var mWritingFragment: WritingViewFragment?
) : LinearLayout(context) {
    private var mViewBinding: WritingPickerViewElementBinding? = null
    /**
     * Held weakly so the row does not keep its host alive; once the host is collected, every
     * callback call becomes a no-op.
     */
    private var mCallbackInterfaceRef: WeakReference<WritingPickerElementCallbackInterface>? = null

    init {
        inflate(context, R.layout.writing_picker_view_element, this)
        // During init the view is not attached yet, so rootView resolves to this element and the
        // inflated children are bound from it.
        mViewBinding = WritingPickerViewElementBinding.bind(rootView)
    }

    fun setCallbackInterface(callbackInterface: WritingPickerElementCallbackInterface) {
        mCallbackInterfaceRef = WeakReference(callbackInterface)
    }

    fun onViewCreated() {
        // Title view
        val title = mWritingPickerItemBean.title
        // The tag is unique per row; for example, index 2 gives "material_fragment_tag2".
        val materialFragmentTag = "material_fragment_tag$mIndex"
        mViewBinding?.writingViewTitle?.text = title
        if (mWritingPickerItemBean.subtitle.isNotEmpty()) {
            mViewBinding?.writingViewSubtitle?.visibility = View.VISIBLE
            mViewBinding?.writingViewSubtitle?.text = mWritingPickerItemBean.subtitle
        } else {
            mViewBinding?.writingViewSubtitle?.visibility = View.GONE
        }
        // Each row starts collapsed, with zero container height and the button hidden.
        closeAccordion()

        // Detach a previously attached fragment; create a new one only if there is nothing to detach it from
        if (mWritingFragment != null) {
            val childFragmentManager = mCallbackInterfaceRef?.get()?.getChildFragmentManager()
            childFragmentManager?.beginTransaction()
                ?.remove(mWritingFragment!!)
                ?.commit()
            // A new fragment is created only when no FragmentManager is available. Otherwise the
            // same fragment is removed here and re-added below.
            if (childFragmentManager == null) {
                mWritingFragment = mWritingPickerItemBean.writingView?.createSubFragment(true, true)
            }
        } else {
            mWritingFragment = mWritingPickerItemBean.writingView?.createSubFragment(true, true)
        }

        // Container view ID
        val newWritingViewId = generateViewId()
        // A fresh id on each call gives the replace below a container that no earlier transaction
        // has used.
        mViewBinding?.writingViewContainer?.id = newWritingViewId

        mWritingFragment?.let { writingFragment ->
            mCallbackInterfaceRef?.get()?.getChildFragmentManager()?.executePendingTransactions()

            mCallbackInterfaceRef?.get()?.getChildFragmentManager()
                ?.beginTransaction()
                ?.replace(newWritingViewId, writingFragment, materialFragmentTag)
                ?.commit()
        }

        // Click listeners
        mViewBinding?.writingViewTitleContainer?.setOnClickListener {
            mCallbackInterfaceRef?.get()?.writingViewTitleClicked(mIndex)
        }
        mViewBinding?.writingPickerButton?.text = "Choose $title"
        mViewBinding?.writingPickerButton?.setOnClickListener {
            mCallbackInterfaceRef?.get()?.writingViewChosen(mIndex)
        }
    }

    /**
     * WRAP_CONTENT is not 0, so after this call toggleWritingViewContainer treats the row as open.
     */
    private fun openAccordion() {
        mViewBinding?.writingViewTitleIcon?.setImageResource(R.drawable.materials_container_element_open)
        mViewBinding?.writingViewContainer?.layoutParams?.let {
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mViewBinding?.writingViewContainer?.layoutParams = it
        }
        mViewBinding?.writingPickerButton?.visibility = View.VISIBLE
        updateContentDescription(true)
    }

    private fun closeAccordion() {
        mViewBinding?.writingViewTitleIcon?.setImageResource(R.drawable.materials_container_element_closed)
        mViewBinding?.writingViewContainer?.layoutParams?.let {
            it.height = 0
            mViewBinding?.writingViewContainer?.layoutParams = it
        }
        mViewBinding?.writingPickerButton?.visibility = View.GONE
        updateContentDescription(false)
    }

    fun toggleWritingViewContainer() {
        // A container height of exactly 0 is the closed state, and that check alone decides the
        // branch.
        if (mViewBinding?.writingViewContainer?.layoutParams?.height == 0) {
            openAccordion()
        } else {
            closeAccordion()
        }
    }

    /**
     * The index passed back is the constructor's mIndex, so the host maps clicks to rows by it.
     */
    interface WritingPickerElementCallbackInterface {
        fun getChildFragmentManager(): FragmentManager
        fun writingViewTitleClicked(index: Int)
        fun writingViewChosen(index: Int)
    }

    /**
     * With title "Essay" and an empty subtitle, a collapsed row reads "Essay, contracted".
     */
    private fun updateContentDescription(expanded: Boolean) {
        val directionText = if (expanded) "expanded" else "contracted"
        val titleText = mWritingPickerItemBean.title
        val subtitleText = mWritingPickerItemBean.subtitle
        if (subtitleText.isNotEmpty()) {
            mViewBinding?.writingViewTitleContainer?.contentDescription = "$titleText, $subtitleText, $directionText"
        } else {
            mViewBinding?.writingViewTitleContainer?.contentDescription = "$titleText, $directionText"
        }
    }
}
