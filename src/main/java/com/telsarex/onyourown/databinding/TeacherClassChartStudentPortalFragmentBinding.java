/*
 * Binds a screen whose LinearLayout root holds one required RadioGroup. bind looks it up and
 * throws NullPointerException with its resource name when it is absent; otherwise it casts the
 * root and returns both.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class TeacherClassChartStudentPortalFragmentBinding {
  private final LinearLayout rootView;

  public final RadioGroup studentInterfaceRadioGroup;

  private TeacherClassChartStudentPortalFragmentBinding(LinearLayout rootView,
      RadioGroup studentInterfaceRadioGroup) {
    this.rootView = rootView;
    this.studentInterfaceRadioGroup = studentInterfaceRadioGroup;
  }

  @NonNull
  public static TeacherClassChartStudentPortalFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.student_interface_radio_group;
      RadioGroup studentInterfaceRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (studentInterfaceRadioGroup == null) {
        break missingId;
      }

      // A root that is not a LinearLayout passes the lookup but fails here with
      // ClassCastException.
      return new TeacherClassChartStudentPortalFragmentBinding((LinearLayout) rootView,
          studentInterfaceRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
