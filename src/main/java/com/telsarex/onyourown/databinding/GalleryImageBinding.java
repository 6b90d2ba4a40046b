/*
 * Binds the gallery_image layout. inflate builds the tree from that resource and passes its root
 * to bind. bind finds six required children, an ImageView, a ProgressBar, a TextView and three
 * ConstraintLayouts, and keeps them in final public fields next to the root. If any is absent,
 * bind throws NullPointerException for the first missing id in its lookup order, so a returned
 * binding never has a null child field.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class GalleryImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView galleryImage;

  @NonNull
  public final ProgressBar galleryImageProgress;

  @NonNull
  public final ConstraintLayout galleryImageWrapper;

  @NonNull
  public final TextView galleryText1;

  @NonNull
  public final ConstraintLayout headerRow;

  @NonNull
  public final ConstraintLayout headerRowInner;

  /**
   * Private, and bind is the only caller; three parameters are ConstraintLayout, so a reordered
   * argument list would compile yet bind the wrong views.
   */
  private GalleryImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView galleryImage,
      @NonNull ProgressBar galleryImageProgress,
      @NonNull ConstraintLayout galleryImageWrapper, @NonNull TextView galleryText1,
      @NonNull ConstraintLayout headerRow, @NonNull ConstraintLayout headerRowInner) {
    this.rootView = rootView;
    this.galleryImage = galleryImage;
    this.galleryImageProgress = galleryImageProgress;
    this.galleryImageWrapper = galleryImageWrapper;
    this.galleryText1 = galleryText1;
    this.headerRow = headerRow;
    this.headerRowInner = headerRowInner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent shapes the layout params only; when attachToParent is true the view is added by hand
    // below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryImageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first; a break leaves the failing id there, and the return at the end
    // of the block is reached only if no check breaks.
    missingId: {
      id = R.id.gallery_image;
      ImageView galleryImage = ViewBindings.findChildViewById(rootView, id);
      if (galleryImage == null) {
        break missingId;
      }

      id = R.id.gallery_image_progress;
      ProgressBar galleryImageProgress = ViewBindings.findChildViewById(rootView, id);
      if (galleryImageProgress == null) {
        break missingId;
      }

      id = R.id.gallery_image_wrapper;
      ConstraintLayout galleryImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (galleryImageWrapper == null) {
        break missingId;
      }

      id = R.id.gallery_text1;
      // Declared as TextView here, while GalleryCollectionItemBinding binds the same gallery_text1
      // id as AppCompatTextView; the variable type sets which class the found view must be.
      TextView galleryText1 = ViewBindings.findChildViewById(rootView, id);
      if (galleryText1 == null) {
        break missingId;
      }

      id = R.id.header_row;
      ConstraintLayout headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.header_row_inner;
      ConstraintLayout headerRowInner = ViewBindings.findChildViewById(rootView, id);
      if (headerRowInner == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all lookups, so a wrong root type surfaces as
      // ClassCastException rather than as the missing-id error.
      return new GalleryImageBinding((ConstraintLayout) rootView, galleryImage,
          galleryImageProgress, galleryImageWrapper, galleryText1, headerRow,
          headerRowInner);
    }
    // The message carries the full resource name of the first missing id, e.g.
    // "com.telsarex.onyourown:id/header_row".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
