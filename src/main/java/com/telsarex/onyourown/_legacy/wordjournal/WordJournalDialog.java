/*
 * Shows a word journal as a dialog that hosts a word-list fragment and a word-detail fragment,
 * side by side in landscape or swapped in one pane in portrait. onCreateView rebuilds the word
 * list from saved state or from the arguments, wires the child fragments to listener inner classes
 * and decides which fragment is visible. Add, update and delete dialogs report through
 * MyUpdateWordListener, which edits adapter items and marks one bean as the pending save.
 * doPendingWordSaveToService sends that bean to the service before another word is opened or
 * added, and on pause. A new word carries a temporary "new_word_" id until WordJournalSaveRunnable
 * records the service's id in a static map, which the currently shown dialog applies to its items.
 */
package com.telsarex.onyourown._legacy.wordjournal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.localizedres.KazLocale;
import com.telsarex.lazlibrary.localizedres.KazLocaleManager;
import com.telsarex.lazlibrary.ui.DialogFragmentCatch;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.PartOfSpeechOptionsBean;
import com.telsarex.onyourown._legacy.beans.WordJournalBean;
import com.telsarex.onyourown._legacy.beans.WordJournalBeanResponse;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.setting.AppSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The instance is not retained, so everything that must survive recreation goes through
 * onSaveInstanceState and is rebuilt in onCreateView.
 */
public class WordJournalDialog extends DialogFragmentCatch {
	/**
	 * Recreated in every onCreateView; its items and selection are what onSaveInstanceState writes
	 * out.
	 */
	private WordJournalAdapter mAdapter;
    /**
     * Computed in onCreateDialog from the capped window height and handed to the list fragment in
     * onCreateView.
     */
    private int mDialogHeight;
    private WordJournalFragmentList mWordJournalFragmentList;
    private WordJournalFragmentDetail mWordJournalFragmentDetail;

    /**
     * Set just before a word passed in through the arguments is opened; showDetails consumes it
     * and resets it, so only that first opening skips the slide.
     */
    private boolean mSkipOpeningDetailAnim = false;
    /**
     * In the one-pane layout, whether the detail fragment rather than the list is showing; saved
     * and restored across recreation.
     */
    private boolean mDetailsActive;

    /**
     * True when the configuration is landscape, which selects the two-pane wrapper in the layout.
     */
    private boolean mTwoPane;
    private MyUpdateWordListener myUpdateWordListener;

    /**
     * At most one word waits to be sent; a later edit replaces it, and it is cleared once its
     * request is issued or the word is deleted.
     */
    private WordJournalBean mWordJournalBeanToSave;

    // Ids the service assigned, by temporary id, until the dialog showing that word takes them.
    private static final Map<String, String> sAssignedWordIds = new HashMap<>();
    /**
     * Weak so a dismissed dialog is not kept alive; it lets a save callback reach whichever
     * instance most recently created its view.
     */
    private static WeakReference<WordJournalDialog> sShownDialog;

    /**
     * For each temporary-to-service id pair, rewrites the detail bean's id if it matches and the
     * adapter item's id if one exists. A pair is removed only when an adapter item was found, so a
     * pair whose word is not yet in this list stays for a later dialog. Example:
     * "new_word_cat_12345" to "987" turns the matching item's id into "987" and drops the pair.
     */
    private void applyAssignedWordIds() {
        WordJournalBean detailBean = mWordJournalFragmentDetail == null ? null : mWordJournalFragmentDetail.getWordJournalBean();
        Iterator<Map.Entry<String, String>> it = sAssignedWordIds.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            if (detailBean != null && e.getKey().equals(detailBean.wordId))
                detailBean.wordId = e.getValue();
            WordJournalAdapter.Item item = mAdapter.getItemById(e.getKey());
            if (item != null) {
                item.wordJournal.wordId = e.getValue();
                it.remove();
            }
        }
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

        // The selected id is saved so the adapter can reselect the same word when onCreateView
        // restores the list.
        WordJournalAdapter.Item selectedItem = mAdapter.getSelectedItem();
		String selectedWordId = selectedItem == null ? null : selectedItem.wordJournal.wordId;

