/*
 * Wraps one inflated assignment card layout: it holds a ConstraintLayout root and fourteen child
 * views, so callers read each view from a field instead of looking it up again. Both inflate
 * overloads end in bind, which finds each child by id in a fixed order and passes all of them to
 * the private constructor. The constructor runs only after every lookup succeeds, so the object
 * never exists with a missing view. The fields are final and set once, so a binding keeps pointing
 * at the views of the tree it was bound to.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

/**
 * Each public field is non-null once an instance exists, because bind either finds every view or
 * throws before construction.
 */
public final class AssignmentCardLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView assignmentCollectionCellCard;

  @NonNull
  public final ImageView assignmentCollectionCellDottedDivider;

  @NonNull
  public final TextView assignmentCollectionCellDueDate;

  @NonNull
  public final LinearLayout assignmentCollectionCellDueDateContainer;

  @NonNull
  public final ImageView assignmentCollectionCellImage;

  @NonNull
  public final FrameLayout assignmentCollectionCellImageContainer;

  @NonNull
  public final ProgressBar assignmentCollectionCellImageProgress;

  @NonNull
  public final TextView assignmentCollectionCellSubtitle1;

  @NonNull
  public final TextView assignmentCollectionCellTasksRemaining;

  @NonNull
  public final LinearLayout assignmentCollectionCellTasksRemainingContainer;

  @NonNull
  public final ConstraintLayout assignmentCollectionCellTextContainer;

  @NonNull
  public final TextView assignmentCollectionCellTitle;

  @NonNull
  public final LinearLayout assignmentCollectionCellTitleSubtitleContainer;

  @NonNull
  public final ImageView packBackground;

  /**
   * Private, so bind is the only caller; it stores each argument as given without checking it
   * again, relying on bind's lookups.
   */
  private AssignmentCardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView assignmentCollectionCellCard,
      @NonNull ImageView assignmentCollectionCellDottedDivider,
      @NonNull TextView assignmentCollectionCellDueDate,
      @NonNull LinearLayout assignmentCollectionCellDueDateContainer,
      @NonNull ImageView assignmentCollectionCellImage,
      @NonNull FrameLayout assignmentCollectionCellImageContainer,
      @NonNull ProgressBar assignmentCollectionCellImageProgress,
      @NonNull TextView assignmentCollectionCellSubtitle1,
      @NonNull TextView assignmentCollectionCellTasksRemaining,
      @NonNull LinearLayout assignmentCollectionCellTasksRemainingContainer,
      @NonNull ConstraintLayout assignmentCollectionCellTextContainer,
      @NonNull TextView assignmentCollectionCellTitle,
      @NonNull LinearLayout assignmentCollectionCellTitleSubtitleContainer,
      @NonNull ImageView packBackground) {
    this.rootView = rootView;
    this.assignmentCollectionCellCard = assignmentCollectionCellCard;
    this.assignmentCollectionCellDottedDivider = assignmentCollectionCellDottedDivider;
    this.assignmentCollectionCellDueDate = assignmentCollectionCellDueDate;
    this.assignmentCollectionCellDueDateContainer = assignmentCollectionCellDueDateContainer;
    this.assignmentCollectionCellImage = assignmentCollectionCellImage;
    this.assignmentCollectionCellImageContainer = assignmentCollectionCellImageContainer;
    this.assignmentCollectionCellImageProgress = assignmentCollectionCellImageProgress;
    this.assignmentCollectionCellSubtitle1 = assignmentCollectionCellSubtitle1;
    this.assignmentCollectionCellTasksRemaining = assignmentCollectionCellTasksRemaining;
    this.assignmentCollectionCellTasksRemainingContainer = assignmentCollectionCellTasksRemainingContainer;
    this.assignmentCollectionCellTextContainer = assignmentCollectionCellTextContainer;
    this.assignmentCollectionCellTitle = assignmentCollectionCellTitle;
    this.assignmentCollectionCellTitleSubtitleContainer = assignmentCollectionCellTitleSubtitleContainer;
    this.packBackground = packBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the inflated root gets no layout params from a parent,
    // which suits a card the caller will place later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still build layout params
    // from it; passing true would make inflate return the parent rather than the card root that
    // bind needs.
    View root = inflater.inflate(R.layout.assignment_card_layout, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws a
    // NullPointerException on the null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same lookups run whether or not the root was attached, since bind only searches inside
    // root.
    return bind(root);
  }

  /**
   * Requires that rootView is a ConstraintLayout and contains a view for every required id; a
   * missing id throws a NullPointerException naming it, and a root of another type throws a
   * ClassCastException when the binding is built.
   */
  @NonNull
  public static AssignmentCardLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // A failed lookup breaks out of this labelled block to the throw below it and skips every
    // later lookup, so the return inside the block is reached only when all fourteen views were
    // found.
    missingId: {
      id = R.id.assignment_collection_cell_card;
      // findChildViewById searches the views below rootView and returns null when none has this
      // id; the typed local takes the found view without an explicit cast.
      CardView assignmentCollectionCellCard = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCollectionCellCard == null) {
        break missingId;
      }

      // Lookup order decides which id gets reported: if the divider and the title are both
      // missing, the message names the divider, because the search stops there and never reaches
      // the title.
      id = R.id.assignment_collection_cell_dotted_divider;
      ImageView assignmentCollectionCellDottedDivider = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCollectionCellDottedDivider == null) {
        break missingId;
      }

      id = R.id.assignment_collection_cell_due_date;
      TextView assignmentCollectionCellDueDate = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCollectionCellDueDate == null) {
        break missingId;
      }

      id = R.id.assignment_collection_cell_due_date_container;
      LinearLayout assignmentCollectionCellDueDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCollectionCellDueDateContainer == null) {
        break missingId;
      }

      id = R.id.assignment_collection_cell_image;
      ImageView assignmentCollectionCellImage = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.assignment_collection_cell_subtitle1;
      TextView assignmentCollectionCellSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCollectionCellSubtitle1 == null) {
        break missingId;
      }

      id = R.id.assignment_collection_cell_tasks_remaining;
      TextView assignmentCollectionCellTasksRemaining = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCollectionCellTasksRemaining == null) {
        break missingId;
      }

      id = R.id.assignment_collection_cell_tasks_remaining_container;
      LinearLayout assignmentCollectionCellTasksRemainingContainer = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCollectionCellTasksRemainingContainer == null) {
        break missingId;
      }

      id = R.id.assignment_collection_cell_text_container;
      ConstraintLayout assignmentCollectionCellTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCollectionCellTextContainer == null) {
        break missingId;
      }

      id = R.id.assignment_collection_cell_title;
      TextView assignmentCollectionCellTitle = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCollectionCellTitle == null) {
        break missingId;
      }

      id = R.id.assignment_collection_cell_title_subtitle_container;
      LinearLayout assignmentCollectionCellTitleSubtitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCollectionCellTitleSubtitleContainer == null) {
        break missingId;
      }

      id = R.id.packBackground;
      ImageView packBackground = ViewBindings.findChildViewById(rootView, id);
      if (packBackground == null) {
        break missingId;
      }

      // The cast happens only after every lookup; a root of the wrong type whose children all
      // match gets past them and fails here with a ClassCastException instead of the missing-view
      // error.
      return new AssignmentCardLayoutBinding((ConstraintLayout) rootView,
          assignmentCollectionCellCard, assignmentCollectionCellDottedDivider,
          assignmentCollectionCellDueDate, assignmentCollectionCellDueDateContainer,
          assignmentCollectionCellImage, assignmentCollectionCellImageContainer,
          assignmentCollectionCellImageProgress, assignmentCollectionCellSubtitle1,
          assignmentCollectionCellTasksRemaining, assignmentCollectionCellTasksRemainingContainer,
          assignmentCollectionCellTextContainer, assignmentCollectionCellTitle,
          assignmentCollectionCellTitleSubtitleContainer, packBackground);
    }
    // id still holds the last id tried, which is the one that failed, and getResourceName turns it
    // into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing title the message reads "Missing required view with ID: " followed by a name
    // ending in id/assignment_collection_cell_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
