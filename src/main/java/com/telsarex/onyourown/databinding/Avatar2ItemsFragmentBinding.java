/*
 * Binds the avatar2_items_fragment layout: a bottom bar, two guidelines and an AutofitRecyclerView
 * under a ConstraintLayout root. The inflate overloads inflate without attaching and then hand the
 * root to bind. bind looks up the four children in turn and throws a NullPointerException naming
 * the first one that is absent, so a holder is returned only when every view exists.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.onyourown.R;

public final class Avatar2ItemsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout downBar;

  @NonNull
  public final Guideline guidelineItemsArrowBottom;

  @NonNull
  public final Guideline guidelineItemsTop;

  /**
   * The list view for items; the layout decides how many columns it fits, and this class does not.
   */
  @NonNull
  public final AutofitRecyclerView itemsRecyclerView;

  private Avatar2ItemsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout downBar, @NonNull Guideline guidelineItemsArrowBottom,
      @NonNull Guideline guidelineItemsTop, @NonNull AutofitRecyclerView itemsRecyclerView) {
    this.rootView = rootView;
    this.downBar = downBar;
    this.guidelineItemsArrowBottom = guidelineItemsArrowBottom;
    this.guidelineItemsTop = guidelineItemsTop;
    this.itemsRecyclerView = itemsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Avatar2ItemsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Avatar2ItemsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here gives the new root the parent's layout params while keeping the attach
    // step separate. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.avatar2_items_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Avatar2ItemsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The block runs top to bottom, and each null result jumps past the return to the error path
    // with id naming the view that was not found.
    missingId: {
      id = R.id.down_bar;
      ConstraintLayout downBar = ViewBindings.findChildViewById(rootView, id);
      if (downBar == null) {
        break missingId;
      }

      id = R.id.guideline_items_arrow_bottom;
      Guideline guidelineItemsArrowBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineItemsArrowBottom == null) {
        break missingId;
      }

      id = R.id.guideline_items_top;
      Guideline guidelineItemsTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineItemsTop == null) {
        break missingId;
      }

      id = R.id.items_recycler_view;
      AutofitRecyclerView itemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemsRecyclerView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout, and a different root
      // type fails here with ClassCastException.
      return new Avatar2ItemsFragmentBinding((ConstraintLayout) rootView, downBar,
          guidelineItemsArrowBottom, guidelineItemsTop, itemsRecyclerView);
    }
    // getResourceName turns the numeric ID into its full resource name, so the error shows a
    // readable name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
