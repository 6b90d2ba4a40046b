/*
 * Holds typed references to the views of the text password dialog layout: a FrameLayout root, a
 * title, a progress bar, cancel and go controls, and a text input field inside its container. Both
 * inflate overloads end in bind, which finds each of the seven required child views by id and
 * passes them to the private constructor, which sets every final field once. A layout that lacks
 * any of them makes bind throw instead of returning a holder.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telsarex.lazlibrary.ui.AppCompatImageViewPressable;
import com.telsarex.lazlibrary.ui.TextViewPressable;
import com.telsarex.onyourown.R;

public final class LoginClassChartPasswordDialogTextBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextViewPressable cancel;

  @NonNull
  public final AppCompatImageViewPressable go;

  @NonNull
  public final LinearLayout innerdialog;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView pwdtitle;

  @NonNull
  public final TextInputEditText studentPasswordText;

  @NonNull
  public final TextInputLayout studentPasswordTextContainer;

  /**
   * Returns the same object as getRootView, typed as View for code that only needs the generic
   * type.
   */
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  private LoginClassChartPasswordDialogTextBinding(@NonNull FrameLayout theRootView,
      @NonNull TextViewPressable cancel, @NonNull AppCompatImageViewPressable go,
      @NonNull LinearLayout innerdialog, @NonNull ProgressBar progressBar,
      @NonNull TextView pwdtitle, @NonNull TextInputEditText studentPasswordText,
      @NonNull TextInputLayout studentPasswordTextContainer) {
    this.rootView = theRootView;
    this.cancel = cancel;
    this.go = go;
    this.innerdialog = innerdialog;
    this.progressBar = progressBar;
    this.pwdtitle = pwdtitle;
    this.studentPasswordText = studentPasswordText;
    this.studentPasswordTextContainer = studentPasswordTextContainer;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static LoginClassChartPasswordDialogTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginClassChartPasswordDialogTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters, because attach is always false here. The
    // explicit addView then attaches when asked, and it needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.login_class_chart_password_dialog_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginClassChartPasswordDialogTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is assigned before its lookup, so a failed check leaves exactly that id behind. With
    // pwdtitle and student_password_text both missing, the exception names pwdtitle, because it is
    // checked first.
    missingId: {
      id = R.id.cancel;
      TextViewPressable cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.go;
      AppCompatImageViewPressable go = ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.innerdialog;
      LinearLayout innerdialog = ViewBindings.findChildViewById(rootView, id);
      if (innerdialog == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pwdtitle;
      TextView pwdtitle = ViewBindings.findChildViewById(rootView, id);
      if (pwdtitle == null) {
        break missingId;
      }

      // The input field and its container are looked up separately, so both must carry their own
      // ids in the layout.
      id = R.id.student_password_text;
      TextInputEditText studentPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (studentPasswordText == null) {
        break missingId;
      }

      id = R.id.student_password_text_container;
      TextInputLayout studentPasswordTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (studentPasswordTextContainer == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed. The root must be a FrameLayout, or the cast
      // throws ClassCastException.
      return new LoginClassChartPasswordDialogTextBinding((FrameLayout) rootView, cancel, go,
          innerdialog, progressBar, pwdtitle, studentPasswordText, studentPasswordTextContainer);
    }
    // Resolves the id left by the failed lookup to its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
