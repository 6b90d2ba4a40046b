/*
 * Binds the writing_space_done_menu_action_layout layout: a FrameLayout root holding one pressable
 * image view, check_choice_up. inflate attaches only on request and then calls bind, which refuses
 * to build an instance unless that child is found.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.AppCompatImageViewPressable;
import com.telsarex.onyourown.R;

public final class WritingSpaceDoneMenuActionLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageViewPressable checkChoiceUp;

  private WritingSpaceDoneMenuActionLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageViewPressable checkChoiceUp) {
    this.rootView = rootView;
    this.checkChoiceUp = checkChoiceUp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WritingSpaceDoneMenuActionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WritingSpaceDoneMenuActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.writing_space_done_menu_action_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WritingSpaceDoneMenuActionLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With a single lookup, a break here always means check_choice_up was missing, and id holds
    // its id for the message below.
    missingId: {
      id = R.id.check_choice_up;
      AppCompatImageViewPressable checkChoiceUp = ViewBindings.findChildViewById(rootView, id);
      if (checkChoiceUp == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a root that is not a FrameLayout but
      // has that child throws ClassCastException here.
      return new WritingSpaceDoneMenuActionLayoutBinding((FrameLayout) rootView, checkChoiceUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
