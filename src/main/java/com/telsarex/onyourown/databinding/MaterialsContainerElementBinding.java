/*
 * Binds the views of the materials_container_element layout, whose root is a LinearLayout holding
 * a FrameLayout content slot and a title area with icons, a title and a subtitle. The inflate
 * methods inflate the layout and pass the root to bind, and bind can also be called on a view
 * inflated elsewhere. bind finds six children by id and takes the seventh reference,
 * materialParent, from the root itself. So materialParent and getRoot() always refer to the same
 * LinearLayout.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class MaterialsContainerElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout materialContainer;

  @NonNull
  public final LinearLayout materialParent;

  @NonNull
  public final TextView materialSubtitle;

  @NonNull
  public final TextView materialTitle;

  @NonNull
  public final ConstraintLayout materialTitleContainer;

  @NonNull
  public final ImageView materialTitleIcon;

  @NonNull
  public final ImageView materialTitleMessageIcon;

  @NonNull
  public final LinearLayout materialTitleTextContainer;

  /**
   * Private, so only bind creates instances after checking every child view; the constructor only
   * stores references.
   */
  private MaterialsContainerElementBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout materialContainer, @NonNull LinearLayout materialParent,
      @NonNull TextView materialSubtitle, @NonNull TextView materialTitle,
      @NonNull ConstraintLayout materialTitleContainer, @NonNull ImageView materialTitleIcon,
      @NonNull ImageView materialTitleMessageIcon,
      @NonNull LinearLayout materialTitleTextContainer) {
    this.rootView = rootView;
    this.materialContainer = materialContainer;
    this.materialParent = materialParent;
    this.materialSubtitle = materialSubtitle;
    this.materialTitle = materialTitle;
    this.materialTitleContainer = materialTitleContainer;
    this.materialTitleIcon = materialTitleIcon;
    this.materialTitleMessageIcon = materialTitleMessageIcon;
    this.materialTitleTextContainer = materialTitleTextContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialsContainerElementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither given container layout parameters nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialsContainerElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given; the parent only supplies layout
    // parameters, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.materials_container_element, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialsContainerElementBinding bind(@NonNull View rootView) {
    // Always holds the last id looked up, so after a failed lookup it names the missing view for
    // the message below.
    int id;
    // Labeled block: any missing child breaks out to the error path, and only a full pass reaches
    // the return.
    missingId: {
      id = R.id.material_container;
      FrameLayout materialContainer = ViewBindings.findChildViewById(rootView, id);
      if (materialContainer == null) {
        break missingId;
      }

      // Not looked up by id but taken from the root directly, which throws ClassCastException if
      // the root is not a LinearLayout; no lookup is done and so no missing-id check for it.
      LinearLayout materialParent = (LinearLayout) rootView;

      id = R.id.material_subtitle;
      TextView materialSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (materialSubtitle == null) {
        break missingId;
      }

      id = R.id.material_title;
      TextView materialTitle = ViewBindings.findChildViewById(rootView, id);
      if (materialTitle == null) {
        break missingId;
      }

      id = R.id.material_title_container;
      ConstraintLayout materialTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (materialTitleContainer == null) {
        break missingId;
      }

      id = R.id.material_title_icon;
      ImageView materialTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (materialTitleIcon == null) {
        break missingId;
      }

      id = R.id.material_title_message_icon;
      ImageView materialTitleMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (materialTitleMessageIcon == null) {
        break missingId;
      }

      id = R.id.material_title_text_container;
      LinearLayout materialTitleTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (materialTitleTextContainer == null) {
        break missingId;
      }

      // Casts the root again, so the private rootView and the public materialParent hold the same
      // object.
      return new MaterialsContainerElementBinding((LinearLayout) rootView, materialContainer,
          materialParent, materialSubtitle, materialTitle, materialTitleContainer, materialTitleIcon,
          materialTitleMessageIcon, materialTitleTextContainer);
    }
    // Resolves the missing id to its resource name, on the failure path only.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException naming the first view not found, in lookup order, instead of
    // returning a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
