/*
 * Lists word journal entries in a RecyclerView whose height comes from a dialog height given at
 * creation, with an add button and an empty-list message. The host supplies the adapter and a
 * listener before the view is created: row taps go to showDetails and the add button to
 * addButtonClick. An adapter data observer added in onCreateView and removed in onDestroyView
 * scrolls to the adapter's selected position and shows or hides the empty message as items change.
 * Dialog height and transition values survive recreation through the saved state bundle, while the
 * adapter and listener do not.
 */
package com.telsarex.onyourown._legacy.wordjournal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.localizedres.KazLocale;
import com.telsarex.lazlibrary.localizedres.KazLocaleManager;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.TransitionBean;
import com.telsarex.onyourown._legacy.beans.WordJournalBean;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.setting.AppSettings;

public class WordJournalFragmentList extends Fragment {

	// member vars
	private int mDialogHeight;
	/**
	 * Must be set before onCreateView for the list to get its row listener and observer; otherwise
	 * the recycler gets a null adapter.
	 */
	private WordJournalAdapter mAdapter;
	private WordJournalListListener mWordJournalListListener;
	private LinearLayoutManager mLayoutManager;
	private ViewHolder mViewHolder;
	private TransitionBean mTransition;
	private RecyclerView.AdapterDataObserver mDataObserver;
	/**
	 * The adapter the observer was registered on, kept apart from mAdapter so onDestroyView
	 * unregisters from that same adapter even if setAdapter has replaced mAdapter since.
	 */
	private WordJournalAdapter mObservedAdapter;
	
	// getters/setters
	public void setListener(WordJournalListListener listener) {
		mWordJournalListListener = listener;
	}
	
	public void setAdapter(WordJournalAdapter adapter) {
		mAdapter = adapter;
	}
	
