package com.telsarex.onyourown.student.gallery.avatar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The behavior of the gallery's avatar app bar: it collapses and expands with the gallery's
 * scrolling, and goes back to fully open when the gallery returns to its top.
 */
public class GalleryAvatarBehavior extends AppBarLayout.Behavior {
	/** Opens the app bar again, as when the gallery scrolls back to the top. */
	public void resetOffset(AppBarLayout appBarLayout) {
		setTopAndBottomOffset(0);
		appBarLayout.setExpanded(true, true);
		if (appBarLayout.getParent() instanceof CoordinatorLayout) {
			appBarLayout.requestLayout();
		}
	}
}
