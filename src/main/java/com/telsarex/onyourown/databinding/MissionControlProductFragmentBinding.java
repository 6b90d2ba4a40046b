/*
 * Inflates or wraps the mission_control_product_fragment layout and keeps typed references to its
 * views. These are six ImageViewPressable buttons, each with left, right and top Guidelines, plus
 * a background ImageView and a plain Button. Both inflate overloads end in bind, which looks up
 * all 26 views by id in a fixed order. Only when every lookup succeeds does bind call the private
 * constructor. The first absent id stops the lookups and throws a NullPointerException that names
 * it, and a view of the wrong class throws a ClassCastException instead. The class holds no state
 * beyond these final references.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.ImageViewPressable;
import com.telsarex.onyourown.R;

/**
 * Implementing ViewBinding lets generic code reach the layout's top view through getRoot without
 * knowing this class.
 */
public final class MissionControlProductFragmentBinding implements ViewBinding {
  /**
   * This holds the same object that bind received, cast to FrameLayout, so the layout's root view
   * must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each of the six pressable buttons is followed by three Guidelines named after it with Left,
   * Right and Top suffixes. The binding only holds these views and sets no positions on them.
   */
  @NonNull
  public final ImageViewPressable espanolButton;

  @NonNull
  public final Guideline espanolButtonLeftGuide;

  @NonNull
  public final Guideline espanolButtonRightGuide;

  @NonNull
  public final Guideline espanolButtonTopGuide;

  @NonNull
  public final ImageViewPressable fazButton;

  @NonNull
  public final Guideline fazButtonLeftGuide;

  @NonNull
  public final Guideline fazButtonRightGuide;

  @NonNull
  public final Guideline fazButtonTopGuide;

  /**
   * This is a plain ImageView here, while MissionControlRazkidsFragmentBinding types its view with
   * the same id as CenterBottomImageViewPressable; each binding casts to its own type.
   */
  @NonNull
  public final ImageView mcbackground;

  @NonNull
  public final ImageViewPressable rkButton;

  @NonNull
  public final Guideline rkButtonLeftGuide;

  @NonNull
  public final Guideline rkButtonRightGuide;

  @NonNull
  public final Guideline rkButtonTopGuide;

  @NonNull
  public final ImageViewPressable sazButton;

  @NonNull
  public final Guideline sazButtonLeftGuide;

  @NonNull
  public final Guideline sazButtonRightGuide;

  @NonNull
  public final Guideline sazButtonTopGuide;

  @NonNull
  public final ImageViewPressable vazButton;

  @NonNull
  public final Guideline vazButtonLeftGuide;

  @NonNull
  public final Guideline vazButtonRightGuide;

  @NonNull
  public final Guideline vazButtonTopGuide;

  @NonNull
  public final ImageViewPressable wazButton;

  @NonNull
  public final Guideline wazButtonLeftGuide;

  @NonNull
  public final Guideline wazButtonRightGuide;

  @NonNull
  public final Guideline wazButtonTopGuide;

  /**
   * This is the only android.widget.Button, and it is looked up last, so it is reported missing
   * only when all 25 earlier views were found.
   */
  @NonNull
  public final Button wipButton;

