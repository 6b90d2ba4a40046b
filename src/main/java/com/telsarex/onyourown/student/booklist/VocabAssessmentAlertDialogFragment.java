package com.telsarex.onyourown.student.booklist;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.databinding.VocabAssessmentAlertDialogBinding;

/**
 * Tells the student that the book's vocabulary assessment is locked (BookActivityLauncher shows it
 * instead of the vocab game while vsc_game_assessment is locked); OK closes it.
 */
public class VocabAssessmentAlertDialogFragment extends DialogFragment {

	public static VocabAssessmentAlertDialogFragment newInstance() {
		return new VocabAssessmentAlertDialogFragment();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		VocabAssessmentAlertDialogBinding binding = VocabAssessmentAlertDialogBinding.inflate(LayoutInflater.from(requireContext()));
		binding.vocabAssessmentAlertErrorIcon.setImageResource(R.drawable.lock);
		binding.vocabAssessmentAlertDescription.setText(R.string.vocab_assessment_alert_message);
		return new AlertDialog.Builder(requireContext())
				.setView(binding.getRoot())
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
