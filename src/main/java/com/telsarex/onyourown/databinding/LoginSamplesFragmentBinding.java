/*
 * Binds a CoordinatorLayout-rooted layout whose fields cover an AppBarLayout, a
 * CollapsingToolbarLayout, an AutofitRecyclerView, a ProgressBar and two TextViews. Either inflate
 * overload passes the inflated root to bind. bind checks six child IDs in order and builds the
 * binding only when all are present; otherwise it throws a NullPointerException naming the first
 * missing one. samplesCoordinatorLayout is not looked up: it is the root itself, so it and
 * getRoot() return the same object.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.onyourown.R;

public final class LoginSamplesFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView sampleText;

  @NonNull
  public final AppBarLayout samplesAppBarLayout;

  @NonNull
  public final CollapsingToolbarLayout samplesCollapsingToolbar;

  /**
   * The same object as rootView; both are final and set from the one root in bind, so they cannot
   * diverge.
   */
  @NonNull
  public final CoordinatorLayout samplesCoordinatorLayout;

  @NonNull
  public final AutofitRecyclerView samplesRecyclerView;

  private LoginSamplesFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView errorText, @NonNull ProgressBar progressBar, @NonNull TextView sampleText,
      @NonNull AppBarLayout samplesAppBarLayout,
      @NonNull CollapsingToolbarLayout samplesCollapsingToolbar,
      @NonNull CoordinatorLayout samplesCoordinatorLayout,
      @NonNull AutofitRecyclerView samplesRecyclerView) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.progressBar = progressBar;
    this.sampleText = sampleText;
    this.samplesAppBarLayout = samplesAppBarLayout;
    this.samplesCollapsingToolbar = samplesCollapsingToolbar;
    this.samplesCoordinatorLayout = samplesCoordinatorLayout;
    this.samplesRecyclerView = samplesRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSamplesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSamplesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned root is this layout's CoordinatorLayout rather than
    // parent; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.login_samples_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSamplesFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // Checks run in the order error_text, progress_bar, sample_text, samples_app_bar_layout,
    // samples_collapsing_toolbar, samples_recycler_view, and the earliest absent ID is the one
    // reported.
    missingId: {
      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sample_text;
      TextView sampleText = ViewBindings.findChildViewById(rootView, id);
      if (sampleText == null) {
        break missingId;
      }

      id = R.id.samples_app_bar_layout;
      AppBarLayout samplesAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (samplesAppBarLayout == null) {
        break missingId;
      }

      id = R.id.samples_collapsing_toolbar;
      CollapsingToolbarLayout samplesCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (samplesCollapsingToolbar == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, so id still holds samples_collapsing_toolbar. A
      // root that is not a CoordinatorLayout throws ClassCastException at this line, before
      // samples_recycler_view is searched.
      CoordinatorLayout samplesCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.samples_recycler_view;
      AutofitRecyclerView samplesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (samplesRecyclerView == null) {
        break missingId;
      }

      // rootView is cast a second time for the first argument, so the constructor receives the
      // same object as both rootView and samplesCoordinatorLayout.
      return new LoginSamplesFragmentBinding((CoordinatorLayout) rootView, errorText, progressBar,
          sampleText, samplesAppBarLayout, samplesCollapsingToolbar, samplesCoordinatorLayout,
          samplesRecyclerView);
    }
    // For example, if only samples_recycler_view is absent, id was last set at that lookup, so the
    // message names samples_recycler_view and not the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
