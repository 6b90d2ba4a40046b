/*
 * Holds the action Button and the activities LinearLayout of the
 * activity_done_fragment_2_bottom_container layout, whose root is a ConstraintLayout. Inflate
 * inflates the layout and hands it to bind. Bind can also be called on a view the caller already
 * has. It finds the button, then the container, and builds the holder only if both exist.
 * Otherwise it throws with the name of the first absent ID.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class ActivityDoneFragment2BottomContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button activityDone2ActionButton;

  @NonNull
  public final LinearLayout activityDone2ActivitiesContainer;

  private ActivityDoneFragment2BottomContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button activityDone2ActionButton,
      @NonNull LinearLayout activityDone2ActivitiesContainer) {
    this.rootView = rootView;
    this.activityDone2ActionButton = activityDone2ActionButton;
    this.activityDone2ActivitiesContainer = activityDone2ActivitiesContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoneFragment2BottomContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoneFragment2BottomContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root afterwards, so a true attachToParent needs a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.activity_done_fragment_2_bottom_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoneFragment2BottomContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Assigning id before each lookup lets a break report the exact ID that failed. The button is
    // checked first, so if both views are absent the button's ID is the one named.
    missingId: {
      id = R.id.activity_done_2_action_button;
      Button activityDone2ActionButton = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2ActionButton == null) {
        break missingId;
      }

      id = R.id.activity_done_2_activities_container;
      LinearLayout activityDone2ActivitiesContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2ActivitiesContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new ActivityDoneFragment2BottomContainerBinding((ConstraintLayout) rootView,
          activityDone2ActionButton, activityDone2ActivitiesContainer);
    }
    // Converts the failing numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
