/*
 * Shows assignment collections as a grid, in card or list cells, with text, a spoken description
 * and a remote thumbnail for each. setData turns an AssignmentCollectionsListBean into Item rows,
 * and each row's view type picks one of two cell layouts. onBindViewHolder fills a cell and then
 * calls loadImage, which hands the holder to ImageUtil as the tag. The holder comes back through
 * imageRequesterCallback, which fades the image in and records whether it is still missing. The
 * host is reached only through a WeakReference to the callback interface, so binding, loading and
 * clicks do nothing once the host is gone.
 */
package com.telsarex.onyourown.student.assignmentcollectionlist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.image.ImageRequesterCallback;
import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.lazlibrary.ui.MultiClickPreventer;
import com.telsarex.lazlibrary.ui.OnClickListenerNoMultiWrapper;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.AssignmentCollectionBean;
import com.telsarex.onyourown.core.beans.AssignmentCollectionsListBean;
import com.telsarex.onyourown.core.image.ImageUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class AssignmentCollectionAdapter extends RecyclerView.Adapter<AssignmentCollectionAdapter.ViewHolder> implements AutofitRecyclerView.AutofitRecyclerViewAdapter {

    /**
     * One grid row. setData always gives nestLevel 1 and sets indexAtLevel to the row's position
     * in the list, so the first collection gets 0 and the third gets 2.
     */
    public class Item {
        public AssignmentCollectionBean collection;
        public int nestLevel;
        public int indexAtLevel;

        /**
         * 1 selects the card layout with thumbnails and 0 the plain list layout.
         * onCreateViewHolder and the fragment's span lookup both rely on these two values.
         */
        public int viewType;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutofitRecyclerView.AutofitRecyclerReinitingViewHolder {
        public View view;
        public CardView cardView;
        public TextView title;
        public TextView subtitle;

        public ViewGroup tasksRemainingContainer;
        public TextView tasksRemaining;
        public ViewGroup dueDateContainer;
        public TextView dueDate;

        public ImageView image;

        public ProgressBar imageProgress;

        /**
         * Set on every bind, so onClick and the image callback always see the collection now shown
         * in this recycled cell.
         */
        public Item item;

        public Animator imageAnimator;

        /**
         * True while a requested image failed, is pending or could not be requested.
         * isImageNotLoaded exposes it to the AutofitRecyclerView contract, which can then call
         * reinitImage.
         */
        public boolean imageNotLoaded;

        public ViewHolder(View v) {
            super(v);
            view = v;
            cardView = v.findViewById(R.id.assignment_collection_cell_card);
            title = v.findViewById(R.id.assignment_collection_cell_title);
            subtitle = v.findViewById(R.id.assignment_collection_cell_subtitle1);
            tasksRemainingContainer = v.findViewById(R.id.assignment_collection_cell_tasks_remaining_container);
            tasksRemaining = v.findViewById(R.id.assignment_collection_cell_tasks_remaining);
            dueDateContainer = v.findViewById(R.id.assignment_collection_cell_due_date_container);
            dueDate = v.findViewById(R.id.assignment_collection_cell_due_date);
            image = v.findViewById(R.id.assignment_collection_cell_image);
            imageProgress = v.findViewById(R.id.assignment_collection_cell_image_progress);
        }


        @Override
        public void onClick(View v) {
            // Clicks are forwarded only while the host is still alive and resumed, so a tap during
            // a transition or after teardown is dropped.
            AssignmentCollectionCallbackInterface acci = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();
            if (acci != null && acci.isResumed()) {
                acci.onGridClick(v, this.item.collection);
            }
        }

        @Override
        public boolean isImageNotLoaded() {
            return imageNotLoaded;
        }

    }

    /**
     * Implemented by the hosting fragment; it supplies the loader manager for image requests, its
     * lifecycle state and the shared MultiClickPreventer.
     */
    public interface AssignmentCollectionCallbackInterface {
        void onGridClick(View v, AssignmentCollectionBean assignmentCollection);

        LoaderManager getLoaderManager();

        boolean isResumed();

        boolean isAdded();

        MultiClickPreventer getMultiClickPreventer();
    }

    /**
     * Held weakly so the adapter does not keep a destroyed host in memory. Every use checks get()
     * for null.
     */
    private WeakReference<AssignmentCollectionCallbackInterface> mCallbackInterfaceRef;


    public AssignmentCollectionAdapter(AssignmentCollectionCallbackInterface cbi) {
        mCallbackInterfaceRef = new WeakReference<>(cbi);
    }


    private List<Item> mItems = new ArrayList<>();

    /**
     * Shared by all cells. The tag identifies the target holder, so one instance can serve many
     * concurrent requests.
     */
    private ImageRequesterCallback imageRequesterCallback = new ImageRequesterCallback() {
        @Override
        public void handleDrawable(Drawable d, Object tag, boolean forceSkipAnimation, boolean failed, boolean pending) {
            if (tag instanceof AssignmentCollectionAdapter.ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) tag;
                // A failed or pending result leaves the old drawable and the visible progress bar
                // alone; only a finished drawable replaces them.
                if (!failed && !pending) {
                    viewHolder.image.setImageDrawable(d);
                    // The fade lasts 200 ms, or 0 ms when the requester asks to skip animation.
                    // The animator is stored so loadImage can cancel it before the cell is reused.
                    viewHolder.imageAnimator = ObjectAnimator.ofFloat(viewHolder.image, View.ALPHA, 0, 1);
                    viewHolder.imageAnimator.setDuration(forceSkipAnimation ? 0 : 200);
                    viewHolder.imageAnimator.start();
                    viewHolder.imageProgress.setVisibility(View.GONE);
                }
                viewHolder.imageNotLoaded = failed || pending;
            }
        }

    };

    public Item getItem(int position) {
        return mItems.get(position);
    }

    public void setData(AssignmentCollectionsListBean acl) {
        // Any earlier rows are dropped first, so passing null, or a bean without collections,
        // leaves an empty grid.
        mItems.clear();

        if (acl != null && acl.assignmentCollections != null) {
            int i=0;
            for (AssignmentCollectionBean assignmentCollection : acl.assignmentCollections) {
                Item item = new Item();
                item.collection = assignmentCollection;
                item.nestLevel = 1;
                item.indexAtLevel = i++;
                item.viewType = acl.showCardThumbnails ? 1 : 0;

                mItems.add(item);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for a position outside the list or a null row. The fragment's span lookup
        // gives any type other than 0 or 1 the full row width.
        if (mItems != null && mItems.size() >= position+1 && position >= 0 && mItems.get(position) != null) {
            return mItems.get(position).viewType;
        } else {
            return -1;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Only type 1 gets the card layout; 0, -1 and any other value fall back to the list cell.
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.assignment_collection_content_cell_card_style, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.assignment_collection_content_cell, parent, false);
        }

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.item = mItems.get(position);

        // A recycled view may still carry the listener of an earlier bind, so the cell is made
        // inert before anything else. It stays that way if the host has gone.
        holder.view.setOnClickListener(null);
        holder.view.setClickable(false);

        AssignmentCollectionCallbackInterface acci = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();
        if (acci == null) {
            return;
        }

        // Only the card layout has a CardView. There the card takes the clicks; in the list layout
        // the whole row does. The holder is passed as the listener inside a wrapper that holds the
        // host's MultiClickPreventer.
        if (holder.cardView != null) {
            //cards style
            if (TextUtils.isEmpty(holder.item.collection.name)) {
                holder.cardView.setContentDescription("Ad Hoc Assignment");
            }
            holder.cardView.setOnClickListener(new OnClickListenerNoMultiWrapper(holder, acci.getMultiClickPreventer()));
        } else {
            //list style
            holder.view.setContentDescription(!TextUtils.isEmpty(holder.item.collection.name) ? holder.item.collection.name : "Ad Hoc Assignment");
            holder.view.setOnClickListener(new OnClickListenerNoMultiWrapper(holder, acci.getMultiClickPreventer()));
        }

        holder.title.setText(holder.item.collection.name);
        // Built up for the card's spoken description. With name "Math", subject "Algebra", "3"
        // remaining and due in "1", it becomes "Math, Algebra, 3 tasks remaining, due in 1 day".
        String contentDescription = holder.item.collection.name;

        if (holder.subtitle != null) {
            holder.subtitle.setText(holder.item.collection.subjectType);

            if (!TextUtils.isEmpty(holder.item.collection.subjectType)) {
                contentDescription += ", " + holder.item.collection.subjectType;
            }
        }

        // Both badges exist only in layouts that have both containers. INVISIBLE, not GONE, keeps
        // their space, so cells stay aligned whether or not a badge shows.
        if (holder.tasksRemainingContainer != null && holder.dueDateContainer != null) {

            // "0" remaining tasks and a due value of "-1" are treated as nothing to show, the same
            // as empty text.
            boolean showTasksRemaining = !TextUtils.isEmpty(holder.item.collection.activitiesRemaining) && !holder.item.collection.activitiesRemaining.equals("0");
            boolean showDueDate = !TextUtils.isEmpty(holder.item.collection.dueDays) && !holder.item.collection.dueDays.equals("-1");

            holder.tasksRemainingContainer.setVisibility(showTasksRemaining ? View.VISIBLE : View.INVISIBLE);
            if (showTasksRemaining) {
                holder.tasksRemaining.setText(holder.item.collection.activitiesRemaining);

                // The singular form is used only for the exact string "1"; "01" or "0.5" would
                // read as plural.
                contentDescription += ", " + holder.item.collection.activitiesRemaining + (holder.item.collection.activitiesRemaining.equals("1") ? " task remaining" : " tasks remaining");
            }

            holder.dueDateContainer.setVisibility(showDueDate ? View.VISIBLE : View.INVISIBLE);
            if (showDueDate) {
                holder.dueDate.setText(holder.item.collection.dueDays);

                contentDescription += ", due in " + holder.item.collection.dueDays + (holder.item.collection.dueDays.equals("1") ? " day" : " days");
            }
        }

        if (holder.cardView != null) {
            holder.cardView.setContentDescription(contentDescription);
        }

        loadImage(holder, position);

        if (UIUtil.allowTransitions()) {
            // The name includes collectionId so that each thumbnail has its own shared-element
            // transition name in the grid.
            ViewCompat.setTransitionName(holder.image, "assignmentTypeThumbnailTransition_" + holder.item.collection.collectionId);
        }
    }

    @Override
    public void reinitImage(RecyclerView.ViewHolder viewHolder, int position) {
        loadImage((ViewHolder)viewHolder, position);
    }

    /**
     * The progress bar is hidden first, so a cell without an imagePath shows neither spinner nor
     * request. When the host exists but is not added, no request is made and the cell is only
     * flagged for a later reinitImage.
     */
    private void loadImage(ViewHolder viewHolder, int position) {
        viewHolder.imageProgress.setVisibility(View.GONE);
        if (viewHolder.item.collection.imagePath != null) {
            viewHolder.imageProgress.setVisibility(View.VISIBLE);

            AssignmentCollectionCallbackInterface acci = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();

            if (acci != null) {
                if (acci.isAdded()) {
                    if (viewHolder.imageAnimator != null) {
                        // Stops a fade still running from the cell's previous image, so it cannot
                        // animate over the newly requested one.
                        viewHolder.imageAnimator.cancel();
                        viewHolder.imageAnimator = null;
                    }
                    ImageUtil.makeRemoteImageRequestWithLoader(viewHolder.item.collection.imagePath, viewHolder.image, null, 0, acci.getLoaderManager(), R.integer.task_collection_icon_base, viewHolder.item.collection.assignmentIndex, imageRequesterCallback, viewHolder);
                } else {
                    viewHolder.imageNotLoaded = true;
                }
            }
        }
    }
}
