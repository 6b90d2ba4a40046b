/*
 * Binds the mission_control_espanol_fragment layout under a FrameLayout root to sixteen typed
 * fields: four CenterBottomImageViewPressable buttons, an ImageViewPressable background, eight
 * Guidelines in left/right pairs and three plain View spacers. The two inflate overloads inflate
 * the layout and hand its root to bind, which can also be called on a view inflated elsewhere.
 * bind resolves the ids in the same order the fields are declared and builds the binding only when
 * every one resolves, so each public field of a live instance is non-null. The first id that fails
 * is looked up by name and reported in a NullPointerException.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.CenterBottomImageViewPressable;
import com.telsarex.lazlibrary.ui.ImageViewPressable;
import com.telsarex.onyourown.R;

/**
 * An instance refers to exactly one inflated tree; its fields are final, so re-inflating the
 * layout requires calling inflate or bind again.
 */
public final class MissionControlEspanolFragmentBinding implements ViewBinding {
  /**
   * Declared as FrameLayout because bind casts the root to that type; a layout variant with a
   * different root class throws ClassCastException in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View flightCheckAndReadingRoomSpacer;

  @NonNull
  public final CenterBottomImageViewPressable flightCheckButton;

  @NonNull
  public final Guideline flightCheckLeftGuide;

  @NonNull
  public final Guideline flightCheckRightGuide;

  @NonNull
  public final CenterBottomImageViewPressable levelupButton;

  @NonNull
  public final Guideline levelupLeftGuide;

  @NonNull
  public final Guideline levelupRightGuide;

  @NonNull
  public final View levelupSpacer;

  /**
   * Typed as ImageViewPressable rather than the CenterBottom variant the four buttons use;
   * findChildViewById returns an unchecked generic, so a view of another class at this id throws
   * ClassCastException in bind, not a null.
   */
  @NonNull
  public final ImageViewPressable mcbackground;

  @NonNull
  public final CenterBottomImageViewPressable myAssignmentButton;

  @NonNull
  public final View myAssignmentSpacer;

  @NonNull
  public final CenterBottomImageViewPressable readingRoomButton;

  @NonNull
  public final Guideline readingRoomLeftGuide;

  @NonNull
  public final Guideline readingRoomRightGuide;

  @NonNull
  public final Guideline writingQuestsLeftGuide;

  @NonNull
  public final Guideline writingQuestsRightGuide;

