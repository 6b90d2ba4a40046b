/*
 * Binds the gallery avatar layout, whose ConstraintLayout root holds an Avatar2View, a
 * ConstraintLayout banner and a progress spinner. bind looks up the three children in order and
 * also exposes the root a second time as galleryAvatarWrapper, so callers can reach the container
 * by its own name. As in the other bindings, the first absent child stops the lookups and is named
 * in a NullPointerException.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.ui.common.avatar2.Avatar2View;

public final class GalleryAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Avatar2View galleryAvatarAvatarview;

  @NonNull
  public final ConstraintLayout galleryAvatarMissingBanner;

  @NonNull
  public final ProgressBar galleryAvatarSpinner;

  /**
   * Refers to the same object as rootView, published under its own public field.
   */
  @NonNull
  public final ConstraintLayout galleryAvatarWrapper;

  private GalleryAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull Avatar2View galleryAvatarAvatarview,
      @NonNull ConstraintLayout galleryAvatarMissingBanner, @NonNull ProgressBar galleryAvatarSpinner,
      @NonNull ConstraintLayout galleryAvatarWrapper) {
    this.rootView = rootView;
    this.galleryAvatarAvatarview = galleryAvatarAvatarview;
    this.galleryAvatarMissingBanner = galleryAvatarMissingBanner;
    this.galleryAvatarSpinner = galleryAvatarSpinner;
    this.galleryAvatarWrapper = galleryAvatarWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation through addView, so setting the flag with a null
    // parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.gallery_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryAvatarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break jumps past the return to the throw, and id then holds the failed lookup. A layout
    // without gallery_avatar_spinner reports that name after the first two lookups succeed.
    missingId: {
      id = R.id.gallery_avatar_avatarview;
      Avatar2View galleryAvatarAvatarview = ViewBindings.findChildViewById(rootView, id);
      if (galleryAvatarAvatarview == null) {
        break missingId;
      }

      id = R.id.gallery_avatar_missing_banner;
      ConstraintLayout galleryAvatarMissingBanner = ViewBindings.findChildViewById(rootView, id);
      if (galleryAvatarMissingBanner == null) {
        break missingId;
      }

      id = R.id.gallery_avatar_spinner;
      ProgressBar galleryAvatarSpinner = ViewBindings.findChildViewById(rootView, id);
      if (galleryAvatarSpinner == null) {
        break missingId;
      }

      // The wrapper is the root itself, so it is cast rather than searched for: findChildViewById
      // looks only below the view it is given and would not match the root.
      ConstraintLayout galleryAvatarWrapper = (ConstraintLayout) rootView;

      return new GalleryAvatarBinding((ConstraintLayout) rootView, galleryAvatarAvatarview,
          galleryAvatarMissingBanner, galleryAvatarSpinner, galleryAvatarWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
