/*
 * Gives typed access to the views of a change-password screen rooted at a ScrollView. The views
 * are an overview card with a password summary (two icons, a text label and a none label), the
 * icon list, the password input and an update button. bind resolves all ten children by ID in
 * declaration order and hands them to the private constructor. A missing child stops the lookup at
 * once and is reported by name through a NullPointerException. The binding keeps no state beyond
 * these final references.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telsarex.onyourown.R;

public final class TeacherClassChartChangePasswordFragmentBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardView overviewCard;

  @NonNull
  public final LinearLayout overviewPasswordContainer;

  /**
   * Both overview icon views are required by bind, so a layout that drops either one fails at bind
   * time rather than later when the icons are used.
   */
  @NonNull
  public final ImageView overviewPasswordIcon1;

  @NonNull
  public final ImageView overviewPasswordIcon2;

  /**
   * Required like every other child; bind treats none of these views as optional.
   */
  @NonNull
  public final TextView overviewPasswordNone;

  @NonNull
  public final TextView overviewPasswordText;

  /**
   * Uses the same password_icons_list ID as the dialog binding, so one R.id constant resolves in
   * both layouts.
   */
  @NonNull
  public final RecyclerView passwordIconsList;

  @NonNull
  public final TextInputEditText pwEdittext;

  @NonNull
  public final TextInputLayout textPasswordContainer;

  @NonNull
  public final Button updatePasswordButton;

  private TeacherClassChartChangePasswordFragmentBinding(@NonNull ScrollView rootView,
      @NonNull CardView overviewCard, @NonNull LinearLayout overviewPasswordContainer,
      @NonNull ImageView overviewPasswordIcon1, @NonNull ImageView overviewPasswordIcon2,
      @NonNull TextView overviewPasswordNone, @NonNull TextView overviewPasswordText,
      @NonNull RecyclerView passwordIconsList, @NonNull TextInputEditText pwEdittext,
      @NonNull TextInputLayout textPasswordContainer, @NonNull Button updatePasswordButton) {
    this.rootView = rootView;
    this.overviewCard = overviewCard;
    this.overviewPasswordContainer = overviewPasswordContainer;
    this.overviewPasswordIcon1 = overviewPasswordIcon1;
    this.overviewPasswordIcon2 = overviewPasswordIcon2;
    this.overviewPasswordNone = overviewPasswordNone;
    this.overviewPasswordText = overviewPasswordText;
    this.passwordIconsList = passwordIconsList;
    this.pwEdittext = pwEdittext;
    this.textPasswordContainer = textPasswordContainer;
    this.updatePasswordButton = updatePasswordButton;
  }

  @NonNull
  public static TeacherClassChartChangePasswordFragmentBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that the failure path after it can still read
    // the last ID tried.
    int id;
    missingId: {
      // Lookups run in this order, so with two children missing only the first one checked is
      // named in the exception; for example, overview_card would be reported before
      // update_password_button.
      id = R.id.overview_card;
      CardView overviewCard = ViewBindings.findChildViewById(rootView, id);
      if (overviewCard == null) {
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

      id = R.id.update_password_button;
      Button updatePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (updatePasswordButton == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast is the last check and throws
      // ClassCastException if the layout root is not a ScrollView.
      return new TeacherClassChartChangePasswordFragmentBinding((ScrollView) rootView, overviewCard,
          overviewPasswordContainer, overviewPasswordIcon1, overviewPasswordIcon2,
          overviewPasswordNone, overviewPasswordText, passwordIconsList, pwEdittext,
          textPasswordContainer, updatePasswordButton);
    }
    // The resource name of the failing ID, not its raw integer, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
