/*
 * Binds the book_list_grid_thumbnail_activity_card_icon_include layout, a FrameLayout root holding
 * four icons. The bookmark and quiz alert are ImageView; the card icon and checkmark are
 * AppCompatImageView. Either inflate overload builds the tree and passes it to bind, which can
 * also wrap a tree inflated elsewhere. bind resolves the four children in a fixed order and throws
 * on the first missing one.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class BookListGridThumbnailActivityCardIconIncludeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView activityBookmarkIcon;

  /**
   * The view found for this id must be an AppCompatImageView or a subclass, or the assignment in
   * bind throws a ClassCastException; the same holds for the checkmark.
   */
  @NonNull
  public final AppCompatImageView activityCardIcon;

  @NonNull
  public final AppCompatImageView activityCheckmarkIcon;

  @NonNull
  public final ImageView activityQuizAlertIcon;

  private BookListGridThumbnailActivityCardIconIncludeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView activityBookmarkIcon, @NonNull AppCompatImageView activityCardIcon,
      @NonNull AppCompatImageView activityCheckmarkIcon,
      @NonNull ImageView activityQuizAlertIcon) {
    this.rootView = rootView;
    this.activityBookmarkIcon = activityBookmarkIcon;
    this.activityCardIcon = activityCardIcon;
    this.activityCheckmarkIcon = activityCheckmarkIcon;
    this.activityQuizAlertIcon = activityQuizAlertIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookListGridThumbnailActivityCardIconIncludeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListGridThumbnailActivityCardIconIncludeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only; the addView below needs it non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.book_list_grid_thumbnail_activity_card_icon_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListGridThumbnailActivityCardIconIncludeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Lookup order is bookmark, card icon, checkmark, quiz alert; with the checkmark and alert
    // both missing, the error names activityCheckmarkIcon.
    missingId: {
      id = R.id.activityBookmarkIcon;
      ImageView activityBookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityBookmarkIcon == null) {
        break missingId;
      }

      id = R.id.activityCardIcon;
      AppCompatImageView activityCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityCardIcon == null) {
        break missingId;
      }

      id = R.id.activityCheckmarkIcon;
      AppCompatImageView activityCheckmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckmarkIcon == null) {
        break missingId;
      }

      id = R.id.activityQuizAlertIcon;
      ImageView activityQuizAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityQuizAlertIcon == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast needs the layout root to be a
      // FrameLayout.
      return new BookListGridThumbnailActivityCardIconIncludeBinding((FrameLayout) rootView,
          activityBookmarkIcon, activityCardIcon, activityCheckmarkIcon, activityQuizAlertIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