  /**
   * The constructor is private and is called only from bind after every lookup has returned
   * non-null, so no field can hold null. It copies references and checks nothing itself.
   */
  private MissionControlProductFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageViewPressable espanolButton, @NonNull Guideline espanolButtonLeftGuide,
      @NonNull Guideline espanolButtonRightGuide, @NonNull Guideline espanolButtonTopGuide,
      @NonNull ImageViewPressable fazButton, @NonNull Guideline fazButtonLeftGuide,
      @NonNull Guideline fazButtonRightGuide, @NonNull Guideline fazButtonTopGuide,
      @NonNull ImageView mcbackground, @NonNull ImageViewPressable rkButton,
      @NonNull Guideline rkButtonLeftGuide, @NonNull Guideline rkButtonRightGuide,
      @NonNull Guideline rkButtonTopGuide, @NonNull ImageViewPressable sazButton,
      @NonNull Guideline sazButtonLeftGuide, @NonNull Guideline sazButtonRightGuide,
      @NonNull Guideline sazButtonTopGuide, @NonNull ImageViewPressable vazButton,
      @NonNull Guideline vazButtonLeftGuide, @NonNull Guideline vazButtonRightGuide,
      @NonNull Guideline vazButtonTopGuide, @NonNull ImageViewPressable wazButton,
      @NonNull Guideline wazButtonLeftGuide, @NonNull Guideline wazButtonRightGuide,
      @NonNull Guideline wazButtonTopGuide, @NonNull Button wipButton) {
    this.rootView = rootView;
    this.espanolButton = espanolButton;
    this.espanolButtonLeftGuide = espanolButtonLeftGuide;
    this.espanolButtonRightGuide = espanolButtonRightGuide;
    this.espanolButtonTopGuide = espanolButtonTopGuide;
    this.fazButton = fazButton;
    this.fazButtonLeftGuide = fazButtonLeftGuide;
    this.fazButtonRightGuide = fazButtonRightGuide;
    this.fazButtonTopGuide = fazButtonTopGuide;
    this.mcbackground = mcbackground;
    this.rkButton = rkButton;
    this.rkButtonLeftGuide = rkButtonLeftGuide;
    this.rkButtonRightGuide = rkButtonRightGuide;
    this.rkButtonTopGuide = rkButtonTopGuide;
    this.sazButton = sazButton;
    this.sazButtonLeftGuide = sazButtonLeftGuide;
    this.sazButtonRightGuide = sazButtonRightGuide;
    this.sazButtonTopGuide = sazButtonTopGuide;
    this.vazButton = vazButton;
    this.vazButtonLeftGuide = vazButtonLeftGuide;
    this.vazButtonRightGuide = vazButtonRightGuide;
    this.vazButtonTopGuide = vazButtonTopGuide;
    this.wazButton = wazButton;
    this.wazButtonLeftGuide = wazButtonLeftGuide;
    this.wazButtonRightGuide = wazButtonRightGuide;
    this.wazButtonTopGuide = wazButtonTopGuide;
    this.wipButton = wipButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // This returns the FrameLayout that bind cast and stored, not a new lookup.
    return rootView;
  }

  @NonNull
  public static MissionControlProductFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the XML layout attributes of the root are not resolved
    // against any container, and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissionControlProductFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for root from it. attachToRoot
    // stays false so that adding the root to parent happens in the next step, before bind runs.
    View root = inflater.inflate(R.layout.mission_control_product_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true, the root is already a child of parent by the time its views are
    // looked up.
    return bind(root);
  }

  @NonNull
  public static MissionControlProductFragmentBinding bind(@NonNull View rootView) {
    // id holds the id of the view being looked up, so a missing one can be reported by name.
    int id;
    // Every break leaves this labeled block with id still set to the failed lookup. Only the
    // return at its end avoids the throw below.
    missingId: {
      id = R.id.espanol_button;
      ImageViewPressable espanolButton = ViewBindings.findChildViewById(rootView, id);
      if (espanolButton == null) {
        break missingId;
      }

      id = R.id.espanol_button_left_guide;
      Guideline espanolButtonLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (espanolButtonLeftGuide == null) {
        break missingId;
      }

      id = R.id.espanol_button_right_guide;
      Guideline espanolButtonRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (espanolButtonRightGuide == null) {
        break missingId;
      }

      id = R.id.espanol_button_top_guide;
      Guideline espanolButtonTopGuide = ViewBindings.findChildViewById(rootView, id);
      if (espanolButtonTopGuide == null) {
        break missingId;
      }

      id = R.id.faz_button;
      ImageViewPressable fazButton = ViewBindings.findChildViewById(rootView, id);
      if (fazButton == null) {
        break missingId;
      }

      id = R.id.faz_button_left_guide;
      Guideline fazButtonLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (fazButtonLeftGuide == null) {
        break missingId;
      }

      id = R.id.faz_button_right_guide;
      Guideline fazButtonRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (fazButtonRightGuide == null) {
        break missingId;
      }

      // For example, if faz_button_top_guide is absent, this break skips the remaining 18 lookups,
      // and the message ends in id/faz_button_top_guide even if later views are missing too.
      id = R.id.faz_button_top_guide;
      Guideline fazButtonTopGuide = ViewBindings.findChildViewById(rootView, id);
      if (fazButtonTopGuide == null) {
        break missingId;
      }

      id = R.id.mcbackground;
      ImageView mcbackground = ViewBindings.findChildViewById(rootView, id);
      if (mcbackground == null) {
        break missingId;
      }

      id = R.id.rk_button;
      ImageViewPressable rkButton = ViewBindings.findChildViewById(rootView, id);
      if (rkButton == null) {
        break missingId;
      }

      id = R.id.rk_button_left_guide;
      Guideline rkButtonLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (rkButtonLeftGuide == null) {
        break missingId;
      }

      id = R.id.rk_button_right_guide;
      Guideline rkButtonRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (rkButtonRightGuide == null) {
        break missingId;
      }

      id = R.id.rk_button_top_guide;
      Guideline rkButtonTopGuide = ViewBindings.findChildViewById(rootView, id);
      if (rkButtonTopGuide == null) {
        break missingId;
      }

      id = R.id.saz_button;
      ImageViewPressable sazButton = ViewBindings.findChildViewById(rootView, id);
      if (sazButton == null) {
        break missingId;
      }

      id = R.id.saz_button_left_guide;
      Guideline sazButtonLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (sazButtonLeftGuide == null) {
        break missingId;
      }

      id = R.id.saz_button_right_guide;
      Guideline sazButtonRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (sazButtonRightGuide == null) {
        break missingId;
      }

      id = R.id.saz_button_top_guide;
      Guideline sazButtonTopGuide = ViewBindings.findChildViewById(rootView, id);
      if (sazButtonTopGuide == null) {
        break missingId;
      }

      id = R.id.vaz_button;
      ImageViewPressable vazButton = ViewBindings.findChildViewById(rootView, id);
      if (vazButton == null) {
        break missingId;
      }

      id = R.id.vaz_button_left_guide;
      Guideline vazButtonLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (vazButtonLeftGuide == null) {
        break missingId;
      }

      id = R.id.vaz_button_right_guide;
      Guideline vazButtonRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (vazButtonRightGuide == null) {
        break missingId;
      }

      id = R.id.vaz_button_top_guide;
      Guideline vazButtonTopGuide = ViewBindings.findChildViewById(rootView, id);
      if (vazButtonTopGuide == null) {
        break missingId;
      }

      id = R.id.waz_button;
      ImageViewPressable wazButton = ViewBindings.findChildViewById(rootView, id);
      if (wazButton == null) {
        break missingId;
      }

      id = R.id.waz_button_left_guide;
      Guideline wazButtonLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (wazButtonLeftGuide == null) {
        break missingId;
      }

      id = R.id.waz_button_right_guide;
      Guideline wazButtonRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (wazButtonRightGuide == null) {
        break missingId;
      }

      id = R.id.waz_button_top_guide;
      Guideline wazButtonTopGuide = ViewBindings.findChildViewById(rootView, id);
      if (wazButtonTopGuide == null) {
        break missingId;
      }

      id = R.id.wip_button;
      Button wipButton = ViewBindings.findChildViewById(rootView, id);
      if (wipButton == null) {
        break missingId;
      }

      // The lookups have already succeeded, so a root that is not a FrameLayout fails only here,
      // with a ClassCastException.
      return new MissionControlProductFragmentBinding((FrameLayout) rootView, espanolButton,
          espanolButtonLeftGuide, espanolButtonRightGuide, espanolButtonTopGuide, fazButton,
          fazButtonLeftGuide, fazButtonRightGuide, fazButtonTopGuide, mcbackground, rkButton,
          rkButtonLeftGuide, rkButtonRightGuide, rkButtonTopGuide, sazButton, sazButtonLeftGuide,
          sazButtonRightGuide, sazButtonTopGuide, vazButton, vazButtonLeftGuide,
          vazButtonRightGuide, vazButtonTopGuide, wazButton, wazButtonLeftGuide,
          wazButtonRightGuide, wazButtonTopGuide, wipButton);
    }
    // getResourceName turns the int id into its package:type/entry name, and throws
    // Resources.NotFoundException if the id is unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked error at bind time rather than as a null field used
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
