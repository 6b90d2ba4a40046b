package com.telsarex.onyourown.student.writing.writingview.graphicorganizer;

import android.app.Activity;
import android.widget.FrameLayout;

import com.telsarex.lazlibrary.tinymce.TinyMceEditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What a graphic organizer cell reports to its parent: each cell is the callback of its children,
 * and the writing view that holds the root cell is the root's callback.
 */
public interface GraphicOrganizerCellCallbackInterface {
    Activity getActivity();

    GraphicOrganizerCellBean getParentCellBean();

    void showProgressSpinner();

    void hideProgressSpinner();

    void addChildCellCallback(GraphicOrganizerCell cell);

    void removeCentralCellCallback(GraphicOrganizerCell centralCell);

    void onEditorLoaded();

    void onGetEditorContentHeight(FrameLayout editorContainer, int height);

    void onFocusEditorCallback(TinyMceEditText editor);

    void onFocusContainerCallback();

    /** The remove button was pressed once; onRemoveConfirmCallback removes the cell once the student confirms. */
    void onInitialRemoveButtonPressed(Function0<Unit> onRemoveConfirmCallback);
}
