/*
 * Keeps direct references to the views of the activity_app_bar layout, so callers can reach them
 * without repeated lookups. Both inflate overloads inflate that layout and pass its root to bind.
 * Bind can also be called on a view the caller already inflated. It finds each required child by
 * ID, casts the root to CoordinatorLayout and builds a holder whose fields are never reassigned.
 * If any lookup returns null, the search stops and an exception names the absent ID, so a binding
 * that gets built has every field set.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telsarex.onyourown.R;

public final class ActivityAppBarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout badgeEarnedHolder;

  @NonNull
  public final FrameLayout rocketHolder;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar topLevelLoadingSpinner;

  @NonNull
  public final FrameLayout topLevelLoadingSpinnerContainer;

  /**
   * Private, so only bind creates instances, and it does so only after every lookup has succeeded.
   */
  private ActivityAppBarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout badgeEarnedHolder,
      @NonNull FrameLayout rocketHolder, @NonNull Toolbar toolbar,
      @NonNull ProgressBar topLevelLoadingSpinner,
      @NonNull FrameLayout topLevelLoadingSpinnerContainer) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.badgeEarnedHolder = badgeEarnedHolder;
    this.rocketHolder = rocketHolder;
    this.toolbar = toolbar;
    this.topLevelLoadingSpinner = topLevelLoadingSpinner;
    this.topLevelLoadingSpinnerContainer = topLevelLoadingSpinnerContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is not attached and gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asks to attach, then adds the root
    // by hand. Passing parent still lets the inflater build layout params from it. When
    // attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_app_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, so a break leaves id holding the first ID that was not
    // found, and the code after the block reports it. The lookup order decides which ID is named
    // when several are absent: with both appbar and toolbar absent, only appbar is reported.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.badge_earned_holder;
      LinearLayout badgeEarnedHolder = ViewBindings.findChildViewById(rootView, id);
      if (badgeEarnedHolder == null) {
        break missingId;
      }

      id = R.id.rocket_holder;
      FrameLayout rocketHolder = ViewBindings.findChildViewById(rootView, id);
      if (rocketHolder == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_level_loading_spinner;
      ProgressBar topLevelLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (topLevelLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.top_level_loading_spinner_container;
      FrameLayout topLevelLoadingSpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (topLevelLoadingSpinnerContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a CoordinatorLayout.
      return new ActivityAppBarBinding((CoordinatorLayout) rootView, appbar, badgeEarnedHolder,
          rocketHolder, toolbar, topLevelLoadingSpinner, topLevelLoadingSpinnerContainer);
    }
    // Turns the numeric ID that failed into its resource name, so the message names the view
    // instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
