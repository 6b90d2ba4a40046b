/*
 * Binds the media-player control layout: a ConstraintLayout root holding a divider view, a loading
 * spinner, a nested container, play/pause and rewind icons, and a timestamp text. bind checks the
 * six children by id in field order and reports the first one absent. mediaPlayerRoot is not
 * looked up at all; it is the root itself, so the binding holds the root twice, once privately and
 * once as a public field.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class ReferenceTextMediaPlayerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View lineBreak;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final ConstraintLayout mediaPlayerRoot;

  @NonNull
  public final ConstraintLayout parentContainer;

  @NonNull
  public final ImageView playPauseIcon;

  @NonNull
  public final ImageView rewindIcon;

  @NonNull
  public final TextView timestamp;

  private ReferenceTextMediaPlayerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View lineBreak, @NonNull ProgressBar loadingSpinner,
      @NonNull ConstraintLayout mediaPlayerRoot, @NonNull ConstraintLayout parentContainer,
      @NonNull ImageView playPauseIcon, @NonNull ImageView rewindIcon,
      @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.lineBreak = lineBreak;
    this.loadingSpinner = loadingSpinner;
    this.mediaPlayerRoot = mediaPlayerRoot;
    this.parentContainer = parentContainer;
    this.playPauseIcon = playPauseIcon;
    this.rewindIcon = rewindIcon;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferenceTextMediaPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferenceTextMediaPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's top element must be a ConstraintLayout, because both the mediaPlayerRoot cast
    // and the constructor cast in bind assume it.
    View root = inflater.inflate(R.layout.reference_text_media_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferenceTextMediaPlayerViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.line_break;
      View lineBreak = ViewBindings.findChildViewById(rootView, id);
      if (lineBreak == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // mediaPlayerRoot is the root cast rather than a lookup, because findChildViewById searches
      // only below rootView and would not match the root's own id. id is not updated here, so this
      // view can never be the one reported missing.
      ConstraintLayout mediaPlayerRoot = (ConstraintLayout) rootView;

      id = R.id.parent_container;
      ConstraintLayout parentContainer = ViewBindings.findChildViewById(rootView, id);
      if (parentContainer == null) {
        break missingId;
      }

      id = R.id.play_pause_icon;
      ImageView playPauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (playPauseIcon == null) {
        break missingId;
      }

      id = R.id.rewind_icon;
      ImageView rewindIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewindIcon == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The first and fourth arguments are
      // the same object.
      return new ReferenceTextMediaPlayerViewBinding((ConstraintLayout) rootView, lineBreak,
          loadingSpinner, mediaPlayerRoot, parentContainer, playPauseIcon, rewindIcon, timestamp);
    }
    // Example: a layout missing timestamp passes the five earlier lookups, breaks with id set to
    // R.id.timestamp, and throws "Missing required view with ID: " followed by that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
