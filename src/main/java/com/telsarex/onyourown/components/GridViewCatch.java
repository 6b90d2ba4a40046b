/*
 * A GridView that runs the stock touch handling but catches two exception types it may throw,
 * reporting each through OyoUtils.trackError and treating that event as unhandled instead of
 * letting it propagate.
 */
package com.telsarex.onyourown.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.telsarex.onyourown._legacy.framework.OyoUtils;

/*
 * Catch android bug 10238
 */

public class GridViewCatch extends GridView
{

    public GridViewCatch(Context context)
    {
        this(context, null);
    }

    public GridViewCatch(Context context, AttributeSet attrs)
    {
        // Passing 0 as the style attribute means no default style attribute is looked up, so only
        // attrs and the theme supply values.
        this(context, attrs, 0);
    }

    public GridViewCatch(Context context, AttributeSet attrs, int defaultStyle)
    {
        super(context, attrs, defaultStyle);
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
            // Returning false reports the event as not consumed, so the view's parent may still
            // handle it.
            return false;
        }
        catch (IllegalArgumentException e)
        {
            OyoUtils.trackError("(caught android bug 10238b) " + e);
            return false;
        }
    }

}
