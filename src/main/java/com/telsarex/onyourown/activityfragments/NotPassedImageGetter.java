/*
 * Supplies the inline image for the "not passed" advice HTML. Only the source "redx/" yields a
 * drawable, a wrong-answer icon 24 dp square; any other source returns null.
 */
package com.telsarex.onyourown.activityfragments;

import android.graphics.drawable.Drawable;
import android.text.Html.ImageGetter;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;

class NotPassedImageGetter implements ImageGetter {
	final QuizQuestionFragment fragment;
	public NotPassedImageGetter(QuizQuestionFragment f) {
		fragment = f;
	}

	@Override
	public Drawable getDrawable(String source) {
		
		if("redx/".equals(source))
		{
			Drawable d;
			int dpsize = (int)OyoUtils.getPixelsFromDp(24);
			d = CacheApplication.resources.getDrawable(R.drawable.answer_wrong_intext);
			// A drawable's bounds start out empty, so without this it would not show in the text.
			d.setBounds(0, 0, dpsize, dpsize);
			return d;
		}
		else
		{
			return null;
		}
	}
}
