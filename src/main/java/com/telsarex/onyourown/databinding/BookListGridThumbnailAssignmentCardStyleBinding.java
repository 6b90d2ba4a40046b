/*
 * Wraps the book_list_grid_thumbnail_assignment_card_style layout, which has no child views with
 * ids, so the binding holds only its FrameLayout root. bind does no id lookups; it only rejects a
 * null view and casts it.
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

public final class BookListGridThumbnailAssignmentCardStyleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private BookListGridThumbnailAssignmentCardStyleBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookListGridThumbnailAssignmentCardStyleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListGridThumbnailAssignmentCardStyleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.book_list_grid_thumbnail_assignment_card_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListGridThumbnailAssignmentCardStyleBinding bind(@NonNull View rootView) {
    // Without this check, casting null would succeed and give a binding whose root is null, since
    // no lookup touches rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a FrameLayout fails here with a ClassCastException.
    return new BookListGridThumbnailAssignmentCardStyleBinding((FrameLayout) rootView);
  }
}
