/*
 * Wraps a change-password dialog view whose root is a ScrollView, exposing the icon list, the
 * password text field and its input layout. bind finds the three children in order, and the first
 * one missing ends the labeled block and throws a NullPointerException naming it. Otherwise the
 * constructor stores the views as they are.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telsarex.onyourown.R;

public final class TeacherClassChartChangePasswordDialogBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView passwordIconsList;

  @NonNull
  public final TextInputEditText pwEdittext;

  @NonNull
  public final TextInputLayout textPasswordContainer;

  private TeacherClassChartChangePasswordDialogBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView passwordIconsList, @NonNull TextInputEditText pwEdittext,
      @NonNull TextInputLayout textPasswordContainer) {
    this.rootView = rootView;
    this.passwordIconsList = passwordIconsList;
    this.pwEdittext = pwEdittext;
    this.textPasswordContainer = textPasswordContainer;
  }

  @NonNull
  public static TeacherClassChartChangePasswordDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.password_icons_list;
      RecyclerView passwordIconsList = ViewBindings.findChildViewById(rootView, id);
      if (passwordIconsList == null) {
        break missingId;
      }

      id = R.id.pw_edittext;
      TextInputEditText pwEdittext = ViewBindings.findChildViewById(rootView, id);
      if (pwEdittext == null) {
        break missingId;
      }

      id = R.id.text_password_container;
      TextInputLayout textPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (textPasswordContainer == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a missing child is reported
      // before a non-ScrollView root would raise a ClassCastException.
      return new TeacherClassChartChangePasswordDialogBinding((ScrollView) rootView,
          passwordIconsList, pwEdittext, textPasswordContainer);
    }
    // Builds the message from the resource name of the last ID tried; for example, a missing
    // text_password_container is reported by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
