/*
 * Screen listing the assignment collections of one product area, with the adapter file's grid.
 * newInstance stores the product area and title as arguments; onCreate reads them, or restores
 * them together with the loaded list and the failure flag. onResume either reattaches to a running
 * load, shows the retry error, or starts launchCollectionLoad. onLoadComplete then fills the grid,
 * jumps straight to a book list, shows the error or pops back when the list is empty. Taps arrive
 * through onGridClick, which opens either a type selection screen or a book list.
 */
package com.telsarex.onyourown.student.assignmentcollectionlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.AssignmentCollectionBean;
import com.telsarex.onyourown.core.beans.AssignmentCollectionsListBean;
import com.telsarex.onyourown.core.beans.ProductArea;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.student.KazStudentBaseFragment;
import com.telsarex.onyourown.student.booklist.BookListFragment;

public class AssignmentCollectionFragment extends KazStudentBaseFragment implements AssignmentCollectionAdapter.AssignmentCollectionCallbackInterface, AssignmentCollectionTaskLoader.AssignmentCollectionTaskListenerInterface, AnalyticsTrackable {
    private ProductArea mProductArea;
    private String mTitle;

    private AssignmentCollectionsListBean mCollection;
    /**
     * True after the last load ended without data or with an exception. It selects the error view
     * in onResume and setViewState and is persisted across recreation.
     */
    private boolean mFailed;

    /**
     * Passed to TaskRunner as both of its task arguments in launchCollectionLoad and onResume. It
     * reports back to this fragment through onLoadComplete.
     */
    private AssignmentCollectionTaskLoader mAssignmentCollectionTask = new AssignmentCollectionTaskLoader(this);

    public static class ViewHolder {
        public AutofitRecyclerView recyclerView;
        public ProgressBar spinner;
        public TextView errorText;

        public ViewHolder(View v) {
            recyclerView = v.findViewById(R.id.collections_recycler_view);
            spinner = v.findViewById(R.id.waitload);
            errorText = v.findViewById(R.id.errorText);
        }
    }

    public ViewHolder mViewHolder;

    private AssignmentCollectionAdapter mAdapter;

    public static AssignmentCollectionFragment newInstance(ProductArea pa, String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("productArea", pa);
        bundle.putString("title", title);

        AssignmentCollectionFragment f = new AssignmentCollectionFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys differ from the argument keys in newInstance; onCreate reads each set with its
        // own keys.
        outState.putSerializable("mProductArea", mProductArea);
        outState.putString("mTitle", mTitle);
        outState.putParcelable("mCollection", mCollection);
        outState.putBoolean("mFailed", mFailed);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This pending action is set in onLoadComplete just before backing away from an empty
        // list. Finding it here causes a fresh load.
        if (getAndClearPendingAction("pending_action_assignment_complete_assignmentcollection")) {
            launchCollectionLoad();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First creation takes the arguments; recreation takes the saved state instead, which also
        // restores mCollection and mFailed.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                mProductArea = (ProductArea) getArguments().getSerializable("productArea");
                mTitle = getArguments().getString("title");
            }
        } else {
            mProductArea = (ProductArea) savedInstanceState.getSerializable("mProductArea");
            mTitle = savedInstanceState.getString("mTitle");
            mCollection = savedInstanceState.getParcelable("mCollection");
            mFailed = savedInstanceState.getBoolean("mFailed");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup collectionViewGroup, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.assignment_collection_fragment, collectionViewGroup, false);

