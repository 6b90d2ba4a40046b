/*
 * Builds a graphic organizer cell as a vertical column holding the label, the editor container,
 * the children container and a row with the add and remove buttons. Setup runs in order: the
 * constructor lays out the views, initializeEditorInContainer builds the editor from the bean's
 * content, and onViewCreated repeats this for each child before wiring the buttons. Adding a child
 * appends a new bean and element. Removal goes through the parent callback after the host
 * confirms, and the parent drops both the child view and its bean.
 */
package com.telsarex.onyourown.student.writing.writingview.graphicorganizer

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.telsarex.lazlibrary.tinymce.TinyMceEditText

/**
 * A graphic organizer cell: its label, its editor, its children under it, and the buttons that
 * add a child (when its children are dynamic) and remove it (when it is removable).
 */
@SuppressLint("ViewConstructor")
open class GraphicOrganizerCellStandard(
    activity: Activity,
    callbackInterface: GraphicOrganizerCellCallbackInterface,
    cellBean: GraphicOrganizerCellBean,
    private val mReadOnly: Boolean,
    private val mRemovable: Boolean
) : GraphicOrganizerCell(activity, callbackInterface, cellBean, mReadOnly, mRemovable) {
    private val mLabel = TextView(activity)
    protected val mEditorContainer = FrameLayout(activity)
    protected val mChildrenContainer = LinearLayout(activity)
    private val mAddChildButton = Button(activity)
    private val mRemoveButton = Button(activity)

    init {
        // Focusable so that a click on the cell, and focusRootView's requestFocus, can take focus
        // away from an editor.
        isFocusable = true
        isFocusableInTouchMode = true
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        mChildrenContainer.orientation = LinearLayout.VERTICAL
        val buttons = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
        mAddChildButton.text = "+"
        mAddChildButton.contentDescription = "Add"
        mRemoveButton.text = "Remove"
        buttons.addView(mAddChildButton)
        buttons.addView(mRemoveButton)
        column.addView(mLabel)
        column.addView(mEditorContainer)
        column.addView(mChildrenContainer)
        column.addView(buttons)
        addView(column)
        resetContainerBackground()
    }

    override fun initializeEditorInContainer() {
        val editor = TinyMceEditText(context)
        editor.setHtmlContent(cellBean.content)
        editor.isEnabled = !mReadOnly
        editor.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) onContainerFocused(true) }
        mEditorContainer.removeAllViews()
        mEditorContainer.addView(editor)
        mEditor = editor
        // Posted so the height is read after layout. The container's minimum height is then set
        // through the callback, and the parent is told this editor is ready, which lets the
        // writing view hide the spinner once every editor is ready.
        editor.post {
            onGetEditorContentHeight(mEditorContainer, editor.height)
            onEditorLoaded()
        }
    }

    override fun onViewCreated() {
        updateLabelNames()
        // Each child gets its editor before it is added to the container and before its own
        // onViewCreated, the same order WritingViewFragment uses for the root.
        for (childCell in mChildren) {
            childCell.initializeEditorInContainer()
            addChildCellToContainer(childCell)
            childCell.onViewCreated()
        }
        setOnClickListener { onContainerFocused(false) }
        mAddChildButton.setOnClickListener {
            // Does nothing while the cell has no activity. The new bean goes into the bean's list,
            // so retrieveWritingView includes it, and the labels of the whole subtree are
            // refreshed afterward.
            activity?.let { activity ->
                val childBean = cellBean.createChildCellBean()
                cellBean.childCells.add(childBean)
                addChildElement(activity, childBean)
                updateLabelNames()
            }
        }
        mRemoveButton.setOnClickListener {
            // Marks a remove as pending, which disables the button and highlights the cell. The
            // host is then asked to confirm, and the lambda asks this cell's parent to remove it.
            mConfirmingRemove = true
            updateRemoveButton()
            setBackgroundFocused()
            onInitialRemoveButtonPressed {
                mCallbackInterfaceRef?.get()?.removeCentralCellCallback(this)
            }
        }
        updateAddChildButton()
        updateRemoveButton()
    }

    override fun focusRootView() {
        requestFocus()
    }

    override fun resetContainerBackground() {
        setBackgroundColor(Color.WHITE)
    }

    override fun setBackgroundFocused() {
        setBackgroundColor(Color.rgb(0xFF, 0xF2, 0xCC))
    }

    override fun updateRemoveButton() {
        // Hidden entirely when read-only or not removable; otherwise its visibility follows
        // buttonVisibilityOffFocus, and it stays disabled while a remove is pending.
        mRemoveButton.visibility = if (mReadOnly || !mRemovable) View.GONE else buttonVisibilityOffFocus
        mRemoveButton.isEnabled = !mConfirmingRemove
    }

    override fun showAddChildButton() {
        mAddChildButton.visibility = View.VISIBLE
    }

    override fun updateAddChildButton() {
        // Shown only for editable cells whose bean has dynamic children.
        if (!mReadOnly && cellBean.canAddOrRemoveChildren()) {
            mAddChildButton.visibility = buttonVisibilityOffFocus
        } else {
            hideAddChildButton()
        }
    }

    override fun hideAddChildButton() {
        mAddChildButton.visibility = View.GONE
    }

    override fun updateLabelNames() {
        mLabel.text = cellBean.label
        // An empty label takes no space, and each child refreshes its own label in turn.
        mLabel.visibility = if (cellBean.label.isEmpty()) View.GONE else View.VISIBLE
        for (childCell in mChildren) {
            childCell.updateLabelNames()
        }
    }

    override fun addChildCellToContainer(childCell: GraphicOrganizerCell?) {
        childCell?.let { mChildrenContainer.addView(it) }
    }

    override fun removeCentralCell(centralCell: GraphicOrganizerCell?) {
        // Finds the child view by equality in mChildren; a cell that is not a child is ignored.
        val index = mChildren.indexOf(centralCell)
        if (index >= 0) {
            mChildren.removeAt(index)
            // Removed by the bean this cell was built from, since some child beans may not have
            // produced a cell.
            val beanIndex = cellBean.childCells.indexOfFirst { it === centralCell?.cellBean }
            // The match uses reference identity (===), so a sibling bean with the same fields is
            // never removed in its place.
            if (beanIndex >= 0) {
                cellBean.childCells.removeAt(beanIndex)
            }
            mChildrenContainer.removeView(centralCell)
        }
    }
}
