/*
 * Binds one quest list item: inflate builds the layout's views and hands the root to bind, which
 * looks up the quest image and number below it and keeps typed references. The root must be a
 * FrameLayout and both children must be present, or bind throws.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

/**
 * Binding for R.layout.quest_list_adapter_item: one quest of the grammar quest map.
 */
public final class QuestListAdapterItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView questImage;

  @NonNull
  public final TextView questNumber;

  private QuestListAdapterItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView questImage,
      @NonNull TextView questNumber) {
    this.rootView = rootView;
    this.questImage = questImage;
    this.questNumber = questNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestListAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not applied to the inflated view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestListAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind receives the item's own root rather than the parent;
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.quest_list_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestListAdapterItemBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id set to its id, which then names it in the exception.
    missingId: {
      id = R.id.quest_image;
      ImageView questImage = ViewBindings.findChildViewById(rootView, id);
      if (questImage == null) {
        break missingId;
      }

      id = R.id.quest_number;
      TextView questNumber = ViewBindings.findChildViewById(rootView, id);
      if (questNumber == null) {
        break missingId;
      }

      return new QuestListAdapterItemBinding((FrameLayout) rootView, questImage, questNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
