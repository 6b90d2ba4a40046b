package com.telsarex.lazlibrary.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.fragment.LazBaseFragment;

import java.lang.ref.WeakReference;

/**
 * Hands a click on to the wrapped listener only when the MultiClickPreventer allows it.
 */
public class OnClickListenerNoMultiWrapper implements View.OnClickListener {
    private final View.OnClickListener mListener;
    private final MultiClickPreventer mMultiClickPreventer;
    private final WeakReference<? extends Fragment> mFragmentRef;

    public OnClickListenerNoMultiWrapper(View.OnClickListener listener, MultiClickPreventer multiClickPreventer) {
        mListener = listener;
        mMultiClickPreventer = multiClickPreventer;
        mFragmentRef = null;
    }

    /**
     * The fragment's MultiClickPreventer is used when it is a LazBaseFragment.
     */
    public OnClickListenerNoMultiWrapper(View.OnClickListener listener, WeakReference<? extends Fragment> fragmentRef) {
        mListener = listener;
        mMultiClickPreventer = null;
        mFragmentRef = fragmentRef;
    }

    static MultiClickPreventer preventerOf(MultiClickPreventer preventer, WeakReference<? extends Fragment> fragmentRef) {
        if (preventer == null && fragmentRef != null) {
            Fragment fragment = fragmentRef.get();
            if (fragment instanceof LazBaseFragment) {
                return ((LazBaseFragment) fragment).getMultiClickPreventer();
            }
        }
        return preventer;
    }

    @Override
    public void onClick(View v) {
        MultiClickPreventer preventer = preventerOf(mMultiClickPreventer, mFragmentRef);
        if (mListener != null && (preventer == null || preventer.consumeClick())) {
            mListener.onClick(v);
        }
    }
}
