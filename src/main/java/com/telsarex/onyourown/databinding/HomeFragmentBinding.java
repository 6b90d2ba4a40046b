/*
 * Gives typed, non-null references to the views of one inflated layout whose root is a
 * ConstraintLayout. bind looks up a fixed list of ids under the root in turn. It then builds the
 * binding, or throws naming the first id it could not find. An instance only holds the references
 * given to its constructor and does no lookups of its own.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.ui.common.avatar2.Avatar2View;

/**
 * Immutable: every field is final and set once in the constructor.
 */
public final class HomeFragmentBinding {
  /**
   * The non-null guarantee holds when the binding comes from bind, which checks each view; the
   * constructor itself checks nothing.
   */
  @NonNull
  public final Avatar2View parentHomeAvatar2View;

  @NonNull
  public final ProgressBar parentHomeAvatarProgress;

  @NonNull
  public final NestedScrollView parentHomeFullPageContainer;

  @NonNull
  public final ProgressBar parentHomeFullPageProgress;

  @NonNull
  public final TextView parentHomeFullPageProgressPrompt;

  @NonNull
  public final ImageView parentHomeOverviewPasswordIcon1;

  @NonNull
  public final ImageView parentHomeOverviewPasswordIcon2;

  @NonNull
  public final TextView parentHomeOverviewPasswordNone;

  @NonNull
  public final TextView parentHomeOverviewPasswordText;

  /**
   * bind checks each of the three RadioButtons on its own; it does not check that they sit inside
   * parentHomeQuickStatsSelection.
   */
  @NonNull
  public final RadioButton parentHomeQuickStatsOptionAllTime;

  @NonNull
  public final RadioButton parentHomeQuickStatsOptionLast30Days;

  @NonNull
  public final RadioButton parentHomeQuickStatsOptionLast7Days;

  /**
   * The view with this id must be an AutofitRecyclerView or a subclass, or the lookup in bind
   * fails its cast.
   */
  @NonNull
  public final AutofitRecyclerView parentHomeQuickStatsRecyclerView;

  @NonNull
  public final RadioGroup parentHomeQuickStatsSelection;

  @NonNull
  public final TextView parentHomeStudentJoinedAt;

  @NonNull
  public final TextView parentHomeStudentLastLoggedInAt;

  /**
   * A plain TextView with this id would fail the cast in bind even though Button extends TextView.
   */
  @NonNull
  public final Button parentHomeStudentSendMessage;

  @NonNull
  public final TextView parentHomeTeacherName;

