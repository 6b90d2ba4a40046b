/*
 * Wraps an inflated assignment_type_selection_recycler_row layout in an object with one final
 * field per required child view, so callers reach the icon, checkmark, text and star views without
 * searching the tree. Both inflate overloads build the view tree from that layout and hand its
 * root to bind. Bind looks up each of the nine IDs in turn. It either passes all of them to the
 * private constructor or throws a NullPointerException naming the first ID it could not find. The
 * references are set once and never reassigned, so they stay fixed for the life of the instance.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class AssignmentTypeSelectionRecyclerRowBinding implements ViewBinding {
    /**
     * Kept private and handed out only through getRoot, which narrows the ViewBinding return type
     * to ConstraintLayout so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView assignmentTypeSelectionRowBackground;

    @NonNull
    public final ImageView assignmentTypeSelectionRowCheckmark;

    @NonNull
    public final ImageView assignmentTypeSelectionRowIcon;

    @NonNull
    public final FrameLayout assignmentTypeSelectionRowIconContainer;

    @NonNull
    public final TextView assignmentTypeSelectionRowStarAmount;

    @NonNull
    public final ConstraintLayout assignmentTypeSelectionRowStarContainer;

    @NonNull
    public final TextView assignmentTypeSelectionRowText;

    @NonNull
    public final ConstraintLayout assignmentTypeSelectionRowTypeContainer;

    @NonNull
    public final ImageView assignmentTypeSelectionStarIcon;

    /**
     * Reached only from bind, after every lookup has returned non-null, so each field holds a view
     * from the same tree as rootView.
     */
    private AssignmentTypeSelectionRecyclerRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView assignmentTypeSelectionRowBackground,
            @NonNull ImageView assignmentTypeSelectionRowCheckmark,
            @NonNull ImageView assignmentTypeSelectionRowIcon,
            @NonNull FrameLayout assignmentTypeSelectionRowIconContainer,
            @NonNull TextView assignmentTypeSelectionRowStarAmount,
            @NonNull ConstraintLayout assignmentTypeSelectionRowStarContainer,
            @NonNull TextView assignmentTypeSelectionRowText,
            @NonNull ConstraintLayout assignmentTypeSelectionRowTypeContainer,
            @NonNull ImageView assignmentTypeSelectionStarIcon) {
        this.rootView = rootView;
        this.assignmentTypeSelectionRowBackground = assignmentTypeSelectionRowBackground;
        this.assignmentTypeSelectionRowCheckmark = assignmentTypeSelectionRowCheckmark;
        this.assignmentTypeSelectionRowIcon = assignmentTypeSelectionRowIcon;
        this.assignmentTypeSelectionRowIconContainer = assignmentTypeSelectionRowIconContainer;
        this.assignmentTypeSelectionRowStarAmount = assignmentTypeSelectionRowStarAmount;
        this.assignmentTypeSelectionRowStarContainer = assignmentTypeSelectionRowStarContainer;
        this.assignmentTypeSelectionRowText = assignmentTypeSelectionRowText;
        this.assignmentTypeSelectionRowTypeContainer = assignmentTypeSelectionRowTypeContainer;
        this.assignmentTypeSelectionStarIcon = assignmentTypeSelectionStarIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AssignmentTypeSelectionRecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no layout params are generated from the root's layout
        // attributes and nothing is attached; a container that adds the view later supplies its
        // own params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AssignmentTypeSelectionRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets LayoutInflater build layout params
        // suited to that parent while still returning the layout's own root rather than the
        // parent. Attaching is done separately by addView below, so bind always receives the
        // inflated root.
        View root = inflater.inflate(R.layout.assignment_type_selection_recycler_row, parent, false);
        // When attachToParent is true the parent must be non-null, or addView throws a
        // NullPointerException; with false the parent only shapes layout params and may be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AssignmentTypeSelectionRecyclerRowBinding bind(@NonNull View rootView) {
        // viewId is reassigned before every lookup, so if a lookup fails, the throw after the
        // nested ifs reports the ID being searched for. For example, if the checkmark is absent,
        // viewId still holds assignment_type_selection_row_checkmark when control falls out of the
        // chain.
        int viewId = R.id.assignment_type_selection_row_background;
        ImageView assignmentTypeSelectionRowBackground = ViewBindings.findChildViewById(rootView, viewId);
        if (assignmentTypeSelectionRowBackground != null) {
            viewId = R.id.assignment_type_selection_row_checkmark;
            ImageView assignmentTypeSelectionRowCheckmark = ViewBindings.findChildViewById(rootView, viewId);
            if (assignmentTypeSelectionRowCheckmark != null) {
                viewId = R.id.assignment_type_selection_row_icon;
                ImageView assignmentTypeSelectionRowIcon = ViewBindings.findChildViewById(rootView, viewId);
                if (assignmentTypeSelectionRowIcon != null) {
                    viewId = R.id.assignment_type_selection_row_icon_container;
                    FrameLayout assignmentTypeSelectionRowIconContainer = ViewBindings.findChildViewById(rootView, viewId);
                    if (assignmentTypeSelectionRowIconContainer != null) {
                        viewId = R.id.assignment_type_selection_row_star_amount;
                        TextView assignmentTypeSelectionRowStarAmount = ViewBindings.findChildViewById(rootView, viewId);
                        if (assignmentTypeSelectionRowStarAmount != null) {
                            viewId = R.id.assignment_type_selection_row_star_container;
                            ConstraintLayout assignmentTypeSelectionRowStarContainer = ViewBindings.findChildViewById(rootView, viewId);
                            if (assignmentTypeSelectionRowStarContainer != null) {
                                viewId = R.id.assignment_type_selection_row_text;
                                TextView assignmentTypeSelectionRowText = ViewBindings.findChildViewById(rootView, viewId);
                                if (assignmentTypeSelectionRowText != null) {
                                    viewId = R.id.assignment_type_selection_row_type_container;
                                    ConstraintLayout assignmentTypeSelectionRowTypeContainer = ViewBindings.findChildViewById(rootView, viewId);
                                    if (assignmentTypeSelectionRowTypeContainer != null) {
                                        viewId = R.id.assignment_type_selection_star_icon;
                                        ImageView assignmentTypeSelectionStarIcon = ViewBindings.findChildViewById(rootView, viewId);
                                        if (assignmentTypeSelectionStarIcon != null) {
                                            // The cast requires the layout's root to be a
                                            // ConstraintLayout; any other root type fails here
                                            // with a ClassCastException even if all nine children
                                            // exist.
                                            return new AssignmentTypeSelectionRecyclerRowBinding((ConstraintLayout) rootView, assignmentTypeSelectionRowBackground, assignmentTypeSelectionRowCheckmark, assignmentTypeSelectionRowIcon, assignmentTypeSelectionRowIconContainer, assignmentTypeSelectionRowStarAmount, assignmentTypeSelectionRowStarContainer, assignmentTypeSelectionRowText, assignmentTypeSelectionRowTypeContainer, assignmentTypeSelectionStarIcon);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric ID into
        // its resource name for the message, and lookups after the missing one are never
        // attempted.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
