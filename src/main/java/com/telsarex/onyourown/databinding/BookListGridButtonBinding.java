/*
 * Binds the book_list_grid_button layout, whose LinearLayout root holds a single TextViewPressable
 * called text1. The inflate overloads build the tree and pass it to bind, which looks up text1 and
 * either returns the wrapper or throws naming the missing id.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.TextViewPressable;
import com.telsarex.onyourown.R;

public final class BookListGridButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewPressable text1;

  private BookListGridButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewPressable text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookListGridButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListGridButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only shapes layout params; attachment is done below, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.book_list_grid_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListGridButtonBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.text1;
      TextViewPressable text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a LinearLayout; any other root fails with a
      // ClassCastException.
      return new BookListGridButtonBinding((LinearLayout) rootView, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
