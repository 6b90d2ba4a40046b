/*
 * Binds the drawing_tools_color_selector_include layout: a FrameLayout root holding two
 * color-selector ImageViews and two stamp ImageViews. Both inflate overloads hand the new tree to
 * bind. bind resolves the four images in field order and builds the binding only when all are
 * found; otherwise it throws with the first missing ID.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class DrawingToolsColorSelectorIncludeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView drawingToolsColorSelectorRect;

  @NonNull
  public final ImageView drawingToolsColorSelectorSelected;

  @NonNull
  public final ImageView drawingToolsStampSelected;

  @NonNull
  public final ImageView drawingToolsStampSelectorImage;

  private DrawingToolsColorSelectorIncludeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView drawingToolsColorSelectorRect,
      @NonNull ImageView drawingToolsColorSelectorSelected,
      @NonNull ImageView drawingToolsStampSelected,
      @NonNull ImageView drawingToolsStampSelectorImage) {
    this.rootView = rootView;
    this.drawingToolsColorSelectorRect = drawingToolsColorSelectorRect;
    this.drawingToolsColorSelectorSelected = drawingToolsColorSelectorSelected;
    this.drawingToolsStampSelected = drawingToolsStampSelected;
    this.drawingToolsStampSelectorImage = drawingToolsStampSelectorImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root typed as FrameLayout, the same object bind received.
    return rootView;
  }

  @NonNull
  public static DrawingToolsColorSelectorIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawingToolsColorSelectorIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind always receives the layout root; attachToParent true then adds it
    // to parent, which must not be null.
    View root = inflater.inflate(R.layout.drawing_tools_color_selector_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawingToolsColorSelectorIncludeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one exit past the constructor, with id left on
    // the ID that failed.
    missingId: {
      id = R.id.drawing_tools_color_selector_rect;
      ImageView drawingToolsColorSelectorRect = ViewBindings.findChildViewById(rootView, id);
      if (drawingToolsColorSelectorRect == null) {
        break missingId;
      }

      id = R.id.drawing_tools_color_selector_selected;
      ImageView drawingToolsColorSelectorSelected = ViewBindings.findChildViewById(rootView, id);
      if (drawingToolsColorSelectorSelected == null) {
        break missingId;
      }

      // Stamp images are checked after both color images, so if a color image and a stamp image
      // are both missing, the color image's ID is reported.
      id = R.id.drawing_tools_stamp_selected;
      ImageView drawingToolsStampSelected = ViewBindings.findChildViewById(rootView, id);
      if (drawingToolsStampSelected == null) {
        break missingId;
      }

      id = R.id.drawing_tools_stamp_selector_image;
      ImageView drawingToolsStampSelectorImage = ViewBindings.findChildViewById(rootView, id);
      if (drawingToolsStampSelectorImage == null) {
        break missingId;
      }

      // Reached only with all four images found; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new DrawingToolsColorSelectorIncludeBinding((FrameLayout) rootView,
          drawingToolsColorSelectorRect, drawingToolsColorSelectorSelected,
          drawingToolsStampSelected, drawingToolsStampSelectorImage);
    }
    // The message carries the full resource name from getResourceName, not the raw int ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
