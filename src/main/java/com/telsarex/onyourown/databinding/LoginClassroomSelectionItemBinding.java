/*
 * Holds typed references to one classroom entry layout: a RelativeLayout root with a circular
 * image and a resizing text view. Both inflate overloads end in bind, which finds the two children
 * by id and builds the holder, or throws naming the first child it cannot find.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.ResizingTextViewNonPress;
import com.telsarex.onyourown.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LoginClassroomSelectionItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView loginClassroomSelectionImage;

  @NonNull
  public final ResizingTextViewNonPress loginClassroomSelectionText;

  /**
   * Same object as getRootView, exposed as plain View.
   */
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  private LoginClassroomSelectionItemBinding(@NonNull RelativeLayout theRootView,
      @NonNull CircleImageView loginClassroomSelectionImage,
      @NonNull ResizingTextViewNonPress loginClassroomSelectionText) {
    this.rootView = theRootView;
    this.loginClassroomSelectionImage = loginClassroomSelectionImage;
    this.loginClassroomSelectionText = loginClassroomSelectionText;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static LoginClassroomSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent-derived layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginClassroomSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The root is attached afterwards by addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.login_classroom_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginClassroomSelectionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The image is checked before the text. If both are missing, the exception names
    // login_classroom_selection_image.
    missingId: {
      id = R.id.login_classroom_selection_image;
      CircleImageView loginClassroomSelectionImage = ViewBindings.findChildViewById(rootView, id);
      if (loginClassroomSelectionImage == null) {
        break missingId;
      }

      id = R.id.login_classroom_selection_text;
      ResizingTextViewNonPress loginClassroomSelectionText = ViewBindings.findChildViewById(rootView, id);
      if (loginClassroomSelectionText == null) {
        break missingId;
      }

      // Both children exist at this point. A root that is not a RelativeLayout fails the cast with
      // a ClassCastException.
      return new LoginClassroomSelectionItemBinding((RelativeLayout) rootView,
          loginClassroomSelectionImage, loginClassroomSelectionText);
    }
    // Resolves the leftover id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
