/*
 * Holds typed references to one cell of the icon password chart: a ConstraintLayout root with a
 * plain background image and a pressable icon image. Both inflate overloads end in bind, which
 * finds the two children by id and builds the holder through the private constructor, or throws
 * naming the first child that is missing.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.ImageViewPressable;
import com.telsarex.onyourown.R;

public final class LoginIconPasswordChartCellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconBackground;

  @NonNull
  public final ImageViewPressable iconImage;

  /**
   * Returns the same root as getRootView, typed as View.
   */
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  private LoginIconPasswordChartCellBinding(@NonNull ConstraintLayout theRootView,
      @NonNull ImageView iconBackground, @NonNull ImageViewPressable iconImage) {
    this.rootView = theRootView;
    this.iconBackground = iconBackground;
    this.iconImage = iconImage;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static LoginIconPasswordChartCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so parent layout parameters are not applied and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginIconPasswordChartCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters in this call. The addView below performs the attach
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.login_icon_password_chart_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginIconPasswordChartCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The background is checked before the icon. If both are missing, id stays
    // R.id.icon_background, and only that one is reported.
    missingId: {
      id = R.id.icon_background;
      ImageView iconBackground = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageViewPressable iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Both children were found. The root must be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new LoginIconPasswordChartCellBinding((ConstraintLayout) rootView, iconBackground,
          iconImage);
    }
    // Resolves the leftover id to its resource name so the NullPointerException names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
