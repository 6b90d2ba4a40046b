package com.telsarex.onyourown.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.telsarex.onyourown.MultiTouchController;
import com.telsarex.onyourown.MultiTouchController.PointInfo;
import com.telsarex.onyourown.MultiTouchController.PositionAndScale;

import java.util.ArrayList;
import java.util.List;

/**
 * Container pages use for zooming
 * Handles MultiTouch and custom signals for manipulating the zoom
 *
 */

public class FrameLayoutZoom extends FrameLayout implements MultiTouchController.MultiTouchObjectCanvas<Object>
{

    protected float     mScale          = 1F;
    protected float     mCenterX, mCenterY, mMinX, mMinY;
    protected int       mWidth, mHeight;
    protected boolean   mInitialized    = false;
    protected List<ZoomListener> mZoomListeners = new ArrayList<ZoomListener>();
    protected ClickListener      mClickListener = null;
    protected Point              mClickSize;
    protected boolean            trackingClick  = false;
    protected float              mStartx        = -1;
    protected float              mStarty        = -1;
    protected int                mTouchSlop;
    protected boolean            mDownPress     = false;
    
    private MultiTouchController<Object> mMultiTouchController = new MultiTouchController<Object>(this);
    
    /**
     * Interface for listening to zoom changes
     * This listener also signals if it is currently/recently actively being manipulated
     *
     */
    public interface ZoomListener
    {
        /**
         * Receives zoom and scroll position changes
         * @param scale How zoomed in?
         * @param xPercent What percent left to right?
         * @param yPercent What percent top to bottom?
         * @param touched Is it currently being touched?
         */
        public void onZoomChange(float scale, float xPercent, float yPercent, boolean touched);
    }
    
    
    /**
     * Interface for listening to clicks on the background
     * This will attempt to differentiate clicking on the image vs clicking on whitespace 
     */
    public interface ClickListener
    {
        /**
         * Called when a click to the background is detected
         */
        public void onClick();
    }
    
    
    public FrameLayoutZoom(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        // Required for onDraw to be called
        setWillNotDraw(false);

        // Get the Android standard distance to consider a press a scroll
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // mTouchSlop is in pixels and is compared separately against the x and y movement of a
        // possible click.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

    }
    
    public FrameLayoutZoom(Context context) 
    {
        this(context, null);
    }

    @Override
    public void onDraw(Canvas canvas)
    {

        // Until the first zoom, every draw takes the current size and recenters. After that,
        // mWidth and mHeight stay at the last size seen here.
        if (!mInitialized)
        {
            mWidth  = getWidth();
            mHeight = getHeight();
            // Integer division drops the half pixel, so a width of 801 gives a center of 400.
            mCenterX = mWidth / 2;
            mCenterY = mHeight / 2;
  
        }
        else
        {
            // Not MULTITOUCH ready.  This just duplicates the zoom setting
 
            // This solution ignores the multitouch controller translates (for good reason)
            // We don't care about exact placement, are updating everywhere, and our scaling pivots around the center
            canvas.translate(mMinX, mMinY);
            // The translate comes before the scale, so mMinX stays in unscaled pixels. In the
            // other order the offset would be multiplied by mScale.
            canvas.scale(mScale, mScale);

        }
        
        super.onDraw(canvas);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The controller sees every event first, and its result alone decides whether the event is
        // consumed. The click tracking below never changes it.
        boolean result = mMultiTouchController.onTouchEvent(event);
        
        trackDownUp(event);
        
        specialHandlingForNonZoomClicks(event);
        
        return result;
    }

