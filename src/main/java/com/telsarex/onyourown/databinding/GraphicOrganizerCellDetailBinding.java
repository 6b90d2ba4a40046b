/*
 * Wraps an inflated graphic_organizer_cell_detail tree whose root is a FrameLayout. It holds typed
 * references to a title row, its text, a remove icon, a cell container and an editor frame.
 * inflate builds the tree from R.layout.graphic_organizer_cell_detail and passes the root to bind.
 * Bind resolves the five children by id in a fixed order and only then calls the private
 * constructor. A missing child makes bind throw NullPointerException naming the first absent id,
 * so callers never receive a binding with a null field.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class GraphicOrganizerCellDetailBinding implements ViewBinding {
  /**
   * Unlike the other views, this is the root, so it is not looked up. Bind casts the given view to
   * FrameLayout and throws ClassCastException for any other root type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final FrameLayout editorContainer;

  @NonNull
  public final ImageView removeButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleContainer;

  private GraphicOrganizerCellDetailBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout cellContainer, @NonNull FrameLayout editorContainer,
      @NonNull ImageView removeButton, @NonNull TextView title,
      @NonNull ConstraintLayout titleContainer) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.editorContainer = editorContainer;
    this.removeButton = removeButton;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphicOrganizerCellDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GraphicOrganizerCellDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when given a parent, so the parent can supply layout params.
    // Attaching follows only if attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.graphic_organizer_cell_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphicOrganizerCellDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id still holding that lookup's resource, which the error
    // path below reports.
    missingId: {
      id = R.id.cell_container;
      LinearLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.editor_container;
      FrameLayout editorContainer = ViewBindings.findChildViewById(rootView, id);
      if (editorContainer == null) {
        break missingId;
      }

      id = R.id.remove_button;
      ImageView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_container;
      ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      return new GraphicOrganizerCellDetailBinding((FrameLayout) rootView, cellContainer,
          editorContainer, removeButton, title, titleContainer);
    }
    // Reached only after a break. The resource name of the failing id becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
