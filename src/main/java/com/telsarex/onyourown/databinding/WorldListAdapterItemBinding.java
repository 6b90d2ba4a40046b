/*
 * Binds a world list row, rooted in a ConstraintLayout, to nine children: four Guidelines, four
 * ImageViews and a name TextView. The inflate methods create the tree and pass it to bind. bind
 * resolves the children one by one in the order of the constructor arguments and stops at the
 * first absent one. It then throws an NPE with that child's qualified id, so a returned binding
 * always has all nine views non-null.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class WorldListAdapterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline statusIconBot;

  @NonNull
  public final Guideline statusIconEnd;

  @NonNull
  public final Guideline statusIconStart;

  @NonNull
  public final Guideline statusIconTop;

  @NonNull
  public final ImageView worldBackground;

  @NonNull
  public final ImageView worldCompleteIcon;

  @NonNull
  public final ImageView worldIcon;

  @NonNull
  public final ImageView worldLockIcon;

  @NonNull
  public final TextView worldName;

  private WorldListAdapterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline statusIconBot, @NonNull Guideline statusIconEnd,
      @NonNull Guideline statusIconStart, @NonNull Guideline statusIconTop,
      @NonNull ImageView worldBackground, @NonNull ImageView worldCompleteIcon,
      @NonNull ImageView worldIcon, @NonNull ImageView worldLockIcon, @NonNull TextView worldName) {
    this.rootView = rootView;
    this.statusIconBot = statusIconBot;
    this.statusIconEnd = statusIconEnd;
    this.statusIconStart = statusIconStart;
    this.statusIconTop = statusIconTop;
    this.worldBackground = worldBackground;
    this.worldCompleteIcon = worldCompleteIcon;
    this.worldIcon = worldIcon;
    this.worldLockIcon = worldLockIcon;
    this.worldName = worldName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldListAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldListAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the separate addView below keeps the returned view
    // as the row root.
    View root = inflater.inflate(R.layout.world_list_adapter_item, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldListAdapterItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if world_icon is missing, the four guidelines, the background and the complete icon
    // are found, id is left as world_icon, and neither the lock icon nor the name is looked up.
    missingId: {
      // Guidelines are required the same way as visible views; a row layout missing one fails
      // here.
      id = R.id.status_icon_bot;
      Guideline statusIconBot = ViewBindings.findChildViewById(rootView, id);
      if (statusIconBot == null) {
        break missingId;
      }

      id = R.id.status_icon_end;
      Guideline statusIconEnd = ViewBindings.findChildViewById(rootView, id);
      if (statusIconEnd == null) {
        break missingId;
      }

      id = R.id.status_icon_start;
      Guideline statusIconStart = ViewBindings.findChildViewById(rootView, id);
      if (statusIconStart == null) {
        break missingId;
      }

      id = R.id.status_icon_top;
      Guideline statusIconTop = ViewBindings.findChildViewById(rootView, id);
      if (statusIconTop == null) {
        break missingId;
      }

      // Reached only after all four guidelines were found, so an error from here names an image or
      // the text instead.
      id = R.id.world_background;
      ImageView worldBackground = ViewBindings.findChildViewById(rootView, id);
      if (worldBackground == null) {
        break missingId;
      }

      id = R.id.world_complete_icon;
      ImageView worldCompleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (worldCompleteIcon == null) {
        break missingId;
      }

      id = R.id.world_icon;
      ImageView worldIcon = ViewBindings.findChildViewById(rootView, id);
      if (worldIcon == null) {
        break missingId;
      }

      id = R.id.world_lock_icon;
      ImageView worldLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (worldLockIcon == null) {
        break missingId;
      }

      // This is the last lookup; when it succeeds, no early exit is possible.
      id = R.id.world_name;
      TextView worldName = ViewBindings.findChildViewById(rootView, id);
      if (worldName == null) {
        break missingId;
      }

      // The cast assumes the row root is a ConstraintLayout; another root type fails with
      // ClassCastException.
      return new WorldListAdapterItemBinding((ConstraintLayout) rootView, statusIconBot,
          statusIconEnd, statusIconStart, statusIconTop, worldBackground, worldCompleteIcon,
          worldIcon, worldLockIcon, worldName);
    }
    // id holds the child that ended the block, so its qualified name, such as
    // package:id/world_icon, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
