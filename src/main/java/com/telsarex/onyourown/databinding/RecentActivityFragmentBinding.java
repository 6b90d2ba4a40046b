/*
 * Binds a layout whose root is a ConstraintLayout to four typed, non-null view references by
 * looking up each id once in bind. It throws naming the first id that is missing.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;

public final class RecentActivityFragmentBinding {
  @NonNull
  public final ProgressBar recentActivityFullPageProgress;

  @NonNull
  public final TextView recentActivityFullPageProgressPrompt;

  @NonNull
  public final TextView recentActivityNoActivitiesText;

  @NonNull
  public final RecyclerView recentActivityRecycler;

  /**
   * Takes the root and the four views in bind's lookup order; only the views become fields.
   */
  public RecentActivityFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar recentActivityFullPageProgress,
      @NonNull TextView recentActivityFullPageProgressPrompt,
      @NonNull TextView recentActivityNoActivitiesText,
      @NonNull RecyclerView recentActivityRecycler) {
    this.recentActivityFullPageProgress = recentActivityFullPageProgress;
    this.recentActivityFullPageProgressPrompt = recentActivityFullPageProgressPrompt;
    this.recentActivityNoActivitiesText = recentActivityNoActivitiesText;
    this.recentActivityRecycler = recentActivityRecycler;
  }

  @NonNull
  public static RecentActivityFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error names the view that was not found.
    int id;
    missingId: {
      id = R.id.recent_activity_full_page_progress;
      // The local's type casts the lookup, so a view of the wrong class throws ClassCastException,
      // not the missing-view error.
      ProgressBar recentActivityFullPageProgress = rootView.findViewById(id);
      if (recentActivityFullPageProgress == null) {
        break missingId;
      }

      id = R.id.recent_activity_full_page_progress_prompt;
      TextView recentActivityFullPageProgressPrompt = rootView.findViewById(id);
      if (recentActivityFullPageProgressPrompt == null) {
        break missingId;
      }

      id = R.id.recent_activity_no_activities_text;
      TextView recentActivityNoActivitiesText = rootView.findViewById(id);
      if (recentActivityNoActivitiesText == null) {
        break missingId;
      }

      id = R.id.recent_activity_recycler;
      RecyclerView recentActivityRecycler = rootView.findViewById(id);
      if (recentActivityRecycler == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed.
      return new RecentActivityFragmentBinding((ConstraintLayout) rootView,
          recentActivityFullPageProgress, recentActivityFullPageProgressPrompt,
          recentActivityNoActivitiesText, recentActivityRecycler);
    }
    // Reached only through a break out of the labeled block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
