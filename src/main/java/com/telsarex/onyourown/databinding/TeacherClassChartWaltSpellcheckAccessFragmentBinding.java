/*
 * Binds a spellcheck-access Switch and its label TextView under a ConstraintLayout root and
 * exposes both as public final fields. The static bind method looks up the switch id first, then
 * the label id, and breaks out on the first null. The id variable then still names the missing
 * view, which goes into the NullPointerException message. When both views are found, bind casts
 * the root and calls the private constructor.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class TeacherClassChartWaltSpellcheckAccessFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Switch waltSpellcheckAccessSwitch;

  @NonNull
  public final TextView waltSpellcheckAccessSwitchLabel;

  private TeacherClassChartWaltSpellcheckAccessFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch waltSpellcheckAccessSwitch,
      @NonNull TextView waltSpellcheckAccessSwitchLabel) {
    this.rootView = rootView;
    this.waltSpellcheckAccessSwitch = waltSpellcheckAccessSwitch;
    this.waltSpellcheckAccessSwitchLabel = waltSpellcheckAccessSwitchLabel;
  }

  @NonNull
  public static TeacherClassChartWaltSpellcheckAccessFragmentBinding bind(
      @NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.walt_spellcheck_access_switch;
      Switch waltSpellcheckAccessSwitch = ViewBindings.findChildViewById(rootView, id);
      if (waltSpellcheckAccessSwitch == null) {
        break missingId;
      }

      id = R.id.walt_spellcheck_access_switch_label;
      TextView waltSpellcheckAccessSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (waltSpellcheckAccessSwitchLabel == null) {
        break missingId;
      }

      // Casting here means a root that is not a ConstraintLayout fails with ClassCastException
      // after both lookups have succeeded.
      return new TeacherClassChartWaltSpellcheckAccessFragmentBinding((ConstraintLayout) rootView,
          waltSpellcheckAccessSwitch, waltSpellcheckAccessSwitchLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
