package com.telsarex.onyourown;

import android.view.MotionEvent;

/**
 * Turns touches into moves and pinch zooms of one object of a canvas: one finger drags it, two fingers also
 * scale it by the change of their distance. The canvas gives the object's position and scale when a gesture
 * starts (or its fingers change) and takes the new ones as the fingers move.
 */
public class MultiTouchController<T> {

	public interface MultiTouchObjectCanvas<T> {
		T getDraggableObjectAtPoint(PointInfo touchPoint);

		void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		/** Called with the object when a gesture takes it, and with null when the gesture ends. */
		void selectObject(T obj, PointInfo touchPoint);

		boolean pointInObjectGrabArea(PointInfo touchPoint, T obj);
	}

	/** The middle of the touching fingers, their number and, for two or more, the distance of the first two. */
	public static class PointInfo {
		private float mX, mY, mSpread;
		private int mNumPoints;

		void set(MotionEvent event, int skipIndex) {
			mX = 0;
			mY = 0;
			mNumPoints = 0;
			float[] xs = new float[2], ys = new float[2];
			for (int i = 0; i < event.getPointerCount(); i++) {
				if (i == skipIndex) {
					continue;
				}
				if (mNumPoints < 2) {
					xs[mNumPoints] = event.getX(i);
					ys[mNumPoints] = event.getY(i);
				}
				mX += event.getX(i);
				mY += event.getY(i);
				mNumPoints++;
			}
			if (mNumPoints > 0) {
				mX /= mNumPoints;
				mY /= mNumPoints;
			}
			mSpread = mNumPoints > 1 ? (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]) : 0;
		}

		public float getX() {
			return mX;
		}

		public float getY() {
			return mY;
		}

		public int getNumTouchPoints() {
			return mNumPoints;
		}

		public boolean isMultiTouch() {
			return mNumPoints > 1;
		}

		public float getMultiTouchDiameter() {
			return mSpread;
		}
	}

	public static class PositionAndScale {
		private float mXOff, mYOff, mScale = 1, mScaleX = 1, mScaleY = 1, mAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY, float scaleX, float scaleY,
				boolean updateAngle, float angle) {
			mXOff = xOff;
			mYOff = yOff;
			if (updateScale) {
				mScale = scale == 0 ? 1 : scale;
			}
			if (updateScaleXY) {
				mScaleX = scaleX == 0 ? 1 : scaleX;
				mScaleY = scaleY == 0 ? 1 : scaleY;
			}
			if (updateAngle) {
				mAngle = angle;
			}
		}

		public float getXOff() {
			return mXOff;
		}

		public float getYOff() {
			return mYOff;
		}

		public float getScale() {
			return mScale;
		}

		public float getScaleX() {
			return mScaleX;
		}

		public float getScaleY() {
			return mScaleY;
		}

		public float getAngle() {
			return mAngle;
		}
	}

	private final MultiTouchObjectCanvas<T> mCanvas;
	private final PointInfo mPoint = new PointInfo();
	private final PositionAndScale mStart = new PositionAndScale();
	private final PositionAndScale mNew = new PositionAndScale();
	private T mSelected;
	private boolean mAnchor;
	private float mStartX, mStartY, mStartSpread;

	public MultiTouchController(MultiTouchObjectCanvas<T> canvas) {
		mCanvas = canvas;
	}

	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getActionMasked();
		// A lifted finger still counts in its own event, so it is left out there.
		mPoint.set(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mSelected != null) {
				mCanvas.selectObject(null, mPoint);
			}
			mSelected = null;
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			mSelected = mCanvas.getDraggableObjectAtPoint(mPoint);
			if (mSelected == null) {
				return false;
			}
			mCanvas.selectObject(mSelected, mPoint);
			mAnchor = true;
		} else if (mSelected == null) {
			return false;
		}
		if (mAnchor || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
			mCanvas.getPositionAndScale(mSelected, mStart);
			mStartX = mPoint.getX();
			mStartY = mPoint.getY();
			mStartSpread = mPoint.getMultiTouchDiameter();
			mAnchor = false;
		} else if (action == MotionEvent.ACTION_MOVE) {
			float scale = mStart.getScale();
			if (mPoint.isMultiTouch() && mStartSpread > 0) {
				scale = scale * mPoint.getMultiTouchDiameter() / mStartSpread;
			}
			mNew.set(mStart.getXOff() + mPoint.getX() - mStartX, mStart.getYOff() + mPoint.getY() - mStartY, true, scale, true, scale, scale, false, 0);
			mCanvas.setPositionAndScale(mSelected, mNew, mPoint);
		}
		return true;
	}

	/** Forgets the gesture in progress; the next move starts from the canvas's position and scale again. */
	public void reset() {
		mAnchor = true;
	}
}
