/*
 * Binds a fragment layout rooted in a RelativeLayout to an AutofitRecyclerView and a title
 * TextView. The inflate methods build the tree and pass it to bind. bind looks up the recycler
 * view first and the title second. It returns a binding only when both are present; otherwise it
 * throws an NPE naming the first missing id.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.onyourown.R;

public final class WorksheetPackFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutofitRecyclerView worksheetPackRecyclerView;

  @NonNull
  public final TextView worksheetPackTitle;

  private WorksheetPackFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull AutofitRecyclerView worksheetPackRecyclerView,
      @NonNull TextView worksheetPackTitle) {
    this.rootView = rootView;
    this.worksheetPackRecyclerView = worksheetPackRecyclerView;
    this.worksheetPackTitle = worksheetPackTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorksheetPackFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorksheetPackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root while still using the
    // parent's layout params.
    View root = inflater.inflate(R.layout.worksheet_pack_fragment, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorksheetPackFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If both children are absent, the block exits on the recycler view, so only
    // worksheet_pack_recycler_view appears in the message.
    missingId: {
      id = R.id.worksheet_pack_recycler_view;
      // The assigned type requires this id to belong to an AutofitRecyclerView; another class
      // fails with ClassCastException.
      AutofitRecyclerView worksheetPackRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (worksheetPackRecyclerView == null) {
        break missingId;
      }

      // Reached only after the recycler view was found.
      id = R.id.worksheet_pack_title;
      TextView worksheetPackTitle = ViewBindings.findChildViewById(rootView, id);
      if (worksheetPackTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout.
      return new WorksheetPackFragmentBinding((RelativeLayout) rootView, worksheetPackRecyclerView,
          worksheetPackTitle);
    }
    // Runs only after an early exit, with id still naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
