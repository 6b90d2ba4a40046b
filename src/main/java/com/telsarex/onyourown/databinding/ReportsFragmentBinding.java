/*
 * Binds a layout whose root is a ConstraintLayout to three typed, non-null views in bind. It stops
 * at the first missing id and throws with that id's resource name.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;

public final class ReportsFragmentBinding {
  @NonNull
  public final ProgressBar reportsFullPageProgress;

  @NonNull
  public final TextView reportsFullPageProgressPrompt;

  @NonNull
  public final RecyclerView reportsRecycler;

  /**
   * Only the three views are kept as fields.
   */
  public ReportsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar reportsFullPageProgress,
      @NonNull TextView reportsFullPageProgressPrompt, @NonNull RecyclerView reportsRecycler) {
    this.reportsFullPageProgress = reportsFullPageProgress;
    this.reportsFullPageProgressPrompt = reportsFullPageProgressPrompt;
    this.reportsRecycler = reportsRecycler;
  }

  @NonNull
  public static ReportsFragmentBinding bind(@NonNull View rootView) {
    // Tracks the current id so the thrown message can name it.
    int id;
    missingId: {
      id = R.id.reports_full_page_progress;
      ProgressBar reportsFullPageProgress = rootView.findViewById(id);
      if (reportsFullPageProgress == null) {
        break missingId;
      }

      id = R.id.reports_full_page_progress_prompt;
      TextView reportsFullPageProgressPrompt = rootView.findViewById(id);
      if (reportsFullPageProgressPrompt == null) {
        break missingId;
      }

      // The view must be a RecyclerView or a subclass for the typed lookup to succeed.
      id = R.id.reports_recycler;
      RecyclerView reportsRecycler = rootView.findViewById(id);
      if (reportsRecycler == null) {
        break missingId;
      }

      // The root cast happens after the lookups, so the wrong root type throws ClassCastException.
      return new ReportsFragmentBinding((ConstraintLayout) rootView, reportsFullPageProgress,
          reportsFullPageProgressPrompt, reportsRecycler);
    }
    // Reached only when a lookup breaks out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
