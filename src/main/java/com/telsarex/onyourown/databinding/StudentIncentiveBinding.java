/*
 * Wraps the student_incentive layout's Switch and TextView in one object. inflate builds the tree
 * and passes its root to bind, which finds both views by id and throws a NullPointerException
 * naming the first absent one; otherwise bind builds the binding around a LinearLayout root.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class StudentIncentiveBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch studentIncentiveEnable;

  @NonNull
  public final TextView studentIncentiveName;

  private StudentIncentiveBinding(@NonNull LinearLayout rootView,
      @NonNull Switch studentIncentiveEnable, @NonNull TextView studentIncentiveName) {
    this.rootView = rootView;
    this.studentIncentiveEnable = studentIncentiveEnable;
    this.studentIncentiveName = studentIncentiveName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentIncentiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentIncentiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here, and attaching happens by hand below, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.student_incentive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentIncentiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.student_incentive_enable;
      // On a null result the break leaves id at R.id.student_incentive_enable, so the name lookup
      // is skipped and the message reports this view.
      Switch studentIncentiveEnable = ViewBindings.findChildViewById(rootView, id);
      if (studentIncentiveEnable == null) {
        break missingId;
      }

      id = R.id.student_incentive_name;
      TextView studentIncentiveName = ViewBindings.findChildViewById(rootView, id);
      if (studentIncentiveName == null) {
        break missingId;
      }

      // The cast needs rootView itself to be a LinearLayout, and it runs only after both lookups
      // succeed.
      return new StudentIncentiveBinding((LinearLayout) rootView, studentIncentiveEnable,
          studentIncentiveName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
