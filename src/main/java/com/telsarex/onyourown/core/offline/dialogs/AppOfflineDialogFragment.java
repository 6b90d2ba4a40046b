package com.telsarex.onyourown.core.offline.dialogs;

import androidx.fragment.app.DialogFragment;

/**
 * The dialog that holds the offline books' list. A BookListFragment inside it shows its books as
 * offline ones (BookListAdapter's offline flag).
 */
public class AppOfflineDialogFragment extends DialogFragment {
}
