/*
 * Holds typed references to the classroom selection screen: a FrameLayout root containing a scroll
 * view, a teacher info block with icon, name and username, a divider, a label, two guidelines and
 * an auto-fitting list of classrooms. Both inflate overloads feed the inflated root into bind,
 * which requires all ten child ids to be present, casts the root and sets every final field once
 * through the private constructor. bind throws when any child is missing, naming the first one in
 * lookup order.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.onyourown.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LoginClassroomSelectionFragmentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView chooseYourClassroomTextLabel;

  @NonNull
  public final AutofitRecyclerView classroomSelectionRecyclerView;

  @NonNull
  public final ImageView dottedDivider;

  @NonNull
  public final Guideline loginMainGuideLeft;

  @NonNull
  public final Guideline loginMainGuideRight;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CircleImageView teacherIcon1;

  @NonNull
  public final ConstraintLayout teacherInfo;

  @NonNull
  public final TextView teacherName;

  @NonNull
  public final TextView teacherUsername;

  /**
   * Returns the same root as getRootView, only typed as View.
   */
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  private LoginClassroomSelectionFragmentBinding(@NonNull FrameLayout theRootView,
      @NonNull TextView chooseYourClassroomTextLabel,
      @NonNull AutofitRecyclerView classroomSelectionRecyclerView, @NonNull ImageView dottedDivider,
      @NonNull Guideline loginMainGuideLeft, @NonNull Guideline loginMainGuideRight,
      @NonNull NestedScrollView scrollView, @NonNull CircleImageView teacherIcon1,
      @NonNull ConstraintLayout teacherInfo, @NonNull TextView teacherName,
      @NonNull TextView teacherUsername) {
    this.rootView = theRootView;
    this.chooseYourClassroomTextLabel = chooseYourClassroomTextLabel;
    this.classroomSelectionRecyclerView = classroomSelectionRecyclerView;
    this.dottedDivider = dottedDivider;
    this.loginMainGuideLeft = loginMainGuideLeft;
    this.loginMainGuideRight = loginMainGuideRight;
    this.scrollView = scrollView;
    this.teacherIcon1 = teacherIcon1;
    this.teacherInfo = teacherInfo;
    this.teacherName = teacherName;
    this.teacherUsername = teacherUsername;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static LoginClassroomSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not built from any parent and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginClassroomSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so the parent only shapes layout parameters and the
    // addView below does the attaching. attachToParent true with a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.login_classroom_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginClassroomSelectionFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of these lookups decides which id the exception names. For example, if both
    // teacher_name and teacher_username are missing, id still holds R.id.teacher_name when the
    // block is left.
    missingId: {
      id = R.id.choose_your_classroom_text_label;
      TextView chooseYourClassroomTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (chooseYourClassroomTextLabel == null) {
        break missingId;
      }

      id = R.id.classroom_selection_recycler_view;
      AutofitRecyclerView classroomSelectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (classroomSelectionRecyclerView == null) {
        break missingId;
      }

      id = R.id.dotted_divider;
      ImageView dottedDivider = ViewBindings.findChildViewById(rootView, id);
      if (dottedDivider == null) {
        break missingId;
      }

      // The two guidelines are required like the visible views, so a layout that drops either one
      // also makes bind throw.
      id = R.id.login_main_guide_left;
      Guideline loginMainGuideLeft = ViewBindings.findChildViewById(rootView, id);
      if (loginMainGuideLeft == null) {
        break missingId;
      }

      id = R.id.login_main_guide_right;
      Guideline loginMainGuideRight = ViewBindings.findChildViewById(rootView, id);
      if (loginMainGuideRight == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The icon is expected to be a CircleImageView. A different view type under this id would
      // fail when the result is assigned here.
      id = R.id.teacherIcon1;
      CircleImageView teacherIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (teacherIcon1 == null) {
        break missingId;
      }

      id = R.id.teacher_info;
      ConstraintLayout teacherInfo = ViewBindings.findChildViewById(rootView, id);
      if (teacherInfo == null) {
        break missingId;
      }

      id = R.id.teacher_name;
      TextView teacherName = ViewBindings.findChildViewById(rootView, id);
      if (teacherName == null) {
        break missingId;
      }

      id = R.id.teacher_username;
      TextView teacherUsername = ViewBindings.findChildViewById(rootView, id);
      if (teacherUsername == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The root must be a FrameLayout, or the cast
      // throws ClassCastException.
      return new LoginClassroomSelectionFragmentBinding((FrameLayout) rootView,
          chooseYourClassroomTextLabel, classroomSelectionRecyclerView, dottedDivider,
          loginMainGuideLeft, loginMainGuideRight, scrollView, teacherIcon1, teacherInfo,
          teacherName, teacherUsername);
    }
    // Looks up the resource name of the id left from the failed lookup and puts it into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
