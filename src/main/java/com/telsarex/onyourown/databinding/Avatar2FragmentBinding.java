/*
 * Binds the main avatar fragment layout, whose FrameLayout root holds background, container,
 * guideline, banner, text, scroll-layer and zoom-layer views. Sixteen children are looked up by id
 * in a fixed order inside one labeled block. The first missing child stops the search and is named
 * in a NullPointerException. Only when all sixteen are found does the private constructor run, so
 * each public field of an instance refers to a view inside the root returned by getRoot. The
 * inflate overloads differ only in whether a parent supplies layout parameters and whether the new
 * root is added to it.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.CenterBottomImageView;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.FrameLayoutScroll;
import com.telsarex.onyourown._legacy.framework.FrameLayoutZoom;

public final class Avatar2FragmentBinding implements ViewBinding {
  /**
   * The fragment's outermost view. bind casts the passed root to FrameLayout, and getRoot hands it
   * back.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under avatar2_background. The field type requires that view to be a
   * CenterBottomImageView or a subclass of it.
   */
  @NonNull
  public final CenterBottomImageView avatar2Background;

  @NonNull
  public final ConstraintLayout avatarBottomContainer;

  @NonNull
  public final ConstraintLayout avatarContainer1;

  @NonNull
  public final ConstraintLayout avatarContainer2;

  @NonNull
  public final ConstraintLayout avatarTopContainer;

  @NonNull
  public final ConstraintLayout avatarViewContainer;

  /**
   * Found under avatar_welcome_fragment_container, the seventh of the sixteen lookups.
   */
  @NonNull
  public final ConstraintLayout avatarWelcomeFragmentContainer;

  @NonNull
  public final Guideline guidelineFailedLeft;

  @NonNull
  public final Guideline guidelineFailedRight;

  /**
   * Three image-bottom guidelines are bound, and guideline_image_bottom1a is looked up between
   * bottom1 and bottom2.
   */
  @NonNull
  public final Guideline guidelineImageBottom1;

  @NonNull
  public final Guideline guidelineImageBottom1a;

  @NonNull
  public final Guideline guidelineImageBottom2;

  /**
   * The banner container and the text view below are looked up separately, as the thirteenth and
   * fourteenth children.
   */
  @NonNull
  public final ConstraintLayout imageMissingBanner;

  @NonNull
  public final AppCompatTextView imageMissingText;

  /**
   * Typed as FrameLayoutScroll, so the view under scrollbar_layer must be of that class. A
   * different class throws ClassCastException at its lookup in bind.
   */
  @NonNull
  public final FrameLayoutScroll scrollbarLayer;

  /**
   * The last lookup in bind, so it is reached only if the other fifteen children are all present.
   */
  @NonNull
  public final FrameLayoutZoom zoomLayer;

  /**
   * Private and reached only from bind. Argument order must match the field list, because all the
   * ConstraintLayout and Guideline parameters share types and a swap would still compile.
   */
  private Avatar2FragmentBinding(@NonNull FrameLayout rootView,
      @NonNull CenterBottomImageView avatar2Background,
      @NonNull ConstraintLayout avatarBottomContainer,
      @NonNull ConstraintLayout avatarContainer1, @NonNull ConstraintLayout avatarContainer2,
      @NonNull ConstraintLayout avatarTopContainer,
      @NonNull ConstraintLayout avatarViewContainer,
      @NonNull ConstraintLayout avatarWelcomeFragmentContainer,
      @NonNull Guideline guidelineFailedLeft, @NonNull Guideline guidelineFailedRight,
      @NonNull Guideline guidelineImageBottom1, @NonNull Guideline guidelineImageBottom1a,
      @NonNull Guideline guidelineImageBottom2,
      @NonNull ConstraintLayout imageMissingBanner,
      @NonNull AppCompatTextView imageMissingText, @NonNull FrameLayoutScroll scrollbarLayer,
      @NonNull FrameLayoutZoom zoomLayer) {
    this.rootView = rootView;
    this.avatar2Background = avatar2Background;
    this.avatarBottomContainer = avatarBottomContainer;
    this.avatarContainer1 = avatarContainer1;
    this.avatarContainer2 = avatarContainer2;
    this.avatarTopContainer = avatarTopContainer;
    this.avatarViewContainer = avatarViewContainer;
    this.avatarWelcomeFragmentContainer = avatarWelcomeFragmentContainer;
    this.guidelineFailedLeft = guidelineFailedLeft;
    this.guidelineFailedRight = guidelineFailedRight;
    this.guidelineImageBottom1 = guidelineImageBottom1;
    this.guidelineImageBottom1a = guidelineImageBottom1a;
    this.guidelineImageBottom2 = guidelineImageBottom2;
    this.imageMissingBanner = imageMissingBanner;
    this.imageMissingText = imageMissingText;
    this.scrollbarLayer = scrollbarLayer;
    this.zoomLayer = zoomLayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Avatar2FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, which leaves the FrameLayout root
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Avatar2FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent only shapes layout parameters, and attaching is a
    // separate addView step that needs a non-null parent.
    View root = inflater.inflate(R.layout.avatar2_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child is reported only after the root may already
    // sit in the parent.
    return bind(root);
  }

  @NonNull
  public static Avatar2FragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Worked case: if image_missing_text is absent, the first thirteen lookups succeed, the
    // fourteenth breaks out, and zoom_layer is never searched. The exception then names
    // image_missing_text.
    missingId: {
      id = R.id.avatar2_background;
      CenterBottomImageView avatar2Background = ViewBindings.findChildViewById(rootView, id);
      if (avatar2Background == null) {
        break missingId;
      }

      id = R.id.avatar_bottom_container;
      ConstraintLayout avatarBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarBottomContainer == null) {
        break missingId;
      }

      id = R.id.avatar_container1;
      ConstraintLayout avatarContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer1 == null) {
        break missingId;
      }

      id = R.id.avatar_container2;
      ConstraintLayout avatarContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer2 == null) {
        break missingId;
      }

      id = R.id.avatar_top_container;
      ConstraintLayout avatarTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarTopContainer == null) {
        break missingId;
      }

      id = R.id.avatar_view_container;
      ConstraintLayout avatarViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarViewContainer == null) {
        break missingId;
      }

      id = R.id.avatar_welcome_fragment_container;
      // The lookup result takes the variable's declared type, here ConstraintLayout. The same
      // holds for every lookup in this block.
      ConstraintLayout avatarWelcomeFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarWelcomeFragmentContainer == null) {
        break missingId;
      }

      id = R.id.guideline_failed_left;
      Guideline guidelineFailedLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineFailedLeft == null) {
        break missingId;
      }

      id = R.id.guideline_failed_right;
      Guideline guidelineFailedRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineFailedRight == null) {
        break missingId;
      }

      id = R.id.guideline_image_bottom1;
      Guideline guidelineImageBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageBottom1 == null) {
        break missingId;
      }

      id = R.id.guideline_image_bottom1a;
      Guideline guidelineImageBottom1a = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageBottom1a == null) {
        break missingId;
      }

      id = R.id.guideline_image_bottom2;
      Guideline guidelineImageBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageBottom2 == null) {
        break missingId;
      }

      id = R.id.image_missing_banner;
      ConstraintLayout imageMissingBanner = ViewBindings.findChildViewById(rootView, id);
      if (imageMissingBanner == null) {
        break missingId;
      }

      id = R.id.image_missing_text;
      AppCompatTextView imageMissingText = ViewBindings.findChildViewById(rootView, id);
      if (imageMissingText == null) {
        break missingId;
      }

      id = R.id.scrollbar_layer;
      FrameLayoutScroll scrollbarLayer = ViewBindings.findChildViewById(rootView, id);
      if (scrollbarLayer == null) {
        break missingId;
      }

      id = R.id.zoom_layer;
      FrameLayoutZoom zoomLayer = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayer == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a root that is not a FrameLayout throws
      // ClassCastException only once every child has been found.
      return new Avatar2FragmentBinding((FrameLayout) rootView, avatar2Background,
          avatarBottomContainer, avatarContainer1, avatarContainer2, avatarTopContainer,
          avatarViewContainer, avatarWelcomeFragmentContainer, guidelineFailedLeft,
          guidelineFailedRight, guidelineImageBottom1, guidelineImageBottom1a,
          guidelineImageBottom2, imageMissingBanner, imageMissingText, scrollbarLayer, zoomLayer);
    }
    // id is the value set just before the failing break, so the name always matches the child that
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
