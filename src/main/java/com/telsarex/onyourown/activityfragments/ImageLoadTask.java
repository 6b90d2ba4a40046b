/*
 * Fetches the real bitmap for one placeholder image span off the main thread and swaps it into the
 * shared text, keeping the placeholder's size. doInBackground checks the image cache by resource
 * id and downloads from the bean's URL only on a miss. It then publishes the bitmap so that the
 * span swap runs in onProgressUpdate on the UI thread.
 */
package com.telsarex.onyourown.activityfragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown.OyoSingleton;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.beans.QuestionImageBean;

import java.lang.ref.WeakReference;

class ImageLoadTask extends AsyncTask<Object, Object, Void> {
	/**
	 * A weak reference, so a pending task does not keep a destroyed fragment alive; the swap is
	 * skipped once the fragment is gone or detached.
	 */
	private WeakReference<QuizQuestionFragment> mFragmentRef;
	private TextView mTextView;
	private SpannableStringBuilder mSpanStringBuilder;
	private ImageSpan mImageSpan;
	private QuestionImageBean mQuestionImageBean;

	public ImageLoadTask(final QuizQuestionFragment fragment,final TextView textView,SpannableStringBuilder spanChars,ImageSpan span,QuestionImageBean quizImage) {
		mFragmentRef = new WeakReference<QuizQuestionFragment>(fragment);
		mTextView = textView;
		mSpanStringBuilder = spanChars;
		mImageSpan = span;
		mQuestionImageBean = quizImage;
	}

	@Override
	protected Void doInBackground(Object... params) {
		Bitmap bm = OyoSingleton.getInstance().getImage(OyoSingleton.CACHEID_QUESTIONIMAGERESOURCE, mQuestionImageBean.resourceId);
		if(bm==null&&!OyoUtils.empty(mQuestionImageBean.url))
		{
			bm = OyoUtils.getBitmapFromUrl(mQuestionImageBean.url,this,OyoSingleton.CACHEID_QUESTIONIMAGERESOURCE, mQuestionImageBean.resourceId,false);
		}
		// With no bitmap (a cache miss plus an empty URL, or a failed fetch), nothing is published
		// and the placeholder stays.
		if(bm!=null)publishProgress(bm);
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Object... replacements) {
		QuizQuestionFragment fragment = mFragmentRef==null?null:mFragmentRef.get();
		if (!isCancelled()&&fragment!=null&&fragment.isAdded()&&fragment.getView()!=null) {
			Bitmap bm = ((Bitmap)replacements[0]);
			// The bounds come from the placeholder set by ScaledImageGetter, so the loaded image
			// is drawn at that scaled size, e.g. 200x50 px, whatever the bitmap's own size.
			int width = mImageSpan.getDrawable().getBounds().width();
			int height = mImageSpan.getDrawable().getBounds().height();
			BitmapDrawable bd = new BitmapDrawable(CacheApplication.resources,bm);
			bd.setBounds(0, 0,width,height);
			
			ImageSpan newSpan = new ImageSpan(bd, mImageSpan.getSource(),DynamicDrawableSpan.ALIGN_BOTTOM);
			// Start and end are read before removal, because once a span is removed the builder
			// reports -1 for it.
			int start = mSpanStringBuilder.getSpanStart(mImageSpan);
			int end = mSpanStringBuilder.getSpanEnd(mImageSpan);
			// Every task started for one text shares this builder, so each remove, set and setText
			// runs under its lock.
			synchronized (mSpanStringBuilder) {
	    		mSpanStringBuilder.removeSpan(mImageSpan);
	    		mSpanStringBuilder.setSpan(newSpan,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    		mTextView.setText(mSpanStringBuilder);
			}
		}
	}
}
