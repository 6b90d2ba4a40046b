/*
 * Binds the gallery_fragment layout, whose root is a CoordinatorLayout. bind looks up the error
 * text, a GalleryAppBarLayout, a ConstraintLayout wrapper and a RecyclerViewWithNestedSliders, and
 * stores them with the root. The root is also exposed a second time as galleryCoordinator, so
 * getRoot and that field return the same object. A missing child stops binding with a
 * NullPointerException naming the first missing id, checked in the order error text, app bar,
 * wrapper, recycler view.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.RecyclerViewWithNestedSliders;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.student.gallery.GalleryAppBarLayout;

public final class GalleryFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final GalleryAppBarLayout galleryAppBarLayout;

  @NonNull
  public final ConstraintLayout galleryCollapsingWrapper;

  /**
   * Same object as rootView; bind takes it from the root rather than searching for it.
   */
  @NonNull
  public final CoordinatorLayout galleryCoordinator;

  @NonNull
  public final RecyclerViewWithNestedSliders galleryRecyclerView;

  private GalleryFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView errorText,
      @NonNull GalleryAppBarLayout galleryAppBarLayout,
      @NonNull ConstraintLayout galleryCollapsingWrapper,
      @NonNull CoordinatorLayout galleryCoordinator,
      @NonNull RecyclerViewWithNestedSliders galleryRecyclerView) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.galleryAppBarLayout = galleryAppBarLayout;
    this.galleryCollapsingWrapper = galleryCollapsingWrapper;
    this.galleryCoordinator = galleryCoordinator;
    this.galleryRecyclerView = galleryRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params without the view being added; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.gallery_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.gallery_app_bar_layout;
      GalleryAppBarLayout galleryAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (galleryAppBarLayout == null) {
        break missingId;
      }

      id = R.id.gallery_collapsing_wrapper;
      ConstraintLayout galleryCollapsingWrapper = ViewBindings.findChildViewById(rootView, id);
      if (galleryCollapsingWrapper == null) {
        break missingId;
      }

      // Taken from the root by cast, with no lookup and no null check, so it never triggers the
      // missing-id exception; a root that is not a CoordinatorLayout throws ClassCastException
      // here, before the recycler view is looked up.
      CoordinatorLayout galleryCoordinator = (CoordinatorLayout) rootView;

      id = R.id.gallery_recycler_view;
      RecyclerViewWithNestedSliders galleryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (galleryRecyclerView == null) {
        break missingId;
      }

      // The root is cast again for the first argument, giving the same instance that was stored as
      // galleryCoordinator.
      return new GalleryFragmentBinding((CoordinatorLayout) rootView, errorText,
          galleryAppBarLayout, galleryCollapsingWrapper, galleryCoordinator, galleryRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
