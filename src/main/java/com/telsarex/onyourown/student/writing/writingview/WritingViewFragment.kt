/*
 * Builds the UI of one writing view from the bean in its arguments and keeps that bean in step
 * with the student's edits. onCreate parses the bean's JSON, and onCreateView builds an editor, a
 * graphic organizer root cell or picker elements by type, inside a ScrollView. retrieveWritingView
 * copies editor and cell content back into the bean, which onSaveInstanceState then serializes.
 * Cell and picker events go up to the first WritingViewHost found on the parent or grandparent
 * fragment.
 */
package com.telsarex.onyourown.student.writing.writingview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.telsarex.lazlibrary.tinymce.TinyMceEditText
import com.telsarex.onyourown.student.writing.writingview.graphicorganizer.GraphicOrganizerCell
import com.telsarex.onyourown.student.writing.writingview.graphicorganizer.GraphicOrganizerCellBean
import com.telsarex.onyourown.student.writing.writingview.graphicorganizer.GraphicOrganizerCellCallbackInterface
import com.telsarex.onyourown.student.writing.writingview.writingviewcontainer.writingpicker.WritingPickerElement
import org.json.JSONObject

/**
 * Shows one WritingViewBean: an editor, a graphic organizer whose root cell reports here, or a
 * picker whose elements each hold the sub-fragment of their view. What the student does that the
 * writing space must answer (a view chosen, a cell to remove) goes to the host.
 */
