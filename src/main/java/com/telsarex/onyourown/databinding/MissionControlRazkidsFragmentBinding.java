/*
 * Inflates or wraps the mission_control_razkids_fragment layout and keeps typed references to its
 * 16 views. These are five CenterBottomImageViewPressable views, three plain View spacers and
 * eight Guidelines in left and right pairs. inflate resolves the layout and passes the root to
 * bind, which looks each id up in a fixed order. Only when all 16 are present does bind call the
 * private constructor. The first absent id ends the lookups with a NullPointerException that names
 * it, and the root must be a FrameLayout for the final cast to succeed.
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
import com.telsarex.onyourown.R;

public final class MissionControlRazkidsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The spacers are typed as plain View, so callers get only View methods from them without a cast
   * of their own.
   */
  @NonNull
  public final View flightCheckAndReadingRoomSpacer;

  @NonNull
  public final CenterBottomImageViewPressable flightCheckButton;

  /**
   * Guidelines here come only in Left and Right pairs, unlike the three per button in
   * MissionControlProductFragmentBinding.
   */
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
   * This has the same id as the ImageView in MissionControlProductFragmentBinding but is typed as
   * CenterBottomImageViewPressable, so the view in this layout must be of that class.
   */
  @NonNull
  public final CenterBottomImageViewPressable mcbackground;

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
   * Only bind calls this constructor, after all 16 lookups are non-null, so every public field is
   * set and never null.
   */
  private MissionControlRazkidsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull View flightCheckAndReadingRoomSpacer,
      @NonNull CenterBottomImageViewPressable flightCheckButton,
      @NonNull Guideline flightCheckLeftGuide, @NonNull Guideline flightCheckRightGuide,
      @NonNull CenterBottomImageViewPressable levelupButton, @NonNull Guideline levelupLeftGuide,
      @NonNull Guideline levelupRightGuide, @NonNull View levelupSpacer,
      @NonNull CenterBottomImageViewPressable mcbackground,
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
    // This returns the root that bind received and cast; it performs no lookup.
    return rootView;
  }

  @NonNull
  public static MissionControlRazkidsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes are not resolved against a container, so
    // the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissionControlRazkidsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create suitable layout params while attachToRoot stays
    // false. Attaching is done just below, only when attachToParent is true.
    View root = inflater.inflate(R.layout.mission_control_razkids_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so attaching never changes which views
    // are found.
    return bind(root);
  }

  @NonNull
  public static MissionControlRazkidsFragmentBinding bind(@NonNull View rootView) {
    // id holds the id of the view being looked up, so a missing one can be reported by name.
    int id;
    // A break exits with id naming the failed lookup, and only the return at the end of this block
    // skips the throw.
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

      // For example, if the four views before it were found but levelup_button is absent, the
      // break here skips the last 11 lookups, and the message ends in id/levelup_button.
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

      id = R.id.mcbackground;
      CenterBottomImageViewPressable mcbackground = ViewBindings.findChildViewById(rootView, id);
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

      // The cast runs only after every lookup has passed, so a root that is not a FrameLayout
      // fails here and not earlier.
      return new MissionControlRazkidsFragmentBinding((FrameLayout) rootView,
          flightCheckAndReadingRoomSpacer, flightCheckButton, flightCheckLeftGuide,
          flightCheckRightGuide, levelupButton, levelupLeftGuide, levelupRightGuide, levelupSpacer,
          mcbackground, myAssignmentButton, myAssignmentSpacer, readingRoomButton,
          readingRoomLeftGuide, readingRoomRightGuide, writingQuestsLeftGuide,
          writingQuestsRightGuide);
    }
    // getResourceName gives the package:type/entry name of the failed id, and throws
    // Resources.NotFoundException if the resources do not know it.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a missing view as an unchecked exception when binding, not as a null field
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
