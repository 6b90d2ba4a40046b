package com.telsarex.lazlibrary.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.activity.ActionBarTitleChangeListener;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.ui.MultiClickPreventer;

/**
 * Base of the app's fragments: custom enter/exit transitions, the back stack entry to pop to,
 * pending actions left by other screens (kept by the activity, a PendingActionListener), the
 * shared MultiClickPreventer, the action bar title and the screen views of AnalyticsTrackable
 * screens.
 */
public class LazBaseFragment extends Fragment implements MultiPopBackable {
    private static final String PENDING_VALUE = "value";

    /**
     * Told when this fragment's enter or exit animation ends, if the fragment or its parent
     * implements it.
     */
    public interface TransitionAnimationListener {
        void onTransitionAnimationComplete(boolean entering, LazBaseFragment enteringOrLeavingFragment);
    }

    private String mBackStackStateForNextPop;
    private int mTransitionInId, mTransitionOutId, mTransitionInOffset, mTransitionOutOffset, mTransitionInDuration, mTransitionOutDuration;
    private boolean mHasTransition;
    private boolean mFirstEntry = true;
    private boolean mViewCreatedBefore;
    private MultiClickPreventer mMultiClickPreventer;
    private Handler mUIHandler;
    /** the analytics name of the last screen shown that is not an overlay: the screen an overlay covers */
    private static String sLastNonOverlayAnalyticsClassName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // every screen may add to the action bar: its onCreateOptionsMenu runs without asking
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            mBackStackStateForNextPop = savedInstanceState.getString("backStackStateForNextPop");
            mHasTransition = savedInstanceState.getBoolean("hasTransition");
            int[] t = savedInstanceState.getIntArray("transition");
            if (t != null && t.length == 6) {
                setTransitionValues(t);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("backStackStateForNextPop", mBackStackStateForNextPop);
        outState.putBoolean("hasTransition", mHasTransition);
        outState.putIntArray("transition", new int[] {mTransitionInId, mTransitionOutId, mTransitionInOffset, mTransitionOutOffset, mTransitionInDuration, mTransitionOutDuration});
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // the first view of this fragment is its first entry; a view made again (back from the
        // back stack) is not
        mFirstEntry = !mViewCreatedBefore && savedInstanceState == null;
        mViewCreatedBefore = true;
    }

    /**
     * Sets the title and reports the screen view of an AnalyticsTrackable screen; a screen that is
     * not an overlay becomes the one to report again when an overlay over it closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
        if (this instanceof AnalyticsTrackable) {
            String analyticsClassName = getAnalyticsClassName();
            AnalyticsTracker.trackScreenView(getContext(), analyticsClassName);
            if (!isOverlayFragment()) {
                sLastNonOverlayAnalyticsClassName = analyticsClassName;
            }
        }
    }

    /**
     * Sets the action bar title of this screen; called each time it resumes.
     */
    public void updateTitle() {
    }

    /**
     * The name this screen's views are reported under.
     */
    public String getAnalyticsClassName() {
        return getClass().getSimpleName();
    }

    /**
     * @return the analytics name of the last screen shown that is not an overlay
     */
    public String getLastNonOverlayAnalyticsClassName() {
        return sLastNonOverlayAnalyticsClassName;
    }

    /**
     * @return true when this fragment was added over another fragment of its manager that still
     * shows beneath it, rather than replacing it
     */
    public boolean isOverlayFragment() {
        if (!isAdded() || getId() == 0) {
            return false;
        }
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment == this) {
                return false;
            }
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getId() == getId() && fragment.getView() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true while the fragment shows its first view, false once it came back from the back stack
     */
    public boolean isFirstEntry() {
        return mFirstEntry;
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    // region back stack

    @Override
    public String getBackStackStateForNextPop() {
        return mBackStackStateForNextPop;
    }

    @Override
    public void setBackStackStateForNextPop(String backStackStateForNextPop) {
        mBackStackStateForNextPop = backStackStateForNextPop;
    }

    // endregion
    // region transitions

    /**
     * Animations for the next time this fragment enters or leaves, with their start offsets and
     * durations as integer resources (R.integer ids, in ms), as every caller passes them; a 0
     * animation id means none.
     */
    public void setTransition(int inId, int outId, int inOffset, int outOffset, int inDuration, int outDuration) {
        setTransitionValues(new int[] {inId, outId, inOffset, outOffset, inDuration, outDuration});
        mHasTransition = true;
    }

    private void setTransitionValues(int[] t) {
        mTransitionInId = t[0];
        mTransitionOutId = t[1];
        mTransitionInOffset = t[2];
        mTransitionOutOffset = t[3];
        mTransitionInDuration = t[4];
        mTransitionOutDuration = t[5];
    }

    public void clearTransition() {
        setTransitionValues(new int[6]);
        mHasTransition = false;
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        Animation animation = null;
        int animId = enter ? mTransitionInId : mTransitionOutId;
        if (mHasTransition && animId != 0 && getContext() != null) {
            animation = AnimationUtils.loadAnimation(getContext(), animId);
            animation.setStartOffset(getResources().getInteger(enter ? mTransitionInOffset : mTransitionOutOffset));
            animation.setDuration(getResources().getInteger(enter ? mTransitionInDuration : mTransitionOutDuration));
        } else if (nextAnim != 0 && getContext() != null) {
            animation = AnimationUtils.loadAnimation(getContext(), nextAnim);
        }

        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    notifyTransitionComplete(enter);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
        } else {
            notifyTransitionComplete(enter);
        }
        return animation;
    }

