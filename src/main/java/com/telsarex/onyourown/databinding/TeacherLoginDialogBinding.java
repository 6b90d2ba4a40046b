/*
 * Gives typed access to a teacher login dialog layout rooted in a FrameLayout. The layout holds
 * username and password inputs with their TextInputLayouts, submit, cancel and two
 * forgot-credential buttons, a progress bar, and an error group with icon and text. bind walks
 * twelve child ids in a fixed order, each followed by a null check that leaves the labeled block
 * early. The shared id variable then names the first absent view and becomes a resource name in a
 * NullPointerException. When every lookup succeeds, the root is cast to FrameLayout and all views
 * go to the private constructor, which only stores them.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telsarex.onyourown.R;

public final class TeacherLoginDialogBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button forgotPasswordButton;

  @NonNull
  public final Button forgotUsernameButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button submitButton;

  /**
   * Typed as ConstraintLayout, so a view of another type at teacher_login_error makes the
   * assignment in bind throw ClassCastException rather than return null.
   */
  @NonNull
  public final ConstraintLayout teacherLoginError;

  @NonNull
  public final ImageView teacherLoginErrorIcon;

  @NonNull
  public final TextView teacherLoginErrorText;

  /**
   * The editable password field; its TextInputLayout is a separate field,
   * teacherPasswordContainer, found by its own id, and neither is reached through the other.
   */
  @NonNull
  public final TextInputEditText teacherPassword;

  @NonNull
  public final TextInputLayout teacherPasswordContainer;

  @NonNull
  public final TextInputEditText teacherUsername;

  @NonNull
  public final TextInputLayout teacherUsernameContainer;

  /**
   * Private, so every instance passes through bind's checks; it stores each argument unchanged.
   */
  private TeacherLoginDialogBinding(@NonNull FrameLayout rootView, @NonNull Button cancelButton,
      @NonNull Button forgotPasswordButton, @NonNull Button forgotUsernameButton,
      @NonNull ProgressBar progressBar, @NonNull Button submitButton,
      @NonNull ConstraintLayout teacherLoginError, @NonNull ImageView teacherLoginErrorIcon,
      @NonNull TextView teacherLoginErrorText, @NonNull TextInputEditText teacherPassword,
      @NonNull TextInputLayout teacherPasswordContainer,
      @NonNull TextInputEditText teacherUsername,
      @NonNull TextInputLayout teacherUsernameContainer) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.forgotPasswordButton = forgotPasswordButton;
    this.forgotUsernameButton = forgotUsernameButton;
    this.progressBar = progressBar;
    this.submitButton = submitButton;
    this.teacherLoginError = teacherLoginError;
    this.teacherLoginErrorIcon = teacherLoginErrorIcon;
    this.teacherLoginErrorText = teacherLoginErrorText;
    this.teacherPassword = teacherPassword;
    this.teacherPasswordContainer = teacherPasswordContainer;
    this.teacherUsername = teacherUsername;
    this.teacherUsernameContainer = teacherUsernameContainer;
  }

  @NonNull
  public static TeacherLoginDialogBinding bind(@NonNull View rootView) {
    // Shared by all twelve lookups; after a break it holds the failing id, which becomes the error
    // message.
    int id;
    // Lookup order sets which view is reported: if both submit_button and teacher_username are
    // absent, the error names submit_button because it is checked first.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.forgot_password_button;
      Button forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.forgot_username_button;
      Button forgotUsernameButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotUsernameButton == null) {
        break missingId;
      }

      // The lookup stops at the first null; the views found so far are discarded, since the
      // constructor is never reached.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.teacher_login_error;
      ConstraintLayout teacherLoginError = ViewBindings.findChildViewById(rootView, id);
      if (teacherLoginError == null) {
        break missingId;
      }

      id = R.id.teacher_login_error_icon;
      ImageView teacherLoginErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (teacherLoginErrorIcon == null) {
        break missingId;
      }

      id = R.id.teacher_login_error_text;
      TextView teacherLoginErrorText = ViewBindings.findChildViewById(rootView, id);
      if (teacherLoginErrorText == null) {
        break missingId;
      }

      id = R.id.teacher_password;
      TextInputEditText teacherPassword = ViewBindings.findChildViewById(rootView, id);
      if (teacherPassword == null) {
        break missingId;
      }

      id = R.id.teacher_password_container;
      TextInputLayout teacherPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (teacherPasswordContainer == null) {
        break missingId;
      }

      id = R.id.teacher_username;
      TextInputEditText teacherUsername = ViewBindings.findChildViewById(rootView, id);
      if (teacherUsername == null) {
        break missingId;
      }

      id = R.id.teacher_username_container;
      TextInputLayout teacherUsernameContainer = ViewBindings.findChildViewById(rootView, id);
      if (teacherUsernameContainer == null) {
        break missingId;
      }

      // Reached only when all twelve views were found; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new TeacherLoginDialogBinding((FrameLayout) rootView, cancelButton,
          forgotPasswordButton, forgotUsernameButton, progressBar, submitButton, teacherLoginError,
          teacherLoginErrorIcon, teacherLoginErrorText, teacherPassword, teacherPasswordContainer,
          teacherUsername, teacherUsernameContainer);
    }
    // For example, with every view present except teacher_password_container, id holds that
    // constant, and the message ends with a resource name of the form
    // package:id/teacher_password_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
