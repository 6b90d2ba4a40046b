/*
 * Binds a layout whose LinearLayout root holds a Switch, a TextView and a plain View, found by the
 * IDs bookroom_collection_enable, bookroom_collection_name and filter_divider. The inflate methods
 * lead into bind. bind checks the three lookups in that order and either returns an instance
 * holding all of them or throws a NullPointerException naming the first ID it could not find.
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

public final class UnfilteredBookroomCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the platform Switch. The view at this ID must be that class or a subclass, or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final Switch bookroomCollectionEnable;

  @NonNull
  public final TextView bookroomCollectionName;

  /**
   * Typed as plain View, so any view class at this ID satisfies bind. Only the divider's presence
   * is checked.
   */
  @NonNull
  public final View filterDivider;

  private UnfilteredBookroomCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull Switch bookroomCollectionEnable, @NonNull TextView bookroomCollectionName,
      @NonNull View filterDivider) {
    this.rootView = rootView;
    this.bookroomCollectionEnable = bookroomCollectionEnable;
    this.bookroomCollectionName = bookroomCollectionName;
    this.filterDivider = filterDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnfilteredBookroomCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so attaching getRoot is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnfilteredBookroomCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.unfiltered_bookroom_collection, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnfilteredBookroomCollectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of the lookups decides which ID the exception names when more than one view is
    // missing.
    missingId: {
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

      id = R.id.filter_divider;
      View filterDivider = ViewBindings.findChildViewById(rootView, id);
      if (filterDivider == null) {
        break missingId;
      }

      // Runs only after all three views are found. The root must be a LinearLayout for the cast to
      // succeed.
      return new UnfilteredBookroomCollectionBinding((LinearLayout) rootView,
          bookroomCollectionEnable, bookroomCollectionName, filterDivider);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
