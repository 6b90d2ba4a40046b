/*
 * Holds typed references to the login screen layout: a ConstraintLayout root with one required
 * FrameLayout holder child. Both inflate overloads end in bind, which finds the holder by id and
 * wraps it with the root, or throws naming the holder's id when it is missing.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class LoginFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout loginHolder;

  /**
   * Returns the same root as getRootView, typed as View.
   */
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  private LoginFragmentBinding(@NonNull ConstraintLayout theRootView,
      @NonNull FrameLayout loginHolder) {
    this.rootView = theRootView;
    this.loginHolder = loginHolder;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here. The addView below attaches instead, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.login_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the failure path after the block can name it. With a single
    // lookup it can only be login_holder.
    int id;
    missingId: {
      id = R.id.login_holder;
      FrameLayout loginHolder = ViewBindings.findChildViewById(rootView, id);
      if (loginHolder == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException.
      return new LoginFragmentBinding((ConstraintLayout) rootView, loginHolder);
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
