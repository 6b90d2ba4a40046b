/*
 * Shows a stack of badge banners in a host-supplied LinearLayout, removes each after a delay, and
 * keeps them across a pause and an activity rebuild. Fresh badges go through
 * showBadgesEarned(list), which gives each an absolute end time 8 s ahead. onResume rebuilds the
 * views from the saved beans with only the time left. Beans, view holders and the holder's
 * children are appended in the same order, and each scheduled removal drops the first of each, so
 * the oldest banner leaves first. onSaveInstanceState and onCreate carry the beans through a
 * rebuild.
 */
package com.telsarex.onyourown.core.badges;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.image.ImageRequesterCallback;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean;
import com.telsarex.onyourown.core.image.ImageUtil;

import java.util.ArrayList;

public class BadgeEarnedNotifications {
    /**
     * What the notifications need from their host (KazActivity): the holder the badges show in and
     * the activity's loaders.
     */
    public interface BadgedEarnedNotificationsInterface {
        /**
         * The banner views become children of this layout, and the removal runnable treats child 0
         * as the oldest banner.
         */
        LinearLayout getBadgeEarnedHolder();

        Context getContext();

        LoaderManager getLoaderManagerInstance();

        Activity getActivity();
    }

    /**
     * Host callbacks; whenever getActivity returns null, the methods below skip their view work.
     */
    public BadgedEarnedNotificationsInterface mListener;
    /**
     * Badges still shown, oldest first; saved and restored under the key "badgesEarned".
     */
    public ArrayList<BadgeEarnedBean> mBadgesEarned = new ArrayList<>();
    /**
     * Kept in the same order as mBadgesEarned for the badges that got a view, so index 0 is the
     * oldest banner.
     */
    public ArrayList<ViewHolder> mBadgeViewHolders = new ArrayList<>();
    /**
     * One main-looper Handler per scheduled removal, kept so onPause can cancel every pending
     * removal.
     */
    public ArrayList<Handler> mHandlers = new ArrayList<>();

