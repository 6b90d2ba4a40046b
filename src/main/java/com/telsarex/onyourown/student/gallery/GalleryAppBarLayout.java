package com.telsarex.onyourown.student.gallery;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The gallery's collapsing app bar that holds the student's avatar; GalleryFragment gives it a
 * GalleryAvatarBehavior when the gallery shows the avatar.
 */
public class GalleryAppBarLayout extends AppBarLayout {
	public GalleryAppBarLayout(Context context) {
		super(context);
	}

	public GalleryAppBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
