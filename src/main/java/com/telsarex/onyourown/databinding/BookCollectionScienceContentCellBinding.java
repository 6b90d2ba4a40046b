/*
 * Binds the book_collection_science_content_cell layout: a FrameLayout root holding an icon, a
 * resizing text view and a progress bar. inflate produces the view tree and hands it to bind. bind
 * looks up each child in a fixed order and builds the object only when all three exist, so the
 * public fields are never null.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.ImageViewPressable;
import com.telsarex.lazlibrary.ui.ResizingTextView;
import com.telsarex.onyourown.R;

public final class BookCollectionScienceContentCellBinding implements ViewBinding {
    /**
     * Kept private and typed as FrameLayout, so getRoot returns it with that narrower type.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageViewPressable collectionIcon;
    @NonNull
    public final ResizingTextView text1;
    @NonNull
    public final ProgressBar wait;

    private BookCollectionScienceContentCellBinding(@NonNull FrameLayout rootView, @NonNull ImageViewPressable collectionIcon, @NonNull ResizingTextView text1, @NonNull ProgressBar wait) {
        this.rootView = rootView;
        this.collectionIcon = collectionIcon;
        this.text1 = text1;
        this.wait = wait;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookCollectionScienceContentCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BookCollectionScienceContentCellBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached even when a parent is given, so only the attachToParent branch
        // decides whether addView runs.
        View root = inflater.inflate(R.layout.book_collection_science_content_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookCollectionScienceContentCellBinding bind(@NonNull View rootView) {
        // The first child that is not found breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.collectionIcon;
            ImageViewPressable collectionIcon = ViewBindings.findChildViewById(rootView, id);
            if (collectionIcon == null) {
                break missingId;
            }

            // text1 is bound as ResizingTextView here, unlike the TextViewPressable used for text1
            // in the Rk content cell. Callers get that type from this field.
            id = R.id.text1;
            ResizingTextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.wait;
            ProgressBar wait = ViewBindings.findChildViewById(rootView, id);
            if (wait == null) {
                break missingId;
            }

            return new BookCollectionScienceContentCellBinding((FrameLayout) rootView, collectionIcon,
                text1, wait);
        }
        // Only the first missing id is reported. If both text1 and wait are absent, the message
        // names text1 because its check runs first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