    private void notifyTransitionComplete(boolean entering) {
        if (this instanceof TransitionAnimationListener) {
            ((TransitionAnimationListener) this).onTransitionAnimationComplete(entering, this);
        }
        if (getParentFragment() instanceof TransitionAnimationListener) {
            ((TransitionAnimationListener) getParentFragment()).onTransitionAnimationComplete(entering, this);
        }
    }

    // endregion
    // region pending actions

    private PendingActionListener getPendingActionListener() {
        return (getActivity() instanceof PendingActionListener) ? (PendingActionListener) getActivity() : null;
    }

    public void setPendingAction(String token) {
        setPendingActionBundle(token, new Bundle());
    }

    public void setPendingActionString(String token, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(PENDING_VALUE, value);
        setPendingActionBundle(token, bundle);
    }

    public void setPendingActionParcelable(String token, Parcelable value) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PENDING_VALUE, value);
        setPendingActionBundle(token, bundle);
    }

    public void setPendingActionInt(String token, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(PENDING_VALUE, value);
        setPendingActionBundle(token, bundle);
    }

    private void setPendingActionBundle(String token, Bundle bundle) {
        PendingActionListener listener = getPendingActionListener();
        if (listener != null) {
            listener.setPendingAction(token, bundle);
        }
    }

    public void clearPendingAction(String token) {
        PendingActionListener listener = getPendingActionListener();
        if (listener != null) {
            listener.clearPendingAction(token);
        }
    }

    private Bundle getAndClearPendingActionBundle(String token) {
        PendingActionListener listener = getPendingActionListener();
        Bundle bundle = null;
        if (listener != null) {
            bundle = listener.getPendingActionValue(token);
            if (bundle != null) {
                listener.clearPendingAction(token);
            }
        }
        return bundle;
    }

    /**
     * @return true when the action was pending; it is cleared
     */
    public boolean getAndClearPendingAction(String token) {
        return getAndClearPendingActionBundle(token) != null;
    }

    public String getAndClearPendingActionString(String token, String defaultValue) {
        Bundle bundle = getAndClearPendingActionBundle(token);
        return bundle != null ? bundle.getString(PENDING_VALUE, defaultValue) : defaultValue;
    }

    public Parcelable getAndClearPendingActionParcelable(String token) {
        Bundle bundle = getAndClearPendingActionBundle(token);
        return bundle != null ? bundle.<Parcelable>getParcelable(PENDING_VALUE) : null;
    }

    public int getAndClearPendingActionInt(String token, int defaultValue) {
        Bundle bundle = getAndClearPendingActionBundle(token);
        return bundle != null ? bundle.getInt(PENDING_VALUE, defaultValue) : defaultValue;
    }

    // endregion

    /**
     * The application's MultiClickPreventer, so one tap blocks repeats on every screen.
     */
    public MultiClickPreventer getMultiClickPreventer() {
        if (mMultiClickPreventer == null) {
            if (getActivity() != null && getActivity().getApplication() instanceof LazApplication) {
                mMultiClickPreventer = ((LazApplication) getActivity().getApplication()).multiClickPreventer;
            }
            if (mMultiClickPreventer == null) {
                mMultiClickPreventer = new MultiClickPreventer();
            }
        }
        return mMultiClickPreventer;
    }

    public Handler getUIHandler() {
        if (mUIHandler == null) {
            mUIHandler = new Handler(Looper.getMainLooper());
        }
        return mUIHandler;
    }

    public void setActionBarTitle(String title, String subTitle, boolean showDrawerIndicator, int navigationId) {
        if (getActivity() instanceof ActionBarTitleChangeListener) {
            ((ActionBarTitleChangeListener) getActivity()).onActionBarTitleChanged(title, subTitle, showDrawerIndicator, navigationId);
        }
    }
}
