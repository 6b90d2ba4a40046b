/*
 * Binds the materials_container_fragment layout, whose ConstraintLayout root holds a ScrollView
 * and a LinearLayout. The inflate methods inflate the layout and pass its root to bind, which
 * looks up both views by id and builds the object only if it finds both. Otherwise bind throws,
 * naming the first missing id.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class MaterialsContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout writingSpaceMaterials;

  @NonNull
  public final ScrollView writingSpaceMaterialsScrollView;

  /**
   * Private, so instances come only from bind, after both lookups have succeeded.
   */
  private MaterialsContainerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout writingSpaceMaterials,
      @NonNull ScrollView writingSpaceMaterialsScrollView) {
    this.rootView = rootView;
    this.writingSpaceMaterials = writingSpaceMaterials;
    this.writingSpaceMaterialsScrollView = writingSpaceMaterialsScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialsContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root is returned on its own without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialsContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; a non-null parent only shapes the root's layout parameters, and
    // attaching happens below.
    View root = inflater.inflate(R.layout.materials_container_fragment, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialsContainerFragmentBinding bind(@NonNull View rootView) {
    // After a break, holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.writing_space_materials;
      LinearLayout writingSpaceMaterials = ViewBindings.findChildViewById(rootView, id);
      if (writingSpaceMaterials == null) {
        break missingId;
      }

      id = R.id.writing_space_materials_scroll_view;
      ScrollView writingSpaceMaterialsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (writingSpaceMaterialsScrollView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new MaterialsContainerFragmentBinding((ConstraintLayout) rootView,
          writingSpaceMaterials, writingSpaceMaterialsScrollView);
    }
    // The resource name is looked up only when a view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
