/*
 * Wraps an inflated gallery_products_item tree whose root card also serves as the text container,
 * plus one required text view. inflate builds the tree from R.layout.gallery_products_item and
 * passes it to bind. Bind looks up the text by id and reuses the root for the container field. A
 * missing text view makes bind throw NullPointerException naming its id.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class GalleryProductsItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView galleryText1;

  /**
   * Refers to the same CardView as rootView, because bind assigns it from the root rather than
   * from a lookup.
   */
  @NonNull
  public final CardView text1container;

  private GalleryProductsItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView galleryText1, @NonNull CardView text1container) {
    this.rootView = rootView;
    this.galleryText1 = galleryText1;
    this.text1container = text1container;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryProductsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryProductsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is attached below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.gallery_products_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryProductsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.gallery_text1;
      AppCompatTextView galleryText1 = ViewBindings.findChildViewById(rootView, id);
      if (galleryText1 == null) {
        break missingId;
      }

      // No lookup is needed for the container because it is the root itself, so a root that is not
      // a CardView throws ClassCastException here.
      CardView text1container = (CardView) rootView;

      return new GalleryProductsItemBinding((CardView) rootView, galleryText1, text1container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
