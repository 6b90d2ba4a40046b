/*
 * Binds the gallery_collection_item layout. inflate builds the view tree from that layout resource
 * and hands its root to bind. bind looks up seventeen required child views by id and stores them,
 * with the root, in final public fields. A missing child stops binding with a NullPointerException
 * naming the first missing id, so a returned instance has every child field non-null. Callers
 * either inflate fresh views or bind a view already built from this layout, then read the fields
 * instead of searching the tree again.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.ResizingTextViewNonPress;
import com.telsarex.onyourown.R;

/**
 * Holds fixed references to the views of one inflated item; instances come only from bind, because
 * the constructor is private.
 */
public final class GalleryCollectionItemBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the incoming view to ConstraintLayout, so a layout whose
   * root has another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ResizingTextViewNonPress bookannotationtf;

  /**
   * First of four holders, suffixed 0 to 3; each is a separate required id, so removing any one of
   * them from the layout makes bind throw.
   */
  @NonNull
  public final ConstraintLayout galleryBooksBookCoverHolder0;

  @NonNull
  public final ConstraintLayout galleryBooksBookCoverHolder1;

  @NonNull
  public final ConstraintLayout galleryBooksBookCoverHolder2;

  @NonNull
  public final ConstraintLayout galleryBooksBookCoverHolder3;

  @NonNull
  public final ImageView galleryBooksBookCoverImage;

  @NonNull
  public final ConstraintLayout galleryCollectionBadge;

  @NonNull
  public final ImageView galleryCollectionBadgeBackground;

  @NonNull
  public final ImageView galleryCollectionBadgeBorder;

  @NonNull
  public final ImageView galleryCollectionBadgeIcon;

  @NonNull
  public final FrameLayout galleryCollectionBadgeIconContainer;

  @NonNull
  public final AppCompatTextView galleryCollectionBadgeIconText;

  @NonNull
  public final AppCompatTextView galleryCollectionBadgeText;

  @NonNull
  public final FrameLayout galleryCollectionBadgeTextContainer;

  @NonNull
  public final AppCompatTextView galleryText1;

  @NonNull
  public final ImageView packBackground;

  @NonNull
  public final ProgressBar wait;

  /**
   * Only bind calls this, with values already null-checked; holders 0 to 3 and the badge share the
   * ConstraintLayout type, so swapped arguments would still compile but bind the wrong views.
   */
  private GalleryCollectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ResizingTextViewNonPress bookannotationtf,
      @NonNull ConstraintLayout galleryBooksBookCoverHolder0,
      @NonNull ConstraintLayout galleryBooksBookCoverHolder1,
      @NonNull ConstraintLayout galleryBooksBookCoverHolder2,
      @NonNull ConstraintLayout galleryBooksBookCoverHolder3,
      @NonNull ImageView galleryBooksBookCoverImage,
      @NonNull ConstraintLayout galleryCollectionBadge,
      @NonNull ImageView galleryCollectionBadgeBackground,
      @NonNull ImageView galleryCollectionBadgeBorder,
      @NonNull ImageView galleryCollectionBadgeIcon,
      @NonNull FrameLayout galleryCollectionBadgeIconContainer,
      @NonNull AppCompatTextView galleryCollectionBadgeIconText,
      @NonNull AppCompatTextView galleryCollectionBadgeText,
      @NonNull FrameLayout galleryCollectionBadgeTextContainer, @NonNull AppCompatTextView galleryText1,
      @NonNull ImageView packBackground, @NonNull ProgressBar wait) {
    this.rootView = rootView;
    this.bookannotationtf = bookannotationtf;
    this.galleryBooksBookCoverHolder0 = galleryBooksBookCoverHolder0;
    this.galleryBooksBookCoverHolder1 = galleryBooksBookCoverHolder1;
    this.galleryBooksBookCoverHolder2 = galleryBooksBookCoverHolder2;
    this.galleryBooksBookCoverHolder3 = galleryBooksBookCoverHolder3;
    this.galleryBooksBookCoverImage = galleryBooksBookCoverImage;
    this.galleryCollectionBadge = galleryCollectionBadge;
    this.galleryCollectionBadgeBackground = galleryCollectionBadgeBackground;
    this.galleryCollectionBadgeBorder = galleryCollectionBadgeBorder;
    this.galleryCollectionBadgeIcon = galleryCollectionBadgeIcon;
    this.galleryCollectionBadgeIconContainer = galleryCollectionBadgeIconContainer;
    this.galleryCollectionBadgeIconText = galleryCollectionBadgeIconText;
    this.galleryCollectionBadgeText = galleryCollectionBadgeText;
    this.galleryCollectionBadgeTextContainer = galleryCollectionBadgeTextContainer;
    this.galleryText1 = galleryText1;
    this.packBackground = packBackground;
    this.wait = wait;
  }

  /**
   * Returns the exact view that was given to bind, the top of the layout, held in the field since
   * construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * params from a parent and the caller must add it somewhere itself.
   */
  @NonNull
  public static GalleryCollectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryCollectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params
    // suited to the parent without adding the view yet; attaching is done by hand below.
    View root = inflater.inflate(R.layout.gallery_collection_item, parent, false);
    // attachToParent true requires a non-null parent; with a null parent, parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if an id is missing the view has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static GalleryCollectionItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it still holds the id that failed, which the
    // code after the block turns into a name.
    int id;
    // Labeled block: a full pass returns from inside it, and any break skips that return and falls
    // through to the throw below; lookups run in a fixed order, so only the first absent id is
    // reported even if several are missing.
    missingId: {
      id = R.id.bookannotationtf;
      // findChildViewById searches the views under rootView for this id; the result type is
      // inferred from the variable, so a view of another class with this id causes
      // ClassCastException rather than null.
      ResizingTextViewNonPress bookannotationtf = ViewBindings.findChildViewById(rootView, id);
      if (bookannotationtf == null) {
        break missingId;
      }

      // Holders are checked in index order, so if both holder0 and holder2 were absent, the break
      // at holder0 means only holder0 appears in the message.
      id = R.id.gallery_books_book_cover_holder0;
      ConstraintLayout galleryBooksBookCoverHolder0 = ViewBindings.findChildViewById(rootView, id);
      if (galleryBooksBookCoverHolder0 == null) {
        break missingId;
      }

      id = R.id.gallery_books_book_cover_holder1;
      ConstraintLayout galleryBooksBookCoverHolder1 = ViewBindings.findChildViewById(rootView, id);
      if (galleryBooksBookCoverHolder1 == null) {
        break missingId;
      }

      id = R.id.gallery_books_book_cover_holder2;
      ConstraintLayout galleryBooksBookCoverHolder2 = ViewBindings.findChildViewById(rootView, id);
      if (galleryBooksBookCoverHolder2 == null) {
        break missingId;
      }

      id = R.id.gallery_books_book_cover_holder3;
      ConstraintLayout galleryBooksBookCoverHolder3 = ViewBindings.findChildViewById(rootView, id);
      if (galleryBooksBookCoverHolder3 == null) {
        break missingId;
      }

      id = R.id.gallery_books_book_cover_image;
      ImageView galleryBooksBookCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (galleryBooksBookCoverImage == null) {
        break missingId;
      }

      id = R.id.gallery_collection_badge;
      ConstraintLayout galleryCollectionBadge = ViewBindings.findChildViewById(rootView, id);
      if (galleryCollectionBadge == null) {
        break missingId;
      }

      id = R.id.gallery_collection_badge_background;
      ImageView galleryCollectionBadgeBackground = ViewBindings.findChildViewById(rootView, id);
      if (galleryCollectionBadgeBackground == null) {
        break missingId;
      }

      id = R.id.gallery_collection_badge_border;
      ImageView galleryCollectionBadgeBorder = ViewBindings.findChildViewById(rootView, id);
      if (galleryCollectionBadgeBorder == null) {
        break missingId;
      }

      id = R.id.gallery_collection_badge_icon;
      ImageView galleryCollectionBadgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (galleryCollectionBadgeIcon == null) {
        break missingId;
      }

      id = R.id.gallery_collection_badge_icon_container;
      FrameLayout galleryCollectionBadgeIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (galleryCollectionBadgeIconContainer == null) {
        break missingId;
      }

      id = R.id.gallery_collection_badge_icon_text;
      AppCompatTextView galleryCollectionBadgeIconText = ViewBindings.findChildViewById(rootView, id);
      if (galleryCollectionBadgeIconText == null) {
        break missingId;
      }

      id = R.id.gallery_collection_badge_text;
      AppCompatTextView galleryCollectionBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (galleryCollectionBadgeText == null) {
        break missingId;
      }

      id = R.id.gallery_collection_badge_text_container;
      FrameLayout galleryCollectionBadgeTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (galleryCollectionBadgeTextContainer == null) {
        break missingId;
      }

      id = R.id.gallery_text1;
      AppCompatTextView galleryText1 = ViewBindings.findChildViewById(rootView, id);
      if (galleryText1 == null) {
        break missingId;
      }

      id = R.id.packBackground;
      ImageView packBackground = ViewBindings.findChildViewById(rootView, id);
      if (packBackground == null) {
        break missingId;
      }

      id = R.id.wait;
      ProgressBar wait = ViewBindings.findChildViewById(rootView, id);
      if (wait == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the root cast is done here, after the
      // children are found, so a wrong root type shows up only once every child exists.
      return new GalleryCollectionItemBinding((ConstraintLayout) rootView, bookannotationtf,
          galleryBooksBookCoverHolder0, galleryBooksBookCoverHolder1, galleryBooksBookCoverHolder2,
          galleryBooksBookCoverHolder3, galleryBooksBookCoverImage, galleryCollectionBadge,
          galleryCollectionBadgeBackground, galleryCollectionBadgeBorder, galleryCollectionBadgeIcon,
          galleryCollectionBadgeIconContainer, galleryCollectionBadgeIconText, galleryCollectionBadgeText,
          galleryCollectionBadgeTextContainer, galleryText1, packBackground, wait);
    }
    // Turns the numeric id into its resource name, e.g. "com.telsarex.onyourown:id/wait", so
    // the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
