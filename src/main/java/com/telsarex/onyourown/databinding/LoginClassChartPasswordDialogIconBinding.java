/*
 * Holds typed references to the views of the icon password dialog layout: a FrameLayout root with
 * seven required child views. Both inflate overloads end in bind, which looks up each child by id,
 * casts the root and fills every final field once through the private constructor. If any of the
 * seven ids is absent, bind throws rather than return a partly filled holder.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.AppCompatImageViewPressable;
import com.telsarex.lazlibrary.ui.TextViewPressable;
import com.telsarex.onyourown.R;

public final class LoginClassChartPasswordDialogIconBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextViewPressable cancel;

  @NonNull
  public final AppCompatImageViewPressable go;

  @NonNull
  public final FrameLayout go1;

  @NonNull
  public final RecyclerView iconRecyclerView;

  @NonNull
  public final LinearLayout innerdialog;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView pwdtitle;

  /**
   * Returns the same object as getRootView, typed as plain View for callers that need nothing
   * more.
   */
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  private LoginClassChartPasswordDialogIconBinding(
      @NonNull FrameLayout theRootView,
      @NonNull TextViewPressable cancel,
      @NonNull AppCompatImageViewPressable go,
      @NonNull FrameLayout go1,
      @NonNull RecyclerView iconRecyclerView,
      @NonNull LinearLayout innerdialog,
      @NonNull ProgressBar progressBar,
      @NonNull TextView pwdtitle) {
    this.rootView = theRootView;
    this.cancel = cancel;
    this.go = go;
    this.go1 = go1;
    this.iconRecyclerView = iconRecyclerView;
    this.innerdialog = innerdialog;
    this.progressBar = progressBar;
    this.pwdtitle = pwdtitle;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static LoginClassChartPasswordDialogIconBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginClassChartPasswordDialogIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root for that parent, while the
    // attach step stays with addView below. attachToParent true with a null parent fails there
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.login_class_chart_password_dialog_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginClassChartPasswordDialogIconBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, so when several views are absent only the earliest is reported.
    // For example, if cancel exists but go and pwdtitle are missing, the break happens with id
    // still holding R.id.go.
    missingId: {
      id = R.id.cancel;
      TextViewPressable cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.go;
      AppCompatImageViewPressable go = ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.go1;
      FrameLayout go1 = ViewBindings.findChildViewById(rootView, id);
      if (go1 == null) {
        break missingId;
      }

      id = R.id.icon_recycler_view;
      RecyclerView iconRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (iconRecyclerView == null) {
        break missingId;
      }

      id = R.id.innerdialog;
      LinearLayout innerdialog = ViewBindings.findChildViewById(rootView, id);
      if (innerdialog == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pwdtitle;
      TextView pwdtitle = ViewBindings.findChildViewById(rootView, id);
      if (pwdtitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view. A root that is not a FrameLayout fails
      // the cast with a ClassCastException.
      return new LoginClassChartPasswordDialogIconBinding((FrameLayout) rootView, cancel, go, go1,
          iconRecyclerView, innerdialog, progressBar, pwdtitle);
    }
    // Turns the numeric id left by the failed lookup into its resource name, so the exception
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
