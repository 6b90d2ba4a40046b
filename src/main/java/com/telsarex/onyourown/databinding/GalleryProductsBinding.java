/*
 * Wraps an inflated gallery_products view tree in typed, final references to its header text, its
 * header row and its slider list. Either inflate overload builds the tree from
 * R.layout.gallery_products and passes its root to bind. Bind resolves each child by id and builds
 * the binding through the private constructor. A tree missing any of the three ids makes bind
 * throw NullPointerException naming that id, instead of returning a partly filled binding.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.onyourown.R;

public final class GalleryProductsBinding implements ViewBinding {
  /**
   * Holds the same object bind received. Bind casts it to ConstraintLayout, so a root of any other
   * type throws ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView galleryText1;

  @NonNull
  public final ConstraintLayout headerRow1;

  @NonNull
  public final AutofitRecyclerView sliderRecyclerView;

  private GalleryProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView galleryText1, @NonNull ConstraintLayout headerRow1,
      @NonNull AutofitRecyclerView sliderRecyclerView) {
    this.rootView = rootView;
    this.galleryText1 = galleryText1;
    this.headerRow1 = headerRow1;
    this.sliderRecyclerView = sliderRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so that its layout params can be applied to the
    // root without attaching it. Attaching happens separately below, and a null parent leaves the
    // root without parent-derived params.
    View root = inflater.inflate(R.layout.gallery_products, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryProductsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so after a break, id names the first child that
    // was not found. If several children are missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.gallery_text1;
      TextView galleryText1 = ViewBindings.findChildViewById(rootView, id);
      if (galleryText1 == null) {
        break missingId;
      }

      id = R.id.header_row1;
      ConstraintLayout headerRow1 = ViewBindings.findChildViewById(rootView, id);
      if (headerRow1 == null) {
        break missingId;
      }

      id = R.id.slider_recycler_view;
      AutofitRecyclerView sliderRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sliderRecyclerView == null) {
        break missingId;
      }

      return new GalleryProductsBinding((ConstraintLayout) rootView, galleryText1, headerRow1,
          sliderRecyclerView);
    }
    // getResourceName turns the numeric id into its resource name, so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
