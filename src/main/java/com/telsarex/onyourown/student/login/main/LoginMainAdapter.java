/*
 * Shows saved teachers as cards in a RecyclerView, backed by a SortedList ordered by
 * TeacherBean.TEACHER_COMPARATOR. The list's callback turns each insert, remove, move and change
 * into the matching RecyclerView notification. Binding fills in the name and username text and
 * requests the profile image through the fragment's LoaderManager. Taps reach mListener through
 * wrappers around the ViewHolder's own handlers. The fragment is held weakly; if it is not added
 * when a card is bound, the card is marked as having no image so that reinitImage can request it
 * again later.
 */
package com.telsarex.onyourown.student.login.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.cache.ImageCache;
import com.telsarex.lazlibrary.image.ImageRequesterCallback;
import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.lazlibrary.ui.OnClickListenerNoMultiWrapper;
import com.telsarex.lazlibrary.ui.OnLongClickListenerNoMultiWrapper;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.TeacherBean;
import com.telsarex.onyourown.core.image.ImageUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class LoginMainAdapter extends RecyclerView.Adapter<LoginMainAdapter.ViewHolder>
        implements AutofitRecyclerView.AutofitRecyclerViewAdapter {

    public LoginMainAdapter(Fragment fragment) {
        mFragmentRef = new WeakReference<>(fragment);
    }

    /**
     * When add meets an item that compares equal and has the same username, SortedList replaces it
     * instead of inserting a duplicate, and onChanged fires only if lastUsedTime differs.
     */
    public SortedList<Item> mItems = new SortedList<>(Item.class, new SortedList.Callback<Item>() {
        @Override
        public int compare(Item item1, Item item2) {
            return TeacherBean.TEACHER_COMPARATOR.compare(item1.teacher, item2.teacher);
        }

        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onChanged(int position, int count) {
            notifyItemRangeChanged(position, count);
        }

        @Override
        public boolean areContentsTheSame(Item oldItem, Item newItem) {
            // Only lastUsedTime is compared, so a change to a teacher's name or picture alone does
            // not rebind the card.
            return (oldItem.teacher.lastUsedTime == newItem.teacher.lastUsedTime);
        }

        @Override
        public boolean areItemsTheSame(Item item1, Item item2) {
            // Identity ignores case here, while the lookup methods below match usernames exactly.
            return item1.teacher.userName.equalsIgnoreCase(item2.teacher.userName);
        }
    });

    public class Item {
        public TeacherBean teacher;
    }

    /**
     * Linear scan with an exact, case-sensitive match; returns null if no item has that username.
     */
    public final Item getItemByUsername (String username) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).teacher.userName.equals(username)) {
                return mItems.get(i);
            }
        }
        return null;
    }

    /**
     * Returns -1 when the username is not present.
     */
    public int getPositionByUsername (String username) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).teacher.userName.equals(username)) {
                return i;
            }
        }
        return -1;
    }

    public void addItem (TeacherBean teacher) {
        Item item = new Item();
        item.teacher = teacher;

        // The SortedList callback places the item in sorted order and sends the insert
        // notification.
        mItems.add(item);
    }

    public void removeItem (String username) {
        final Item item = getItemByUsername(username);
        if (item != null) {
            removeItem(item);
        }
    }

    public final void removeItem (Item item) {
        // SortedList finds the item through the comparator; nothing happens if it is absent.
        mItems.remove(item);
    }

    /**
     * Replaces all contents inside one batch, so the clear and the re-adds are sent to the
     * RecyclerView as combined notifications. The list and each teacher must be non-null, because
     * sorting and binding read the teacher's fields.
     */
    public void setData(List<TeacherBean> teacherList) {

        mItems.beginBatchedUpdates();
        mItems.clear();

        for (int i = 0; i < teacherList.size(); i++) {
            TeacherBean teacher = (teacherList.size() > i ? teacherList.get(i) : null);

            Item item = new Item();
            item.teacher = teacher;

            mItems.add(item);
        }

        mItems.endBatchedUpdates();
    }

    public interface ListenerInterface {
        void onTeacherClick(View card, Item item, int pos);
        boolean onTeacherLongClick(View card, Item item, int pos);
    }

    public ListenerInterface mListener;

    public void setListener(ListenerInterface listener) {
        mListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        View cardView = inflater.inflate(R.layout.login_main_labaware_teacher, parent, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The display name uses only the first and last names; the username appears on its own
        // line.
        Item item = mItems.get(position);

        holder.item = item;

        StringBuilder userNameBuilder = new StringBuilder("");
        if (!TextUtils.isEmpty(item.teacher.firstName)) {
            userNameBuilder.append(item.teacher.firstName);
        }
        if (!TextUtils.isEmpty(item.teacher.lastName)) {
            if (userNameBuilder.length() > 0) {
                userNameBuilder.append(" ");
            }
            userNameBuilder.append(item.teacher.lastName);
        }

        holder.nameText.setText(userNameBuilder);
        holder.usernameText.setText(item.teacher.userName);

        updateViewHolderImage(holder, position);

        // New wrappers are attached on each bind, and each one holds the holder and the weak
        // fragment reference.
        holder.view.setOnClickListener(new OnClickListenerNoMultiWrapper(holder, mFragmentRef));
        holder.view.setOnLongClickListener(new OnLongClickListenerNoMultiWrapper(holder, mFragmentRef));

        if (UIUtil.allowTransitions()) {
            // A transition name that is unique per username lets a shared-element transition match
            // this icon.
            ViewCompat.setTransitionName(holder.teacherIcon, "loginProfilePicTransition_" + holder.item.teacher.userName);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener, AutofitRecyclerView.AutofitRecyclerReinitingViewHolder {

        public View view;
        public TextView nameText;
        public TextView usernameText;
        public ImageView teacherIcon;

        public Item item;

        /**
         * True when the bound image is a default, failed, or never requested because the fragment
         * was not added.
         */
        public boolean imageNotLoaded;

        public ViewHolder(View cardView) {
            super(cardView);

            view = cardView;

            nameText = cardView.findViewById(R.id.text1);
            usernameText = cardView.findViewById(R.id.text2);
            teacherIcon = cardView.findViewById(R.id.teacherIcon);
        }

        @Override
        public boolean isImageNotLoaded () {
            return imageNotLoaded;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item is being
                // removed or the layout is pending.
                mListener.onTeacherClick(view, item, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {

            return (mListener != null && mListener.onTeacherLongClick(view, item, getAdapterPosition()));
        }
    } // ViewHolder

    @Override
    public void reinitImage(RecyclerView.ViewHolder holder, int position) {
        updateViewHolderImage((ViewHolder) holder, position);
    }

    /**
     * Requests the small picture and uses the cached big picture as the placeholder while it
     * loads, or a light grey color if the big picture is not cached.
     */
    public final void updateViewHolderImage (ViewHolder holder, int position) {
        Fragment fragment = mFragmentRef != null ? mFragmentRef.get() : null;
        if (fragment != null) {
            if (fragment.isAdded()) {
                String url = holder.item.teacher.picUrlSmall;

                Bitmap defaultBitmap = ImageCache.getInstance().getImage(holder.item.teacher.picUrlBig);
                Drawable backup = (defaultBitmap != null ? new BitmapDrawable(LazApplication.getAppResources(), defaultBitmap) : new ColorDrawable(0xffd8d8d8));

                ImageUtil.makeRemoteImageRequestWithLoader(url, fragment.getResources().getInteger(R.integer.expiry_login_main_teacher_profile_pic)
                        , "/images/default-profile-pic.jpg", R.drawable.default_profile_pic, false, holder.teacherIcon, backup, 0
                        , LoaderManager.getInstance(fragment), R.integer.task_teacher_profile_base
                        , position, imageRequesterCallback, holder);
            } else {
                // The fragment is not added, so the card is flagged for a later reinitImage. If
                // the fragment has been cleared, the flag is left unchanged.
                holder.imageNotLoaded = true;
            }
        }

    }

    public WeakReference<Fragment> mFragmentRef;

    /**
     * A real image is shown, or grey if the drawable is null. A failed, non-default load shows the
     * bundled default picture. A default result leaves the view unchanged, and both default and
     * failed results set imageNotLoaded.
     */
    public ImageRequesterCallback imageRequesterCallback = new ImageRequesterCallback() {
        @Override
        public void handleDrawable(final Drawable drawable, final Object obj, boolean synchronous, boolean isDefault, boolean isFailedImage) {
            if (obj instanceof ViewHolder) {
                if (!isFailedImage && !isDefault) {
                    ((ViewHolder) obj).teacherIcon.setImageDrawable(drawable == null ? new ColorDrawable(0xffd8d8d8) : drawable);
                } else if (isFailedImage && !isDefault) {
                    ((ViewHolder) obj).teacherIcon.setImageResource(R.drawable.default_profile_pic);
                }
                ((ViewHolder) obj).imageNotLoaded = (isDefault || isFailedImage);
            }
        }
    };

}
