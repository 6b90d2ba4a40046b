/*
 * Binds the mission_control_fragment layout, a ConstraintLayout root, to a spacer View and three
 * FrameLayouts (conn wrapper, holder and overlay holder). Both inflate overloads end in bind,
 * which checks the four ids in field order and constructs the binding only when each is found, so
 * no public field is null; otherwise it throws with the first missing id's name.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class MissionControlFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View connSpacer;

  @NonNull
  public final FrameLayout missionControlConnWrapper;

  @NonNull
  public final FrameLayout missionControlHolder;

  @NonNull
  public final FrameLayout missionControlOverlayHolder;

  /**
   * Private, so bind is the only path in and every argument has passed a null check.
   */
  private MissionControlFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View connSpacer, @NonNull FrameLayout missionControlConnWrapper,
      @NonNull FrameLayout missionControlHolder,
      @NonNull FrameLayout missionControlOverlayHolder) {
    this.rootView = rootView;
    this.connSpacer = connSpacer;
    this.missionControlConnWrapper = missionControlConnWrapper;
    this.missionControlHolder = missionControlHolder;
    this.missionControlOverlayHolder = missionControlOverlayHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionControlFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes take effect only after the caller adds
    // the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissionControlFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, not parent, which bind requires;
    // attaching happens afterwards only if asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.mission_control_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissionControlFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups search below rootView; with both mission_control_holder and
    // mission_control_overlay_holder absent, the earlier check stops the chain and only
    // mission_control_holder is named.
    missingId: {
      // This id is written in camelCase, unlike the others, and the field takes the name
      // unchanged.
      id = R.id.connSpacer;
      View connSpacer = ViewBindings.findChildViewById(rootView, id);
      if (connSpacer == null) {
        break missingId;
      }

      id = R.id.mission_control_conn_wrapper;
      FrameLayout missionControlConnWrapper = ViewBindings.findChildViewById(rootView, id);
      if (missionControlConnWrapper == null) {
        break missingId;
      }

      id = R.id.mission_control_holder;
      FrameLayout missionControlHolder = ViewBindings.findChildViewById(rootView, id);
      if (missionControlHolder == null) {
        break missingId;
      }

      id = R.id.mission_control_overlay_holder;
      FrameLayout missionControlOverlayHolder = ViewBindings.findChildViewById(rootView, id);
      if (missionControlOverlayHolder == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when all four children exist.
      return new MissionControlFragmentBinding((ConstraintLayout) rootView, connSpacer,
          missionControlConnWrapper, missionControlHolder, missionControlOverlayHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
