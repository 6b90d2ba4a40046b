/*
 * Binds an item layout whose ConstraintLayout root holds three nested ConstraintLayouts, found as
 * item_bkgd, item_border and item_border_top, and a plain View found as item_presser. The inflate
 * overloads create the root and call bind. bind finds the four children in that order and creates
 * the binding only when none is missing.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class Avatar2ItemItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All three ConstraintLayout fields share a type, so bind relies on distinct ids to keep them
   * apart.
   */
  @NonNull
  public final ConstraintLayout itemBkgd;

  @NonNull
  public final ConstraintLayout itemBorder;

  @NonNull
  public final ConstraintLayout itemBorderTop;

  /**
   * Declared as View, so any view class placed under item_presser satisfies the lookup.
   */
  @NonNull
  public final View itemPresser;

  /**
   * Private and called only by bind, with the arguments in field order.
   */
  private Avatar2ItemItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemBkgd, @NonNull ConstraintLayout itemBorder,
      @NonNull ConstraintLayout itemBorderTop, @NonNull View itemPresser) {
    this.rootView = rootView;
    this.itemBkgd = itemBkgd;
    this.itemBorder = itemBorder;
    this.itemBorderTop = itemBorderTop;
    this.itemPresser = itemPresser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Avatar2ItemItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Avatar2ItemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A non-null parent only contributes layout parameters, and
    // attaching a root to a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.avatar2_item_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Avatar2ItemItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Each break exits with id set to the lookup that failed. For example, if item_border_top is
    // missing, item_presser is never searched, and the exception names item_border_top.
    missingId: {
      id = R.id.item_bkgd;
      ConstraintLayout itemBkgd = ViewBindings.findChildViewById(rootView, id);
      if (itemBkgd == null) {
        break missingId;
      }

      id = R.id.item_border;
      ConstraintLayout itemBorder = ViewBindings.findChildViewById(rootView, id);
      if (itemBorder == null) {
        break missingId;
      }

      id = R.id.item_border_top;
      ConstraintLayout itemBorderTop = ViewBindings.findChildViewById(rootView, id);
      if (itemBorderTop == null) {
        break missingId;
      }

      id = R.id.item_presser;
      View itemPresser = ViewBindings.findChildViewById(rootView, id);
      if (itemPresser == null) {
        break missingId;
      }

      // The root is cast last. A ConstraintLayout root is required, or ClassCastException follows.
      return new Avatar2ItemItemBinding((ConstraintLayout) rootView, itemBkgd, itemBorder,
          itemBorderTop, itemPresser);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
