/*
 * Binds the messages_fragment layout, whose FrameLayout root holds a SwipeRefreshLayout, a
 * RecyclerView, a wrapper FrameLayout and two TextViews, one for errors and one for an empty list.
 * The inflate methods inflate the layout and pass the root to bind, and bind can also wrap a view
 * inflated elsewhere. bind looks up all five children in a fixed order and stops at the first
 * missing one. That way every public field of a built instance is non-null.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class MessagesFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final RecyclerView messagesRecyclerView;

  @NonNull
  public final FrameLayout messagesWrapper;

  @NonNull
  public final TextView noMessagesText;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so only bind creates instances, after each lookup has succeeded.
   */
  private MessagesFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView errorText,
      @NonNull RecyclerView messagesRecyclerView, @NonNull FrameLayout messagesWrapper,
      @NonNull TextView noMessagesText, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.messagesRecyclerView = messagesRecyclerView;
    this.messagesWrapper = messagesWrapper;
    this.noMessagesText = noMessagesText;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is not attached and gets no layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose; a parent only supplies layout parameters, and any
    // attaching is done below.
    View root = inflater.inflate(R.layout.messages_fragment, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, which is the missing one when the block is left by a
    // break.
    int id;
    // A break from this labeled block skips the return and goes to the error path.
    missingId: {
      // These ids are camelCase (errorText, swipeRefresh); each R.id name must match the layout's
      // id exactly for the lookup to find it.
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.messagesRecyclerView;
      RecyclerView messagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.messagesWrapper;
      FrameLayout messagesWrapper = ViewBindings.findChildViewById(rootView, id);
      if (messagesWrapper == null) {
        break missingId;
      }

      id = R.id.noMessagesText;
      TextView noMessagesText = ViewBindings.findChildViewById(rootView, id);
      if (noMessagesText == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after every lookup
      // has passed.
      return new MessagesFragmentBinding((FrameLayout) rootView, errorText, messagesRecyclerView,
          messagesWrapper, noMessagesText, swipeRefresh);
    }
    // Resolves the missing id's resource name, on the failure path only.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view; if errorText and swipeRefresh are both absent, the
    // message names errorText.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
