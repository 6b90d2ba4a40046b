/*
 * Runs once the text view has been laid out. It renders the question or answer HTML with
 * placeholder images sized by ScaledImageGetter, then starts an ImageLoadTask for each placeholder
 * whose source has an entry in the image map.
 */
package com.telsarex.onyourown.activityfragments;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.TextView;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.beans.QuestionImageBean;

import java.util.Map;

class ImageLayoutListener implements OnGlobalLayoutListener {
	
	final QuizQuestionFragment fragment;
	/**
	 * Keyed by the number from an {img:N} marker; ScaledImageGetter reads this same map.
	 */
	final Map images;
	final TextView textView;
	final String html;

	public ImageLayoutListener(QuizQuestionFragment psFrag,Map images,TextView textView,String html) {
		super();
		this.fragment = psFrag;
		this.images = images;
		this.textView = textView;
		this.html = html;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		View parentView = fragment.getView();
		if(parentView!=null)
		{
			// Rendering waits until now because ScaledImageGetter caps widths by
			// textView.getWidth(), which is zero before layout.
			ScaledImageGetter sourceImageGetter = new ScaledImageGetter(this);
			Spanned spanned = Html.fromHtml(html,sourceImageGetter,null);
			final SpannableStringBuilder spanChars;
			// Spans are swapped later on a mutable builder, so a Spanned that is not already a
			// builder is copied.
			if(!(spanned instanceof SpannableStringBuilder))spanChars = new SpannableStringBuilder(spanned);
			else spanChars = (SpannableStringBuilder)spanned;
			textView.setText(spanChars);
			// swap each placeholder for the real image once loaded
			for(ImageSpan span : spanChars.getSpans(0,spanChars.length(),ImageSpan.class))
			{
				QuestionImageBean quizImage = (QuestionImageBean)images.get(span.getSource());
				if(quizImage!=null)
				{
					OyoUtils.runTask(new ImageLoadTask(fragment,textView,spanChars,span,quizImage));
				}
			}
			// When the fragment view is null, the listener stays registered and tries again on the
			// next layout pass.
			parentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
