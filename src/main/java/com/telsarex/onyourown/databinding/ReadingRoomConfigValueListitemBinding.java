/*
 * Wraps the list-item layout, whose root is a plain TextView, and exposes that view twice: as
 * getRoot and as the public text1 field. Inflation always goes through bind, which performs no
 * child lookups.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsarex.onyourown.R;

public final class ReadingRoomConfigValueListitemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ReadingRoomConfigValueListitemBinding(@NonNull TextView rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingRoomConfigValueListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadingRoomConfigValueListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. A null parent combined
    // with attachToParent true fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.reading_room_config_value_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadingRoomConfigValueListitemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup because the root is the text view. A root of any other class makes
    // this cast throw ClassCastException.
    TextView text1 = (TextView) rootView;

    return new ReadingRoomConfigValueListitemBinding((TextView) rootView, text1);
  }
}
