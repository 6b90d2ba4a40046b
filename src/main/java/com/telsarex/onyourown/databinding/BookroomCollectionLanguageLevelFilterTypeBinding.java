/*
 * Binds the bookroom_collection_language_level_filter_type layout: bind finds seven child views by
 * id under a ScrollView root and hands them to a private constructor. The two inflate methods only
 * create the view tree, optionally attach it to a parent, and then delegate to bind. Once an
 * instance exists, every public field refers to a view that was found, and getRoot returns the
 * view that bind received.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class BookroomCollectionLanguageLevelFilterTypeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout bookroomCollectionAlphaFilter;

  @NonNull
  public final Switch bookroomCollectionEnable;

  @NonNull
  public final TextView bookroomCollectionName;

  @NonNull
  public final LinearLayout changeLanguageLevelContainer;

  @NonNull
  public final Spinner gradeLevel;

  @NonNull
  public final Spinner languageLevel;

  @NonNull
  public final LinearLayout languageLevelFilterControls;

  /**
   * Reachable only from bind, which passes non-null views. The fields are final, so a binding
   * stays tied to one view tree for its whole life.
   */
  private BookroomCollectionLanguageLevelFilterTypeBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout bookroomCollectionAlphaFilter,
      @NonNull Switch bookroomCollectionEnable, @NonNull TextView bookroomCollectionName,
      @NonNull LinearLayout changeLanguageLevelContainer, @NonNull Spinner gradeLevel,
      @NonNull Spinner languageLevel, @NonNull LinearLayout languageLevelFilterControls) {
    this.rootView = rootView;
    this.bookroomCollectionAlphaFilter = bookroomCollectionAlphaFilter;
    this.bookroomCollectionEnable = bookroomCollectionEnable;
    this.bookroomCollectionName = bookroomCollectionName;
    this.changeLanguageLevelContainer = changeLanguageLevelContainer;
    this.gradeLevel = gradeLevel;
    this.languageLevel = languageLevel;
    this.languageLevelFilterControls = languageLevelFilterControls;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BookroomCollectionLanguageLevelFilterTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookroomCollectionLanguageLevelFilterTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; attaching is left to the next step so that
    // the inflated root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.bookroom_collection_language_level_filter_type, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookroomCollectionLanguageLevelFilterTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Lookups run in this fixed order, and the first null stops the scan. For example, if both
    // grade_level and language_level are absent, only grade_level is reported.
    missingId: {
      id = R.id.bookroom_collection_alpha_filter;
      LinearLayout bookroomCollectionAlphaFilter = ViewBindings.findChildViewById(rootView, id);
      if (bookroomCollectionAlphaFilter == null) {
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

      id = R.id.change_language_level_container;
      LinearLayout changeLanguageLevelContainer = ViewBindings.findChildViewById(rootView, id);
      if (changeLanguageLevelContainer == null) {
        break missingId;
      }

      id = R.id.grade_level;
      Spinner gradeLevel = ViewBindings.findChildViewById(rootView, id);
      if (gradeLevel == null) {
        break missingId;
      }

      id = R.id.language_level;
      Spinner languageLevel = ViewBindings.findChildViewById(rootView, id);
      if (languageLevel == null) {
        break missingId;
      }

      id = R.id.language_level_filter_controls;
      LinearLayout languageLevelFilterControls = ViewBindings.findChildViewById(rootView, id);
      if (languageLevelFilterControls == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView and throws ClassCastException otherwise,
      // even after all seven lookups succeed.
      return new BookroomCollectionLanguageLevelFilterTypeBinding((ScrollView) rootView,
          bookroomCollectionAlphaFilter, bookroomCollectionEnable, bookroomCollectionName,
          changeLanguageLevelContainer, gradeLevel, languageLevel, languageLevelFilterControls);
    }
    // Converts the failing int id into its package:type/entry resource name so the error message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
