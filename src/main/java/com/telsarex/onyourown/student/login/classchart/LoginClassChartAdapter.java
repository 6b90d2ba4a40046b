/*
 * Fills a grid of login seats from a list of students, styling each seat by position: the row
 * picks the color, and the column picks the icon shape and its width. Seat icons load off the main
 * thread through Tasker. An AsyncDrawable placed in the image view marks which task may fill that
 * view, so a late result for a recycled view is dropped. Clicks reach the caller through a weakly
 * held callback interface, which also supplies the multi-click guard.
 */
package com.telsarex.onyourown.student.login.classchart;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.graphics.drawable.DrawableWrapperCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.task.TaskUtil;
import com.telsarex.lazlibrary.ui.AppCompatImageViewPressable;
import com.telsarex.lazlibrary.ui.MultiClickPreventer;
import com.telsarex.lazlibrary.ui.OnClickListenerNoMultiWrapper;
import com.telsarex.lazlibrary.ui.SizedColorDrawable;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.ClassChartStudentBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoginClassChartAdapter extends RecyclerView.Adapter<LoginClassChartAdapter.ViewHolder>
{
    /**
     * Indexed by position / 6, so each row of six seats has one color; nine entries cover all rows
     * of the 54-seat chart, in the same order as SEAT_COLORS_CONTENT_DESCRIPTIONS.
     */
    public static final int[] SEAT_COLORS =
        {
            0xff9e1d1f,
            0xffe6a20e,
            0xffdcda0a,
            0xff29a52c,
            0xff361ba5,
            0xffe138e7,
            0xffc1c1c1,
            0xff161616,
            0xff7d7777
        };

    public static final String[] SEAT_COLORS_CONTENT_DESCRIPTIONS =
        {
            "red",
            "orange",
            "yellow",
            "green",
            "blue",
            "magenta",
            "light gray",
            "black",
            "dark gray"
        };

    /**
     * Icon width as a fraction of the seat, indexed by column (position % 6) in the same order as
     * SEAT_DRAWABLES, so each shape gets its own size.
     */
    public static final float[] SEAT_ICON_PERC =
        {
            0.25f,
            0.30f,
            0.35f,
            0.32f,
            0.37f,
            0.30f
        };

    public static final int[] SEAT_DRAWABLES =
        {
            R.drawable.ic_square_solid,
            R.drawable.ic_circle_solid,
            R.drawable.ic_cone_solid,
            R.drawable.ic_plus_solid,
            R.drawable.ic_star_solid,
            R.drawable.ic_heart_solid
        };

    public static final String[] SEAT_DRAWABLES_CONTENT_DESCRIPTIONS =
        {
            "square",
            "circle",
            "triangle",
            "plus",
            "star",
            "heart"
        };

    /**
     * Held weakly so the adapter does not keep the listener alive; once it is collected, clicks do
     * nothing.
     */
    public WeakReference<LoginClassChartCallbackInterface> mCallbackInterfaceRef;

    public List<Item> mItems = new ArrayList<Item>();

    /**
     * Shown inside each AsyncDrawable until its Tasker delivers the real icon; this one instance
     * is shared by every seat.
     */
    public Drawable mPlaceholderDrawable = new SizedColorDrawable(0xcccccc, UIUtil.getPixelsFromDp(45), UIUtil.getPixelsFromDp(45));

    /**
     * Fills 36 seats, or 54 once there are more than 36 students, and seats past the end of the
     * list get a null student. For example, 40 students give 54 items with the last 14 empty, a
     * null list gives 36 empty seats, and students past the 54th are not shown.
     */
    public void setData(@Nullable List<ClassChartStudentBean> classChartStudents)
    {
        mItems.clear();

        int numItems = 36;
        if (classChartStudents != null && classChartStudents.size() > numItems)
        {
            numItems = 54;
        }

        for (int i = 0; i < numItems; i++)
        {
            ClassChartStudentBean student = classChartStudents != null && classChartStudents.size() > i ? classChartStudents.get(i) : null;

            Item item = new Item();
            item.student = student;

            mItems.add(item);
        }

        notifyDataSetChanged();
    }

    public void setListener(LoginClassChartCallbackInterface lccci)
    {
        mCallbackInterfaceRef = new WeakReference(lccci);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.login_class_chart_seat, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        LoginClassChartCallbackInterface callbackInterface = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();

        holder.item = mItems.get(position);

        // The holder itself is the click handler; the wrapper gets the callback's
        // MultiClickPreventer, or null when no callback is reachable.
        holder.v.setOnClickListener(new OnClickListenerNoMultiWrapper(holder, callbackInterface != null ? callbackInterface.getMultiClickPreventer() : null));

        holder.studentName.setText(holder.item.student != null ? holder.item.student.classChartName : " ");

        // Seats without a student id are shown as disabled placeholders
        boolean isPlaceholder = holder.item.student != null && holder.item.student.studentId != null ? false : true;

        // Visibility, description and enabled state are set in both branches because a recycled
        // holder keeps whatever its previous position set.
        if (isPlaceholder)
        {
            holder.studentIcon.setVisibility(View.GONE);
            holder.v.setContentDescription("student login placeholder");
            holder.v.setEnabled(false);
        }
        else
        {
            // A new task per bind; the AsyncDrawable put into the view ties the view to this task,
            // which onPostExecute checks before swapping in the icon.
            final Tasker tasker = new Tasker(holder.studentIcon, position);

            holder.studentIcon.setImageDrawable(new AsyncDrawable(tasker, mPlaceholderDrawable));

            TaskUtil.runTask(tasker);

            holder.studentIcon.setVisibility(View.VISIBLE);
            // Row gives the color word and column the shape, so position 13 reads as the name
            // followed by "yellow circle".
            holder.v.setContentDescription(holder.item.student.classChartName + ", " + SEAT_COLORS_CONTENT_DESCRIPTIONS[position / 6] + " " +
                SEAT_DRAWABLES_CONTENT_DESCRIPTIONS[position % 6]);
            holder.v.setEnabled(true);
        }

        // Each row of six seats shares a color; the shape cycles within the row
        GradientDrawable seatColorDrawable = new GradientDrawable();
        seatColorDrawable.setShape(GradientDrawable.OVAL);
        seatColorDrawable.setColor(SEAT_COLORS[position / 6]);
        holder.studentIconBackground.setImageDrawable(seatColorDrawable);
        // Placeholders dim the color disc by a resource alpha; real seats reset to full opacity
        // because the holder may last have shown a placeholder.
        holder.studentIconBackground.setImageAlpha(isPlaceholder ? holder.v.getResources().getInteger(R.integer.login_class_chart_seat_disabled_alpha) : 0xff);

        // The layout is cloned into a ConstraintSet so only the icon's percent width changes per
        // column; position 13 is column 1 and gets 0.30.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout)holder.v);
        constraintSet.constrainPercentWidth(R.id.studenticon, SEAT_ICON_PERC[position % 6]);
        constraintSet.applyTo((ConstraintLayout)holder.v);
    }

    @Override
    public int getItemCount()
    {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public View v;
        public ImageView studentIconBackground;
        public ImageView studentIcon;
        public TextView studentName;

        public Item item;

        public ViewHolder(View itemView)
        {
            super(itemView);

            v = itemView;

            studentIcon = itemView.findViewById(R.id.studenticon);
            studentIconBackground = itemView.findViewById(R.id.studenticonbackground);
            studentName = itemView.findViewById(R.id.classChartName);
        }

        /**
         * Forwards the click with the bound seat's student; item is assigned in onBindViewHolder,
         * so a bind must run first.
         */
        @Override
        public void onClick(View v)
        {
            LoginClassChartCallbackInterface callbackInterface = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();

            if (callbackInterface != null)
            {
                callbackInterface.onClick(v, item.student);
            }
        }
    }

    /**
     * Holds the placeholder while the icon loads and records which Tasker owns the image view; the
     * weak reference does not keep a finished task alive.
     */
    public static class AsyncDrawable extends DrawableWrapperCompat
    {
        public final WeakReference<Tasker> taskerReference;

        public AsyncDrawable(Tasker tasker, Drawable wrapped)
        {
            super(wrapped);

            taskerReference = new WeakReference<Tasker>(tasker);
        }

        public Tasker getTasker()
        {
            return taskerReference.get();
        }
    }

    public static class Tasker extends AsyncTask<Object, String, Drawable>
    {
        public WeakReference<ImageView> imageViewRef;
        public int position;

        public Tasker(ImageView imageView, int position)
        {
            this.imageViewRef = new WeakReference<ImageView>(imageView);
            this.position = position;
        }

        @Override
        public Drawable doInBackground(Object... objects)
        {
            return VectorDrawableCompat.create(LazApplication.getAppResources(), SEAT_DRAWABLES[position % 6], null);
        }

        /**
         * Applies the icon only if the view still exists, is an AppCompatImageViewPressable, and
         * its original drawable is still the AsyncDrawable tied to this task; a rebind replaces
         * that drawable, so a result from an older bind is dropped.
         */
        @Override
        public void onPostExecute(Drawable drawable)
        {
            if (drawable != null)
            {
                ImageView imageView = imageViewRef == null ? null : imageViewRef.get();

                if (imageView != null && imageView instanceof AppCompatImageViewPressable)
                {
                    Drawable anImageDrawable = ((AppCompatImageViewPressable) imageView).getOriginalDrawable();

                    if (anImageDrawable instanceof AsyncDrawable)
                    {
                        Tasker tasker = ((AsyncDrawable) anImageDrawable).getTasker();

                        if (this == tasker)
                        {
                            imageView.setImageDrawable(drawable);
                        }
                    }
                }
            }
        }
    }

    public class Item
    {
        public ClassChartStudentBean student;
    }

    /**
     * getMultiClickPreventer is asked on every bind, and onClick receives the bound seat's
     * student.
     */
    public interface LoginClassChartCallbackInterface
    {
        public Activity getActivity();

        public MultiClickPreventer getMultiClickPreventer();

        public void onClick(View v, ClassChartStudentBean student);
    }

}