  /**
   * Arguments follow bind's lookup order; only those assigned below become fields.
   */
  public HomeFragmentBinding(
      @NonNull ConstraintLayout rootView, @NonNull Avatar2View parentHomeAvatar2View,
      @NonNull ProgressBar parentHomeAvatarProgress,
      @NonNull FrameLayout parentHomeAvatarViewContainer,
      @NonNull NestedScrollView parentHomeFullPageContainer,
      @NonNull ProgressBar parentHomeFullPageProgress,
      @NonNull TextView parentHomeFullPageProgressPrompt,
      @NonNull LinearLayout parentHomeGeneralStudentInformationContainer,
      @NonNull LinearLayout parentHomeOverviewPasswordContainer,
      @NonNull ImageView parentHomeOverviewPasswordIcon1,
      @NonNull ImageView parentHomeOverviewPasswordIcon2,
      @NonNull TextView parentHomeOverviewPasswordNone,
      @NonNull TextView parentHomeOverviewPasswordText,
      @NonNull RadioButton parentHomeQuickStatsOptionAllTime,
      @NonNull RadioButton parentHomeQuickStatsOptionLast30Days,
      @NonNull RadioButton parentHomeQuickStatsOptionLast7Days,
      @NonNull AutofitRecyclerView parentHomeQuickStatsRecyclerView,
      @NonNull RadioGroup parentHomeQuickStatsSelection, @NonNull TextView parentHomeQuickStatsTitle,
      @NonNull TextView parentHomeStudentJoinedAt,
      @NonNull TextView parentHomeStudentLastLoggedInAt,
      @NonNull Button parentHomeStudentSendMessage, @NonNull TextView parentHomeTeacherName) {
    this.parentHomeAvatar2View = parentHomeAvatar2View;
    this.parentHomeAvatarProgress = parentHomeAvatarProgress;
    this.parentHomeFullPageContainer = parentHomeFullPageContainer;
    this.parentHomeFullPageProgress = parentHomeFullPageProgress;
    this.parentHomeFullPageProgressPrompt = parentHomeFullPageProgressPrompt;
    this.parentHomeOverviewPasswordIcon1 = parentHomeOverviewPasswordIcon1;
    this.parentHomeOverviewPasswordIcon2 = parentHomeOverviewPasswordIcon2;
    this.parentHomeOverviewPasswordNone = parentHomeOverviewPasswordNone;
    this.parentHomeOverviewPasswordText = parentHomeOverviewPasswordText;
    this.parentHomeQuickStatsOptionAllTime = parentHomeQuickStatsOptionAllTime;
    this.parentHomeQuickStatsOptionLast30Days = parentHomeQuickStatsOptionLast30Days;
    this.parentHomeQuickStatsOptionLast7Days = parentHomeQuickStatsOptionLast7Days;
    this.parentHomeQuickStatsRecyclerView = parentHomeQuickStatsRecyclerView;
    this.parentHomeQuickStatsSelection = parentHomeQuickStatsSelection;
    this.parentHomeStudentJoinedAt = parentHomeStudentJoinedAt;
    this.parentHomeStudentLastLoggedInAt = parentHomeStudentLastLoggedInAt;
    this.parentHomeStudentSendMessage = parentHomeStudentSendMessage;
    this.parentHomeTeacherName = parentHomeTeacherName;
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below, and the block can only end
    // normally by returning.
    missingId: {
      id = R.id.parent_home_avatar2_view;
      // findViewById searches the root and its descendants. The local's type makes the generic
      // call cast the result, so a view with this id but of another class throws
      // ClassCastException rather than reaching the missing-view error.
      Avatar2View parentHomeAvatar2View = rootView.findViewById(id);
      if (parentHomeAvatar2View == null) {
        break missingId;
      }

      id = R.id.parent_home_avatar_progress;
      ProgressBar parentHomeAvatarProgress = rootView.findViewById(id);
      if (parentHomeAvatarProgress == null) {
        break missingId;
      }

      id = R.id.parent_home_avatar_view_container;
      // Required even though no field keeps it: a layout without this view fails bind.
      FrameLayout parentHomeAvatarViewContainer = rootView.findViewById(id);
      if (parentHomeAvatarViewContainer == null) {
        break missingId;
      }

      id = R.id.parent_home_full_page_container;
      NestedScrollView parentHomeFullPageContainer = rootView.findViewById(id);
      if (parentHomeFullPageContainer == null) {
        break missingId;
      }

      id = R.id.parent_home_full_page_progress;
      ProgressBar parentHomeFullPageProgress = rootView.findViewById(id);
      if (parentHomeFullPageProgress == null) {
        break missingId;
      }

      id = R.id.parent_home_full_page_progress_prompt;
      TextView parentHomeFullPageProgressPrompt = rootView.findViewById(id);
      if (parentHomeFullPageProgressPrompt == null) {
        break missingId;
      }

      id = R.id.parent_home_general_student_information_container;
      // Also required without a field of its own, so removing it from the layout breaks bind.
      LinearLayout parentHomeGeneralStudentInformationContainer = rootView.findViewById(id);
      if (parentHomeGeneralStudentInformationContainer == null) {
        break missingId;
      }

      id = R.id.parent_home_overview_password_container;
      // The same holds for this container: its absence throws, although the binding never exposes
      // it.
      LinearLayout parentHomeOverviewPasswordContainer = rootView.findViewById(id);
      if (parentHomeOverviewPasswordContainer == null) {
        break missingId;
      }

      id = R.id.parent_home_overview_password_icon1;
      ImageView parentHomeOverviewPasswordIcon1 = rootView.findViewById(id);
      if (parentHomeOverviewPasswordIcon1 == null) {
        break missingId;
      }

      id = R.id.parent_home_overview_password_icon2;
      ImageView parentHomeOverviewPasswordIcon2 = rootView.findViewById(id);
      if (parentHomeOverviewPasswordIcon2 == null) {
        break missingId;
      }

      id = R.id.parent_home_overview_password_none;
      TextView parentHomeOverviewPasswordNone = rootView.findViewById(id);
      if (parentHomeOverviewPasswordNone == null) {
        break missingId;
      }

      id = R.id.parent_home_overview_password_text;
      TextView parentHomeOverviewPasswordText = rootView.findViewById(id);
      if (parentHomeOverviewPasswordText == null) {
        break missingId;
      }

      // The three option lookups run in the order all time, last 30 days, last 7 days, so with
      // several missing the error names the first in that order.
      id = R.id.parent_home_quick_stats_option_all_time;
      RadioButton parentHomeQuickStatsOptionAllTime = rootView.findViewById(id);
      if (parentHomeQuickStatsOptionAllTime == null) {
        break missingId;
      }

      id = R.id.parent_home_quick_stats_option_last_30_days;
      RadioButton parentHomeQuickStatsOptionLast30Days = rootView.findViewById(id);
      if (parentHomeQuickStatsOptionLast30Days == null) {
        break missingId;
      }

      id = R.id.parent_home_quick_stats_option_last_7_days;
      RadioButton parentHomeQuickStatsOptionLast7Days = rootView.findViewById(id);
      if (parentHomeQuickStatsOptionLast7Days == null) {
        break missingId;
      }

      id = R.id.parent_home_quick_stats_recycler_view;
      AutofitRecyclerView parentHomeQuickStatsRecyclerView = rootView.findViewById(id);
      if (parentHomeQuickStatsRecyclerView == null) {
        break missingId;
      }

      id = R.id.parent_home_quick_stats_selection;
      RadioGroup parentHomeQuickStatsSelection = rootView.findViewById(id);
      if (parentHomeQuickStatsSelection == null) {
        break missingId;
      }

      id = R.id.parent_home_quick_stats_title;
      // Checked for presence like every other view, though the constructor does not store it.
      TextView parentHomeQuickStatsTitle = rootView.findViewById(id);
      if (parentHomeQuickStatsTitle == null) {
        break missingId;
      }

      id = R.id.parent_home_student_joined_at;
      TextView parentHomeStudentJoinedAt = rootView.findViewById(id);
      if (parentHomeStudentJoinedAt == null) {
        break missingId;
      }

      id = R.id.parent_home_student_last_logged_in_at;
      TextView parentHomeStudentLastLoggedInAt = rootView.findViewById(id);
      if (parentHomeStudentLastLoggedInAt == null) {
        break missingId;
      }

      id = R.id.parent_home_student_send_message;
      Button parentHomeStudentSendMessage = rootView.findViewById(id);
      if (parentHomeStudentSendMessage == null) {
        break missingId;
      }

      id = R.id.parent_home_teacher_name;
      TextView parentHomeTeacherName = rootView.findViewById(id);
      if (parentHomeTeacherName == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups pass, so a root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      return new HomeFragmentBinding((ConstraintLayout) rootView, parentHomeAvatar2View,
          parentHomeAvatarProgress, parentHomeAvatarViewContainer, parentHomeFullPageContainer,
          parentHomeFullPageProgress, parentHomeFullPageProgressPrompt,
          parentHomeGeneralStudentInformationContainer, parentHomeOverviewPasswordContainer,
          parentHomeOverviewPasswordIcon1, parentHomeOverviewPasswordIcon2,
          parentHomeOverviewPasswordNone, parentHomeOverviewPasswordText,
          parentHomeQuickStatsOptionAllTime, parentHomeQuickStatsOptionLast30Days,
          parentHomeQuickStatsOptionLast7Days, parentHomeQuickStatsRecyclerView,
          parentHomeQuickStatsSelection, parentHomeQuickStatsTitle, parentHomeStudentJoinedAt,
          parentHomeStudentLastLoggedInAt, parentHomeStudentSendMessage, parentHomeTeacherName);
    }
    // Reached only by a break; getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that does not match the binding throws here, so callers never get a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
