/*
 * Holds typed references to one seat layout: a ConstraintLayout root with a pressable name text, a
 * pressable icon and a pressable icon background. The inflate overloads produce the root view and
 * hand it to bind, which finds the three children by id and builds the holder, or throws naming
 * the first one that is missing.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.AppCompatImageViewPressable;
import com.telsarex.lazlibrary.ui.ImageViewPressable;
import com.telsarex.lazlibrary.ui.TextViewPressable;
import com.telsarex.onyourown.R;

public final class LoginClassChartSeatBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextViewPressable classChartName;

  @NonNull
  public final AppCompatImageViewPressable studenticon;

  @NonNull
  public final ImageViewPressable studenticonbackground;

  /**
   * Gives the same root as getRootView, widened to View.
   */
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  private LoginClassChartSeatBinding(@NonNull ConstraintLayout theRootView,
      @NonNull TextViewPressable classChartName, @NonNull AppCompatImageViewPressable studenticon,
      @NonNull ImageViewPressable studenticonbackground) {
    this.rootView = theRootView;
    this.classChartName = classChartName;
    this.studenticon = studenticon;
    this.studenticonbackground = studenticonbackground;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static LoginClassChartSeatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so no layout parameters come from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginClassChartSeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then adds the root itself when requested. attachToParent true
    // needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.login_class_chart_seat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginClassChartSeatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order classChartName, studenticon, studenticonbackground. If both icons
    // are missing, the break leaves id as R.id.studenticon, and only that one is reported.
    missingId: {
      id = R.id.classChartName;
      TextViewPressable classChartName = ViewBindings.findChildViewById(rootView, id);
      if (classChartName == null) {
        break missingId;
      }

      id = R.id.studenticon;
      AppCompatImageViewPressable studenticon = ViewBindings.findChildViewById(rootView, id);
      if (studenticon == null) {
        break missingId;
      }

      id = R.id.studenticonbackground;
      ImageViewPressable studenticonbackground = ViewBindings.findChildViewById(rootView, id);
      if (studenticonbackground == null) {
        break missingId;
      }

      // All three children were found by this point. A root that is not a ConstraintLayout throws
      // ClassCastException at the cast.
      return new LoginClassChartSeatBinding((ConstraintLayout) rootView, classChartName, studenticon,
          studenticonbackground);
    }
    // Converts the leftover id into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
