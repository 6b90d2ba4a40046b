/*
 * Gives typed access to a student creation form rooted at a NestedScrollView. The form has first
 * name, last name and username fields, each with an input layout and a clear image. It also has a
 * password area with a header, a button and a two-icon overview, a classroom spinner with its
 * header and container, a screen header and a create button. bind resolves twenty-two child views
 * by ID in field order, reuses the root as studentGroupScrollview, and passes everything to the
 * private constructor. Any missing child ends the lookup and throws a NullPointerException naming
 * that ID.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telsarex.onyourown.R;

public final class TeacherClassChartStudentCreationFragmentBinding {
  /**
   * Same object as studentGroupScrollview, because bind passes the root for both parameters.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button createButton;

  /**
   * Each text field comes as a trio of clear image, edit text and input layout, and bind requires
   * all three for the first name, last name and username alike.
   */
  @NonNull
  public final ImageView firstNameClear;

  @NonNull
  public final TextInputEditText firstNameEdittext;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final ImageView lastNameClear;

  @NonNull
  public final TextInputEditText lastNameEdittext;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  /**
   * The overview password views reuse the IDs of the change-password fragment binding, so the same
   * R.id constants resolve here against a different layout.
   */
  @NonNull
  public final LinearLayout overviewPasswordContainer;

  @NonNull
  public final ImageView overviewPasswordIcon1;

  @NonNull
  public final ImageView overviewPasswordIcon2;

  @NonNull
  public final TextView overviewPasswordNone;

  @NonNull
  public final TextView overviewPasswordText;

  @NonNull
  public final ImageView passwordButton;

  @NonNull
  public final RelativeLayout passwordContainer;

  @NonNull
  public final TextView passwordHeader;

  @NonNull
  public final TextView screenHeader;

  @NonNull
  public final ConstraintLayout studentCreationClassroomContainer;

  @NonNull
  public final TextView studentCreationClassroomHeader;

  /**
   * The binding only stores this Spinner and sets no adapter or selection on it.
   */
  @NonNull
  public final Spinner studentCreationClassroomList;

  /**
   * Not a child view: bind casts the root into this field.
   */
  @NonNull
  public final NestedScrollView studentGroupScrollview;

  @NonNull
  public final ImageView usernameClear;

  @NonNull
  public final TextInputEditText usernameEdittext;

  @NonNull
  public final TextInputLayout usernameInputLayout;

  /**
   * Private, so bind is the only way to build one; it stores each argument without checks and
   * relies on bind to have rejected nulls.
   */
  private TeacherClassChartStudentCreationFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull Button createButton, @NonNull ImageView firstNameClear,
      @NonNull TextInputEditText firstNameEdittext,
      @NonNull TextInputLayout firstNameInputLayout, @NonNull ImageView lastNameClear,
      @NonNull TextInputEditText lastNameEdittext, @NonNull TextInputLayout lastNameInputLayout,
      @NonNull LinearLayout overviewPasswordContainer,
      @NonNull ImageView overviewPasswordIcon1, @NonNull ImageView overviewPasswordIcon2,
      @NonNull TextView overviewPasswordNone, @NonNull TextView overviewPasswordText,
      @NonNull ImageView passwordButton, @NonNull RelativeLayout passwordContainer,
      @NonNull TextView passwordHeader, @NonNull TextView screenHeader,
      @NonNull ConstraintLayout studentCreationClassroomContainer,
      @NonNull TextView studentCreationClassroomHeader,
      @NonNull Spinner studentCreationClassroomList,
      @NonNull NestedScrollView studentGroupScrollview, @NonNull ImageView usernameClear,
      @NonNull TextInputEditText usernameEdittext, @NonNull TextInputLayout usernameInputLayout) {
    this.rootView = rootView;
    this.createButton = createButton;
    this.firstNameClear = firstNameClear;
    this.firstNameEdittext = firstNameEdittext;
    this.firstNameInputLayout = firstNameInputLayout;
    this.lastNameClear = lastNameClear;
    this.lastNameEdittext = lastNameEdittext;
    this.lastNameInputLayout = lastNameInputLayout;
    this.overviewPasswordContainer = overviewPasswordContainer;
    this.overviewPasswordIcon1 = overviewPasswordIcon1;
    this.overviewPasswordIcon2 = overviewPasswordIcon2;
    this.overviewPasswordNone = overviewPasswordNone;
    this.overviewPasswordText = overviewPasswordText;
    this.passwordButton = passwordButton;
    this.passwordContainer = passwordContainer;
    this.passwordHeader = passwordHeader;
    this.screenHeader = screenHeader;
    this.studentCreationClassroomContainer = studentCreationClassroomContainer;
    this.studentCreationClassroomHeader = studentCreationClassroomHeader;
    this.studentCreationClassroomList = studentCreationClassroomList;
    this.studentGroupScrollview = studentGroupScrollview;
    this.usernameClear = usernameClear;
    this.usernameEdittext = usernameEdittext;
    this.usernameInputLayout = usernameInputLayout;
  }

  @NonNull
  public static TeacherClassChartStudentCreationFragmentBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so the code after the labeled block knows which ID failed.
    int id;
    missingId: {
      // The order here decides which ID is reported; if create_button and username_edittext are
      // both missing, only create_button is named.
      id = R.id.create_button;
      Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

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

      id = R.id.overview_password_container;
      LinearLayout overviewPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (overviewPasswordContainer == null) {
        break missingId;
      }

      id = R.id.overview_password_icon1;
      ImageView overviewPasswordIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (overviewPasswordIcon1 == null) {
        break missingId;
      }

      id = R.id.overview_password_icon2;
      ImageView overviewPasswordIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (overviewPasswordIcon2 == null) {
        break missingId;
      }

      id = R.id.overview_password_none;
      TextView overviewPasswordNone = ViewBindings.findChildViewById(rootView, id);
      if (overviewPasswordNone == null) {
        break missingId;
      }

      id = R.id.overview_password_text;
      TextView overviewPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (overviewPasswordText == null) {
        break missingId;
      }

      id = R.id.password_button;
      ImageView passwordButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordButton == null) {
        break missingId;
      }

      id = R.id.password_container;
      RelativeLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.password_header;
      TextView passwordHeader = ViewBindings.findChildViewById(rootView, id);
      if (passwordHeader == null) {
        break missingId;
      }

      id = R.id.screen_header;
      TextView screenHeader = ViewBindings.findChildViewById(rootView, id);
      if (screenHeader == null) {
        break missingId;
      }

      // The generic lookup takes its view type from the variable it is assigned to, so a view of
      // another class under this ID raises a ClassCastException rather than the missing-ID error.
      id = R.id.student_creation_classroom_container;
      ConstraintLayout studentCreationClassroomContainer = ViewBindings.findChildViewById(rootView, id);
      if (studentCreationClassroomContainer == null) {
        break missingId;
      }

      id = R.id.student_creation_classroom_header;
      TextView studentCreationClassroomHeader = ViewBindings.findChildViewById(rootView, id);
      if (studentCreationClassroomHeader == null) {
        break missingId;
      }

      id = R.id.student_creation_classroom_list;
      Spinner studentCreationClassroomList = ViewBindings.findChildViewById(rootView, id);
      if (studentCreationClassroomList == null) {
        break missingId;
      }

      // There is no lookup or null check here because the root itself is the scroll view. This
      // cast throws a ClassCastException before the three username lookups run if the root is
      // another type.
      NestedScrollView studentGroupScrollview = (NestedScrollView) rootView;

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

      // Reached only when all twenty-two lookups found a view; the root goes in twice, as rootView
      // and as studentGroupScrollview.
      return new TeacherClassChartStudentCreationFragmentBinding((NestedScrollView) rootView,
          createButton, firstNameClear, firstNameEdittext, firstNameInputLayout, lastNameClear,
          lastNameEdittext, lastNameInputLayout, overviewPasswordContainer, overviewPasswordIcon1,
          overviewPasswordIcon2, overviewPasswordNone, overviewPasswordText, passwordButton,
          passwordContainer, passwordHeader, screenHeader, studentCreationClassroomContainer,
          studentCreationClassroomHeader, studentCreationClassroomList, studentGroupScrollview,
          usernameClear, usernameEdittext, usernameInputLayout);
    }
    // Converts the ID held at the break into its resource name for the message; for example, it
    // names first_name_clear when the create button was found but that clear image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
