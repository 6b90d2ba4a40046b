package com.telsarex.lazlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.R;

public final class TinymceKeyboardColorSelectorElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView colorButtonImageBackground;

  @NonNull
  public final ImageView colorButtonImageBorder;

  @NonNull
  public final ImageView colorButtonNoColorBackground;

  private TinymceKeyboardColorSelectorElementBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView colorButtonImageBackground, @NonNull ImageView colorButtonImageBorder,
      @NonNull ImageView colorButtonNoColorBackground) {
    this.rootView = rootView;
    this.colorButtonImageBackground = colorButtonImageBackground;
    this.colorButtonImageBorder = colorButtonImageBorder;
    this.colorButtonNoColorBackground = colorButtonNoColorBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TinymceKeyboardColorSelectorElementBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is supplied, so layout attributes on the root element are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TinymceKeyboardColorSelectorElementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tinymce_keyboard_color_selector_element, parent, false);
    if (attachToParent) {
      // This line is reached only when attachToParent is true, and a null parent at this point
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TinymceKeyboardColorSelectorElementBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in order: background, border, then no-color background. If the border is
    // missing, id equals color_button_image_border at the break, and the third lookup never runs.
    missingId: {
      id = R.id.color_button_image_background;
      ImageView colorButtonImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (colorButtonImageBackground == null) {
        break missingId;
      }

      id = R.id.color_button_image_border;
      ImageView colorButtonImageBorder = ViewBindings.findChildViewById(rootView, id);
      if (colorButtonImageBorder == null) {
        break missingId;
      }

      id = R.id.color_button_no_color_background;
      ImageView colorButtonNoColorBackground = ViewBindings.findChildViewById(rootView, id);
      if (colorButtonNoColorBackground == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even though all
      // three children were found.
      return new TinymceKeyboardColorSelectorElementBinding((LinearLayout) rootView,
          colorButtonImageBackground, colorButtonImageBorder, colorButtonNoColorBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
