/*
 * Binds a checklist fragment layout rooted in a FrameLayout to its one LinearLayout that holds the
 * sections. The inflate methods build the tree and pass it to bind. bind returns a binding only if
 * that child is present; otherwise it throws an NPE naming sections_container.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class WritingChecklistFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout sectionsContainer;

  private WritingChecklistFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout sectionsContainer) {
    this.rootView = rootView;
    this.sectionsContainer = sectionsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WritingChecklistFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WritingChecklistFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; the manual addView below keeps the returned view as the
    // FrameLayout root.
    View root = inflater.inflate(R.layout.writing_checklist_fragment, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WritingChecklistFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With a single child, an early exit can only leave id as sections_container.
    missingId: {
      id = R.id.sections_container;
      // The search covers the children of rootView rather than rootView itself; a child with this
      // id that is not a LinearLayout fails with ClassCastException.
      LinearLayout sectionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionsContainer == null) {
        break missingId;
      }

      // The cast assumes the fragment root is a FrameLayout.
      return new WritingChecklistFragmentBinding((FrameLayout) rootView, sectionsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
