/*
 * Binds the mission_control_conn_fragment layout to typed fields: three button groups (messages,
 * star zone, student dashboard), each made of a ConstraintLayout container, an AppCompatImageView
 * and a TextView, under a ConstraintLayout root. Both inflate overloads inflate the layout and
 * pass its root to bind, which callers may also use directly on a view they inflated themselves.
 * bind looks up each required id in field order and constructs the binding only after all nine are
 * found, so every public field on an existing instance is non-null; otherwise it throws, naming
 * the first id that was absent.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

/**
 * All references are final and set once, so a binding stays tied to the one view tree it was built
 * from; a fresh inflation needs a fresh binding.
 */
public final class MissionControlConnFragmentBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the view it receives to ConstraintLayout, so a layout
   * whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout messagesButtonContainer;

  @NonNull
  public final AppCompatImageView messagesButtonImage;

  @NonNull
  public final TextView messagesButtonLabel;

  @NonNull
  public final ConstraintLayout starZoneButtonContainer;

  @NonNull
  public final AppCompatImageView starZoneButtonImage;

  @NonNull
  public final TextView starZoneButtonLabel;

  @NonNull
  public final ConstraintLayout studentDashboardButtonContainer;

  @NonNull
  public final AppCompatImageView studentDashboardButtonImage;

  @NonNull
  public final TextView studentDashboardButtonLabel;

  /**
   * Private so that bind is the only caller, which means each argument has already passed its null
   * check.
   */
  private MissionControlConnFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout messagesButtonContainer,
      @NonNull AppCompatImageView messagesButtonImage, @NonNull TextView messagesButtonLabel,
      @NonNull ConstraintLayout starZoneButtonContainer,
      @NonNull AppCompatImageView starZoneButtonImage, @NonNull TextView starZoneButtonLabel,
      @NonNull ConstraintLayout studentDashboardButtonContainer,
      @NonNull AppCompatImageView studentDashboardButtonImage,
      @NonNull TextView studentDashboardButtonLabel) {
    this.rootView = rootView;
    this.messagesButtonContainer = messagesButtonContainer;
    this.messagesButtonImage = messagesButtonImage;
    this.messagesButtonLabel = messagesButtonLabel;
    this.starZoneButtonContainer = starZoneButtonContainer;
    this.starZoneButtonImage = starZoneButtonImage;
    this.starZoneButtonLabel = starZoneButtonLabel;
    this.studentDashboardButtonContainer = studentDashboardButtonContainer;
    this.studentDashboardButtonImage = studentDashboardButtonImage;
    this.studentDashboardButtonLabel = studentDashboardButtonLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionControlConnFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so the root's layout_
    // attributes are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissionControlConnFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching: inflate then returns the layout's own
    // root instead of parent, which is what bind needs, while a non-null parent still supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.mission_control_conn_fragment, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissionControlConnFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // findChildViewById searches below rootView, not rootView itself; because the checks run in
    // this order, if both messages_button_image and star_zone_button_label are absent, the message
    // names messages_button_image.
    missingId: {
      id = R.id.messages_button_container;
      ConstraintLayout messagesButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (messagesButtonContainer == null) {
        break missingId;
      }

      id = R.id.messages_button_image;
      AppCompatImageView messagesButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (messagesButtonImage == null) {
        break missingId;
      }

      id = R.id.messages_button_label;
      TextView messagesButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (messagesButtonLabel == null) {
        break missingId;
      }

      id = R.id.star_zone_button_container;
      ConstraintLayout starZoneButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (starZoneButtonContainer == null) {
        break missingId;
      }

      id = R.id.star_zone_button_image;
      AppCompatImageView starZoneButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (starZoneButtonImage == null) {
        break missingId;
      }

      id = R.id.star_zone_button_label;
      TextView starZoneButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (starZoneButtonLabel == null) {
        break missingId;
      }

      id = R.id.student_dashboard_button_container;
      ConstraintLayout studentDashboardButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (studentDashboardButtonContainer == null) {
        break missingId;
      }

      id = R.id.student_dashboard_button_image;
      AppCompatImageView studentDashboardButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (studentDashboardButtonImage == null) {
        break missingId;
      }

      id = R.id.student_dashboard_button_label;
      TextView studentDashboardButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (studentDashboardButtonLabel == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view.
      return new MissionControlConnFragmentBinding((ConstraintLayout) rootView,
          messagesButtonContainer, messagesButtonImage, messagesButtonLabel,
          starZoneButtonContainer, starZoneButtonImage, starZoneButtonLabel,
          studentDashboardButtonContainer, studentDashboardButtonImage, studentDashboardButtonLabel);
    }
    // getResourceName gives the full package:type/entry form, so a missing label is reported as a
    // name ending in id/messages_button_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
