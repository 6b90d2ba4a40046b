/*
 * Wraps the alert dialog layout, whose root is a LinearLayout, in a typed holder that exposes
 * three required child views as final fields. Both inflate overloads end in bind, and bind can
 * also take a view that was inflated elsewhere. bind resolves every child by id and calls the
 * private constructor only when all of them are found; otherwise it throws, so a returned binding
 * never carries a null field.
 */
package com.telsarex.lazlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.R;
import com.telsarex.lazlibrary.ui.TextViewPressable;

public final class AlertDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout alerttop;

  @NonNull
  public final TextViewPressable dismissbutton;

  @NonNull
  public final TextView msg;

  private AlertDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout alerttop, @NonNull TextViewPressable dismissbutton,
      @NonNull TextView msg) {
    this.rootView = rootView;
    this.alerttop = alerttop;
    this.dismissbutton = dismissbutton;
    this.msg = msg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so layout
    // attributes on the root element in XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached here; a given parent only shapes the root's layout params, and
    // adding to it happens separately below. That step requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.alert_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first one that
    // was not found, and the code after the block reports that id.
    missingId: {
      id = R.id.alerttop;
      RelativeLayout alerttop = ViewBindings.findChildViewById(rootView, id);
      if (alerttop == null) {
        break missingId;
      }

      id = R.id.dismissbutton;
      TextViewPressable dismissbutton = ViewBindings.findChildViewById(rootView, id);
      if (dismissbutton == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even after all three
      // children were found.
      return new AlertDialogFragmentBinding((LinearLayout) rootView, alerttop, dismissbutton, msg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
