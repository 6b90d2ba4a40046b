/*
 * Binds a layout whose LinearLayout root contains one RecyclerView, giving callers typed access to
 * both. inflate creates the view tree and hands it to bind. bind also serves views inflated
 * elsewhere, and it throws rather than return a binding with a missing list.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class ChangeInstanceDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView changeInstanceRecyclerView;

  private ChangeInstanceDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView changeInstanceRecyclerView) {
    this.rootView = rootView;
    this.changeInstanceRecyclerView = changeInstanceRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeInstanceDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeInstanceDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.change_instance_dialog_fragment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeInstanceDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.change_instance_recycler_view;
      RecyclerView changeInstanceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      // A null result routes to the exception below, so the binding never stores a null list.
      if (changeInstanceRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here, after
      // the child was found.
      return new ChangeInstanceDialogFragmentBinding((LinearLayout) rootView,
          changeInstanceRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