    /*
     * Track if the person is down touching the screen
     */
    protected void trackDownUp(MotionEvent event)
    {
        final int action = event.getActionMasked();
        
        if (action == MotionEvent.ACTION_DOWN)
        {
            
            mDownPress = true;

        } 
        
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            
            mDownPress = false;

            // Listeners always hear touched=false on lift or cancel, even if nothing moved, so
            // they can tell that manipulation has ended.
            notifyZoomListeners(mDownPress);

        }
    }
    
    /**
     * Notifies all zoom listeners of the current state of the zoom
     * @param touched Is it currently being touched?
     */
    protected void notifyZoomListeners(boolean touched)
    {
        
        // mMinX runs from 0 down to -(width*scale - width). With width 800 and scale 2, mMinX of
        // -400 gives 0.5 and -800 gives 1.0.
        final float xRange   = (mWidth  * mScale - mWidth * 1F) * -1;
        final float yRange   = (mHeight * mScale - mHeight* 1F) * -1;
        final float xPercent = xRange == 0F ? 0F : mMinX / xRange;
        final float yPercent = yRange == 0F ? 0F : mMinY / yRange;

        // Notify listeners
        for (ZoomListener zl : mZoomListeners) 
        {
            zl.onZoomChange(mScale, xPercent, yPercent, touched);
        }
    }
    
    /**
     * Not all touch events will be handled by the multitouch controller 
     * Some clicks to whitespace won't be handled by MultiTouch (which gets all touches)
     * We have to differentiate those touches from a zoom from the page touched itself
     * @param event
     */
    protected void specialHandlingForNonZoomClicks(MotionEvent event)
    {
        
        if (mClickListener != null)
        {
            // Any event with more than one pointer cancels the pending click.
            if (event.getPointerCount() == 1)
            {
                
                final int action = event.getActionMasked();
                
                if (action == MotionEvent.ACTION_DOWN)
                {
                    
                    mStartx = event.getX();
                    mStarty = event.getY();
                    
                    if (mClickSize != null)
                    {
                        
                        // The click box is mClickSize centered in the view, in view coordinates,
                        // and ignores zoom. Its edges count as inside. With width 800 and size
                        // 400, x from 200 to 600 is accepted.
                        if (mStartx < (mWidth  - mClickSize.x) / 2 || mStartx > (mWidth  + mClickSize.x) / 2 
                                || mStarty < (mHeight - mClickSize.y) / 2 || mStarty > (mHeight + mClickSize.y) / 2)
                        {
                            
                            // Outside the size, ignore
                            
                        }
                        else
                        {
                            
                            // Inside the size, track
                            trackingClick = true;
                        }
                    }
                    else
                    {
                        trackingClick = true;
                    }
                    

                } 
                
                else if (action == MotionEvent.ACTION_MOVE)
                {
                    // Moved too much to be a click?
                    final float dx = Math.abs(event.getX() - mStartx);
                    final float dy = Math.abs(event.getY() - mStarty);
                    
                    // Each axis is checked against the slop on its own, not the diagonal distance.
                    if (dx > mTouchSlop || dy > mTouchSlop)
                    {
                        // Too much movement to be a click
                        trackingClick = false;
                    }
                }

                
                else if (action == MotionEvent.ACTION_UP)
                {
                    // Successfully lifted finger.  Make sure it was on the immediate page
                    if (trackingClick)
                    {
                        // The flag is cleared before the callback, so one gesture fires at most
                        // one click.
                        trackingClick = false;
                        mClickListener.onClick();
                    }
                    
                }
                
                else
                {
                    // Used by CANCEL, OUTSIDE and any other action
                    trackingClick = false;
                }

            } 
            else
            {
                // If we ever touch with more than 1 pointer, no click for sure
                trackingClick = false;
            }

        }

    }

    @Override
    public Object getDraggableObjectAtPoint(PointInfo touchPoint) 
    {
        // The whole view is the only object, so every touch can pan or zoom it.
        return this;
    }

    @Override
    public void getPositionAndScale(Object obj, PositionAndScale objPosAndScaleOut) 
    {
        objPosAndScaleOut.set(mCenterX, mCenterY, true, mScale, false, mScale, mScale, false, 0);
    }

    @Override
    public boolean setPositionAndScale(Object obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint) 
    {
        // The first update from the controller switches onDraw to drawing with the transform and
        // freezes the size.
        mInitialized = true;
        boolean res = setPos(newObjPosAndScale);
        // A rejected update leaves the state as it was and skips the redraw.
        if (res)
            invalidate();
        return res;
    }

    @Override
    public void selectObject(Object obj, PointInfo touchPoint) 
    {
        
    }

    @Override
    public boolean pointInObjectGrabArea(PointInfo touchPoint, Object obj) 
    {
        return false;
    }

    
    public boolean setPos(PositionAndScale newObjPosAndScale)
    {
        boolean allow    = true;
                
        float scaleBreakdown = 200F;

        // The scale is rounded to steps of 1/200: 1.2345 becomes round(246.9)/200 = 1.235.
        float scaleNew   = Math.round(newObjPosAndScale.getScale() * scaleBreakdown) / scaleBreakdown;
        
        // A scale above 3 rejects the whole update, position included. Nothing is stored and
        // listeners are not told.
        if (scaleNew > 3F)
        {

            allow = false;

        }
        else
        {
            
            // At or below 1 the scale is clamped to exactly 1 and recentered, so the content can
            // never be smaller than the view.
            if (scaleNew <= 1F)
            {
                // Snap back to center
                mCenterX = mWidth / 2;
                mCenterY = mHeight / 2;
                scaleNew = 1F;

            }
            else
            {
                mCenterX = newObjPosAndScale.getXOff();
                mCenterY = newObjPosAndScale.getYOff();               
            }

                mScale = scaleNew;

                // mMinX is the left edge of the scaled content. With width 800, scale 2 and center
                // 800, it is 0.
                mMinX = mCenterX - (mWidth  / 2) * scaleNew;
                mMinY = mCenterY - (mHeight / 2) * scaleNew;
                
                // Don't scroll out of our bounds (left or up)
                if (mMinX > 0F)
                {
                    // The center is moved back to match the clamped edge, so the next gesture
                    // starts from a valid position.
                    mMinX = 0F;
                    mCenterX = (mWidth / 2) * scaleNew;
                }
                
                if (mMinY > 0F)
                {
                    mMinY = 0F;
                    mCenterY = (mHeight / 2) * scaleNew;
                }
                
                // Don't scroll out of our bounds (right or down)
                if (mMinX < (mWidth  * scaleNew - mWidth ) * -1F)
                {
                    
                    // This keeps the right edge of the scaled content at the view edge. With width
                    // 800 and scale 2, the minimum is -800 and the content spans -800 to 800.
                    mMinX = (mWidth  * scaleNew - mWidth ) * -1F;
                    mCenterX = mMinX + (mWidth  / 2) * scaleNew;
                    
                }

                if (mMinY < (mHeight * scaleNew - mHeight) * -1F)
                {
                    mMinY = (mHeight * scaleNew - mHeight) * -1F;
                    mCenterY = mMinY + (mHeight / 2) * scaleNew;
                }
                
                // Notify listeners if there are any
                if (mZoomListeners != null)
                    notifyZoomListeners(mDownPress);

        }

        return allow;
    }
    
    /**
     * Add a listener
     * @param zl Listener
     */
    public void addZoomListener(ZoomListener zl)
    {
        mZoomListeners.add(zl);
    }
    
    /**
     * Set the click listener
     * @param cl Click listener
     * @param clickSize Size that the click has to be if it's not on the image, but on the background
     */
    public void setClickListener(ClickListener cl, Point clickSize)
    {
        mClickListener = cl;
        // A null clickSize means a single-finger tap anywhere in the view counts as a click.
        mClickSize     = clickSize;
    }

    // Back to default layout, but keep click listener
    public void reset()
    {
        
        mScale   = 1F;
        
        mCenterX = mWidth  / 2;
        mCenterY = mHeight / 2;
        
        // At scale 1 this always gives 0, matching the unzoomed draw.
        mMinX = mCenterX - (mWidth  / 2) * mScale;
        mMinY = mCenterY - (mHeight / 2) * mScale;

        // Delete all zoom history
        mMultiTouchController.reset();

        // Force any zoom listeners to update     
        notifyZoomListeners(false);
        
        // Update to reset position        
        invalidate(); 
    }
}
