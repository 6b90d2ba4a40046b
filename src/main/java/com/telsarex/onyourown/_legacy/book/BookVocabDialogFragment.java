/*
 * Shows one vocabulary entry taken from the fragment arguments: the word, part of speech,
 * definition and sample sentence, with a sound button only when the entry has an audio URL. The
 * dialog plays no sound itself; a tap hands the URL to a listener the caller sets. A cancel
 * callback set by the caller runs at most once, when the user cancels, and dismissIfOpen clears it
 * first so that closing the dialog from code never triggers it.
 */
package com.telsarex.onyourown._legacy.book;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.ui.DialogFragmentCatch;
import com.telsarex.onyourown._legacy.beans.VocabBean;
import com.telsarex.onyourown.databinding.LegacyBookVocabDialogBinding;

/** A tapped vocabulary word of the book: the word, its part of speech, definition and sentence, and its sound. */
public class BookVocabDialogFragment extends DialogFragmentCatch {

    public interface CancelRunnable {
        void run();
    }

    public interface PlayVocabSoundListener {
        void onPlayVocabSound(String audioUrl);
    }

    private CancelRunnable mCancelRunnable;
    private PlayVocabSoundListener mPlayVocabListener;

    /**
     * The vocab entry travels in the arguments bundle, so it is restored when the framework
     * recreates the fragment. The two listener fields are not saved and are null after recreation
     * until they are set again.
     */
    public static BookVocabDialogFragment newInstance(VocabBean vocab, int wordInfoId) {
        final BookVocabDialogFragment fragment = new BookVocabDialogFragment();
        final Bundle args = new Bundle();
        args.putParcelable("vocab", vocab);
        args.putInt("wordInfoId", wordInfoId);
        fragment.setArguments(args);
        return fragment;
    }

    /** Dismisses the parent's vocab dialog, if one is open, without the cancel runnable. */
    public static void dismissIfOpen(Fragment parent) {
        // getChildFragmentManager throws on a fragment that is not added, hence the isAdded check.
        // The tag searched for must be the one the dialog was shown with in the parent's child
        // fragment manager.
        if (parent != null && parent.isAdded()) {
            final Fragment dialog = parent.getChildFragmentManager().findFragmentByTag("bookvocab");
            if (dialog instanceof BookVocabDialogFragment) {
                ((BookVocabDialogFragment) dialog).setCancelRunnable(null);
                ((BookVocabDialogFragment) dialog).dismissAllowingStateLoss();
            }
        }
    }

    public void setCancelRunnable(CancelRunnable cancelRunnable) {
        mCancelRunnable = cancelRunnable;
    }

    public void setPlayVocabListener(PlayVocabSoundListener listener) {
        mPlayVocabListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LegacyBookVocabDialogBinding binding = LegacyBookVocabDialogBinding.inflate(inflater, container, false);
        // Missing arguments or a missing entry leave every field as the layout inflates it.
        final VocabBean vocab = getArguments() == null ? null : getArguments().getParcelable("vocab");
        binding.progress.setVisibility(View.GONE);
        if (vocab != null) {
            binding.word.setText(vocab.word);
            binding.partOfSpeech.setText(vocab.partOfSpeech);
            binding.definition.setText(vocab.definition);
            binding.sampleSentence.setText(vocab.sentence);
            // A null or empty audio URL hides the button, so a tap can never send an empty URL.
            binding.vocabwordsound.setVisibility(TextUtils.isEmpty(vocab.audioUrl) ? View.GONE : View.VISIBLE);
            // The listener is read at click time, so one set after the view exists still gets the
            // tap. With no listener the tap does nothing.
            binding.vocabwordsound.setOnClickListener(v -> {
                if (mPlayVocabListener != null) {
                    mPlayVocabListener.onPlayVocabSound(vocab.audioUrl);
                }
            });
        }
        return binding.getRoot();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // The field is cleared before the call, so a second cancel does nothing, and a runnable
        // that sets a new callback keeps it.
        final CancelRunnable runnable = mCancelRunnable;
        mCancelRunnable = null;
        if (runnable != null) {
            runnable.run();
        }
    }
}
