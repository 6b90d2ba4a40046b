/*
 * Displays one word journal entry (word, part of speech, definition, sentence, synonym, antonym)
 * with a delete button. The host passes in the entry and a listener through setters. The entry and
 * transition values are written to the saved state bundle and read back in onCreate, so a
 * recreated fragment can draw the same entry again. Tapping a field reports its view id and the
 * current entry to the listener, and the static constructTitle and constructExistingValue helpers
 * turn that same id into a heading and the entry's stored text. Label, hint and button strings use
 * the context locale when isEspanolTranslationEnabled is true, otherwise KazLocale.EN.
 */
package com.telsarex.onyourown._legacy.wordjournal;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.localizedres.KazLocale;
import com.telsarex.lazlibrary.localizedres.KazLocaleManager;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.PartOfSpeechOptionsBean;
import com.telsarex.onyourown._legacy.beans.TransitionBean;
import com.telsarex.onyourown._legacy.beans.WordJournalBean;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.setting.AppSettings;

public class WordJournalFragmentDetail extends Fragment {
	
	// member vars
	private WordJournalBean mWordJournalBean;
	/**
	 * Created in onCreateView and null before it, which is why populateView(WordJournalBean)
	 * checks it before drawing.
	 */
	private ViewHolder mViewHolder;
	private WordJournalDetailListener mWordJournalDetailListener;
	/**
	 * Built by setTransition and carried across recreation through the saved state bundle; nothing
	 * else in this class reads it.
	 */
	private TransitionBean mTransition;
	
	// getters/setters
	public void setListener(WordJournalDetailListener listener) {
		mWordJournalDetailListener = listener;
	}
	
	/**
	 * Only stores the entry; onCreateView draws it if the view is not yet built, while
	 * populateView both stores and redraws.
	 */
	public void setWordJournalBean(WordJournalBean word) {
		mWordJournalBean = word;
	}
	
	// public methods
	public WordJournalBean getWordJournalBean() {
		return mWordJournalBean;
	}
	
