/*
 * Binds a layout with a FrameLayout root that holds two FrameLayout containers, found by the IDs
 * fragment_container and instructions_container. Both inflate methods pass the inflated root to
 * bind. bind returns an instance only when both containers are found, and otherwise throws a
 * NullPointerException carrying the missing ID's resource name.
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

import com.telsarex.onyourown.R;

public final class TeacherRunningRecordWrapperFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found with ViewBindings.findChildViewById, which searches the root's children rather than the
   * root itself.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout instructionsContainer;

  private TeacherRunningRecordWrapperFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout instructionsContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.instructionsContainer = instructionsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherRunningRecordWrapperFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherRunningRecordWrapperFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the root is added to parent
    // afterwards, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.teacher_running_record_wrapper_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherRunningRecordWrapperFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // fragment_container is checked before instructions_container, so if both are absent the
    // exception names fragment_container.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.instructions_container;
      FrameLayout instructionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (instructionsContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups succeed. A root of another type
      // throws a ClassCastException here.
      return new TeacherRunningRecordWrapperFragmentBinding((FrameLayout) rootView,
          fragmentContainer, instructionsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
