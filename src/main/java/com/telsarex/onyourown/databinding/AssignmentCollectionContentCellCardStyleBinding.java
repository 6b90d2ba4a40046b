/*
 * Binds a layout whose root is a FrameLayout and exposes no child views, so the binding holds only
 * the root. Both inflate overloads build the tree and pass it to bind, which checks the root and
 * wraps it.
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

public final class AssignmentCollectionContentCellCardStyleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private AssignmentCollectionContentCellCardStyleBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentCollectionContentCellCardStyleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentCollectionContentCellCardStyleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assignment_collection_content_cell_card_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentCollectionContentCellCardStyleBinding bind(@NonNull View rootView) {
    // Unlike the other bind methods, there are no child lookups to fail here, so this null check
    // is the only early error; it throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws a ClassCastException here.
    return new AssignmentCollectionContentCellCardStyleBinding((FrameLayout) rootView);
  }
}
