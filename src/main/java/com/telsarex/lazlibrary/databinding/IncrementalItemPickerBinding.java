package com.telsarex.lazlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.R;

public final class IncrementalItemPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemDecrement;

  @NonNull
  public final TextView itemDisplay;

  @NonNull
  public final TextView itemIncrement;

  private IncrementalItemPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemDecrement, @NonNull TextView itemDisplay,
      @NonNull TextView itemIncrement) {
    this.rootView = rootView;
    this.itemDecrement = itemDecrement;
    this.itemDisplay = itemDisplay;
    this.itemIncrement = itemIncrement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncrementalItemPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncrementalItemPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.incremental_item_picker, parent, false);
    // parent is dereferenced here without a check, so it must be non-null whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncrementalItemPickerBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in a fixed order: decrement, display, then increment. If item_display and
    // item_increment were both absent, id would be item_display when the break fires, so only that
    // name appears in the message.
    missingId: {
      id = R.id.item_decrement;
      TextView itemDecrement = ViewBindings.findChildViewById(rootView, id);
      if (itemDecrement == null) {
        break missingId;
      }

      id = R.id.item_display;
      TextView itemDisplay = ViewBindings.findChildViewById(rootView, id);
      if (itemDisplay == null) {
        break missingId;
      }

      id = R.id.item_increment;
      TextView itemIncrement = ViewBindings.findChildViewById(rootView, id);
      if (itemIncrement == null) {
        break missingId;
      }

      return new IncrementalItemPickerBinding((LinearLayout) rootView, itemDecrement, itemDisplay,
          itemIncrement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
