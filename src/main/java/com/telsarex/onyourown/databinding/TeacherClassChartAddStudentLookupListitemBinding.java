/*
 * Binds a student lookup list item view to typed view fields. bind looks up each required child by
 * resource ID in a fixed order and reuses the root itself as studentMatchContainer. On the first
 * missing child it jumps past the constructor and throws with that child's resource name. The
 * private constructor only stores the views, so bind is the only way to get an instance.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class TeacherClassChartAddStudentLookupListitemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView orgName;

  @NonNull
  public final TextView removedDate;

  @NonNull
  public final LinearLayout studentMatchContainer;

  @NonNull
  public final TextView studentName;

  @NonNull
  public final TextView studentUsername;

  @NonNull
  public final TextView teacherName;

  private TeacherClassChartAddStudentLookupListitemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView orgName, @NonNull TextView removedDate,
      @NonNull LinearLayout studentMatchContainer, @NonNull TextView studentName,
      @NonNull TextView studentUsername, @NonNull TextView teacherName) {
    this.rootView = rootView;
    this.orgName = orgName;
    this.removedDate = removedDate;
    this.studentMatchContainer = studentMatchContainer;
    this.studentName = studentName;
    this.studentUsername = studentUsername;
    this.teacherName = teacherName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherClassChartAddStudentLookupListitemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out while id still holds the ID that was not
    // found. A successful pass returns from inside the block, so the code after it runs only on
    // failure.
    missingId: {
      id = R.id.org_name;
      TextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      id = R.id.removed_date;
      TextView removedDate = ViewBindings.findChildViewById(rootView, id);
      if (removedDate == null) {
        break missingId;
      }

      // No lookup here because the root view is the container; this cast throws a
      // ClassCastException if the layout root is not a LinearLayout.
      LinearLayout studentMatchContainer = (LinearLayout) rootView;

      id = R.id.student_name;
      TextView studentName = ViewBindings.findChildViewById(rootView, id);
      if (studentName == null) {
        break missingId;
      }

      id = R.id.student_username;
      TextView studentUsername = ViewBindings.findChildViewById(rootView, id);
      if (studentUsername == null) {
        break missingId;
      }

      id = R.id.teacher_name;
      TextView teacherName = ViewBindings.findChildViewById(rootView, id);
      if (teacherName == null) {
        break missingId;
      }

      return new TeacherClassChartAddStudentLookupListitemBinding((LinearLayout) rootView, orgName,
          removedDate, studentMatchContainer, studentName, studentUsername, teacherName);
    }
    // Turns the numeric ID into its resource name for the message; id is whichever lookup ran
    // last, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
