/*
 * Wraps an inflated login_main_fragment layout in an object whose final fields hold its root
 * FrameLayout and twenty child views, so callers reach those children without searching the tree
 * again. Either inflate overload inflates the layout and passes the root to bind, which finds each
 * child below the root and hands them all to the private constructor. Call bind directly when the
 * view tree already exists. No instance is ever built with a child missing: the first absent ID
 * ends bind with a NullPointerException naming it. Every field is final, so a binding stays tied
 * to the one view tree it was built from.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.AppCompatImageViewPressable;
import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.onyourown.R;

/**
 * Holds references only and changes nothing on the views, so text, visibility and listeners are
 * left entirely to callers.
 */
public final class LoginMainFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows View to FrameLayout; bind
   * casts the given root to this type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public field is non-null in any instance, because bind reaches the constructor only
   * after each lookup has returned a view.
   */
  @NonNull
  public final ImageView assignmentCollectionCellDottedDivider;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button errorMessageAction;

  @NonNull
  public final ImageButton errorMessageCloseButton;

  @NonNull
  public final ConstraintLayout errorMessageContainer;

  @NonNull
  public final AppCompatImageViewPressable loginButton;

  @NonNull
  public final ConstraintLayout loginContainer;

  @NonNull
  public final EditText loginEditText;

  @NonNull
  public final Guideline loginMainGuideLeft;

  @NonNull
  public final Guideline loginMainGuideRight;

  @NonNull
  public final TextView loginMainLabel;

  @NonNull
  public final AutofitRecyclerView loginMainRecyclerView;

  @NonNull
  public final Button loginMainSamples;

  @NonNull
  public final AppCompatImageView loginMainSamplesImage;

  @NonNull
  public final RelativeLayout loginRow;

  @NonNull
  public final NestedScrollView loginScroll;

  @NonNull
  public final AppCompatImageView loginbackground1;

  @NonNull
  public final TextView teacherUsernameTextLabel;

  @NonNull
  public final Button wipButton;

  @NonNull
  public final LinearLayout wipButtonContainer;

  /**
   * Reachable only through bind, which passes views it has already checked; the constructor stores
   * the references as given and does no checks of its own.
   */
  private LoginMainFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView assignmentCollectionCellDottedDivider, @NonNull TextView errorMessage,
      @NonNull Button errorMessageAction, @NonNull ImageButton errorMessageCloseButton,
      @NonNull ConstraintLayout errorMessageContainer,
      @NonNull AppCompatImageViewPressable loginButton,
      @NonNull ConstraintLayout loginContainer, @NonNull EditText loginEditText,
      @NonNull Guideline loginMainGuideLeft, @NonNull Guideline loginMainGuideRight,
      @NonNull TextView loginMainLabel, @NonNull AutofitRecyclerView loginMainRecyclerView,
      @NonNull Button loginMainSamples, @NonNull AppCompatImageView loginMainSamplesImage,
      @NonNull RelativeLayout loginRow, @NonNull NestedScrollView loginScroll,
      @NonNull AppCompatImageView loginbackground1, @NonNull TextView teacherUsernameTextLabel,
      @NonNull Button wipButton, @NonNull LinearLayout wipButtonContainer) {
    this.rootView = rootView;
    this.assignmentCollectionCellDottedDivider = assignmentCollectionCellDottedDivider;
    this.errorMessage = errorMessage;
    this.errorMessageAction = errorMessageAction;
    this.errorMessageCloseButton = errorMessageCloseButton;
    this.errorMessageContainer = errorMessageContainer;
    this.loginButton = loginButton;
    this.loginContainer = loginContainer;
    this.loginEditText = loginEditText;
    this.loginMainGuideLeft = loginMainGuideLeft;
    this.loginMainGuideRight = loginMainGuideRight;
    this.loginMainLabel = loginMainLabel;
    this.loginMainRecyclerView = loginMainRecyclerView;
    this.loginMainSamples = loginMainSamples;
    this.loginMainSamplesImage = loginMainSamplesImage;
    this.loginRow = loginRow;
    this.loginScroll = loginScroll;
    this.loginbackground1 = loginbackground1;
    this.teacherUsernameTextLabel = teacherUsernameTextLabel;
    this.wipButton = wipButton;
    this.wipButtonContainer = wipButtonContainer;
  }

  /**
   * Returns the same FrameLayout that was passed to bind, which is the view callers add to a
   * hierarchy or use as content.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflater creates no LayoutParams from the root's layout_ attributes,
   * and the caller must attach the returned root itself.
   */
  @NonNull
  public static LoginMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because addView is then
   * called on it directly.
   */
  @NonNull
  public static LoginMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the inflater returns this layout's own FrameLayout rather than
    // parent, with parent only supplying LayoutParams; attaching, if asked for, is done on the
    // next lines.
    View root = inflater.inflate(R.layout.login_main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, and bind searches only below root, so being added to parent
    // does not change which views it finds.
    return bind(root);
  }

  /**
   * Accepts a root that has already been inflated; it must be a FrameLayout holding every ID
   * looked up below, or bind throws.
   */
  @NonNull
  public static LoginMainFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // The lookups run in this fixed order, starting with
    // assignment_collection_cell_dotted_divider, so when several IDs are absent only the earliest
    // is reported. The lookup is generic, so a view found under an ID but of another class fails
    // with ClassCastException at its assignment instead of taking the missing-ID path.
    missingId: {
      id = R.id.assignment_collection_cell_dotted_divider;
      ImageView assignmentCollectionCellDottedDivider = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCollectionCellDottedDivider == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.error_message_action;
      Button errorMessageAction = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageAction == null) {
        break missingId;
      }

      id = R.id.error_message_close_button;
      ImageButton errorMessageCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageCloseButton == null) {
        break missingId;
      }

      id = R.id.error_message_container;
      ConstraintLayout errorMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageContainer == null) {
        break missingId;
      }

      id = R.id.loginButton;
      AppCompatImageViewPressable loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginContainer;
      ConstraintLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.loginEditText;
      EditText loginEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginEditText == null) {
        break missingId;
      }

      id = R.id.login_main_guide_left;
      Guideline loginMainGuideLeft = ViewBindings.findChildViewById(rootView, id);
      if (loginMainGuideLeft == null) {
        break missingId;
      }

      id = R.id.login_main_guide_right;
      Guideline loginMainGuideRight = ViewBindings.findChildViewById(rootView, id);
      if (loginMainGuideRight == null) {
        break missingId;
      }

      id = R.id.login_main_label;
      TextView loginMainLabel = ViewBindings.findChildViewById(rootView, id);
      if (loginMainLabel == null) {
        break missingId;
      }

      id = R.id.login_main_recycler_view;
      AutofitRecyclerView loginMainRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (loginMainRecyclerView == null) {
        break missingId;
      }

      id = R.id.login_main_samples;
      Button loginMainSamples = ViewBindings.findChildViewById(rootView, id);
      if (loginMainSamples == null) {
        break missingId;
      }

      id = R.id.login_main_samples_image;
      AppCompatImageView loginMainSamplesImage = ViewBindings.findChildViewById(rootView, id);
      if (loginMainSamplesImage == null) {
        break missingId;
      }

      id = R.id.loginRow;
      RelativeLayout loginRow = ViewBindings.findChildViewById(rootView, id);
      if (loginRow == null) {
        break missingId;
      }

      id = R.id.loginScroll;
      NestedScrollView loginScroll = ViewBindings.findChildViewById(rootView, id);
      if (loginScroll == null) {
        break missingId;
      }

      id = R.id.loginbackground1;
      AppCompatImageView loginbackground1 = ViewBindings.findChildViewById(rootView, id);
      if (loginbackground1 == null) {
        break missingId;
      }

      id = R.id.teacher_username_text_label;
      TextView teacherUsernameTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (teacherUsernameTextLabel == null) {
        break missingId;
      }

      id = R.id.wip_button;
      Button wipButton = ViewBindings.findChildViewById(rootView, id);
      if (wipButton == null) {
        break missingId;
      }

      id = R.id.wip_button_container;
      LinearLayout wipButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (wipButtonContainer == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the root cast comes last, so a root of
      // another class that holds every ID throws ClassCastException here.
      return new LoginMainFragmentBinding((FrameLayout) rootView,
          assignmentCollectionCellDottedDivider, errorMessage, errorMessageAction,
          errorMessageCloseButton, errorMessageContainer, loginButton, loginContainer, loginEditText,
          loginMainGuideLeft, loginMainGuideRight, loginMainLabel, loginMainRecyclerView,
          loginMainSamples, loginMainSamplesImage, loginRow, loginScroll, loginbackground1,
          teacherUsernameTextLabel, wipButton, wipButtonContainer);
    }
    // id still holds the ID whose lookup just failed, because each step assigns it before
    // searching; getResourceName gives it in package:type/entry form, so a missing error_message
    // is reported as a name ending in :id/error_message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
