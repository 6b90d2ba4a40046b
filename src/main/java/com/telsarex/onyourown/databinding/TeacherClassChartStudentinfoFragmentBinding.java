/*
 * Wraps one inflated screen of views in a single object, so callers reach each view through a
 * typed final field instead of repeating lookups. The static bind method is the only way to build
 * an instance. It searches the given root for each view id in a fixed order and stops at the first
 * required id that is absent. Otherwise it hands every found view, plus the root cast to
 * NestedScrollView, to the private constructor. A missing required view ends in a
 * NullPointerException that names its id, while the two optional label fields may stay null.
 * Nothing here inflates a layout or changes a view; an instance only holds references.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.CustomButtonView;

/**
 * Every field is final and assigned exactly once by the private constructor, so a binding always
 * reflects the view tree it was bound to. Working with a different tree needs a new call to bind
 * rather than reuse of an existing instance.
 */
public final class TeacherClassChartStudentinfoFragmentBinding {
  /**
   * Holds the root passed to bind, cast to NestedScrollView. It is the same object as
   * studentinfoScrollview, because bind casts the one rootView parameter for both. The field is
   * private, so outside code reaches the root only through that public field.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView assignmentCard;

  @NonNull
  public final LinearLayout assignmentContainer;

  @NonNull
  public final ImageView classroomButton;

  @NonNull
  public final TextView classroomButtonText;

  @NonNull
  public final RelativeLayout classroomContainer;

  /**
   * Declared as plain View, so bind accepts whatever view class carries the classroom_divider id.
   * For this field only the null check can fail; there is no narrowing cast as there is for the
   * typed fields.
   */
  @NonNull
  public final View classroomDivider;

  @NonNull
  public final ImageView completedAssessmentsButton;

  @NonNull
  public final ImageView completedEspanolAssessmentsButton;

  @NonNull
  public final LinearLayout completedEspanolRunningrecordContainer;

  @NonNull
  public final LinearLayout completedRunningrecordContainer;

  @NonNull
  public final View completedRunningrecordDivider;

  @NonNull
  public final TextView currentClassroomText;

  @NonNull
  public final ImageView espanolAccessButton;

  @Nullable
  public final TextView espanolAccessButtonLabel;

  @NonNull
  public final CardView espanolAccessCard;

  @NonNull
  public final RelativeLayout espanolAccessContainer;

  @NonNull
  public final TextView espanolAccessStatus;

  /**
   * Typed as the project's CustomButtonView, so the view under espanol_reading_assignment must be
   * that class or a subclass. A view of another class with the same id makes the assignment in
   * bind throw ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final CustomButtonView espanolReadingAssignment;

  /**
   * Must be an android.widget.FrameLayout or a subclass. A different layout class under
   * espanol_reading_assignment_container fails the implicit cast in bind.
   */
  @NonNull
  public final FrameLayout espanolReadingAssignmentContainer;

  @NonNull
  public final TextView espanolReadingAssignmentName;

  @NonNull
  public final TextView espanolReadingAssignmentOff;

  @NonNull
  public final ImageView espanolReadingButton;

  /**
   * Must be the androidx ConstraintLayout imported above, or a subclass. A layout that uses
   * another class under this id fails binding with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout espanolReadingContainer;

  @NonNull
  public final TextView espanolReadingHeader;

  @NonNull
  public final ImageView espanolReadingRoomConfigButton;

  /**
   * Unlike espanolAccessButtonLabel and waltSpellcheckAccessButtonLabel, this label is required.
   * bind breaks on its absence, so it is never null in a constructed binding.
   */
  @NonNull
  public final TextView espanolReadingRoomConfigButtonLabel;

  @NonNull
  public final RelativeLayout espanolReadingRoomConfigContainer;

  @NonNull
  public final LinearLayout espanolReadingRoomConfigContainerWrapper;

  @NonNull
  public final TextView espanolReadingRoomStatus;

  @NonNull
  public final RelativeLayout fazAssignmentContainer;

  @NonNull
  public final TextView fazAssignmentText;

  @NonNull
  public final ImageView fazButton;

  @NonNull
  public final ConstraintLayout fazContainer;

  @NonNull
  public final TextView fazHeader;

  @NonNull
  public final RelativeLayout fullnameContainer;

  @NonNull
  public final TextView fullnameHeader;

  @NonNull
  public final TextView fullnameName;

  @NonNull
  public final CustomButtonView headsproutAssignment;

  @NonNull
  public final FrameLayout headsproutAssignmentContainer;

  @NonNull
  public final TextView headsproutAssignmentOff;

  @NonNull
  public final ImageView headsproutButton;

  @NonNull
  public final RelativeLayout headsproutContainer;

  @NonNull
  public final TextView headsproutHeader;

  @NonNull
  public final LinearLayout homeroomContainer;

  @NonNull
  public final View homeroomDivider;

  @NonNull
  public final TextView homeroomHeader;

  @NonNull
  public final TextView homeroomText;

  @NonNull
  public final CardView overviewCard;

  @NonNull
  public final ImageView overviewClasschartBackground;

  @NonNull
  public final ImageView overviewClasschartIcon;

  @NonNull
  public final LinearLayout overviewContainer;

  @NonNull
  public final LinearLayout overviewPasswordContainer;

  @NonNull
  public final ImageView overviewPasswordIcon1;

  @NonNull
  public final ImageView overviewPasswordIcon2;

  @NonNull
  public final TextView overviewPasswordNone;

  @NonNull
  public final TextView overviewPasswordText;

  @NonNull
  public final ImageView parentAccessButton;

  @NonNull
  public final TextView parentAccessButtonText;

  @NonNull
  public final RelativeLayout parentAccessContainer;

  @NonNull
  public final TextView parentAccessText;

  @NonNull
  public final ImageView passwordButton;

  @NonNull
  public final ConstraintLayout passwordContainer;

  @NonNull
  public final TextView passwordHeader;

  @NonNull
  public final CustomButtonView readingAssignment;

  @NonNull
  public final FrameLayout readingAssignmentContainer;

  @NonNull
  public final TextView readingAssignmentName;

  @NonNull
  public final TextView readingAssignmentOff;

  @NonNull
  public final ImageView readingButton;

  @NonNull
  public final ConstraintLayout readingContainer;

  @NonNull
  public final TextView readingHeader;

  @NonNull
  public final ImageView readingRoomConfigButton;

  /**
   * Must be the androidx CardView imported above, or a subclass. The same rule applies to every
   * CardView field here, such as assignmentCard, overviewCard and starsCard.
   */
  @NonNull
  public final CardView readingRoomConfigCard;

  @NonNull
  public final RelativeLayout readingRoomConfigContainer;

  @NonNull
  public final TextView readingRoomStatus;

