/*
 * Inflates or binds the reference-text screen layout and exposes seven of its child views as typed
 * fields: two editor containers with their parents, a progress frame and two
 * ReferenceTextMediaPlayerView instances. Both inflate paths end in bind. bind looks up every
 * child by id in a fixed order and either returns a binding with every field filled or throws,
 * naming the first id it could not find. Callers therefore never hold a binding with a null field.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.student.writing.audiobutton.ReferenceTextMediaPlayerView;

public final class ReferenceTextFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout dynamicEditorContainer;

  @NonNull
  public final ScrollView dynamicEditorContainerParent;

  @NonNull
  public final FrameLayout editorProgress;

  @NonNull
  public final ReferenceTextMediaPlayerView mediaPlayerViewDynamic;

  @NonNull
  public final ReferenceTextMediaPlayerView mediaPlayerViewStatic;

  @NonNull
  public final FrameLayout staticEditorContainer;

  @NonNull
  public final ConstraintLayout staticEditorContainerParent;

  private ReferenceTextFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout dynamicEditorContainer,
      @NonNull ScrollView dynamicEditorContainerParent, @NonNull FrameLayout editorProgress,
      @NonNull ReferenceTextMediaPlayerView mediaPlayerViewDynamic,
      @NonNull ReferenceTextMediaPlayerView mediaPlayerViewStatic,
      @NonNull FrameLayout staticEditorContainer,
      @NonNull ConstraintLayout staticEditorContainerParent) {
    this.rootView = rootView;
    this.dynamicEditorContainer = dynamicEditorContainer;
    this.dynamicEditorContainerParent = dynamicEditorContainerParent;
    this.editorProgress = editorProgress;
    this.mediaPlayerViewDynamic = mediaPlayerViewDynamic;
    this.mediaPlayerViewStatic = mediaPlayerViewStatic;
    this.staticEditorContainer = staticEditorContainer;
    this.staticEditorContainerParent = staticEditorContainerParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferenceTextFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferenceTextFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params without attaching.
    // The manual addView keeps attachment optional, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.reference_text_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferenceTextFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is written before each lookup so that, when a break leaves this block, it still holds the
    // id that failed. The only way out of the block without a break is the return at its end.
    missingId: {
      id = R.id.dynamic_editor_container;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when nothing matches. The declared variable type fixes the generic result, so a view of
      // another class under this id causes ClassCastException rather than a null.
      FrameLayout dynamicEditorContainer = ViewBindings.findChildViewById(rootView, id);
      if (dynamicEditorContainer == null) {
        break missingId;
      }

      id = R.id.dynamic_editor_container_parent;
      ScrollView dynamicEditorContainerParent = ViewBindings.findChildViewById(rootView, id);
      if (dynamicEditorContainerParent == null) {
        break missingId;
      }

      id = R.id.editor_progress;
      // Example: if the layout lacks editor_progress, the two earlier lookups succeed, id becomes
      // R.id.editor_progress and the break fires, so the message names that entry. Later ids are
      // never checked, so only the first missing view is reported.
      FrameLayout editorProgress = ViewBindings.findChildViewById(rootView, id);
      if (editorProgress == null) {
        break missingId;
      }

      id = R.id.media_player_view_dynamic;
      ReferenceTextMediaPlayerView mediaPlayerViewDynamic = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerViewDynamic == null) {
        break missingId;
      }

      id = R.id.media_player_view_static;
      ReferenceTextMediaPlayerView mediaPlayerViewStatic = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerViewStatic == null) {
        break missingId;
      }

      id = R.id.static_editor_container;
      FrameLayout staticEditorContainer = ViewBindings.findChildViewById(rootView, id);
      if (staticEditorContainer == null) {
        break missingId;
      }

      id = R.id.static_editor_container_parent;
      ConstraintLayout staticEditorContainerParent = ViewBindings.findChildViewById(rootView, id);
      if (staticEditorContainerParent == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a ConstraintLayout throws
      // ClassCastException here, after all seven children were found.
      return new ReferenceTextFragmentBinding((ConstraintLayout) rootView, dynamicEditorContainer,
          dynamicEditorContainerParent, editorProgress, mediaPlayerViewDynamic,
          mediaPlayerViewStatic, staticEditorContainer, staticEditorContainerParent);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry. It
    // throws Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
