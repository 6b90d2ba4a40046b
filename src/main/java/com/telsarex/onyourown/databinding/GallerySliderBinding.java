/*
 * Wraps an inflated gallery_slider tree: header layouts with title and subtitle texts, a map
 * image, a further text label, a banner layout and a RecyclerView. inflate creates the tree from
 * R.layout.gallery_slider and passes its root to bind. Bind resolves nine children by id in a
 * fixed order and only then calls the private constructor. Every field is required, so a layout
 * lacking any one of them makes bind throw NullPointerException naming the first missing id. The
 * constructor is never reached with a null view. getRoot returns the ConstraintLayout that bind
 * was given.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class GallerySliderBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot. It is typed as ConstraintLayout
   * by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView galleryMapButton;

  @NonNull
  public final ConstraintLayout gallerySliderMissingBanner;

  @NonNull
  public final TextView gallerySubtext;

  @NonNull
  public final TextView galleryText1;

  @NonNull
  public final LinearLayout galleryTextContainer;

  @NonNull
  public final ConstraintLayout headerRow;

  @NonNull
  public final ConstraintLayout headerRowInner;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final RecyclerView sliderRecyclerView;

  private GallerySliderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView galleryMapButton,
      @NonNull ConstraintLayout gallerySliderMissingBanner, @NonNull TextView gallerySubtext,
      @NonNull TextView galleryText1, @NonNull LinearLayout galleryTextContainer,
      @NonNull ConstraintLayout headerRow, @NonNull ConstraintLayout headerRowInner,
      @NonNull TextView moreText, @NonNull RecyclerView sliderRecyclerView) {
    this.rootView = rootView;
    this.galleryMapButton = galleryMapButton;
    this.gallerySliderMissingBanner = gallerySliderMissingBanner;
    this.gallerySubtext = gallerySubtext;
    this.galleryText1 = galleryText1;
    this.galleryTextContainer = galleryTextContainer;
    this.headerRow = headerRow;
    this.headerRowInner = headerRowInner;
    this.moreText = moreText;
    this.sliderRecyclerView = sliderRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GallerySliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GallerySliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so the parent can supply layout
    // params. Attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.gallery_slider, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GallerySliderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path
    // below, with id still set to the failing resource.
    missingId: {
      // Lookups run in this order, so if both gallery_map_button and more_text are absent, only
      // gallery_map_button is reported.
      id = R.id.gallery_map_button;
      ImageView galleryMapButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryMapButton == null) {
        break missingId;
      }

      id = R.id.gallery_slider_missing_banner;
      ConstraintLayout gallerySliderMissingBanner = ViewBindings.findChildViewById(rootView, id);
      if (gallerySliderMissingBanner == null) {
        break missingId;
      }

      id = R.id.gallery_subtext;
      TextView gallerySubtext = ViewBindings.findChildViewById(rootView, id);
      if (gallerySubtext == null) {
        break missingId;
      }

      id = R.id.gallery_text1;
      TextView galleryText1 = ViewBindings.findChildViewById(rootView, id);
      if (galleryText1 == null) {
        break missingId;
      }

      id = R.id.gallery_text_container;
      LinearLayout galleryTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (galleryTextContainer == null) {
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

      id = R.id.more_text;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.slider_recycler_view;
      RecyclerView sliderRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sliderRecyclerView == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null views. The cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new GallerySliderBinding((ConstraintLayout) rootView, galleryMapButton,
          gallerySliderMissingBanner, gallerySubtext, galleryText1, galleryTextContainer,
          headerRow, headerRowInner, moreText, sliderRecyclerView);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name so
    // the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