  /**
   * Typed as android.widget.Button, unlike the ImageView fields whose names end in Button. The
   * view under remove_student_button must therefore be a Button or subclass for bind's assignment
   * to succeed.
   */
  @NonNull
  public final Button removeStudentButton;

  @NonNull
  public final TextView reviewEspanolRunningRecordButtonText;

  @NonNull
  public final TextView reviewRunningRecordButtonText;

  @NonNull
  public final RelativeLayout rosterIconContainer;

  @NonNull
  public final TextView rosterIconHeader;

  @NonNull
  public final RelativeLayout scienceAssignmentContainer;

  @NonNull
  public final TextView scienceAssignmentText;

  @NonNull
  public final ImageView scienceButton;

  @NonNull
  public final ConstraintLayout scienceContainer;

  @NonNull
  public final TextView scienceHeader;

  @NonNull
  public final ImageView sendMessaageButton;

  @NonNull
  public final TextView sendMessage;

  @NonNull
  public final RelativeLayout sendMessageContainer;

  @NonNull
  public final LinearLayout sharedTeacherContainer;

  @NonNull
  public final View sharedTeacherDivider;

  @NonNull
  public final TextView sharedTeacherHeader;

  @NonNull
  public final ImageView sharedTeacherIcon;

  @NonNull
  public final TextView sharedTeacherText;

  @NonNull
  public final CardView sharingCard;

  @NonNull
  public final Button starsButton;

  @NonNull
  public final CardView starsCard;

  @NonNull
  public final TextView starsCount;

  @NonNull
  public final TextView starsHeader;

  @NonNull
  public final Button startEspanolRunningrecordButton;

  @NonNull
  public final Button startRunningrecordButton;

  @NonNull
  public final LinearLayout studentGroupContainer;

  @NonNull
  public final TextView studentGroupHeader;

  @NonNull
  public final TextView studentGroupText;

  @NonNull
  public final ImageView studentIncentivesButton;

  @NonNull
  public final TextView studentIncentivesButtonText;

  @NonNull
  public final RelativeLayout studentIncentivesContainer;

  @NonNull
  public final TextView studentIncentivesEnabled;

  @NonNull
  public final LinearLayout studentIncentivesValueContainer;

  @NonNull
  public final ImageView studentPortalButton;

  @NonNull
  public final RelativeLayout studentPortalContainer;

  @NonNull
  public final TextView studentPortalDisplayName;

  @NonNull
  public final TextView studentPortalHeader;

  @NonNull
  public final LinearLayout studentPortalValueContainer;

  @NonNull
  public final TextView studentScreenname;

  /**
   * Set from a cast of the root itself, not from an id lookup, so it is never null and always
   * refers to the same object as rootView. A root of any other class makes bind throw
   * ClassCastException at that cast.
   */
  @NonNull
  public final NestedScrollView studentinfoScrollview;

  @NonNull
  public final ImageView waltSpellcheckAccessButton;

  @Nullable
  public final TextView waltSpellcheckAccessButtonLabel;

  @NonNull
  public final CardView waltSpellcheckAccessCard;

  @NonNull
  public final RelativeLayout waltSpellcheckAccessContainer;

  @NonNull
  public final TextView waltSpellcheckAccessStatus;

  @NonNull
  public final RelativeLayout writingAssignmentContainer;

  @NonNull
  public final TextView writingAssignmentText;

  @NonNull
  public final ImageView writingButton;

  @NonNull
  public final ConstraintLayout writingContainer;

  @NonNull
  public final TextView writingHeader;

