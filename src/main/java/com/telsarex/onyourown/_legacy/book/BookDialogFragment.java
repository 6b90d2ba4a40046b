/*
 * Shows a book full screen inside a dialog by hosting a BookFragment in a FrameLayout built in
 * code. newInstance packs the level data, start page and last-page flag into the arguments, and
 * onViewCreated unpacks them to add the child. The child is added only on first creation, because
 * after a restore the child fragment manager brings the old one back. When the dialog closes,
 * onDismiss finds that child and hands it to the runnable from setDismissRunnable before the base
 * dismissal runs.
 */
package com.telsarex.onyourown._legacy.book;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.ui.DialogFragmentCatch;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;

/**
 * The book opened over a quiz or a worksheet ("look back in the book"): a BookFragment as its
 * child, which knows it is in a dialog (no menu, no bookmark, no completion). On dismissal the
 * dismiss runnable gets the book fragment, to remember the page.
 */
public class BookDialogFragment extends DialogFragmentCatch {

    public interface DismissRunnable {
        void run(BookFragment bookFragment);
    }

    /**
     * This runnable is not stored in the arguments, so it does not survive recreation. After a
     * restore it stays null until set again, and the dismissal callback is skipped.
     */
    private DismissRunnable mDismissRunnable;

    public static BookDialogFragment newInstance(LevelMetaDataBean levelMetaData, int pageNumber, boolean lastPage) {
        final BookDialogFragment fragment = new BookDialogFragment();
        final Bundle args = new Bundle();
        args.putParcelable("levelMetaDataBean", levelMetaData);
        args.putInt("pageNumber", pageNumber);
        args.putBoolean("lastPage", lastPage);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDismissRunnable(DismissRunnable dismissRunnable) {
        mDismissRunnable = dismissRunnable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout holder = new FrameLayout(inflater.getContext());
        // replace() uses this id to place the child, and onDismiss uses it to find the child
        // again.
        holder.setId(R.id.book_dialog_holder);
        return holder;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            final Bundle args = requireArguments();
            final LevelMetaDataBean levelMetaData = args.getParcelable("levelMetaDataBean");
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.book_dialog_holder, BookFragment.newInstance(null, levelMetaData, args.getInt("pageNumber"), args.getBoolean("lastPage")))
                    .commit();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Once the fragment is detached, its child fragment manager is not used, so the lookup is
        // skipped and the runnable does not fire.
        final Fragment child = isAdded() ? getChildFragmentManager().findFragmentById(R.id.book_dialog_holder) : null;
        if (mDismissRunnable != null && child instanceof BookFragment) {
            mDismissRunnable.run((BookFragment) child);
        }
        super.onDismiss(dialog);
    }
}
