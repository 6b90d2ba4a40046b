/*
 * Gives typed access to the five views of the parent login dialog so callers avoid repeated
 * lookups. The only way to create it is bind, which searches the given root for each view by id
 * and throws if any is absent. It offers no inflate method, so the caller inflates the layout
 * itself and passes the root, which must be a LinearLayout.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telsarex.onyourown.R;

/**
 * Typed references to the parent login dialog's views (layout parent_login_dialog).
 */
public final class ParentLoginDialogBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText parentLoginEmail;

  @NonNull
  public final TextInputLayout parentLoginEmailContainer;

  @NonNull
  public final TextView parentLoginError;

  @NonNull
  public final TextInputEditText parentLoginPassword;

  @NonNull
  public final TextInputLayout parentLoginPasswordContainer;

  private ParentLoginDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText parentLoginEmail, @NonNull TextInputLayout parentLoginEmailContainer,
      @NonNull TextView parentLoginError, @NonNull TextInputEditText parentLoginPassword,
      @NonNull TextInputLayout parentLoginPasswordContainer) {
    this.rootView = rootView;
    this.parentLoginEmail = parentLoginEmail;
    this.parentLoginEmailContainer = parentLoginEmailContainer;
    this.parentLoginError = parentLoginError;
    this.parentLoginPassword = parentLoginPassword;
    this.parentLoginPasswordContainer = parentLoginPasswordContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentLoginDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that fails breaks out of this block with id still naming the missing view, so
    // the error below reports that view.
    missingId: {
      id = R.id.parent_login_email;
      // View.findViewById checks the root itself as well as its descendants.
      TextInputEditText parentLoginEmail = rootView.findViewById(id);
      if (parentLoginEmail == null) {
        break missingId;
      }

      id = R.id.parent_login_email_container;
      TextInputLayout parentLoginEmailContainer = rootView.findViewById(id);
      if (parentLoginEmailContainer == null) {
        break missingId;
      }

      id = R.id.parent_login_error;
      TextView parentLoginError = rootView.findViewById(id);
      if (parentLoginError == null) {
        break missingId;
      }

      id = R.id.parent_login_password;
      TextInputEditText parentLoginPassword = rootView.findViewById(id);
      if (parentLoginPassword == null) {
        break missingId;
      }

      id = R.id.parent_login_password_container;
      TextInputLayout parentLoginPasswordContainer = rootView.findViewById(id);
      if (parentLoginPasswordContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all five
      // views were found.
      return new ParentLoginDialogBinding((LinearLayout) rootView, parentLoginEmail,
          parentLoginEmailContainer, parentLoginError, parentLoginPassword, parentLoginPasswordContainer);
    }
    // getResourceName returns the full name, e.g. "com.telsarex.onyourown:id/parent_login_error".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
