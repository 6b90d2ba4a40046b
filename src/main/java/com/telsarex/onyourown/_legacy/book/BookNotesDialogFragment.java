/*
 * Two EditTexts, slot 0 for the left page and slot 1 for the right, share the arrays mOriginal and
 * mLoaded. setNote records each page's loaded text and enables its box, and isTextChanged compares
 * the box against that record. A note may arrive before the view exists; newPane then fills the
 * box from the arrays, and a box stays disabled until its note loads. setPanes controls
 * visibility, and runCancel hands control back to the owner at most once.
 */
package com.telsarex.onyourown._legacy.book;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.ui.DialogFragmentCatch;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.NotesBean;

/**
 * The notes of the open page or pages: one text box a page (left and right in two-pane books),
 * filled as each page's note arrives. BookFragment reads what changed when the student closes it
 * (back, outside, Done), through the cancel runnable, and saves it.
 */
public class BookNotesDialogFragment extends DialogFragmentCatch {

    public interface CancelRunnable {
        void run();
    }

    private CancelRunnable mCancelRunnable;
    private EditText mLeftText, mRightText;
    /**
     * mOriginal holds each page's text as it was loaded, which is the baseline for isTextChanged.
     */
    private final String[] mOriginal = new String[2];
    private final boolean[] mLoaded = new boolean[2];
    private boolean mShowLeft = true, mShowRight = true, mLeftAllows = true, mRightAllows = true;

    public static BookNotesDialogFragment newInstance() {
        return new BookNotesDialogFragment();
    }

    /** Dismisses the parent's notes dialog, if one is open, without the cancel runnable. */
    public static void dismissIfOpen(Fragment parent) {
        if (parent != null && parent.isAdded()) {
            // The dialog is found only if it was added under the tag "booknotes". Clearing the
            // runnable first means no later cancel or Done can call back into the parent.
            final Fragment dialog = parent.getChildFragmentManager().findFragmentByTag("booknotes");
            if (dialog instanceof BookNotesDialogFragment) {
                ((BookNotesDialogFragment) dialog).setCancelRunnable(null);
                ((BookNotesDialogFragment) dialog).dismissAllowingStateLoss();
            }
        }
    }

    public void setCancelRunnable(CancelRunnable cancelRunnable) {
        mCancelRunnable = cancelRunnable;
    }

    public void setPanes(boolean showLeft, boolean showRight, boolean leftAllowsNotes, boolean rightAllowsNotes) {
        mShowLeft = showLeft;
        mShowRight = showRight;
        mLeftAllows = leftAllowsNotes;
        mRightAllows = rightAllowsNotes;
        updatePanes();
    }

    public boolean isPaneLoaded(boolean isLeft) {
        return mLoaded[isLeft ? 0 : 1];
    }

    public void setNote(boolean isLeft, NotesBean notes) {
        final int i = isLeft ? 0 : 1;
        // A null bean or null text counts as an empty note, so a page with no note is later
        // compared against "".
        mOriginal[i] = (notes == null || notes.noteText == null) ? "" : notes.noteText;
        mLoaded[i] = true;
        final EditText text = isLeft ? mLeftText : mRightText;
        // Before onCreateView the box is null, and newPane applies the stored text once it is
        // built.
        if (text != null) {
            text.setText(mOriginal[i]);
            text.setEnabled(true);
        }
    }

    public String getNotes(boolean isLeft) {
        final EditText text = isLeft ? mLeftText : mRightText;
        return text == null ? "" : text.getText().toString();
    }

    /** True when the page's note was loaded and its text now differs. */
    public boolean isTextChanged(boolean isLeft) {
        final int i = isLeft ? 0 : 1;
        // Without the mLoaded check, an unloaded page would compare "" with a null original and
        // read as changed.
        return mLoaded[i] && !getNotes(isLeft).equals(mOriginal[i]);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout root = (LinearLayout) inflater.inflate(R.layout._legacy_book_notes_dialog, container, false);
        final LinearLayout panes = new LinearLayout(getContext());
        panes.setOrientation(LinearLayout.HORIZONTAL);
        mLeftText = newPane(panes, 0);
        mRightText = newPane(panes, 1);
        root.addView(panes, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        final Button done = new Button(getContext());
        done.setText(android.R.string.ok);
        // Done dismisses without going through onCancel, so runCancel is called here directly.
        done.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            runCancel();
        });
        root.addView(done);
        // Applies any visibility chosen by setPanes before the view existed.
        updatePanes();
        return root;
    }

    private EditText newPane(LinearLayout panes, int i) {
        final EditText text = new EditText(getContext());
        text.setMinLines(6);
        text.setHint(R.string.enter_notes_hint);
        text.setEnabled(mLoaded[i]);
        if (mLoaded[i]) {
            text.setText(mOriginal[i]);
        }
        panes.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        return text;
    }

    private void updatePanes() {
        // Both boxes are created together in onCreateView, so checking the left one covers the
        // right.
        if (mLeftText != null) {
            mLeftText.setVisibility(mShowLeft && mLeftAllows ? View.VISIBLE : View.GONE);
            mRightText.setVisibility(mShowRight && mRightAllows ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        runCancel();
    }

    private void runCancel() {
        // The field is cleared before the runnable runs, so a Done tap followed by a cancel, or
        // any repeated call, runs it only once.
        final CancelRunnable runnable = mCancelRunnable;
        mCancelRunnable = null;
        if (runnable != null) {
            runnable.run();
        }
    }
}
