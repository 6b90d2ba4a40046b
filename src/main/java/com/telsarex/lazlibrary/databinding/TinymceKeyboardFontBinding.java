/*
 * Wraps the view tree of layout R.layout.tinymce_keyboard_font, holding a typed, final reference
 * to each of its twenty required children plus the ConstraintLayout root. An instance is made only
 * through inflate or bind. inflate builds the tree from the layout resource and hands its root to
 * bind. bind finds each child by ID and passes them all to the private constructor. When any child
 * is absent, bind throws instead, so no binding ever exists with a null field.
 */
package com.telsarex.lazlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.R;

public final class TinymceKeyboardFontBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed through getRoot; bind fills it by casting the view
   * it was given to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the child with R.id.font_bold_button; like every public field here it is final and
   * never null, because bind will not build a binding with a missing child.
   */
  @NonNull
  public final ImageButton fontBoldButton;

  @NonNull
  public final ImageButton fontItalicButton;

  @NonNull
  public final ConstraintLayout fontSettingsMainContainer;

  @NonNull
  public final ConstraintLayout fontSettingsMainTopContainer;

  @NonNull
  public final ConstraintLayout fontSettingsMainTopLeft;

  @NonNull
  public final ConstraintLayout fontSettingsMainTopRight;

  @NonNull
  public final ConstraintLayout fontSizeContainer;

  /**
   * The decrease and increase buttons and the value text are independent fields; nothing in this
   * class links them or sets the text.
   */
  @NonNull
  public final Button fontSizeDecreaseButton;

  @NonNull
  public final Button fontSizeIncreaseButton;

  @NonNull
  public final TextView fontSizeValue;

  @NonNull
  public final ImageButton fontStrikethroughButton;

  @NonNull
  public final ConstraintLayout fontStylingContainer;

  /**
   * Four separate Button fields follow, each from its own ID; bind checks them in the same order
   * they are declared here.
   */
  @NonNull
  public final Button fontTypeArialButton;

  @NonNull
  public final Button fontTypeGeorgiaButton;

  @NonNull
  public final Button fontTypeTimesNewRomanButton;

  @NonNull
  public final Button fontTypeVerdanaButton;

  @NonNull
  public final ImageButton fontUnderlineButton;

  /**
   * Typed as ImageView rather than ImageButton; if the layout puts a view that is not an ImageView
   * under R.id.keyboard_close_button, the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ImageView keyboardCloseButton;

  @NonNull
  public final TextView keyboardTitle;

  @NonNull
  public final ConstraintLayout keyboardTitleContainer;

  /**
   * Private, so bind is the only way to build an instance; it just stores its arguments and relies
   * on bind having checked every one for null.
   */
  private TinymceKeyboardFontBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton fontBoldButton, @NonNull ImageButton fontItalicButton,
      @NonNull ConstraintLayout fontSettingsMainContainer,
      @NonNull ConstraintLayout fontSettingsMainTopContainer,
      @NonNull ConstraintLayout fontSettingsMainTopLeft,
      @NonNull ConstraintLayout fontSettingsMainTopRight,
      @NonNull ConstraintLayout fontSizeContainer, @NonNull Button fontSizeDecreaseButton,
      @NonNull Button fontSizeIncreaseButton, @NonNull TextView fontSizeValue,
      @NonNull ImageButton fontStrikethroughButton, @NonNull ConstraintLayout fontStylingContainer,
      @NonNull Button fontTypeArialButton, @NonNull Button fontTypeGeorgiaButton,
      @NonNull Button fontTypeTimesNewRomanButton, @NonNull Button fontTypeVerdanaButton,
      @NonNull ImageButton fontUnderlineButton, @NonNull ImageView keyboardCloseButton,
      @NonNull TextView keyboardTitle, @NonNull ConstraintLayout keyboardTitleContainer) {
    this.rootView = rootView;
    this.fontBoldButton = fontBoldButton;
    this.fontItalicButton = fontItalicButton;
    this.fontSettingsMainContainer = fontSettingsMainContainer;
    this.fontSettingsMainTopContainer = fontSettingsMainTopContainer;
    this.fontSettingsMainTopLeft = fontSettingsMainTopLeft;
    this.fontSettingsMainTopRight = fontSettingsMainTopRight;
    this.fontSizeContainer = fontSizeContainer;
    this.fontSizeDecreaseButton = fontSizeDecreaseButton;
    this.fontSizeIncreaseButton = fontSizeIncreaseButton;
    this.fontSizeValue = fontSizeValue;
    this.fontStrikethroughButton = fontStrikethroughButton;
    this.fontStylingContainer = fontStylingContainer;
    this.fontTypeArialButton = fontTypeArialButton;
    this.fontTypeGeorgiaButton = fontTypeGeorgiaButton;
    this.fontTypeTimesNewRomanButton = fontTypeTimesNewRomanButton;
    this.fontTypeVerdanaButton = fontTypeVerdanaButton;
    this.fontUnderlineButton = fontUnderlineButton;
    this.keyboardCloseButton = keyboardCloseButton;
    this.keyboardTitle = keyboardTitle;
    this.keyboardTitleContainer = keyboardTitleContainer;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, not a new view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent
   * until the caller adds it to one.
   */
  @NonNull
  public static TinymceKeyboardFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is dereferenced to add the
   * root.
   */
  @NonNull
  public static TinymceKeyboardFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, because LayoutInflater would
    // otherwise return the parent instead of the inflated root that bind needs; passing parent
    // still lets the root's layout params be built from it.
    View root = inflater.inflate(R.layout.tinymce_keyboard_font, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if a child is missing, bind throws while the root
      // is already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view that already holds this layout, not only one from inflate; rootView must be a
   * ConstraintLayout, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static TinymceKeyboardFontBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Each failed lookup leaves this labeled block with id still holding that child's ID. Example:
    // if the bold button is found but R.id.font_italic_button is not, id stays at the italic ID
    // and the message names it.
    missingId: {
      id = R.id.font_bold_button;
      ImageButton fontBoldButton = ViewBindings.findChildViewById(rootView, id);
      if (fontBoldButton == null) {
        break missingId;
      }

      id = R.id.font_italic_button;
      ImageButton fontItalicButton = ViewBindings.findChildViewById(rootView, id);
      if (fontItalicButton == null) {
        break missingId;
      }

      id = R.id.font_settings_main_container;
      ConstraintLayout fontSettingsMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (fontSettingsMainContainer == null) {
        break missingId;
      }

      id = R.id.font_settings_main_top_container;
      ConstraintLayout fontSettingsMainTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (fontSettingsMainTopContainer == null) {
        break missingId;
      }

      id = R.id.font_settings_main_top_left;
      ConstraintLayout fontSettingsMainTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (fontSettingsMainTopLeft == null) {
        break missingId;
      }

      id = R.id.font_settings_main_top_right;
      ConstraintLayout fontSettingsMainTopRight = ViewBindings.findChildViewById(rootView, id);
      if (fontSettingsMainTopRight == null) {
        break missingId;
      }

      id = R.id.font_size_container;
      ConstraintLayout fontSizeContainer = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeContainer == null) {
        break missingId;
      }

      id = R.id.font_size_decrease_button;
      Button fontSizeDecreaseButton = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeDecreaseButton == null) {
        break missingId;
      }

      id = R.id.font_size_increase_button;
      Button fontSizeIncreaseButton = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeIncreaseButton == null) {
        break missingId;
      }

      id = R.id.font_size_value;
      TextView fontSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeValue == null) {
        break missingId;
      }

      id = R.id.font_strikethrough_button;
      ImageButton fontStrikethroughButton = ViewBindings.findChildViewById(rootView, id);
      if (fontStrikethroughButton == null) {
        break missingId;
      }

      id = R.id.font_styling_container;
      ConstraintLayout fontStylingContainer = ViewBindings.findChildViewById(rootView, id);
      if (fontStylingContainer == null) {
        break missingId;
      }

      id = R.id.font_type_arial_button;
      Button fontTypeArialButton = ViewBindings.findChildViewById(rootView, id);
      if (fontTypeArialButton == null) {
        break missingId;
      }

      id = R.id.font_type_georgia_button;
      Button fontTypeGeorgiaButton = ViewBindings.findChildViewById(rootView, id);
      if (fontTypeGeorgiaButton == null) {
        break missingId;
      }

      id = R.id.font_type_times_new_roman_button;
      Button fontTypeTimesNewRomanButton = ViewBindings.findChildViewById(rootView, id);
      if (fontTypeTimesNewRomanButton == null) {
        break missingId;
      }

      id = R.id.font_type_verdana_button;
      Button fontTypeVerdanaButton = ViewBindings.findChildViewById(rootView, id);
      if (fontTypeVerdanaButton == null) {
        break missingId;
      }

      id = R.id.font_underline_button;
      ImageButton fontUnderlineButton = ViewBindings.findChildViewById(rootView, id);
      if (fontUnderlineButton == null) {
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

      // Reached only when all twenty lookups succeed; the root is cast here, after the children,
      // so a wrong root type shows up as ClassCastException rather than as a missing-ID error.
      return new TinymceKeyboardFontBinding((ConstraintLayout) rootView, fontBoldButton,
          fontItalicButton, fontSettingsMainContainer, fontSettingsMainTopContainer,
          fontSettingsMainTopLeft, fontSettingsMainTopRight, fontSizeContainer,
          fontSizeDecreaseButton, fontSizeIncreaseButton, fontSizeValue, fontStrikethroughButton,
          fontStylingContainer, fontTypeArialButton, fontTypeGeorgiaButton,
          fontTypeTimesNewRomanButton, fontTypeVerdanaButton, fontUnderlineButton,
          keyboardCloseButton, keyboardTitle, keyboardTitleContainer);
    }
    // getResourceName gives the full package:type/entry form, so the message ends in something
    // like id/font_italic_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so the @NonNull return of bind holds on every path that
    // returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
