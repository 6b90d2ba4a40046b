/*
 * Binds a fragment layout rooted in a RelativeLayout to a text view and a FrameLayout holder. The
 * inflate methods create the tree and hand it to bind. bind looks up both children by id in a
 * fixed order and builds the binding only when both exist; otherwise it throws an NPE naming the
 * first id it could not find.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class WorksheetItemWrapperFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView vocabDevLogger;

  @NonNull
  public final FrameLayout worksheetWebFragmentHolder;

  private WorksheetItemWrapperFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView vocabDevLogger, @NonNull FrameLayout worksheetWebFragmentHolder) {
    this.rootView = rootView;
    this.vocabDevLogger = vocabDevLogger;
    this.worksheetWebFragmentHolder = worksheetWebFragmentHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorksheetItemWrapperFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorksheetItemWrapperFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately so the returned
    // view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.worksheet_item_wrapper_fragment, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorksheetItemWrapperFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides the error: if both children are missing, the message names
      // vocab_dev_logger, because the block exits before the holder is tried.
      id = R.id.vocab_dev_logger;
      TextView vocabDevLogger = ViewBindings.findChildViewById(rootView, id);
      if (vocabDevLogger == null) {
        break missingId;
      }

      // Reached only when the logger was found; reassigning id means a failure from here on names
      // the holder instead.
      id = R.id.worksheet_web_fragment_holder;
      FrameLayout worksheetWebFragmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (worksheetWebFragmentHolder == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout.
      return new WorksheetItemWrapperFragmentBinding((RelativeLayout) rootView, vocabDevLogger,
          worksheetWebFragmentHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
