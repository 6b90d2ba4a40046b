/*
 * Binds a lookup form with three text inputs, for first name, last name and username, each paired
 * with a clear icon and an input layout, plus a next button and a header. bind takes a view the
 * caller has already inflated. It checks the required children in sequence and throws on the first
 * absent one. The root also serves as studentGroupScrollview, so both fields refer to the same
 * NestedScrollView.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telsarex.onyourown.R;

public final class TeacherClassChartStudentLookupFragmentBinding {
  /**
   * Holds the same object as studentGroupScrollview. Both come from casting the root passed to
   * bind.
   */
  private final NestedScrollView rootView;

  public final ImageView firstNameClear;

  public final TextInputEditText firstNameEdittext;

  public final TextInputLayout firstNameInputLayout;

  public final ImageView lastNameClear;

  public final TextInputEditText lastNameEdittext;

  public final TextInputLayout lastNameInputLayout;

  public final Button nextButton;

  public final TextView screenHeader;

  public final NestedScrollView studentGroupScrollview;

  public final ImageView usernameClear;

  public final TextInputEditText usernameEdittext;

  public final TextInputLayout usernameInputLayout;

  private TeacherClassChartStudentLookupFragmentBinding(NestedScrollView rootView,
      ImageView firstNameClear, TextInputEditText firstNameEdittext,
      TextInputLayout firstNameInputLayout, ImageView lastNameClear,
      TextInputEditText lastNameEdittext, TextInputLayout lastNameInputLayout, Button nextButton,
      TextView screenHeader, NestedScrollView studentGroupScrollview, ImageView usernameClear,
      TextInputEditText usernameEdittext, TextInputLayout usernameInputLayout) {
    this.rootView = rootView;
    this.firstNameClear = firstNameClear;
    this.firstNameEdittext = firstNameEdittext;
    this.firstNameInputLayout = firstNameInputLayout;
    this.lastNameClear = lastNameClear;
    this.lastNameEdittext = lastNameEdittext;
    this.lastNameInputLayout = lastNameInputLayout;
    this.nextButton = nextButton;
    this.screenHeader = screenHeader;
    this.studentGroupScrollview = studentGroupScrollview;
    this.usernameClear = usernameClear;
    this.usernameEdittext = usernameEdittext;
    this.usernameInputLayout = usernameInputLayout;
  }

  @NonNull
  public static TeacherClassChartStudentLookupFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for every failed lookup. Any break skips construction and
    // falls through to the throw with id still set to the lookup that failed.
    missingId: {
      id = R.id.first_name_clear;
      ImageView firstNameClear = ViewBindings.findChildViewById(rootView, id);
      if (firstNameClear == null) {
        break missingId;
      }

      id = R.id.first_name_edittext;
      TextInputEditText firstNameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEdittext == null) {
        break missingId;
      }

      id = R.id.first_name_input_layout;
      TextInputLayout firstNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInputLayout == null) {
        break missingId;
      }

      id = R.id.last_name_clear;
      ImageView lastNameClear = ViewBindings.findChildViewById(rootView, id);
      if (lastNameClear == null) {
        break missingId;
      }

      id = R.id.last_name_edittext;
      TextInputEditText lastNameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEdittext == null) {
        break missingId;
      }

      id = R.id.last_name_input_layout;
      TextInputLayout lastNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInputLayout == null) {
        break missingId;
      }

      // If a view with this ID has a class that is not a Button, this line throws
      // ClassCastException instead of breaking out to the missing-view message.
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.screen_header;
      TextView screenHeader = ViewBindings.findChildViewById(rootView, id);
      if (screenHeader == null) {
        break missingId;
      }

      // The scroll view is the root view itself.
      NestedScrollView studentGroupScrollview = (NestedScrollView) rootView;

      // The root cast just above runs before the username lookups and leaves id unchanged. A root
      // that is not a NestedScrollView therefore throws ClassCastException even when every child
      // exists.
      id = R.id.username_clear;
      ImageView usernameClear = ViewBindings.findChildViewById(rootView, id);
      if (usernameClear == null) {
        break missingId;
      }

      id = R.id.username_edittext;
      TextInputEditText usernameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (usernameEdittext == null) {
        break missingId;
      }

      id = R.id.username_input_layout;
      TextInputLayout usernameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameInputLayout == null) {
        break missingId;
      }

      // All eleven looked-up children have been found by this point. The root is cast a second
      // time, which yields the same object as studentGroupScrollview.
      return new TeacherClassChartStudentLookupFragmentBinding((NestedScrollView) rootView,
          firstNameClear, firstNameEdittext, firstNameInputLayout, lastNameClear, lastNameEdittext,
          lastNameInputLayout, nextButton, screenHeader, studentGroupScrollview, usernameClear,
          usernameEdittext, usernameInputLayout);
    }
    // Example: if only usernameInputLayout is absent, every earlier lookup passes, id ends as
    // R.id.username_input_layout, and the exception message ends with id/username_input_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
