/*
 * Wraps the bookroom_collection_parent layout: a ConstraintLayout root and its TextView with ID
 * bookroom_collection_name. Both inflate overloads end in bind, which looks the TextView up once
 * and throws if it is absent. A returned binding therefore always holds a non-null view, and
 * callers read the field without further lookups.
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

public final class BookroomCollectionParentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookroomCollectionName;

  private BookroomCollectionParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookroomCollectionName) {
    this.rootView = rootView;
    this.bookroomCollectionName = bookroomCollectionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookroomCollectionParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookroomCollectionParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so bind always receives the layout's own root; parent, when
    // given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.bookroom_collection_parent, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that call needs a non-null parent or addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookroomCollectionParentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it still names the view that was not
    // found.
    missingId: {
      id = R.id.bookroom_collection_name;
      TextView bookroomCollectionName = ViewBindings.findChildViewById(rootView, id);
      if (bookroomCollectionName == null) {
        break missingId;
      }

      return new BookroomCollectionParentBinding((ConstraintLayout) rootView,
          bookroomCollectionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
