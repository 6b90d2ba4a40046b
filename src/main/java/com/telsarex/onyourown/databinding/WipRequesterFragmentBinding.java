/*
 * Binds a layout with a ConstraintLayout root holding one Button, found by the ID
 * make_request_button. Both inflate methods pass their root to bind. bind returns an instance
 * holding the Button, and throws a NullPointerException with the ID's resource name when the
 * Button is absent.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class WipRequesterFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only bound child view. Click handling is set elsewhere by whoever holds this binding.
   */
  @NonNull
  public final Button makeRequestButton;

  private WipRequesterFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button makeRequestButton) {
    this.rootView = rootView;
    this.makeRequestButton = makeRequestButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WipRequesterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WipRequesterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root joins parent only through the addView call below.
    View root = inflater.inflate(R.layout.wip_requester_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WipRequesterFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break here can only come from the single Button lookup.
    missingId: {
      id = R.id.make_request_button;
      Button makeRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (makeRequestButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new WipRequesterFragmentBinding((ConstraintLayout) rootView, makeRequestButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
