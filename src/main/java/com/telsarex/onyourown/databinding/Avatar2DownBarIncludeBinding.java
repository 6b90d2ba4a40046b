/*
 * Binds a down-bar layout that is inflated straight into a caller's parent, with no wrapper root
 * of its own. inflate adds the layout's views to the parent and then binds against that parent. So
 * getRoot returns the parent, and the arrow button, bar image and two guidelines are looked up
 * among its descendants.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class Avatar2DownBarIncludeBinding implements ViewBinding {
  /**
   * Holds whatever view bind received. After inflate this is the parent, not a view made by this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View arrowDownButton;

  @NonNull
  public final ImageView downBarImage;

  @NonNull
  public final Guideline guidelineDownBarBottom;

  @NonNull
  public final Guideline guidelineDownBarTop;

  /**
   * Only bind calls this, after all four children are found.
   */
  private Avatar2DownBarIncludeBinding(@NonNull View rootView, @NonNull View arrowDownButton,
      @NonNull ImageView downBarImage, @NonNull Guideline guidelineDownBarBottom,
      @NonNull Guideline guidelineDownBarTop) {
    this.rootView = rootView;
    this.arrowDownButton = arrowDownButton;
    this.downBarImage = downBarImage;
    this.guidelineDownBarBottom = guidelineDownBarBottom;
    this.guidelineDownBarTop = guidelineDownBarTop;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings shown, this one has no overload without a parent and no attach flag,
   * because the layout always goes into the parent.
   */
  @NonNull
  public static Avatar2DownBarIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here before the inflater
    // sees it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated content to that
    // parent.
    inflater.inflate(R.layout.avatar2_down_bar_include, parent);
    // Binding the parent means the lookups cover all of the parent's children, not only the views
    // this layout added.
    return bind(parent);
  }

  @NonNull
  public static Avatar2DownBarIncludeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // The first lookup that returns null leaves id at its own value. For example, a missing
    // down_bar_image is reported, and the guidelines go unchecked.
    missingId: {
      id = R.id.arrow_down_button;
      View arrowDownButton = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownButton == null) {
        break missingId;
      }

      id = R.id.down_bar_image;
      ImageView downBarImage = ViewBindings.findChildViewById(rootView, id);
      if (downBarImage == null) {
        break missingId;
      }

      id = R.id.guideline_down_bar_bottom;
      Guideline guidelineDownBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineDownBarBottom == null) {
        break missingId;
      }

      id = R.id.guideline_down_bar_top;
      Guideline guidelineDownBarTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineDownBarTop == null) {
        break missingId;
      }

      // No cast is applied, so the parent may be any View type.
      return new Avatar2DownBarIncludeBinding(rootView, arrowDownButton, downBarImage,
          guidelineDownBarBottom, guidelineDownBarTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
