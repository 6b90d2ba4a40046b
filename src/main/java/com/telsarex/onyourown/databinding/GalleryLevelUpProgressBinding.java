/*
 * Binds the gallery_level_up_progress layout. bind finds seven required children, a TextView, a
 * ProgressBar, a RelativeLayout, three ConstraintLayouts and an AppCompatTextView, and stores them
 * with the ConstraintLayout root. inflate creates the tree from the layout resource and delegates
 * to bind. Every lookup must succeed; otherwise a NullPointerException names the first missing id
 * in the fixed lookup order.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class GalleryLevelUpProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain TextView, while galleryText1 is AppCompatTextView; the declared type decides what class
   * the found view must be, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView galleryLevelUpCurrentReadingLevel;

  @NonNull
  public final ProgressBar galleryLevelUpProgressBar;

  @NonNull
  public final RelativeLayout galleryLevelUpProgressContainer;

  @NonNull
  public final ConstraintLayout galleryLevelUpProgressContainerBackground;

  @NonNull
  public final ConstraintLayout galleryLevelUpProgressContainerParent;

  @NonNull
  public final ConstraintLayout galleryLevelUpProgressWrapper;

  @NonNull
  public final AppCompatTextView galleryText1;

  /**
   * Called only from bind after all null checks; four parameters, the root and three children,
   * share the ConstraintLayout type, so the argument order must match by hand.
   */
  private GalleryLevelUpProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView galleryLevelUpCurrentReadingLevel,
      @NonNull ProgressBar galleryLevelUpProgressBar,
      @NonNull RelativeLayout galleryLevelUpProgressContainer,
      @NonNull ConstraintLayout galleryLevelUpProgressContainerBackground,
      @NonNull ConstraintLayout galleryLevelUpProgressContainerParent,
      @NonNull ConstraintLayout galleryLevelUpProgressWrapper,
      @NonNull AppCompatTextView galleryText1) {
    this.rootView = rootView;
    this.galleryLevelUpCurrentReadingLevel = galleryLevelUpCurrentReadingLevel;
    this.galleryLevelUpProgressBar = galleryLevelUpProgressBar;
    this.galleryLevelUpProgressContainer = galleryLevelUpProgressContainer;
    this.galleryLevelUpProgressContainerBackground = galleryLevelUpProgressContainerBackground;
    this.galleryLevelUpProgressContainerParent = galleryLevelUpProgressContainerParent;
    this.galleryLevelUpProgressWrapper = galleryLevelUpProgressWrapper;
    this.galleryText1 = galleryText1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryLevelUpProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryLevelUpProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching happens below, and attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.gallery_level_up_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryLevelUpProgressBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed check skips the return and reaches the throw, carrying the id
    // assigned just before that lookup.
    missingId: {
      id = R.id.gallery_level_up_current_reading_level;
      TextView galleryLevelUpCurrentReadingLevel = ViewBindings.findChildViewById(rootView, id);
      if (galleryLevelUpCurrentReadingLevel == null) {
        break missingId;
      }

      id = R.id.gallery_level_up_progress_bar;
      ProgressBar galleryLevelUpProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (galleryLevelUpProgressBar == null) {
        break missingId;
      }

      id = R.id.gallery_level_up_progress_container;
      RelativeLayout galleryLevelUpProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (galleryLevelUpProgressContainer == null) {
        break missingId;
      }

      id = R.id.gallery_level_up_progress_container_background;
      ConstraintLayout galleryLevelUpProgressContainerBackground = ViewBindings.findChildViewById(rootView, id);
      if (galleryLevelUpProgressContainerBackground == null) {
        break missingId;
      }

      id = R.id.gallery_level_up_progress_container_parent;
      ConstraintLayout galleryLevelUpProgressContainerParent = ViewBindings.findChildViewById(rootView, id);
      if (galleryLevelUpProgressContainerParent == null) {
        break missingId;
      }

      id = R.id.gallery_level_up_progress_wrapper;
      ConstraintLayout galleryLevelUpProgressWrapper = ViewBindings.findChildViewById(rootView, id);
      if (galleryLevelUpProgressWrapper == null) {
        break missingId;
      }

      // gallery_text1 is the same id GalleryImageBinding binds as TextView; here the declared type
      // is AppCompatTextView, so this layout must use that class or a subclass for it.
      id = R.id.gallery_text1;
      AppCompatTextView galleryText1 = ViewBindings.findChildViewById(rootView, id);
      if (galleryText1 == null) {
        break missingId;
      }

      // All seven children exist at this point; the root cast runs last, so a non-ConstraintLayout
      // root throws ClassCastException here.
      return new GalleryLevelUpProgressBinding((ConstraintLayout) rootView,
          galleryLevelUpCurrentReadingLevel, galleryLevelUpProgressBar,
          galleryLevelUpProgressContainer, galleryLevelUpProgressContainerBackground,
          galleryLevelUpProgressContainerParent, galleryLevelUpProgressWrapper, galleryText1);
    }
    // Runs only on the break path, where id still holds the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
