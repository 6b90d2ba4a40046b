/*
 * Binds the book_list_grid_header layout: a LinearLayout root with a map button image and two text
 * views, text1 and text2. Both inflate overloads pass the new tree to bind, which resolves the
 * three children in turn and throws on the first one it cannot find, naming its resource.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class BookListGridHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bookListMapButton;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private BookListGridHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bookListMapButton, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.bookListMapButton = bookListMapButton;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookListGridHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListGridHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; with attachToParent true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.book_list_grid_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListGridHeaderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // id is reassigned before each lookup, so the id left on breaking out is the first absent view
    // in the order map button, text1, text2; if both text views are missing, the error names
    // text1.
    missingId: {
      id = R.id.book_list_map_button;
      ImageView bookListMapButton = ViewBindings.findChildViewById(rootView, id);
      if (bookListMapButton == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      return new BookListGridHeaderBinding((LinearLayout) rootView, bookListMapButton, text1,
          text2);
    }
    // getResourceName resolves the numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
