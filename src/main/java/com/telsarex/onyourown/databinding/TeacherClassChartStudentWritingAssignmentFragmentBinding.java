/*
 * Holds typed references to the views of a writing-assignment screen whose root is a ScrollView,
 * so callers reach each widget through a public final field instead of repeated id lookups.
 * Instances come only from the static bind method, because the constructor is private. bind looks
 * up nine child ids under the given root in a fixed order and stops at the first one that is
 * absent. Otherwise it casts the root and passes it, with every found view, to the constructor.
 * The references are final and are set once.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class TeacherClassChartStudentWritingAssignmentFragmentBinding {
  /**
   * Root of the bound hierarchy, stored as a ScrollView by the cast in bind; it is private, so
   * callers see only the child fields.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Switch assignmentSwitch;

  @NonNull
  public final CardView assignmentSwitchCard;

  @NonNull
  public final TextView assignmentSwitchState;

  @NonNull
  public final TextView assignmentSwitchStateBasetext;

  @NonNull
  public final TextView changeLevelBasetext;

  @NonNull
  public final CardView changeLevelCard;

  @NonNull
  public final TextView levelSelectorHeader;

  @NonNull
  public final TextView screenHeader;

  @NonNull
  public final Spinner writingLevelList;

  /**
   * Does no checking of its own; bind calls it only after every lookup returned a non-null view.
   */
  private TeacherClassChartStudentWritingAssignmentFragmentBinding(@NonNull ScrollView rootView,
      @NonNull Switch assignmentSwitch, @NonNull CardView assignmentSwitchCard,
      @NonNull TextView assignmentSwitchState, @NonNull TextView assignmentSwitchStateBasetext,
      @NonNull TextView changeLevelBasetext, @NonNull CardView changeLevelCard,
      @NonNull TextView levelSelectorHeader, @NonNull TextView screenHeader,
      @NonNull Spinner writingLevelList) {
    this.rootView = rootView;
    this.assignmentSwitch = assignmentSwitch;
    this.assignmentSwitchCard = assignmentSwitchCard;
    this.assignmentSwitchState = assignmentSwitchState;
    this.assignmentSwitchStateBasetext = assignmentSwitchStateBasetext;
    this.changeLevelBasetext = changeLevelBasetext;
    this.changeLevelCard = changeLevelCard;
    this.levelSelectorHeader = levelSelectorHeader;
    this.screenHeader = screenHeader;
    this.writingLevelList = writingLevelList;
  }

  @NonNull
  public static TeacherClassChartStudentWritingAssignmentFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id whose
    // lookup failed.
    int id;
    // Each null check breaks out of this block and skips the return. The checks run top to bottom,
    // so if several views are absent only the first in this order is reported.
    missingId: {
      id = R.id.assignment_switch;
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

      id = R.id.change_level_basetext;
      TextView changeLevelBasetext = ViewBindings.findChildViewById(rootView, id);
      if (changeLevelBasetext == null) {
        break missingId;
      }

      id = R.id.change_level_card;
      CardView changeLevelCard = ViewBindings.findChildViewById(rootView, id);
      if (changeLevelCard == null) {
        break missingId;
      }

      id = R.id.level_selector_header;
      TextView levelSelectorHeader = ViewBindings.findChildViewById(rootView, id);
      if (levelSelectorHeader == null) {
        break missingId;
      }

      id = R.id.screen_header;
      TextView screenHeader = ViewBindings.findChildViewById(rootView, id);
      if (screenHeader == null) {
        break missingId;
      }

      id = R.id.writing_level_list;
      Spinner writingLevelList = ViewBindings.findChildViewById(rootView, id);
      if (writingLevelList == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, even after all nine
      // lookups succeed.
      return new TeacherClassChartStudentWritingAssignmentFragmentBinding((ScrollView) rootView,
          assignmentSwitch, assignmentSwitchCard, assignmentSwitchState,
          assignmentSwitchStateBasetext, changeLevelBasetext, changeLevelCard,
          levelSelectorHeader, screenHeader, writingLevelList);
    }
    // Turns the numeric id into its full resource name. For example, a missing
    // assignment_switch_card yields a name of the form package:id/assignment_switch_card, so the
    // message names the layout entry instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
