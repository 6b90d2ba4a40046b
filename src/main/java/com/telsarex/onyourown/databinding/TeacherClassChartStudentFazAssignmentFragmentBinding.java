/*
 * Holds typed references to the views of a scrollable screen with a switch, two cards and two
 * spinners, so callers read fields instead of repeating lookups. inflate creates the layout
 * detached, attaches it to the parent if asked, and passes it to bind. bind resolves each required
 * child by ID in a fixed order. It either returns an instance with all twelve child fields set or
 * throws, so every public field of a returned binding is non-null.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class TeacherClassChartStudentFazAssignmentFragmentBinding {
  /**
   * Exposed through getRoot. bind casts the root to ScrollView, so a layout with another root type
   * fails with ClassCastException.
   */
  private final ScrollView rootView;

  public final Switch assignmentSwitch;

  public final CardView assignmentSwitchCard;

  public final TextView assignmentSwitchState;

  public final TextView assignmentSwitchStateBasetext;

  public final TextView changeGradeBasetext;

  public final CardView changeGradeCard;

  public final TextView changeWorldBasetext;

  public final CardView changeWorldCard;

  public final TextView currentLevelTxt;

  public final Spinner gradeListSpinner;

  public final TextView screenHeader;

  public final Spinner worldListSpinner;

  private TeacherClassChartStudentFazAssignmentFragmentBinding(ScrollView rootView,
      Switch assignmentSwitch, CardView assignmentSwitchCard, TextView assignmentSwitchState,
      TextView assignmentSwitchStateBasetext, TextView changeGradeBasetext,
      CardView changeGradeCard, TextView changeWorldBasetext, CardView changeWorldCard,
      TextView currentLevelTxt, Spinner gradeListSpinner, TextView screenHeader,
      Spinner worldListSpinner) {
    this.rootView = rootView;
    this.assignmentSwitch = assignmentSwitch;
    this.assignmentSwitchCard = assignmentSwitchCard;
    this.assignmentSwitchState = assignmentSwitchState;
    this.assignmentSwitchStateBasetext = assignmentSwitchStateBasetext;
    this.changeGradeBasetext = changeGradeBasetext;
    this.changeGradeCard = changeGradeCard;
    this.changeWorldBasetext = changeWorldBasetext;
    this.changeWorldCard = changeWorldCard;
    this.currentLevelTxt = currentLevelTxt;
    this.gradeListSpinner = gradeListSpinner;
    this.screenHeader = screenHeader;
    this.worldListSpinner = worldListSpinner;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherClassChartStudentFazAssignmentFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand keeps the returned view equal to the
    // layout's own top view, which bind expects to be the ScrollView.
    View root = inflater.inflate(R.layout.teacher_class_chart_student_faz_assignment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherClassChartStudentFazAssignmentFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. When a lookup fails, the labeled block is left and
    // this value names the view that was absent.
    int id;
    // Each lookup sets id before searching, so a break leaves id at the first missing view and
    // later lookups never run. For example, if the switch and its card are found but the state
    // text is not, id is R.id.assignment_switch_state when control reaches the throw.
    missingId: {
      id = R.id.assignment_switch;
      // A view with this ID whose class does not match the declared type causes a
      // ClassCastException at this assignment rather than a null.
      Switch assignmentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (assignmentSwitch == null) {
        break missingId;
      }

      id = R.id.assignment_switch_card;
      CardView assignmentSwitchCard = ViewBindings.findChildViewById(rootView, id);
      if (assignmentSwitchCard == null) {
        break missingId;
      }

      id = R.id.assignment_switch_state;
      TextView assignmentSwitchState = ViewBindings.findChildViewById(rootView, id);
      if (assignmentSwitchState == null) {
        break missingId;
      }

      id = R.id.assignment_switch_state_basetext;
      TextView assignmentSwitchStateBasetext = ViewBindings.findChildViewById(rootView, id);
      if (assignmentSwitchStateBasetext == null) {
        break missingId;
      }

      id = R.id.change_grade_basetext;
      TextView changeGradeBasetext = ViewBindings.findChildViewById(rootView, id);
      if (changeGradeBasetext == null) {
        break missingId;
      }

      id = R.id.change_grade_card;
      CardView changeGradeCard = ViewBindings.findChildViewById(rootView, id);
      if (changeGradeCard == null) {
        break missingId;
      }

      id = R.id.change_world_basetext;
      TextView changeWorldBasetext = ViewBindings.findChildViewById(rootView, id);
      if (changeWorldBasetext == null) {
        break missingId;
      }

      id = R.id.change_world_card;
      CardView changeWorldCard = ViewBindings.findChildViewById(rootView, id);
      if (changeWorldCard == null) {
        break missingId;
      }

      id = R.id.current_level_txt;
      TextView currentLevelTxt = ViewBindings.findChildViewById(rootView, id);
      if (currentLevelTxt == null) {
        break missingId;
      }

      id = R.id.grade_list_spinner;
      Spinner gradeListSpinner = ViewBindings.findChildViewById(rootView, id);
      if (gradeListSpinner == null) {
        break missingId;
      }

      id = R.id.screen_header;
      TextView screenHeader = ViewBindings.findChildViewById(rootView, id);
      if (screenHeader == null) {
        break missingId;
      }

      id = R.id.world_list_spinner;
      Spinner worldListSpinner = ViewBindings.findChildViewById(rootView, id);
      if (worldListSpinner == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The root cast comes last, after every child
      // check.
      return new TeacherClassChartStudentFazAssignmentFragmentBinding((ScrollView) rootView,
          assignmentSwitch, assignmentSwitchCard, assignmentSwitchState,
          assignmentSwitchStateBasetext, changeGradeBasetext, changeGradeCard, changeWorldBasetext,
          changeWorldCard, currentLevelTxt, gradeListSpinner, screenHeader, worldListSpinner);
    }
    // getResourceName turns the integer ID into its package:type/entry form, so the message ends
    // with e.g. id/assignment_switch_state rather than a bare number. It throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
