/*
 * Builds a one-book worksheet pack in onCreate, either restored from saved state or made from
 * GlobalObjects' current book, and keeps it in saved state so the list survives recreation. The
 * RecyclerView adapter reads that pack directly. A row tap replaces the root fragment holder with
 * the worksheet screen on a back-stack entry named BACKSTACK_ID.
 */
package com.telsarex.onyourown._legacy.worksheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.WorksheetPackBean;
import com.telsarex.onyourown._legacy.beans.WorksheetPackItemBean;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.BookActivityBean;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.GlobalObjects;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.databinding.WorksheetPackCollectionItemBinding;
import com.telsarex.onyourown.databinding.WorksheetPackFragmentBinding;
import com.telsarex.onyourown.student.KazStudentBaseFragment;

/**
 * The worksheets of the current book (its worksheet activity): a list, each with a checkmark once
 * done; a tap opens it in the worksheet screen (WorksheetItemWrapperFragment).
 */
public class WorksheetPackFragment extends KazStudentBaseFragment {
    /**
     * Names the back-stack entry and is also handed to the worksheet screen, so both sides refer
     * to the same entry.
     */
    private static final String BACKSTACK_ID = "WorksheetPack";
    private WorksheetPackBean mWorksheetPackBean;
    private LevelMetaDataBean mLevelMetaDataBean;

    /**
     * The level data travels in arguments, so it is restored along with the fragment.
     */
    public static LazBaseFragment newInstance(LevelMetaDataBean levelMetaData) {
        final WorksheetPackFragment fragment = new WorksheetPackFragment();
        final Bundle args = new Bundle();
        args.putParcelable("levelMetaDataBean", levelMetaData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave the level data null, and it is passed on to the worksheet screen
        // as is.
        mLevelMetaDataBean = getArguments() == null ? null : getArguments().getParcelable("levelMetaDataBean");
        if (savedInstanceState != null) {
            mWorksheetPackBean = savedInstanceState.getParcelable("mWorksheetPackBean");
        }
        // Built only when nothing was restored, so restored completion flags are kept rather than
        // read again from the book. At most one item, index 0, comes from the book's worksheet
        // activity; with no current book the pack has a blank title and no rows. For example, a
        // book whose worksheet activity is done gives one row with its checkmark shown.
        if (mWorksheetPackBean == null) {
            final BookListBookBean book = GlobalObjects.INSTANCE.getCurrentBook();
            mWorksheetPackBean = new WorksheetPackBean(book == null ? "" : book.title);
            final BookActivityBean worksheet = book == null ? null : book.getActivityBean(BookListBookBean.activityWorksheet);
            if (worksheet != null) {
                mWorksheetPackBean.items.add(new WorksheetPackItemBean(0, worksheet.description, worksheet.contentLocation, worksheet.activityDone));
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mWorksheetPackBean", mWorksheetPackBean);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final WorksheetPackFragmentBinding binding = WorksheetPackFragmentBinding.inflate(inflater, container, false);
        binding.worksheetPackTitle.setText(mWorksheetPackBean.packTitle);
        binding.worksheetPackRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads mWorksheetPackBean.items on each call and is never notified of
        // changes, so the list stays as built.
        binding.worksheetPackRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(WorksheetPackCollectionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final WorksheetPackItemBean item = mWorksheetPackBean.items.get(position);
                // Bound again on every bind; the progress image is always hidden and the click
                // listener is replaced with one for this row's item.
                final WorksheetPackCollectionItemBinding itemBinding = WorksheetPackCollectionItemBinding.bind(holder.itemView);
                itemBinding.worksheetPackItemDescription.setText(item.title);
                itemBinding.worksheetPackItemCheckmark.setVisibility(item.isComplete ? View.VISIBLE : View.GONE);
                itemBinding.worksheetPackItemImageProgress.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(v -> openWorksheet(item));
            }

            @Override
            public int getItemCount() {
                return mWorksheetPackBean.items.size();
            }
        });
        return binding.getRoot();
    }

    private void openWorksheet(WorksheetPackItemBean item) {
        // The host must be a KazActivity; with no host, as after detachment, the tap is ignored.
        final KazActivity activity = (KazActivity) getActivity();
        if (activity == null) {
            return;
        }
        // Back from the worksheet returns here, as its Done does (no pop past this pack)
        final LazBaseFragment fragment = WorksheetItemWrapperFragment.newInstance(mWorksheetPackBean, mLevelMetaDataBean, item, BACKSTACK_ID);
        // Earlier queued transactions are applied first, so this replace starts from the current
        // state.
        activity.getRootFragmentManager().executePendingTransactions();
        final FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(false);
        // Enter, exit, pop-enter and pop-exit all fade.
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.root_fragment_holder, fragment);
        transaction.addToBackStack(BACKSTACK_ID);
        // commit() runs later on the main thread and throws if the activity's state has already
        // been saved.
        transaction.commit();
    }
}
