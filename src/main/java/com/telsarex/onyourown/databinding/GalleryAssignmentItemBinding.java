/*
 * Binds the gallery assignment item layout, a ConstraintLayout root with an image and an
 * AppCompatTextView, to two public fields. inflate delegates to bind, which looks up the image
 * first and the text second. It returns a binding only when both exist, and otherwise throws a
 * NullPointerException that names the first absent id.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class GalleryAssignmentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView galleryBooksImage;

  @NonNull
  public final AppCompatTextView galleryText1;

  private GalleryAssignmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView galleryBooksImage, @NonNull AppCompatTextView galleryText1) {
    this.rootView = rootView;
    this.galleryBooksImage = galleryBooksImage;
    this.galleryText1 = galleryText1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryAssignmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes are not turned into layout parameters, so
    // whoever adds the view later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryAssignmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallery_assignment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryAssignmentItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // id always names the most recent lookup, so a break here reports exactly the view that was
    // not found. If gallery_books_image is absent, the text lookup never runs.
    missingId: {
      id = R.id.gallery_books_image;
      ImageView galleryBooksImage = ViewBindings.findChildViewById(rootView, id);
      if (galleryBooksImage == null) {
        break missingId;
      }

      id = R.id.gallery_text1;
      AppCompatTextView galleryText1 = ViewBindings.findChildViewById(rootView, id);
      if (galleryText1 == null) {
        break missingId;
      }

      return new GalleryAssignmentItemBinding((ConstraintLayout) rootView, galleryBooksImage,
          galleryText1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
