/*
 * Binds a results screen that groups matches into three sections: classroom, organization and
 * deleted. Each section has a RelativeLayout container, a header, a subheader and a RecyclerView,
 * and the screen also has a button to create a new student. bind looks up the thirteen required
 * children one after another, stops at the first missing one, and reports its resource name in a
 * NullPointerException. When all are present it returns an instance whose fields are all non-null,
 * with the root stored both privately and as studentGroupScrollview.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class TeacherClassChartStudentLookupResultsFragmentBinding {
  private final NestedScrollView rootView;

  public final RelativeLayout classroomMatchContainer;

  public final TextView classroomMatchHeader;

  public final RecyclerView classroomMatchList;

  public final TextView classroomMatchSubheader;

  public final Button createNewStudentButton;

  public final RelativeLayout deletedMatchContainer;

  public final TextView deletedMatchHeader;

  public final TextView deletedMatchSubheader;

  public final RecyclerView deletedStudentList;

  public final RelativeLayout orgMatchContainer;

  public final TextView orgMatchHeader;

  public final RecyclerView orgMatchList;

  public final TextView orgMatchSubheader;

  /**
   * Assigned from the root view cast rather than from an ID lookup, so it is the whole screen's
   * scroll container, not a nested child.
   */
  public final NestedScrollView studentGroupScrollview;

  private TeacherClassChartStudentLookupResultsFragmentBinding(NestedScrollView rootView,
      RelativeLayout classroomMatchContainer, TextView classroomMatchHeader,
      RecyclerView classroomMatchList, TextView classroomMatchSubheader,
      Button createNewStudentButton, RelativeLayout deletedMatchContainer,
      TextView deletedMatchHeader, TextView deletedMatchSubheader,
      RecyclerView deletedStudentList, RelativeLayout orgMatchContainer,
      TextView orgMatchHeader, RecyclerView orgMatchList, TextView orgMatchSubheader,
      NestedScrollView studentGroupScrollview) {
    this.rootView = rootView;
    this.classroomMatchContainer = classroomMatchContainer;
    this.classroomMatchHeader = classroomMatchHeader;
    this.classroomMatchList = classroomMatchList;
    this.classroomMatchSubheader = classroomMatchSubheader;
    this.createNewStudentButton = createNewStudentButton;
    this.deletedMatchContainer = deletedMatchContainer;
    this.deletedMatchHeader = deletedMatchHeader;
    this.deletedMatchSubheader = deletedMatchSubheader;
    this.deletedStudentList = deletedStudentList;
    this.orgMatchContainer = orgMatchContainer;
    this.orgMatchHeader = orgMatchHeader;
    this.orgMatchList = orgMatchList;
    this.orgMatchSubheader = orgMatchSubheader;
    this.studentGroupScrollview = studentGroupScrollview;
  }

  @NonNull
  public static TeacherClassChartStudentLookupResultsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the fields are declared, and only the first absent view is
    // reported. When several are absent, only the earliest in this order appears in the message.
    missingId: {
      // A root that is not a ViewGroup has no children to search, so this first lookup returns
      // null and the message names classroom_match_container.
      id = R.id.classroom_match_container;
      RelativeLayout classroomMatchContainer = ViewBindings.findChildViewById(rootView, id);
      if (classroomMatchContainer == null) {
        break missingId;
      }

      id = R.id.classroom_match_header;
      TextView classroomMatchHeader = ViewBindings.findChildViewById(rootView, id);
      if (classroomMatchHeader == null) {
        break missingId;
      }

      id = R.id.classroom_match_list;
      RecyclerView classroomMatchList = ViewBindings.findChildViewById(rootView, id);
      if (classroomMatchList == null) {
        break missingId;
      }

      id = R.id.classroom_match_subheader;
      TextView classroomMatchSubheader = ViewBindings.findChildViewById(rootView, id);
      if (classroomMatchSubheader == null) {
        break missingId;
      }

      id = R.id.create_new_student_button;
      Button createNewStudentButton = ViewBindings.findChildViewById(rootView, id);
      if (createNewStudentButton == null) {
        break missingId;
      }

      id = R.id.deleted_match_container;
      RelativeLayout deletedMatchContainer = ViewBindings.findChildViewById(rootView, id);
      if (deletedMatchContainer == null) {
        break missingId;
      }

      id = R.id.deleted_match_header;
      TextView deletedMatchHeader = ViewBindings.findChildViewById(rootView, id);
      if (deletedMatchHeader == null) {
        break missingId;
      }

      id = R.id.deleted_match_subheader;
      TextView deletedMatchSubheader = ViewBindings.findChildViewById(rootView, id);
      if (deletedMatchSubheader == null) {
        break missingId;
      }

      id = R.id.deleted_student_list;
      RecyclerView deletedStudentList = ViewBindings.findChildViewById(rootView, id);
      if (deletedStudentList == null) {
        break missingId;
      }

      // The organization section is checked after the deleted section. A null here stops the
      // remaining three organization lookups.
      id = R.id.org_match_container;
      RelativeLayout orgMatchContainer = ViewBindings.findChildViewById(rootView, id);
      if (orgMatchContainer == null) {
        break missingId;
      }

      id = R.id.org_match_header;
      TextView orgMatchHeader = ViewBindings.findChildViewById(rootView, id);
      if (orgMatchHeader == null) {
        break missingId;
      }

      id = R.id.org_match_list;
      RecyclerView orgMatchList = ViewBindings.findChildViewById(rootView, id);
      if (orgMatchList == null) {
        break missingId;
      }

      id = R.id.org_match_subheader;
      TextView orgMatchSubheader = ViewBindings.findChildViewById(rootView, id);
      if (orgMatchSubheader == null) {
        break missingId;
      }

      // The scroll view is the root view itself.
      NestedScrollView studentGroupScrollview = (NestedScrollView) rootView;

      // The cast to NestedScrollView happens only after all thirteen lookups pass, so a wrong root
      // type shows up as ClassCastException, never as the missing-view message.
      return new TeacherClassChartStudentLookupResultsFragmentBinding((NestedScrollView) rootView,
          classroomMatchContainer, classroomMatchHeader, classroomMatchList,
          classroomMatchSubheader, createNewStudentButton, deletedMatchContainer,
          deletedMatchHeader, deletedMatchSubheader, deletedStudentList, orgMatchContainer,
          orgMatchHeader, orgMatchList, orgMatchSubheader, studentGroupScrollview);
    }
    // Example: if the classroom section is complete but create_new_student_button is absent, five
    // lookups run and the fifth returns null. The message then names create_new_student_button,
    // and the deleted and organization sections are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
