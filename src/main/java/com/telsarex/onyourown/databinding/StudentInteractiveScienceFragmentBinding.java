/*
 * Wraps the student_interactive_science_fragment layout: a RelativeLayout root with two
 * FrameLayout holders and a ProgressBar. inflate builds the tree and passes its root to bind. bind
 * looks the three views up in a fixed order, throws a NullPointerException naming the first absent
 * id, and otherwise builds the binding; getRoot returns the root for the caller to display.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class StudentInteractiveScienceFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout interactiveLessonWebFragmentHolder;

  @NonNull
  public final FrameLayout loadingSpinnerContainer;

  @NonNull
  public final ProgressBar spinner;

  private StudentInteractiveScienceFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout interactiveLessonWebFragmentHolder,
      @NonNull FrameLayout loadingSpinnerContainer, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.interactiveLessonWebFragmentHolder = interactiveLessonWebFragmentHolder;
    this.loadingSpinnerContainer = loadingSpinnerContainer;
    this.spinner = spinner;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentInteractiveScienceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentInteractiveScienceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params; attaching is done by hand below so that root stays the
    // layout's own top view, which the RelativeLayout cast in bind expects. Parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.student_interactive_science_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentInteractiveScienceFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.interactive_lesson_web_fragment_holder;
      FrameLayout interactiveLessonWebFragmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (interactiveLessonWebFragmentHolder == null) {
        break missingId;
      }

      id = R.id.loading_spinner_container;
      FrameLayout loadingSpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinnerContainer == null) {
        break missingId;
      }

      // If both FrameLayouts were found but this lookup fails, id still holds R.id.spinner when
      // the break runs, so the message names spinner.
      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new StudentInteractiveScienceFragmentBinding((RelativeLayout) rootView,
          interactiveLessonWebFragmentHolder, loadingSpinnerContainer, spinner);
    }
    // getResourceName gives the full name, such as com.telsarex.onyourown:id/spinner, for the
    // message, and throws Resources.NotFoundException itself if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
