package com.telsarex.onyourown.components;

import android.view.View;

/**
 * Lets one click through, then ignores further clicks for 1000 ms.
 */
public abstract class OnOffClickListener implements View.OnClickListener
{
	boolean mClickable = true;
	private Runnable mBackonRunnable;

	@Override
	public final void onClick(View v) {
		if (mClickable) {
			mClickable = false;
			onOneClick(v);
			//re-enable clicks after a delay, posted on the view
			mBackonRunnable = new Runnable() {
				public void run() {
					mClickable = true;
				}
			};
			// Posted after onOneClick, so allowRapidClicks called inside onOneClick cancels only
			// an earlier runnable; this one just sets the flag again.
			v.postDelayed(mBackonRunnable, 1000);
		}
		
	}

	/** Cancels the pending re-enable on the given view and allows clicks again right away. */
	public void allowRapidClicks(View v) {
		if (mBackonRunnable != null && v != null) {
			v.removeCallbacks(mBackonRunnable);
		}
		mClickable = true;
	}

	public abstract void onOneClick(View v);

}
