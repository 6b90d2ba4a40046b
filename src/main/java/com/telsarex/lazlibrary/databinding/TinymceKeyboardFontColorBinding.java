/*
 * Holds typed, final references to the five required children and the ConstraintLayout root of
 * layout R.layout.tinymce_keyboard_font_color. inflate builds the tree and passes its root to
 * bind, which looks up each child by ID. bind calls the private constructor only when all five are
 * present. Otherwise it throws a NullPointerException naming the first absent ID, so a binding
 * never holds a null view.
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

public final class TinymceKeyboardFontColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed LinearLayout; if the layout puts a different widget under R.id.font_colors_container,
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout fontColorsContainer;

  /**
   * Uses the same ID name as the field in the font and highlight bindings; each binding looks it
   * up only beneath its own root.
   */
  @NonNull
  public final ConstraintLayout fontSettingsMainContainer;

  @NonNull
  public final ImageView keyboardCloseButton;

  @NonNull
  public final TextView keyboardTitle;

  @NonNull
  public final ConstraintLayout keyboardTitleContainer;

  private TinymceKeyboardFontColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout fontColorsContainer,
      @NonNull ConstraintLayout fontSettingsMainContainer, @NonNull ImageView keyboardCloseButton,
      @NonNull TextView keyboardTitle, @NonNull ConstraintLayout keyboardTitleContainer) {
    this.rootView = rootView;
    this.fontColorsContainer = fontColorsContainer;
    this.fontSettingsMainContainer = fontSettingsMainContainer;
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
  public static TinymceKeyboardFontColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; the root is inflated unattached and
   * added by hand so that bind receives the root itself.
   */
  @NonNull
  public static TinymceKeyboardFontColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tinymce_keyboard_font_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TinymceKeyboardFontColorBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Example: if the colors container is present but R.id.keyboard_close_button is absent, the
    // break leaves id at that ID, and the lines after the block turn it into the message.
    missingId: {
      id = R.id.font_colors_container;
      LinearLayout fontColorsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fontColorsContainer == null) {
        break missingId;
      }

      id = R.id.font_settings_main_container;
      ConstraintLayout fontSettingsMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (fontSettingsMainContainer == null) {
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

      // The root is cast to ConstraintLayout only after all five children are found.
      return new TinymceKeyboardFontColorBinding((ConstraintLayout) rootView, fontColorsContainer,
          fontSettingsMainContainer, keyboardCloseButton, keyboardTitle, keyboardTitleContainer);
    }
    // Resolves the ID left by the break to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
