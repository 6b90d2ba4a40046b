/*
 * Binds a layout whose ConstraintLayout root holds a LinearLayout, a FrameLayout content area and
 * a BottomNavigationView. Inflation goes through bind, which resolves the three children in a
 * fixed order and reuses the root as the wrapper container. As a result, rootView and
 * bottomNavWrapperContainer reference the same object. A missing child stops construction with an
 * exception naming its resource, so every public field is set on any instance that is returned.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telsarex.onyourown.R;

public final class BottomNavWrapperFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomNavMoreContainer;

  @NonNull
  public final ConstraintLayout bottomNavWrapperContainer;

  @NonNull
  public final FrameLayout bottomNavWrapperContent;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  private BottomNavWrapperFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomNavMoreContainer,
      @NonNull ConstraintLayout bottomNavWrapperContainer,
      @NonNull FrameLayout bottomNavWrapperContent,
      @NonNull BottomNavigationView bottomNavigation) {
    this.rootView = rootView;
    this.bottomNavMoreContainer = bottomNavMoreContainer;
    this.bottomNavWrapperContainer = bottomNavWrapperContainer;
    this.bottomNavWrapperContent = bottomNavWrapperContent;
    this.bottomNavigation = bottomNavigation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavWrapperFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavWrapperFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_nav_wrapper_fragment, parent, false);
    // Adding after inflation, rather than letting the inflater attach, keeps root as the layout's
    // own view so bind can cast it; a null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavWrapperFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first failure, so when several children are
    // missing only the first one checked is reported.
    missingId: {
      id = R.id.bottom_nav_more_container;
      LinearLayout bottomNavMoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavMoreContainer == null) {
        break missingId;
      }

      // The root view itself is the wrapper container.
      ConstraintLayout bottomNavWrapperContainer = (ConstraintLayout) rootView;

      id = R.id.bottom_nav_wrapper_content;
      FrameLayout bottomNavWrapperContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavWrapperContent == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // rootView goes through the same cast twice, once as root and once as wrapper container; a
      // root of any other type throws ClassCastException at the first cast, right after the
      // more-container lookup succeeds.
      return new BottomNavWrapperFragmentBinding((ConstraintLayout) rootView, bottomNavMoreContainer,
          bottomNavWrapperContainer, bottomNavWrapperContent, bottomNavigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
