/*
 * Binds a RelativeLayout-rooted layout and exposes its CircleImageView and two TextViews as final
 * fields. Either inflate overload funnels into bind, which looks the three children up in order.
 * If one is absent, bind throws a NullPointerException naming the first missing ID, so any
 * returned binding holds all three.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LoginMainLabawareTeacherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView teacherIcon;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private LoginMainLabawareTeacherBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView teacherIcon, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.teacherIcon = teacherIcon;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginMainLabawareTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its layout_ attributes until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginMainLabawareTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned root is this layout's RelativeLayout, not parent; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.login_main_labaware_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginMainLabawareTeacherBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // teacherIcon is checked first, then text1, then text2; only the earliest missing one is
    // reported.
    missingId: {
      id = R.id.teacherIcon;
      CircleImageView teacherIcon = ViewBindings.findChildViewById(rootView, id);
      if (teacherIcon == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a root of another class that holds all three IDs
      // throws ClassCastException here, not the missing-ID exception.
      return new LoginMainLabawareTeacherBinding((RelativeLayout) rootView, teacherIcon, text1,
          text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
