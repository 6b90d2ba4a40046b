package com.telsarex.lazlibrary.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Hands a long click on to the wrapped listener only when the MultiClickPreventer allows it.
 */
public class OnLongClickListenerNoMultiWrapper implements View.OnLongClickListener {
    private final View.OnLongClickListener mListener;
    private final MultiClickPreventer mMultiClickPreventer;
    private final WeakReference<? extends Fragment> mFragmentRef;

    public OnLongClickListenerNoMultiWrapper(View.OnLongClickListener listener, MultiClickPreventer multiClickPreventer) {
        mListener = listener;
        mMultiClickPreventer = multiClickPreventer;
        mFragmentRef = null;
    }

    public OnLongClickListenerNoMultiWrapper(View.OnLongClickListener listener, WeakReference<? extends Fragment> fragmentRef) {
        mListener = listener;
        mMultiClickPreventer = null;
        mFragmentRef = fragmentRef;
    }

    @Override
    public boolean onLongClick(View v) {
        MultiClickPreventer preventer = OnClickListenerNoMultiWrapper.preventerOf(mMultiClickPreventer, mFragmentRef);
        if (mListener != null && (preventer == null || preventer.consumeClick())) {
            return mListener.onLongClick(v);
        }
        return true;
    }
}
