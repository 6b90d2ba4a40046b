/*
 * Gives typed access to the views of the writing_picker_view_element layout. Both inflate
 * overloads end in bind, which looks up each required child by id in a fixed order and hands the
 * results to the private constructor, so every instance holds eight non-null views. The root is a
 * LinearLayout that is exposed twice, through getRoot and through the writingViewParent field,
 * which hold the same object.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class WritingPickerViewElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button writingPickerButton;

  @NonNull
  public final LinearLayout writingTitleTextContainer;

  @NonNull
  public final FrameLayout writingViewContainer;

  /**
   * Filled by bind with the root view itself rather than a looked-up child, so it is the same
   * LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout writingViewParent;

  @NonNull
  public final TextView writingViewSubtitle;

  @NonNull
  public final TextView writingViewTitle;

  @NonNull
  public final ConstraintLayout writingViewTitleContainer;

  @NonNull
  public final ImageView writingViewTitleIcon;

  private WritingPickerViewElementBinding(@NonNull LinearLayout rootView,
      @NonNull Button writingPickerButton, @NonNull LinearLayout writingTitleTextContainer,
      @NonNull FrameLayout writingViewContainer, @NonNull LinearLayout writingViewParent,
      @NonNull TextView writingViewSubtitle, @NonNull TextView writingViewTitle,
      @NonNull ConstraintLayout writingViewTitleContainer, @NonNull ImageView writingViewTitleIcon) {
    this.rootView = rootView;
    this.writingPickerButton = writingPickerButton;
    this.writingTitleTextContainer = writingTitleTextContainer;
    this.writingViewContainer = writingViewContainer;
    this.writingViewParent = writingViewParent;
    this.writingViewSubtitle = writingViewSubtitle;
    this.writingViewTitle = writingViewTitle;
    this.writingViewTitleContainer = writingViewTitleContainer;
    this.writingViewTitleIcon = writingViewTitleIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WritingPickerViewElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WritingPickerViewElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so parent only supplies LayoutParams for the root, and attaching
    // happens on the next line. With attachToParent true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.writing_picker_view_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WritingPickerViewElementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null lookup breaks out of this block while id still holds the id that failed, and the code
    // after the block reports it. The return inside runs only when all lookups succeed.
    missingId: {
      id = R.id.writing_picker_button;
      Button writingPickerButton = ViewBindings.findChildViewById(rootView, id);
      if (writingPickerButton == null) {
        break missingId;
      }

      id = R.id.writing_title_text_container;
      LinearLayout writingTitleTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (writingTitleTextContainer == null) {
        break missingId;
      }

      id = R.id.writing_view_container;
      FrameLayout writingViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (writingViewContainer == null) {
        break missingId;
      }

      // This cast runs after the first three lookups, so a root that is not a LinearLayout fails
      // here with ClassCastException instead of a missing-view error.
      LinearLayout writingViewParent = (LinearLayout) rootView;

      id = R.id.writing_view_subtitle;
      TextView writingViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (writingViewSubtitle == null) {
        break missingId;
      }

      id = R.id.writing_view_title;
      TextView writingViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (writingViewTitle == null) {
        break missingId;
      }

      id = R.id.writing_view_title_container;
      ConstraintLayout writingViewTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (writingViewTitleContainer == null) {
        break missingId;
      }

      id = R.id.writing_view_title_icon;
      ImageView writingViewTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (writingViewTitleIcon == null) {
        break missingId;
      }

      return new WritingPickerViewElementBinding((LinearLayout) rootView, writingPickerButton,
          writingTitleTextContainer, writingViewContainer, writingViewParent, writingViewSubtitle,
          writingViewTitle, writingViewTitleContainer, writingViewTitleIcon);
    }
    // Example: with writing_view_title absent, the first five lookups succeed and id is
    // R.id.writing_view_title. getResourceName then gives a package:type/entry name such as
    // com.telsarex.onyourown:id/writing_view_title for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
