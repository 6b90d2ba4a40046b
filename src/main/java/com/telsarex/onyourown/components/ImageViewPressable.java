package com.telsarex.onyourown.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.ImageView;

import com.telsarex.onyourown.CacheApplication;

/**
 * ImageView that listens to Press events
 * Update image to have pressed option
 * @TODO: add 3rd library delay press state 
 * @TODO: add 3rd 9patch to state controller
 *
 */

public class ImageViewPressable extends ImageView
{
    
    public ImageViewPressable(Context context)
    {
        this(context, null);
    }

    public ImageViewPressable(Context context, AttributeSet attrs)
    {
       this(context, attrs, 0);
    }

    public ImageViewPressable(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void setImageResource(int resid) 
    {
        // A resid of 0 or less leaves the state list empty, which clears the image.
        StateListPressDrawable d = new StateListPressDrawable();
        
        if (resid > 0)
            d.addState(StateSet.WILD_CARD, CacheApplication.resources.getDrawable(resid).mutate());
        
        super.setImageDrawable(d);
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        StateListPressDrawable d = new StateListPressDrawable();

        // A null drawable leaves the state list empty, which clears the image.
        if (drawable != null)
            d.addState(StateSet.WILD_CARD, drawable.mutate());
        
        super.setImageDrawable(d);
    }
}