	// main methods
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreate; both beans are written as Parcelables.
		outState.putParcelable("detailword", mWordJournalBean);
		outState.putParcelable("transition", mTransition);
	}
	
	/**
	 * The arguments bundle is empty, so the entry reaches a fresh fragment only through setters;
	 * the listener is not saved and stays null after recreation until setListener is called again.
	 */
	public static WordJournalFragmentDetail newInstance() {
		WordJournalFragmentDetail f = new WordJournalFragmentDetail();
		
		Bundle args = new Bundle();
		f.setArguments(args);

		return f;
	}
	
	public WordJournalFragmentDetail() {
		// empty constructor is necessary for activity recreation
	}
	
	public void setTransition(int wrapRLDimen, int characterSide, int wrapRLPadding, int visibleDuration, int movementDuration, int swipeDuration) {
		mTransition = new TransitionBean(wrapRLDimen, characterSide, wrapRLPadding, visibleDuration, movementDuration, swipeDuration);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null on first creation, when the entry can only come from setWordJournalBean or
		// populateView.
		if (savedInstanceState != null) {
			mWordJournalBean = savedInstanceState.getParcelable("detailword");
			mTransition = savedInstanceState.getParcelable("transition");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout._legacy_word_journal_dialog_detail,
				container, false);
		
		mViewHolder = new ViewHolder(view);
		
		// The listeners read mWordJournalBean at click time rather than capturing it, so a later
		// populateView call changes what they report without registering them again.
		addClickListeners();
		
		// Without this guard a fragment with no entry set and none restored would dereference null
		// fields while drawing.
		if (mWordJournalBean != null) {
			mViewHolder.populateView(mWordJournalBean, getContext());
		}
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if (mWordJournalBean != null) {
			mViewHolder.populateView(mWordJournalBean, getContext());
		}
	}

	/**
	 * Maps a clicked field's view id to its dialog heading. For R.id.word the choice depends on
	 * isWordNotEmpty: true gives the change-existing-word prompt, false the enter-new-word
	 * message. Example: R.id.wrapDefinition gives the definition heading, read in the context
	 * locale if Spanish translation is enabled, else in English. Any id not listed leaves the
	 * value at -1 and returns "".
	 */
	public static String constructTitle(int fieldId, boolean isWordNotEmpty, Context context) {
		// Android resource ids are positive, so -1 marks an unrecognised field and the final check
		// returns an empty string for it.
		int fieldTitleResId = -1;
		if (fieldId == R.id.word) {
			if (isWordNotEmpty) {
				fieldTitleResId = R.string.word_journal_change_existing_word_prompt;
			}
			else {
				fieldTitleResId = R.string.word_journal_enter_new_word_dialog_message;
			}
		}
		else if (fieldId == R.id.wrapPartOfSpeech) {
			fieldTitleResId = R.string.word_journal_part_of_speech_heading;
		}
		else if (fieldId == R.id.wrapDefinition) {
			fieldTitleResId = R.string.word_journal_definition_heading;
		}
		else if (fieldId == R.id.wrapSentence) {
			fieldTitleResId = R.string.word_journal_sentence_heading;
		}
		else if (fieldId == R.id.wrapSynonym) {
			fieldTitleResId = R.string.word_journal_synonym_heading;
		}
		else if (fieldId == R.id.wrapAntonym) {
			fieldTitleResId = R.string.word_journal_antonym_heading;
		}
		return fieldTitleResId >= 0 ? (AppSettings.getInstance().getGlobalStateBean().isEspanolTranslationEnabled() ? KazLocaleManager.INSTANCE.getLocaleStringResource(fieldTitleResId, context) : KazLocaleManager.INSTANCE.getLocaleStringResource(fieldTitleResId, context, KazLocale.EN)) : "";
	}

	/**
	 * Uses the same view ids as constructTitle and returns the entry's raw text for that field;
	 * the result is null for a null entry, an unrecognised id, or a field that is itself null.
	 */
	public static String constructExistingValue(int fieldId, WordJournalBean wjb) {
		String existingValue = null;
		if (wjb != null) {
			if (fieldId == R.id.word) {
				existingValue = wjb.word;
			}
			else if (fieldId == R.id.wrapPartOfSpeech) {
				existingValue = wjb.partOfSpeech;
			}
			else if (fieldId == R.id.wrapDefinition) {
				existingValue = wjb.definition;
			}
			else if (fieldId == R.id.wrapSentence) {
				existingValue = wjb.sentence;
			}
			else if (fieldId == R.id.wrapSynonym) {
				existingValue = wjb.synonym;
			}
			else if (fieldId == R.id.wrapAntonym) {
				existingValue = wjb.antonym;
			}
		}
		return existingValue;
	}
	
	/**
	 * The word TextView and the five wrap containers share one listener that passes v.getId(), so
	 * the ids reaching fieldClicked are exactly the ones constructTitle and constructExistingValue
	 * recognise. With no listener set, clicks do nothing.
	 */
	private void addClickListeners() {
		View.OnClickListener fieldListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWordJournalDetailListener != null) {
					mWordJournalDetailListener.fieldClicked(v.getId(), mWordJournalBean);
				}
			}
		};
		mViewHolder.word.setOnClickListener(fieldListener);
		mViewHolder.wrapPartOfSpeech.setOnClickListener(fieldListener);
		mViewHolder.wrapDefinition.setOnClickListener(fieldListener);
		mViewHolder.wrapSentence.setOnClickListener(fieldListener);
		mViewHolder.wrapSynonym.setOnClickListener(fieldListener);
		mViewHolder.wrapAntonym.setOnClickListener(fieldListener);
		
		View.OnClickListener deleteListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWordJournalDetailListener != null) {
					mWordJournalDetailListener.deleteClicked(mWordJournalBean);
				}
			}
		};
		mViewHolder.deleteButton.setOnClickListener(deleteListener);
	}

	/**
	 * Both callbacks get the entry held when the click happens, which is null if none was ever
	 * set.
	 */
	public interface WordJournalDetailListener {
		public void fieldClicked(int viewId, WordJournalBean wjb);
		
		public void deleteClicked(WordJournalBean wjb);
	}
	
	/**
	 * Replaces the entry and redraws at once when the view exists; before onCreateView it only
	 * stores the entry for onCreateView to draw.
	 */
	public void populateView(WordJournalBean wjb) {
		mWordJournalBean = wjb;
		if (mViewHolder != null) {
			mViewHolder.populateView(wjb, getContext());
		}
	}
	
	/**
	 * Retains references to child views.
	 */
	public static class ViewHolder {
		
		// -- members --
		
		public final TextView deleteButton;
		
		/**
		 * Scrolled back to the top on every populate.
		 */
		public final ScrollView wordJournalScroll;
		
		public final TextView word;
		public final TextView partOfSpeech;
		public final TextView definition;
		public final TextView sentence;
		public final TextView synonym;
		public final TextView antonym;
		
		/**
		 * Containers holding each label and value; these, not the value TextViews, take clicks,
		 * while the word takes clicks on its own TextView.
		 */
		public final View wrapPartOfSpeech;
		public final View wrapDefinition;
		public final View wrapSentence;
		public final View wrapSynonym;
		public final View wrapAntonym;
		
		public final TextView partOfSpeechLabelView;
		public final TextView definitionLabelView;
		public final TextView sentenceLabelView;
		public final TextView synonymLabelView;
		public final TextView antonymLabelView;
		
		public final View view;
		
		// -- methods --
		
		public ViewHolder(View view) {
			this.view = view;
			
			deleteButton = view.findViewById(R.id.deleteButton);
			
			wordJournalScroll = view.findViewById(R.id.wordjournalscroll);
			
			word = view.findViewById(R.id.word);
			partOfSpeech = view.findViewById(R.id.partOfSpeech);
			definition = view.findViewById(R.id.definition);
			sentence = view.findViewById(R.id.sentence);
			synonym = view.findViewById(R.id.synonym);
			antonym = view.findViewById(R.id.antonym);
			
			wrapPartOfSpeech = view.findViewById(R.id.wrapPartOfSpeech);
			wrapDefinition = view.findViewById(R.id.wrapDefinition);
			wrapSentence = view.findViewById(R.id.wrapSentence);
			wrapSynonym = view.findViewById(R.id.wrapSynonym);
			wrapAntonym = view.findViewById(R.id.wrapAntonym);
			
			partOfSpeechLabelView = view.findViewById(R.id.labelPartOfSpeech);
			definitionLabelView = view.findViewById(R.id.labelDefinition);
			sentenceLabelView = view.findViewById(R.id.labelSentence);
			synonymLabelView = view.findViewById(R.id.labelSynonym);
			antonymLabelView = view.findViewById(R.id.labelAntonym);
		}
		
		private void populateView(WordJournalBean wjb, Context context) {
			// Resets the scroll so a newly shown entry does not keep the previous entry's scroll
			// offset.
			wordJournalScroll.scrollTo(0, 0);
			
			// The word has no hint: a null or empty word shows as blank text.
			word.setText(!OyoUtils.empty(wjb.word) ? wjb.word : "");
			
			String partOfSpeechHint;
			String definitionHint;
			String sentenceHint;
			String synonymHint;
			String antonymHint;
			
			String partOfSpeechLabel;
			String definitionLabel;
			String sentenceLabel;
			String synonymLabel;
			String antonymLabel;
			
			String deleteText;
			// The setting is read on every populate, so a changed setting shows on the next
			// redraw.
			if (AppSettings.getInstance().getGlobalStateBean().isEspanolTranslationEnabled()) {
				partOfSpeechHint = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_part_of_speech_hint, context);
				definitionHint = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_definition_hint, context);
				sentenceHint = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_sentence_hint, context);
				synonymHint = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_synonym_hint, context);
				antonymHint = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_antonym_hint, context);
				
				partOfSpeechLabel = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_part_of_speech_heading, context);
				definitionLabel = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_definition_heading, context);
				sentenceLabel = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_sentence_heading, context);
				synonymLabel = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_synonym_heading, context);
				antonymLabel = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_antonym_heading, context);
				
				deleteText = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_delete_word_button_label, context);
			} else {
				partOfSpeechHint = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_part_of_speech_hint, context, KazLocale.EN);
				definitionHint = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_definition_hint, context, KazLocale.EN);
				sentenceHint = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_sentence_hint, context, KazLocale.EN);
				synonymHint = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_synonym_hint, context, KazLocale.EN);
				antonymHint = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_antonym_hint, context, KazLocale.EN);
				
				partOfSpeechLabel = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_part_of_speech_heading, context, KazLocale.EN);
				definitionLabel = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_definition_heading, context, KazLocale.EN);
				sentenceLabel = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_sentence_heading, context, KazLocale.EN);
				synonymLabel = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_synonym_heading, context, KazLocale.EN);
				antonymLabel = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_antonym_heading, context, KazLocale.EN);
				
				deleteText = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_delete_word_button_label, context, KazLocale.EN);
			}
			
			// The options bean is built with the same setting as the labels. wjb.partOfSpeech is
			// lower-cased before getDisplayLabelByType and dereferenced directly, so it must be
			// non-null, unlike the other fields, which go through OyoUtils.empty.
			PartOfSpeechOptionsBean partOfSpeechOptionsBean = new PartOfSpeechOptionsBean(AppSettings.getInstance().getGlobalStateBean().isEspanolTranslationEnabled(), context);
			populateTextField(partOfSpeech, partOfSpeechOptionsBean.getDisplayLabelByType(wjb.partOfSpeech.toLowerCase()), partOfSpeechHint);
			populateTextField(definition, wjb.definition, definitionHint);
			populateTextField(sentence, wjb.sentence, sentenceHint);
			populateTextField(synonym, wjb.synonym, synonymHint);
			populateTextField(antonym, wjb.antonym, antonymHint);
			
			partOfSpeechLabelView.setText(partOfSpeechLabel);
			definitionLabelView.setText(definitionLabel);
			sentenceLabelView.setText(sentenceLabel);
			synonymLabelView.setText(synonymLabel);
			antonymLabelView.setText(antonymLabel);
			
			deleteButton.setText(deleteText);
		}
		
		/**
		 * An empty or null value shows the hint in the hint color and italic; otherwise it shows
		 * the value in the value color with normal style. Typeface.create derives a non-italic
		 * face from the current one, undoing italic left by an earlier hint, because the same
		 * TextView is reused for each entry.
		 */
		private void populateTextField(TextView textViewField, String val, String hint) {
			// Colors are resolved on every call through the root view's context.
			int colorValue = ContextCompat.getColor(view.getContext(), R.color.word_journal_value);
			int colorHint = ContextCompat.getColor(view.getContext(), R.color.word_journal_hint);

			if (OyoUtils.empty(val)) {
				textViewField.setText(hint);
				textViewField.setTextColor(colorHint);
				textViewField.setTypeface(textViewField.getTypeface(), Typeface.ITALIC);
			}
			else {
				textViewField.setText(val);
				textViewField.setTextColor(colorValue);
				textViewField.setTypeface(Typeface.create(textViewField.getTypeface(), Typeface.NORMAL));
			}
		}
	}
}
