/*
 * Binds the book_list_fragment layout: a ConstraintLayout root holding two RecyclerViews (one of
 * them the library's AutofitRecyclerView), three FrameLayouts, a LinearLayout and two TextViews.
 * Callers inflate it, optionally attaching it to a parent. bind then walks eight ids in order,
 * returning the binding when all are present or throwing with the resource name of the first
 * missing one. All references are final and set once in the private constructor, so a held binding
 * always points at the same views.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.onyourown.R;

public final class BookListFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Declared as AutofitRecyclerView, while levelsRecyclerView is a plain RecyclerView. The
     * assignment in bind enforces each declared type, throwing ClassCastException on a mismatch.
     */
    @NonNull
    public final AutofitRecyclerView bookListRecyclerView;
    /**
     * errorContainer and errorText are bound separately, so callers can reach both the frame and
     * the text inside the error area.
     */
    @NonNull
    public final FrameLayout errorContainer;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final LinearLayout languageWrapper;
    @NonNull
    public final TextView levelmsg;
    @NonNull
    public final FrameLayout levelmsgContainer;
    @NonNull
    public final RecyclerView levelsRecyclerView;
    @NonNull
    public final FrameLayout levelsWrapper;

    /**
     * Parameters follow the order of the lookups in bind. Several share a type (three
     * FrameLayouts, two TextViews), so a mismatched order would still compile but bind views to
     * the wrong fields.
     */
    private BookListFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull AutofitRecyclerView bookListRecyclerView, @NonNull FrameLayout errorContainer, @NonNull TextView errorText, @NonNull LinearLayout languageWrapper, @NonNull TextView levelmsg, @NonNull FrameLayout levelmsgContainer, @NonNull RecyclerView levelsRecyclerView, @NonNull FrameLayout levelsWrapper) {
        this.rootView = rootView;
        this.bookListRecyclerView = bookListRecyclerView;
        this.errorContainer = errorContainer;
        this.errorText = errorText;
        this.languageWrapper = languageWrapper;
        this.levelmsg = levelmsg;
        this.levelmsgContainer = levelmsgContainer;
        this.levelsRecyclerView = levelsRecyclerView;
        this.levelsWrapper = levelsWrapper;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BookListFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with the parent only for layout parameters. Attaching is handled below and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.book_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookListFragmentBinding bind(@NonNull View rootView) {
        // The first child that is not found breaks out with its id for the error message.
        int id;
        missingId: {
            // The R.id constants keep each layout id as written, so snake_case and camelCase ids
            // such as errorText and levelmsgContainer appear side by side. Renaming an id in the
            // layout renames its constant here.
            id = R.id.book_list_recycler_view;
            AutofitRecyclerView bookListRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (bookListRecyclerView == null) {
                break missingId;
            }

            id = R.id.error_container;
            FrameLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
            if (errorContainer == null) {
                break missingId;
            }

            id = R.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.language_wrapper;
            LinearLayout languageWrapper = ViewBindings.findChildViewById(rootView, id);
            if (languageWrapper == null) {
                break missingId;
            }

            id = R.id.levelmsg;
            TextView levelmsg = ViewBindings.findChildViewById(rootView, id);
            if (levelmsg == null) {
                break missingId;
            }

            id = R.id.levelmsgContainer;
            FrameLayout levelmsgContainer = ViewBindings.findChildViewById(rootView, id);
            if (levelmsgContainer == null) {
                break missingId;
            }

            id = R.id.levels_recycler_view;
            RecyclerView levelsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (levelsRecyclerView == null) {
                break missingId;
            }

            id = R.id.levels_wrapper;
            FrameLayout levelsWrapper = ViewBindings.findChildViewById(rootView, id);
            if (levelsWrapper == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the inflated root is not a ConstraintLayout,
            // even after all eight children were found.
            return new BookListFragmentBinding((ConstraintLayout) rootView, bookListRecyclerView,
                errorContainer, errorText, languageWrapper, levelmsg, levelmsgContainer,
                levelsRecyclerView, levelsWrapper);
        }
        // Suppose book_list_recycler_view and error_container are found but errorText is not. The
        // break leaves id at R.id.errorText, and the exception message ends with its resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
