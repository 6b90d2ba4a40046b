/*
 * Binds the assignment type selection fragment layout: a ConstraintLayout root with a scaled
 * thumbnail image, its progress bar, a guideline, a recycler view and the thumbnail's container.
 * Both inflate overloads build the tree and pass it to bind. bind finds the five children by id in
 * a fixed order and breaks out at the first one missing, which turns into a NullPointerException
 * naming that id. Only when all five are present does bind cast the root and call the private
 * constructor. Each field is final and set once, so a binding stays tied to the tree it was built
 * from.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.ImageViewScaleWithAspect;
import com.telsarex.onyourown.R;

public final class AssignmentTypeSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageViewScaleWithAspect assignmentTypeSelectionBookThumbnail;

  @NonNull
  public final ProgressBar assignmentTypeSelectionBookThumbnailProgress;

  /**
   * The guideline is bound like any other child, so removing it from the layout makes bind throw
   * even though it draws nothing.
   */
  @NonNull
  public final Guideline assignmentTypeSelectionGuideline;

  @NonNull
  public final RecyclerView assignmentTypeSelectionRecyclerView;

  @NonNull
  public final FrameLayout assignmentTypeSelectionThumbnailContainer;

  /**
   * Private, so bind is the only way to build an instance, and it passes views that were already
   * found.
   */
  private AssignmentTypeSelectionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageViewScaleWithAspect assignmentTypeSelectionBookThumbnail,
      @NonNull ProgressBar assignmentTypeSelectionBookThumbnailProgress,
      @NonNull Guideline assignmentTypeSelectionGuideline,
      @NonNull RecyclerView assignmentTypeSelectionRecyclerView,
      @NonNull FrameLayout assignmentTypeSelectionThumbnailContainer) {
    this.rootView = rootView;
    this.assignmentTypeSelectionBookThumbnail = assignmentTypeSelectionBookThumbnail;
    this.assignmentTypeSelectionBookThumbnailProgress = assignmentTypeSelectionBookThumbnailProgress;
    this.assignmentTypeSelectionGuideline = assignmentTypeSelectionGuideline;
    this.assignmentTypeSelectionRecyclerView = assignmentTypeSelectionRecyclerView;
    this.assignmentTypeSelectionThumbnailContainer = assignmentTypeSelectionThumbnailContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentTypeSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentTypeSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root layout params from the parent without adding
    // it; the next lines add it only on request.
    View root = inflater.inflate(R.layout.assignment_type_selection_fragment, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentTypeSelectionFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // Each failed lookup jumps past the return to the throw after the block, so no binding is
    // built with a missing child.
    missingId: {
      id = R.id.assignment_type_selection_book_thumbnail;
      // The view under this id must be an ImageViewScaleWithAspect, because the typed local takes
      // whatever view findChildViewById returns.
      ImageViewScaleWithAspect assignmentTypeSelectionBookThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (assignmentTypeSelectionBookThumbnail == null) {
        break missingId;
      }

      id = R.id.assignment_type_selection_book_thumbnail_progress;
      ProgressBar assignmentTypeSelectionBookThumbnailProgress = ViewBindings.findChildViewById(rootView, id);
      if (assignmentTypeSelectionBookThumbnailProgress == null) {
        break missingId;
      }

      id = R.id.assignment_type_selection_guideline;
      // The lookup searches only below rootView, so an id that appears on the root alone would not
      // be found and would count as missing.
      Guideline assignmentTypeSelectionGuideline = ViewBindings.findChildViewById(rootView, id);
      if (assignmentTypeSelectionGuideline == null) {
        break missingId;
      }

      id = R.id.assignment_type_selection_recycler_view;
      // If both the recycler view and the container are missing, only the recycler view is
      // reported, because the container lookup after it never runs.
      RecyclerView assignmentTypeSelectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (assignmentTypeSelectionRecyclerView == null) {
        break missingId;
      }

      id = R.id.assignment_type_selection_thumbnail_container;
      FrameLayout assignmentTypeSelectionThumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (assignmentTypeSelectionThumbnailContainer == null) {
        break missingId;
      }

      // The root cast is checked only here, after all five lookups, so a root of the wrong type
      // throws a ClassCastException rather than the missing-view error.
      return new AssignmentTypeSelectionFragmentBinding((ConstraintLayout) rootView,
          assignmentTypeSelectionBookThumbnail, assignmentTypeSelectionBookThumbnailProgress,
          assignmentTypeSelectionGuideline, assignmentTypeSelectionRecyclerView,
          assignmentTypeSelectionThumbnailContainer);
    }
    // id keeps the failed lookup's id; getResourceName turns it into a readable name, for example
    // one ending in id/assignment_type_selection_guideline when only the guideline is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