    /**
     * Shared by all instances; the ViewHolder travels as the request's extra, which tells the
     * callback which banner to fill.
     */
    public static ImageRequesterCallback imageRequesterCallback = new ImageRequesterCallback() {
        @Override
        public void handleDrawable(Drawable drawable, Object extra, boolean local, boolean wasPlaceholder, boolean requestCancelled) {
            // Placeholder images and cancelled requests leave the progress bar showing.
            if (extra instanceof ViewHolder && !requestCancelled && !wasPlaceholder) {
                ViewHolder viewHolder = (ViewHolder) extra;
                viewHolder.badgeImage.setImageDrawable(drawable);
                viewHolder.badgeImageProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    };

    public BadgeEarnedNotifications(BadgedEarnedNotificationsInterface listener) {
        mListener = listener;
    }

    /**
     * The holder list starts empty in both cases because views are rebuilt in onResume, not
     * restored from the Bundle.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mBadgesEarned = savedInstanceState.getParcelableArrayList("badgesEarned");
        } else {
            mBadgesEarned = new ArrayList<>();
        }
        mBadgeViewHolders = new ArrayList<>();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("badgesEarned", mBadgesEarned);
    }

    /**
     * Stops removals firing while paused; onResume schedules them again from each bean's saved end
     * time.
     */
    public void onPause() {
        for (Handler handler : mHandlers) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void onResume() {
        if (mBadgesEarned.size() > 0) {
            Activity activity = mListener.getActivity();
            if (activity != null) {
                LinearLayout linearLayout = mListener.getBadgeEarnedHolder();
                if (linearLayout != null) {
                    // Clears views left from before the pause so the rebuild does not show each
                    // banner twice.
                    linearLayout.removeAllViews();
                }
                mBadgeViewHolders.clear();
            }
            // Passing false selects the restore path, which reuses mBadgesEarned itself and works
            // out each remaining delay.
            showBadgesEarned(mBadgesEarned, false);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout baseView;
        public final TextView badgeTitle;
        public final ImageView badgeImage;
        public final ProgressBar badgeImageProgressBar;

        public ViewHolder(View view) {
            super(view);

            baseView = view.findViewById(R.id.badge_earned_base);
            badgeTitle = view.findViewById(R.id.badge_earned_title);
            badgeImage = view.findViewById(R.id.badge_earned_image);
            badgeImageProgressBar = view.findViewById(R.id.badge_earned_image_progress);
        }
    }

    /**
     * Shows newly earned badges, each for 8 seconds.
     */
    public void showBadgesEarned(ArrayList<BadgeEarnedBean> badgesEarned) {
        // Passing true selects the path for fresh badges: each gets 8000 ms on screen and a
        // grow-in animation.
        showBadgesEarned(badgesEarned, true);
    }

    public void showBadgesEarned(ArrayList<BadgeEarnedBean> badgesEarned, boolean onResume) {
        Activity activity = null;
        LinearLayout linearLayout = null;
        View rootView = null;
        ViewHolder viewHolder = null;

        if (!onResume) {
            // When called from onResume this is the same list object, so the beans are not copied.
            mBadgesEarned = badgesEarned;
            int position = 0;
            for (BadgeEarnedBean badgeEarnedBean : badgesEarned) {
                Handler handler;
                // The loop stops at the first bean whose end time is -1, and beans after it get no
                // view or removal.
                if (badgeEarnedBean.mNextRunTime != -1) {
                    // Time left, clamped at zero: an end time 3000 ms ahead gives a 3000 ms delay,
                    // and one already past gives 0, so that banner goes on the next main-loop
                    // pass.
                    badgeEarnedBean.mDelayMs = (int) Math.max(0, badgeEarnedBean.mNextRunTime - System.currentTimeMillis());

                    activity = mListener.getActivity();
                    if (activity != null) {
                        linearLayout = mListener.getBadgeEarnedHolder();
                        rootView = LayoutInflater.from(activity).inflate(R.layout.badge_earned_notification, null);
                        viewHolder = new ViewHolder(rootView);
                        viewHolder.badgeTitle.setText(badgeEarnedBean.title);
                        // position counts from 0 within each call and goes to the image request
                        // with the loader base id.
                        downloadBadgeImage(viewHolder, badgeEarnedBean.imageUrl, position++);
                        mBadgeViewHolders.add(viewHolder);
                        linearLayout.addView(rootView);

                        handler = new Handler(Looper.getMainLooper());
                        // The same runnable is posted for every badge; it does not know which
                        // badge it belongs to and always removes the oldest.
                        handler.postDelayed(mRemoveBadgeViewRunnable, badgeEarnedBean.mDelayMs);
                        mHandlers.add(handler);
                    }
                } else {
                    break;
                }
            }
        } else {
            Handler handler;
            // Appended at the end so the oldest-first order used by the removal runnable still
            // matches the views added below.
            mBadgesEarned.addAll(badgesEarned);

            ArrayList<ViewHolder> changedViewHolders = new ArrayList<>();

            int position = 0;
            activity = mListener.getActivity();
            if (activity != null) {
                linearLayout = mListener.getBadgeEarnedHolder();

                for (BadgeEarnedBean badgeEarnedBean : badgesEarned) {
                    badgeEarnedBean.mDelayMs = 8000;
                    // The absolute end time is what a pause and rebuild keep; the restore path
                    // turns it back into a delay.
                    badgeEarnedBean.mNextRunTime = System.currentTimeMillis() + badgeEarnedBean.mDelayMs;
                    rootView = LayoutInflater.from(activity).inflate(R.layout.badge_earned_notification, null);
                    viewHolder = new ViewHolder(rootView);
                    viewHolder.badgeTitle.setText(badgeEarnedBean.title);
                    downloadBadgeImage(viewHolder, badgeEarnedBean.imageUrl, position++);
                    changedViewHolders.add(viewHolder);
                    linearLayout.addView(rootView);

                    handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(mRemoveBadgeViewRunnable, badgeEarnedBean.mDelayMs);
                    mHandlers.add(handler);
                }

                // New badges start at a quarter width and grow to full width
                for (ViewHolder holder : changedViewHolders) {
                    int width = holder.baseView.getLayoutParams().width;
                    changeWidthOfView(holder.baseView, width / 4);
                    // Order matters: the width is cut to a quarter first, so the animation reads
                    // that as its start. With a 400 px width it starts at 100, is 250 halfway, and
                    // reaches 400 after 500 ms.
                    Animation anim = new ResizeWidthAnimation(holder.baseView, width);
                    anim.setDuration(500);
                    holder.baseView.startAnimation(anim);
                }

                // Added after the loop, in the same order the views were added to the holder.
                mBadgeViewHolders.addAll(changedViewHolders);
            }
        }
    }

    public final void changeWidthOfView(ViewGroup view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        // Passing the params back through setLayoutParams makes the view lay out again with the
        // new width.
        view.setLayoutParams(params);
    }

    /**
     * Animates a view's layout width toward a target. The start width is the view's layout-params
     * width at construction time.
     */
    public class ResizeWidthAnimation extends Animation {
        public View mView;
        public int mWidth;
        public int mStartWidth;

        public ResizeWidthAnimation(View view, int width) {
            mView = view;
            mWidth = width;
            // Read once here, so a later width change does not move the start point.
            mStartWidth = view.getLayoutParams().width;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear in interpolatedTime from 0 to 1, truncated to an int pixel width.
            int newWidth = mStartWidth + (int) ((mWidth - mStartWidth) * interpolatedTime);
            mView.getLayoutParams().width = newWidth;
            // Setting the params field alone does not start a new layout pass.
            mView.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the animation framework that the view's bounds change while it runs.
            return true;
        }
    }

    /**
     * Removes index 0 from the holder's children, from the beans and from the view holders. Each
     * step checks its size first, so a removal with nothing left does nothing.
     */
    public Runnable mRemoveBadgeViewRunnable = new Runnable() {
        @Override
        public void run() {
            Activity activity = mListener.getActivity();
            // With no activity nothing is removed, so the bean stays in the list that gets saved.
            if (activity != null) {
                LinearLayout linearLayout = mListener.getBadgeEarnedHolder();
                if (linearLayout != null && linearLayout.getChildCount() > 0) {
                    linearLayout.removeViews(0, 1);
                }
                if (mBadgesEarned.size() > 0) {
                    mBadgesEarned.remove(0);
                }
                if (mBadgeViewHolders.size() > 0) {
                    mBadgeViewHolders.remove(0);
                }
            }
        }
    };

    /**
     * Requests the badge image through the host's LoaderManager, with a fallback drawable and a
     * loader base id from resources; the holder goes in as the extra for imageRequesterCallback.
     */
    public final void downloadBadgeImage(ViewHolder viewHolder, String imageUrl, int position) {
        if (mListener.getActivity() != null) {
            ImageUtil.makeRemoteImageRequestWithLoader(imageUrl, -1, "", R.drawable.activity_done_reward_fail100_earned3, false, viewHolder.badgeImage, null, 0,
                    mListener.getLoaderManagerInstance(), R.integer.task_get_badge_image_base, position,
                    imageRequesterCallback, viewHolder);
        }
    }
}
