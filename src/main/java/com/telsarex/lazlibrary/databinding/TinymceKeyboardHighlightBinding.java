/*
 * Holds typed, final references to the five required children and the ConstraintLayout root of
 * layout R.layout.tinymce_keyboard_highlight. inflate builds the tree and passes its root to bind,
 * which looks up each child by ID. bind builds the binding only when every lookup succeeds. If one
 * fails, bind throws a NullPointerException naming the first missing ID, so no field is ever null.
 */
package com.telsarex.lazlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.R;

public final class TinymceKeyboardHighlightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields and the lookups in bind follow the same alphabetical order, and that order decides
   * which ID is reported when several children are missing.
   */
  @NonNull
  public final ConstraintLayout fontSettingsMainContainer;

  /**
   * Typed LinearLayout; a different widget class under R.id.highlight_colors_container makes the
   * assignment in bind fail with ClassCastException.
   */
  @NonNull
  public final LinearLayout highlightColorsContainer;

  @NonNull
  public final ImageView keyboardCloseButton;

  @NonNull
  public final TextView keyboardTitle;

  @NonNull
  public final ConstraintLayout keyboardTitleContainer;

  /**
   * Private, so instances come only from bind, which has already rejected null children.
   */
  private TinymceKeyboardHighlightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fontSettingsMainContainer,
      @NonNull LinearLayout highlightColorsContainer, @NonNull ImageView keyboardCloseButton,
      @NonNull TextView keyboardTitle, @NonNull ConstraintLayout keyboardTitleContainer) {
    this.rootView = rootView;
    this.fontSettingsMainContainer = fontSettingsMainContainer;
    this.highlightColorsContainer = highlightColorsContainer;
    this.keyboardCloseButton = keyboardCloseButton;
    this.keyboardTitle = keyboardTitle;
    this.keyboardTitleContainer = keyboardTitleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TinymceKeyboardHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null; the root is inflated unattached and then
   * added, so bind works on the root rather than on parent.
   */
  @NonNull
  public static TinymceKeyboardHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tinymce_keyboard_highlight, parent, false);
    if (attachToParent) {
      // The root joins parent before bind runs, so a missing child throws with the root already
      // attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TinymceKeyboardHighlightBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Example: if fontSettingsMainContainer and highlightColorsContainer are found but
    // R.id.keyboard_close_button is not, the break leaves id at that ID for the message below.
    missingId: {
      id = R.id.font_settings_main_container;
      ConstraintLayout fontSettingsMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (fontSettingsMainContainer == null) {
        break missingId;
      }

      id = R.id.highlight_colors_container;
      LinearLayout highlightColorsContainer = ViewBindings.findChildViewById(rootView, id);
      if (highlightColorsContainer == null) {
        break missingId;
      }

      id = R.id.keyboard_close_button;
      ImageView keyboardCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (keyboardCloseButton == null) {
        break missingId;
      }

      id = R.id.keyboard_title;
      TextView keyboardTitle = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTitle == null) {
        break missingId;
      }

      id = R.id.keyboard_title_container;
      ConstraintLayout keyboardTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTitleContainer == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new TinymceKeyboardHighlightBinding((ConstraintLayout) rootView,
          fontSettingsMainContainer, highlightColorsContainer, keyboardCloseButton, keyboardTitle,
          keyboardTitleContainer);
    }
    // Turns the ID left by the break into its full package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
