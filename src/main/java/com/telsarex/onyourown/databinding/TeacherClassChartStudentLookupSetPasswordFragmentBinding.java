/*
 * Binds a password-setting screen with a text field inside a TextInputLayout, a RecyclerView of
 * password icons, an overview card and a continue button. bind finds the five required children in
 * order and throws NullPointerException naming the first one absent. Otherwise it returns a
 * binding whose fields are all non-null.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telsarex.onyourown.R;

public final class TeacherClassChartStudentLookupSetPasswordFragmentBinding {
  private final NestedScrollView rootView;

  public final Button continueButton;

  public final CardView overviewCard;

  public final RecyclerView passwordIconsList;

  public final TextInputEditText pwEdittext;

  public final TextInputLayout textPasswordContainer;

  private TeacherClassChartStudentLookupSetPasswordFragmentBinding(NestedScrollView rootView,
      Button continueButton, CardView overviewCard, RecyclerView passwordIconsList,
      TextInputEditText pwEdittext, TextInputLayout textPasswordContainer) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.overviewCard = overviewCard;
    this.passwordIconsList = passwordIconsList;
    this.pwEdittext = pwEdittext;
    this.textPasswordContainer = textPasswordContainer;
  }

  @NonNull
  public static TeacherClassChartStudentLookupSetPasswordFragmentBinding bind(
      @NonNull View rootView) {
    int id;
    // id is reassigned before each search, so the break carries out which of the five lookups
    // failed. For example, a layout lacking only text_password_container fails on the last step,
    // and the message ends with id/text_password_container.
    missingId: {
      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.overview_card;
      CardView overviewCard = ViewBindings.findChildViewById(rootView, id);
      if (overviewCard == null) {
        break missingId;
      }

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

      // The root is cast to NestedScrollView only here, after every child is found, so a different
      // root type throws ClassCastException instead of the missing-view error.
      return new TeacherClassChartStudentLookupSetPasswordFragmentBinding((NestedScrollView) rootView,
          continueButton, overviewCard, passwordIconsList, pwEdittext, textPasswordContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
