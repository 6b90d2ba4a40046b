/*
 * Renders a zoomable, scrollable rocket room on a SurfaceView and turns touches into presses on
 * its sprite items. A RocketThread is built with this view when the surface is created and joined
 * when it is destroyed. update and render both lock RocketBean.class and do nothing until
 * onSizeChanged has set the content size and a scale. Pinch and drag gestures reach setPos through
 * MultiTouchController, which clamps the content origin and notifies ZoomListeners. Taps go
 * through onMyTouchEvent, which hit-tests sprites against that same origin, and
 * RocketViewAccessHelper exposes the accessibility sprite list as virtual views whose clicks run
 * the same actions.
 */
package com.telsarex.onyourown._legacy.rocket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.cache.ImageCache;
import com.telsarex.onyourown.MultiTouchController;
import com.telsarex.onyourown._legacy.framework.OyoSingleton;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.RocketBean;
import com.telsarex.onyourown._legacy.beans.RocketRoomItemBean;
import com.telsarex.onyourown._legacy.beans.RocketSpriteBean;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own single draggable object for MultiTouchController, so gestures move and scale the
 * whole content rather than single sprites.
 */
public class RocketSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
        MultiTouchController.MultiTouchObjectCanvas<Object> {
    @SuppressWarnings("unused")
    private static final String LOG_TAG = RocketSurfaceView.class.getName();

    /**
     * Receives the content size at minimum and at current scale, the scroll position as ratios,
     * and whether the scale sits at its mid or min bound; setPos calls it only when the content
     * origin moves.
     */
    public interface ZoomListener {
        void onZoomChange(int minWidth, int minHeight, int curWidth, int curHeight, float curXRatio, float curYRatio, boolean mid, boolean min);
    }

    private final List<ZoomListener> mZoomListeners = new ArrayList<>();

    /**
     * Screen position of the content origin after clamping in setPos; render translates to it, and
     * touch and accessibility hit tests measure from it.
     */
    private float mMinX = 0.0f;
    private float mMinY = 0.0f;

    /**
     * Size of the fps text, measured once in the constructor.
     */
    private final int mFpsWidth;
    private final int mFpsHeight;
    /**
     * Pixel height of the theme's action bar size; it stays 0 if the theme does not define one.
     * The content area is laid out below it.
     */
    private int mHeaderHeight;

    private String mAvgFps; // fps
    private String mLastMemStat1; // memory
    private String mLastMemStat2; // memory
    /**
     * nanoTime of the last memory-stats refresh in render.
     */
    private long mLastMemUpdate;

    /**
     * Surface buffer height: the view height capped at 1080, set in onSizeChanged.
     */
    private int mVertRes;
    /**
     * Item caught by the last down, held until up or cancel; mItemPressedOver says whether the
     * finger is still over it and drives the pressed look in update and render.
     */
    private RocketSpriteAnimation mItemPressed;
    private boolean mItemPressedOver;
    private final MultiTouchController<Object> mMultiTouchController;
    private int mWidth;
    private int mHeight;
    /**
     * Multiplier on content size and sprite hit boxes; onSizeChanged sets it to 1.
     */
    float mDpiScale;


    /**
     * Bitmap cache supplied by setCache and keyed by resource id; resetImageScale derives the
     * image scales from its maxSize.
     */
    private LruCache<Integer, Bitmap> mMemoryCache;

    /**
     * Size in pixels of the room boundary drawable; 0 until onSizeChanged, and update, render and
     * setPos treat 0 as not initialized.
     */
    private int mContentWidth;
    private int mContentHeight;

    /**
     * Scale bounds rounded to two decimals: mMidScale makes the content cover the area below the
     * header, mMinScale makes it fit inside it.
     */
    float mMinScale, mMidScale;

    /**
     * Current content scale; 0 before the first setPos or after a restore in a new orientation,
     * which makes setPos fall back to mMinScale.
     */
    private float mScale;
    /**
     * Offsets tracked for MultiTouchController; setPos copies them into the origin along the
     * scrolling axis and resets them when they are clamped.
     */
    private float mXOff;
    private float mYOff;

    /**
     * Origin from the previous setPos, so zoom listeners hear only real changes; mLastMinSet stays
     * false until the first setPos, so that first call never notifies.
     */
    private boolean mLastMinSet;
    private float mLastMinX;
    private float mLastMinY;

    /**
     * Set once a press turns into a drag or a multi-finger gesture, so the release does not act on
     * the item. mDownX and mDownY hold the down point, with Float.MIN_VALUE meaning none.
     */
    private boolean mCancelDown;
    private float mDownX = Float.MIN_VALUE;
    private float mDownY = Float.MIN_VALUE;
    /**
     * Ratio of buffer height to view height, e.g. 1080 / 2160 = 0.5; render multiplies view
     * coordinates by it to draw into the smaller buffer.
     */
    private float mFixedScale;
    /**
     * Records a zoomAllTheWayIn made before the content size was known; it forces the mid scale on
     * setPos calls until a gesture or a minimum zoom clears it.
     */
    private boolean mPendingZoomIn;

    private Context mContext;
    private RocketBean mRocketBean;
    private RocketThread mRocketThread;

    /**
     * Called when the item with sprite id "56" is released over, or clicked through accessibility.
     */
    private ConsoleListener mConsoleListener = null;

    /**
     * Configuration orientation saved with the instance state; a mismatch on restore discards the
     * saved scale.
     */
    private int mOrientation;
    /**
     * Downscale factors for the two image groups, capped at 1 and passed to each sprite's draw;
     * see resetImageScale.
     */
    private float mImageScale1;
    private float mImageScale2;

    /**
     * Sides, L or R, of consecutive hits on the sprite id "53" item, matched against two fixed
     * sequences in onMyTouchEvent.
     */
    private final StringBuffer mLightClicksSequence;

    /**
     * mPauseThread makes update and render return early; mShowStats turns on the fps and memory
     * overlay.
     */
    private boolean mPauseThread;
    private boolean mShowStats;

    private final RocketViewAccessHelper mRocketViewAccessHelper;

    public interface ConsoleListener {
        void onClick();
    }

    private RocketBean getRocketBean() {
        return mRocketBean;
    }

    /**
     * Must run before the surface is used: resetImageScale, surfaceChanged and the touch code read
     * the bean directly.
     */
    public void init(RocketBean rocketBean) {
        mRocketBean = rocketBean;
    }

    /**
     * Must be set before the first onSizeChanged, since resetImageScale reads the cache's max
     * size.
     */
    public void setCache(LruCache<Integer, Bitmap> memoryCache) {
        mMemoryCache = memoryCache;
    }

    /**
     * Null bitmaps are not stored, so a failed decode leaves no entry and is decoded again on the
     * next lookup.
     */
    public synchronized void addImage(Integer key, Bitmap image) {
        if (image == null) return;
        mMemoryCache.put(key, image);
    }

    public synchronized Bitmap getImage(Integer key) {
        return mMemoryCache.get(key);
    }

    public synchronized Bitmap removeImage(Integer key) {
        return mMemoryCache.remove(key);
    }

    /**
     * Returns the cached bitmap for resource when useCache is set; otherwise, or on a miss,
     * decodes it through OyoUtils at the given scale (null for resource 0) and stores it under the
     * resource id when storeInCache is set.
     */
    public Bitmap getBitmapFromResource(final String imageFolder, final String imageName, final int resource, final boolean caching, final boolean useCache, final boolean storeInCache, final float scale) {
        Bitmap image = null;
        if (useCache) image = getImage(resource);
        if (image == null) {
            if (resource != 0) {
                image = OyoUtils.getBitmapFromResource(resource, scale, caching);
            }
            if (storeInCache) addImage(resource, image);
        }
        return image;
    }


    /**
     * Sets up everything that does not depend on the view size; content size and scales wait for
     * onSizeChanged.
     */
    public RocketSurfaceView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        // Surface lifecycle callbacks start and stop the render thread.
        getHolder().addCallback(this);
        /*
         * Make sure we can handle keyboard focus
         */
        setFocusable(true);


        getHolder().setFormat(PixelFormat.RGBA_8888);

        Rect bounds = new Rect();
        // Height is taken from the first character only, so mFpsHeight is one digit's height while
        // mFpsWidth spans the whole string.
        RocketPaints.mPaintText.getTextBounds("00.00", 0, 1, bounds);
        mFpsWidth = (int) RocketPaints.mPaintText.measureText("00.00");
        mFpsHeight = bounds.height();

        // height of action bar
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, tv, true)) {
            mHeaderHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        // The view passes itself as the canvas, so gestures come back through getPositionAndScale
        // and setPositionAndScale.
        mMultiTouchController = new MultiTouchController<>(this);
        mOrientation = LazApplication.getAppResources().getConfiguration().orientation;

        mLightClicksSequence = new StringBuffer();

        mPauseThread = false;
        mShowStats = false;

        // Accessibility delegate that maps touch points and virtual view ids to sprites; the
        // dispatch overrides below forward to it.
        mRocketViewAccessHelper = new RocketViewAccessHelper(this);
        ViewCompat.setAccessibilityDelegate(this, mRocketViewAccessHelper);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int ow, final int oh) {
        super.onSizeChanged(w, h, ow, oh);
        mWidth = w;
        mHeight = h;
        // Example: a 1080 by 2160 view gives mVertRes 1080 and mFixedScale 0.5, while a 720-high
        // view gives 720 and 1.0.
        mVertRes = Math.min(mHeight, 1080);
        mFixedScale = (float) mVertRes / mHeight;

        // Portrait scrolls sideways and landscape scrolls up and down, matching the axis along
        // which setPos lets the content move.
        setHorizontalScrollBarEnabled(mWidth < mHeight);
        setVerticalScrollBarEnabled(mWidth > mHeight);

        // inJustDecodeBounds reads only the drawable's size, without allocating pixels, to get the
        // content size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // There is only one resolution of the rocket background, so no density scaling is applied.
        mDpiScale = 1;

        BitmapFactory.decodeResource(LazApplication.getAppResources(), R.drawable._legacy_rocket_sprite_room_boundary, options);
        mContentWidth = (int) (options.outWidth * mDpiScale + 0.5f);
        mContentHeight = (int) (options.outHeight * mDpiScale + 0.5f);

        mXOff = 0;
        mYOff = 0;
        // Worked example: a 1080 by 1920 view with a 168 pixel header and 1520 by 1030 content
        // gives ratios 0.7105 and 1752 / 1030 = 1.70, so mMidScale is 1.70 and mMinScale is 0.71.
        mMidScale = Math.max((float) mWidth / mContentWidth, (float) (mHeight - mHeaderHeight) / mContentHeight);
        mMidScale = Math.round(mMidScale * 100) / (float) 100;
        mMinScale = Math.min((float) mWidth / mContentWidth, (float) (mHeight - mHeaderHeight) / mContentHeight);
        mMinScale = Math.round(mMinScale * 100) / (float) 100;

        // Applies the new bounds to the current state; with mScale still 0 this lands on mMinScale
        // with zero offsets, while a restored scale is kept and clamped.
        setPos(null);

        // Reads the bean's memory totals and the cache size, so init and setCache must already
        // have run.
        resetImageScale(false);
    }

    /**
     * Picks downscale factors so the images fill 97% of the cache. Bitmap memory grows with the
     * square of the linear scale, hence the square roots: a cache of 100000 with totals 40000 and
     * 60000 gives mImageScale1 = sqrt(97000 / 100000) ≈ 0.985. mImageScale2 shares out what is
     * left after the first group at that scale. The totals are compared directly with maxSize, so
     * they must be in its unit. Passing true empties the cache first.
     */
    public void resetImageScale(boolean clear) {
        RocketBean rocketBean = getRocketBean();
        long preSum = rocketBean.totalMemPreAnim;
        long postSum = rocketBean.totalMemPostAnim;

        // clear the mem cache
        if (clear) mMemoryCache.evictAll();
        // Calc the image scale so that the images take up a % of the mem cache
        mImageScale1 = (float) Math.sqrt(mMemoryCache.maxSize() * 0.97f / (preSum + postSum));
        mImageScale2 = (float) Math.sqrt((mMemoryCache.maxSize() * 0.97f - preSum * mImageScale1 * mImageScale1) / postSum);

        // never scale the images up beyond 1x
        mImageScale1 = (float) Math.min(mImageScale1, 1.0);
        mImageScale2 = (float) Math.min(mImageScale2, 1.0);
    }

    /**
     * Measure the view and its content to determine the measured width and the measured height. This method is invoked by
     * {@link #measure(int, int)} and should be overridden by subclasses to provide accurate and efficient measurement of their
     * contents.
     * <p/>
     * <p/>
     * <strong>CONTRACT:</strong> When overriding this method, you <em>must</em> call {@link #setMeasuredDimension(int, int)} to store
     * the measured width and height of this view. Failure to do so will trigger an
     * <code>IllegalStateException</code>, thrown by {@link #measure(int, int)}. Calling the superclass'
     * {@link #onMeasure(int, int)} is a valid use.
     * </p>
     * <p/>
     * <p/>
     * The base class implementation of measure defaults to the background size, unless a larger size is allowed by the MeasureSpec. Subclasses
     * should override {@link #onMeasure(int, int)} to provide better measurements of their content.
     * </p>
     * <p/>
     * <p/>
     * If this method is overridden, it is the subclass's responsibility to make sure the measured height and width are at least the view's
     * minimum height and width ({@link #getSuggestedMinimumHeight()} and {@link #getSuggestedMinimumWidth()}).
     * </p>
     *
     * @param widthMeasureSpec  horizontal space requirements as imposed by the parent. The requirements are encoded with
     *                          {@link android.view.View.MeasureSpec}.
     * @param heightMeasureSpec vertical space requirements as imposed by the parent. The requirements are encoded with
     *                          {@link android.view.View.MeasureSpec}.
     * @see #getMeasuredWidth()
     * @see #getMeasuredHeight()
     * @see #setMeasuredDimension(int, int)
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // A Thread can be started only once, so a terminated one is replaced; a thread that was
        // created but never started is reused.
        if (mRocketThread == null || mRocketThread.getState() == Thread.State.TERMINATED) {
            mRocketThread = new RocketThread(getHolder(), this);
        }
        mRocketThread.setRunning(true);
        mRocketThread.start();
    }

    /**
     * Pauses drawing and asks the thread to end its loop without waiting for it, unlike
     * surfaceDestroyed.
     */
    public void stopThread() {
        mPauseThread = true;
        if (mRocketThread != null) mRocketThread.setRunning(false);
    }

    /**
     * Only toggles the flag that update and render check; the thread keeps running.
     */
    public void pauseThread(boolean pause) {
        mPauseThread = pause;
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        // Shrinks the buffer to mVertRes rows at the view's aspect ratio, e.g. 1080 by 2160
        // becomes 540 by 1080; render scales by mFixedScale to match.
        holder.setFixedSize((int) ((float) mWidth / mHeight * mVertRes), mVertRes);

        mContext = getContext();
        // Syncs the paints with the bean's light state each time the surface changes.
        RocketPaints.setLights(getRocketBean().isLightOn());
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        // we have to tell thread to shut down & wait for it to finish, or else
        // it might touch the Surface after we return and explode
        boolean retry = true;
        while (retry) {
            try {
                mRocketThread.setRunning(false);
                mRocketThread.join();
                retry = false;
            } catch (InterruptedException e) {
                // we will try it again and again...
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The controller sees every event, so pinch and drag keep working while an item is
        // pressed.
        mMultiTouchController.onTouchEvent(event);

        // Press handling runs only for a single-finger down or while a press is already held, so a
        // second finger landing does not start a new press.
        if ((mItemPressed != null) || (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_DOWN)) {
            onMyTouchEvent(event);
        }

        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && mItemPressed == null) {
            // A down over a listed item that no press took (the light) runs the same action as an
            // accessibility click on it; a pressed item acts once, on its up.
            final int virtualViewId = getVirtualViewIdAt(event.getX(), event.getY());
            if (virtualViewId >= 0) {
                onAnimItemAccessibilityClick(virtualViewId);
            }
        }

        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * The string is drawn as is in the stats overlay; while it is null the fps text is skipped.
     */
    public void setAvgFps(final String fps) {
        mAvgFps = fps;
    }

    /**
     * Updates the state of the model, independent of the rate of rendering.
     * All updates go here
     */
    public void update() {
        // The same class lock guards update and render, so a frame never draws sprites while their
        // state is being advanced.
        synchronized (RocketBean.class) {
            RocketBean rocketBean = getRocketBean();
            if (rocketBean == null) return;
            if (mContentWidth <= 0 || mScale <= 0) return; // initializing
            if (mPauseThread) return;
            List<RocketSpriteAnimation> mRocketAnimationSprites = rocketBean.getRocketAnimationSprites();

            for (RocketSpriteAnimation rocketSpriteAnimation : mRocketAnimationSprites) {
                if (rocketSpriteAnimation.mSprite == null) continue;
                // Each sprite advances its animation; only the pressed item, while the finger is
                // still over it, is told it is pressed.
                rocketSpriteAnimation.update(rocketSpriteAnimation == this.mItemPressed && mItemPressedOver);
            }
        }
    }

    /**
     * Draws the current state of the game to the Canvas that is passed in.
     * All rendering goes here
     */
    public void render(final Canvas canvas) {

        try {
            synchronized (RocketBean.class) {

                RocketBean rocketBean = getRocketBean();
                if (rocketBean == null) return;
                if (canvas == null) return; // not ready to render
                if (mContentWidth <= 0 || mScale <= 0) return; // initializing
                if (mPauseThread) return;

                // paint the background
                canvas.drawRect(0, 0, mWidth * mFixedScale, ((mHeight - mHeaderHeight) / 2 + mHeaderHeight) * mFixedScale, RocketPaints.mPaintCeiling);
                // The split sits at the middle of the area below the header, and both rectangles
                // are in buffer pixels through mFixedScale.
                canvas.drawRect(0, ((mHeight - mHeaderHeight) / 2 + mHeaderHeight) * mFixedScale, mWidth * mFixedScale, mHeight * mFixedScale, RocketPaints.mPaintFloor);

                canvas.save();

                // Moves to the clamped content origin and applies content, buffer and density
                // scale together, so sprites draw in unscaled content coordinates.
                canvas.translate(mMinX * mFixedScale, mMinY * mFixedScale);
                canvas.scale(mScale * mFixedScale * mDpiScale, mScale * mFixedScale * mDpiScale);

                final List<RocketSpriteAnimation> mRocketAnimationSprites = rocketBean.getRocketAnimationSprites();

                // Sprites draw in list order; wall-drawn items and items without a sprite are
                // skipped, and the pressed item draws pressed only while the finger is over it.
                for (RocketSpriteAnimation rocketSpriteAnimation : mRocketAnimationSprites) {
                    final RocketRoomItemBean spriteRoomBean = rocketSpriteAnimation.mRoomItem;
                    if (spriteRoomBean.isDrawnOnWall) continue;
                    final RocketSpriteBean mSprite = rocketSpriteAnimation.mSprite;
                    if (mSprite == null) continue;

                    // The content size is divided back by mDpiScale, giving the drawable's own
                    // size for the sprite to place itself against.
                    rocketSpriteAnimation.draw(this, mContext, canvas, rocketBean, spriteRoomBean,
                            mSprite, rocketSpriteAnimation == mItemPressed && mItemPressedOver,
                            (int) (mContentWidth / mDpiScale), (int) (mContentHeight / mDpiScale),
                            mImageScale1, mImageScale2);
                }

                // Returns to the unscaled canvas before the overlay.
                canvas.restore();

                // draw average fps and memory stats
                if (mShowStats) {
                    // Offset is 10 dp, used as the margin all around the overlay text.
                    final int offset = OyoUtils.getPixelsFromDp(10);

                    canvas.save();
                    // Scales by mFixedScale alone, so the overlay is laid out in view pixels.
                    canvas.scale(mFixedScale, mFixedScale);

                    // The band runs from the header down by the text height plus the margin above
                    // and below it.
                    canvas.drawRect(0, mHeaderHeight, mWidth, mHeaderHeight + mFpsHeight + offset + offset, RocketPaints.mPaintTextBkgd);

                    // fps is right-aligned one margin in from the view's right edge.
                    if (mAvgFps != null)
                        canvas.drawText(mAvgFps, (getWidth() - mFpsWidth - offset), mHeaderHeight + mFpsHeight + offset, RocketPaints.mPaintText);

                    // refresh the memory stats at most once a second
                    Rect bounds = new Rect();
                    long now = System.nanoTime();
                    if (now - mLastMemUpdate > 1000000000L) {
                        OyoSingleton.getInstance(); // make sure the singleton exists
                        // First line: this view's cache size and max, then ImageCache's size and
                        // max; the second line holds heap used, max and free, both image scales
                        // and the total canvas scale.
                        mLastMemStat1 = String.format("caches: %,d / %,d, %,d / %,d", mMemoryCache.size(), mMemoryCache.maxSize(), ImageCache.getInstance().getCacheSizeK(), ImageCache.getInstance().getCacheMaxSizeK());
                        mLastMemStat2 = String.format("heap: %,d / %,d / %,d, scales: %.2f %.2f %.2f", OyoUtils.getHeapUsed(), OyoUtils.getMaxHeapSize(), OyoUtils.getHeapFree(), mImageScale1, mImageScale2, mScale * mFixedScale * mDpiScale);
                        mLastMemUpdate = now;
                    }
                    // The first line sits one margin below the header, measured by its first
                    // character, and the second shares the fps baseline.
                    RocketPaints.mPaintTextSmall.getTextBounds(mLastMemStat1, 0, 1, bounds);
                    canvas.drawText(mLastMemStat1, offset, bounds.height() + offset + mHeaderHeight, RocketPaints.mPaintTextSmall);
                    canvas.drawText(mLastMemStat2, offset, mHeaderHeight + mFpsHeight + offset + offset - offset, RocketPaints.mPaintTextSmall);
                    canvas.restore();
                }
            }

        } catch (IllegalStateException e) {
            // the canvas is no longer valid; skip this frame
        }

    }

    /**
     * The whole view is the only draggable object, so every touch grabs it.
     */
    @Override // MultiTouchObjectCanvas
    public Object getDraggableObjectAtPoint(final MultiTouchController.PointInfo touchPoint) {
        return this;
    }

    @Override // MultiTouchObjectCanvas
    public void selectObject(final Object obj, final MultiTouchController.PointInfo touchPoint) {
        // the whole view is the one object: there is no selection to show
    }

    /**
     * No grab area is ever reported for the view.
     */
    @Override // MultiTouchObjectCanvas
    public boolean pointInObjectGrabArea(final MultiTouchController.PointInfo pt, final Object obj) {
        return false;
    }

    /**
     * Get the current position and scale of the selected image. Called whenever a drag starts or is reset.
     */
    @Override // MultiTouchObjectCanvas
    public void getPositionAndScale(final Object object, final MultiTouchController.PositionAndScale objPosAndScaleOut) {
        // Reports the current offsets and one uniform scale; setPos later turns the controller's
        // reply into a clamped origin.
        objPosAndScaleOut.set(mXOff, mYOff, true, mScale, false, mScale, mScale, false, 0);
    }

    /**
     * Set the position and scale of the dragged/stretched image.
     *
     * @param obj              the image selected in getDraggableObjectAtPoint()
     * @param newObjPosAndScale the new position and scale we would like the image to have
     * @param touchPoint       information about which points are currently down
     * @return true if the position and scale were set successfully. A return value of false means that the position and scale are not
     *          acceptable at the moment (this may change in the future as more points are pressed)
     */
    @Override // MultiTouchObjectCanvas
    public boolean setPositionAndScale(final Object obj, final MultiTouchController.PositionAndScale newObjPosAndScale, final MultiTouchController.PointInfo touchPoint) {
        // Gesture updates go straight to setPos, which clamps them.
        return setPos(newObjPosAndScale);
    }

    /**
     * Jumps to mMidScale, centered when coming from the minimum scale; before layout the request
     * is deferred through mPendingZoomIn.
     */
    public void zoomAllTheWayIn() {
        // this is like when you double click
        setPos(null, true, false);
    }

    /**
     * Jumps to mMinScale, which zeroes the offsets and cancels a pending zoom-in.
     */
    public void zoomAllTheWayOut() {
        setPos(null, false, true);
    }

    public boolean setPos(final MultiTouchController.PositionAndScale objPosAndScaleIn) {
        return setPos(objPosAndScaleIn, false, false);
    }

    /**
     * Resolves the target scale, clamps it between mMinScale and mMidScale, then places the
     * content origin: the axis that does not scroll is centered, and the scrolling axis is clamped
     * so no gap shows at either end. Before onSizeChanged it only remembers a zoom-in request and
     * returns.
     */
    public boolean setPos(final MultiTouchController.PositionAndScale objPosAndScaleIn, boolean midZoom, final boolean minZoom) {
        if (mContentWidth <= 0) {
            if (midZoom) mPendingZoomIn = true;
            return false; // not even initialized yet
        }
        // A gesture or a minimum zoom cancels a pending zoom-in; otherwise the pending request
        // forces the mid scale.
        if (mPendingZoomIn && (objPosAndScaleIn != null || minZoom)) mPendingZoomIn = false;
        if (mPendingZoomIn) midZoom = true;

        MultiTouchController.PositionAndScale objPosAndScale = objPosAndScaleIn;
        // Null input means keep the current state, so it is filled from getPositionAndScale.
        if (objPosAndScale == null) {
            objPosAndScale = new MultiTouchController.PositionAndScale();
            getPositionAndScale(this, objPosAndScale);
        }
        // With mScale 0 the input scale is ignored, so the first layout, or one after an
        // orientation change, drops to mMinScale below.
        float newScale = midZoom ? mMidScale : (minZoom ? mMinScale : ((mScale == 0 ? 0 : objPosAndScale.getScale()))); // get to 2 decimal places
        newScale = Math.round(newScale * 100) / (float) 100;
        if (Math.abs(newScale - mMidScale) < 0.01) {
            newScale = mMidScale; // handle float errors
        } else if (Math.abs(newScale - mMinScale) < 0.01) {
            newScale = mMinScale; // handle float errors
        }

        // At the top bound the object passed in is rewritten with the clamped scale and its own
        // offsets.
        if (newScale >= mMidScale) {
            newScale = mMidScale;
            objPosAndScale.set((objPosAndScale.getXOff()), (objPosAndScale.getYOff()), true, newScale, false, 0, 0, false, 0);
        }
        // At or below the minimum the content fits, so the offsets are zeroed and centering alone
        // sets the origin.
        if (newScale <= mMinScale) {
            newScale = mMinScale;
            mXOff = 0;
            mYOff = 0;
        } else {
            mXOff = objPosAndScale.getXOff();
            mYOff = objPosAndScale.getYOff();
        }

        // center the content when zooming in from the minimum scale
        if (midZoom && ((mScale == mMinScale) || mPendingZoomIn)) {
            // Example: a 1080 wide view and 1520 wide content at 1.70, which is 2584 wide, give
            // mXOff = (1080 - 2584) / 2 = -752.
            mXOff = (mWidth - mContentWidth * newScale) * 0.5f;
            mYOff = (mHeight - mContentHeight * newScale - mHeaderHeight) * 0.5f + mHeaderHeight;
        }

        mScale = newScale;

        // Portrait: Y is centered below the header, and X is kept between mWidth minus the scaled
        // width and 0, e.g. 1080 - 2584 = -1504, so X stays in -1504..0.
        if (mWidth < mHeight) {
            mMinX = mXOff;
            mMinY = (((mHeight - mHeaderHeight) - mContentHeight * newScale) / 2) + mHeaderHeight;
            // set the new limits for scrolling
            if (mMinX > 0) {
                mMinX = 0;
                mXOff = 0;
            }
            if (mMinX < (mWidth - mContentWidth * newScale)) {
                mMinX = mWidth - mContentWidth * newScale;
                mXOff = mMinX;
            }
        } else {
            // Landscape: X is centered, and Y is kept between mHeight minus the scaled height and
            // mHeaderHeight.
            mMinX = ((mWidth - mContentWidth * newScale) / 2);
            mMinY = mYOff;
            // set the new limits for scrolling
            if (mMinY > mHeaderHeight) {
                mMinY = mHeaderHeight;
                mYOff = mMinY;
            }
            if (mMinY < (mHeight - mContentHeight * newScale)) {
                mMinY = mHeight - mContentHeight * newScale;
                mYOff = mMinY;
            }
        }

        // Notifies only when the origin moved since the last call, never on the first call.
        if (mLastMinSet && (mMinX != mLastMinX || mMinY != mLastMinY)) {
            if (mZoomListeners.size() > 0) {
                // listen for zoom
                final int minWidth = (int) (mContentWidth * mScale * (mMinScale / mScale));
                final int minHeight = (int) (mContentHeight * mScale * (mMinScale / mScale));
                final int curWidth = (int) (mContentWidth * mScale);
                final int curHeight = (int) (mContentHeight * mScale);
                final float curXRatio = mMinX / (mWidth - (mContentWidth * mScale));
                // take into account that it can only be between (mHeaderHeight, -(ContentHeight - mHeight - mHeaderHeight))
                final float curYRatio = (mMinY - mHeaderHeight) / ((mHeight - (mContentHeight * mScale)) - mHeaderHeight);

                for (ZoomListener zoomListener : mZoomListeners) {
                    zoomListener.onZoomChange(minWidth, minHeight, curWidth, curHeight, curXRatio, curYRatio, mScale == mMidScale, mScale == mMinScale);
                }
            }
        }
        mLastMinSet = true;
        mLastMinX = mMinX;
        mLastMinY = mMinY;

        return false;
    }

    public void addZoomListener(final ZoomListener zoomListener) {
        mZoomListeners.add(zoomListener);
    }

    /* See if the actual item is below this event */
    public boolean onMyTouchEvent(final MotionEvent event) {
        // Returns true when a down catches an item or a move continues a press, and on a release
        // only when the console listener ran; onTouchEvent ignores the value.
        final int action = event.getAction();

        // Touch point relative to the content origin, the same frame as the hit boxes below.
        final float eventX = (event.getX() - mMinX);
        final float eventY = (event.getY() - mMinY);

        if (action == MotionEvent.ACTION_DOWN) {
            // Raw down point, kept for the drag-distance check on later moves.
            mDownX = event.getX();
            mDownY = event.getY();

            mCancelDown = false;
            // Walks the reversed sprite list and stops at the first hit, so that item wins where
            // boxes overlap.
            List<RocketSpriteAnimation> mRocketAnimationSprites = getRocketBean().getRocketAnimationSpritesReversed();
            // run through each one and check for clickability
            for (RocketSpriteAnimation rocketSpriteAnimation : mRocketAnimationSprites) {
                // The sprite id "53" item is hit-tested even when not clickable, but only for the
                // click sequence; it never becomes the pressed item.
                boolean clickableLed = "53".equals(rocketSpriteAnimation.mRoomItem.spriteId);
                if (!rocketSpriteAnimation.mRoomItem.isClickable && !clickableLed) continue;

                int w = rocketSpriteAnimation.getSpriteWidth(); // offset does not matter
                int h = rocketSpriteAnimation.getSpriteHeight(); // offset does not matter
                if (w == -1) // sadly we need to have the size otherwise some of them can be selected on the same place.
                    continue;

                // The hit box is the sprite size at the current scale, centered on the item's
                // position divided by 760 and 515 and multiplied by the scaled content size; e.g.
                // posX 380 on 1520-wide content at scale 1 centers at 760, so a 100-wide sprite
                // spans 710 to 810.
                float offsetW = w * mScale * mDpiScale;
                float offsetH = h * mScale * mDpiScale;
                float minX = (rocketSpriteAnimation.getPosX() / 760.0f) * mContentWidth * mScale - offsetW / 2;
                float minY = (rocketSpriteAnimation.getPosY() / 515.0f) * mContentHeight * mScale - offsetH / 2;

                if (eventX > minX && eventX < (minX + offsetW) && eventY > minY
                        && eventY < (minY + offsetH)) {
                    if (clickableLed) {
                        // Each hit appends L or R, by which half of the scaled content was
                        // touched.
                        mLightClicksSequence.append((eventX < ((mContentWidth * mScale) / 2)) ? "L" : "R");
                        if ("LRLLR".equals(mLightClicksSequence.toString())) {
                            mShowStats = !mShowStats; // L-R-L-L-R
                        } else if ("RRRLLR".equals(mLightClicksSequence.toString())) {
                            mImageScale2 = (float) 0.05;
                            mImageScale1 = (float) 0.05;
                            mMemoryCache.evictAll();
                        } else if ("LRLLR".startsWith(mLightClicksSequence.toString())
                                || "RRRLLR".startsWith(mLightClicksSequence.toString())) {
                            // A partial match of either sequence returns at once and keeps the
                            // sequence; a full match or a miss breaks out, and the clear after the
                            // loop starts it over.
                            return false;
                        }
                        break;
                    }

                    // A clickable hit becomes the pressed item and resets the sequence; it acts
                    // only on the matching up.
                    mItemPressed = rocketSpriteAnimation; // used to notate touched item
                    mItemPressedOver = true;
                    mLightClicksSequence.setLength(0);
                    return true;
                }
            }
            mLightClicksSequence.setLength(0);
        } else if (mItemPressed != null) { // notated touched item
            int w = mItemPressed.getSpriteWidth(); // offset does not matter
            int h = mItemPressed.getSpriteHeight(); // offset does not matter
            if (w == -1) // sadly we need to have the size otherwise some of them can be selected on the same place.
                return false;

            float offsetW = w * mScale * mDpiScale;
            float offsetH = h * mScale * mDpiScale;
            float minX = (mItemPressed.getPosX() / 760.0f) * mContentWidth * mScale - offsetW / 2;
            float minY = (mItemPressed.getPosY() / 515.0f) * mContentHeight * mScale - offsetH / 2;

            boolean over = (eventX > minX && eventX < (minX + offsetW) && eventY > minY && eventY < (minY + offsetH));

            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                boolean result = false;

                // A drag, an extra finger or a cancel ends the press without acting.
                if (mCancelDown || event.getPointerCount() != 1 || action != MotionEvent.ACTION_UP) {
                    result = false;
                } else if ("56".equals(mItemPressed.mSprite.spriteId) && over) {
                    if (mConsoleListener != null) {
                        mConsoleListener.onClick();
                        result = true;
                    }
                } else {
                    if (mItemPressed.mSprite != null) {
                        // Any other item toggles its active state when released over it.
                        if (over) mItemPressed.toggleActive(); // release & over

                        result = false;
                    }
                }
                // The press is cleared on every up or cancel.
                mItemPressed = null;
                mItemPressedOver = false;
                return result;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Once cancelled a press stays cancelled; more than one finger, or moving more
                // than 5 dp from the down point, sets it.
                mCancelDown = mCancelDown || event.getPointerCount() > 1
                        || (mDownX != Float.MIN_VALUE && distance(event.getX(), event.getY(), mDownX, mDownY) > 5);

                // While not cancelled, the pressed look follows whether the finger is over the
                // item.
                if (mCancelDown) {
                    mItemPressedOver = false;
                } else if (mItemPressedOver != over) {
                    mItemPressedOver = over;
                }
                return true;
            }
        }
        return false;
    }

    public void setConsoleListener(ConsoleListener consoleListener) {
        mConsoleListener = consoleListener;
    }


    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // Only a Bundle written by onSaveInstanceState is unpacked; any other state goes straight
        // to the superclass.
        if (state instanceof Bundle) {
            final Bundle b = (Bundle) state;
            final Parcelable superState = b.getParcelable("instanceState");
            super.onRestoreInstanceState(superState);
            mPauseThread = b.getBoolean("mPauseThread");
            mScale = b.getFloat("mScale");
            mOrientation = b.getInt("mOrientation");
            mShowStats = b.getBoolean("mShowStats");
            final int newOrientation = LazApplication.getAppResources().getConfiguration().orientation;
            // A different orientation drops the saved scale to 0, so setPos refits the content to
            // the new shape.
            if (newOrientation != mOrientation) {
                mScale = 0;
                mOrientation = newOrientation;
            }
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the superclass state under "instanceState" together with the flags and scale that
        // onRestoreInstanceState reads back by the same keys.
        final Bundle b = new Bundle();
        b.putParcelable("instanceState", super.onSaveInstanceState());
        b.putBoolean("mPauseThread", mPauseThread);
        b.putFloat("mScale", mScale);
        b.putInt("mOrientation", mOrientation);
        b.putBoolean("mShowStats", mShowStats);
        return b;
    }

    private float distance(float x, float y, float x1, float y1) {
        float dx = x - x1;
        float dy = y - y1;
        // Pixel distance truncated to an int, then converted to dp, so the drag threshold in
        // onMyTouchEvent does not depend on screen density.
        return OyoUtils.getDpFromPixels((int) (float) Math.sqrt(dx * dx + dy * dy));

    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // The accessibility helper gets hover and key events first; unhandled ones fall back to
        // normal view handling.
        return (mRocketViewAccessHelper != null && mRocketViewAccessHelper.dispatchHoverEvent(event)) || super.dispatchHoverEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return (mRocketViewAccessHelper != null && mRocketViewAccessHelper.dispatchKeyEvent(event)) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Forwarded so the helper can move its virtual focus along with the view's focus.
        if (mRocketViewAccessHelper != null) mRocketViewAccessHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Size, left and top of an item in view pixels: the same box as onMyTouchEvent, but with the
     * content origin added back instead of subtracted from the touch point.
     */
    private float getAccessibilityItemSize(final int size) {
        return size * mScale * mDpiScale;
    }

    private float getAccessibilityItemX(final float itemX, final float size) {
        return ((itemX / 760) * mContentWidth * mScale) - (size / 2) + mMinX;
    }

    private float getAccessibilityItemY(final float itemY, final float size) {
        return ((itemY / 515) * mContentHeight * mScale) - (size / 2) + mMinY;
    }

    /**
     * Virtual view ids are indices into the bean's accessibility sprite list. Collects every item
     * whose box holds the point, then returns the first clickable one, else the first hit, else
     * -1, which ExploreByTouchHelper takes as the host view itself.
     */
    private int getVirtualViewIdAt(final float x, final float y) {
        final List<Integer> foundItemIndexes = new ArrayList<>();
        final List<RocketSpriteAnimation> rocketAnimationSprites = getRocketBean().getAccessibilityRocketAnimationSprites();
        int itemIndex = 0;
        for (RocketSpriteAnimation rocketSpriteAnimation: rocketAnimationSprites) {
            final int spriteWidth = rocketSpriteAnimation.getSpriteWidth();
            final int spriteHeight = rocketSpriteAnimation.getSpriteHeight();
            if (spriteWidth != -1) {
                final float offsetW = getAccessibilityItemSize(spriteWidth);
                final float offsetH = getAccessibilityItemSize(spriteHeight);
                final float minX = getAccessibilityItemX(rocketSpriteAnimation.getPosX(), offsetW);
                final float minY = getAccessibilityItemY(rocketSpriteAnimation.getPosY(), offsetH);
                if (x > minX && x < (minX + offsetW) && y > minY && y < (minY + offsetH)) {
                    foundItemIndexes.add(itemIndex);
                }
            }
            // Items of unknown size cannot be hit but still take an index, so ids stay aligned
            // with the list.
            itemIndex++;
        }
        // prefer a clickable item among the hits
        for (int foundIndex: foundItemIndexes) {
            if (rocketAnimationSprites.get(foundIndex).mRoomItem.isClickable) {
                return foundIndex;
            }
        }
        if (foundItemIndexes.size() > 0) return foundItemIndexes.get(0);
        return -1;
    }

    /**
     * Walks to the item at that index; null for a negative or out-of-range id.
     */
    private RocketSpriteAnimation getAnimItemForVirtualViewId(final int virtualViewId) {
        final List<RocketSpriteAnimation> rocketAnimationSpritesClickable = getRocketBean().getAccessibilityRocketAnimationSprites();
        int index = 0;
        if (virtualViewId >= 0) {
            for (RocketSpriteAnimation animItem: rocketAnimationSpritesClickable) {
                if (index == virtualViewId) return animItem;
                index++;
            }
        }
        return null;
    }

    /**
     * Bounds in view pixels from the same helpers as the hit test; an empty Rect when the id has
     * no item or the sprite size is unknown.
     */
    private Rect getBoundsForVirtualViewId(final int virtualViewId) {
        final RocketSpriteAnimation animItem = getAnimItemForVirtualViewId(virtualViewId);
        if (animItem != null) {
            int spriteWidth = animItem.getSpriteWidth();
            int spriteHeight = animItem.getSpriteHeight();
            if (spriteWidth != -1) {
                int itemWidth = (int)getAccessibilityItemSize(spriteWidth);
                int itemHeight = (int)getAccessibilityItemSize(spriteHeight);
                int itemLeft = (int) getAccessibilityItemX(animItem.getPosX(), itemWidth);
                int itemTop = (int) getAccessibilityItemY(animItem.getPosY(), itemHeight);
                return new Rect(itemLeft, itemTop, itemLeft + itemWidth, itemTop + itemHeight);
            }
        }
        return new Rect();
    }

    /**
     * Runs the tap action without the press and drag checks: sprite id "56" calls the console
     * listener, every other sprite toggles.
     */
    private void onAnimItemAccessibilityClick(final int virtualViewId) {
        final RocketSpriteAnimation animItem = getAnimItemForVirtualViewId(virtualViewId);
        if (animItem != null && animItem.mSprite != null) {
            if ("56".equals(animItem.mSprite.spriteId)) {
                if (mConsoleListener != null) mConsoleListener.onClick();
            } else {
                animItem.toggleActive();
            }
        }
    }

    /**
     * Connects ExploreByTouchHelper to the view's virtual-item methods, with ids being indices
     * into the accessibility sprite list.
     */
    public class RocketViewAccessHelper extends ExploreByTouchHelper {
        public RocketViewAccessHelper(final View forView) {
            super(forView);
        }

        @Override
        public int getVirtualViewAt(final float x, final float y) {
            return getVirtualViewIdAt(x, y);
        }

        @Override
        public void getVisibleVirtualViews(final List<Integer> virtualViewIds) {
            // Reports every index in the list, including items whose size is unknown.
            int index = 0;
            for (final RocketSpriteAnimation animItem: getRocketBean().getAccessibilityRocketAnimationSprites()) {
                virtualViewIds.add(index);
                index++;
            }
        }

        @Override
        public void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            // Sets a description, an action and bounds on every path; clickable items offer click,
            // the rest only focus.
            RocketSpriteAnimation animItem = getAnimItemForVirtualViewId(virtualViewId);
            if (animItem != null) {
                node.setContentDescription(animItem.mSprite != null ? animItem.mSprite.description : "Rocket Item");
                if (animItem.mRoomItem.isClickable) {
                    node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
                } else {
                    node.addAction(AccessibilityNodeInfoCompat.ACTION_FOCUS);
                }
            } else {
                node.setContentDescription("Rocket Item");
                node.addAction(AccessibilityNodeInfoCompat.ACTION_FOCUS);
            }
            node.setBoundsInParent(getBoundsForVirtualViewId(virtualViewId));
        }

        @Override
        public boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            // Only click is handled, and it reports true whether or not an item exists at that id.
            if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
                onAnimItemAccessibilityClick(virtualViewId);
                return true;
            }
            return false;
        }
    }
}
