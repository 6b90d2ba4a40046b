/*
 * Holds direct references to the views of the book_list_grid_assignment_data layout, so callers
 * can fill them without repeated id lookups. These are the due date, message and tasks-remaining
 * text views, their containers, an info container and a teacher icon. Either inflate overload
 * builds the view tree and hands it to bind, which resolves every child by id and throws if any is
 * absent. bind can also wrap a tree that was inflated elsewhere. The binding keeps nothing beyond
 * these final references, so it always points at the same views as its root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class BookListGridAssignmentDataBinding implements ViewBinding {
  /**
   * bind casts the view it is given to ConstraintLayout, so a layout whose top element is another
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookListAssignmentDataDueDate;

  @NonNull
  public final LinearLayout bookListAssignmentDataDueDateContainer;

  @NonNull
  public final LinearLayout bookListAssignmentDataInfoContainer;

  @NonNull
  public final TextView bookListAssignmentDataMessage;

  @NonNull
  public final LinearLayout bookListAssignmentDataMessageContainer;

  @NonNull
  public final TextView bookListAssignmentDataTasksRemaining;

  @NonNull
  public final LinearLayout bookListAssignmentDataTasksRemainingContainer;

  @NonNull
  public final ImageView bookListAssignmentDataTeacherIcon;

  /**
   * Private so that instances only come from bind, which has already checked every view argument
   * for null.
   */
  private BookListGridAssignmentDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookListAssignmentDataDueDate,
      @NonNull LinearLayout bookListAssignmentDataDueDateContainer,
      @NonNull LinearLayout bookListAssignmentDataInfoContainer,
      @NonNull TextView bookListAssignmentDataMessage,
      @NonNull LinearLayout bookListAssignmentDataMessageContainer,
      @NonNull TextView bookListAssignmentDataTasksRemaining,
      @NonNull LinearLayout bookListAssignmentDataTasksRemainingContainer,
      @NonNull ImageView bookListAssignmentDataTeacherIcon) {
    this.rootView = rootView;
    this.bookListAssignmentDataDueDate = bookListAssignmentDataDueDate;
    this.bookListAssignmentDataDueDateContainer = bookListAssignmentDataDueDateContainer;
    this.bookListAssignmentDataInfoContainer = bookListAssignmentDataInfoContainer;
    this.bookListAssignmentDataMessage = bookListAssignmentDataMessage;
    this.bookListAssignmentDataMessageContainer = bookListAssignmentDataMessageContainer;
    this.bookListAssignmentDataTasksRemaining = bookListAssignmentDataTasksRemaining;
    this.bookListAssignmentDataTasksRemainingContainer = bookListAssignmentDataTasksRemainingContainer;
    this.bookListAssignmentDataTeacherIcon = bookListAssignmentDataTeacherIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when the row goes into a known parent.
   */
  @NonNull
  public static BookListGridAssignmentDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListGridAssignmentDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but always false lets the inflater build layout params for that parent
    // without attaching, so the returned root is the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.book_list_grid_assignment_data, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since parent is dereferenced here directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListGridAssignmentDataBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Ids are tried in a fixed order and id keeps the last one tried, so only the first missing
    // view in this order is reported; if the message and teacher icon are both absent, the error
    // names book_list_assignment_data_message.
    missingId: {
      id = R.id.book_list_assignment_data_due_date;
      // findChildViewById searches beneath rootView rather than rootView itself, and gives null
      // when no view with this id is found.
      TextView bookListAssignmentDataDueDate = ViewBindings.findChildViewById(rootView, id);
      if (bookListAssignmentDataDueDate == null) {
        break missingId;
      }

      id = R.id.book_list_assignment_data_due_date_container;
      LinearLayout bookListAssignmentDataDueDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookListAssignmentDataDueDateContainer == null) {
        break missingId;
      }

      id = R.id.book_list_assignment_data_info_container;
      LinearLayout bookListAssignmentDataInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookListAssignmentDataInfoContainer == null) {
        break missingId;
      }

      id = R.id.book_list_assignment_data_message;
      TextView bookListAssignmentDataMessage = ViewBindings.findChildViewById(rootView, id);
      if (bookListAssignmentDataMessage == null) {
        break missingId;
      }

      id = R.id.book_list_assignment_data_message_container;
      LinearLayout bookListAssignmentDataMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookListAssignmentDataMessageContainer == null) {
        break missingId;
      }

      id = R.id.book_list_assignment_data_tasks_remaining;
      TextView bookListAssignmentDataTasksRemaining = ViewBindings.findChildViewById(rootView, id);
      if (bookListAssignmentDataTasksRemaining == null) {
        break missingId;
      }

      id = R.id.book_list_assignment_data_tasks_remaining_container;
      LinearLayout bookListAssignmentDataTasksRemainingContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookListAssignmentDataTasksRemainingContainer == null) {
        break missingId;
      }

      id = R.id.book_list_assignment_data_teacher_icon;
      ImageView bookListAssignmentDataTeacherIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookListAssignmentDataTeacherIcon == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new BookListGridAssignmentDataBinding((ConstraintLayout) rootView,
          bookListAssignmentDataDueDate, bookListAssignmentDataDueDateContainer,
          bookListAssignmentDataInfoContainer, bookListAssignmentDataMessage,
          bookListAssignmentDataMessageContainer, bookListAssignmentDataTasksRemaining,
          bookListAssignmentDataTasksRemainingContainer, bookListAssignmentDataTeacherIcon);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
