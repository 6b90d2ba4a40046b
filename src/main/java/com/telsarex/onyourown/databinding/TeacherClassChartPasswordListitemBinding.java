/*
 * Wraps one password icon list item: a FrameLayout root holding a single
 * SquareBoundedImageViewPressable. bind finds that view by password_icon and returns the binding,
 * or throws a NullPointerException with the ID's resource name when the view is absent. getRoot
 * returns the frame for the list to display.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.SquareBoundedImageViewPressable;
import com.telsarex.onyourown.R;

public final class TeacherClassChartPasswordListitemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SquareBoundedImageViewPressable passwordIcon;

  private TeacherClassChartPasswordListitemBinding(@NonNull FrameLayout rootView,
      @NonNull SquareBoundedImageViewPressable passwordIcon) {
    this.rootView = rootView;
    this.passwordIcon = passwordIcon;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherClassChartPasswordListitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.password_icon;
      SquareBoundedImageViewPressable passwordIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordIcon == null) {
        break missingId;
      }

      // The root cast follows the lookup, so a missing icon is reported before a wrong root type.
      return new TeacherClassChartPasswordListitemBinding((FrameLayout) rootView, passwordIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
