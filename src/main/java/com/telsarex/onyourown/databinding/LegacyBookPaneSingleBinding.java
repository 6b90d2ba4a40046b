/*
 * Binds the views of the _legacy_book_pane_single layout, whose root is a FrameLayoutScroll, to
 * typed final fields. Either inflate overload loads the layout and passes its root to bind. bind
 * looks up six descendant views by id in a fixed order and builds the object only when all six are
 * found. The fields are set once in the private constructor, so a binding keeps the references it
 * had at bind time.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.FrameLayoutScroll;
import com.telsarex.onyourown._legacy.framework.FrameLayoutZoom;

public final class LegacyBookPaneSingleBinding implements ViewBinding {
  @NonNull
  private final FrameLayoutScroll rootView;

  @NonNull
  public final FrameLayoutZoom page1;

  @NonNull
  public final ImageView pageCurl;

  @NonNull
  public final ImageView pageStars1;

  @NonNull
  public final ImageView pageStars2;

  @NonNull
  public final ImageView pageStars3;

  @NonNull
  public final View spacer;

  /**
   * Private, so instances come only from bind, and only after every lookup has returned a view.
   */
  private LegacyBookPaneSingleBinding(@NonNull FrameLayoutScroll rootView,
      @NonNull FrameLayoutZoom page1, @NonNull ImageView pageCurl, @NonNull ImageView pageStars1,
      @NonNull ImageView pageStars2, @NonNull ImageView pageStars3, @NonNull View spacer) {
    this.rootView = rootView;
    this.page1 = page1;
    this.pageCurl = pageCurl;
    this.pageStars1 = pageStars1;
    this.pageStars2 = pageStars2;
    this.pageStars3 = pageStars3;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public FrameLayoutScroll getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyBookPaneSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegacyBookPaneSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, while false stops
    // the inflater from attaching it; attaching happens on the next line instead. With
    // attachToParent true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout._legacy_book_pane_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyBookPaneSingleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so on a break it still holds the id of the first view not
    // found. For example, if page1 and page_curl resolve but page_stars1 does not, the third check
    // breaks and page_stars2, page_stars3 and spacer are never tried.
    missingId: {
      id = R.id.page1;
      FrameLayoutZoom page1 = ViewBindings.findChildViewById(rootView, id);
      if (page1 == null) {
        break missingId;
      }

      id = R.id.page_curl;
      ImageView pageCurl = ViewBindings.findChildViewById(rootView, id);
      if (pageCurl == null) {
        break missingId;
      }

      id = R.id.page_stars1;
      ImageView pageStars1 = ViewBindings.findChildViewById(rootView, id);
      if (pageStars1 == null) {
        break missingId;
      }

      id = R.id.page_stars2;
      ImageView pageStars2 = ViewBindings.findChildViewById(rootView, id);
      if (pageStars2 == null) {
        break missingId;
      }

      id = R.id.page_stars3;
      ImageView pageStars3 = ViewBindings.findChildViewById(rootView, id);
      if (pageStars3 == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayoutScroll, for example
      // when bind is handed the root of another layout.
      return new LegacyBookPaneSingleBinding((FrameLayoutScroll) rootView, page1, pageCurl,
          pageStars1, pageStars2, pageStars3, spacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example
    // "com.telsarex.onyourown:id/page_curl".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
