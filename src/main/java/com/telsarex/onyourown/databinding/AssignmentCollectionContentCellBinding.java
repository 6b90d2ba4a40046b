/*
 * Binds the assignment collection content cell layout: a ConstraintLayout root with four children,
 * an image, its container, a progress bar and a title. inflate builds the view tree and hands it
 * to bind. bind looks up each child in order and stops at the first one it cannot find. Only when
 * all four are found does it call the private constructor, so every field of a built binding
 * refers to a found view.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.ImageViewPressable;
import com.telsarex.lazlibrary.ui.TextViewPressable;
import com.telsarex.onyourown.R;

public final class AssignmentCollectionContentCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The image and title use the library's pressable view classes, so the layout must declare these
   * exact types for the typed locals in bind to hold them.
   */
  @NonNull
  public final ImageViewPressable assignmentCollectionCellImage;

  @NonNull
  public final FrameLayout assignmentCollectionCellImageContainer;

  @NonNull
  public final ProgressBar assignmentCollectionCellImageProgress;

  @NonNull
  public final TextViewPressable assignmentCollectionCellTitle;

  private AssignmentCollectionContentCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageViewPressable assignmentCollectionCellImage,
      @NonNull FrameLayout assignmentCollectionCellImageContainer,
      @NonNull ProgressBar assignmentCollectionCellImageProgress,
      @NonNull TextViewPressable assignmentCollectionCellTitle) {
    this.rootView = rootView;
    this.assignmentCollectionCellImage = assignmentCollectionCellImage;
    this.assignmentCollectionCellImageContainer = assignmentCollectionCellImageContainer;
    this.assignmentCollectionCellImageProgress = assignmentCollectionCellImageProgress;
    this.assignmentCollectionCellTitle = assignmentCollectionCellTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentCollectionContentCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentCollectionContentCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment, if asked for, happens on the
    // next lines.
    View root = inflater.inflate(R.layout.assignment_collection_content_cell, parent, false);
    // A true attachToParent needs a non-null parent or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentCollectionContentCellBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // Each null lookup breaks to the throw after this block, so the constructor is reached only
    // when all four lookups succeeded.
    missingId: {
      id = R.id.assignment_collection_cell_image;
      // findChildViewById searches below rootView, so the cell's own root id is never matched
      // here.
      ImageViewPressable assignmentCollectionCellImage = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCollectionCellImage == null) {
        break missingId;
      }

      id = R.id.assignment_collection_cell_image_container;
      FrameLayout assignmentCollectionCellImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCollectionCellImageContainer == null) {
        break missingId;
      }

      id = R.id.assignment_collection_cell_image_progress;
      ProgressBar assignmentCollectionCellImageProgress = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCollectionCellImageProgress == null) {
        break missingId;
      }

      id = R.id.assignment_collection_cell_title;
      TextViewPressable assignmentCollectionCellTitle = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCollectionCellTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException, even when
      // all four children were found.
      return new AssignmentCollectionContentCellBinding((ConstraintLayout) rootView,
          assignmentCollectionCellImage, assignmentCollectionCellImageContainer,
          assignmentCollectionCellImageProgress, assignmentCollectionCellTitle);
    }
    // id holds the first id that was not found; if the progress bar is missing, the title lookup
    // never runs and the message names the progress bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
