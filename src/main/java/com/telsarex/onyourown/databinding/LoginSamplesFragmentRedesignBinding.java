/*
 * Binds a ConstraintLayout-rooted layout whose fields cover an AutofitRecyclerView, a
 * LinearLayout, a second ConstraintLayout, an ImageView, a ProgressBar and two TextViews. Both
 * inflate overloads pass the inflated root to bind. bind checks seven child IDs in order and
 * returns a binding only when all are found; otherwise it throws a NullPointerException naming the
 * first absent one. samplesCoordinatorLayout is the root itself, cast rather than looked up, so it
 * and getRoot() refer to one object. Several IDs and field names match
 * LoginSamplesFragmentBinding, but the two classes share no supertype beyond ViewBinding, so code
 * written for one cannot take the other.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.onyourown.R;

public final class LoginSamplesFragmentRedesignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout recyclerViewContainer;

  @NonNull
  public final TextView sampleText;

  @NonNull
  public final ConstraintLayout sampleTextContainer;

  @NonNull
  public final ImageView samplesAudio;

  /**
   * Holds the root ConstraintLayout itself, the same object getRoot returns, rather than a
   * separate child.
   */
  @NonNull
  public final ConstraintLayout samplesCoordinatorLayout;

  @NonNull
  public final AutofitRecyclerView samplesRecyclerView;

  private LoginSamplesFragmentRedesignBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorText, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout recyclerViewContainer, @NonNull TextView sampleText,
      @NonNull ConstraintLayout sampleTextContainer, @NonNull ImageView samplesAudio,
      @NonNull ConstraintLayout samplesCoordinatorLayout,
      @NonNull AutofitRecyclerView samplesRecyclerView) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.progressBar = progressBar;
    this.recyclerViewContainer = recyclerViewContainer;
    this.sampleText = sampleText;
    this.sampleTextContainer = sampleTextContainer;
    this.samplesAudio = samplesAudio;
    this.samplesCoordinatorLayout = samplesCoordinatorLayout;
    this.samplesRecyclerView = samplesRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSamplesFragmentRedesignBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSamplesFragmentRedesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned root is this layout's ConstraintLayout, not parent;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.login_samples_fragment_redesign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSamplesFragmentRedesignBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // Checks run in the order error_text, progress_bar, recycler_view_container, sample_text,
    // sample_text_container, samples_audio, samples_recycler_view; the earliest absent ID is the
    // one reported.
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

      id = R.id.recycler_view_container;
      LinearLayout recyclerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewContainer == null) {
        break missingId;
      }

      id = R.id.sample_text;
      TextView sampleText = ViewBindings.findChildViewById(rootView, id);
      if (sampleText == null) {
        break missingId;
      }

      id = R.id.sample_text_container;
      ConstraintLayout sampleTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (sampleTextContainer == null) {
        break missingId;
      }

      id = R.id.samples_audio;
      ImageView samplesAudio = ViewBindings.findChildViewById(rootView, id);
      if (samplesAudio == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, so id still holds samples_audio. A root of
      // another class throws ClassCastException at this line, before samples_recycler_view is
      // searched.
      ConstraintLayout samplesCoordinatorLayout = (ConstraintLayout) rootView;

      id = R.id.samples_recycler_view;
      AutofitRecyclerView samplesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (samplesRecyclerView == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so the constructor receives the same object
      // as both rootView and samplesCoordinatorLayout.
      return new LoginSamplesFragmentRedesignBinding((ConstraintLayout) rootView, errorText,
          progressBar, recyclerViewContainer, sampleText, sampleTextContainer, samplesAudio,
          samplesCoordinatorLayout, samplesRecyclerView);
    }
    // For example, if only sample_text_container is absent, id was last set at that lookup, so the
    // message names sample_text_container even though later IDs were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
