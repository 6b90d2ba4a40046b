/*
 * Binds the bookroom_collection_level_id_filter_type layout: bind finds ten child views by id
 * under a ScrollView root and passes them to a private constructor. The inflate pair builds the
 * view tree, optionally adds it to a parent, and ends in bind, so every instance has passed the
 * same checks. The fields are public and final, and none can be null. The bound views include two
 * RecyclerView lists, level_id_start and level_id_end, with a start icon and an end icon, a
 * progress bar, a name label, and an enable switch. This class only holds references to those
 * views and sets none of their state.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class BookroomCollectionLevelIdFilterTypeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Switch bookroomCollectionEnable;

  @NonNull
  public final TextView bookroomCollectionName;

  @NonNull
  public final LinearLayout currentLevelRange;

  @NonNull
  public final FrameLayout currentLockLevelContainer;

  @NonNull
  public final RecyclerView levelIdEnd;

  @NonNull
  public final LinearLayout levelIdFilterControls;

  @NonNull
  public final RecyclerView levelIdStart;

  @NonNull
  public final TextView lockEndLevelIcon;

  @NonNull
  public final ProgressBar lockLevelProgressBar;

  @NonNull
  public final TextView lockStartLevelIcon;

  /**
   * Private, so callers cannot build a binding from views that bind has not verified. The
   * arguments are stored as given without further checks.
   */
  private BookroomCollectionLevelIdFilterTypeBinding(@NonNull ScrollView rootView,
      @NonNull Switch bookroomCollectionEnable, @NonNull TextView bookroomCollectionName,
      @NonNull LinearLayout currentLevelRange,
      @NonNull FrameLayout currentLockLevelContainer, @NonNull RecyclerView levelIdEnd,
      @NonNull LinearLayout levelIdFilterControls, @NonNull RecyclerView levelIdStart,
      @NonNull TextView lockEndLevelIcon, @NonNull ProgressBar lockLevelProgressBar,
      @NonNull TextView lockStartLevelIcon) {
    this.rootView = rootView;
    this.bookroomCollectionEnable = bookroomCollectionEnable;
    this.bookroomCollectionName = bookroomCollectionName;
    this.currentLevelRange = currentLevelRange;
    this.currentLockLevelContainer = currentLockLevelContainer;
    this.levelIdEnd = levelIdEnd;
    this.levelIdFilterControls = levelIdFilterControls;
    this.levelIdStart = levelIdStart;
    this.lockEndLevelIcon = lockEndLevelIcon;
    this.lockLevelProgressBar = lockLevelProgressBar;
    this.lockStartLevelIcon = lockStartLevelIcon;
  }

  /**
   * Return type is narrowed to ScrollView, matching the cast bind applies to its root.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BookroomCollectionLevelIdFilterTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookroomCollectionLevelIdFilterTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false at inflation so the returned root is the inflated view. Adding it
    // to parent is a separate step, and that step throws NullPointerException if parent is null
    // while attachToParent is true.
    View root = inflater.inflate(R.layout.bookroom_collection_level_id_filter_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookroomCollectionLevelIdFilterTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // id is updated before each lookup, so when a null breaks out of the block, id holds the view
    // that failed. Reordering these steps changes which id is reported when several are absent.
    missingId: {
      id = R.id.bookroom_collection_enable;
      Switch bookroomCollectionEnable = ViewBindings.findChildViewById(rootView, id);
      if (bookroomCollectionEnable == null) {
        break missingId;
      }

      id = R.id.bookroom_collection_name;
      TextView bookroomCollectionName = ViewBindings.findChildViewById(rootView, id);
      if (bookroomCollectionName == null) {
        break missingId;
      }

      id = R.id.current_level_range;
      LinearLayout currentLevelRange = ViewBindings.findChildViewById(rootView, id);
      if (currentLevelRange == null) {
        break missingId;
      }

      id = R.id.current_lock_level_container;
      FrameLayout currentLockLevelContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentLockLevelContainer == null) {
        break missingId;
      }

      id = R.id.level_id_end;
      RecyclerView levelIdEnd = ViewBindings.findChildViewById(rootView, id);
      if (levelIdEnd == null) {
        break missingId;
      }

      id = R.id.level_id_filter_controls;
      LinearLayout levelIdFilterControls = ViewBindings.findChildViewById(rootView, id);
      if (levelIdFilterControls == null) {
        break missingId;
      }

      // Worked example: with level_id_start present but level_id_end absent, the scan stops at
      // level_id_end, and neither this lookup nor any later one runs.
      id = R.id.level_id_start;
      RecyclerView levelIdStart = ViewBindings.findChildViewById(rootView, id);
      if (levelIdStart == null) {
        break missingId;
      }

      id = R.id.lock_end_level_icon;
      TextView lockEndLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockEndLevelIcon == null) {
        break missingId;
      }

      id = R.id.lock_level_progress_bar;
      ProgressBar lockLevelProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lockLevelProgressBar == null) {
        break missingId;
      }

      id = R.id.lock_start_level_icon;
      TextView lockStartLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockStartLevelIcon == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException for any other root type, and that check
      // comes only after all ten lookups.
      return new BookroomCollectionLevelIdFilterTypeBinding((ScrollView) rootView,
          bookroomCollectionEnable, bookroomCollectionName, currentLevelRange,
          currentLockLevelContainer, levelIdEnd, levelIdFilterControls, levelIdStart,
          lockEndLevelIcon, lockLevelProgressBar, lockStartLevelIcon);
    }
    // The message uses the resource name from getResourceName, which throws
    // Resources.NotFoundException if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
