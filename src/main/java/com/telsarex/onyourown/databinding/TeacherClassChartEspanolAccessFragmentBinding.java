/*
 * Binds an access toggle screen rooted at a ConstraintLayout to its Switch and a separate label
 * TextView. bind looks up the switch first, then the label, and throws a NullPointerException
 * naming the first ID it cannot find. With both views present, it casts the root and returns a
 * binding holding the two views.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class TeacherClassChartEspanolAccessFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Switch espanolAccessSwitch;

  @NonNull
  public final TextView espanolAccessSwitchLabel;

  private TeacherClassChartEspanolAccessFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch espanolAccessSwitch, @NonNull TextView espanolAccessSwitchLabel) {
    this.rootView = rootView;
    this.espanolAccessSwitch = espanolAccessSwitch;
    this.espanolAccessSwitchLabel = espanolAccessSwitchLabel;
  }

  @NonNull
  public static TeacherClassChartEspanolAccessFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both views are missing, only espanol_access_switch is reported, because the search
      // stops at the first failure.
      id = R.id.espanol_access_switch;
      Switch espanolAccessSwitch = ViewBindings.findChildViewById(rootView, id);
      if (espanolAccessSwitch == null) {
        break missingId;
      }

      id = R.id.espanol_access_switch_label;
      TextView espanolAccessSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (espanolAccessSwitchLabel == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after both lookups pass, so a wrong root type surfaces
      // as a ClassCastException here.
      return new TeacherClassChartEspanolAccessFragmentBinding((ConstraintLayout) rootView,
          espanolAccessSwitch, espanolAccessSwitchLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
