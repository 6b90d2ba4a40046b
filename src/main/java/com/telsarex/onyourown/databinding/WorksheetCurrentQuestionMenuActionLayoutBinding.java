/*
 * Binds a layout whose root is itself a ResizingTextView, so no child lookup is needed. bind casts
 * the given view once and stores it as both the root and the question-text field, which therefore
 * refer to the same object. The inflate methods build that view and pass it to bind.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsarex.lazlibrary.ui.ResizingTextView;
import com.telsarex.onyourown.R;

public final class WorksheetCurrentQuestionMenuActionLayoutBinding implements ViewBinding {
  @NonNull
  private final ResizingTextView rootView;

  @NonNull
  public final ResizingTextView currentWorksheetQuestionText;

  private WorksheetCurrentQuestionMenuActionLayoutBinding(@NonNull ResizingTextView rootView,
      @NonNull ResizingTextView currentWorksheetQuestionText) {
    this.rootView = rootView;
    this.currentWorksheetQuestionText = currentWorksheetQuestionText;
  }

  @Override
  @NonNull
  public ResizingTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorksheetCurrentQuestionMenuActionLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorksheetCurrentQuestionMenuActionLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred to addView below so the inflated text view, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.worksheet_current_question_menu_action_layout, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorksheetCurrentQuestionMenuActionLayoutBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at runtime, so a null argument is rejected here with
    // an NPE whose message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id check happens; a root of any other class fails at this cast with ClassCastException.
    ResizingTextView currentWorksheetQuestionText = (ResizingTextView) rootView;

    return new WorksheetCurrentQuestionMenuActionLayoutBinding((ResizingTextView) rootView,
        currentWorksheetQuestionText);
  }
}
