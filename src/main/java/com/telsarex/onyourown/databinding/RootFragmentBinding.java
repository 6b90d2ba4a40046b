/*
 * Wraps an inflated root view in a typed holder. bind finds the bottom navigation view and the
 * content frame by ID and casts the root to ConstraintLayout. It keeps only the navigation view
 * for callers, and it throws naming the missing resource rather than returning a partial binding.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telsarex.onyourown.R;

public final class RootFragmentBinding {
    @NonNull
    public final BottomNavigationView parentBottomNavigationRoot;

    public RootFragmentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BottomNavigationView parentBottomNavigationRoot,
            @NonNull FrameLayout parentContentMain,
            @NonNull ConstraintLayout rootLayout)
    {
        this.parentBottomNavigationRoot = parentBottomNavigationRoot;
    }

    @NonNull
    public static RootFragmentBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error path with id
        // already set; only a lookup that finds both views reaches the return.
        missingId:
        {
            id = R.id.parent_bottom_navigation_root;
            BottomNavigationView parentBottomNavigationRoot = rootView.findViewById(R.id.parent_bottom_navigation_root);
            if (parentBottomNavigationRoot == null) {
                break missingId;
            }

            id = R.id.parent_content_main;
            FrameLayout parentContentMain = rootView.findViewById(R.id.parent_content_main);
            if (parentContentMain == null) {
                break missingId;
            }

            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            return new RootFragmentBinding((ConstraintLayout) rootView, parentBottomNavigationRoot,
                    parentContentMain, rootLayout);
        }
        // Reached only through a break, so id is the view that was not found and its resource name
        // goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