        // Read back under the same key in onCreateView; these keys must match there.
        outState.putParcelableArrayList("words", mAdapter.getItems());
		outState.putString("selectedword", selectedWordId);
        outState.putBoolean("wastwopane", mTwoPane);
        outState.putBoolean("detailsactive", mDetailsActive);
	}
	
	public interface CancelRunnable extends Runnable {}
	
	private CancelRunnable mRunOnCancel;
	
	private ViewHolder mViewHolder;

	
	/**
	 * Caches the title, back arrow and the one-pane and two-pane wrappers once per inflated view.
	 */
	public static class ViewHolder {		
		private final View view1;
		private final TextView wordJournalTitleView;
        private final View backButton;
        private final View onePaneWrapper;
        private final View twoPaneWrapper;

		public ViewHolder(View view) {
            view1 = view;
			wordJournalTitleView = (TextView) view1.findViewById(R.id.wordJournalTitle);
            backButton = view1.findViewById(R.id.wordjournalleftarrow);
            onePaneWrapper = view1.findViewById(R.id.wordjournalcontainer);
            twoPaneWrapper = view1.findViewById(R.id.wordjournalcontainertwopane);
		}
	}

	/**
	 * The arguments are read only on a fresh creation in onCreateView, then cleared.
	 */
	public static WordJournalDialog newInstance(ArrayList<WordJournalBean> items, String wordId) {
		WordJournalDialog wordJournalDialog = new WordJournalDialog();
		
		Bundle args = new Bundle();
		args.putParcelableArrayList("wordlistpassed", items);
        args.putString("wordpassed", wordId);

		wordJournalDialog.setArguments(args);
		return wordJournalDialog;
	}
	
	@Override
	public void onPause() {
        // Flushing before super.onPause sends the pending edit whenever the user leaves the
        // screen.
        doPendingWordSaveToService();

        super.onPause();
	}
	
	@Override
	public void onResume() {		
		super.onResume();

        // Since the instance is not retained, the listeners of the add and delete dialogs are lost after a restore, so set them again.
		Fragment existingDelDialog = getFragmentManager().findFragmentByTag("deleteword");
		if (existingDelDialog != null && existingDelDialog instanceof WordJournalDialogDelete) {
			((WordJournalDialogDelete)existingDelDialog).setDeleteWordListener(myUpdateWordListener);			
			getFragmentManager().beginTransaction().setReorderingAllowed(false).hide(existingDelDialog).show(existingDelDialog).commit();
		}
		
		Fragment exisitingAddDialog = getFragmentManager().findFragmentByTag("addword");
		if (exisitingAddDialog != null && exisitingAddDialog instanceof WordJournalDialogUpdate) {
			((WordJournalDialogUpdate)exisitingAddDialog).setAddWordListener(myUpdateWordListener);			
			getFragmentManager().beginTransaction().setReorderingAllowed(false).hide(exisitingAddDialog).show(exisitingAddDialog).commit();
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {	    
	    // The decor view's visible frame is measured next, and the window is sized from it.
	    Dialog dialog = new Dialog(getActivity(), R.style.OyoThemeDialogNotFloating);	    
	    Window window = dialog.getWindow();

        Rect rect = new Rect();
        Window window2 = window;
        View dv = window2.getDecorView();
        dv.getWindowVisibleDisplayFrame(rect);	    

	    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
	    wmlp.copyFrom(window.getAttributes());
	    
	    // Starts at 77% of the visible frame in each direction before the 800 dp cap below.
	    int windowWidth  = (int) (rect.width() * 0.77f);
	    int windowHeight = (int) (rect.height() * 0.77f);
	    
		Point ss = OyoUtils.getScreenSize();		
		float xpw = ss.x;	
		float xph = ss.y;		
		// Screen width over height, used to keep the capped window at the screen's shape. Example:
		// with a ratio of 1.6 and 800 dp equal to 1600 px, a width of 1694 px is capped to 1600
		// and the height becomes 1600 / 1.6 = 1000.
		float ratioX = xpw / xph;
	    		
		// Constrain it to 800 by 800 if it's bigger than that.
		if (windowWidth > OyoUtils.getPixelsFromDp(800)) {
			windowWidth = OyoUtils.getPixelsFromDp(800);
			windowHeight = (int) (windowWidth / ratioX);
		} else if (windowHeight > OyoUtils.getPixelsFromDp(800)) {
			windowHeight = OyoUtils.getPixelsFromDp(800);
			windowWidth = (int) (windowHeight * ratioX);
		}
	    
	    wmlp.width  = windowWidth;
	    wmlp.height = windowHeight;

        mDialogHeight = windowHeight;

	    window.setAttributes(wmlp);

        // Back in the one-pane layout with the details visible returns to the list and consumes
        // the key; in any other case it returns false and the dialog handles back itself.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // getAction() is to prevent "double back" in case view didn't get removed fast enough
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    if (!mTwoPane)  {
                        // Relies on onCreateView having already created the detail fragment.
                        if (mWordJournalFragmentDetail.isVisible()) {
                            handleBack();
                            return true;
                        }
                    }
                }

                return false;
            }
        });

	    return dialog;
	}
	
	/**
	 * Finds the dialog by the "bookwordjournal" tag in the activity's fragment manager; any
	 * exception from dismissing is swallowed.
	 */
	public static void dismissIfOpen(Fragment fragment) {
		WordJournalDialog existingDialog = (WordJournalDialog) fragment.getActivity().getSupportFragmentManager().findFragmentByTag("bookwordjournal");		

		if (existingDialog != null) {
			try {
				existingDialog.dismissAllowingStateLoss();
			}
			catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Held only in a field, so it is not carried over when the dialog is recreated from saved
	 * state.
	 */
	public void setCancelRunnable(CancelRunnable r) {
		mRunOnCancel = r;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRetainInstance(false);
		setCancelable(true);
		
		// Made here rather than in onCreateView so the same listener exists when onResume
		// reattaches it to restored add or delete dialogs.
		myUpdateWordListener = new MyUpdateWordListener();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every dismissal, not only on cancel, and before the superclass handles the
		// dismissal.
		if (mRunOnCancel != null)
			mRunOnCancel.run();
		
		super.onDismiss(dialog);
	}
	
	@Override
	public void onDestroyView() {		
		if(getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);	
		
		super.onDestroyView();
	}
	
	/**
	 * The user wants to go back from dialog detail view to the list.
	 */
	public void handleBack() {
        // Transitions are set before the transaction so the list slides back in from the left and
        // the details slide out to the right.
        mWordJournalFragmentList.setTransition(R.anim.slide_in_left, R.anim.slide_out_left, 0, 0, 100, 100);
        mWordJournalFragmentDetail.setTransition(R.anim.slide_in_right, R.anim.slide_out_right, 0, 0, 100, 100);

        // Cleared first so a save during the animation restores the list rather than the details.
        mDetailsActive = false;

        // This is to prevent left arrow from being clicked and messing things up during anim.
		mViewHolder.backButton.setVisibility(View.INVISIBLE);

        getChildFragmentManager().beginTransaction().setReorderingAllowed(false).hide(mWordJournalFragmentDetail).show(mWordJournalFragmentList).commit();
	}
	
	/**
	 * Show details
	 */
	public void showDetails(WordJournalBean item) {
		// The detail fragment is filled before the transaction, so it never shows the previous
		// word.
		WordJournalBean wordJournalBean = item;

        mDetailsActive = true;
		mWordJournalFragmentDetail.populateView(wordJournalBean);

        // Transitions are reset to none first; in two-pane mode both fragments just stay shown
        // without sliding.
        mWordJournalFragmentList.setTransition(0, 0, 0, 0, 0, 0);
        mWordJournalFragmentDetail.setTransition(0, 0, 0, 0, 0, 0);

        // No animations by default; the one-pane layout slides unless the opening animation is skipped.
        if (!mTwoPane) {
            if (!mSkipOpeningDetailAnim) {
                mWordJournalFragmentList.setTransition(R.anim.slide_in_left, R.anim.slide_out_left, 0, 0, 100, 100);
                mWordJournalFragmentDetail.setTransition(R.anim.slide_in_right, R.anim.slide_out_right, 0, 0, 100, 100);
            }

            mViewHolder.backButton.setVisibility(View.VISIBLE);
            getChildFragmentManager().beginTransaction().setReorderingAllowed(false).show(mWordJournalFragmentDetail).hide(mWordJournalFragmentList).commit();
        } else {
            getChildFragmentManager().beginTransaction().setReorderingAllowed(false).show(mWordJournalFragmentDetail).show(mWordJournalFragmentList).commit();
        }

        // Reset after each call, so only the first opening of a passed word skips the animation.
        mSkipOpeningDetailAnim = false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restore from the saved instance state, or take the values passed in as arguments.
		String selectedWordId = null;
		ArrayList<WordJournalBean> items = new ArrayList<>();

        boolean wasTwoPane = false;

        String wordPassedId = null;

		// A restore reads the saved list, selection, previous layout and detail flag; a fresh
		// creation reads only the passed list and word.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("words")) {
				items = savedInstanceState.getParcelableArrayList("words");
			}

			if (savedInstanceState.containsKey("selectedword")) {
                selectedWordId = savedInstanceState.getString("selectedword");
            }

            if (savedInstanceState.containsKey("wastwopane")) {
                wasTwoPane = savedInstanceState.getBoolean("wastwopane");
            }

            if (savedInstanceState.containsKey("detailsactive")) {
                mDetailsActive = savedInstanceState.getBoolean("detailsactive");
            }
		} else if (getArguments() != null) {
			if (getArguments().containsKey("wordlistpassed")) {
                items = getArguments().getParcelableArrayList("wordlistpassed");
            }

            if (getArguments().containsKey("wordpassed")) {
                wordPassedId =  getArguments().getString("wordpassed");
            }
			
			// Cleared so the passed list and word are used once; later recreations take the list
			// from saved state.
			getArguments().clear();
		}
		
		// Set the adapter up with the word list passed in, if any
		mAdapter = new WordJournalAdapter();
		// The selection is null on a fresh creation and the saved id after a restore.
		mAdapter.setData(items, selectedWordId);
		
		// If this is an orientation change, this reference might already be set, but at this point we don't care
		if (mWordJournalFragmentList == null) {
			// Generate the fragment that shows the wordlist			
			Fragment fragment = getChildFragmentManager().findFragmentByTag("fragment_list");
			if (fragment instanceof WordJournalFragmentList) {
				mWordJournalFragmentList = (WordJournalFragmentList) fragment;
                mWordJournalFragmentList.setDialogHeight(mDialogHeight);
			} else {
				mWordJournalFragmentList = WordJournalFragmentList.newInstance(mDialogHeight);
            }

			// Listeners and the adapter are not saved with the child fragment, so they are set
			// again on each creation of this dialog's view.
			mWordJournalFragmentList.setListener(new MyWordJournalListListener());
			mWordJournalFragmentList.setAdapter(mAdapter);
		}

		// Generate the word details fragment
		if (mWordJournalFragmentDetail == null) {
			Fragment fragment = getChildFragmentManager().findFragmentByTag("fragment_details");
			if (fragment instanceof WordJournalFragmentDetail)
				mWordJournalFragmentDetail = (WordJournalFragmentDetail) fragment;	
			else
				mWordJournalFragmentDetail = WordJournalFragmentDetail.newInstance();

			mWordJournalFragmentDetail.setListener(new MyWordJournalDetailListener());
		}

		// Registered before applying pending ids, so a save callback that arrived during
		// recreation is applied now and later callbacks reach this instance.
		sShownDialog = new WeakReference<>(this);
		applyAssignedWordIds();

		// Generate the container for these two fragments
		View view = inflater.inflate(R.layout._legacy_word_journal_dialog, container, false);

		mViewHolder = new ViewHolder(view);

		// The title is in the locale's language when the Spanish setting is on, otherwise in
		// English.
		boolean isEspanol = AppSettings.getInstance().getGlobalStateBean().isEspanolTranslationEnabled();

		String title = isEspanol ? KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_title, getContext()) : 
			KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_title, getContext(), KazLocale.EN);

		mViewHolder.wordJournalTitleView.setText(title);

        // Orientation alone picks the layout; the wrapper of the other layout is hidden.
        if (LazApplication.getAppResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mTwoPane = true;
            mViewHolder.onePaneWrapper.setVisibility(View.GONE);
        } else {
            mTwoPane = false;
            mViewHolder.twoPaneWrapper.setVisibility(View.GONE);
        }

        mViewHolder.backButton.setVisibility(View.INVISIBLE);

        // Fix the fact that we might be showing details, then change orientations, and the empty fragment will come blank, and we will have to go back to the list.
        if (mDetailsActive) {
            // A restored detail fragment without a bean would show blank, so the list is shown
            // instead.
            if (mWordJournalFragmentDetail.getWordJournalBean() == null)
                mDetailsActive = false;
        }

        // User changed orientation or otherwise got new screen dimensions since this is a saved instance state.
        if (savedInstanceState != null && wasTwoPane != mTwoPane) {
            // Remove both fragments so they can be added again to the new layout
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setReorderingAllowed(false);

            fragmentTransaction.remove(mWordJournalFragmentList);
            fragmentTransaction.remove(mWordJournalFragmentDetail);

            fragmentTransaction.commit();
            // Runs the removal at once so the fragments are detached before the transactions below
            // place them in the new layout's containers.
            getChildFragmentManager().executePendingTransactions();
        }

		// Check if this is an orientation change.  If it is, then we don't have to re-add the fragments.
		if (savedInstanceState == null || wasTwoPane != mTwoPane) {
            if (mTwoPane) {
                mWordJournalFragmentList.setTransition(0, 0, 0, 0, 0, 0);
                mWordJournalFragmentDetail.setTransition(0, 0, 0, 0, 0, 0);

                // Add the two cards
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.setReorderingAllowed(false);

                fragmentTransaction.replace(R.id.wordjournalcontainer1a, mWordJournalFragmentList, "fragment_list");
                fragmentTransaction.replace(R.id.wordjournalcontainer2a, mWordJournalFragmentDetail, "fragment_details");

                fragmentTransaction.commit();
            } else {
                // The list holds still while the details slide in over it, since both share one
                // container.
                mWordJournalFragmentList.setTransition(R.anim.hold, R.anim.slide_out_left, 0, 0, 100, 100);
                mWordJournalFragmentDetail.setTransition(R.anim.slide_in_right, R.anim.slide_out_right, 0, 0, 100, 100);

                // Add the two cards
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.setReorderingAllowed(false);

                fragmentTransaction.replace(R.id.wordjournalcontainer, mWordJournalFragmentList, "fragment_list");
                // Added on top of the list in the same container; the show and hide calls below
                // decide which is visible.
                fragmentTransaction.add(R.id.wordjournalcontainer, mWordJournalFragmentDetail, "fragment_details");

                fragmentTransaction.commit();
            }

            if (savedInstanceState == null) {
                // A word was passed in: add it and open its details.
                if (wordPassedId != null) {
                    // Open the details without the sliding animation
                    mSkipOpeningDetailAnim = true;

                    // The passed value is handed to add as the word text, so it becomes the new
                    // bean's word and part of its temporary id.
                    myUpdateWordListener.add(wordPassedId);
                }
            }
        }

        if (mTwoPane) {
            mViewHolder.backButton.setVisibility(View.INVISIBLE);

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setReorderingAllowed(false);

            fragmentTransaction.show(mWordJournalFragmentList);

            // In two panes the detail card appears only once it has a word to show.
            if (mWordJournalFragmentDetail.getWordJournalBean() != null) {
                fragmentTransaction.show(mWordJournalFragmentDetail);
            } else {
                fragmentTransaction.hide(mWordJournalFragmentDetail);
            }

            fragmentTransaction.commit();
        } else {
            // One pane: show either the details or the list.
            if (mDetailsActive) {
                // The back arrow is visible only while the details are showing in one pane.
                getChildFragmentManager().beginTransaction().setReorderingAllowed(false).show(mWordJournalFragmentDetail).hide(mWordJournalFragmentList).commit();
                mViewHolder.backButton.setVisibility(View.VISIBLE);
            } else {
                getChildFragmentManager().beginTransaction().setReorderingAllowed(false).hide(mWordJournalFragmentDetail).show(mWordJournalFragmentList).commit();
                mViewHolder.backButton.setVisibility(View.INVISIBLE);
            }

            mViewHolder.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a click landing after the details are already hidden.
                    if (mWordJournalFragmentDetail.isVisible())
                        handleBack();
                }
            });
        }

		OyoUtils.maintainFullscreen(getActivity(), getDialog(), view);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

    /**
     * Receives clicks from the list fragment: the add button and the choice of a word.
     */
    public class MyWordJournalListListener implements WordJournalFragmentList.WordJournalListListener {
        @Override
        public void addButtonClick() {
            showUpdateDialog(R.id.word, null, false);
        }

        @Override
        public void showDetails(WordJournalBean item) {
            // Sends the previous word's pending edit before the detail view switches to another
            // word.
            doPendingWordSaveToService();

            WordJournalDialog.this.showDetails(item);
        }
    }
	
	/**
	 * Receives field taps and the delete request from the detail fragment.
	 */
	public class MyWordJournalDetailListener implements WordJournalFragmentDetail.WordJournalDetailListener {
		@Override
		public void fieldClicked(int which, WordJournalBean wordJournalBean) {
			showUpdateDialog(which, wordJournalBean, true);
		}

        @Override
        public void deleteClicked(WordJournalBean wordJournalBean) {
            FragmentManager fragmentManager = getFragmentManager();

            if (wordJournalBean != null && fragmentManager != null) {
                // The tag check keeps a second delete dialog from stacking on a visible one.
                if (fragmentManager.findFragmentByTag("deleteword") == null) {
                    WordJournalDialogDelete wordJournalDialogDelete = WordJournalDialogDelete.newInstance(wordJournalBean.wordId, wordJournalBean.word);
                    wordJournalDialogDelete.setDeleteWordListener(myUpdateWordListener);
                    wordJournalDialogDelete.show(fragmentManager, "deleteword");
                }
            }
        }
    }

	/**
	 * which is the view id of the tapped field and selects the hint, the part-of-speech options or
	 * a non-text input; R.id.word with a null bean is the add case.
	 */
	private void showUpdateDialog(int which, WordJournalBean wordJournalBean, boolean isUpdate) {
		FragmentManager fragmentManager = getFragmentManager();

		if (fragmentManager != null) {
			// The "addword" tag check keeps one add or edit dialog at a time; onResume finds the
			// dialog under this tag to reattach its listener.
			if (fragmentManager.findFragmentByTag("addword") == null) {
				boolean isEspanol = AppSettings.getInstance().getGlobalStateBean().isEspanolTranslationEnabled();

				String hint = null;
				PartOfSpeechOptionsBean posOptions = null;

				boolean showInputText = true;
				if (which == R.id.word) {
					String wordJournalAddEditHint = null;

					if (isEspanol) {
						wordJournalAddEditHint = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_new_word_hint, getContext());
					} else {
						wordJournalAddEditHint = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.word_journal_new_word_hint, getContext(), KazLocale.EN);
					}

					// The hint is wrapped in italic tags and passed through String.format with no
					// arguments.
					wordJournalAddEditHint = "<i>" + wordJournalAddEditHint + "</i>";

					hint = String.format(wordJournalAddEditHint);

					// The hint is kept only while the list is empty, so it appears for the first
					// word only.
					if (mAdapter.getItemCount() != 0)
						hint = null;
				} else if (which == R.id.wrapPartOfSpeech) {
					posOptions = new PartOfSpeechOptionsBean(isEspanol, getContext());
				} else if (which == R.id.wrapDefinition || which == R.id.wrapSentence) {
					// Definition and sentence are opened with showInputText set to false; every
					// other field leaves it true.
					showInputText = false;
				}

				WordJournalDialogUpdate editDialog = WordJournalDialogUpdate.newInstance(which, wordJournalBean == null ? null : wordJournalBean.wordId, WordJournalFragmentDetail.constructExistingValue(which, wordJournalBean), WordJournalFragmentDetail.constructTitle(which, isUpdate, getContext()), hint, posOptions, showInputText);
				editDialog.setAddWordListener(myUpdateWordListener);
				editDialog.show(getFragmentManager(), "addword");
			}
		}
	}

    /**
     * Handles the results of the add, edit and delete dialogs on the adapter and the detail view;
     * this dialog and the add/edit and delete dialogs all share this one instance.
     */
    public class MyUpdateWordListener implements WordJournalDialogUpdate.AddWordListener, WordJournalDialogDelete.DeleteWordListener {
        @Override
        public void add(String word) {
            if (!OyoUtils.empty(word)) {
                // The previous pending word is sent before this new bean replaces it as the
                // pending save.
                doPendingWordSaveToService();

                WordJournalBean bean = new WordJournalBean();
                bean.word = word;
                // Example: word "cat" at 12345 ms gives "new_word_cat_12345"; the "new_word_"
                // prefix is what marks a word as unsaved for insert and delete.
                bean.wordId = "new_word_" + bean.word + "_" + System.currentTimeMillis();
                bean.partOfSpeech = "Other";

                // The details open first, then the new bean is added to the list with nothing
                // selected.
                showDetails(bean);

                mAdapter.unselectSelected();
                mAdapter.addItem(bean);
                // Not sent now; it goes out when another word is opened or added, or on pause.
                mWordJournalBeanToSave = bean;
            }
        }

        @Override
        public void update(String wordId, int which, String item) {
            // Word cannot be emptied, but other fields can.
            if (!OyoUtils.empty(item) || which != R.id.word) {
                WordJournalAdapter.Item i = mAdapter.getItemById(wordId);
                if (i != null) {
                    if (which == R.id.word) {
                        i.wordJournal.word = item;
                    } else if (which == R.id.wrapPartOfSpeech) {
                        i.wordJournal.partOfSpeech = item;
                    } else if (which == R.id.wrapDefinition) {
                        i.wordJournal.definition = item;
                    } else if (which == R.id.wrapSentence) {
                        i.wordJournal.sentence = item;
                    } else if (which == R.id.wrapSynonym) {
                        i.wordJournal.synonym = item;
                    } else if (which == R.id.wrapAntonym) {
                        i.wordJournal.antonym = item;
                    }

                    // The detail view is refilled from the edited item, and that item becomes the
                    // pending save.
                    mAdapter.updateItem(i);
                    mWordJournalFragmentDetail.populateView(i.wordJournal);
                    mWordJournalBeanToSave = i.wordJournal;
                }
            }
        }

        @Override
        public void delete(String wordId) {
            if (!OyoUtils.empty(wordId)) {
                // Update the list and details view.
                WordJournalAdapter.Item i = mAdapter.getItemById(wordId);
                if (i != null) {
                    mAdapter.removeItem(i);
                    // Clearing the bean keeps a later recreation from restoring the details of a
                    // deleted word.
                    mWordJournalFragmentDetail.setWordJournalBean(null);

                    if (!mTwoPane)
                        mViewHolder.backButton.setVisibility(View.INVISIBLE);

                    getChildFragmentManager().beginTransaction().setReorderingAllowed(false).hide(mWordJournalFragmentDetail).show(mWordJournalFragmentList).commit();

                    // Compared by reference so a deleted word's pending edit is not sent
                    // afterwards.
                    if (i.wordJournal == mWordJournalBeanToSave)
                        mWordJournalBeanToSave = null;

                    // Don't send the delete to the service if it was just added.
                    if (!i.wordJournal.wordId.startsWith("new_word_"))
                        WebUtils.makeRequest(WordJournalBeanResponse.class, WordJournalDialog.this, "/main/MobileRequestService/action/delete_journal_word/word_journal_id/_TOKEN_", false, false, null, null, new String[] { i.wordJournal.wordId });
                }
            }
        }
    }

    /**
     * Save the currently pending word to word journal server
     */
    private void doPendingWordSaveToService() {
        // A "new_word_" id makes this an insert: the add URL takes only the word, and a callback
        // will store the returned id. Otherwise the update URL's two tokens take the encoded id
        // and word in that order. The remaining fields go form-encoded in the body, with null sent
        // as an empty string.
        if (mWordJournalBeanToSave != null) {
            boolean isInsert = mWordJournalBeanToSave.wordId.startsWith("new_word_");

            String word = WebUtils.encodeURIComponent(getEmptyStringForNull(mWordJournalBeanToSave.word));
            String wordIdEncoded = isInsert ? "" : WebUtils.encodeURIComponent(getEmptyStringForNull(mWordJournalBeanToSave.wordId));

            String body = "part_of_speech_name=" + WebUtils.encodeURIComponent(getEmptyStringForNull(mWordJournalBeanToSave.partOfSpeech)) +
                    "&definition=" + WebUtils.encodeURIComponent(getEmptyStringForNull(mWordJournalBeanToSave.definition)) +
                    "&sentence=" + WebUtils.encodeURIComponent(getEmptyStringForNull(mWordJournalBeanToSave.sentence)) +
                    "&synonym=" + WebUtils.encodeURIComponent(getEmptyStringForNull(mWordJournalBeanToSave.synonym)) +
                    "&antonym=" + WebUtils.encodeURIComponent(getEmptyStringForNull(mWordJournalBeanToSave.antonym));

            String url;
            if (OyoUtils.empty(mWordJournalBeanToSave.wordId) || isInsert)
                url = "/main/MobileRequestService/action/add_journal_word/word/_TOKEN_";
            else
                url = "/main/MobileRequestService/action/update_journal_word/word_journal_id/_TOKEN_/word/_TOKEN_";

            WordJournalSaveRunnable runnable;
            String[] replacements;
            if (isInsert) {
                // Only inserts need a callback, to swap the temporary id for the service's id.
                runnable = new WordJournalSaveRunnable(this, mWordJournalBeanToSave);
                replacements = new String[] { word };
            } else {
                runnable =  null;
                replacements = new String[] { wordIdEncoded, word };
            }

            WebUtils.makeRequest(WordJournalBeanResponse.class, null, url, true, false, isInsert ? "" : null, body, runnable, replacements);

            // Cleared once the request is issued, whether or not it later succeeds.
            mWordJournalBeanToSave = null;
        }
    }
	
	@Override
	public void onActivityCreated(Bundle outState) {
		super.onActivityCreated(outState);
		
		// Without a view there is nothing to show.
		if (getView() == null) {
			dismissAllowingStateLoss();
		}		
	}

    private String getEmptyStringForNull(String str) {
        return str == null ? "" : str;
    }

	/**
	 * Holds the dialog and bean weakly so a pending request does not keep them alive; the
	 * temporary id is a plain string so the pair can be recorded even after the bean is gone.
	 */
	public static class WordJournalSaveRunnable implements WebUtils.WebRunnable {
		private WeakReference<Fragment> mFragmentRef;
		private WeakReference<WordJournalBean> mWordJournalBeanRef;
		private String mTempWordId;
		
		public WordJournalSaveRunnable(Fragment frag, WordJournalBean journal) {
			mFragmentRef = new WeakReference<>(frag);
			mWordJournalBeanRef = new WeakReference<>(journal);
			mTempWordId = journal.wordId;
		}
		
		@Override
		public void run(Object in) {
			Fragment frag = mFragmentRef == null ? null : (WordJournalDialog) mFragmentRef.get();	
			WordJournalBean oldBean = mWordJournalBeanRef == null ? null : mWordJournalBeanRef.get();

			// The dialog may have been recreated since the request, holding a restored copy of the word.
			if (mTempWordId != null) {
				// Recorded first so a recreated dialog, whose restored beans are separate objects,
				// can still match the word by its temporary id.
				sAssignedWordIds.put(mTempWordId, ((WordJournalBeanResponse) in).newWordId);
				WordJournalDialog shown = sShownDialog == null ? null : sShownDialog.get();
				// The adapter check skips an instance whose view has not been created yet; its
				// onCreateView applies the pair later.
				if (shown != null && shown.mAdapter != null)
					shown.applyAssignedWordIds();
			}
			
			// Store the id the service assigned to the newly added word.
			if (oldBean != null) {
				// Also rewrites the original bean when it is still reachable, covering a dialog
				// that was never recreated.
				oldBean.wordId = ((WordJournalBeanResponse) in).newWordId;
				
				if (frag != null && frag.isAdded()) {
					frag.getView();
				}
			}
		}

		@Override
		public void fail(OyoException ex) {
			// Shows an error toast when an exception is passed; the word keeps its temporary id.
			if (ex != null) {
				boolean fromErrorTag = false;						
				if (ex instanceof OyoException.JsonException)
					fromErrorTag = ((OyoException.JsonException) ex).mFromErrorTag;
				
				OyoUtils.showErrorToast(ex);
			}
		}
	}
}
