/*
 * Binds the _legacy_quiz_menu_action_layout layout, whose ConstraintLayout root holds an image and
 * a text view, to final fields. inflate loads the layout and hands the root to bind. bind looks up
 * the two child views by id and uses the root itself for reviewBookMenuItem, so getRoot and
 * reviewBookMenuItem return the same object.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class LegacyQuizMenuActionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView reviewBookMenuImage;

  /**
   * Same object as rootView, not a separate descendant, because bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout reviewBookMenuItem;

  @NonNull
  public final TextView reviewBookMenuText;

  private LegacyQuizMenuActionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView reviewBookMenuImage, @NonNull ConstraintLayout reviewBookMenuItem,
      @NonNull TextView reviewBookMenuText) {
    this.rootView = rootView;
    this.reviewBookMenuImage = reviewBookMenuImage;
    this.reviewBookMenuItem = reviewBookMenuItem;
    this.reviewBookMenuText = reviewBookMenuText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyQuizMenuActionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegacyQuizMenuActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root. Attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout._legacy_quiz_menu_action_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyQuizMenuActionLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If review_book_menu_image is missing, the first check breaks at once with id still at that
      // value, and neither the root cast nor the text lookup runs.
      id = R.id.review_book_menu_image;
      ImageView reviewBookMenuImage = ViewBindings.findChildViewById(rootView, id);
      if (reviewBookMenuImage == null) {
        break missingId;
      }

      // The root itself fills this field, so no id is set here and this step cannot break. The
      // cast runs before review_book_menu_text is checked, so a root of the wrong class throws
      // ClassCastException even when the text view is also missing.
      ConstraintLayout reviewBookMenuItem = (ConstraintLayout) rootView;

      id = R.id.review_book_menu_text;
      TextView reviewBookMenuText = ViewBindings.findChildViewById(rootView, id);
      if (reviewBookMenuText == null) {
        break missingId;
      }

      return new LegacyQuizMenuActionLayoutBinding((ConstraintLayout) rootView,
          reviewBookMenuImage, reviewBookMenuItem, reviewBookMenuText);
    }
    // id can only name one of the two child views, for example
    // "com.telsarex.onyourown:id/review_book_menu_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
