/*
 * Binds the gallery background purchase dialog layout, a LinearLayout root holding an image and a
 * title text, to two public fields. inflate creates the view and passes it to bind, which looks up
 * the image and then the title and builds the binding only when both are present. An absent view
 * ends the lookups with a NullPointerException carrying its resource name.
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

public final class GalleryBackgroundPurchaseDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backgroundPurchaseImage;

  @NonNull
  public final TextView backgroundPurchaseTitle;

  private GalleryBackgroundPurchaseDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backgroundPurchaseImage, @NonNull TextView backgroundPurchaseTitle) {
    this.rootView = rootView;
    this.backgroundPurchaseImage = backgroundPurchaseImage;
    this.backgroundPurchaseTitle = backgroundPurchaseTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryBackgroundPurchaseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached, and whoever adds it later supplies the
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryBackgroundPurchaseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallery_background_purchase_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryBackgroundPurchaseDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // id is reassigned before each lookup so the throw below names the one that failed. If
    // background_purchase_image is missing, the title is never looked up.
    missingId: {
      id = R.id.background_purchase_image;
      ImageView backgroundPurchaseImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPurchaseImage == null) {
        break missingId;
      }

      id = R.id.background_purchase_title;
      TextView backgroundPurchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPurchaseTitle == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other view type throws ClassCastException.
      return new GalleryBackgroundPurchaseDialogBinding((LinearLayout) rootView,
          backgroundPurchaseImage, backgroundPurchaseTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
