/*
 * Wraps a layout whose root is a single TextView and exposes that one view both as the root and as
 * title. inflate creates the view detached, adds it to the parent if asked, and hands it to bind,
 * which only checks for null and casts.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsarex.onyourown.R;

public final class TeacherClassChartStudentFazAssignmentDropdownItemBinding {
  private final TextView rootView;

  public final TextView title;

  private TeacherClassChartStudentFazAssignmentDropdownItemBinding(TextView rootView,
      TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherClassChartStudentFazAssignmentDropdownItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.teacher_class_chart_student_faz_assignment_dropdown_item, parent, false);
    // Inflation passes false for attach, so the call returns the layout's own root rather than the
    // parent. Adding it afterwards here needs a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherClassChartStudentFazAssignmentDropdownItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the title text view.
    TextView title = (TextView) rootView;

    return new TeacherClassChartStudentFazAssignmentDropdownItemBinding((TextView) rootView, title);
  }
}
