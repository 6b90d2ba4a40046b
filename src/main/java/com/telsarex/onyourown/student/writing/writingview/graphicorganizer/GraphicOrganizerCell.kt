/*
 * Builds a tree of editor-backed views for a graphic organizer: each cell wraps one
 * GraphicOrganizerCellBean and creates child cells from that bean's childCells through
 * createGraphicOrganizerCell. Lifecycle, save, readiness, focus and button-reset calls recurse
 * depth-first through mChildren, so a single call on the root reaches every cell. Each cell is
 * also the callback interface for its own children, and it forwards their events upward through a
 * weak reference until they reach the outermost callback. Subclasses supply the concrete views and
 * buttons through the abstract methods. Editor HTML reaches the beans only when
 * updateGraphicOrganizerCellBean runs.
 */
package com.telsarex.onyourown.student.writing.writingview.graphicorganizer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.telsarex.lazlibrary.tinymce.TinyMceEditText
import java.lang.ref.WeakReference

@SuppressLint("ViewConstructor")
abstract class GraphicOrganizerCell(
    context: Context,
    callbackInterface: GraphicOrganizerCellCallbackInterface,
    private var mCellBean: GraphicOrganizerCellBean,
    private var mIsReadOnly: Boolean,
    private var mIsRemovable: Boolean
) : FrameLayout(context), GraphicOrganizerCellCallbackInterface {
    var mEditor: TinyMceEditText? = null
    var mChildren = ArrayList<GraphicOrganizerCell>()

    val cellBean: GraphicOrganizerCellBean
        get() = mCellBean

    /**
     * Rebuilds mChildren from the bean's childCells. Each child receives this cell as its
     * callback, and the bean's canAddOrRemoveChildren() result is passed as the child's
     * isRemovable flag. A null entry in childCells throws at the !! operator.
     */
    fun initializeChildren() {
        val canHaveChildren = cellBean.canAddOrRemoveChildren()
        mChildren.clear()
        for (childCellBean in cellBean.childCells) {
            // If the parent callback has been collected or has no activity, the child is skipped,
            // so mChildren can be shorter than childCells.
            mCallbackInterfaceRef?.get()?.activity?.let { activity ->
                createGraphicOrganizerCell(activity, this, childCellBean!!, mIsReadOnly, canHaveChildren)?.let { childCell ->
                    childCell.initializeChildren()
                    mChildren.add(childCell)
                }
            }
        }
    }

    /**
     * Every editor in the tree writes into the same Bundle.
     */
    fun saveState(savedInstanceState: Bundle) {
        mEditor?.saveState(savedInstanceState)
        for (childCell in mChildren) {
            childCell.saveState(savedInstanceState)
        }
    }

    /**
     * A cell without an editor stores an empty string as its content. Each child is updated before
     * the index lookup below, so its bean already holds its HTML when it is written back.
     */
    fun updateGraphicOrganizerCellBean() {
        val htmlContent = mEditor?.retrieveHtmlContent() ?: ""
        cellBean.content = htmlContent
        for (i in mChildren.indices) {
            val childCell = mChildren[i]
            childCell.updateGraphicOrganizerCellBean()
            // Written back at the index of the bean this cell was built from, since some child
            // beans may not have produced a cell.
            val beanIndex = cellBean.childCells.indexOfFirst { it === childCell.cellBean }
            // indexOfFirst compares by identity and returns -1 when no entry is the same instance;
            // in that case nothing is written.
            if (beanIndex >= 0) {
                cellBean.childCells[beanIndex] = childCell.cellBean
            }
        }
    }

    /**
     * Children pause before this cell's editor, and onResume runs in the reverse order, so the
     * outermost editor is the last to pause and the first to resume.
     */
    fun onPause() {
        for (childCell in mChildren) {
            childCell.onPause()
        }
        mEditor?.onPause()
    }

    fun onResume() {
        mEditor?.onResume()
        for (childCell in mChildren) {
            childCell.onResume()
        }
    }

    /**
     * ONLY_SHOW_BUTTONS_ON_FOCUS is false, so this value is VISIBLE.
     */
    val buttonVisibilityOffFocus = if (ONLY_SHOW_BUTTONS_ON_FOCUS) GONE else VISIBLE
    private var mBeingFocused = false
    /**
     * Searches the whole subtree, not only the direct children.
     */
    private fun anyChildBeingFocused(): Boolean {
        for (cell in mChildren) {
            if (cell.mBeingFocused || cell.anyChildBeingFocused()) {
                return true
            }
        }
        return false
    }

    fun clearEditorFocus() {
        mEditor?.hideTextHighlightHandles()
        for (childCell in mChildren) {
            childCell.clearEditorFocus()
        }
    }

    /**
     * A cell without an editor counts as ready. A leaf cell is ready once its own editor is ready
     * and its content height is set.
     */
    fun editorsReady(): Boolean {
        mEditor?.apply {
            if (!isReady || !isContentHeightInitialized) {
                return false
            }
        }
        for (childCell in mChildren) {
            if (!childCell.editorsReady()) {
                return false
            }
        }
        return true
    }

    /**
     * A read-only cell still reports the focus to its callback, but it does not mark itself
     * focused, refresh its remove button or request focus.
     */
    fun onContainerFocused(editorFocused: Boolean) {
        if (!mIsReadOnly) {
            mBeingFocused = true
        }
        if (editorFocused) {
            mCallbackInterfaceRef?.get()?.onFocusEditorCallback(mEditor)
        } else {
            mCallbackInterfaceRef?.get()?.onFocusContainerCallback()
        }
        if (!mIsReadOnly) {
            // The remove-button refresh is posted through the activity's runOnUiThread.
            mCallbackInterfaceRef?.get()?.activity?.let { activity ->
                activity.runOnUiThread { updateRemoveButton() }
            }

            if (editorFocused) {
                mEditor?.requestFocus()
            } else {
                focusRootView()
            }
        }
    }

    override fun onInitialRemoveButtonPressed(onRemoveConfirmCallback: (() -> Unit)?) {
        mCallbackInterfaceRef?.get()?.onInitialRemoveButtonPressed(onRemoveConfirmCallback)
    }

    var mConfirmingRemove = false
    /**
     * Clears the confirm state and restores the buttons and background for every cell in the
     * subtree.
     */
    fun resetConfirmingRemove() {
        mConfirmingRemove = false
        updateRemoveButton()
        resetContainerBackground()
        for (childCell in mChildren) {
            childCell.resetConfirmingRemove()
        }
    }

    /**
     * The add-child button is shown only for an editable cell whose bean allows children and when
     * this cell or any descendant is marked focused. The check runs before the children clear
     * their own flags. mBeingFocused is then cleared, so a mark set by onContainerFocused survives
     * exactly one pass. For example, for a focused cell that is confirming a removal, the first
     * reset keeps the confirm state, and the second reset clears it.
     */
    fun resetRemoveButton() {
        if (!mIsReadOnly && cellBean.canAddOrRemoveChildren() && (mBeingFocused || anyChildBeingFocused())) {
            showAddChildButton()
        } else {
            hideAddChildButton()
        }
        if (!mIsReadOnly) {
            if (!mBeingFocused) {
                mConfirmingRemove = false
                updateRemoveButton()
                resetContainerBackground()
            }
            mBeingFocused = false
        }
        for (childCell in mChildren) {
            childCell.resetRemoveButton()
        }
    }

    fun updateAddRemoveButtons() {
        updateAddChildButton()
        updateRemoveButton()
        for (childCell in mChildren) {
            childCell.updateAddRemoveButtons()
        }
    }

    /**
     * The order matters: the child's subtree and editor exist before the cell is resumed, attached
     * and given onViewCreated. Only after that is it added to mChildren and reported upward.
     */
    fun addChildElement(_activity: Activity, childCellBean: GraphicOrganizerCellBean) {
        val canHaveChildren = cellBean.canAddOrRemoveChildren()
        val childCell = createGraphicOrganizerCell(_activity, this, childCellBean, mIsReadOnly, canHaveChildren)
        if (childCell != null) {
            childCell.initializeChildren()
            childCell.initializeEditorInContainer()
            childCell.onResume()
            addChildCellToContainer(childCell)
            childCell.onViewCreated()
            mChildren.add(childCell)
            mCallbackInterfaceRef?.get()?.addChildCellCallback(childCell)
        }
    }

    override fun getActivity(): Activity? {
        return mCallbackInterfaceRef?.get()?.activity
    }

    /**
     * Children created by this cell see this cell's bean as their parent bean.
     */
    override fun getParentCellBean(): GraphicOrganizerCellBean {
        return mCellBean
    }

    override fun showProgressSpinner() {
        mCallbackInterfaceRef?.get()?.showProgressSpinner()
    }

    override fun hideProgressSpinner() {
        mCallbackInterfaceRef?.get()?.hideProgressSpinner()
    }

    override fun addChildCellCallback(cell: GraphicOrganizerCell?) {
        mCallbackInterfaceRef?.get()?.addChildCellCallback(cell)
    }

    /**
     * Every ancestor runs its own removeCentralCell before the event moves further up.
     */
    override fun removeCentralCellCallback(centralCell: GraphicOrganizerCell?) {
        removeCentralCell(centralCell)
        mCallbackInterfaceRef?.get()?.removeCentralCellCallback(centralCell)
    }

    override fun onEditorLoaded() {
        mCallbackInterfaceRef?.get()?.onEditorLoaded()
    }

    override fun onGetEditorContentHeight(editorContainer: FrameLayout?, height: Int) {
        mCallbackInterfaceRef?.get()?.onGetEditorContentHeight(editorContainer, height)
    }

    override fun onFocusEditorCallback(editor: TinyMceEditText?) {
        mCallbackInterfaceRef?.get()?.onFocusEditorCallback(editor)
    }

    override fun onFocusContainerCallback() {
        mCallbackInterfaceRef?.get()?.onFocusContainerCallback()
    }

    abstract fun initializeEditorInContainer()
    abstract fun onViewCreated()
    abstract fun focusRootView()
    abstract fun resetContainerBackground()
    abstract fun setBackgroundFocused()
    abstract fun updateRemoveButton()
    abstract fun showAddChildButton()
    abstract fun updateAddChildButton()
    abstract fun hideAddChildButton()
    abstract fun updateLabelNames()
    abstract fun addChildCellToContainer(childCell: GraphicOrganizerCell?)
    abstract fun removeCentralCell(centralCell: GraphicOrganizerCell?)
    /**
     * Held weakly. Every get() can return null, and the forwarding calls then do nothing.
     */
    val mCallbackInterfaceRef: WeakReference<GraphicOrganizerCellCallbackInterface?>?

    companion object {
        const val EDITORS_DYNAMIC = true
        private const val HIGHLIGHT_CONTAINER_ON_FOCUS = false
        const val ONLY_SHOW_BUTTONS_ON_FOCUS = false

        // Any type other than "standard", "group" or "detail" yields null, and both callers skip a
        // null result.
        fun createGraphicOrganizerCell(activity: Activity, callbackInterface: GraphicOrganizerCellCallbackInterface, cellBean: GraphicOrganizerCellBean, editorReadOnly: Boolean, isRemovable: Boolean): GraphicOrganizerCell? {
            var cell: GraphicOrganizerCell? = null
            when (cellBean.type) {
                "standard" -> cell = GraphicOrganizerCellStandard(activity, callbackInterface, cellBean, editorReadOnly, isRemovable)
                "group" -> cell = GraphicOrganizerCellGroup(activity, callbackInterface, cellBean, editorReadOnly, isRemovable)
                "detail" -> cell = GraphicOrganizerCellDetail(activity, callbackInterface, cellBean, editorReadOnly, isRemovable)
            }
            return cell
        }
    }

    init {
        mCallbackInterfaceRef = WeakReference(callbackInterface)
    }
}
