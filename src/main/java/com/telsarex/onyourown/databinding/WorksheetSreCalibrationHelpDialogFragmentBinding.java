/*
 * Holds typed references to the views of the calibration help dialog layout, so callers can reach
 * them without repeating id lookups. The static bind method walks the inflated tree and resolves
 * each required id in turn. It stops at the first id that is absent. Only when every id resolves
 * does it call the private constructor, which just stores the references. The root must be a
 * ConstraintLayout, and all fields are final, so an instance never changes after bind returns it.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class WorksheetSreCalibrationHelpDialogFragmentBinding {
  /**
   * This field is private and no accessor in this class returns it, so callers reach the root
   * through dialogRoot, which bind fills with this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout dialogBackground;

  @NonNull
  public final ConstraintLayout dialogBackgroundParent;

  @NonNull
  public final ConstraintLayout dialogRoot;

  @NonNull
  public final ConstraintLayout footerSection;

  @NonNull
  public final TextView headerSection;

  /**
   * The info1, info2 and info3 groups repeat one pattern: a container, an icon, a text container
   * and a title. bind looks up each view by its own id, so a layout bound here must carry all
   * twelve.
   */
  @NonNull
  public final ConstraintLayout info1Container;

  @NonNull
  public final ImageView info1Icon;

  @NonNull
  public final LinearLayout info1TextContainer;

  @NonNull
  public final TextView info1TitleText;

  @NonNull
  public final ConstraintLayout info2Container;

  @NonNull
  public final ImageView info2Icon;

  @NonNull
  public final LinearLayout info2TextContainer;

  @NonNull
  public final TextView info2TitleText;

  @NonNull
  public final ConstraintLayout info3Container;

  @NonNull
  public final ImageView info3Icon;

  @NonNull
  public final LinearLayout info3TextContainer;

  @NonNull
  public final TextView info3TitleText;

  @NonNull
  public final ConstraintLayout infoContainer;

  @NonNull
  public final ConstraintLayout mascotContainer;

  @NonNull
  public final ImageView mascotImage;

  @NonNull
  public final TextView mascotText;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final ConstraintLayout settingsButtonSection;

  /**
   * Stores the references as given, with no checks. Because it is private, bind is the only way to
   * get an instance, and bind passes only views it has already found.
   */
  private WorksheetSreCalibrationHelpDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull ConstraintLayout dialogBackground,
      @NonNull ConstraintLayout dialogBackgroundParent, @NonNull ConstraintLayout dialogRoot,
      @NonNull ConstraintLayout footerSection, @NonNull TextView headerSection,
      @NonNull ConstraintLayout info1Container, @NonNull ImageView info1Icon,
      @NonNull LinearLayout info1TextContainer, @NonNull TextView info1TitleText,
      @NonNull ConstraintLayout info2Container, @NonNull ImageView info2Icon,
      @NonNull LinearLayout info2TextContainer, @NonNull TextView info2TitleText,
      @NonNull ConstraintLayout info3Container, @NonNull ImageView info3Icon,
      @NonNull LinearLayout info3TextContainer, @NonNull TextView info3TitleText,
      @NonNull ConstraintLayout infoContainer, @NonNull ConstraintLayout mascotContainer,
      @NonNull ImageView mascotImage, @NonNull TextView mascotText, @NonNull Button retryButton,
      @NonNull ScrollView scrollView, @NonNull Button settingsButton,
      @NonNull ConstraintLayout settingsButtonSection) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dialogBackground = dialogBackground;
    this.dialogBackgroundParent = dialogBackgroundParent;
    this.dialogRoot = dialogRoot;
    this.footerSection = footerSection;
    this.headerSection = headerSection;
    this.info1Container = info1Container;
    this.info1Icon = info1Icon;
    this.info1TextContainer = info1TextContainer;
    this.info1TitleText = info1TitleText;
    this.info2Container = info2Container;
    this.info2Icon = info2Icon;
    this.info2TextContainer = info2TextContainer;
    this.info2TitleText = info2TitleText;
    this.info3Container = info3Container;
    this.info3Icon = info3Icon;
    this.info3TextContainer = info3TextContainer;
    this.info3TitleText = info3TitleText;
    this.infoContainer = infoContainer;
    this.mascotContainer = mascotContainer;
    this.mascotImage = mascotImage;
    this.mascotText = mascotText;
    this.retryButton = retryButton;
    this.scrollView = scrollView;
    this.settingsButton = settingsButton;
    this.settingsButtonSection = settingsButtonSection;
  }

  /**
   * Ids are tried in alphabetical order of field name, and the first one missing decides the
   * error. If both footer_section and scroll_view were absent, only footer_section would be named.
   * A root of another type fails with ClassCastException at the dialogRoot cast, after
   * close_button and the two dialog background views have already been found.
   */
  @NonNull
  public static WorksheetSreCalibrationHelpDialogFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path after it can still read the last id
    // attempted.
    int id;
    // Each failed lookup breaks out of this block and skips the return. Reaching the code after
    // the block therefore means one lookup returned null.
    missingId: {
      id = R.id.close_button;
      // findChildViewById searches the views beneath the root and returns null when none has the
      // id. That null is the signal each check below tests.
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dialog_background;
      ConstraintLayout dialogBackground = ViewBindings.findChildViewById(rootView, id);
      if (dialogBackground == null) {
        break missingId;
      }

      id = R.id.dialog_background_parent;
      ConstraintLayout dialogBackgroundParent = ViewBindings.findChildViewById(rootView, id);
      if (dialogBackgroundParent == null) {
        break missingId;
      }

      // The root is taken by a cast rather than an id lookup, because the child search does not
      // examine the root view itself. id is not changed here, so a later failure still names a
      // child id.
      ConstraintLayout dialogRoot = (ConstraintLayout) rootView;

      id = R.id.footer_section;
      ConstraintLayout footerSection = ViewBindings.findChildViewById(rootView, id);
      if (footerSection == null) {
        break missingId;
      }

      id = R.id.header_section;
      TextView headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }

      id = R.id.info_1_container;
      ConstraintLayout info1Container = ViewBindings.findChildViewById(rootView, id);
      if (info1Container == null) {
        break missingId;
      }

      id = R.id.info_1_icon;
      ImageView info1Icon = ViewBindings.findChildViewById(rootView, id);
      if (info1Icon == null) {
        break missingId;
      }

      id = R.id.info_1_text_container;
      LinearLayout info1TextContainer = ViewBindings.findChildViewById(rootView, id);
      if (info1TextContainer == null) {
        break missingId;
      }

      id = R.id.info_1_title_text;
      TextView info1TitleText = ViewBindings.findChildViewById(rootView, id);
      if (info1TitleText == null) {
        break missingId;
      }

      id = R.id.info_2_container;
      ConstraintLayout info2Container = ViewBindings.findChildViewById(rootView, id);
      if (info2Container == null) {
        break missingId;
      }

      id = R.id.info_2_icon;
      ImageView info2Icon = ViewBindings.findChildViewById(rootView, id);
      if (info2Icon == null) {
        break missingId;
      }

      id = R.id.info_2_text_container;
      LinearLayout info2TextContainer = ViewBindings.findChildViewById(rootView, id);
      if (info2TextContainer == null) {
        break missingId;
      }

      id = R.id.info_2_title_text;
      TextView info2TitleText = ViewBindings.findChildViewById(rootView, id);
      if (info2TitleText == null) {
        break missingId;
      }

      id = R.id.info_3_container;
      ConstraintLayout info3Container = ViewBindings.findChildViewById(rootView, id);
      if (info3Container == null) {
        break missingId;
      }

      id = R.id.info_3_icon;
      ImageView info3Icon = ViewBindings.findChildViewById(rootView, id);
      if (info3Icon == null) {
        break missingId;
      }

      id = R.id.info_3_text_container;
      LinearLayout info3TextContainer = ViewBindings.findChildViewById(rootView, id);
      if (info3TextContainer == null) {
        break missingId;
      }

      id = R.id.info_3_title_text;
      TextView info3TitleText = ViewBindings.findChildViewById(rootView, id);
      if (info3TitleText == null) {
        break missingId;
      }

      id = R.id.info_container;
      ConstraintLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.mascot_container;
      ConstraintLayout mascotContainer = ViewBindings.findChildViewById(rootView, id);
      if (mascotContainer == null) {
        break missingId;
      }

      id = R.id.mascot_image;
      ImageView mascotImage = ViewBindings.findChildViewById(rootView, id);
      if (mascotImage == null) {
        break missingId;
      }

      id = R.id.mascot_text;
      TextView mascotText = ViewBindings.findChildViewById(rootView, id);
      if (mascotText == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.settings_button;
      Button settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.settings_button_section;
      ConstraintLayout settingsButtonSection = ViewBindings.findChildViewById(rootView, id);
      if (settingsButtonSection == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again here, so rootView and
      // dialogRoot end up as one instance.
      return new WorksheetSreCalibrationHelpDialogFragmentBinding((ConstraintLayout) rootView,
          closeButton, dialogBackground, dialogBackgroundParent, dialogRoot, footerSection,
          headerSection, info1Container, info1Icon, info1TextContainer, info1TitleText,
          info2Container, info2Icon, info2TextContainer, info2TitleText, info3Container, info3Icon,
          info3TextContainer, info3TitleText, infoContainer, mascotContainer, mascotImage,
          mascotText, retryButton, scrollView, settingsButton, settingsButtonSection);
    }
    // getResourceName returns the "package:type/entry" form, for example
    // "com.telsarex.onyourown:id/close_button" when close_button is absent. An id with no
    // resource entry would throw Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Always thrown when control falls out of the block, since a successful bind has already
    // returned inside it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