  /**
   * Private so that instances come only from bind, after every one of the sixteen lookups has been
   * checked against null.
   */
  private MissionControlEspanolFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull View flightCheckAndReadingRoomSpacer,
      @NonNull CenterBottomImageViewPressable flightCheckButton,
      @NonNull Guideline flightCheckLeftGuide, @NonNull Guideline flightCheckRightGuide,
      @NonNull CenterBottomImageViewPressable levelupButton, @NonNull Guideline levelupLeftGuide,
      @NonNull Guideline levelupRightGuide, @NonNull View levelupSpacer,
      @NonNull ImageViewPressable mcbackground,
      @NonNull CenterBottomImageViewPressable myAssignmentButton,
      @NonNull View myAssignmentSpacer, @NonNull CenterBottomImageViewPressable readingRoomButton,
      @NonNull Guideline readingRoomLeftGuide, @NonNull Guideline readingRoomRightGuide,
      @NonNull Guideline writingQuestsLeftGuide, @NonNull Guideline writingQuestsRightGuide) {
    this.rootView = rootView;
    this.flightCheckAndReadingRoomSpacer = flightCheckAndReadingRoomSpacer;
    this.flightCheckButton = flightCheckButton;
    this.flightCheckLeftGuide = flightCheckLeftGuide;
    this.flightCheckRightGuide = flightCheckRightGuide;
    this.levelupButton = levelupButton;
    this.levelupLeftGuide = levelupLeftGuide;
    this.levelupRightGuide = levelupRightGuide;
    this.levelupSpacer = levelupSpacer;
    this.mcbackground = mcbackground;
    this.myAssignmentButton = myAssignmentButton;
    this.myAssignmentSpacer = myAssignmentSpacer;
    this.readingRoomButton = readingRoomButton;
    this.readingRoomLeftGuide = readingRoomLeftGuide;
    this.readingRoomRightGuide = readingRoomRightGuide;
    this.writingQuestsLeftGuide = writingQuestsLeftGuide;
    this.writingQuestsRightGuide = writingQuestsRightGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionControlEspanolFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes get no LayoutParams at inflation;
    // they apply only once the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissionControlEspanolFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than parent; attaching is
    // done separately below, and a non-null parent still provides LayoutParams.
    View root = inflater.inflate(R.layout.mission_control_espanol_fragment, parent, false);
    // Requires parent to be non-null whenever attachToParent is true, because addView is invoked
    // on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissionControlEspanolFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each lookup searches the views below rootView; the chain stops at the first null, so with
    // both levelup_spacer and writing_quests_right_guide absent, only levelup_spacer is named in
    // the message.
    missingId: {
      id = R.id.flight_check_and_reading_room_spacer;
      View flightCheckAndReadingRoomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (flightCheckAndReadingRoomSpacer == null) {
        break missingId;
      }

      id = R.id.flight_check_button;
      CenterBottomImageViewPressable flightCheckButton = ViewBindings.findChildViewById(rootView, id);
      if (flightCheckButton == null) {
        break missingId;
      }

      id = R.id.flight_check_left_guide;
      Guideline flightCheckLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (flightCheckLeftGuide == null) {
        break missingId;
      }

      id = R.id.flight_check_right_guide;
      Guideline flightCheckRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (flightCheckRightGuide == null) {
        break missingId;
      }

      id = R.id.levelup_button;
      CenterBottomImageViewPressable levelupButton = ViewBindings.findChildViewById(rootView, id);
      if (levelupButton == null) {
        break missingId;
      }

      id = R.id.levelup_left_guide;
      Guideline levelupLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (levelupLeftGuide == null) {
        break missingId;
      }

      id = R.id.levelup_right_guide;
      Guideline levelupRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (levelupRightGuide == null) {
        break missingId;
      }

      id = R.id.levelup_spacer;
      View levelupSpacer = ViewBindings.findChildViewById(rootView, id);
      if (levelupSpacer == null) {
        break missingId;
      }

      // This id has no underscore, unlike the others, and the field name takes it unchanged as
      // mcbackground.
      id = R.id.mcbackground;
      ImageViewPressable mcbackground = ViewBindings.findChildViewById(rootView, id);
      if (mcbackground == null) {
        break missingId;
      }

      id = R.id.my_assignment_button;
      CenterBottomImageViewPressable myAssignmentButton = ViewBindings.findChildViewById(rootView, id);
      if (myAssignmentButton == null) {
        break missingId;
      }

      id = R.id.my_assignment_spacer;
      View myAssignmentSpacer = ViewBindings.findChildViewById(rootView, id);
      if (myAssignmentSpacer == null) {
        break missingId;
      }

      id = R.id.reading_room_button;
      CenterBottomImageViewPressable readingRoomButton = ViewBindings.findChildViewById(rootView, id);
      if (readingRoomButton == null) {
        break missingId;
      }

      id = R.id.reading_room_left_guide;
      Guideline readingRoomLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (readingRoomLeftGuide == null) {
        break missingId;
      }

      id = R.id.reading_room_right_guide;
      Guideline readingRoomRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (readingRoomRightGuide == null) {
        break missingId;
      }

      id = R.id.writing_quests_left_guide;
      Guideline writingQuestsLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (writingQuestsLeftGuide == null) {
        break missingId;
      }

      id = R.id.writing_quests_right_guide;
      Guideline writingQuestsRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (writingQuestsRightGuide == null) {
        break missingId;
      }

      // Only reached once all sixteen views were found; the order of arguments must match the
      // constructor's parameter list exactly, as several share the same type.
      return new MissionControlEspanolFragmentBinding((FrameLayout) rootView,
          flightCheckAndReadingRoomSpacer, flightCheckButton, flightCheckLeftGuide,
          flightCheckRightGuide, levelupButton, levelupLeftGuide, levelupRightGuide, levelupSpacer,
          mcbackground, myAssignmentButton, myAssignmentSpacer, readingRoomButton,
          readingRoomLeftGuide, readingRoomRightGuide, writingQuestsLeftGuide, writingQuestsRightGuide);
    }
    // The id still holds the value of the lookup that failed, and getResourceName turns it into
    // the package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
