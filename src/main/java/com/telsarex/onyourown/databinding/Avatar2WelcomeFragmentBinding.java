/*
 * Gives typed access to the avatar2_welcome_fragment views: an overlay view, an aspect-scaling
 * image, a spinner and the root container. inflate produces the view tree, and bind checks that
 * each required child exists before wrapping them. The root also serves as avatarWelcomeContainer,
 * so that field and getRoot return the same ConstraintLayout.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.ImageViewScaleWithAspect;
import com.telsarex.onyourown.R;

public final class Avatar2WelcomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View avatar2WelcomeGreyout;

  @NonNull
  public final ImageViewScaleWithAspect avatar2WelcomeImage;

  @NonNull
  public final ProgressBar avatar2WelcomeSpinner;

  @NonNull
  public final ConstraintLayout avatarWelcomeContainer;

  private Avatar2WelcomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View avatar2WelcomeGreyout, @NonNull ImageViewScaleWithAspect avatar2WelcomeImage,
      @NonNull ProgressBar avatar2WelcomeSpinner,
      @NonNull ConstraintLayout avatarWelcomeContainer) {
    this.rootView = rootView;
    this.avatar2WelcomeGreyout = avatar2WelcomeGreyout;
    this.avatar2WelcomeImage = avatar2WelcomeImage;
    this.avatar2WelcomeSpinner = avatar2WelcomeSpinner;
    this.avatarWelcomeContainer = avatarWelcomeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Avatar2WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Avatar2WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with false here, and attaching happens through addView, so the
    // returned binding's root is the inflated view and never the parent.
    View root = inflater.inflate(R.layout.avatar2_welcome_fragment, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Avatar2WelcomeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Three children are looked up in order, greyout then image then spinner, and the first one
    // missing stops the search with id left pointing at it.
    missingId: {
      id = R.id.avatar2_welcome_greyout;
      View avatar2WelcomeGreyout = ViewBindings.findChildViewById(rootView, id);
      if (avatar2WelcomeGreyout == null) {
        break missingId;
      }

      id = R.id.avatar2_welcome_image;
      ImageViewScaleWithAspect avatar2WelcomeImage = ViewBindings.findChildViewById(rootView, id);
      if (avatar2WelcomeImage == null) {
        break missingId;
      }

      id = R.id.avatar2_welcome_spinner;
      ProgressBar avatar2WelcomeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (avatar2WelcomeSpinner == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so it can never be the missing view reported
      // below.
      ConstraintLayout avatarWelcomeContainer = (ConstraintLayout) rootView;

      return new Avatar2WelcomeFragmentBinding((ConstraintLayout) rootView, avatar2WelcomeGreyout,
          avatar2WelcomeImage, avatar2WelcomeSpinner, avatarWelcomeContainer);
    }
    // Reached only by a break, so id always names one of the three looked-up views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
