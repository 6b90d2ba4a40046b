package com.telsarex.onyourown.core.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.telsarex.onyourown.R;

/**
 * The views of layout activity that KazActivity keeps at hand, and its root fragment once found.
 */
public class KazActivityViewHolder {
    public final View topLevelSpinner;
    public final View content;
    public final LinearLayout badgesHolder;
    public Fragment rootFragment;
    /** Set while the drawer's profile picture still has to be drawn. */
    public boolean imageNotLoaded = true;

    public KazActivityViewHolder(Activity activity) {
        topLevelSpinner = activity.findViewById(R.id.top_level_loading_spinner);
        content = activity.findViewById(R.id.content_main);
        badgesHolder = activity.findViewById(R.id.badge_earned_holder);
    }
}
