/*
 * Gives typed access to a layout whose root is a single TextView. Both inflate overloads end in
 * bind, and bind only null-checks and casts the view, because this layout has no child views to
 * look up.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsarex.onyourown.R;

public final class LoginClassChartMenuActionLayoutParentBinding {
  private final TextView rootView;

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  private LoginClassChartMenuActionLayoutParentBinding(TextView theRootView) {
    this.rootView = theRootView;
  }

  @NonNull
  public TextView getRootView() {
    return rootView;
  }

  @NonNull
  public static LoginClassChartMenuActionLayoutParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginClassChartMenuActionLayoutParentBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets the parent only to build layout parameters, and attaching is left to
    // addView below. attachToParent true with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.login_class_chart_menu_action_layout_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginClassChartMenuActionLayoutParentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails this cast with a ClassCastException.
    return new LoginClassChartMenuActionLayoutParentBinding((TextView)rootView);
  }
}
