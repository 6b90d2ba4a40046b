/*
 * Binds the filtered bookroom collection layout, a LinearLayout root holding an image button, two
 * text views, a RelativeLayout filter button and a divider, to typed fields. Both inflate
 * overloads reduce to bind, which searches the root for each id in declaration order. It returns
 * an instance only when all five views are found. A missing view stops the search and is reported
 * by its resource name in a NullPointerException.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class FilteredBookroomCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bookroomCollectionButton;

  @NonNull
  public final TextView bookroomCollectionName;

  @NonNull
  public final TextView bookroomCollectionStatus;

  @NonNull
  public final RelativeLayout bookroomConfigFilterButton;

  /**
   * Typed as a plain View, so any view class under filter_divider satisfies the lookup.
   */
  @NonNull
  public final View filterDivider;

  private FilteredBookroomCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bookroomCollectionButton, @NonNull TextView bookroomCollectionName,
      @NonNull TextView bookroomCollectionStatus,
      @NonNull RelativeLayout bookroomConfigFilterButton, @NonNull View filterDivider) {
    this.rootView = rootView;
    this.bookroomCollectionButton = bookroomCollectionButton;
    this.bookroomCollectionName = bookroomCollectionName;
    this.bookroomCollectionStatus = bookroomCollectionStatus;
    this.bookroomConfigFilterButton = bookroomConfigFilterButton;
    this.filterDivider = filterDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilteredBookroomCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without layout parameters derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilteredBookroomCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Attaching happens below through addView,
    // which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.filtered_bookroom_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilteredBookroomCollectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Breaking out of this block jumps to the throw below with id set to the lookup that just
    // failed. For instance, a layout lacking bookroom_collection_status stops after three lookups,
    // and the message ends in that name.
    missingId: {
      id = R.id.bookroom_collection_button;
      ImageView bookroomCollectionButton = ViewBindings.findChildViewById(rootView, id);
      if (bookroomCollectionButton == null) {
        break missingId;
      }

      id = R.id.bookroom_collection_name;
      TextView bookroomCollectionName = ViewBindings.findChildViewById(rootView, id);
      if (bookroomCollectionName == null) {
        break missingId;
      }

      id = R.id.bookroom_collection_status;
      TextView bookroomCollectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (bookroomCollectionStatus == null) {
        break missingId;
      }

      id = R.id.bookroom_config_filter_button;
      RelativeLayout bookroomConfigFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (bookroomConfigFilterButton == null) {
        break missingId;
      }

      id = R.id.filter_divider;
      View filterDivider = ViewBindings.findChildViewById(rootView, id);
      if (filterDivider == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FilteredBookroomCollectionBinding((LinearLayout) rootView,
          bookroomCollectionButton, bookroomCollectionName, bookroomCollectionStatus,
          bookroomConfigFilterButton, filterDivider);
    }
    // getResourceName gives the package-qualified form, such as
    // com.telsarex.onyourown:id/filter_divider. It throws Resources.NotFoundException if the
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
