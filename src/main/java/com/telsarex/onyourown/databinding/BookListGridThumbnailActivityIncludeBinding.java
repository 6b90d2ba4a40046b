/*
 * Binds the book_list_grid_thumbnail_activity_include layout, a FrameLayout root with four
 * AppCompatImageView children for the alert, background, bookmark and checkmark icons. The inflate
 * overloads build the tree and hand it to bind, which can also wrap an existing tree. bind looks
 * the icons up in that order and throws with the resource name of the first one it cannot find.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class BookListGridThumbnailActivityIncludeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each of the four fields is typed AppCompatImageView, so the view with each id must be that
   * class or a subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final AppCompatImageView bookListGridIconAlert;

  @NonNull
  public final AppCompatImageView bookListGridIconBackground;

  @NonNull
  public final AppCompatImageView bookListGridIconBookmark;

  @NonNull
  public final AppCompatImageView bookListGridIconCheckmark;

  private BookListGridThumbnailActivityIncludeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView bookListGridIconAlert,
      @NonNull AppCompatImageView bookListGridIconBackground,
      @NonNull AppCompatImageView bookListGridIconBookmark,
      @NonNull AppCompatImageView bookListGridIconCheckmark) {
    this.rootView = rootView;
    this.bookListGridIconAlert = bookListGridIconAlert;
    this.bookListGridIconBackground = bookListGridIconBackground;
    this.bookListGridIconBookmark = bookListGridIconBookmark;
    this.bookListGridIconCheckmark = bookListGridIconCheckmark;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookListGridThumbnailActivityIncludeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params; the three-argument form supplies
    // them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListGridThumbnailActivityIncludeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here; attachment happens below and needs a non-null parent
    // when requested.
    View root = inflater.inflate(R.layout.book_list_grid_thumbnail_activity_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListGridThumbnailActivityIncludeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Only the first gap in the lookup order is reported; if the background and checkmark are both
    // missing, the error names book_list_grid_icon_background.
    missingId: {
      id = R.id.book_list_grid_icon_alert;
      AppCompatImageView bookListGridIconAlert = ViewBindings.findChildViewById(rootView, id);
      if (bookListGridIconAlert == null) {
        break missingId;
      }

      id = R.id.book_list_grid_icon_background;
      AppCompatImageView bookListGridIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (bookListGridIconBackground == null) {
        break missingId;
      }

      id = R.id.book_list_grid_icon_bookmark;
      AppCompatImageView bookListGridIconBookmark = ViewBindings.findChildViewById(rootView, id);
      if (bookListGridIconBookmark == null) {
        break missingId;
      }

      id = R.id.book_list_grid_icon_checkmark;
      AppCompatImageView bookListGridIconCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (bookListGridIconCheckmark == null) {
        break missingId;
      }

      return new BookListGridThumbnailActivityIncludeBinding((FrameLayout) rootView,
          bookListGridIconAlert, bookListGridIconBackground, bookListGridIconBookmark,
          bookListGridIconCheckmark);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the view
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
