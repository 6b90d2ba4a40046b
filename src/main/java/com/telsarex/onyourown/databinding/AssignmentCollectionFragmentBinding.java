/*
 * Binds the assignment collection fragment layout: a FrameLayout root holding a recycler view, an
 * error text and a progress bar. inflate builds the tree and passes it to bind. bind finds the
 * three children in order and throws on the first one missing. The constructor runs only after all
 * three are found.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.onyourown.R;

public final class AssignmentCollectionFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutofitRecyclerView collectionsRecyclerView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar waitload;

  private AssignmentCollectionFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AutofitRecyclerView collectionsRecyclerView, @NonNull TextView errorText,
      @NonNull ProgressBar waitload) {
    this.rootView = rootView;
    this.collectionsRecyclerView = collectionsRecyclerView;
    this.errorText = errorText;
    this.waitload = waitload;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentCollectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentCollectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assignment_collection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentCollectionFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.collections_recycler_view;
      // The type of this local decides the field's type, so the layout's view under this id must
      // be an AutofitRecyclerView.
      AutofitRecyclerView collectionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (collectionsRecyclerView == null) {
        // Breaking here skips the errorText and waitload lookups, so a missing recycler view is
        // always the one reported, even when the other two are also missing.
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.waitload;
      ProgressBar waitload = ViewBindings.findChildViewById(rootView, id);
      if (waitload == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with a ClassCastException after all three
      // lookups have passed.
      return new AssignmentCollectionFragmentBinding((FrameLayout) rootView,
          collectionsRecyclerView, errorText, waitload);
    }
    // id holds whichever of the three ids failed, for example the waitload id when only the
    // progress bar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
