/*
 * Wraps an inflated graphic_organizer_cell_group tree rooted in a FrameLayout. It holds typed
 * references to a title row, add and remove controls with their labels, a cell container and a
 * layout for child elements. inflate builds the tree from R.layout.graphic_organizer_cell_group
 * and passes its root to bind. Bind looks up nine children by id in a fixed order before calling
 * the private constructor. The first missing id stops the lookups and makes bind throw
 * NullPointerException naming it, so no binding exists with a null field.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class GraphicOrganizerCellGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a LinearLayout rather than a button widget, matching what bind expects under
   * add_child_button. A view of a different class there fails with ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout addChildButton;

  @NonNull
  public final TextView addChildButtonText;

  @NonNull
  public final LinearLayout addRemoveButtonsContainer;

  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final LinearLayout childElementsContainer;

  /**
   * Also a LinearLayout, unlike the ImageView with the same id in
   * GraphicOrganizerCellDetailBinding. Each binding types remove_button from its own layout.
   */
  @NonNull
  public final LinearLayout removeButton;

  @NonNull
  public final TextView removeButtonText;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleContainer;

  private GraphicOrganizerCellGroupBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout addChildButton, @NonNull TextView addChildButtonText,
      @NonNull LinearLayout addRemoveButtonsContainer, @NonNull LinearLayout cellContainer,
      @NonNull LinearLayout childElementsContainer, @NonNull LinearLayout removeButton,
      @NonNull TextView removeButtonText, @NonNull TextView title,
      @NonNull ConstraintLayout titleContainer) {
    this.rootView = rootView;
    this.addChildButton = addChildButton;
    this.addChildButtonText = addChildButtonText;
    this.addRemoveButtonsContainer = addRemoveButtonsContainer;
    this.cellContainer = cellContainer;
    this.childElementsContainer = childElementsContainer;
    this.removeButton = removeButton;
    this.removeButtonText = removeButtonText;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphicOrganizerCellGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GraphicOrganizerCellGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only. Attaching happens below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.graphic_organizer_cell_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphicOrganizerCellGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search so that, after a break, it names the first child not found.
    // With both remove_button and title missing, remove_button is reported because it is checked
    // first.
    missingId: {
      id = R.id.add_child_button;
      LinearLayout addChildButton = ViewBindings.findChildViewById(rootView, id);
      if (addChildButton == null) {
        break missingId;
      }

      id = R.id.add_child_button_text;
      TextView addChildButtonText = ViewBindings.findChildViewById(rootView, id);
      if (addChildButtonText == null) {
        break missingId;
      }

      id = R.id.add_remove_buttons_container;
      LinearLayout addRemoveButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (addRemoveButtonsContainer == null) {
        break missingId;
      }

      id = R.id.cell_container;
      LinearLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.child_elements_container;
      LinearLayout childElementsContainer = ViewBindings.findChildViewById(rootView, id);
      if (childElementsContainer == null) {
        break missingId;
      }

      id = R.id.remove_button;
      LinearLayout removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.remove_button_text;
      TextView removeButtonText = ViewBindings.findChildViewById(rootView, id);
      if (removeButtonText == null) {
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

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new GraphicOrganizerCellGroupBinding((FrameLayout) rootView, addChildButton,
          addChildButtonText, addRemoveButtonsContainer, cellContainer, childElementsContainer,
          removeButton, removeButtonText, title, titleContainer);
    }
    // Runs only after a break. getResourceName expands the numeric id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