        return v;
    }

    /**
     * The grid shows only when neither the error nor the spinner is visible. Calling it with both
     * flags false shows the list, even if that list is empty.
     */
    private void setViewState(boolean errorVisible, boolean spinnerVisible) {
        mViewHolder.errorText.setVisibility(errorVisible ? View.VISIBLE : View.GONE);
        mViewHolder.spinner.setVisibility(spinnerVisible ? View.VISIBLE : View.GONE);
        mViewHolder.recyclerView.setVisibility(errorVisible || spinnerVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        mViewHolder = new ViewHolder(view);

        super.onViewCreated(view, savedInstanceState);

        //tell the recycler view that we want to start the return transition when we've finished drawing
        UIUtil.postponeEnterTransitions(this);
        // The listener removes itself on its first pass, so the postponed enter transition is
        // started exactly once, right before the first frame of the grid.
        mViewHolder.recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mViewHolder.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                UIUtil.startPostponedEnterTransitions(AssignmentCollectionFragment.this);
                return true;
            }
        });

        // A tap on the error text is the retry path and starts a full reload.
        mViewHolder.errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCollectionLoad();
            }
        });

        mAdapter = new AssignmentCollectionAdapter(this);
        // A restored list is shown right away unless the last load failed.
        mAdapter.setData(mFailed || mCollection == null ? null : mCollection);
        mViewHolder.recyclerView.addItemDecoration(new AssignmentCollectionItemDecoration());
        mViewHolder.recyclerView.setAdapter(mAdapter);
        ((GridLayoutManager)mViewHolder.recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = mAdapter.getItemViewType(position);
                // Both real cell types take one column. Any other type, such as the adapter's -1,
                // fills all the columns.
                if (viewType == 0 || viewType == 1) {
                    return 1;
                }
                return ((GridLayoutManager) mViewHolder.recyclerView.getLayoutManager()).getSpanCount();
            }
        });

        // AutofitRecyclerView gets its column width limits from dimension resources, which the
        // casts truncate to whole pixels.
        mViewHolder.recyclerView.setMinColumnWidth((int) getActivity().getResources().getDimension(R.dimen.assignment_collection_cell_width));
        mViewHolder.recyclerView.setMaxColumnWidth((int) getActivity().getResources().getDimension(R.dimen.assignment_collection_cell_max_width));
    }

    private void launchCollectionLoad() {
        mFailed = false;
        // The old loader is destroyed first, so the load below runs again instead of handing back
        // a cached result.
        LoaderManager.getInstance(this).destroyLoader(getResources().getInteger(R.integer.task_assignment_collections));
        // The grid is emptied and the spinner shown until onLoadComplete replaces that state.
        mAdapter.setData(null);
        setViewState(false, true);
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("productArea", mProductArea);
        TaskRunner.execute(R.integer.task_assignment_collections, 0, getFragmentManager(), LoaderManager.getInstance(this), mAssignmentCollectionTask, mAssignmentCollectionTask, false, bundle);
    }

    /** The book lists take the current form of the same product area. */
    private com.telsarex.onyourown.domain.student.model.legacy.ProductArea domainProductArea() {
        // Enum.valueOf throws IllegalArgumentException if the domain enum has no constant with the
        // same name.
        return com.telsarex.onyourown.domain.student.model.legacy.ProductArea.valueOf(mProductArea.name());
    }

    @Override
    public void updateTitle(StudentBean student) {
        ((KazActivity)getActivity()).setActionBarTitle(mTitle, null, true, R.id.nav_none);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A true result is treated as a load still in progress, so only the spinner is shown and
        // the result arrives later in onLoadComplete.
        if (TaskRunner.init(R.integer.task_assignment_collections, 0, getFragmentManager(), LoaderManager.getInstance(this), mAssignmentCollectionTask, mAssignmentCollectionTask, false)) {
            //still running
            setViewState(false, true);
        } else if (mFailed) {
            setViewState(true, false);
            mAdapter.setData(null);
        } else {
            //this is an old collection or not yet loaded, refresh the collection list
            launchCollectionLoad();
        }
    }

    @Override
    public void onGridClick(View v, AssignmentCollectionBean assignmentCollection) {
        // Collections that list activities and have more than one assignment type open the type
        // selection screen first. All others go straight to a book list.
        if (assignmentCollection.nextViewType.equals("activity_list") && assignmentCollection.hasMultipleAssignmentTypes()) {
            KazActivity activity = (KazActivity)getActivity();

            if (activity != null) {
                AssignmentTypeSelectionFragment newFragment = AssignmentTypeSelectionFragment.newInstance(assignmentCollection, domainProductArea(), mTitle);

                KazActivity.Companion.setHolders(activity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

                //we commit the transaction async, so we have to complete previous transactions
                //between grid click and now so it's view gets destroyed if necessary
                activity.getRootFragmentManager().executePendingTransactions();

                // This transaction runs on the activity's root manager and replaces the whole root
                // holder, not just this fragment's area.
                FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
                transaction.setReorderingAllowed(false);

                transaction.setCustomAnimations(R.anim.slide_in_right,  R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);

                transaction.replace(R.id.root_fragment_holder, newFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        } else {
            //wait for pending transactions if necessary
            getFragmentManager().executePendingTransactions();

            // Runs on this fragment's own manager. It empties root_holder_under and puts the book
            // list into root_holder_inline.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setReorderingAllowed(false);
            // Classic interface students get the slide animations; everyone else gets cross-fades
            // for enter, exit and pop.
            if (getStudent().isClassicInterface()) {
                transaction.setCustomAnimations(R.anim.slide_in_right,  R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
            }

            UIUtil.clearContainer(getFragmentManager(), R.id.root_holder_under, transaction);

            LazBaseFragment bookListFragment = BookListFragment.newInstance(domainProductArea(), assignmentCollection, mTitle, assignmentCollection.name, -1, null, 0);

            transaction.replace(R.id.root_holder_inline, bookListFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void onLoadComplete(final AssignmentCollectionsListBean assignmentCollectionsListBean, AssignmentCollectionBean collection, Exception e) {
        // Stored before the checks, so even a result that leads elsewhere is kept and saved with
        // the instance state.
        mCollection = assignmentCollectionsListBean;

        // A single collection in the result, with no error and no need for type selection, means
        // the grid is skipped and that collection's book list opens directly.
        if (collection != null && e == null && !(collection.nextViewType.equals("activity_list") && collection.hasMultipleAssignmentTypes())) {
            // A fragment transaction is attempted only while resumed. Otherwise the result is
            // marked failed, so onResume shows the retry error rather than reloading.
            if (isResumed()) {
                mFailed = false;

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setReorderingAllowed(false);

                if (getStudent().isClassicInterface()) {
                    // Enter and exit animations are 0, so the jump appears at once; only the pop
                    // back animates.
                    transaction.setCustomAnimations(0, 0,  R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    transaction.setCustomAnimations(0, 0,  R.anim.fade_in, R.anim.fade_out);
                }

                UIUtil.clearContainer(getFragmentManager(), R.id.root_holder_under, transaction);

                LazBaseFragment bookListFragment = BookListFragment.newInstance(domainProductArea(), collection, mTitle, collection.name, 0, assignmentCollectionsListBean.preloadedLevel, 0);
                // Marks the back stack entry with "assignmentcollectionjump" for its next pop.
                bookListFragment.setBackStackStateForNextPop("assignmentcollectionjump");

                transaction.replace(R.id.root_holder_inline, bookListFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                mAdapter.setData(null);
                mFailed = true;
            }
        } else {
            // A non-empty list without an exception fills the grid. An empty list leaves mFailed
            // as set before the load, so the empty grid stays shown until the posted back press
            // runs.
            if (mCollection != null && mCollection.assignmentCollections != null && mCollection.assignmentCollections.size() > 0 && e == null) {
                mAdapter.setData(mCollection);
                mFailed = false;
            } else if (mCollection != null && mCollection.assignmentCollections != null && mCollection.assignmentCollections.size() == 0 && e == null && getView() != null) {
                //hide the no assignments screen and just pop back to the previous screen
                getView().post(() -> {
                    // Posting delays the back press until this callback has returned. The activity
                    // check skips it if the fragment was detached in the meantime.
                    if (getActivity() != null) {
                        setPendingAction("pending_action_assignment_complete_assignmentcollection");
                        getStudent().clearActivity("reading", "ad hoc reading assignment");

                        getActivity().onBackPressed();
                    }
                });
            } else {
                // Covers an exception, a null result and a null list, and also an empty list once
                // the view is gone.
                mAdapter.setData(null);
                mFailed = true;
            }
        }

        // The spinner is always hidden here; the error view shows only when mFailed is set.
        setViewState(mFailed, false);
    }
}
