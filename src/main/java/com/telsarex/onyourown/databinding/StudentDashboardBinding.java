/*
 * Binds the student_dashboard layout, a LinearLayout root holding an error TextView and a
 * ViewPager2 with its TabLayout and a ConstraintLayout wrapper. bind checks the four children in a
 * fixed order and stops at the first absent one, throwing with its resource name. On success every
 * field is set, so callers can use them without null checks. activityMain is not looked up: it is
 * the root itself, so it and getRoot() return the same object.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.telsarex.onyourown.R;

public final class StudentDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; changes made through either reference affect the one LinearLayout.
   */
  @NonNull
  public final LinearLayout activityMain;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout viewPagerTabLayout;

  @NonNull
  public final ConstraintLayout viewPagerWrapper;

  private StudentDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityMain, @NonNull TextView errorText,
      @NonNull ViewPager2 viewPager, @NonNull TabLayout viewPagerTabLayout,
      @NonNull ConstraintLayout viewPagerWrapper) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.errorText = errorText;
    this.viewPager = viewPager;
    this.viewPagerTabLayout = viewPagerTabLayout;
    this.viewPagerWrapper = viewPagerWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.student_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentDashboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when all four IDs are present.
      LinearLayout activityMain = (LinearLayout) rootView;
      // id is reassigned before each lookup so the error path reports the exact view missing. For
      // example, if errorText and viewPager exist but viewPagerTabLayout does not, the message
      // names viewPagerTabLayout.
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerTabLayout;
      TabLayout viewPagerTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerTabLayout == null) {
        break missingId;
      }

      id = R.id.viewPagerWrapper;
      ConstraintLayout viewPagerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerWrapper == null) {
        break missingId;
      }

      return new StudentDashboardBinding((LinearLayout) rootView, activityMain, errorText,
          viewPager, viewPagerTabLayout, viewPagerWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
