/*
 * Binds the views of the messages_message layout, whose ConstraintLayout root holds two nested
 * ConstraintLayouts, sender name and picture, a badge, text and date fields, and a bonus group
 * with a star image. It also binds a playback row made of a pressable play button, a SeekBar, a
 * clock text and a ProgressBar. The inflate methods inflate the layout and pass the root to bind,
 * which looks up all sixteen children by id in a fixed order. bind builds the object only when
 * every lookup succeeds, so all public fields are non-null, and it throws otherwise.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.AppCompatImageViewPressable;
import com.telsarex.onyourown.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MessagesMessageBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot(); it is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bonusGroup;

  @NonNull
  public final ImageView messageBadgeImage;

  @NonNull
  public final LinearLayout messageContainer;

  /**
   * One of two separate ConstraintLayouts under the root, bound by different ids,
   * message_parent_container_1 and message_parent_container_2.
   */
  @NonNull
  public final ConstraintLayout messageParentContainer1;

  @NonNull
  public final ConstraintLayout messageParentContainer2;

  @NonNull
  public final LinearLayout messagePlayer;

  @NonNull
  public final TextView messageSender;

  @NonNull
  public final CircleImageView messageSenderProfilePicture;

  /**
   * Typed as AppCompatImageViewPressable, so the layout's playButton must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageViewPressable playButton;

  @NonNull
  public final TextView playbackClock;

  @NonNull
  public final SeekBar playbackSeekBar;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final AppCompatImageView starimg;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView textBonus;

  @NonNull
  public final TextView textDate;

  /**
   * Private, so only bind constructs this, with all sixteen children and the root already found;
   * it only stores them.
   */
  private MessagesMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bonusGroup, @NonNull ImageView messageBadgeImage,
      @NonNull LinearLayout messageContainer, @NonNull ConstraintLayout messageParentContainer1,
      @NonNull ConstraintLayout messageParentContainer2, @NonNull LinearLayout messagePlayer,
      @NonNull TextView messageSender, @NonNull CircleImageView messageSenderProfilePicture,
      @NonNull AppCompatImageViewPressable playButton, @NonNull TextView playbackClock,
      @NonNull SeekBar playbackSeekBar, @NonNull ProgressBar spinner,
      @NonNull AppCompatImageView starimg, @NonNull TextView text1, @NonNull TextView textBonus,
      @NonNull TextView textDate) {
    this.rootView = rootView;
    this.bonusGroup = bonusGroup;
    this.messageBadgeImage = messageBadgeImage;
    this.messageContainer = messageContainer;
    this.messageParentContainer1 = messageParentContainer1;
    this.messageParentContainer2 = messageParentContainer2;
    this.messagePlayer = messagePlayer;
    this.messageSender = messageSender;
    this.messageSenderProfilePicture = messageSenderProfilePicture;
    this.playButton = playButton;
    this.playbackClock = playbackClock;
    this.playbackSeekBar = playbackSeekBar;
    this.spinner = spinner;
    this.starimg = starimg;
    this.text1 = text1;
    this.textBonus = textBonus;
    this.textDate = textDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root is returned without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; the parent, if any, only supplies layout parameters, and attaching is
    // handled below.
    View root = inflater.inflate(R.layout.messages_message, parent, false);
    // With attachToParent true the parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated tree goes through the same checks in bind as a view inflated elsewhere.
    return bind(root);
  }

  @NonNull
  public static MessagesMessageBinding bind(@NonNull View rootView) {
    // Always the id of the most recent lookup, so after a break it names the view that was
    // missing.
    int id;
    // Labeled block: each failed lookup breaks to the error path below, and falling through to the
    // return means all sixteen views were found.
    missingId: {
      // The ids mix styles, such as bonusGroup next to message_badge_image; each R.id name must
      // match the layout's id exactly.
      id = R.id.bonusGroup;
      // findChildViewById searches beneath the root; a view found with this id but of another type
      // throws ClassCastException at this assignment instead of returning null.
      RelativeLayout bonusGroup = ViewBindings.findChildViewById(rootView, id);
      if (bonusGroup == null) {
        break missingId;
      }

      id = R.id.message_badge_image;
      ImageView messageBadgeImage = ViewBindings.findChildViewById(rootView, id);
      if (messageBadgeImage == null) {
        break missingId;
      }

      id = R.id.message_container;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.message_parent_container_1;
      ConstraintLayout messageParentContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (messageParentContainer1 == null) {
        break missingId;
      }

      id = R.id.message_parent_container_2;
      ConstraintLayout messageParentContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (messageParentContainer2 == null) {
        break missingId;
      }

      id = R.id.messagePlayer;
      LinearLayout messagePlayer = ViewBindings.findChildViewById(rootView, id);
      if (messagePlayer == null) {
        break missingId;
      }

      id = R.id.message_sender;
      TextView messageSender = ViewBindings.findChildViewById(rootView, id);
      if (messageSender == null) {
        break missingId;
      }

      id = R.id.message_sender_profile_picture;
      CircleImageView messageSenderProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (messageSenderProfilePicture == null) {
        break missingId;
      }

      id = R.id.playButton;
      AppCompatImageViewPressable playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playbackClock;
      TextView playbackClock = ViewBindings.findChildViewById(rootView, id);
      if (playbackClock == null) {
        break missingId;
      }

      id = R.id.playbackSeekBar;
      SeekBar playbackSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (playbackSeekBar == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.starimg;
      // Typed as AppCompatImageView, so a plain ImageView under the starimg id would fail the
      // assignment with ClassCastException.
      AppCompatImageView starimg = ViewBindings.findChildViewById(rootView, id);
      if (starimg == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.textBonus;
      TextView textBonus = ViewBindings.findChildViewById(rootView, id);
      if (textBonus == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout, even after all the
      // lookups have succeeded.
      return new MessagesMessageBinding((ConstraintLayout) rootView, bonusGroup, messageBadgeImage,
          messageContainer, messageParentContainer1, messageParentContainer2, messagePlayer,
          messageSender, messageSenderProfilePicture, playButton, playbackClock, playbackSeekBar,
          spinner, starimg, text1, textBonus, textDate);
    }
    // Turns the numeric id into its resource name, only when a view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view in lookup order; if both spinner and textDate are
    // absent, the message names spinner.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
