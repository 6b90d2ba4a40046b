/*
 * Binds a writing-canvas fragment layout, rooted in a ConstraintLayout, to six children. These are
 * a TinyMceToolbar, a controls container, three image views for moving, resizing and rotating, and
 * the canvas frame. The inflate methods build the tree and pass it to bind. bind looks the
 * children up in a fixed order and stops at the first absent one, throwing an NPE with its id. A
 * returned binding therefore holds all six views.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.tinymce.TinyMceToolbar;
import com.telsarex.onyourown.R;

public final class WritingCanvasFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TinyMceToolbar tinyMceToolbar;

  @NonNull
  public final FrameLayout writingCanvasControlsContainer;

  @NonNull
  public final ImageView writingCanvasSelectedViewMove;

  @NonNull
  public final ImageView writingCanvasSelectedViewResize;

  @NonNull
  public final ImageView writingCanvasSelectedViewRotate;

  @NonNull
  public final FrameLayout writingCanvasView;

  private WritingCanvasFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TinyMceToolbar tinyMceToolbar,
      @NonNull FrameLayout writingCanvasControlsContainer,
      @NonNull ImageView writingCanvasSelectedViewMove,
      @NonNull ImageView writingCanvasSelectedViewResize,
      @NonNull ImageView writingCanvasSelectedViewRotate, @NonNull FrameLayout writingCanvasView) {
    this.rootView = rootView;
    this.tinyMceToolbar = tinyMceToolbar;
    this.writingCanvasControlsContainer = writingCanvasControlsContainer;
    this.writingCanvasSelectedViewMove = writingCanvasSelectedViewMove;
    this.writingCanvasSelectedViewResize = writingCanvasSelectedViewResize;
    this.writingCanvasSelectedViewRotate = writingCanvasSelectedViewRotate;
    this.writingCanvasView = writingCanvasView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WritingCanvasFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WritingCanvasFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; attaching happens below so the returned view is the
    // layout root.
    View root = inflater.inflate(R.layout.writing_canvas_fragment, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WritingCanvasFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup reassigns id before searching, so an early exit always carries the id that was
    // just missed.
    missingId: {
      id = R.id.tiny_mce_toolbar;
      // The assigned type requires this id to belong to a TinyMceToolbar; another class fails with
      // ClassCastException.
      TinyMceToolbar tinyMceToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tinyMceToolbar == null) {
        break missingId;
      }

      id = R.id.writing_canvas_controls_container;
      FrameLayout writingCanvasControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (writingCanvasControlsContainer == null) {
        break missingId;
      }

      // The three image lookups run in the order move, resize, rotate; if several are missing, the
      // message names the first of these that is absent.
      id = R.id.writing_canvas_selected_view_move;
      ImageView writingCanvasSelectedViewMove = ViewBindings.findChildViewById(rootView, id);
      if (writingCanvasSelectedViewMove == null) {
        break missingId;
      }

      id = R.id.writing_canvas_selected_view_resize;
      ImageView writingCanvasSelectedViewResize = ViewBindings.findChildViewById(rootView, id);
      if (writingCanvasSelectedViewResize == null) {
        break missingId;
      }

      id = R.id.writing_canvas_selected_view_rotate;
      ImageView writingCanvasSelectedViewRotate = ViewBindings.findChildViewById(rootView, id);
      if (writingCanvasSelectedViewRotate == null) {
        break missingId;
      }

      // This lookup runs only after the toolbar, the container and all three images were found.
      id = R.id.writing_canvas_view;
      FrameLayout writingCanvasView = ViewBindings.findChildViewById(rootView, id);
      if (writingCanvasView == null) {
        break missingId;
      }

      // The cast assumes the fragment root is a ConstraintLayout.
      return new WritingCanvasFragmentBinding((ConstraintLayout) rootView, tinyMceToolbar,
          writingCanvasControlsContainer, writingCanvasSelectedViewMove,
          writingCanvasSelectedViewResize, writingCanvasSelectedViewRotate, writingCanvasView);
    }
    // Reached only after an early exit. The message then carries the qualified name, such as
    // package:id/writing_canvas_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
