/*
 * Wraps an inflated bookroom_collection_alpha_filter_type layout in an object that holds a typed
 * reference to each of its 25 named child views plus the ScrollView root. Callers either inflate
 * the layout through one of the two inflate methods or pass an existing view to bind. Both routes
 * end in bind, which looks up every id once and builds the instance through the private
 * constructor. Because all lookups happen in bind, later field reads cost nothing and never return
 * null. A layout that lacks any listed id, or whose root is not a ScrollView, fails inside bind
 * instead of when a field is first used.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * concrete class.
 */
public final class BookroomCollectionAlphaFilterTypeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows ViewBinding's View to
   * ScrollView so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioButton alphaFilterFloat;

  @NonNull
  public final LinearLayout alphaFilterFloatLevelControls;

  @NonNull
  public final RadioButton alphaFilterLock;

  @NonNull
  public final LinearLayout alphaFilterLockLevelControls;

  @NonNull
  public final RadioGroup alphaFilterType;

  @NonNull
  public final LinearLayout bookroomCollectionAlphaFilterControls;

  @NonNull
  public final Switch bookroomCollectionEnable;

  @NonNull
  public final TextView bookroomCollectionName;

  @NonNull
  public final TextView currentFloatRange;

  @NonNull
  public final LinearLayout currentFloatRangeContainer;

  @NonNull
  public final TextView currentFloatRangeLabel;

  @NonNull
  public final LinearLayout currentLevelRange;

  @NonNull
  public final FrameLayout currentLockLevelContainer;

  @NonNull
  public final Switch enableListen;

  @NonNull
  public final TextView enableListenLabel;

  @NonNull
  public final RelativeLayout enableListenWrapper;

  @NonNull
  public final Switch enableQuiz;

  @NonNull
  public final RelativeLayout enableQuizWrapper;

  @NonNull
  public final Spinner floatLevelAbove;

  @NonNull
  public final Spinner floatLevelBelow;

  @NonNull
  public final TextView lockEndLevelIcon;

  @NonNull
  public final RecyclerView lockLevelEnd;

  @NonNull
  public final ProgressBar lockLevelProgressBar;

  @NonNull
  public final RecyclerView lockLevelStart;

  @NonNull
  public final TextView lockStartLevelIcon;

  /**
   * Private, so bind is the only way to get an instance, and bind has already checked every
   * argument for null. The constructor itself stores the references without checking them.
   */
  private BookroomCollectionAlphaFilterTypeBinding(@NonNull ScrollView rootView,
      @NonNull RadioButton alphaFilterFloat, @NonNull LinearLayout alphaFilterFloatLevelControls,
      @NonNull RadioButton alphaFilterLock, @NonNull LinearLayout alphaFilterLockLevelControls,
      @NonNull RadioGroup alphaFilterType,
      @NonNull LinearLayout bookroomCollectionAlphaFilterControls,
      @NonNull Switch bookroomCollectionEnable, @NonNull TextView bookroomCollectionName,
      @NonNull TextView currentFloatRange, @NonNull LinearLayout currentFloatRangeContainer,
      @NonNull TextView currentFloatRangeLabel, @NonNull LinearLayout currentLevelRange,
      @NonNull FrameLayout currentLockLevelContainer, @NonNull Switch enableListen,
      @NonNull TextView enableListenLabel, @NonNull RelativeLayout enableListenWrapper,
      @NonNull Switch enableQuiz, @NonNull RelativeLayout enableQuizWrapper,
      @NonNull Spinner floatLevelAbove, @NonNull Spinner floatLevelBelow,
      @NonNull TextView lockEndLevelIcon, @NonNull RecyclerView lockLevelEnd,
      @NonNull ProgressBar lockLevelProgressBar, @NonNull RecyclerView lockLevelStart,
      @NonNull TextView lockStartLevelIcon) {
    this.rootView = rootView;
    this.alphaFilterFloat = alphaFilterFloat;
    this.alphaFilterFloatLevelControls = alphaFilterFloatLevelControls;
    this.alphaFilterLock = alphaFilterLock;
    this.alphaFilterLockLevelControls = alphaFilterLockLevelControls;
    this.alphaFilterType = alphaFilterType;
    this.bookroomCollectionAlphaFilterControls = bookroomCollectionAlphaFilterControls;
    this.bookroomCollectionEnable = bookroomCollectionEnable;
    this.bookroomCollectionName = bookroomCollectionName;
    this.currentFloatRange = currentFloatRange;
    this.currentFloatRangeContainer = currentFloatRangeContainer;
    this.currentFloatRangeLabel = currentFloatRangeLabel;
    this.currentLevelRange = currentLevelRange;
    this.currentLockLevelContainer = currentLockLevelContainer;
    this.enableListen = enableListen;
    this.enableListenLabel = enableListenLabel;
    this.enableListenWrapper = enableListenWrapper;
    this.enableQuiz = enableQuiz;
    this.enableQuizWrapper = enableQuizWrapper;
    this.floatLevelAbove = floatLevelAbove;
    this.floatLevelBelow = floatLevelBelow;
    this.lockEndLevelIcon = lockEndLevelIcon;
    this.lockLevelEnd = lockLevelEnd;
    this.lockLevelProgressBar = lockLevelProgressBar;
    this.lockLevelStart = lockLevelStart;
    this.lockStartLevelIcon = lockStartLevelIcon;
  }

  /**
   * Returns the same view object that was passed to bind. For the inflate paths this is the
   * freshly inflated layout root, whether or not it was added to a parent.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BookroomCollectionAlphaFilterTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_ attributes have no parent
    // to be resolved against. The caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookroomCollectionAlphaFilterTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attachment, so parent only supplies the root's layout
    // parameters. Attaching is done separately below so that inflate returns the inflated root
    // itself; with attachment on, LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.bookroom_collection_alpha_filter_type, parent, false);
    // When attachToParent is true and parent is null, this fails with a NullPointerException at
    // addView, before any view lookup.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookroomCollectionAlphaFilterTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each step stores the id before the lookup, so a null result can break out with id still
    // naming that view. Reaching the end of the block means all 25 were found, and the method
    // returns from inside it. Because the checks run in this fixed order, reordering them changes
    // which name the error reports.
    missingId: {
      id = R.id.alpha_filter_float;
      // findChildViewById returns null when nothing under rootView has this id. The result is
      // assigned to the declared widget type without a check, so a view of a different class
      // carrying this id would throw ClassCastException here instead.
      RadioButton alphaFilterFloat = ViewBindings.findChildViewById(rootView, id);
      if (alphaFilterFloat == null) {
        break missingId;
      }

      id = R.id.alpha_filter_float_level_controls;
      LinearLayout alphaFilterFloatLevelControls = ViewBindings.findChildViewById(rootView, id);
      if (alphaFilterFloatLevelControls == null) {
        break missingId;
      }

      id = R.id.alpha_filter_lock;
      RadioButton alphaFilterLock = ViewBindings.findChildViewById(rootView, id);
      if (alphaFilterLock == null) {
        break missingId;
      }

      id = R.id.alpha_filter_lock_level_controls;
      LinearLayout alphaFilterLockLevelControls = ViewBindings.findChildViewById(rootView, id);
      if (alphaFilterLockLevelControls == null) {
        break missingId;
      }

      id = R.id.alpha_filter_type;
      RadioGroup alphaFilterType = ViewBindings.findChildViewById(rootView, id);
      if (alphaFilterType == null) {
        break missingId;
      }

      id = R.id.bookroom_collection_alpha_filter_controls;
      LinearLayout bookroomCollectionAlphaFilterControls = ViewBindings.findChildViewById(rootView, id);
      if (bookroomCollectionAlphaFilterControls == null) {
        break missingId;
      }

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

      id = R.id.current_float_range;
      TextView currentFloatRange = ViewBindings.findChildViewById(rootView, id);
      if (currentFloatRange == null) {
        break missingId;
      }

      id = R.id.current_float_range_container;
      LinearLayout currentFloatRangeContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentFloatRangeContainer == null) {
        break missingId;
      }

      id = R.id.current_float_range_label;
      TextView currentFloatRangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentFloatRangeLabel == null) {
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

      id = R.id.enable_listen;
      Switch enableListen = ViewBindings.findChildViewById(rootView, id);
      if (enableListen == null) {
        break missingId;
      }

      id = R.id.enable_listen_label;
      TextView enableListenLabel = ViewBindings.findChildViewById(rootView, id);
      if (enableListenLabel == null) {
        break missingId;
      }

      id = R.id.enable_listen_wrapper;
      RelativeLayout enableListenWrapper = ViewBindings.findChildViewById(rootView, id);
      if (enableListenWrapper == null) {
        break missingId;
      }

      id = R.id.enable_quiz;
      Switch enableQuiz = ViewBindings.findChildViewById(rootView, id);
      if (enableQuiz == null) {
        break missingId;
      }

      id = R.id.enable_quiz_wrapper;
      RelativeLayout enableQuizWrapper = ViewBindings.findChildViewById(rootView, id);
      if (enableQuizWrapper == null) {
        break missingId;
      }

      id = R.id.float_level_above;
      Spinner floatLevelAbove = ViewBindings.findChildViewById(rootView, id);
      if (floatLevelAbove == null) {
        break missingId;
      }

      id = R.id.float_level_below;
      Spinner floatLevelBelow = ViewBindings.findChildViewById(rootView, id);
      if (floatLevelBelow == null) {
        break missingId;
      }

      id = R.id.lock_end_level_icon;
      TextView lockEndLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockEndLevelIcon == null) {
        break missingId;
      }

      id = R.id.lock_level_end;
      RecyclerView lockLevelEnd = ViewBindings.findChildViewById(rootView, id);
      if (lockLevelEnd == null) {
        break missingId;
      }

      id = R.id.lock_level_progress_bar;
      ProgressBar lockLevelProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lockLevelProgressBar == null) {
        break missingId;
      }

      // Worked example: if a layout lacked both lock_level_start and lock_start_level_icon, the
      // break fires on this step with id set to lock_level_start, and lock_start_level_icon is
      // never looked up.
      id = R.id.lock_level_start;
      RecyclerView lockLevelStart = ViewBindings.findChildViewById(rootView, id);
      if (lockLevelStart == null) {
        break missingId;
      }

      id = R.id.lock_start_level_icon;
      TextView lockStartLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockStartLevelIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a ScrollView, even when every
      // child id was found.
      return new BookroomCollectionAlphaFilterTypeBinding((ScrollView) rootView, alphaFilterFloat,
          alphaFilterFloatLevelControls, alphaFilterLock, alphaFilterLockLevelControls,
          alphaFilterType, bookroomCollectionAlphaFilterControls, bookroomCollectionEnable,
          bookroomCollectionName, currentFloatRange, currentFloatRangeContainer,
          currentFloatRangeLabel, currentLevelRange, currentLockLevelContainer, enableListen,
          enableListenLabel, enableListenWrapper, enableQuiz, enableQuizWrapper, floatLevelAbove,
          floatLevelBelow, lockEndLevelIcon, lockLevelEnd, lockLevelProgressBar, lockLevelStart,
          lockStartLevelIcon);
    }
    // getResourceName turns the int id into a name of the form package:type/entry for the message.
    // It throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces to callers as a NullPointerException whose message carries the
    // resolved resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
