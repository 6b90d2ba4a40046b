/*
 * Binds a stats-bar container layout: a FrameLayout root holding a background ImageView and two
 * FrameLayout holders, one named inline and one named under. bind looks them up in that order and
 * throws, naming the id, at the first one missing. Otherwise it returns a binding whose four view
 * references are all non-null.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class StatsBarContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImageview;

  @NonNull
  public final FrameLayout rootHolderInline;

  @NonNull
  public final FrameLayout rootHolderUnder;

  private StatsBarContainerFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backgroundImageview, @NonNull FrameLayout rootHolderInline,
      @NonNull FrameLayout rootHolderUnder) {
    this.rootView = rootView;
    this.backgroundImageview = backgroundImageview;
    this.rootHolderInline = rootHolderInline;
    this.rootHolderUnder = rootHolderUnder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsBarContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsBarContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root pick up layout params from it.
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.stats_bar_container_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsBarContainerFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With three lookups, a layout missing only root_holder_under passes the first two and reports
    // root_holder_under. A layout missing background_imageview reports that id and skips the rest.
    missingId: {
      id = R.id.background_imageview;
      ImageView backgroundImageview = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageview == null) {
        break missingId;
      }

      id = R.id.root_holder_inline;
      FrameLayout rootHolderInline = ViewBindings.findChildViewById(rootView, id);
      if (rootHolderInline == null) {
        break missingId;
      }

      id = R.id.root_holder_under;
      FrameLayout rootHolderUnder = ViewBindings.findChildViewById(rootView, id);
      if (rootHolderUnder == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a FrameLayout; otherwise
      // ClassCastException is thrown after the children were found.
      return new StatsBarContainerFragmentBinding((FrameLayout) rootView, backgroundImageview,
          rootHolderInline, rootHolderUnder);
    }
    // Only reached through a break, so id is never one that was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