class WritingViewFragment : Fragment(), GraphicOrganizerCellCallbackInterface,
    WritingPickerElement.WritingPickerElementCallbackInterface {

    /** The fragment that holds the writing view: the writing space. */
    interface WritingViewHost {
        fun onWritingViewChosen(writingView: WritingViewBean)
        fun onRemoveCellRequested(onRemoveConfirmCallback: (() -> Unit)?)
        /**
         * Driven by the spinner callbacks that the root cell's editors trigger.
         */
        fun setProgressVisible(visible: Boolean)
    }

    /**
     * Set in onCreate and then updated in place by retrieveWritingView, which hands out this same
     * instance.
     */
    private lateinit var mWritingView: WritingViewBean
    private var mReadOnly = false
    private var mEditor: TinyMceEditText? = null
    private var mRootCell: GraphicOrganizerCell? = null
    /**
     * Rebuilt in each onCreateView, so a position in this list is the matching item's position in
     * pickerItems.
     */
    private val mPickerElements = ArrayList<WritingPickerElement>()

    /**
     * Checks the parent first, then the grandparent, so the fragment also works when nested one
     * level deeper. When neither fragment implements the host, this is null and events are
     * dropped.
     */
    private val host: WritingViewHost?
        get() = (parentFragment as? WritingViewHost) ?: (parentFragment?.parentFragment as? WritingViewHost)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // Saved state wins over the arguments, so edits survive recreation. With neither present,
        // an empty editor bean is used.
        val json = savedInstanceState?.getString(KEY_WRITING_VIEW) ?: args.getString(KEY_WRITING_VIEW)
        mWritingView = json?.let { WritingViewBean.fromJson(JSONObject(it)) } ?: WritingViewBean()
        mReadOnly = args.getBoolean(KEY_READ_ONLY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The view can be rebuilt while the fragment lives, and stale elements would shift the
        // indexes that the picker callbacks use.
        mPickerElements.clear()
        when (mWritingView.type) {
            // A graphic organizer with no cell, or one for which createGraphicOrganizerCell
            // returns null, shows an empty column and leaves mRootCell null.
            WritingViewBean.TYPE_GRAPHIC_ORGANIZER -> mWritingView.cell?.let { cellBean ->
                GraphicOrganizerCell.createGraphicOrganizerCell(requireActivity(), this, cellBean, mReadOnly, false)?.let { cell ->
                    cell.initializeChildren()
                    // The root's editor is built before the cell joins the column. Its
                    // onViewCreated then builds each child's editor, adds the children and wires
                    // the buttons.
                    cell.initializeEditorInContainer()
                    column.addView(cell)
                    cell.onViewCreated()
                    mRootCell = cell
                }
            }
            // Each element gets its item's position as its index, which writingViewChosen uses to
            // look the item back up.
            WritingViewBean.TYPE_PICKER -> mWritingView.pickerItems.forEachIndexed { index, item ->
                val element = WritingPickerElement(context, index, item, null)
                element.setCallbackInterface(this)
                column.addView(element)
                mPickerElements.add(element)
            }
            else -> TinyMceEditText(context).let { editor ->
                editor.id = View.generateViewId()
                // Any type other than the two above, including an unknown string, falls to this
                // editor.
                editor.setHtmlContent(mWritingView.content)
                editor.isEnabled = !mReadOnly
                editor.minLines = 8
                column.addView(editor)
                mEditor = editor
            }
        }
        return ScrollView(context).apply { addView(column) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Picker elements are told once the fragment's view exists, while the root cell is told
        // inside onCreateView.
        mPickerElements.forEach { it.onViewCreated() }
    }

    override fun onResume() {
        super.onResume()
        mEditor?.onResume()
        mRootCell?.onResume()
    }

    override fun onPause() {
        // Editors pause before the fragment's own pause and resume after its resume.
        mEditor?.onPause()
        mRootCell?.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Serializes the live content rather than the arguments' copy, so onCreate restores the
        // student's edits.
        outState.putString(KEY_WRITING_VIEW, retrieveWritingView().toJson().toString())
    }

    /** The view with what the student has written so far. */
    fun retrieveWritingView(): WritingViewBean {
        // The editor's HTML is pulled into content. A graphic organizer first writes its editors
        // into its beans, and then the root's bean replaces the stored cell.
        mEditor?.let { mWritingView.content = it.retrieveHtmlContent() }
        mRootCell?.let {
            it.updateGraphicOrganizerCellBean()
            mWritingView.cell = it.cellBean
        }
        return mWritingView
    }

    /** Drops a pending remove, as when the student cancels it. */
    fun resetConfirmingRemove() {
        mRootCell?.resetConfirmingRemove()
    }

    // GraphicOrganizerCellCallbackInterface: the root cell's parent

    override fun getParentCellBean(): GraphicOrganizerCellBean? = mWritingView.cell

    override fun showProgressSpinner() {
        host?.setProgressVisible(true)
    }

    override fun hideProgressSpinner() {
        host?.setProgressVisible(false)
    }

    override fun addChildCellCallback(cell: GraphicOrganizerCell?) {
        mRootCell?.updateAddRemoveButtons()
    }

    override fun removeCentralCellCallback(centralCell: GraphicOrganizerCell?) {
        mRootCell?.updateAddRemoveButtons()
    }

    override fun onEditorLoaded() {
        // Hides the spinner once the root cell reports every editor ready. With no root cell, null
        // != false is true, so it hides at once.
        if (mRootCell?.editorsReady() != false) hideProgressSpinner()
    }

    override fun onGetEditorContentHeight(editorContainer: FrameLayout?, height: Int) {
        editorContainer?.minimumHeight = height
    }

    override fun onFocusEditorCallback(editor: TinyMceEditText?) {
        // Focusing any editor or cell container clears the pending-remove state on the root cell.
        mRootCell?.resetRemoveButton()
    }

    override fun onFocusContainerCallback() {
        mRootCell?.resetRemoveButton()
    }

    override fun onInitialRemoveButtonPressed(onRemoveConfirmCallback: (() -> Unit)?) {
        // Confirmation is left to the host, and the cell is removed only if the host invokes the
        // callback.
        host?.onRemoveCellRequested(onRemoveConfirmCallback)
    }

    // WritingPickerElementCallbackInterface

    override fun writingViewTitleClicked(index: Int) {
        // getOrNull ignores an index outside the list.
        mPickerElements.getOrNull(index)?.toggleWritingViewContainer()
    }

    override fun writingViewChosen(index: Int) {
        // Choosing an item that has no writing view does nothing.
        mWritingView.pickerItems.getOrNull(index)?.writingView?.let { host?.onWritingViewChosen(it) }
    }

    companion object {
        private const val KEY_WRITING_VIEW = "writingView"
        private const val KEY_READ_ONLY = "readOnly"
        private const val KEY_IS_SUB_VIEW = "isSubView"

        @JvmStatic
        fun newInstance(writingView: WritingViewBean, readOnly: Boolean, isSubView: Boolean) = WritingViewFragment().apply {
            arguments = Bundle().apply {
                // The view travels as a JSON string, the same form onSaveInstanceState writes
                // under this key.
                putString(KEY_WRITING_VIEW, writingView.toJson().toString())
                putBoolean(KEY_READ_ONLY, readOnly)
                putBoolean(KEY_IS_SUB_VIEW, isSubView)
            }
        }
    }
}
