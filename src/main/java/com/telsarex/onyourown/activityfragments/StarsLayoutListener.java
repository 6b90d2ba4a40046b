/*
 * Sizes the result image on the results page once layout has measured the views. It takes the
 * scroll view's height, subtracts the other listed views, fits the image into what is left with
 * the bitmap's aspect ratio, and centres it vertically. When asked, it also places the star count
 * over the image. It runs once, removing itself as soon as the fragment view exists.
 */
package com.telsarex.onyourown.activityfragments;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;

class StarsLayoutListener implements OnGlobalLayoutListener {

	final QuizQuestionFragment fragment;
	final View quizScroll;
	/**
	 * The stars frame contributes only its margins, because its own height is what is being
	 * computed.
	 */
	final int[] subIds;
	final Bitmap bitmap;
	final ImageView qs_rl;
	final boolean showStarsEarned;
	final TextView qsw_rl;
	final int totalStarsEarned;

	public StarsLayoutListener(QuizQuestionFragment psFrag,View quizScroll,int[] subIds,Bitmap resultstar,ImageView qs_rl,boolean showStarsEarned,TextView qsw_rl,int totalStarsEarned) {
		super();
		this.fragment = psFrag;
		this.quizScroll = quizScroll;
		this.subIds = subIds;
		this.bitmap = resultstar;
		this.qs_rl = qs_rl;
		this.showStarsEarned = showStarsEarned;
		this.qsw_rl = qsw_rl;
		this.totalStarsEarned = totalStarsEarned;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		
		View v = this.fragment.getView();
		if(v!=null)
		{
			// Removed first, since the layout changes below cause another layout pass that would
			// call it again.
			v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			
			// height left for the stars image after the other visible views
			int availHeight=this.quizScroll.getHeight();
			for(int subId:subIds)
			{
				View subview = v.findViewById(subId);
				
				// Only VISIBLE views use up height.
				if(subview.getVisibility()==View.VISIBLE)
				{
					if(subId!=R.id.quizstarsframe) availHeight-=subview.getHeight();
					availHeight-=((MarginLayoutParams)subview.getLayoutParams()).topMargin+((MarginLayoutParams)subview.getLayoutParams()).bottomMargin;
				}
			}
			// At density 1, with a 600 px scroll and 250 px used, avail is 350. That lies between
			// the 150 floor and the 450 cap, so imgHeight is 350, and a 732x585 bitmap gives width
			// 437 and top margin 0.
			availHeight=Math.max(OyoUtils.getPixelsFromDp(150),availHeight);
			int imgHeight=Math.min(OyoUtils.getPixelsFromDp(450),availHeight);
			int imgWidth=(int)((float)imgHeight*((float)bitmap.getWidth()/(float)bitmap.getHeight()));
			
			ViewGroup.MarginLayoutParams mlp = (MarginLayoutParams)v.findViewById(R.id.quizstarsframe).getLayoutParams();
			mlp.height=availHeight;
			v.findViewById(R.id.quizstarsframe).setLayoutParams(mlp);
			
			mlp = (MarginLayoutParams)qs_rl.getLayoutParams();
			mlp.height=imgHeight;
			mlp.width=imgWidth;
			mlp.topMargin=(int)((float)(availHeight-imgHeight)/2f);
			qs_rl.setLayoutParams(mlp);
			
			if(showStarsEarned)
			{
				int imgTopMargin = mlp.topMargin;
				qsw_rl.setText(""+totalStarsEarned);
				mlp = (MarginLayoutParams)qsw_rl.getLayoutParams();
				// Placed in proportion to the image: with imgHeight 350 and a bitmap height of
				// 585, the count sits 284 px below the image top.
				mlp.topMargin=imgTopMargin+(int)(((float)imgHeight*(1f-110f/(float)bitmap.getHeight())));
				mlp.width=(int)(((float)imgWidth*130f/732f));
				mlp.height=(int)(((float)imgHeight*40f/585f));
				// The params were changed in place rather than set again, so a layout is requested
				// explicitly.
				qsw_rl.requestLayout();
			}
		}
	}
}
