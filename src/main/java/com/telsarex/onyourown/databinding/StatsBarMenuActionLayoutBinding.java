/*
 * Binds the stats-bar menu action layout: a RelativeLayout root, also exposed as starrow,
 * containing a star image, a ResizingTextViewNonPress for the stars text and a tick image. bind
 * looks up star1, starsText and starsTick by id, in that order, and throws naming the first
 * missing id. starrow is the root cast, not found by id.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.ResizingTextViewNonPress;
import com.telsarex.onyourown.R;

public final class StatsBarMenuActionLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView star1;

  @NonNull
  public final RelativeLayout starrow;

  @NonNull
  public final ResizingTextViewNonPress starsText;

  @NonNull
  public final AppCompatImageView starsTick;

  private StatsBarMenuActionLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView star1, @NonNull RelativeLayout starrow,
      @NonNull ResizingTextViewNonPress starsText, @NonNull AppCompatImageView starsTick) {
    this.rootView = rootView;
    this.star1 = star1;
    this.starrow = starrow;
    this.starsText = starsText;
    this.starsTick = starsTick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsBarMenuActionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsBarMenuActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. Attachment happens through addView, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.stats_bar_menu_action_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsBarMenuActionLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.star1;
      AppCompatImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      // starrow is the root itself, so starrow and getRoot return the same RelativeLayout. It is
      // cast because findChildViewById searches only below rootView. Since id is not updated here,
      // a failure can never name starrow.
      RelativeLayout starrow = (RelativeLayout) rootView;

      // Example: a layout with star1 but no starsText breaks here with id set to R.id.starsText,
      // and the exception names starsText; starsTick is then never checked.
      id = R.id.starsText;
      ResizingTextViewNonPress starsText = ViewBindings.findChildViewById(rootView, id);
      if (starsText == null) {
        break missingId;
      }

      id = R.id.starsTick;
      AppCompatImageView starsTick = ViewBindings.findChildViewById(rootView, id);
      if (starsTick == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. rootView ends up in two fields, once as the
      // root and once as starrow.
      return new StatsBarMenuActionLayoutBinding((RelativeLayout) rootView, star1, starrow,
          starsText, starsTick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
