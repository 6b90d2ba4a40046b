/*
 * Binds the book_list_grid_image layout, whose ConstraintLayout root holds one image view,
 * book_list_image. Inflation hands the tree to bind, which returns the wrapper once that view is
 * found and otherwise throws with the id's resource name.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class BookListGridImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookListImage;

  private BookListGridImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bookListImage) {
    this.rootView = rootView;
    this.bookListImage = bookListImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookListGridImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListGridImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; the parent, if given, only shapes layout params, and the addView
    // below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.book_list_grid_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListGridImageBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.book_list_image;
      // findChildViewById searches beneath rootView, so the image must be a descendant and not the
      // root itself.
      ImageView bookListImage = ViewBindings.findChildViewById(rootView, id);
      if (bookListImage == null) {
        break missingId;
      }

      return new BookListGridImageBinding((ConstraintLayout) rootView, bookListImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
