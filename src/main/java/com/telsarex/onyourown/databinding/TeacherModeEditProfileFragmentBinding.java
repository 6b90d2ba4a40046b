/*
 * Gives typed access to a teacher profile editing screen rooted in a LinearLayout. It covers name,
 * contact and address EditTexts, spinners for country, state or province, grade and occupation, a
 * circular profile picture with an edit icon, a full-name label, and save and cancel buttons. bind
 * resolves nineteen child ids one after another and leaves its labeled block at the first null, so
 * only the first absent view in that order is reported. If all are found, bind casts the root and
 * hands everything to the private constructor. The class keeps no state beyond these final
 * references.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class TeacherModeEditProfileFragmentBinding {
  /**
   * The root view as cast in bind; private, so only the child views are exposed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText city;

  @NonNull
  public final Spinner countryList;

  @NonNull
  public final ImageView editImageIcon;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText fax;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final Spinner gradeList;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final Spinner occupationList;

  @NonNull
  public final EditText phone;

  @NonNull
  public final Button saveEditButton;

  @NonNull
  public final Spinner stateProvinceList;

  @NonNull
  public final EditText street1;

  @NonNull
  public final EditText street2;

  @NonNull
  public final TextView teacherFullName;

  /**
   * A CircleImageView from the de.hdodenhof library, not a platform widget; the view at
   * teacher_profile_picture must be that class, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CircleImageView teacherProfilePicture;

  @NonNull
  public final EditText zip;

  @NonNull
  public final TextView zipLabel;

  /**
   * Private, so instances come only from bind after all nineteen lookups have passed; it stores
   * each argument as given.
   */
  private TeacherModeEditProfileFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull EditText city, @NonNull Spinner countryList,
      @NonNull ImageView editImageIcon, @NonNull EditText email, @NonNull EditText fax,
      @NonNull EditText firstName, @NonNull Spinner gradeList, @NonNull EditText lastName,
      @NonNull Spinner occupationList, @NonNull EditText phone, @NonNull Button saveEditButton,
      @NonNull Spinner stateProvinceList, @NonNull EditText street1, @NonNull EditText street2,
      @NonNull TextView teacherFullName, @NonNull CircleImageView teacherProfilePicture,
      @NonNull EditText zip, @NonNull TextView zipLabel) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.city = city;
    this.countryList = countryList;
    this.editImageIcon = editImageIcon;
    this.email = email;
    this.fax = fax;
    this.firstName = firstName;
    this.gradeList = gradeList;
    this.lastName = lastName;
    this.occupationList = occupationList;
    this.phone = phone;
    this.saveEditButton = saveEditButton;
    this.stateProvinceList = stateProvinceList;
    this.street1 = street1;
    this.street2 = street2;
    this.teacherFullName = teacherFullName;
    this.teacherProfilePicture = teacherProfilePicture;
    this.zip = zip;
    this.zipLabel = zipLabel;
  }

  @NonNull
  public static TeacherModeEditProfileFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it names the missing view.
    int id;
    // Every lookup below follows the same pattern: set id, search the children of rootView, break
    // on null. Adding a view means adding a step here and a constructor argument, in matching
    // order.
    missingId: {
      // cancel_button is also the id used by the login dialog binding. Ids are app-wide constants,
      // and the search is limited to the children of rootView, so the lookup returns the view from
      // this screen's hierarchy only.
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.country_list;
      Spinner countryList = ViewBindings.findChildViewById(rootView, id);
      if (countryList == null) {
        break missingId;
      }

      id = R.id.edit_image_icon;
      ImageView editImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (editImageIcon == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fax;
      EditText fax = ViewBindings.findChildViewById(rootView, id);
      if (fax == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.grade_list;
      Spinner gradeList = ViewBindings.findChildViewById(rootView, id);
      if (gradeList == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.occupation_list;
      Spinner occupationList = ViewBindings.findChildViewById(rootView, id);
      if (occupationList == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.save_edit_button;
      Button saveEditButton = ViewBindings.findChildViewById(rootView, id);
      if (saveEditButton == null) {
        break missingId;
      }

      id = R.id.state_province_list;
      Spinner stateProvinceList = ViewBindings.findChildViewById(rootView, id);
      if (stateProvinceList == null) {
        break missingId;
      }

      // The resource id street_1 maps to the field street1; the id keeps the underscore and the
      // field drops it.
      id = R.id.street_1;
      EditText street1 = ViewBindings.findChildViewById(rootView, id);
      if (street1 == null) {
        break missingId;
      }

      id = R.id.street_2;
      EditText street2 = ViewBindings.findChildViewById(rootView, id);
      if (street2 == null) {
        break missingId;
      }

      id = R.id.teacher_full_name;
      TextView teacherFullName = ViewBindings.findChildViewById(rootView, id);
      if (teacherFullName == null) {
        break missingId;
      }

      id = R.id.teacher_profile_picture;
      CircleImageView teacherProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (teacherProfilePicture == null) {
        break missingId;
      }

      id = R.id.zip;
      EditText zip = ViewBindings.findChildViewById(rootView, id);
      if (zip == null) {
        break missingId;
      }

      id = R.id.zip_label;
      TextView zipLabel = ViewBindings.findChildViewById(rootView, id);
      if (zipLabel == null) {
        break missingId;
      }

      // Runs only when no lookup broke out; a root other than a LinearLayout throws
      // ClassCastException here.
      return new TeacherModeEditProfileFragmentBinding((LinearLayout) rootView, cancelButton, city,
          countryList, editImageIcon, email, fax, firstName, gradeList, lastName, occupationList,
          phone, saveEditButton, stateProvinceList, street1, street2, teacherFullName,
          teacherProfilePicture, zip, zipLabel);
    }
    // For example, if every view but zip_label exists, id holds that constant, and the message
    // ends with a resource name of the form package:id/zip_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
