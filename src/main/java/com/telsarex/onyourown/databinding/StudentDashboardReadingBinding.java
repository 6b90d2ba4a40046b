/*
 * Wraps the views of the student_dashboard_reading layout in one object, with a typed, final field
 * for each view, so callers reach every view without doing their own lookups. Both inflate
 * overloads build the view tree from the layout and pass its root to bind. bind finds each
 * required child by id, stops at the first one it cannot find and throws, and otherwise passes all
 * the views to the private constructor. Callers keep the returned object and read its public
 * fields or getRoot, and nothing in it is reassigned after construction.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

/**
 * Instances come only from bind, called directly or through inflate, because the constructor is
 * private; every returned instance therefore has each field filled with a view found under the
 * same root.
 */
public final class StudentDashboardReadingBinding {
  /**
   * Root of the wrapped tree, typed as ConstraintLayout because bind casts the view it is given;
   * getRoot is the only way to reach it, and callers use it to put the tree on screen.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor, so it cannot be pointed
   * at another view, though the view itself stays mutable; it holds what bind found under the
   * matching R.id entry.
   */
  @NonNull
  public final TextView currentReadingLevel;

  @NonNull
  public final ConstraintLayout dashboardAllTimeContainer;

  @NonNull
  public final ConstraintLayout dashboardAllTimeInfoContainer;

  @NonNull
  public final TextView dashboardAllTimeLabel;

  @NonNull
  public final ConstraintLayout dashboardAllTimeListensContainer;

  @NonNull
  public final ImageView dashboardAllTimeListensImage;

  @NonNull
  public final TextView dashboardAllTimeListensLabel;

  @NonNull
  public final ConstraintLayout dashboardAllTimeQuizzesContainer;

  @NonNull
  public final ImageView dashboardAllTimeQuizzesImage;

  @NonNull
  public final TextView dashboardAllTimeQuizzesLabel;

  @NonNull
  public final ConstraintLayout dashboardAllTimeReadsContainer;

  @NonNull
  public final ImageView dashboardAllTimeReadsImage;

  @NonNull
  public final TextView dashboardAllTimeReadsLabel;

  @NonNull
  public final ConstraintLayout dashboardAllTimeWorksheetsContainer;

  @NonNull
  public final ImageView dashboardAllTimeWorksheetsImage;

  @NonNull
  public final TextView dashboardAllTimeWorksheetsLabel;

  @NonNull
  public final TextView dashboardBooksListened;

  @NonNull
  public final TextView dashboardBooksRead;

  @NonNull
  public final TextView dashboardBooksReadLastWeek;

  @NonNull
  public final TextView dashboardBooksReadThisWeek;

  @NonNull
  public final ConstraintLayout dashboardCurrentReadsContainer;

  @NonNull
  public final ConstraintLayout dashboardCurrentReadsInfoContainer;

  @NonNull
  public final TextView dashboardCurrentReadsLabel;

  @NonNull
  public final ConstraintLayout dashboardLevelUpContainer;

  @NonNull
  public final ConstraintLayout dashboardLevelUpInfoContainer;

  @NonNull
  public final TextView dashboardLevelUpLabel;

  @NonNull
  public final ProgressBar dashboardLevelUpProgressBar;

  @NonNull
  public final RelativeLayout dashboardLevelUpProgressContainer;

  @NonNull
  public final LinearLayout dashboardLevelUpProgressTextContainer;

  @NonNull
  public final TextView dashboardQuizzesCompleted;

  @NonNull
  public final ConstraintLayout dashboardReadsLastWeekContainer;

  @NonNull
  public final ImageView dashboardReadsLastWeekImage;

  @NonNull
  public final TextView dashboardReadsLastWeekLabel;

  @NonNull
  public final ConstraintLayout dashboardReadsThisWeekContainer;

  @NonNull
  public final ImageView dashboardReadsThisWeekImage;

  @NonNull
  public final TextView dashboardReadsThisWeekLabel;

  @NonNull
  public final TextView dashboardTasksRemaining;

  @NonNull
  public final TextView dashboardWorksheetsCompleted;

