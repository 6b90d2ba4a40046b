/*
 * Gives typed access to the image and label of the student_dashboard_custom_tab_view layout, whose
 * root is a LinearLayout. Either inflate overload produces the root and forwards it to bind. bind
 * looks up the ImageView first and the TextView second, returning the holder only when both exist.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class StudentDashboardCustomTabViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dashboardTabImageView;

  @NonNull
  public final TextView dashboardTabTextView;

  private StudentDashboardCustomTabViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dashboardTabImageView, @NonNull TextView dashboardTabTextView) {
    this.rootView = rootView;
    this.dashboardTabImageView = dashboardTabImageView;
    this.dashboardTabTextView = dashboardTabTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentDashboardCustomTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentDashboardCustomTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given and attachToParent false, the parent still shapes the root's layout
    // parameters, but adding the view is left to the caller.
    View root = inflater.inflate(R.layout.student_dashboard_custom_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentDashboardCustomTabViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ImageView is checked first, so when both children are absent the exception names
      // dashboard_tab_imageView, not the text view.
      id = R.id.dashboard_tab_imageView;
      ImageView dashboardTabImageView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardTabImageView == null) {
        break missingId;
      }

      id = R.id.dashboard_tab_textView;
      TextView dashboardTabTextView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardTabTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; the children were found by ID, but the root
      // type is checked only here.
      return new StudentDashboardCustomTabViewBinding((LinearLayout) rootView,
          dashboardTabImageView, dashboardTabTextView);
    }
    // getResourceName returns the package:type/entry form, for example
    // "com.telsarex.onyourown:id/dashboard_tab_textView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
