/*
 * Builds the prompt shown in place of a locked quiz, which tells the child to read or listen to
 * the book first. newInstance packs the book and level into the arguments, and the host then sets
 * the submit runnable. onCreateDialog picks the wording from the book and wires the positive
 * button to that runnable.
 */
package com.telsarex.onyourown._legacy.quiz;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.telsarex.lazlibrary.ui.DialogFragmentCatch;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;

/**
 * Shown instead of a locked quiz: the book must be read (or heard) first. Its positive button
 * hands the book back to the submit runnable, which opens the reading.
 */
public class QuizAlertDialogFragment extends DialogFragmentCatch {

    public interface QuizAlertDialogSubmitRunnable {
        void quizAlertDialogSubmit(BookListBookBean book, LevelMetaDataBean levelMetaData);
    }

    /**
     * This is not kept in the arguments, so after the fragment is recreated it stays null until
     * the host sets it again. Until then the positive button only dismisses the dialog.
     */
    private QuizAlertDialogSubmitRunnable mSubmitRunnable;

    public static QuizAlertDialogFragment newInstance(BookListBookBean book, LevelMetaDataBean levelMetaData) {
        final QuizAlertDialogFragment fragment = new QuizAlertDialogFragment();
        final Bundle args = new Bundle();
        // Parcelables in the arguments bundle are restored with the fragment, so onCreateDialog
        // finds them again after recreation.
        args.putParcelable("book", book);
        args.putParcelable("levelMetaData", levelMetaData);
        fragment.setArguments(args);
        return fragment;
    }

    public void setQuizAlertDialogSubmitRunnable(QuizAlertDialogSubmitRunnable submitRunnable) {
        mSubmitRunnable = submitRunnable;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BookListBookBean book = requireArguments().getParcelable("book");
        final LevelMetaDataBean levelMetaData = requireArguments().getParcelable("levelMetaData");
        // A missing book falls back to the read wording, and so does a book with a "read"
        // activity. Any other book gets the listen wording.
        final boolean read = book == null || book.hasActivity("read");
        return new AlertDialog.Builder(requireContext())
                .setView(R.layout.quiz_alert_dialog)
                .setMessage(read ? R.string.book_activity_selection_row_quiz_alert_read_message
                        : R.string.book_activity_selection_row_quiz_alert_listen_message)
                .setPositiveButton(read ? R.string.quiz_alert_dialog_positive_read : R.string.quiz_alert_dialog_positive_listen,
                        (dialog, which) -> {
                            if (mSubmitRunnable != null && book != null) {
                                mSubmitRunnable.quizAlertDialogSubmit(book, levelMetaData);
                            }
                        })
                .setNegativeButton(R.string.quiz_alert_dialog_negative, null)
                .create();
    }
}