  /**
   * Takes the root and each found view in the same order as the field declarations; bind must pass
   * them in that order, because many parameters share a type and swapping two same-typed arguments
   * would still compile yet wire the wrong views.
   */
  private StudentDashboardReadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentReadingLevel,
      @NonNull ConstraintLayout dashboardAllTimeContainer,
      @NonNull ConstraintLayout dashboardAllTimeInfoContainer,
      @NonNull TextView dashboardAllTimeLabel,
      @NonNull ConstraintLayout dashboardAllTimeListensContainer,
      @NonNull ImageView dashboardAllTimeListensImage,
      @NonNull TextView dashboardAllTimeListensLabel,
      @NonNull ConstraintLayout dashboardAllTimeQuizzesContainer,
      @NonNull ImageView dashboardAllTimeQuizzesImage,
      @NonNull TextView dashboardAllTimeQuizzesLabel,
      @NonNull ConstraintLayout dashboardAllTimeReadsContainer,
      @NonNull ImageView dashboardAllTimeReadsImage,
      @NonNull TextView dashboardAllTimeReadsLabel,
      @NonNull ConstraintLayout dashboardAllTimeWorksheetsContainer,
      @NonNull ImageView dashboardAllTimeWorksheetsImage,
      @NonNull TextView dashboardAllTimeWorksheetsLabel,
      @NonNull TextView dashboardBooksListened, @NonNull TextView dashboardBooksRead,
      @NonNull TextView dashboardBooksReadLastWeek,
      @NonNull TextView dashboardBooksReadThisWeek,
      @NonNull ConstraintLayout dashboardCurrentReadsContainer,
      @NonNull ConstraintLayout dashboardCurrentReadsInfoContainer,
      @NonNull TextView dashboardCurrentReadsLabel,
      @NonNull ConstraintLayout dashboardLevelUpContainer,
      @NonNull ConstraintLayout dashboardLevelUpInfoContainer,
      @NonNull TextView dashboardLevelUpLabel,
      @NonNull ProgressBar dashboardLevelUpProgressBar,
      @NonNull RelativeLayout dashboardLevelUpProgressContainer,
      @NonNull LinearLayout dashboardLevelUpProgressTextContainer,
      @NonNull TextView dashboardQuizzesCompleted,
      @NonNull ConstraintLayout dashboardReadsLastWeekContainer,
      @NonNull ImageView dashboardReadsLastWeekImage,
      @NonNull TextView dashboardReadsLastWeekLabel,
      @NonNull ConstraintLayout dashboardReadsThisWeekContainer,
      @NonNull ImageView dashboardReadsThisWeekImage,
      @NonNull TextView dashboardReadsThisWeekLabel,
      @NonNull TextView dashboardTasksRemaining,
      @NonNull TextView dashboardWorksheetsCompleted) {
    // Plain copies with no checks; the @NonNull promises hold because bind throws before reaching
    // this constructor if any lookup returned null.
    this.rootView = rootView;
    this.currentReadingLevel = currentReadingLevel;
    this.dashboardAllTimeContainer = dashboardAllTimeContainer;
    this.dashboardAllTimeInfoContainer = dashboardAllTimeInfoContainer;
    this.dashboardAllTimeLabel = dashboardAllTimeLabel;
    this.dashboardAllTimeListensContainer = dashboardAllTimeListensContainer;
    this.dashboardAllTimeListensImage = dashboardAllTimeListensImage;
    this.dashboardAllTimeListensLabel = dashboardAllTimeListensLabel;
    this.dashboardAllTimeQuizzesContainer = dashboardAllTimeQuizzesContainer;
    this.dashboardAllTimeQuizzesImage = dashboardAllTimeQuizzesImage;
    this.dashboardAllTimeQuizzesLabel = dashboardAllTimeQuizzesLabel;
    this.dashboardAllTimeReadsContainer = dashboardAllTimeReadsContainer;
    this.dashboardAllTimeReadsImage = dashboardAllTimeReadsImage;
    this.dashboardAllTimeReadsLabel = dashboardAllTimeReadsLabel;
    this.dashboardAllTimeWorksheetsContainer = dashboardAllTimeWorksheetsContainer;
    this.dashboardAllTimeWorksheetsImage = dashboardAllTimeWorksheetsImage;
    this.dashboardAllTimeWorksheetsLabel = dashboardAllTimeWorksheetsLabel;
    this.dashboardBooksListened = dashboardBooksListened;
    this.dashboardBooksRead = dashboardBooksRead;
    this.dashboardBooksReadLastWeek = dashboardBooksReadLastWeek;
    this.dashboardBooksReadThisWeek = dashboardBooksReadThisWeek;
    this.dashboardCurrentReadsContainer = dashboardCurrentReadsContainer;
    this.dashboardCurrentReadsInfoContainer = dashboardCurrentReadsInfoContainer;
    this.dashboardCurrentReadsLabel = dashboardCurrentReadsLabel;
    this.dashboardLevelUpContainer = dashboardLevelUpContainer;
    this.dashboardLevelUpInfoContainer = dashboardLevelUpInfoContainer;
    this.dashboardLevelUpLabel = dashboardLevelUpLabel;
    this.dashboardLevelUpProgressBar = dashboardLevelUpProgressBar;
    this.dashboardLevelUpProgressContainer = dashboardLevelUpProgressContainer;
    this.dashboardLevelUpProgressTextContainer = dashboardLevelUpProgressTextContainer;
    this.dashboardQuizzesCompleted = dashboardQuizzesCompleted;
    this.dashboardReadsLastWeekContainer = dashboardReadsLastWeekContainer;
    this.dashboardReadsLastWeekImage = dashboardReadsLastWeekImage;
    this.dashboardReadsLastWeekLabel = dashboardReadsLastWeekLabel;
    this.dashboardReadsThisWeekContainer = dashboardReadsThisWeekContainer;
    this.dashboardReadsThisWeekImage = dashboardReadsThisWeekImage;
    this.dashboardReadsThisWeekLabel = dashboardReadsThisWeekLabel;
    this.dashboardTasksRemaining = dashboardTasksRemaining;
    this.dashboardWorksheetsCompleted = dashboardWorksheetsCompleted;
  }

  /**
   * Returns the same root instance on every call: the view the inflate overloads built, or the one
   * the caller handed to bind.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach, so the root gets no layout params from a
   * parent and the caller must add getRoot to a container itself.
   */
  @NonNull
  public static StudentDashboardReadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires parent to be non-null whenever attachToParent is true, because the attach step calls
   * addView on it; with attachToParent false, parent may be null and only shapes the layout
   * params.
   */
  @NonNull
  public static StudentDashboardReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from the
    // parent's type while leaving the root detached, so the returned view is the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.student_dashboard_reading, parent, false);
    // Attaching by hand after inflation keeps root as the layout's top view; inflating with
    // attachToRoot true would return the parent instead, and the cast in bind would then be
    // applied to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after any attach, so a missing id throws while the root is already added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any view tree that is already built; rootView must itself be a ConstraintLayout and
   * must hold every required id beneath it, or else the final cast throws ClassCastException or
   * the missing-id branch throws NullPointerException.
   */
  @NonNull
  public static StudentDashboardReadingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is declared outside the labeled block so the code
    // after the block can still read which id failed.
    int id;
    // Each lookup that returns null breaks out of this labeled block, skipping the return at its
    // end and landing on the throw below; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.current_reading_level;
      // findChildViewById searches the views under rootView for the id and yields null when none
      // matches, which is what each null check in this chain tests.
      TextView currentReadingLevel = ViewBindings.findChildViewById(rootView, id);
      if (currentReadingLevel == null) {
        // Breaking here leaves id set to R.id.current_reading_level, so the message names this
        // view; later lookups are never tried, so only the first absent view is ever reported.
        break missingId;
      }

      id = R.id.dashboard_all_time_container;
      ConstraintLayout dashboardAllTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllTimeContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_all_time_info_container;
      ConstraintLayout dashboardAllTimeInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllTimeInfoContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_all_time_label;
      TextView dashboardAllTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllTimeLabel == null) {
        break missingId;
      }

      id = R.id.dashboard_all_time_listens_container;
      ConstraintLayout dashboardAllTimeListensContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllTimeListensContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_all_time_listens_image;
      ImageView dashboardAllTimeListensImage = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllTimeListensImage == null) {
        break missingId;
      }

      id = R.id.dashboard_all_time_listens_label;
      TextView dashboardAllTimeListensLabel = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllTimeListensLabel == null) {
        break missingId;
      }

      id = R.id.dashboard_all_time_quizzes_container;
      ConstraintLayout dashboardAllTimeQuizzesContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllTimeQuizzesContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_all_time_quizzes_image;
      ImageView dashboardAllTimeQuizzesImage = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllTimeQuizzesImage == null) {
        break missingId;
      }

      id = R.id.dashboard_all_time_quizzes_label;
      TextView dashboardAllTimeQuizzesLabel = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllTimeQuizzesLabel == null) {
        break missingId;
      }

      id = R.id.dashboard_all_time_reads_container;
      ConstraintLayout dashboardAllTimeReadsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllTimeReadsContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_all_time_reads_image;
      ImageView dashboardAllTimeReadsImage = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllTimeReadsImage == null) {
        break missingId;
      }

      id = R.id.dashboard_all_time_reads_label;
      TextView dashboardAllTimeReadsLabel = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllTimeReadsLabel == null) {
        break missingId;
      }

      id = R.id.dashboard_all_time_worksheets_container;
      ConstraintLayout dashboardAllTimeWorksheetsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllTimeWorksheetsContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_all_time_worksheets_image;
      ImageView dashboardAllTimeWorksheetsImage = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllTimeWorksheetsImage == null) {
        break missingId;
      }

      id = R.id.dashboard_all_time_worksheets_label;
      TextView dashboardAllTimeWorksheetsLabel = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllTimeWorksheetsLabel == null) {
        break missingId;
      }

      // Worked case: if the sixteen earlier lookups succeed but the layout lacks
      // dashboard_books_listened, id is assigned R.id.dashboard_books_listened, the lookup returns
      // null, and the throw reports that name alone, even if later ids are missing too.
      id = R.id.dashboard_books_listened;
      TextView dashboardBooksListened = ViewBindings.findChildViewById(rootView, id);
      if (dashboardBooksListened == null) {
        break missingId;
      }

      id = R.id.dashboard_books_read;
      TextView dashboardBooksRead = ViewBindings.findChildViewById(rootView, id);
      if (dashboardBooksRead == null) {
        break missingId;
      }

      id = R.id.dashboard_books_read_last_week;
      TextView dashboardBooksReadLastWeek = ViewBindings.findChildViewById(rootView, id);
      if (dashboardBooksReadLastWeek == null) {
        break missingId;
      }

      id = R.id.dashboard_books_read_this_week;
      TextView dashboardBooksReadThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (dashboardBooksReadThisWeek == null) {
        break missingId;
      }

      id = R.id.dashboard_current_reads_container;
      ConstraintLayout dashboardCurrentReadsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCurrentReadsContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_current_reads_info_container;
      ConstraintLayout dashboardCurrentReadsInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCurrentReadsInfoContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_current_reads_label;
      TextView dashboardCurrentReadsLabel = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCurrentReadsLabel == null) {
        break missingId;
      }

      id = R.id.dashboard_level_up_container;
      ConstraintLayout dashboardLevelUpContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLevelUpContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_level_up_info_container;
      ConstraintLayout dashboardLevelUpInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLevelUpInfoContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_level_up_label;
      TextView dashboardLevelUpLabel = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLevelUpLabel == null) {
        break missingId;
      }

      // The result is assigned to a ProgressBar variable, so if the layout declares some other
      // view class under this id, the implicit cast throws ClassCastException here instead of
      // producing the missing-view error.
      id = R.id.dashboard_level_up_progress_bar;
      ProgressBar dashboardLevelUpProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLevelUpProgressBar == null) {
        break missingId;
      }

      id = R.id.dashboard_level_up_progress_container;
      // Same typed-assignment rule as every lookup: the view under this id must be a
      // RelativeLayout, unlike the ConstraintLayout containers looked up earlier.
      RelativeLayout dashboardLevelUpProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLevelUpProgressContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_level_up_progress_text_container;
      // The view under this id must be a LinearLayout for the assignment to succeed.
      LinearLayout dashboardLevelUpProgressTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLevelUpProgressTextContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_quizzes_completed;
      TextView dashboardQuizzesCompleted = ViewBindings.findChildViewById(rootView, id);
      if (dashboardQuizzesCompleted == null) {
        break missingId;
      }

      id = R.id.dashboard_reads_last_week_container;
      ConstraintLayout dashboardReadsLastWeekContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardReadsLastWeekContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_reads_last_week_image;
      ImageView dashboardReadsLastWeekImage = ViewBindings.findChildViewById(rootView, id);
      if (dashboardReadsLastWeekImage == null) {
        break missingId;
      }

      id = R.id.dashboard_reads_last_week_label;
      TextView dashboardReadsLastWeekLabel = ViewBindings.findChildViewById(rootView, id);
      if (dashboardReadsLastWeekLabel == null) {
        break missingId;
      }

      id = R.id.dashboard_reads_this_week_container;
      ConstraintLayout dashboardReadsThisWeekContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardReadsThisWeekContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_reads_this_week_image;
      ImageView dashboardReadsThisWeekImage = ViewBindings.findChildViewById(rootView, id);
      if (dashboardReadsThisWeekImage == null) {
        break missingId;
      }

      id = R.id.dashboard_reads_this_week_label;
      TextView dashboardReadsThisWeekLabel = ViewBindings.findChildViewById(rootView, id);
      if (dashboardReadsThisWeekLabel == null) {
        break missingId;
      }

      id = R.id.dashboard_tasks_remaining;
      TextView dashboardTasksRemaining = ViewBindings.findChildViewById(rootView, id);
      if (dashboardTasksRemaining == null) {
        break missingId;
      }

      // Last lookup; the order only decides which id gets reported when several are absent, and
      // makes no difference when all are present.
      id = R.id.dashboard_worksheets_completed;
      TextView dashboardWorksheetsCompleted = ViewBindings.findChildViewById(rootView, id);
      if (dashboardWorksheetsCompleted == null) {
        break missingId;
      }

      // The unchecked cast requires rootView itself to be a ConstraintLayout; it runs only after
      // every child is found, so a wrong root type shows up as ClassCastException, not as a
      // missing-id error.
      return new StudentDashboardReadingBinding((ConstraintLayout) rootView, currentReadingLevel,
          dashboardAllTimeContainer, dashboardAllTimeInfoContainer, dashboardAllTimeLabel,
          dashboardAllTimeListensContainer, dashboardAllTimeListensImage,
          dashboardAllTimeListensLabel, dashboardAllTimeQuizzesContainer,
          dashboardAllTimeQuizzesImage, dashboardAllTimeQuizzesLabel,
          dashboardAllTimeReadsContainer, dashboardAllTimeReadsImage, dashboardAllTimeReadsLabel,
          dashboardAllTimeWorksheetsContainer, dashboardAllTimeWorksheetsImage,
          dashboardAllTimeWorksheetsLabel, dashboardBooksListened, dashboardBooksRead,
          dashboardBooksReadLastWeek, dashboardBooksReadThisWeek, dashboardCurrentReadsContainer,
          dashboardCurrentReadsInfoContainer, dashboardCurrentReadsLabel,
          dashboardLevelUpContainer, dashboardLevelUpInfoContainer, dashboardLevelUpLabel,
          dashboardLevelUpProgressBar, dashboardLevelUpProgressContainer,
          dashboardLevelUpProgressTextContainer, dashboardQuizzesCompleted,
          dashboardReadsLastWeekContainer, dashboardReadsLastWeekImage, dashboardReadsLastWeekLabel,
          dashboardReadsThisWeekContainer, dashboardReadsThisWeekImage, dashboardReadsThisWeekLabel,
          dashboardTasksRemaining, dashboardWorksheetsCompleted);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, for example com.telsarex.onyourown:id/dashboard_books_listened, and
    // throws Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals the absent view, and its message is the fixed prefix followed
    // by the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
