/*
 * Wraps the bottom_nav_wrapper_more_item layout: a ConstraintLayout root and the TextView with ID
 * bottom_nav_more_item_name. Either inflate overload creates the view tree and passes it to bind.
 * bind also accepts views inflated elsewhere, and it throws instead of returning a binding whose
 * TextView is missing.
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

public final class BottomNavWrapperMoreItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomNavMoreItemName;

  private BottomNavWrapperMoreItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomNavMoreItemName) {
    this.rootView = rootView;
    this.bottomNavMoreItemName = bottomNavMoreItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavWrapperMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params and the root
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavWrapperMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_nav_wrapper_more_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavWrapperMoreItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_nav_more_item_name;
      TextView bottomNavMoreItemName = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavMoreItemName == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException.
      return new BottomNavWrapperMoreItemBinding((ConstraintLayout) rootView,
          bottomNavMoreItemName);
    }
    // getResourceName turns the int ID into its full resource name, so the message names the view
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
