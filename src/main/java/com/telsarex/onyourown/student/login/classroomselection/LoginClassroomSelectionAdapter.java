/*
 * Shows classrooms as a grid of tappable cells, each with the classroom's name and an icon fetched
 * remotely. setData wraps each ClassChartClassroomBean in a ClassroomSelectionItem and refreshes
 * the list. onBindViewHolder fills in the text, starts the icon load through
 * updateViewHolderImage, and routes taps through OnClickListenerNoMultiWrapper to the registered
 * listener. The icon callback records in each holder whether the image failed or was skipped;
 * isImageNotLoaded exposes that flag, and reinitImage reruns the load for a given holder.
 */
package com.telsarex.onyourown.student.login.classroomselection;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.cache.ImageCache;
import com.telsarex.lazlibrary.image.ImageRequesterCallback;
import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.lazlibrary.ui.OnClickListenerNoMultiWrapper;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.ClassChartClassroomBean;
import com.telsarex.onyourown.core.image.ImageUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoginClassroomSelectionAdapter extends RecyclerView.Adapter< LoginClassroomSelectionAdapter.ViewHolder >
        implements AutofitRecyclerView.AutofitRecyclerViewAdapter
{
    /**
     * Weak reference to the hosting fragment; icon loads are skipped once it is gone and deferred
     * while it is not added.
     */
    public WeakReference< Fragment > mFragmentRef;
    public ClassroomSelectionListenerInterface mListener;
    /**
     * One entry per classroom from the last setData call, in the same order. Each entry's bean
     * must be non-null by the time it is bound, because onBindViewHolder reads its fields
     * directly.
     */
    public List< ClassroomSelectionItem > mItems = new ArrayList<>();

    public class ClassroomSelectionItem {
        public ClassChartClassroomBean classChartClassroomBean;
    }

    public void setData(List< ClassChartClassroomBean > classrooms) {
        mItems.clear();
        // A null list is treated as empty, so the grid is cleared.
        int numElements = (null != classrooms) ? classrooms.size() : 0;
        for (int i = 0; i < numElements; i++) {
            ClassChartClassroomBean ccc = (classrooms != null && classrooms.size() > i) ? classrooms.get(i) : null;
            ClassroomSelectionItem item = new ClassroomSelectionItem();
            item.classChartClassroomBean = ccc;
            mItems.add(item);
        }

        // Full refresh: every visible cell is rebound, which also restarts its icon load.
        notifyDataSetChanged();
    }

    public void setListener(ClassroomSelectionListenerInterface listener) {
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            AutofitRecyclerView.AutofitRecyclerReinitingViewHolder
    {
        public ClassroomSelectionItem classroomSelectionItem;
        public View rootView;
        public TextView classroomText;
        public ImageView classroomIcon;
        /**
         * Set when the icon could not be shown, because the fragment was not added, the URL was
         * empty, or the request failed; a successful load clears it again.
         */
        public boolean imageNotLoaded;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            classroomText = itemView.findViewById(R.id.login_classroom_selection_text);
            classroomIcon = itemView.findViewById(R.id.login_classroom_selection_image);
        }

        @Override
        public boolean isImageNotLoaded() {
            return imageNotLoaded;
        }

        @Override
        public void onClick(View view) {
            // Forwards the tap with the holder's current item and adapter position; does nothing
            // when no listener is set.
            if (mListener != null) {
                mListener.onClassroomClick(view, classroomSelectionItem, getAdapterPosition());
            }
        }
    }

    public interface ClassroomSelectionListenerInterface {
        void onClassroomClick(View v, ClassroomSelectionItem item, int position);
    }

    public LoginClassroomSelectionAdapter(Fragment fragment) {
        super();
        mFragmentRef = new WeakReference< Fragment >(fragment);
    }

    @Override
    public LoginClassroomSelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.login_classroom_selection_item, parent, false);

        return new LoginClassroomSelectionAdapter.ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(LoginClassroomSelectionAdapter.ViewHolder holder, int position) {
        // The holder keeps its item so that a later click reports the classroom currently bound,
        // not the one from when the cell was created.
        holder.classroomSelectionItem = mItems.get(position);
        holder.classroomText.setText(holder.classroomSelectionItem.classChartClassroomBean.classroomName);
        updateViewHolderImage(holder, position);
        // A new wrapper is created on each bind, replacing the one set during the cell's previous
        // use.
        holder.rootView.setOnClickListener(new OnClickListenerNoMultiWrapper(holder, mFragmentRef));
        // The transition name is made unique per classroom by its id, so a classroom with id 42
        // gives loginClassroomPicTransition_42.
        if (UIUtil.allowTransitions()) {
            ViewCompat.setTransitionName(holder.classroomIcon, "loginClassroomPicTransition"
                    + "_"
                    + holder.classroomSelectionItem.classChartClassroomBean.classroomId
            );
        }

    }

    public final void updateViewHolderImage(ViewHolder holder, int position) {
        Fragment fragment = (mFragmentRef == null) ? null : mFragmentRef.get();
        if (fragment != null) {
            if (fragment.isAdded()) {
                String imgUrl = holder.classroomSelectionItem.classChartClassroomBean.classroomIcon;
                // Builds the drawable handed to the request: the cached bitmap for this icon URL
                // if there is one, otherwise a light grey colour.
                Bitmap bitmap = ImageCache.getInstance().getImage(holder.classroomSelectionItem.classChartClassroomBean.classroomIcon);

                Drawable classImage = (bitmap != null) ? new BitmapDrawable(LazApplication.getAppResources(),
                        bitmap) : new ColorDrawable(0xFFD8D8D8);

                // The position is passed along with the classroom icon task base id. The holder is
                // passed last for imageRequesterCallback, which acts only on a ViewHolder object.
                ImageUtil.makeRemoteImageRequestWithLoader(imgUrl,
                        fragment.getResources().getInteger(R.integer.expiry_login_main_teacher_profile_pic),
                        "/images/default-profile-pic.jpg", R.drawable.default_profile_pic,
                        false, holder.classroomIcon, classImage, 0,
                        LoaderManager.getInstance(fragment), R.integer.task_teacher_classroom_icon_base,
                        position, imageRequesterCallback, holder);

            }
            else {
                // The fragment is not attached, so no request is made; the flag lets reinitImage
                // retry later. If the fragment reference has been cleared, nothing happens and the
                // flag keeps its previous value.
                holder.imageNotLoaded = true;
            }
        }
    }

    public ImageRequesterCallback imageRequesterCallback = (Drawable result, Object obj, boolean fromCache, boolean emptyUrl, boolean error) ->
    {
        // There are three outcomes. On success the result is shown, or grey if it is null. On an
        // error with a non-empty URL the default profile picture is shown. On an empty URL the
        // current drawable is left in place. The flag ends up true in the last two cases, so those
        // cells can be retried.
        if (obj instanceof ViewHolder) {
            if (!error && !emptyUrl) {
                ((ViewHolder) obj).classroomIcon.setImageDrawable((result == null) ? new ColorDrawable(0xFFD8D8D8) : result);
            }
            else if (error && !emptyUrl) {
                ((ViewHolder) obj).classroomIcon.setImageResource(R.drawable.default_profile_pic);
            }

            ((ViewHolder) obj).imageNotLoaded = emptyUrl || error;
        }
    };

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Retry hook used together with isImageNotLoaded; it casts the holder, so it must only receive
     * holders from this adapter.
     */
    @Override
    public void reinitImage(RecyclerView.ViewHolder viewHolder, int itemPosition) {
        updateViewHolderImage((ViewHolder) viewHolder, itemPosition);
    }
}