	// main methods
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("dialogheight", mDialogHeight);
		outState.putParcelable("mTransition", mTransition);
	}
	
	/**
	 * The height goes into arguments for first creation; on recreation onCreate reads the saved
	 * state instead.
	 */
	public static WordJournalFragmentList newInstance(int dialogHeight) {
		WordJournalFragmentList f = new WordJournalFragmentList();
		Bundle bundle = new Bundle();
		bundle.putInt("dialogheight", dialogHeight);
		f.setArguments(bundle);
		return f;
	}
	
	// empty constructor is necessary for activity recreation
	public WordJournalFragmentList() {
		
	}
	
	public void setTransition(int wrapRLDimen, int characterSide, int wrapRLPadding, int visibleDuration, int movementDuration, int swipeDuration) {
		mTransition = new TransitionBean(wrapRLDimen, characterSide, wrapRLPadding, visibleDuration, movementDuration, swipeDuration);
	}
	
	public void setDialogHeight(int dialogHeight) {
		mDialogHeight = dialogHeight;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over arguments; with neither, mDialogHeight keeps the value from
		// setDialogHeight, or 0.
		if (savedInstanceState != null) {
			mTransition = savedInstanceState.getParcelable("mTransition");
			mDialogHeight = savedInstanceState.getInt("dialogheight");
		}
		else if (getArguments() != null) {
			mDialogHeight = getArguments().getInt("dialogheight");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout._legacy_word_journal_dialog_list, container, false);

		RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
		
		ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
		
		// Recycler height is the dialog height minus getPixelsFromDp(106). For example, if that
		// call returns 212 px, a 1000 px dialog leaves 788 px; a dialog height of 0 gives a
		// negative height.
		int height = mDialogHeight - OyoUtils.getPixelsFromDp(106);
		
		params.height = height;
		recyclerView.setLayoutParams(params);

		WordJournalAdapter.WordJournalAdapterListener listener = new WordJournalAdapter.WordJournalAdapterListener() {
			@Override
			public void onGridClick(View row, WordJournalBean wordJournalBean) {
				if (mWordJournalListListener != null) {
					mWordJournalListListener.showDetails(wordJournalBean);
				}
			}
		};
		
		mViewHolder = new ViewHolder(view);
		
		mLayoutManager = new LinearLayoutManager(view.getContext());
		
		// Moves and inserts scroll to the selected position; inserts and removals update the empty
		// message. The observer is made per view so onDestroyView can remove exactly this one.
		if (mAdapter != null) {
			mAdapter.setListener(listener);
			mDataObserver = new RecyclerView.AdapterDataObserver() {
				@Override
				public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
					super.onItemRangeMoved(fromPosition, toPosition, itemCount);
					mViewHolder.recyclerView.scrollToPosition(mAdapter.getSelectedPosition());
				}

				@Override
				public void onItemRangeInserted(int positionStart, int itemCount) {
					super.onItemRangeInserted(positionStart, itemCount);
					mViewHolder.recyclerView.scrollToPosition(mAdapter.getSelectedPosition());
					updateNoWordsMessageVisibility();
				}

				@Override
				public void onItemRangeRemoved(int positionStart, int itemCount) {
					super.onItemRangeRemoved(positionStart, itemCount);
					updateNoWordsMessageVisibility();
				}
			};
			mObservedAdapter = mAdapter;
			mAdapter.registerAdapterDataObserver(mDataObserver);
		}
		// The height is set explicitly above, so content changes do not resize the recycler.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.addItemDecoration(new GridSpacingItemDecoration());
		recyclerView.setAdapter(mAdapter);
		
		// Sets the initial state; after that the observer updates it on inserts and removals.
		updateNoWordsMessageVisibility();
		
		String addButtonText;
		String noWordsText;
		if(AppSettings.getInstance().getGlobalStateBean().isEspanolTranslationEnabled()) {
			addButtonText = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_add_new_word_button_label, getContext());
			noWordsText = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_empty_word_journal_message, getContext());
		} else {
			addButtonText = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_add_new_word_button_label, getContext(), KazLocale.EN);
			noWordsText = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_empty_word_journal_message, getContext(), KazLocale.EN);
		}
		
		mViewHolder.addButton.setText(addButtonText);
		mViewHolder.noWordsMessage.setText(noWordsText);
		mViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWordJournalListListener != null) {
					mWordJournalListListener.addButtonClick();
				}
			}
		});

		return view;
	}
	
	@Override
	public void onDestroyView() {
		// Unregistering here stops the observer from touching mViewHolder views after this view is
		// destroyed.
		if (mObservedAdapter != null && mDataObserver != null) {
			mObservedAdapter.unregisterAdapterDataObserver(mDataObserver);
		}
		mObservedAdapter = null;
		mDataObserver = null;
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// A new listener is added on each resume and removes itself after its first layout pass,
		// so each resume scrolls once to the selected position after the recycler has been laid
		// out.
		mViewHolder.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new MyGlobalLayoutListener());
	}

	// interfaces for callbacks
	public interface WordJournalListListener {

		void showDetails(WordJournalBean wordJournalBean);

		void addButtonClick();
	}
	
	/**
	 * Retains references to child views.
	 */
	public static class ViewHolder{
		
		// -- members --
		
		public final RecyclerView recyclerView;
		
		public final TextView addButton;
		
		public final TextView noWordsMessage;
		
		public final View view;
		
		// -- methods --
		
		public ViewHolder(View view) {
			this.view = view;
			
			recyclerView = view.findViewById(R.id.recycler_view);
			
			addButton = view.findViewById(R.id.addButton);
			
			noWordsMessage = view.findViewById(R.id.nowordsmessage);
		}
		
	}
	
	/**
	 * Scrolls to the selected position once the list has been laid out, then removes itself.
	 */
	public class MyGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		@Override
		public void onGlobalLayout() {
			mViewHolder.recyclerView.scrollToPosition(mAdapter.getSelectedPosition());
			
			OyoUtils.removeGlobalListener(mViewHolder.recyclerView, this);
		}
	}
	
	/**
	 * Shows the message only when an adapter is set and has zero items; with no adapter it is
	 * hidden, and before onCreateView the call does nothing.
	 */
	public void updateNoWordsMessageVisibility() {
		if(mViewHolder != null) {
			mViewHolder.noWordsMessage.setVisibility(mAdapter != null && mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
