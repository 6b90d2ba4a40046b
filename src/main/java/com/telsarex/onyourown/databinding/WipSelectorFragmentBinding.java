/*
 * Binds a layout with a ConstraintLayout root that holds a LinearLayout and a ProgressBar, found
 * by the IDs categories_container and progress. Both inflate methods pass the root to bind. bind
 * returns an instance when both are found, and otherwise throws a NullPointerException carrying
 * the missing ID's resource name.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class WipSelectorFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by searching the root's children. The layout may be empty at bind time, because only the
   * container's presence is checked.
   */
  @NonNull
  public final LinearLayout categoriesContainer;

  @NonNull
  public final ProgressBar progress;

  private WipSelectorFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout categoriesContainer, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.categoriesContainer = categoriesContainer;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WipSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so attaching the root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WipSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The branch below does the attaching, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.wip_selector_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WipSelectorFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // categories_container is checked before progress, so when both are absent the exception names
    // categories_container.
    missingId: {
      id = R.id.categories_container;
      LinearLayout categoriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoriesContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Runs only after both lookups succeed. The root must be a ConstraintLayout for this cast.
      return new WipSelectorFragmentBinding((ConstraintLayout) rootView, categoriesContainer,
          progress);
    }
    // Converts the numeric ID left in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
