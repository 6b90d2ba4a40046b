/*
 * Wraps a menu action layout whose whole content is one AppCompatImageViewPressable, reachable
 * only through getRoot. With no child fields, bind does no id lookups, just a null check and a
 * cast.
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

public final class SaveWritingSpaceMenuActionLayoutBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageViewPressable rootView;

  private SaveWritingSpaceMenuActionLayoutBinding(@NonNull AppCompatImageViewPressable rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageViewPressable getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveWritingSpaceMenuActionLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaveWritingSpaceMenuActionLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.save_writing_space_menu_action_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveWritingSpaceMenuActionLayoutBinding bind(@NonNull View rootView) {
    // Casting null would succeed and leave the binding with a null root, so this check turns a
    // null argument into a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the inflated root is any other view type.
    return new SaveWritingSpaceMenuActionLayoutBinding((AppCompatImageViewPressable) rootView);
  }
}
