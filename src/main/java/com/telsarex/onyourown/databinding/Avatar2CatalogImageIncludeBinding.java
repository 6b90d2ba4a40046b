/*
 * Wraps an inflated catalog-image layout whose root is a ConstraintLayout, with typed references
 * to an image view, four guidelines and a progress bar. Either inflate overload builds the root
 * and hands it to bind, or a caller passes an existing root straight to bind. bind resolves all
 * six children before it calls the constructor, so every instance holds non-null references.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class Avatar2CatalogImageIncludeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView catalogImage;

  @NonNull
  public final Guideline guidelineImageBottom;

  @NonNull
  public final Guideline guidelineImageLeft;

  @NonNull
  public final Guideline guidelineImageRight;

  @NonNull
  public final Guideline guidelineImageTop;

  @NonNull
  public final ProgressBar wait;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check.
   */
  private Avatar2CatalogImageIncludeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView catalogImage, @NonNull Guideline guidelineImageBottom,
      @NonNull Guideline guidelineImageLeft, @NonNull Guideline guidelineImageRight,
      @NonNull Guideline guidelineImageTop, @NonNull ProgressBar wait) {
    this.rootView = rootView;
    this.catalogImage = catalogImage;
    this.guidelineImageBottom = guidelineImageBottom;
    this.guidelineImageLeft = guidelineImageLeft;
    this.guidelineImageRight = guidelineImageRight;
    this.guidelineImageTop = guidelineImageTop;
    this.wait = wait;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Avatar2CatalogImageIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching returns a detached root that has no parent-supplied layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Avatar2CatalogImageIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout parameters
    // and attaching is done by hand below. If attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.avatar2_catalog_image_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Avatar2CatalogImageIncludeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding the id that was not found.
    // For example, a missing guideline_image_left ends the search there, and the right, top and
    // wait lookups never run.
    missingId: {
      id = R.id.catalog_image;
      ImageView catalogImage = ViewBindings.findChildViewById(rootView, id);
      if (catalogImage == null) {
        break missingId;
      }

      id = R.id.guideline_image_bottom;
      Guideline guidelineImageBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageBottom == null) {
        break missingId;
      }

      id = R.id.guideline_image_left;
      Guideline guidelineImageLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageLeft == null) {
        break missingId;
      }

      id = R.id.guideline_image_right;
      Guideline guidelineImageRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageRight == null) {
        break missingId;
      }

      id = R.id.guideline_image_top;
      Guideline guidelineImageTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageTop == null) {
        break missingId;
      }

      id = R.id.wait;
      ProgressBar wait = ViewBindings.findChildViewById(rootView, id);
      if (wait == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new Avatar2CatalogImageIncludeBinding((ConstraintLayout) rootView, catalogImage,
          guidelineImageBottom, guidelineImageLeft, guidelineImageRight, guidelineImageTop, wait);
    }
    // getResourceName returns the full package:type/entry form, such as the package name followed
    // by id/wait.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
