package com.telsarex.lazlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.R;

public final class SimpleMediaPlayerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView audioIcon;

  @NonNull
  public final ConstraintLayout mediaPlayerRoot;

  private SimpleMediaPlayerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView audioIcon, @NonNull ConstraintLayout mediaPlayerRoot) {
    this.rootView = rootView;
    this.audioIcon = audioIcon;
    this.mediaPlayerRoot = mediaPlayerRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleMediaPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleMediaPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_media_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleMediaPlayerViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup skip construction. id is assigned before the search,
    // so the exception message names the id that was not found.
    missingId: {
      id = R.id.audio_icon;
      ImageView audioIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout mediaPlayerRoot = (ConstraintLayout) rootView;

      return new SimpleMediaPlayerViewBinding((ConstraintLayout) rootView, audioIcon,
          mediaPlayerRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
