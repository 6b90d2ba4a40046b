/*
 * Binds the gallery_message_line layout, a ConstraintLayout root with one required TextView whose
 * id is titletext. inflate builds the tree and passes it to bind, which looks the TextView up. If
 * it is missing, bind throws NullPointerException naming the id; otherwise it returns an instance
 * holding both views.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class GalleryMessageLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titletext;

  private GalleryMessageLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titletext) {
    this.rootView = rootView;
    this.titletext = titletext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryMessageLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryMessageLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes layout params; with attachToParent true the view is added below, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.gallery_message_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryMessageLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so a missing-view exception from this bind always names titletext.
      id = R.id.titletext;
      TextView titletext = ViewBindings.findChildViewById(rootView, id);
      if (titletext == null) {
        break missingId;
      }

      // Cast to ConstraintLayout; a root of another type throws ClassCastException instead.
      return new GalleryMessageLineBinding((ConstraintLayout) rootView, titletext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
