/*
 * Binds the book_collection_science_subtitle_cell layout, whose ConstraintLayout root holds a line
 * view and a text view. inflate builds the tree and calls bind. bind finds line, then text1, and
 * returns the binding, or throws naming the first id it could not find.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class BookCollectionScienceSubtitleCellBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Typed as plain View, so callers get no subclass methods through this field, and any view
     * type with this id satisfies the lookup.
     */
    @NonNull
    public final View line;
    @NonNull
    public final TextView text1;

    private BookCollectionScienceSubtitleCellBinding(@NonNull ConstraintLayout rootView,
        @NonNull View line, @NonNull TextView text1) {
        this.rootView = rootView;
        this.line = line;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookCollectionScienceSubtitleCellBinding inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BookCollectionScienceSubtitleCellBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout parameters only. Adding the view to it happens below if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.book_collection_science_subtitle_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookCollectionScienceSubtitleCellBinding bind(@NonNull View rootView) {
        // The first child that is not found breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
            // ClassCastException here.
            return new BookCollectionScienceSubtitleCellBinding((ConstraintLayout) rootView, line,
                text1);
        }
        // getResourceName gives the full package:type/entry name of the missing id for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
