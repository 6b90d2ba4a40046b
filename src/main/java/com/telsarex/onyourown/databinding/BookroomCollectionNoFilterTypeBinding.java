/*
 * Binds the bookroom_collection_no_filter_type layout, whose root is a LinearLayout, to three
 * child views: a divider, an enable switch and a name label. Both inflate methods delegate to
 * bind, which looks up each id in turn. It either builds an instance or throws naming the first
 * absent id, so no field is ever null.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class BookroomCollectionNoFilterTypeBinding implements ViewBinding {
  /**
   * Unlike the ScrollView-rooted bindings beside it, this root is a LinearLayout, and getRoot
   * returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bookroomCollectionDivider;

  @NonNull
  public final Switch bookroomCollectionEnable;

  @NonNull
  public final TextView bookroomCollectionName;

  private BookroomCollectionNoFilterTypeBinding(@NonNull LinearLayout rootView,
      @NonNull View bookroomCollectionDivider, @NonNull Switch bookroomCollectionEnable,
      @NonNull TextView bookroomCollectionName) {
    this.rootView = rootView;
    this.bookroomCollectionDivider = bookroomCollectionDivider;
    this.bookroomCollectionEnable = bookroomCollectionEnable;
    this.bookroomCollectionName = bookroomCollectionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookroomCollectionNoFilterTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookroomCollectionNoFilterTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off gives the root parent-based layout parameters while
    // keeping the inflated root as the view to bind.
    View root = inflater.inflate(R.layout.bookroom_collection_no_filter_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookroomCollectionNoFilterTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bookroom_collection_divider;
      // Declared as a plain View, so any view class with this id satisfies the lookup; only the
      // switch and label below add a type requirement.
      View bookroomCollectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (bookroomCollectionDivider == null) {
        break missingId;
      }

      id = R.id.bookroom_collection_enable;
      Switch bookroomCollectionEnable = ViewBindings.findChildViewById(rootView, id);
      if (bookroomCollectionEnable == null) {
        break missingId;
      }

      id = R.id.bookroom_collection_name;
      TextView bookroomCollectionName = ViewBindings.findChildViewById(rootView, id);
      if (bookroomCollectionName == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the passed root is of another class.
      return new BookroomCollectionNoFilterTypeBinding((LinearLayout) rootView,
          bookroomCollectionDivider, bookroomCollectionEnable, bookroomCollectionName);
    }
    // Resolves the int id held after the break into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