  /**
   * Private, so bind is the only caller. The 125 parameters are positional and many share a type,
   * with dozens of TextView ones. Swapping two arguments, in bind's call or in this list, still
   * compiles but silently binds fields to the wrong views, so the order must match field for
   * field.
   */
  private TeacherClassChartStudentinfoFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView assignmentCard, @NonNull LinearLayout assignmentContainer,
      @NonNull ImageView classroomButton, @NonNull TextView classroomButtonText,
      @NonNull RelativeLayout classroomContainer, @NonNull View classroomDivider,
      @NonNull ImageView completedAssessmentsButton,
      @NonNull ImageView completedEspanolAssessmentsButton,
      @NonNull LinearLayout completedEspanolRunningrecordContainer,
      @NonNull LinearLayout completedRunningrecordContainer,
      @NonNull View completedRunningrecordDivider, @NonNull TextView currentClassroomText,
      @NonNull ImageView espanolAccessButton, @Nullable TextView espanolAccessButtonLabel,
      @NonNull CardView espanolAccessCard, @NonNull RelativeLayout espanolAccessContainer,
      @NonNull TextView espanolAccessStatus, @NonNull CustomButtonView espanolReadingAssignment,
      @NonNull FrameLayout espanolReadingAssignmentContainer,
      @NonNull TextView espanolReadingAssignmentName, @NonNull TextView espanolReadingAssignmentOff,
      @NonNull ImageView espanolReadingButton, @NonNull ConstraintLayout espanolReadingContainer,
      @NonNull TextView espanolReadingHeader, @NonNull ImageView espanolReadingRoomConfigButton,
      @NonNull TextView espanolReadingRoomConfigButtonLabel,
      @NonNull RelativeLayout espanolReadingRoomConfigContainer,
      @NonNull LinearLayout espanolReadingRoomConfigContainerWrapper,
      @NonNull TextView espanolReadingRoomStatus, @NonNull RelativeLayout fazAssignmentContainer,
      @NonNull TextView fazAssignmentText, @NonNull ImageView fazButton,
      @NonNull ConstraintLayout fazContainer, @NonNull TextView fazHeader,
      @NonNull RelativeLayout fullnameContainer, @NonNull TextView fullnameHeader,
      @NonNull TextView fullnameName, @NonNull CustomButtonView headsproutAssignment,
      @NonNull FrameLayout headsproutAssignmentContainer,
      @NonNull TextView headsproutAssignmentOff, @NonNull ImageView headsproutButton,
      @NonNull RelativeLayout headsproutContainer, @NonNull TextView headsproutHeader,
      @NonNull LinearLayout homeroomContainer, @NonNull View homeroomDivider,
      @NonNull TextView homeroomHeader, @NonNull TextView homeroomText,
      @NonNull CardView overviewCard, @NonNull ImageView overviewClasschartBackground,
      @NonNull ImageView overviewClasschartIcon, @NonNull LinearLayout overviewContainer,
      @NonNull LinearLayout overviewPasswordContainer, @NonNull ImageView overviewPasswordIcon1,
      @NonNull ImageView overviewPasswordIcon2, @NonNull TextView overviewPasswordNone,
      @NonNull TextView overviewPasswordText, @NonNull ImageView parentAccessButton,
      @NonNull TextView parentAccessButtonText, @NonNull RelativeLayout parentAccessContainer,
      @NonNull TextView parentAccessText, @NonNull ImageView passwordButton,
      @NonNull ConstraintLayout passwordContainer, @NonNull TextView passwordHeader,
      @NonNull CustomButtonView readingAssignment,
      @NonNull FrameLayout readingAssignmentContainer, @NonNull TextView readingAssignmentName,
      @NonNull TextView readingAssignmentOff, @NonNull ImageView readingButton,
      @NonNull ConstraintLayout readingContainer, @NonNull TextView readingHeader,
      @NonNull ImageView readingRoomConfigButton, @NonNull CardView readingRoomConfigCard,
      @NonNull RelativeLayout readingRoomConfigContainer, @NonNull TextView readingRoomStatus,
      @NonNull Button removeStudentButton,
      @NonNull TextView reviewEspanolRunningRecordButtonText,
      @NonNull TextView reviewRunningRecordButtonText, @NonNull RelativeLayout rosterIconContainer,
      @NonNull TextView rosterIconHeader, @NonNull RelativeLayout scienceAssignmentContainer,
      @NonNull TextView scienceAssignmentText, @NonNull ImageView scienceButton,
      @NonNull ConstraintLayout scienceContainer, @NonNull TextView scienceHeader,
      @NonNull ImageView sendMessaageButton, @NonNull TextView sendMessage,
      @NonNull RelativeLayout sendMessageContainer,
      @NonNull LinearLayout sharedTeacherContainer, @NonNull View sharedTeacherDivider,
      @NonNull TextView sharedTeacherHeader, @NonNull ImageView sharedTeacherIcon,
      @NonNull TextView sharedTeacherText, @NonNull CardView sharingCard,
      @NonNull Button starsButton, @NonNull CardView starsCard, @NonNull TextView starsCount,
      @NonNull TextView starsHeader, @NonNull Button startEspanolRunningrecordButton,
      @NonNull Button startRunningrecordButton, @NonNull LinearLayout studentGroupContainer,
      @NonNull TextView studentGroupHeader, @NonNull TextView studentGroupText,
      @NonNull ImageView studentIncentivesButton, @NonNull TextView studentIncentivesButtonText,
      @NonNull RelativeLayout studentIncentivesContainer,
      @NonNull TextView studentIncentivesEnabled,
      @NonNull LinearLayout studentIncentivesValueContainer,
      @NonNull ImageView studentPortalButton, @NonNull RelativeLayout studentPortalContainer,
      @NonNull TextView studentPortalDisplayName, @NonNull TextView studentPortalHeader,
      @NonNull LinearLayout studentPortalValueContainer,
      @NonNull TextView studentScreenname, @NonNull NestedScrollView studentinfoScrollview,
      @NonNull ImageView waltSpellcheckAccessButton,
      @Nullable TextView waltSpellcheckAccessButtonLabel,
      @NonNull CardView waltSpellcheckAccessCard,
      @NonNull RelativeLayout waltSpellcheckAccessContainer,
      @NonNull TextView waltSpellcheckAccessStatus,
      @NonNull RelativeLayout writingAssignmentContainer, @NonNull TextView writingAssignmentText,
      @NonNull ImageView writingButton, @NonNull ConstraintLayout writingContainer,
      @NonNull TextView writingHeader) {
    // Each assignment copies one argument into its final field. Nothing is checked here, because
    // all null checks happen in bind before this constructor runs.
    this.rootView = rootView;
    this.assignmentCard = assignmentCard;
    this.assignmentContainer = assignmentContainer;
    this.classroomButton = classroomButton;
    this.classroomButtonText = classroomButtonText;
    this.classroomContainer = classroomContainer;
    this.classroomDivider = classroomDivider;
    this.completedAssessmentsButton = completedAssessmentsButton;
    this.completedEspanolAssessmentsButton = completedEspanolAssessmentsButton;
    this.completedEspanolRunningrecordContainer = completedEspanolRunningrecordContainer;
    this.completedRunningrecordContainer = completedRunningrecordContainer;
    this.completedRunningrecordDivider = completedRunningrecordDivider;
    this.currentClassroomText = currentClassroomText;
    this.espanolAccessButton = espanolAccessButton;
    // Stored as received. It may be null, since bind does no check for this lookup.
    this.espanolAccessButtonLabel = espanolAccessButtonLabel;
    this.espanolAccessCard = espanolAccessCard;
    this.espanolAccessContainer = espanolAccessContainer;
    this.espanolAccessStatus = espanolAccessStatus;
    this.espanolReadingAssignment = espanolReadingAssignment;
    this.espanolReadingAssignmentContainer = espanolReadingAssignmentContainer;
    this.espanolReadingAssignmentName = espanolReadingAssignmentName;
    this.espanolReadingAssignmentOff = espanolReadingAssignmentOff;
    this.espanolReadingButton = espanolReadingButton;
    this.espanolReadingContainer = espanolReadingContainer;
    this.espanolReadingHeader = espanolReadingHeader;
    this.espanolReadingRoomConfigButton = espanolReadingRoomConfigButton;
    this.espanolReadingRoomConfigButtonLabel = espanolReadingRoomConfigButtonLabel;
    this.espanolReadingRoomConfigContainer = espanolReadingRoomConfigContainer;
    this.espanolReadingRoomConfigContainerWrapper = espanolReadingRoomConfigContainerWrapper;
    this.espanolReadingRoomStatus = espanolReadingRoomStatus;
    this.fazAssignmentContainer = fazAssignmentContainer;
    this.fazAssignmentText = fazAssignmentText;
    this.fazButton = fazButton;
    this.fazContainer = fazContainer;
    this.fazHeader = fazHeader;
    this.fullnameContainer = fullnameContainer;
    this.fullnameHeader = fullnameHeader;
    this.fullnameName = fullnameName;
    this.headsproutAssignment = headsproutAssignment;
    this.headsproutAssignmentContainer = headsproutAssignmentContainer;
    this.headsproutAssignmentOff = headsproutAssignmentOff;
    this.headsproutButton = headsproutButton;
    this.headsproutContainer = headsproutContainer;
    this.headsproutHeader = headsproutHeader;
    this.homeroomContainer = homeroomContainer;
    this.homeroomDivider = homeroomDivider;
    this.homeroomHeader = homeroomHeader;
    this.homeroomText = homeroomText;
    this.overviewCard = overviewCard;
    this.overviewClasschartBackground = overviewClasschartBackground;
    this.overviewClasschartIcon = overviewClasschartIcon;
    this.overviewContainer = overviewContainer;
    this.overviewPasswordContainer = overviewPasswordContainer;
    this.overviewPasswordIcon1 = overviewPasswordIcon1;
    this.overviewPasswordIcon2 = overviewPasswordIcon2;
    this.overviewPasswordNone = overviewPasswordNone;
    this.overviewPasswordText = overviewPasswordText;
    this.parentAccessButton = parentAccessButton;
    this.parentAccessButtonText = parentAccessButtonText;
    this.parentAccessContainer = parentAccessContainer;
    this.parentAccessText = parentAccessText;
    this.passwordButton = passwordButton;
    this.passwordContainer = passwordContainer;
    this.passwordHeader = passwordHeader;
    this.readingAssignment = readingAssignment;
    this.readingAssignmentContainer = readingAssignmentContainer;
    this.readingAssignmentName = readingAssignmentName;
    this.readingAssignmentOff = readingAssignmentOff;
    this.readingButton = readingButton;
    this.readingContainer = readingContainer;
    this.readingHeader = readingHeader;
    this.readingRoomConfigButton = readingRoomConfigButton;
    this.readingRoomConfigCard = readingRoomConfigCard;
    this.readingRoomConfigContainer = readingRoomConfigContainer;
    this.readingRoomStatus = readingRoomStatus;
    this.removeStudentButton = removeStudentButton;
    this.reviewEspanolRunningRecordButtonText = reviewEspanolRunningRecordButtonText;
    this.reviewRunningRecordButtonText = reviewRunningRecordButtonText;
    this.rosterIconContainer = rosterIconContainer;
    this.rosterIconHeader = rosterIconHeader;
    this.scienceAssignmentContainer = scienceAssignmentContainer;
    this.scienceAssignmentText = scienceAssignmentText;
    this.scienceButton = scienceButton;
    this.scienceContainer = scienceContainer;
    this.scienceHeader = scienceHeader;
    this.sendMessaageButton = sendMessaageButton;
    this.sendMessage = sendMessage;
    this.sendMessageContainer = sendMessageContainer;
    this.sharedTeacherContainer = sharedTeacherContainer;
    this.sharedTeacherDivider = sharedTeacherDivider;
    this.sharedTeacherHeader = sharedTeacherHeader;
    this.sharedTeacherIcon = sharedTeacherIcon;
    this.sharedTeacherText = sharedTeacherText;
    this.sharingCard = sharingCard;
    this.starsButton = starsButton;
    this.starsCard = starsCard;
    this.starsCount = starsCount;
    this.starsHeader = starsHeader;
    this.startEspanolRunningrecordButton = startEspanolRunningrecordButton;
    this.startRunningrecordButton = startRunningrecordButton;
    this.studentGroupContainer = studentGroupContainer;
    this.studentGroupHeader = studentGroupHeader;
    this.studentGroupText = studentGroupText;
    this.studentIncentivesButton = studentIncentivesButton;
    this.studentIncentivesButtonText = studentIncentivesButtonText;
    this.studentIncentivesContainer = studentIncentivesContainer;
    this.studentIncentivesEnabled = studentIncentivesEnabled;
    this.studentIncentivesValueContainer = studentIncentivesValueContainer;
    this.studentPortalButton = studentPortalButton;
    this.studentPortalContainer = studentPortalContainer;
    this.studentPortalDisplayName = studentPortalDisplayName;
    this.studentPortalHeader = studentPortalHeader;
    this.studentPortalValueContainer = studentPortalValueContainer;
    this.studentScreenname = studentScreenname;
    // Receives the same object as rootView above, so these two fields refer to one view.
    this.studentinfoScrollview = studentinfoScrollview;
    this.waltSpellcheckAccessButton = waltSpellcheckAccessButton;
    // Stored as received and possibly null, like espanolAccessButtonLabel.
    this.waltSpellcheckAccessButtonLabel = waltSpellcheckAccessButtonLabel;
    this.waltSpellcheckAccessCard = waltSpellcheckAccessCard;
    this.waltSpellcheckAccessContainer = waltSpellcheckAccessContainer;
    this.waltSpellcheckAccessStatus = waltSpellcheckAccessStatus;
    this.writingAssignmentContainer = writingAssignmentContainer;
    this.writingAssignmentText = writingAssignmentText;
    this.writingButton = writingButton;
    this.writingContainer = writingContainer;
    this.writingHeader = writingHeader;
  }

  /**
   * Builds a binding from an already inflated tree. Each required id is searched for among the
   * root's descendants, and the first absent one ends the search with a NullPointerException
   * naming it. An instance is returned only when every required view is present and the root is a
   * NestedScrollView. The root's own id is never matched, because the search starts at its
   * children.
   */
  @NonNull
  public static TeacherClassChartStudentinfoFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it stays in scope after a break. Each required step
    // writes the id it is about to test, so after any break it holds exactly the id that was
    // missing.
    int id;
    // Labeled block that gives all failures one exit. A break skips the rest of the block,
    // including the return, and lands on the error code after it. Locals declared inside go out of
    // scope there, which is why only id is read afterwards.
    missingId: {
      // Setting id before the lookup keeps the error message right; if a step looked up first and
      // set id afterwards, a failure there would report the previous step's id. For example, if
      // assignment_card is absent, id already holds R.id.assignment_card when the break runs, so
      // that name is reported.
      id = R.id.assignment_card;
      // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup. Otherwise it
      // calls findViewById(id) on each direct child in turn and returns the first hit. So when two
      // views share an id, the one in the earliest child subtree wins, and the root itself is
      // never returned. A root that is not a ViewGroup therefore fails at this first step.
      CardView assignmentCard = ViewBindings.findChildViewById(rootView, id);
      // Every required step follows this pattern. The check catches only absence. A view of the
      // wrong class under the right id throws ClassCastException at the assignment above, before
      // this check runs.
      if (assignmentCard == null) {
        break missingId;
      }

      id = R.id.assignment_container;
      LinearLayout assignmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (assignmentContainer == null) {
        break missingId;
      }

      id = R.id.classroom_button;
      ImageView classroomButton = ViewBindings.findChildViewById(rootView, id);
      if (classroomButton == null) {
        break missingId;
      }

      id = R.id.classroom_button_text;
      TextView classroomButtonText = ViewBindings.findChildViewById(rootView, id);
      if (classroomButtonText == null) {
        break missingId;
      }

      id = R.id.classroom_container;
      RelativeLayout classroomContainer = ViewBindings.findChildViewById(rootView, id);
      if (classroomContainer == null) {
        break missingId;
      }

      id = R.id.classroom_divider;
      // The generic lookup infers View here, so there is no narrowing cast and any view class
      // under classroom_divider is accepted.
      View classroomDivider = ViewBindings.findChildViewById(rootView, id);
      if (classroomDivider == null) {
        break missingId;
      }

      id = R.id.completed_assessments_button;
      ImageView completedAssessmentsButton = ViewBindings.findChildViewById(rootView, id);
      if (completedAssessmentsButton == null) {
        break missingId;
      }

      id = R.id.completed_espanol_assessments_button;
      ImageView completedEspanolAssessmentsButton = ViewBindings.findChildViewById(rootView, id);
      if (completedEspanolAssessmentsButton == null) {
        break missingId;
      }

      id = R.id.completed_espanol_runningrecord_container;
      LinearLayout completedEspanolRunningrecordContainer = ViewBindings.findChildViewById(rootView, id);
      if (completedEspanolRunningrecordContainer == null) {
        break missingId;
      }

      id = R.id.completed_runningrecord_container;
      LinearLayout completedRunningrecordContainer = ViewBindings.findChildViewById(rootView, id);
      if (completedRunningrecordContainer == null) {
        break missingId;
      }

      id = R.id.completed_runningrecord_divider;
      View completedRunningrecordDivider = ViewBindings.findChildViewById(rootView, id);
      if (completedRunningrecordDivider == null) {
        break missingId;
      }

      id = R.id.current_classroom_text;
      TextView currentClassroomText = ViewBindings.findChildViewById(rootView, id);
      if (currentClassroomText == null) {
        break missingId;
      }

      // Last required step before the first optional lookup. When this check passes, id still
      // holds R.id.espanol_access_button.
      id = R.id.espanol_access_button;
      ImageView espanolAccessButton = ViewBindings.findChildViewById(rootView, id);
      if (espanolAccessButton == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      TextView espanolAccessButtonLabel = ViewBindings.findChildViewById(rootView, R.id.espanol_access_button_label);

      // The optional label lookup just above passes its R.id directly and never writes id, so a
      // missing label cannot trigger a break. If a later step fails, the reported id is still that
      // step's own, because each step writes id before its lookup, as this one does.
      id = R.id.espanol_access_card;
      CardView espanolAccessCard = ViewBindings.findChildViewById(rootView, id);
      if (espanolAccessCard == null) {
        break missingId;
      }

      id = R.id.espanol_access_container;
      RelativeLayout espanolAccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (espanolAccessContainer == null) {
        break missingId;
      }

      id = R.id.espanol_access_status;
      TextView espanolAccessStatus = ViewBindings.findChildViewById(rootView, id);
      if (espanolAccessStatus == null) {
        break missingId;
      }

      id = R.id.espanol_reading_assignment;
      // Requires the project's CustomButtonView. The same holds for headsprout_assignment and
      // reading_assignment further down.
      CustomButtonView espanolReadingAssignment = ViewBindings.findChildViewById(rootView, id);
      if (espanolReadingAssignment == null) {
        break missingId;
      }

      id = R.id.espanol_reading_assignment_container;
      FrameLayout espanolReadingAssignmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (espanolReadingAssignmentContainer == null) {
        break missingId;
      }

      id = R.id.espanol_reading_assignment_name;
      TextView espanolReadingAssignmentName = ViewBindings.findChildViewById(rootView, id);
      if (espanolReadingAssignmentName == null) {
        break missingId;
      }

      id = R.id.espanol_reading_assignment_off;
      TextView espanolReadingAssignmentOff = ViewBindings.findChildViewById(rootView, id);
      if (espanolReadingAssignmentOff == null) {
        break missingId;
      }

      id = R.id.espanol_reading_button;
      ImageView espanolReadingButton = ViewBindings.findChildViewById(rootView, id);
      if (espanolReadingButton == null) {
        break missingId;
      }

      id = R.id.espanol_reading_container;
      ConstraintLayout espanolReadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (espanolReadingContainer == null) {
        break missingId;
      }

      id = R.id.espanol_reading_header;
      TextView espanolReadingHeader = ViewBindings.findChildViewById(rootView, id);
      if (espanolReadingHeader == null) {
        break missingId;
      }

      id = R.id.espanol_reading_room_config_button;
      ImageView espanolReadingRoomConfigButton = ViewBindings.findChildViewById(rootView, id);
      if (espanolReadingRoomConfigButton == null) {
        break missingId;
      }

      // Required, unlike the two other label lookups. A missing
      // espanol_reading_room_config_button_label ends binding with an exception that names this
      // id.
      id = R.id.espanol_reading_room_config_button_label;
      TextView espanolReadingRoomConfigButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (espanolReadingRoomConfigButtonLabel == null) {
        break missingId;
      }

      id = R.id.espanol_reading_room_config_container;
      RelativeLayout espanolReadingRoomConfigContainer = ViewBindings.findChildViewById(rootView, id);
      if (espanolReadingRoomConfigContainer == null) {
        break missingId;
      }

      id = R.id.espanol_reading_room_config_container_wrapper;
      LinearLayout espanolReadingRoomConfigContainerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (espanolReadingRoomConfigContainerWrapper == null) {
        break missingId;
      }

      id = R.id.espanol_reading_room_status;
      TextView espanolReadingRoomStatus = ViewBindings.findChildViewById(rootView, id);
      if (espanolReadingRoomStatus == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of their id names, with the root cast slotted in among
      // them, and only the first missing id is reported. For example, if a tree lacks both
      // faz_header and writing_header, the faz steps come first, so id holds R.id.faz_header at
      // the break and writing_header is never examined.
      id = R.id.faz_assignment_container;
      RelativeLayout fazAssignmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fazAssignmentContainer == null) {
        break missingId;
      }

      id = R.id.faz_assignment_text;
      TextView fazAssignmentText = ViewBindings.findChildViewById(rootView, id);
      if (fazAssignmentText == null) {
        break missingId;
      }

      id = R.id.faz_button;
      ImageView fazButton = ViewBindings.findChildViewById(rootView, id);
      if (fazButton == null) {
        break missingId;
      }

      id = R.id.faz_container;
      ConstraintLayout fazContainer = ViewBindings.findChildViewById(rootView, id);
      if (fazContainer == null) {
        break missingId;
      }

      id = R.id.faz_header;
      TextView fazHeader = ViewBindings.findChildViewById(rootView, id);
      if (fazHeader == null) {
        break missingId;
      }

      id = R.id.fullname_container;
      RelativeLayout fullnameContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullnameContainer == null) {
        break missingId;
      }

      id = R.id.fullname_header;
      TextView fullnameHeader = ViewBindings.findChildViewById(rootView, id);
      if (fullnameHeader == null) {
        break missingId;
      }

      id = R.id.fullname_name;
      TextView fullnameName = ViewBindings.findChildViewById(rootView, id);
      if (fullnameName == null) {
        break missingId;
      }

      // Same CustomButtonView rule as espanol_reading_assignment. A view of another class here
      // fails with ClassCastException, not with the missing-view message.
      id = R.id.headsprout_assignment;
      CustomButtonView headsproutAssignment = ViewBindings.findChildViewById(rootView, id);
      if (headsproutAssignment == null) {
        break missingId;
      }

      id = R.id.headsprout_assignment_container;
      FrameLayout headsproutAssignmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (headsproutAssignmentContainer == null) {
        break missingId;
      }

      id = R.id.headsprout_assignment_off;
      TextView headsproutAssignmentOff = ViewBindings.findChildViewById(rootView, id);
      if (headsproutAssignmentOff == null) {
        break missingId;
      }

      id = R.id.headsprout_button;
      ImageView headsproutButton = ViewBindings.findChildViewById(rootView, id);
      if (headsproutButton == null) {
        break missingId;
      }

      id = R.id.headsprout_container;
      RelativeLayout headsproutContainer = ViewBindings.findChildViewById(rootView, id);
      if (headsproutContainer == null) {
        break missingId;
      }

      id = R.id.headsprout_header;
      TextView headsproutHeader = ViewBindings.findChildViewById(rootView, id);
      if (headsproutHeader == null) {
        break missingId;
      }

      id = R.id.homeroom_container;
      LinearLayout homeroomContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeroomContainer == null) {
        break missingId;
      }

      id = R.id.homeroom_divider;
      View homeroomDivider = ViewBindings.findChildViewById(rootView, id);
      if (homeroomDivider == null) {
        break missingId;
      }

      id = R.id.homeroom_header;
      TextView homeroomHeader = ViewBindings.findChildViewById(rootView, id);
      if (homeroomHeader == null) {
        break missingId;
      }

      id = R.id.homeroom_text;
      TextView homeroomText = ViewBindings.findChildViewById(rootView, id);
      if (homeroomText == null) {
        break missingId;
      }

      // The CardView rule applies here. An overview_card id on a non-CardView view throws at this
      // assignment even though the view exists.
      id = R.id.overview_card;
      CardView overviewCard = ViewBindings.findChildViewById(rootView, id);
      if (overviewCard == null) {
        break missingId;
      }

      id = R.id.overview_classchart_background;
      ImageView overviewClasschartBackground = ViewBindings.findChildViewById(rootView, id);
      if (overviewClasschartBackground == null) {
        break missingId;
      }

      id = R.id.overview_classchart_icon;
      ImageView overviewClasschartIcon = ViewBindings.findChildViewById(rootView, id);
      if (overviewClasschartIcon == null) {
        break missingId;
      }

      id = R.id.overview_container;
      LinearLayout overviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (overviewContainer == null) {
        break missingId;
      }

      id = R.id.overview_password_container;
      LinearLayout overviewPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (overviewPasswordContainer == null) {
        break missingId;
      }

      id = R.id.overview_password_icon1;
      ImageView overviewPasswordIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (overviewPasswordIcon1 == null) {
        break missingId;
      }

      id = R.id.overview_password_icon2;
      ImageView overviewPasswordIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (overviewPasswordIcon2 == null) {
        break missingId;
      }

      id = R.id.overview_password_none;
      TextView overviewPasswordNone = ViewBindings.findChildViewById(rootView, id);
      if (overviewPasswordNone == null) {
        break missingId;
      }

      id = R.id.overview_password_text;
      TextView overviewPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (overviewPasswordText == null) {
        break missingId;
      }

      id = R.id.parent_access_button;
      ImageView parentAccessButton = ViewBindings.findChildViewById(rootView, id);
      if (parentAccessButton == null) {
        break missingId;
      }

      id = R.id.parent_access_button_text;
      TextView parentAccessButtonText = ViewBindings.findChildViewById(rootView, id);
      if (parentAccessButtonText == null) {
        break missingId;
      }

      id = R.id.parent_access_container;
      RelativeLayout parentAccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (parentAccessContainer == null) {
        break missingId;
      }

      id = R.id.parent_access_text;
      TextView parentAccessText = ViewBindings.findChildViewById(rootView, id);
      if (parentAccessText == null) {
        break missingId;
      }

      id = R.id.password_button;
      ImageView passwordButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordButton == null) {
        break missingId;
      }

      // Needs the androidx ConstraintLayout class. The same applies to the espanol_reading, faz,
      // reading, science and writing container lookups.
      id = R.id.password_container;
      ConstraintLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.password_header;
      TextView passwordHeader = ViewBindings.findChildViewById(rootView, id);
      if (passwordHeader == null) {
        break missingId;
      }

      id = R.id.reading_assignment;
      CustomButtonView readingAssignment = ViewBindings.findChildViewById(rootView, id);
      if (readingAssignment == null) {
        break missingId;
      }

      id = R.id.reading_assignment_container;
      FrameLayout readingAssignmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (readingAssignmentContainer == null) {
        break missingId;
      }

      id = R.id.reading_assignment_name;
      TextView readingAssignmentName = ViewBindings.findChildViewById(rootView, id);
      if (readingAssignmentName == null) {
        break missingId;
      }

      id = R.id.reading_assignment_off;
      TextView readingAssignmentOff = ViewBindings.findChildViewById(rootView, id);
      if (readingAssignmentOff == null) {
        break missingId;
      }

      id = R.id.reading_button;
      ImageView readingButton = ViewBindings.findChildViewById(rootView, id);
      if (readingButton == null) {
        break missingId;
      }

      id = R.id.reading_container;
      ConstraintLayout readingContainer = ViewBindings.findChildViewById(rootView, id);
      if (readingContainer == null) {
        break missingId;
      }

      id = R.id.reading_header;
      TextView readingHeader = ViewBindings.findChildViewById(rootView, id);
      if (readingHeader == null) {
        break missingId;
      }

      id = R.id.reading_room_config_button;
      ImageView readingRoomConfigButton = ViewBindings.findChildViewById(rootView, id);
      if (readingRoomConfigButton == null) {
        break missingId;
      }

      id = R.id.reading_room_config_card;
      CardView readingRoomConfigCard = ViewBindings.findChildViewById(rootView, id);
      if (readingRoomConfigCard == null) {
        break missingId;
      }

      id = R.id.reading_room_config_container;
      RelativeLayout readingRoomConfigContainer = ViewBindings.findChildViewById(rootView, id);
      if (readingRoomConfigContainer == null) {
        break missingId;
      }

      id = R.id.reading_room_status;
      TextView readingRoomStatus = ViewBindings.findChildViewById(rootView, id);
      if (readingRoomStatus == null) {
        break missingId;
      }

      id = R.id.remove_student_button;
      // Needs an android.widget.Button. The same applies to stars_button and to both start
      // runningrecord button lookups further down.
      Button removeStudentButton = ViewBindings.findChildViewById(rootView, id);
      if (removeStudentButton == null) {
        break missingId;
      }

      id = R.id.review_espanol_running_record_button_text;
      TextView reviewEspanolRunningRecordButtonText = ViewBindings.findChildViewById(rootView, id);
      if (reviewEspanolRunningRecordButtonText == null) {
        break missingId;
      }

      id = R.id.review_running_record_button_text;
      TextView reviewRunningRecordButtonText = ViewBindings.findChildViewById(rootView, id);
      if (reviewRunningRecordButtonText == null) {
        break missingId;
      }

      id = R.id.roster_icon_container;
      RelativeLayout rosterIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (rosterIconContainer == null) {
        break missingId;
      }

      id = R.id.roster_icon_header;
      TextView rosterIconHeader = ViewBindings.findChildViewById(rootView, id);
      if (rosterIconHeader == null) {
        break missingId;
      }

      id = R.id.science_assignment_container;
      RelativeLayout scienceAssignmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (scienceAssignmentContainer == null) {
        break missingId;
      }

      id = R.id.science_assignment_text;
      TextView scienceAssignmentText = ViewBindings.findChildViewById(rootView, id);
      if (scienceAssignmentText == null) {
        break missingId;
      }

      id = R.id.science_button;
      ImageView scienceButton = ViewBindings.findChildViewById(rootView, id);
      if (scienceButton == null) {
        break missingId;
      }

      id = R.id.science_container;
      ConstraintLayout scienceContainer = ViewBindings.findChildViewById(rootView, id);
      if (scienceContainer == null) {
        break missingId;
      }

      id = R.id.science_header;
      TextView scienceHeader = ViewBindings.findChildViewById(rootView, id);
      if (scienceHeader == null) {
        break missingId;
      }

      // The lookup uses R.id.send_messaage_button with exactly that spelling, so the layout must
      // define the id the same way or this reference does not resolve.
      id = R.id.send_messaage_button;
      ImageView sendMessaageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMessaageButton == null) {
        break missingId;
      }

      id = R.id.send_message;
      TextView sendMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.send_message_container;
      RelativeLayout sendMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageContainer == null) {
        break missingId;
      }

      id = R.id.shared_teacher_container;
      LinearLayout sharedTeacherContainer = ViewBindings.findChildViewById(rootView, id);
      if (sharedTeacherContainer == null) {
        break missingId;
      }

      id = R.id.shared_teacher_divider;
      View sharedTeacherDivider = ViewBindings.findChildViewById(rootView, id);
      if (sharedTeacherDivider == null) {
        break missingId;
      }

      id = R.id.shared_teacher_header;
      TextView sharedTeacherHeader = ViewBindings.findChildViewById(rootView, id);
      if (sharedTeacherHeader == null) {
        break missingId;
      }

      id = R.id.shared_teacher_icon;
      ImageView sharedTeacherIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharedTeacherIcon == null) {
        break missingId;
      }

      id = R.id.shared_teacher_text;
      TextView sharedTeacherText = ViewBindings.findChildViewById(rootView, id);
      if (sharedTeacherText == null) {
        break missingId;
      }

      id = R.id.sharing_card;
      CardView sharingCard = ViewBindings.findChildViewById(rootView, id);
      if (sharingCard == null) {
        break missingId;
      }

      id = R.id.stars_button;
      Button starsButton = ViewBindings.findChildViewById(rootView, id);
      if (starsButton == null) {
        break missingId;
      }

      id = R.id.stars_card;
      CardView starsCard = ViewBindings.findChildViewById(rootView, id);
      if (starsCard == null) {
        break missingId;
      }

      id = R.id.stars_count;
      TextView starsCount = ViewBindings.findChildViewById(rootView, id);
      if (starsCount == null) {
        break missingId;
      }

      id = R.id.stars_header;
      TextView starsHeader = ViewBindings.findChildViewById(rootView, id);
      if (starsHeader == null) {
        break missingId;
      }

      id = R.id.start_espanol_runningrecord_button;
      Button startEspanolRunningrecordButton = ViewBindings.findChildViewById(rootView, id);
      if (startEspanolRunningrecordButton == null) {
        break missingId;
      }

      id = R.id.start_runningrecord_button;
      Button startRunningrecordButton = ViewBindings.findChildViewById(rootView, id);
      if (startRunningrecordButton == null) {
        break missingId;
      }

      id = R.id.student_group_container;
      LinearLayout studentGroupContainer = ViewBindings.findChildViewById(rootView, id);
      if (studentGroupContainer == null) {
        break missingId;
      }

      id = R.id.student_group_header;
      TextView studentGroupHeader = ViewBindings.findChildViewById(rootView, id);
      if (studentGroupHeader == null) {
        break missingId;
      }

      id = R.id.student_group_text;
      TextView studentGroupText = ViewBindings.findChildViewById(rootView, id);
      if (studentGroupText == null) {
        break missingId;
      }

      id = R.id.student_incentives_button;
      ImageView studentIncentivesButton = ViewBindings.findChildViewById(rootView, id);
      if (studentIncentivesButton == null) {
        break missingId;
      }

      id = R.id.student_incentives_button_text;
      TextView studentIncentivesButtonText = ViewBindings.findChildViewById(rootView, id);
      if (studentIncentivesButtonText == null) {
        break missingId;
      }

      id = R.id.student_incentives_container;
      RelativeLayout studentIncentivesContainer = ViewBindings.findChildViewById(rootView, id);
      if (studentIncentivesContainer == null) {
        break missingId;
      }

      id = R.id.student_incentives_enabled;
      TextView studentIncentivesEnabled = ViewBindings.findChildViewById(rootView, id);
      if (studentIncentivesEnabled == null) {
        break missingId;
      }

      // Needs a LinearLayout or subclass, like every LinearLayout container field. Another layout
      // class under this id throws ClassCastException here.
      id = R.id.student_incentives_value_container;
      LinearLayout studentIncentivesValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (studentIncentivesValueContainer == null) {
        break missingId;
      }

      id = R.id.student_portal_button;
      ImageView studentPortalButton = ViewBindings.findChildViewById(rootView, id);
      if (studentPortalButton == null) {
        break missingId;
      }

      id = R.id.student_portal_container;
      RelativeLayout studentPortalContainer = ViewBindings.findChildViewById(rootView, id);
      if (studentPortalContainer == null) {
        break missingId;
      }

      id = R.id.student_portal_display_name;
      TextView studentPortalDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (studentPortalDisplayName == null) {
        break missingId;
      }

      id = R.id.student_portal_header;
      TextView studentPortalHeader = ViewBindings.findChildViewById(rootView, id);
      if (studentPortalHeader == null) {
        break missingId;
      }

      id = R.id.student_portal_value_container;
      LinearLayout studentPortalValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (studentPortalValueContainer == null) {
        break missingId;
      }

      // Last required lookup before the root cast. Any failure at the cast below is a
      // ClassCastException and does not go through id.
      id = R.id.student_screenname;
      TextView studentScreenname = ViewBindings.findChildViewById(rootView, id);
      if (studentScreenname == null) {
        break missingId;
      }

      // The root itself is cast here, with no lookup, so this value is never null. If the root is
      // some other ViewGroup class, the cast throws ClassCastException at this point, after all
      // earlier required lookups have already succeeded, rather than the missing-view exception.
      NestedScrollView studentinfoScrollview = (NestedScrollView) rootView;

      // id is overwritten before this lookup, so a break from this step reports
      // walt_spellcheck_access_button and not an id left over from an earlier step.
      id = R.id.walt_spellcheck_access_button;
      ImageView waltSpellcheckAccessButton = ViewBindings.findChildViewById(rootView, id);
      if (waltSpellcheckAccessButton == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      TextView waltSpellcheckAccessButtonLabel = ViewBindings.findChildViewById(rootView, R.id.walt_spellcheck_access_button_label);

      // As with the espanol label, the unchecked label lookup above leaves id alone. This step
      // sets id afresh for walt_spellcheck_access_card before testing it.
      id = R.id.walt_spellcheck_access_card;
      CardView waltSpellcheckAccessCard = ViewBindings.findChildViewById(rootView, id);
      if (waltSpellcheckAccessCard == null) {
        break missingId;
      }

      id = R.id.walt_spellcheck_access_container;
      RelativeLayout waltSpellcheckAccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (waltSpellcheckAccessContainer == null) {
        break missingId;
      }

      // Required status view. A tree that has the walt_spellcheck_access card and container but
      // lacks this id still fails binding here.
      id = R.id.walt_spellcheck_access_status;
      TextView waltSpellcheckAccessStatus = ViewBindings.findChildViewById(rootView, id);
      if (waltSpellcheckAccessStatus == null) {
        break missingId;
      }

      id = R.id.writing_assignment_container;
      RelativeLayout writingAssignmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (writingAssignmentContainer == null) {
        break missingId;
      }

      id = R.id.writing_assignment_text;
      TextView writingAssignmentText = ViewBindings.findChildViewById(rootView, id);
      if (writingAssignmentText == null) {
        break missingId;
      }

      id = R.id.writing_button;
      ImageView writingButton = ViewBindings.findChildViewById(rootView, id);
      if (writingButton == null) {
        break missingId;
      }

      // Needs the androidx ConstraintLayout class, like the other container lookups for reading,
      // science and faz.
      id = R.id.writing_container;
      ConstraintLayout writingContainer = ViewBindings.findChildViewById(rootView, id);
      if (writingContainer == null) {
        break missingId;
      }

      // Final required step. Passing it means every @NonNull field has a view, and that is the
      // only way control reaches the return below.
      id = R.id.writing_header;
      TextView writingHeader = ViewBindings.findChildViewById(rootView, id);
      if (writingHeader == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter. It is the same object already cast as
      // studentinfoScrollview, so both fields refer to it. The argument order must follow the
      // constructor's parameter list exactly.
      return new TeacherClassChartStudentinfoFragmentBinding((NestedScrollView) rootView,
          assignmentCard, assignmentContainer, classroomButton, classroomButtonText,
          classroomContainer, classroomDivider, completedAssessmentsButton,
          completedEspanolAssessmentsButton, completedEspanolRunningrecordContainer,
          completedRunningrecordContainer, completedRunningrecordDivider, currentClassroomText,
          espanolAccessButton, espanolAccessButtonLabel, espanolAccessCard, espanolAccessContainer,
          espanolAccessStatus, espanolReadingAssignment, espanolReadingAssignmentContainer,
          espanolReadingAssignmentName, espanolReadingAssignmentOff, espanolReadingButton,
          espanolReadingContainer, espanolReadingHeader, espanolReadingRoomConfigButton,
          espanolReadingRoomConfigButtonLabel, espanolReadingRoomConfigContainer,
          espanolReadingRoomConfigContainerWrapper, espanolReadingRoomStatus,
          fazAssignmentContainer, fazAssignmentText, fazButton, fazContainer, fazHeader,
          fullnameContainer, fullnameHeader, fullnameName, headsproutAssignment,
          headsproutAssignmentContainer, headsproutAssignmentOff, headsproutButton,
          headsproutContainer, headsproutHeader, homeroomContainer, homeroomDivider, homeroomHeader,
          homeroomText, overviewCard, overviewClasschartBackground, overviewClasschartIcon,
          overviewContainer, overviewPasswordContainer, overviewPasswordIcon1,
          overviewPasswordIcon2, overviewPasswordNone, overviewPasswordText, parentAccessButton,
          parentAccessButtonText, parentAccessContainer, parentAccessText, passwordButton,
          passwordContainer, passwordHeader, readingAssignment, readingAssignmentContainer,
          readingAssignmentName, readingAssignmentOff, readingButton, readingContainer,
          readingHeader, readingRoomConfigButton, readingRoomConfigCard, readingRoomConfigContainer,
          readingRoomStatus, removeStudentButton, reviewEspanolRunningRecordButtonText,
          reviewRunningRecordButtonText, rosterIconContainer, rosterIconHeader,
          scienceAssignmentContainer, scienceAssignmentText, scienceButton, scienceContainer,
          scienceHeader, sendMessaageButton, sendMessage, sendMessageContainer,
          sharedTeacherContainer, sharedTeacherDivider, sharedTeacherHeader, sharedTeacherIcon,
          sharedTeacherText, sharingCard, starsButton, starsCard, starsCount, starsHeader,
          startEspanolRunningrecordButton, startRunningrecordButton, studentGroupContainer,
          studentGroupHeader, studentGroupText, studentIncentivesButton,
          studentIncentivesButtonText, studentIncentivesContainer, studentIncentivesEnabled,
          studentIncentivesValueContainer, studentPortalButton, studentPortalContainer,
          studentPortalDisplayName, studentPortalHeader, studentPortalValueContainer,
          studentScreenname, studentinfoScrollview, waltSpellcheckAccessButton,
          waltSpellcheckAccessButtonLabel, waltSpellcheckAccessCard,
          waltSpellcheckAccessContainer, waltSpellcheckAccessStatus, writingAssignmentContainer,
          writingAssignmentText, writingButton, writingContainer, writingHeader);
    }
    // Reached only through a break, with id holding the absent view's id. getResourceName turns
    // that integer into the full resource name of the form package:type/entry. So for a missing
    // writing_header, the message ends in the entry writing_header rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Absence is reported as an unchecked NullPointerException, and no partial binding is ever
    // returned. Callers that must tolerate a layout lacking one of these views have to catch it
    // explicitly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
