/*
 * Wraps the custom keyboard popup layout, whose ConstraintLayout root holds one required
 * FrameLayout. inflate builds the layout and passes its root to bind, which looks up the frame by
 * id and either returns the binding or throws naming the missing id.
 */
package com.telsarex.lazlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.R;

public final class TinymceToolbarCustomKeyboardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout customKeyboardPopup;

  private TinymceToolbarCustomKeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout customKeyboardPopup) {
    this.rootView = rootView;
    this.customKeyboardPopup = customKeyboardPopup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TinymceToolbarCustomKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TinymceToolbarCustomKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only supplies layout parameters here, and parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tinymce_toolbar_custom_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TinymceToolbarCustomKeyboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one required view, so on failure the reported id is always
      // custom_keyboard_popup.
      id = R.id.custom_keyboard_popup;
      FrameLayout customKeyboardPopup = ViewBindings.findChildViewById(rootView, id);
      if (customKeyboardPopup == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
      return new TinymceToolbarCustomKeyboardBinding((ConstraintLayout) rootView,
          customKeyboardPopup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
