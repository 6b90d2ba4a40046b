/*
 * Binds the categories fragment layout, whose ConstraintLayout root holds an AutofitRecyclerView,
 * a loading spinner and top and bottom guidelines. The inflate overloads create the root,
 * optionally add it to a parent, and pass it to bind. bind looks up the four children in a fixed
 * order and builds the binding only when all of them are present.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.onyourown.R;

public final class Avatar2CategoriesFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. In bind it is the view that was passed in, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutofitRecyclerView categoriesRecyclerView;

  @NonNull
  public final ProgressBar categoryLoadingSpinner;

  @NonNull
  public final Guideline guidelineCategoriesBottom;

  @NonNull
  public final Guideline guidelineCategoriesTop;

  /**
   * Reachable only through bind, so none of the four child fields can be null.
   */
  private Avatar2CategoriesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutofitRecyclerView categoriesRecyclerView,
      @NonNull ProgressBar categoryLoadingSpinner,
      @NonNull Guideline guidelineCategoriesBottom, @NonNull Guideline guidelineCategoriesTop) {
    this.rootView = rootView;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.categoryLoadingSpinner = categoryLoadingSpinner;
    this.guidelineCategoriesBottom = guidelineCategoriesBottom;
    this.guidelineCategoriesTop = guidelineCategoriesTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Avatar2CategoriesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Avatar2CategoriesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false here. Attaching goes through addView so that bind always
    // receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.avatar2_categories_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Avatar2CategoriesFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Lookups run top to bottom, so with both guidelines missing only guideline_categories_bottom
    // is named in the exception.
    missingId: {
      id = R.id.categories_recycler_view;
      // The variable's declared type becomes the lookup's result type. A view under this id that
      // is not an AutofitRecyclerView fails with ClassCastException instead of returning null.
      AutofitRecyclerView categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.category_loading_spinner;
      ProgressBar categoryLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (categoryLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.guideline_categories_bottom;
      Guideline guidelineCategoriesBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCategoriesBottom == null) {
        break missingId;
      }

      id = R.id.guideline_categories_top;
      Guideline guidelineCategoriesTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCategoriesTop == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new Avatar2CategoriesFragmentBinding((ConstraintLayout) rootView, categoriesRecyclerView,
          categoryLoadingSpinner, guidelineCategoriesBottom, guidelineCategoriesTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
