/*
 * Binds the book_collection_science_title_cell layout, a FrameLayout root with an ImageView icon
 * and a progress bar. Both inflate overloads lead to bind. bind checks the two children in order
 * and either builds the object or throws with the name of the first absent id.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class BookCollectionScienceTitleCellBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * A plain ImageView here, whereas both content cells bind collectionIcon as
     * ImageViewPressable.
     */
    @NonNull
    public final ImageView collectionIcon;
    @NonNull
    public final ProgressBar wait;

    private BookCollectionScienceTitleCellBinding(@NonNull FrameLayout rootView, @NonNull ImageView collectionIcon, @NonNull ProgressBar wait) {
        this.rootView = rootView;
        this.collectionIcon = collectionIcon;
        this.wait = wait;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookCollectionScienceTitleCellBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the root is neither attached nor given parent
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BookCollectionScienceTitleCellBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.book_collection_science_title_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookCollectionScienceTitleCellBinding bind(@NonNull View rootView) {
        // The first child that is not found breaks out with its id for the error message.
        int id;
        // With two lookups there are three outcomes. If both are found, a binding is returned. If
        // collectionIcon is missing, it is reported even when wait is missing too. If only wait is
        // missing, wait is reported.
        missingId: {
            id = R.id.collectionIcon;
            ImageView collectionIcon = ViewBindings.findChildViewById(rootView, id);
            if (collectionIcon == null) {
                break missingId;
            }

            id = R.id.wait;
            ProgressBar wait = ViewBindings.findChildViewById(rootView, id);
            if (wait == null) {
                break missingId;
            }

            return new BookCollectionScienceTitleCellBinding((FrameLayout) rootView, collectionIcon,
                wait);
        }
        // Runs only after a break, since the successful path has already returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
