/*
 * Shows the word list from the fragment arguments in a RecyclerView inside an AlertDialog. Tapping
 * a word that has a recording calls play, which replaces the dialog's single MediaPlayer. onStop
 * releases that player, so nothing keeps playing once the dialog is no longer visible.
 */
package com.telsarex.onyourown.student.booklist;

import android.app.Dialog;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.databinding.VocabWordListDialogBinding;
import com.telsarex.onyourown.databinding.VocabWordListItemBinding;
import com.telsarex.onyourown.student.vocab.VocabAssignmentWordBean;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The words of a vocabulary book list; a word with a recording plays it when tapped.
 */
public class VocabWordListDialogFragment extends DialogFragment {
	private static final String ARG_WORD_LIST = "wordList";

	/**
	 * At most one player at a time; null when nothing is loaded.
	 */
	private MediaPlayer mMediaPlayer;

	public static VocabWordListDialogFragment newInstance(ArrayList<VocabAssignmentWordBean> wordList) {
		VocabWordListDialogFragment fragment = new VocabWordListDialogFragment();
		Bundle args = new Bundle();
		// Kept in the arguments so the list is restored when the dialog is recreated.
		args.putParcelableArrayList(ARG_WORD_LIST, wordList);
		fragment.setArguments(args);
		return fragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		VocabWordListDialogBinding binding = VocabWordListDialogBinding.inflate(LayoutInflater.from(requireContext()));
		// A missing list gives an empty dialog rather than a crash in the adapter.
		ArrayList<VocabAssignmentWordBean> words = requireArguments().getParcelableArrayList(ARG_WORD_LIST);
		binding.vocabWordListRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
		binding.vocabWordListRecyclerView.setAdapter(new WordAdapter(words == null ? new ArrayList<>() : words));
		return new AlertDialog.Builder(requireContext())
				.setView(binding.getRoot())
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Releasing here frees the player; a later tap builds a new one.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void play(String audioUrl) {
		// Releasing the previous player stops the word that was playing, so only the latest tap is
		// heard.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
		try {
			mMediaPlayer.setDataSource(audioUrl);
			// Starts only once preparation finishes; prepareAsync keeps loading the URL off the
			// main thread.
			mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
			mMediaPlayer.prepareAsync();
		} catch (IOException | IllegalStateException e) {
			// A bad source or state leaves no player behind, so the tap plays nothing.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private class WordAdapter extends RecyclerView.Adapter<WordAdapter.ViewHolder> {
		private final ArrayList<VocabAssignmentWordBean> mWords;

		class ViewHolder extends RecyclerView.ViewHolder {
			final VocabWordListItemBinding binding;

			ViewHolder(VocabWordListItemBinding binding) {
				super(binding.getRoot());
				this.binding = binding;
			}
		}

		WordAdapter(ArrayList<VocabAssignmentWordBean> words) {
			mWords = words;
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new ViewHolder(VocabWordListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			VocabAssignmentWordBean word = mWords.get(position);
			holder.binding.vocabWordListItemTextView.setText(word.word);
			boolean hasAudio = !TextUtils.isEmpty(word.audioUrl);
			// INVISIBLE rather than GONE keeps the icon's space, so words stay aligned whether or
			// not they have audio.
			holder.binding.vocabWordListItemSoundIcon.setVisibility(hasAudio ? View.VISIBLE : View.INVISIBLE);
			// Rows are recycled, so the listener is cleared for a word without audio. Otherwise
			// the row would still play the word it showed before.
			holder.binding.getRoot().setOnClickListener(hasAudio ? v -> play(word.audioUrl) : null);
		}

		@Override
		public int getItemCount() {
			return mWords.size();
		}
	}
}
