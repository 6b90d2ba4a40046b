/*
 * Holds typed references into the student_dashboard_badges layout, whose FrameLayout root contains
 * an AutofitRecyclerView. Callers either inflate the layout here or hand an existing root to bind.
 * Both paths return the same immutable holder, and getRoot gives the view to attach.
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

import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.onyourown.R;

public final class StudentDashboardBadgesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutofitRecyclerView badgesRecyclerView;

  private StudentDashboardBadgesBinding(@NonNull FrameLayout rootView,
      @NonNull AutofitRecyclerView badgesRecyclerView) {
    this.rootView = rootView;
    this.badgesRecyclerView = badgesRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentDashboardBadgesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentDashboardBadgesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating first and calling addView separately keeps the returned view the inflated root
    // whether or not it is attached. With attachToRoot true the inflater would return the parent
    // instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.student_dashboard_badges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentDashboardBadgesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badges_recycler_view;
      AutofitRecyclerView badgesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (badgesRecyclerView == null) {
        break missingId;
      }

      // The cast requires rootView to be a FrameLayout; any other root type fails with
      // ClassCastException after the lookup has succeeded.
      return new StudentDashboardBadgesBinding((FrameLayout) rootView, badgesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
