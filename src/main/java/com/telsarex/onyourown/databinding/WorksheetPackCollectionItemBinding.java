/*
 * Binds a grid or list item layout rooted in a RelativeLayout to four children: a checkmark image,
 * a description text, the main image and a progress bar. The inflate methods build the tree and
 * pass it to bind. bind finds the four children in a fixed order and stops at the first absent
 * one, throwing an NPE that names its id. A returned binding therefore always holds all four
 * views.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class WorksheetPackCollectionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView worksheetPackItemCheckmark;

  @NonNull
  public final TextView worksheetPackItemDescription;

  @NonNull
  public final ImageView worksheetPackItemImage;

  @NonNull
  public final ProgressBar worksheetPackItemImageProgress;

  private WorksheetPackCollectionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView worksheetPackItemCheckmark,
      @NonNull TextView worksheetPackItemDescription, @NonNull ImageView worksheetPackItemImage,
      @NonNull ProgressBar worksheetPackItemImageProgress) {
    this.rootView = rootView;
    this.worksheetPackItemCheckmark = worksheetPackItemCheckmark;
    this.worksheetPackItemDescription = worksheetPackItemDescription;
    this.worksheetPackItemImage = worksheetPackItemImage;
    this.worksheetPackItemImageProgress = worksheetPackItemImageProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorksheetPackCollectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorksheetPackCollectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; the manual addView below keeps the returned view as the
    // item root.
    View root = inflater.inflate(R.layout.worksheet_pack_collection_item, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorksheetPackCollectionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if only the image is missing, the checkmark and description are found, id holds
    // worksheet_pack_item_image when the block exits, and the progress bar is never looked up.
    missingId: {
      id = R.id.worksheet_pack_item_checkmark;
      // The lookup searches inside rootView rather than matching rootView itself. Its result type
      // comes from this assignment, so a view of another class carrying this id fails with
      // ClassCastException.
      AppCompatImageView worksheetPackItemCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (worksheetPackItemCheckmark == null) {
        break missingId;
      }

      id = R.id.worksheet_pack_item_description;
      TextView worksheetPackItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (worksheetPackItemDescription == null) {
        break missingId;
      }

      id = R.id.worksheet_pack_item_image;
      ImageView worksheetPackItemImage = ViewBindings.findChildViewById(rootView, id);
      if (worksheetPackItemImage == null) {
        break missingId;
      }

      id = R.id.worksheet_pack_item_image_progress;
      ProgressBar worksheetPackItemImageProgress = ViewBindings.findChildViewById(rootView, id);
      if (worksheetPackItemImageProgress == null) {
        break missingId;
      }

      // The cast assumes the item root is a RelativeLayout.
      return new WorksheetPackCollectionItemBinding((RelativeLayout) rootView,
          worksheetPackItemCheckmark, worksheetPackItemDescription, worksheetPackItemImage,
          worksheetPackItemImageProgress);
    }
    // The qualified resource name, such as package:id/worksheet_pack_item_image, is put into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
