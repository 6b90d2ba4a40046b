/*
 * A lazily created single instance builds frame animations that cycle an ImageView through
 * drawable resource ids at a fixed rate. start posts a runnable that re-posts itself on the
 * Handler; stop only clears a flag, so the loop ends at its next tick and then notifies the stop
 * listener. The ImageView is held softly, and the loop also ends if it is gone.
 */
package com.telsarex.onyourown.components;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class AnimationContainer
{
	private static AnimationContainer mInstance;
	
	private AnimationContainer()
	{
	}
	
	public static AnimationContainer getInstance()
	{
		if (mInstance == null)
			mInstance = new AnimationContainer();
		return mInstance;
	}
	
	public FramesSequenceAnimation createAnim(ImageView imageView, int fps, int... idArray)
	{
		return new FramesSequenceAnimation(imageView, fps, idArray);
	}
	
	interface OnAnimationStoppedListener
	{
		void animationStopped();
	}
	
	public class FramesSequenceAnimation
	{
		// Decode options reused for every frame
		BitmapFactory.Options mBitmapOptions;
		
		int mDelayMillis;
		
		OnAnimationStoppedListener mOnAnimationStoppedListener;
		
		private int[] mFrames;
		private int mIndex = -1;
		
		SoftReference<ImageView> mSoftReferenceImageView;
		
		Handler mHandler;
		boolean mShouldRun;
		boolean mIsRunning;
		
		public FramesSequenceAnimation(ImageView imageView, int fps, int[] frames)
		{
			mHandler = new Handler();
			mFrames = frames;
			mIndex = -1;
			
			mSoftReferenceImageView = new SoftReference<ImageView>(imageView);
			
			mShouldRun = false;
			mIsRunning = false;
			
			// Integer division: 30 fps gives 33 ms, fps above 1000 gives 0, and fps 0 throws.
			mDelayMillis = 1000 / fps;
			
			// Shows the first frame at once, so an empty frames array throws here.
			imageView.setImageResource(mFrames[0]);
			
			useInPlaceBitmap(imageView);
		}
		
		@TargetApi(11)
		private void useInPlaceBitmap(ImageView imageView)
		{
			// Mutable decode options are only available from HONEYCOMB == 3.0
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				mBitmapOptions = new BitmapFactory.Options();
				mBitmapOptions.inMutable = true;
				mBitmapOptions.inSampleSize = 1;
				mBitmapOptions.inScaled = false;
			}
		}
		
		/**
		 * Index starts at -1, so with 3 frames the calls return frames 0, 1, 2, 0 and so on.
		 */
		final int getNext()
		{
			mIndex++;
			if (mIndex >= mFrames.length) mIndex = 0;
			return mFrames[mIndex];
		}
		
		public synchronized void start()
		{
			mShouldRun = true;
			
			// Don't post() a second runnable, animation never stops
			if (!mIsRunning)
			{
				// mIsRunning is set before posting, so any later start only re-arms mShouldRun.
				mIsRunning = true;
				mHandler.post(new Runnable()
				{
					
					@Override
					public void run()
					{
						ImageView imageView = mSoftReferenceImageView.get();
						// A stop is seen here on the next tick, after which nothing is re-posted.
						if (!mShouldRun || imageView == null)
						{
							mIsRunning = false;
							if (mOnAnimationStoppedListener != null)
							{
								mOnAnimationStoppedListener.animationStopped();
							}
							
							return;
						}
						
						mIsRunning = true;
						// The next tick is queued before this frame's decode, so the delay runs
						// from the start of each tick.
						mHandler.postDelayed(this, mDelayMillis);
						
						// While the view is hidden, ticks continue but the frame index does not
						// advance.
						if (imageView.isShown())
						{
							int imageRes = getNext();
							
							Bitmap bitmap = null;
							
							try
							{
								// Below Honeycomb mBitmapOptions stays null, so default decode
								// options apply.
								bitmap = BitmapFactory.decodeResource(imageView.getResources(), imageRes, mBitmapOptions);
							} catch (Throwable t)
							{
							}
							
							// Fall back to the resource if decoding failed
							if (bitmap != null)
							{
								imageView.setImageBitmap(bitmap);
							} else
							{
								imageView.setImageResource(imageRes);
							}
						}
					}
				});
			}
		}
		
		public synchronized void stop()
		{
			mShouldRun = false;
		}
	}
}
