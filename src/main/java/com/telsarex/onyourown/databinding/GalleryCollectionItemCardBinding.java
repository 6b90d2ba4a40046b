/*
 * Binds the gallery_collection_item_card layout, whose only required child is the view with id
 * assignment_card. bind finds that view, wraps it with AssignmentCardLayoutBinding.bind and stores
 * the nested binding rather than the raw view. inflate builds the tree and calls bind, and a
 * missing child ends in a NullPointerException naming the id.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class GalleryCollectionItemCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AssignmentCardLayoutBinding assignmentCard;

  private GalleryCollectionItemCardBinding(@NonNull FrameLayout rootView,
      @NonNull AssignmentCardLayoutBinding assignmentCard) {
    this.rootView = rootView;
    this.assignmentCard = assignmentCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryCollectionItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryCollectionItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the layout params; adding is done by hand below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.gallery_collection_item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryCollectionItemCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.assignment_card;
      // Kept as a plain View, because the field exposes the nested binding built from it, not the
      // view itself.
      View assignmentCard = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCard == null) {
        break missingId;
      }
      AssignmentCardLayoutBinding binding_assignmentCard = AssignmentCardLayoutBinding.bind(assignmentCard);

      // The root is cast to FrameLayout, so a root of another type throws ClassCastException here.
      return new GalleryCollectionItemCardBinding((FrameLayout) rootView, binding_assignmentCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
