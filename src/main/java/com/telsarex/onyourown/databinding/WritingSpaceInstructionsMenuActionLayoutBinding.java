/*
 * Binds the writing_space_instructions_menu_action_layout layout, whose root is itself the single
 * pressable image view. There are no children to look up, and getRoot returns that view.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsarex.lazlibrary.ui.AppCompatImageViewPressable;
import com.telsarex.onyourown.R;

public final class WritingSpaceInstructionsMenuActionLayoutBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageViewPressable rootView;

  private WritingSpaceInstructionsMenuActionLayoutBinding(
      @NonNull AppCompatImageViewPressable rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageViewPressable getRoot() {
    return rootView;
  }

  @NonNull
  public static WritingSpaceInstructionsMenuActionLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WritingSpaceInstructionsMenuActionLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.writing_space_instructions_menu_action_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WritingSpaceInstructionsMenuActionLayoutBinding bind(@NonNull View rootView) {
    // The null check is explicit because no lookup runs that would otherwise fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class throws ClassCastException here.
    return new WritingSpaceInstructionsMenuActionLayoutBinding((AppCompatImageViewPressable) rootView);
  }
}
