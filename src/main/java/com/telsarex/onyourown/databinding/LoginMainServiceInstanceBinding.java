/*
 * Binds a FrameLayout-rooted layout whose single required child is a TextViewPressable, exposed as
 * instanceToggleButton. Both inflate overloads end in bind, which either returns a binding with
 * that child present or throws a NullPointerException naming its ID.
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

public final class LoginMainServiceInstanceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextViewPressable instanceToggleButton;

  private LoginMainServiceInstanceBinding(@NonNull FrameLayout rootView,
      @NonNull TextViewPressable instanceToggleButton) {
    this.rootView = rootView;
    this.instanceToggleButton = instanceToggleButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginMainServiceInstanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginMainServiceInstanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as this layout's FrameLayout; a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.login_main_service_instance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginMainServiceInstanceBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.instanceToggleButton;
      TextViewPressable instanceToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (instanceToggleButton == null) {
        break missingId;
      }

      // The cast happens only after the child is found, so a root of the wrong class surfaces as
      // ClassCastException rather than the missing-ID error.
      return new LoginMainServiceInstanceBinding((FrameLayout) rootView, instanceToggleButton);
    }
    // With a single lookup, id can only be instanceToggleButton here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
