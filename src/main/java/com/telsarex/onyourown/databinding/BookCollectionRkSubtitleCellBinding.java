/*
 * Wraps the FrameLayout root of the book_collection_rk_subtitle_cell layout, with no child views
 * referenced. Because of that, bind only checks and casts the root. The inflate overloads funnel
 * into bind, as in the other cell bindings.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsarex.onyourown.R;

public final class BookCollectionRkSubtitleCellBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private BookCollectionRkSubtitleCellBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookCollectionRkSubtitleCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BookCollectionRkSubtitleCellBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only. The view is added by hand below when
        // attachToParent is set, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.book_collection_rk_subtitle_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookCollectionRkSubtitleCellBinding bind(@NonNull View rootView) {
        // Fails early with a NullPointerException whose message is rootView, instead of failing at
        // the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new BookCollectionRkSubtitleCellBinding((FrameLayout) rootView);
    }
}
