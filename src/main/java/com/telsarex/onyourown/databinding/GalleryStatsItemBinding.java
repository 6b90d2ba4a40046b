/*
 * Wraps an inflated gallery_stats_item tree holding an icon, a title inside its own wrapper
 * layout, and a value text. inflate builds the tree from R.layout.gallery_stats_item and passes
 * its root to bind. Bind resolves the four children by id and then constructs the binding. Any
 * missing child makes bind throw NullPointerException naming its id, so a binding never holds a
 * null view.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.WrapWidthTextView;
import com.telsarex.onyourown.R;

public final class GalleryStatsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView statsIcon;

  /**
   * Typed as the library's WrapWidthTextView. Bind assigns whatever view carries stats_title to
   * that type, so a view of another class under that id fails with ClassCastException in bind.
   */
  @NonNull
  public final WrapWidthTextView statsTitle;

  @NonNull
  public final ConstraintLayout statsTitleWrapper;

  @NonNull
  public final AppCompatTextView statsValue;

  private GalleryStatsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView statsIcon, @NonNull WrapWidthTextView statsTitle,
      @NonNull ConstraintLayout statsTitleWrapper, @NonNull AppCompatTextView statsValue) {
    this.rootView = rootView;
    this.statsIcon = statsIcon;
    this.statsTitle = statsTitle;
    this.statsTitleWrapper = statsTitleWrapper;
    this.statsValue = statsValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryStatsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryStatsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is attached afterwards, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.gallery_stats_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryStatsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before searching, so a break leaves id naming the first child that
    // was not found. The search order is icon, title, wrapper, then value.
    missingId: {
      id = R.id.stats_icon;
      ImageView statsIcon = ViewBindings.findChildViewById(rootView, id);
      if (statsIcon == null) {
        break missingId;
      }

      id = R.id.stats_title;
      WrapWidthTextView statsTitle = ViewBindings.findChildViewById(rootView, id);
      if (statsTitle == null) {
        break missingId;
      }

      id = R.id.stats_title_wrapper;
      ConstraintLayout statsTitleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (statsTitleWrapper == null) {
        break missingId;
      }

      id = R.id.stats_value;
      AppCompatTextView statsValue = ViewBindings.findChildViewById(rootView, id);
      if (statsValue == null) {
        break missingId;
      }

      return new GalleryStatsItemBinding((ConstraintLayout) rootView, statsIcon, statsTitle,
          statsTitleWrapper, statsValue);
    }
    // getResourceName converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
