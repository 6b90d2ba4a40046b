/*
 * Binds a layout with a LinearLayout root that holds a buttons container, a title container, a
 * title TextView and a title ImageView. The inflate methods lead into bind. bind finds the four
 * children in a fixed order, reuses the root itself as categoryParent, and returns an instance
 * only when every lookup succeeds. Otherwise it throws a NullPointerException naming the first ID
 * it could not find.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class WipSelectorCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID under the root.
   */
  @NonNull
  public final LinearLayout categoryButtonsContainer;

  /**
   * Not looked up like the other fields. It is the root view itself, so it refers to the same
   * object that getRoot returns.
   */
  @NonNull
  public final LinearLayout categoryParent;

  @NonNull
  public final TextView categoryTitle;

  /**
   * Both this container and the title views inside it are found by searching the whole tree under
   * the root, not by going through this container.
   */
  @NonNull
  public final LinearLayout categoryTitleContainer;

  @NonNull
  public final ImageView categoryTitleIcon;

  private WipSelectorCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout categoryButtonsContainer, @NonNull LinearLayout categoryParent,
      @NonNull TextView categoryTitle, @NonNull LinearLayout categoryTitleContainer,
      @NonNull ImageView categoryTitleIcon) {
    this.rootView = rootView;
    this.categoryButtonsContainer = categoryButtonsContainer;
    this.categoryParent = categoryParent;
    this.categoryTitle = categoryTitle;
    this.categoryTitleContainer = categoryTitleContainer;
    this.categoryTitleIcon = categoryTitleIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WipSelectorCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WipSelectorCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, and when attachToParent is true the addView call needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.wip_selector_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WipSelectorCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The buttons container is checked first, then the title, title container and icon. That order
    // decides which ID the message names when more than one is missing.
    missingId: {
      id = R.id.category_buttons_container;
      LinearLayout categoryButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryButtonsContainer == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the root's children, so the root view is
      // taken directly instead. Unlike the final constructor call, this cast comes before the
      // remaining lookups.
      LinearLayout categoryParent = (LinearLayout) rootView;

      // id is reassigned here because the step above performs no lookup that could fail.
      id = R.id.category_title;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.category_title_container;
      LinearLayout categoryTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitleContainer == null) {
        break missingId;
      }

      id = R.id.category_title_icon;
      ImageView categoryTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitleIcon == null) {
        break missingId;
      }

      // rootView and categoryParent are passed as the same object.
      return new WipSelectorCategoryBinding((LinearLayout) rootView, categoryButtonsContainer,
          categoryParent, categoryTitle, categoryTitleContainer, categoryTitleIcon);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
