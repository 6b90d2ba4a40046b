/*
 * Binds the five child views of the essay template layout, which has a ConstraintLayout root, into
 * final fields so callers reach them without repeated lookups. A caller either inflates the layout
 * through one of the inflate overloads, which both end in bind, or passes an already inflated root
 * straight to bind. bind looks up each view by id in a fixed order and builds the instance only
 * once all are found. The first id that is not found is named in a NullPointerException.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class EssayTemplateFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout dynamicEditorContainer;

  @NonNull
  public final ScrollView dynamicEditorContainerParent;

  @NonNull
  public final FrameLayout editorProgress;

  @NonNull
  public final FrameLayout staticEditorContainer;

  @NonNull
  public final ImageView writersNotebookBackgroundImage;

  /**
   * Private so that instances come only from bind, which has already checked that every view is
   * present.
   */
  private EssayTemplateFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout dynamicEditorContainer,
      @NonNull ScrollView dynamicEditorContainerParent, @NonNull FrameLayout editorProgress,
      @NonNull FrameLayout staticEditorContainer,
      @NonNull ImageView writersNotebookBackgroundImage) {
    this.rootView = rootView;
    this.dynamicEditorContainer = dynamicEditorContainer;
    this.dynamicEditorContainerParent = dynamicEditorContainerParent;
    this.editorProgress = editorProgress;
    this.staticEditorContainer = staticEditorContainer;
    this.writersNotebookBackgroundImage = writersNotebookBackgroundImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EssayTemplateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root gets no layout parameters from a
    // container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EssayTemplateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes can be resolved against it, while
    // attaching is always left to the explicit addView below. attachToParent true with a null
    // parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.essay_template_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EssayTemplateFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any break from this labelled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed. For example, if editor_progress is absent, the first
    // three lookups set id in turn and the message names editor_progress. Views after the failed
    // one are not checked.
    missingId: {
      id = R.id.dynamic_editor_container;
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
      FrameLayout editorProgress = ViewBindings.findChildViewById(rootView, id);
      if (editorProgress == null) {
        break missingId;
      }

      id = R.id.static_editor_container;
      FrameLayout staticEditorContainer = ViewBindings.findChildViewById(rootView, id);
      if (staticEditorContainer == null) {
        break missingId;
      }

      id = R.id.writers_notebook_background_image;
      ImageView writersNotebookBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (writersNotebookBackgroundImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new EssayTemplateFragmentBinding((ConstraintLayout) rootView, dynamicEditorContainer,
          dynamicEditorContainerParent, editorProgress, staticEditorContainer,
          writersNotebookBackgroundImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
