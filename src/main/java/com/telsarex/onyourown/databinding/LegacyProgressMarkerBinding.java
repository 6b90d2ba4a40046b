/*
 * Wraps the _legacy_progress_marker layout, whose root is itself an ImageView with no bound
 * children, so the binding holds only that root. inflate loads the layout and passes the root to
 * bind, which makes no id lookups.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsarex.onyourown.R;

public final class LegacyProgressMarkerBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private LegacyProgressMarkerBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyProgressMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegacyProgressMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout._legacy_progress_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyProgressMarkerBinding bind(@NonNull View rootView) {
    // With no lookups to make, this check and the cast below are the only validation. Null raises
    // a NullPointerException with the message "rootView", and a root that is not an ImageView
    // raises a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LegacyProgressMarkerBinding((ImageView) rootView);
  }
}
