/*
 * Binds an inflated layout to typed fields. bind looks up the switch and its label by ID under the
 * given root view. It returns a holder with the root and both views, or throws an exception naming
 * the first ID it could not find.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class TeacherClassChartFazLibraryAccessFragmentBinding {
  private final ConstraintLayout rootView;

  public final SwitchCompat fazLibraryAccessSwitch;

  public final TextView fazLibraryAccessSwitchLabel;

  private TeacherClassChartFazLibraryAccessFragmentBinding(ConstraintLayout rootView,
      SwitchCompat fazLibraryAccessSwitch,
      TextView fazLibraryAccessSwitchLabel) {
    this.rootView = rootView;
    this.fazLibraryAccessSwitch = fazLibraryAccessSwitch;
    this.fazLibraryAccessSwitchLabel = fazLibraryAccessSwitchLabel;
  }

  public static TeacherClassChartFazLibraryAccessFragmentBinding bind(View rootView) {
    int id;
    // This labeled block sends each failed lookup to one shared error path, with id set to the ID
    // that failed.
    missingId: {
      id = R.id.faz_library_access_switch;
      SwitchCompat fazLibraryAccessSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fazLibraryAccessSwitch == null) {
        break missingId;
      }

      id = R.id.faz_library_access_switch_label;
      TextView fazLibraryAccessSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (fazLibraryAccessSwitchLabel == null) {
        break missingId;
      }

      // The cast expects rootView itself to be a ConstraintLayout; any other root type throws
      // ClassCastException here, not the missing-view error.
      return new TeacherClassChartFazLibraryAccessFragmentBinding((ConstraintLayout) rootView,
          fazLibraryAccessSwitch, fazLibraryAccessSwitchLabel);
    }
    // getResourceName turns the numeric ID into its full name, such as
    // package:id/faz_library_access_switch, so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
