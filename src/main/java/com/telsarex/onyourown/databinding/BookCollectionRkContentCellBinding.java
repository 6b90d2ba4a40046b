/*
 * Holds typed references to the views of the book_collection_rk_content_cell layout: a
 * LinearLayout root with an icon, a FrameLayout container, a text view and a progress bar. Both
 * inflate overloads end in bind, which is the only caller of the private constructor. As a result
 * every instance has all four children found and non-null. Callers keep the object and read its
 * final fields instead of looking the views up again.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.ImageViewPressable;
import com.telsarex.lazlibrary.ui.TextViewPressable;
import com.telsarex.onyourown.R;

public final class BookCollectionRkContentCellBinding implements ViewBinding {
    /**
     * Stored as the concrete LinearLayout so getRoot can return that narrower type instead of
     * plain View.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageViewPressable collectionIcon;
    @NonNull
    public final FrameLayout container1;
    @NonNull
    public final TextViewPressable text1;
    @NonNull
    public final ProgressBar wait;

    private BookCollectionRkContentCellBinding(@NonNull LinearLayout rootView, @NonNull ImageViewPressable collectionIcon, @NonNull FrameLayout container1, @NonNull TextViewPressable text1, @NonNull ProgressBar wait) {
        this.rootView = rootView;
        this.collectionIcon = collectionIcon;
        this.container1 = container1;
        this.text1 = text1;
        this.wait = wait;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookCollectionRkContentCellBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout attributes are not turned into parent
        // layout parameters and the view stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BookCollectionRkContentCellBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout parameters that fit it, and attaching
        // is left to the next step. Calling with attachToParent true therefore needs a non-null
        // parent for addView.
        View root = inflater.inflate(R.layout.book_collection_rk_content_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookCollectionRkContentCellBinding bind(@NonNull View rootView) {
        // The first child that is not found breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.collectionIcon;
            ImageViewPressable collectionIcon = ViewBindings.findChildViewById(rootView, id);
            if (collectionIcon == null) {
                break missingId;
            }

            id = R.id.container1;
            FrameLayout container1 = ViewBindings.findChildViewById(rootView, id);
            if (container1 == null) {
                break missingId;
            }

            id = R.id.text1;
            TextViewPressable text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.wait;
            ProgressBar wait = ViewBindings.findChildViewById(rootView, id);
            if (wait == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed. The cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new BookCollectionRkContentCellBinding((LinearLayout) rootView, collectionIcon,
                container1, text1, wait);
        }
        // Suppose collectionIcon and container1 are found but text1 is not: id still holds
        // R.id.text1 here, and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
