/*
 * Holds typed references to the fourteen child views of an inflated results dialog layout with a
 * ConstraintLayout root. These include guidelines, a circular mascot image, a message text, an
 * audio button of the project's SimpleMediaPlayerView type and a next button. The static bind
 * method is the only way to build an instance: it finds each child by resource id, in the same
 * order as the constructor parameters. It stops at the first id that has no matching view and
 * throws a NullPointerException naming it. The root is cast to ConstraintLayout only after every
 * child has been found.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.simplemediaplayer.SimpleMediaPlayerView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class WorksheetSreResultsDialogFragmentBinding {
  /**
   * The root view passed to bind, kept privately. It is the same view the children were searched
   * under.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are invisible positioning lines inside a ConstraintLayout, but they are bound like
   * any other view. Removing one from the layout makes bind throw even though nothing visible is
   * lost.
   */
  @NonNull
  public final Guideline backgroundBot;

  @NonNull
  public final Guideline backgroundEnd;

  @NonNull
  public final Guideline backgroundStart;

  @NonNull
  public final ConstraintLayout dialogBackground;

  @NonNull
  public final LinearLayout instructionsContainer;

  /**
   * Typed as the CircleImageView library class, so the layout must declare that exact class (or a
   * subclass) under mascot_image, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView mascotImage;

  @NonNull
  public final Guideline mascotImageBot;

  @NonNull
  public final FrameLayout mascotImageContainer;

  @NonNull
  public final Guideline mascotImageEnd;

  @NonNull
  public final Guideline mascotImageStart;

  @NonNull
  public final Guideline mascotImageTop;

  @NonNull
  public final TextView message;

  /**
   * A project-defined view. Its behaviour is not part of this binding; the binding only stores the
   * reference found under message_audio_button.
   */
  @NonNull
  public final SimpleMediaPlayerView messageAudioButton;

  @NonNull
  public final Button nextButton;

  private WorksheetSreResultsDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline backgroundBot, @NonNull Guideline backgroundEnd,
      @NonNull Guideline backgroundStart, @NonNull ConstraintLayout dialogBackground,
      @NonNull LinearLayout instructionsContainer, @NonNull CircleImageView mascotImage,
      @NonNull Guideline mascotImageBot, @NonNull FrameLayout mascotImageContainer,
      @NonNull Guideline mascotImageEnd, @NonNull Guideline mascotImageStart,
      @NonNull Guideline mascotImageTop, @NonNull TextView message,
      @NonNull SimpleMediaPlayerView messageAudioButton, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.backgroundBot = backgroundBot;
    this.backgroundEnd = backgroundEnd;
    this.backgroundStart = backgroundStart;
    this.dialogBackground = dialogBackground;
    this.instructionsContainer = instructionsContainer;
    this.mascotImage = mascotImage;
    this.mascotImageBot = mascotImageBot;
    this.mascotImageContainer = mascotImageContainer;
    this.mascotImageEnd = mascotImageEnd;
    this.mascotImageStart = mascotImageStart;
    this.mascotImageTop = mascotImageTop;
    this.message = message;
    this.messageAudioButton = messageAudioButton;
    this.nextButton = nextButton;
  }

  @NonNull
  public static WorksheetSreResultsDialogFragmentBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so that, after a break, it identifies which lookup failed.
    int id;
    // The label lets any failed lookup jump straight to the exception code without a chain of
    // nested ifs. The only normal exit from the block is the return at its end.
    missingId: {
      id = R.id.background_bot;
      // findChildViewById returns null when no descendant of rootView carries this id. The generic
      // result is cast to Guideline on assignment.
      Guideline backgroundBot = ViewBindings.findChildViewById(rootView, id);
      if (backgroundBot == null) {
        break missingId;
      }

      id = R.id.background_end;
      Guideline backgroundEnd = ViewBindings.findChildViewById(rootView, id);
      if (backgroundEnd == null) {
        break missingId;
      }

      id = R.id.background_start;
      Guideline backgroundStart = ViewBindings.findChildViewById(rootView, id);
      if (backgroundStart == null) {
        break missingId;
      }

      id = R.id.dialog_background;
      ConstraintLayout dialogBackground = ViewBindings.findChildViewById(rootView, id);
      if (dialogBackground == null) {
        break missingId;
      }

      id = R.id.instructions_container;
      LinearLayout instructionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (instructionsContainer == null) {
        break missingId;
      }

      id = R.id.mascot_image;
      CircleImageView mascotImage = ViewBindings.findChildViewById(rootView, id);
      if (mascotImage == null) {
        break missingId;
      }

      id = R.id.mascot_image_bot;
      Guideline mascotImageBot = ViewBindings.findChildViewById(rootView, id);
      if (mascotImageBot == null) {
        break missingId;
      }

      id = R.id.mascot_image_container;
      FrameLayout mascotImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (mascotImageContainer == null) {
        break missingId;
      }

      id = R.id.mascot_image_end;
      Guideline mascotImageEnd = ViewBindings.findChildViewById(rootView, id);
      if (mascotImageEnd == null) {
        break missingId;
      }

      id = R.id.mascot_image_start;
      Guideline mascotImageStart = ViewBindings.findChildViewById(rootView, id);
      if (mascotImageStart == null) {
        break missingId;
      }

      id = R.id.mascot_image_top;
      Guideline mascotImageTop = ViewBindings.findChildViewById(rootView, id);
      if (mascotImageTop == null) {
        break missingId;
      }

      id = R.id.message;
      // Looked up under the plain id message. The layout must not reuse that id for a view of a
      // different class, or this assignment throws ClassCastException.
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_audio_button;
      SimpleMediaPlayerView messageAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (messageAudioButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The root cast runs last, so a
      // root that is not a ConstraintLayout fails here with ClassCastException.
      return new WorksheetSreResultsDialogFragmentBinding((ConstraintLayout) rootView, backgroundBot,
          backgroundEnd, backgroundStart, dialogBackground, instructionsContainer, mascotImage,
          mascotImageBot, mascotImageContainer, mascotImageEnd, mascotImageStart, mascotImageTop,
          message, messageAudioButton, nextButton);
    }
    // getResourceName converts the failing numeric id into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
