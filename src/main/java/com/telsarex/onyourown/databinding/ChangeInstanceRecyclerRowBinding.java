/*
 * Wraps the change_instance_recycler_row layout: a FrameLayout root and the TextViewPressable with
 * ID change_instance_name. Every inflate path ends in bind, which checks that the name view exists
 * before building the binding.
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

import com.telsarex.lazlibrary.ui.TextViewPressable;
import com.telsarex.onyourown.R;

public final class ChangeInstanceRecyclerRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextViewPressable changeInstanceName;

  private ChangeInstanceRecyclerRowBinding(@NonNull FrameLayout rootView,
      @NonNull TextViewPressable changeInstanceName) {
    this.rootView = rootView;
    this.changeInstanceName = changeInstanceName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeInstanceRecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeInstanceRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the row layout params from that parent but
    // leaves it detached; RecyclerView rows need exactly this, since RecyclerView attaches rows
    // itself.
    View root = inflater.inflate(R.layout.change_instance_recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeInstanceRecyclerRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.change_instance_name;
      TextViewPressable changeInstanceName = ViewBindings.findChildViewById(rootView, id);
      // On a miss, id still holds change_instance_name, which the exception message below reports.
      if (changeInstanceName == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException at this cast.
      return new ChangeInstanceRecyclerRowBinding((FrameLayout) rootView, changeInstanceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
