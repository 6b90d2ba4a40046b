/*
 * Gives Html.fromHtml a placeholder drawable for each inline image whose source is in the
 * listener's map. It is sized from the bean's dp size and scaled down to fit; sources not in the
 * map return null.
 */
package com.telsarex.onyourown.activityfragments;

import android.graphics.drawable.Drawable;
import android.text.Html.ImageGetter;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.beans.QuestionImageBean;

class ScaledImageGetter implements ImageGetter {
	final ImageLayoutListener listener;
	public ScaledImageGetter(ImageLayoutListener l) {
		listener = l;
	}

	@Override
	public Drawable getDrawable(String source) {
		QuestionImageBean qbi = (QuestionImageBean)listener.images.get(source);
		if(qbi != null)
		{
			int width=OyoUtils.getPixelsFromDp(qbi.width);
			int height=OyoUtils.getPixelsFromDp(qbi.height);
			
			// At density 1 with a 300 px text view, the cap is 200: a 400x100 image scales by 0.5
			// to 200x50.
			int maxWidth = Math.min(OyoUtils.getPixelsFromDp(200),listener.textView.getWidth());
			if(width>maxWidth)
			{
				float scale = (float)maxWidth/(float)width;
				width = maxWidth;
				height=(int)((float)height*scale);
			}
			
			int maxHeight=OyoUtils.getPixelsFromDp(200);
			// Checked after the width step so both caps hold. A 100x300 image scales by 2/3 to
			// 66x200, keeping its aspect ratio.
			if(height>maxHeight)
			{
				float scale = (float)maxHeight/(float)height;
				height=maxHeight;
				width=(int)((float)width*scale);
			}
			Drawable d =CacheApplication.resources.getDrawable(R.drawable.img_placeholder);
			d.setBounds(0,0,width,height);
			return d;
		}
		else
		{
			return null;
		}
	}
}
