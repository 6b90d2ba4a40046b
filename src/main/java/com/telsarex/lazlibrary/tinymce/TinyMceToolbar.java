package com.telsarex.lazlibrary.tinymce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.telsarex.lazlibrary.databinding.TinymceToolbarBinding;
import com.telsarex.lazlibrary.tinymce.customkeyboards.fontkeyboard.TinyMceFontKeyboardView;

/**
 * The writing editor's toolbar; its font button opens the font keyboard under it.
 */
public class TinyMceToolbar extends FrameLayout {
    private final TinymceToolbarBinding mBinding;
    private TinyMceFontKeyboardView mFontKeyboard;

    public TinyMceToolbar(Context context) {
        this(context, null);
    }

    public TinyMceToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TinyMceToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBinding = TinymceToolbarBinding.inflate(LayoutInflater.from(context), this, true);
        mBinding.actionFontSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFontKeyboard == null) {
                    mFontKeyboard = new TinyMceFontKeyboardView(getContext());
                }
                mBinding.customKeyboard.toggleKeyboard(mFontKeyboard);
            }
        });
    }

    public TinymceToolbarBinding getBinding() {
        return mBinding;
    }
}
