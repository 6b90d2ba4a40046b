/*
 * Binds a category list item: a ConstraintLayout root holding a plain View looked up as
 * category_presser and an AppCompatTextView looked up as category_text1. Inflating passes the root
 * to bind, which finds both children and throws NullPointerException naming the first one that is
 * absent.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class Avatar2CategoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View categoryPresser;

  @NonNull
  public final AppCompatTextView categoryText1;

  /**
   * Private, so the only way in is bind, which has already checked both views.
   */
  private Avatar2CategoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View categoryPresser, @NonNull AppCompatTextView categoryText1) {
    this.rootView = rootView;
    this.categoryPresser = categoryPresser;
    this.categoryText1 = categoryText1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Avatar2CategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Avatar2CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout parameters here. Adding to it happens
    // separately, and with a null parent addView would throw.
    View root = inflater.inflate(R.layout.avatar2_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Avatar2CategoryItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // If category_presser is missing, id still holds its value when the block exits, and
    // category_text1 is never searched.
    missingId: {
      id = R.id.category_presser;
      // Typed as plain View, so any view class under category_presser is accepted.
      View categoryPresser = ViewBindings.findChildViewById(rootView, id);
      if (categoryPresser == null) {
        break missingId;
      }

      id = R.id.category_text1;
      AppCompatTextView categoryText1 = ViewBindings.findChildViewById(rootView, id);
      if (categoryText1 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new Avatar2CategoryItemBinding((ConstraintLayout) rootView, categoryPresser,
          categoryText1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
