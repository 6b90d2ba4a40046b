/*
 * Binds the book_list_grid_header_super layout, a ConstraintLayout root holding a FrameLayout
 * called superheadframe and a text view text1. Both overloads inflate and delegate to bind, which
 * needs both children and otherwise throws a NullPointerException naming the first absent id.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class BookListGridHeaderSuperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout superheadframe;

  @NonNull
  public final TextView text1;

  private BookListGridHeaderSuperBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout superheadframe, @NonNull TextView text1) {
    this.rootView = rootView;
    this.superheadframe = superheadframe;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookListGridHeaderSuperBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from a container; pass one through the other
    // overload when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListGridHeaderSuperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.book_list_grid_header_super, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListGridHeaderSuperBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // superheadframe is checked before text1, so if both are missing the message names
    // superheadframe.
    missingId: {
      id = R.id.superheadframe;
      FrameLayout superheadframe = ViewBindings.findChildViewById(rootView, id);
      if (superheadframe == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new BookListGridHeaderSuperBinding((ConstraintLayout) rootView, superheadframe,
          text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
