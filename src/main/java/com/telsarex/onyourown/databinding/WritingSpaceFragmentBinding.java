/*
 * Gives typed access to the twelve required child views of the writing_space_fragment layout and
 * to its ConstraintLayout root. Instances come only from bind, reached directly or through either
 * inflate overload. bind looks up each child by id in a fixed order, stops at the first null, and
 * otherwise passes all twelve to the private constructor. Once built, an instance only holds
 * references: it keeps no other state and changes no view.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.tinymce.TinyMceToolbar;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.student.writing.audiobutton.WritingMediaPlayerView;

public final class WritingSpaceFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addRemoveButtonsContainer;

  @NonNull
  public final ImageView lineBreak;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final Button removeConfirmCancelButton;

  @NonNull
  public final Button removeConfirmConfirmButton;

  @NonNull
  public final ConstraintLayout removeConfirmContainer;

  @NonNull
  public final ConstraintLayout removeConfirmContainerParent;

  @NonNull
  public final TextView removeConfirmText;

  @NonNull
  public final WritingMediaPlayerView removeConfirmTextAudioButton;

  @NonNull
  public final ConstraintLayout removeConfirmTextContainer;

  @NonNull
  public final TinyMceToolbar tinyMceToolbar;

  @NonNull
  public final FrameLayout writingSpaceSubFragmentContainer;

  /**
   * Takes the root plus the twelve children in the same order bind found them. The fields are
   * final, so each is assigned once here and never reassigned.
   */
  private WritingSpaceFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addRemoveButtonsContainer, @NonNull ImageView lineBreak,
      @NonNull FrameLayout progress, @NonNull Button removeConfirmCancelButton,
      @NonNull Button removeConfirmConfirmButton,
      @NonNull ConstraintLayout removeConfirmContainer,
      @NonNull ConstraintLayout removeConfirmContainerParent, @NonNull TextView removeConfirmText,
      @NonNull WritingMediaPlayerView removeConfirmTextAudioButton,
      @NonNull ConstraintLayout removeConfirmTextContainer,
      @NonNull TinyMceToolbar tinyMceToolbar,
      @NonNull FrameLayout writingSpaceSubFragmentContainer) {
    this.rootView = rootView;
    this.addRemoveButtonsContainer = addRemoveButtonsContainer;
    this.lineBreak = lineBreak;
    this.progress = progress;
    this.removeConfirmCancelButton = removeConfirmCancelButton;
    this.removeConfirmConfirmButton = removeConfirmConfirmButton;
    this.removeConfirmContainer = removeConfirmContainer;
    this.removeConfirmContainerParent = removeConfirmContainerParent;
    this.removeConfirmText = removeConfirmText;
    this.removeConfirmTextAudioButton = removeConfirmTextAudioButton;
    this.removeConfirmTextContainer = removeConfirmTextContainer;
    this.tinyMceToolbar = tinyMceToolbar;
    this.writingSpaceSubFragmentContainer = writingSpaceSubFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WritingSpaceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the returned root is unattached
    // and gets no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WritingSpaceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the parent only supplies LayoutParams and attaching
    // is a separate step. With attachToParent true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.writing_space_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WritingSpaceFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup stores its id before searching, so when a null result breaks out of this block,
    // id names exactly the view that was missing.
    missingId: {
      id = R.id.add_remove_buttons_container;
      // findChildViewById infers its return type from this assignment, so a view with the right id
      // but a different class throws ClassCastException rather than breaking out.
      LinearLayout addRemoveButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (addRemoveButtonsContainer == null) {
        break missingId;
      }

      id = R.id.line_break;
      ImageView lineBreak = ViewBindings.findChildViewById(rootView, id);
      if (lineBreak == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.remove_confirm_cancel_button;
      Button removeConfirmCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (removeConfirmCancelButton == null) {
        break missingId;
      }

      id = R.id.remove_confirm_confirm_button;
      Button removeConfirmConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (removeConfirmConfirmButton == null) {
        break missingId;
      }

      id = R.id.remove_confirm_container;
      ConstraintLayout removeConfirmContainer = ViewBindings.findChildViewById(rootView, id);
      if (removeConfirmContainer == null) {
        break missingId;
      }

      id = R.id.remove_confirm_container_parent;
      ConstraintLayout removeConfirmContainerParent = ViewBindings.findChildViewById(rootView, id);
      if (removeConfirmContainerParent == null) {
        break missingId;
      }

      id = R.id.remove_confirm_text;
      TextView removeConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (removeConfirmText == null) {
        break missingId;
      }

      id = R.id.remove_confirm_text_audio_button;
      WritingMediaPlayerView removeConfirmTextAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (removeConfirmTextAudioButton == null) {
        break missingId;
      }

      id = R.id.remove_confirm_text_container;
      ConstraintLayout removeConfirmTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (removeConfirmTextContainer == null) {
        break missingId;
      }

      id = R.id.tiny_mce_toolbar;
      TinyMceToolbar tinyMceToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tinyMceToolbar == null) {
        break missingId;
      }

      id = R.id.writing_space_sub_fragment_container;
      FrameLayout writingSpaceSubFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (writingSpaceSubFragmentContainer == null) {
        break missingId;
      }

      // The root is cast only here, after all twelve lookups, so a root that is not a
      // ConstraintLayout fails late with ClassCastException.
      return new WritingSpaceFragmentBinding((ConstraintLayout) rootView, addRemoveButtonsContainer,
          lineBreak, progress, removeConfirmCancelButton, removeConfirmConfirmButton,
          removeConfirmContainer, removeConfirmContainerParent, removeConfirmText,
          removeConfirmTextAudioButton, removeConfirmTextContainer, tinyMceToolbar,
          writingSpaceSubFragmentContainer);
    }
    // Example: if tiny_mce_toolbar is absent, the first ten lookups pass and break leaves with id
    // = R.id.tiny_mce_toolbar. getResourceName turns that into a full package:type/entry name for
    // the message, and writing_space_sub_fragment_container is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as NullPointerException, which is unchecked, so callers
    // of bind and inflate need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
