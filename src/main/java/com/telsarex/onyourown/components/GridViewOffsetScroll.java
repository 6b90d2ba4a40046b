package com.telsarex.onyourown.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.telsarex.onyourown._legacy.framework.OyoUtils;

public class GridViewOffsetScroll extends GridView
{

     public GridViewOffsetScroll(Context context)
     {
          super(context);
     }

     public GridViewOffsetScroll(Context context, AttributeSet attrs)
     {
          super(context, attrs);
     }

     public GridViewOffsetScroll(Context context, AttributeSet attrs, int defStyle)
     {
          super(context, attrs, defStyle);
     }

    /*
     * Since padding shows up like blank cells, buggering up the scroll, we add it to the offsets and extents
     */
    
    private int mPadTopDp;
    
    /**
     * The padding is given in dp and converted to pixels on each scroll computation. Zero or less
     * turns the adjustment off.
     */
    public void setPadTopDp(int padTopDp)
    {
      mPadTopDp = padTopDp;
    }

     @Override
     public boolean onTouchEvent (MotionEvent ev)
     {
          try
          {
               return super.onTouchEvent (ev);
          }
          catch (ArrayIndexOutOfBoundsException e)
          {
               OyoUtils.trackError("(caught android bug 10238a) " + e);
               return false;
          }
          catch (IllegalArgumentException e)
          {
               OyoUtils.trackError("(caught android bug 10238b) " + e);
               return false;
          }
     }

     @Override
    protected int computeVerticalScrollOffset()
    {
        // Whenever the padding can't be accounted for, this value is returned unchanged.
        int superResult = super.computeVerticalScrollOffset();
        
        // All structured like Android: XXXScrollbarHelper.scrollOffset()
        final int viewH = getHeight();
        
        // -------------------------------------------------------------------
        // Handle pad
        if (viewH <= 0 || mPadTopDp <= 0)
        {
            // Either view not layed out yet, or no padding, so using existing behavior
            return superResult;
        }
        
        
        // -------------------------------------------------------------------
        // Our view has padding that isn't handled
        
        final int range = computeVerticalScrollRange();
        
        if (range <= 0)
        {
            // Can't do any math yet
            return superResult;
        }
        
        // Ratio to translate the range to an actual view use
        final float rangeToView = (float)range / (float)viewH;

        // The range is mapped onto the height below the padding. With range 1000, height 500 and
        // 50px of padding: rangeToView is 2, yScrollMax is 900 and yScrollMissing is 100. A super
        // offset of 0 becomes 100, and 500 becomes 550.
        final int yScrollMax  = (int) (rangeToView * (viewH - OyoUtils.getPixelsFromDp(mPadTopDp)));
        
        final int yScrollMissing = range - yScrollMax;

        // Up to our yScrollMax, we use this, to normalize the "scroll" used to be the true scroll
        final float scrollWeShow = superResult / (float) range;
        
        // Scroll missing padding already, so we add it to original offset
        superResult = (int)(scrollWeShow * yScrollMax + yScrollMissing);

        return superResult;
    }

    @Override
    protected int computeVerticalScrollExtent()
    {
        int result = super.computeVerticalScrollExtent();
        
        if (result > 0)
        {
            // All structured like Android: XXXScrollbarHelper.scrollExtent()
            final int viewH = getHeight();
            
            // -------------------------------------------------------------------
            // Handle pad
            if (viewH > 0 && mPadTopDp > 0)
            {
                // See if we've set range
                int range = computeVerticalScrollRange();

                // Our range and ratio to translate the range to an actual view use
                if (range > 0)
                {
                    final float rangeToView = (float) range / (float) viewH;

                    final int yScrollMax =  (int) (rangeToView * (viewH - OyoUtils.getPixelsFromDp(mPadTopDp)));

                    // The extent shrinks by the same ratio, 500 becoming 450, so at the bottom 550
                    // + 450 still equals the range of 1000.
                    result *= (float) yScrollMax / (float) range;
                }
                
            }
                
            return result;
        }
        else
        {
            return result;
        }

    }
    
    public void myAwakenScrollBars()
    {
        // This exposes the protected awakenScrollBars to callers outside the view.
        super.awakenScrollBars();
    }
}
