package com.telsarex.onyourown.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telsarex.onyourown.beans.ListenBookWordBean;

/**
 * Holds the page image and an optional layer that highlights the current word and phrase over it
 */
public class HighlightOverlay extends ViewGroup 
{
    
    transient ListenBookWordBean mListenBookWordBean;
    Paint mPaintPhrase;
    Paint mPaintWord;
    float mLeft           = 0F;
    float mTop            = 0F;
    float mScale          = 0F;
    HighlightListener mHighlightListener;
    
    private View mHighlightView;
    /**
     * This view is built in a field initializer, before the constructor body runs. Each new bitmap
     * or size recomputes the highlight mapping.
     */
    private ImageView mImageView = new ImageView(getContext()) {
        
        public void setImageBitmap(Bitmap bm) { 
            // Wrap the bitmap in a drawable so the scale can be calculated from it
            BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bm);
                      
            calculateScale(drawable);
            
            setImageDrawable(drawable);
        }
        
        protected void onSizeChanged (int w, int h, int oldw, int oldh)
        {
            // The size has already changed when this runs, so the scale uses the new width and
            // height.
            calculateScale(getDrawable());   
            super.onSizeChanged(w, h, oldw, oldh);
        }
    };
        
    // Must use this constructor because this is instantiated by inflation
    public HighlightOverlay(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
        // Add the image view that uses fitCenter fitting
        mImageView.setTag("page_image");
        mImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mImageView);
        
    }
    
    /**
     * Since the highlight layer isn't acceleratable and slows down the overlay
     * Only this class can trigger an invalidate, so only it will slow down drawing
     */
    public void addHighlightLayer()
    {
        
        // Setup the paint used to fill in the rectangle
        mPaintPhrase = new Paint();
        mPaintPhrase.setStyle(Paint.Style.FILL);
        // The colors are ARGB with alpha 0x99, about 60 percent: yellow for the phrase and green
        // for the word.
        mPaintPhrase.setColor(0x99FFFF00);
        
        mPaintWord = new Paint();
        mPaintWord.setStyle(Paint.Style.FILL);
        mPaintWord.setColor(0x9900FF00);
        
        
        // Add a view to act as our highlighting view
        mHighlightView = new View(getContext()) {
            
            protected void onDraw (Canvas canvas)
            {
                super.onDraw(canvas);
                
                // A null word draws nothing, which clears the highlight.
                if (mListenBookWordBean != null)
                {
                    
                    // TODO: update this rect to include everything
                    RectF rect = mListenBookWordBean.getRectF();
                    
                    // Word rects are mapped to view pixels by dividing by mScale and adding the
                    // letterbox offset.
                    float left = rect.left / mScale + mLeft; 
                    float top  = rect.top  / mScale + mTop;
                    float right = rect.right / mScale + mLeft;
                    float bottom = rect.bottom / mScale + mTop;
                    
                    canvas.drawRect(left - 2, top - 2, right + 2, bottom + 2, mPaintWord);
                    
                    // Everything after this skips the word's rect, so the phrase fill never covers
                    // the word or mixes with its color.
                    canvas.clipRect(left - 2, top - 2, right + 2, bottom + 2, Region.Op.DIFFERENCE);
                    
                    // My position and size as the word for the first
                    // Each successive word, either extend the current rect or add a new rect
                    
                    RectF rectCurLine = null;
                    
                    // TODO: Update to highlight the current phrase, also highlight the current word as possible
                    for (ListenBookWordBean phrase : mListenBookWordBean.phrase.words)
                    {
                        
                        // Init case
                        if (rectCurLine == null)
                        {
                            
                            rectCurLine = phrase.getRectF();       
                            
                        } 
                        else 
                        {
                            
                            RectF rectPhrase = phrase.getRectF();
                            
                            // Line case
                            if (rectCurLine.top == rectPhrase.top)
                            {
                                
                                // It's the same line, extend
                                rectCurLine.right = rectPhrase.right;
                                // Only words with exactly the same top count as one line. The line
                                // keeps the first word's left and takes the latest right and
                                // bottom.
                                rectCurLine.bottom = rectPhrase.bottom;
                                
                            }
                            else
                            {
                                
                                // A new line, start a new rect
                                
                                // Record the old rect
                                left   = rectCurLine.left   / mScale + mLeft; 
                                top    = rectCurLine.top    / mScale + mTop;
                                right  = rectCurLine.right  / mScale + mLeft;
                                bottom = rectCurLine.bottom / mScale + mTop;

                                
                                // Phrase lines get 4px of padding, wider than the word's 2px, so
                                // the phrase frames the word.
                                canvas.drawRect(left - 4, top - 4, right + 4, bottom + 4, mPaintPhrase);
                                
                                // Started new rect
                                rectCurLine = rectPhrase;
                            }
                        }
                        
                        
                    }
                    
                    // Record the old rect
                    if (rectCurLine != null)
                    {
                        // The last line is drawn after the loop. An empty word list draws no
                        // phrase.
                        left   = rectCurLine.left   / mScale + mLeft; 
                        top    = rectCurLine.top    / mScale + mTop;
                        right  = rectCurLine.right  / mScale + mLeft;
                        bottom = rectCurLine.bottom / mScale + mTop;
                        
                        canvas.drawRect(left - 4, top - 4, right + 4, bottom + 4, mPaintPhrase);
                    }
                    
                }
            }
            
        };
        
        // Remove hardware acceleration if available
        disableHardwareAccel();
        
        mHighlightView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mHighlightView);
    }
    

    @TargetApi(11)
    private void disableHardwareAccel() {
        // A software layer is used only on API 11 to 17. This has no effect unless called after
        // mHighlightView exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (mHighlightView != null)
                mHighlightView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) 
    {
        // Both children get the same box, so highlight coordinates line up with the image.
        mImageView.layout(0, 0, r - l, b - t);
        if (mHighlightView != null)
            mHighlightView.layout(0, 0, r - l, b - t);
    }
    
    public void setListenWord(ListenBookWordBean lbwb)
    {
        mListenBookWordBean = lbwb;
        
        // Without a highlight layer the word is still stored, but there is no redraw and no
        // listener call.
        if (mHighlightView != null)
        {
            mHighlightView.invalidate();
            
            if (mHighlightListener != null)
                mHighlightListener.onHighlight();
        }
    }
    
    /**
     * Add a listener to highlights changing
     * @param hl
     */
    public void setHighlightListener(HighlightListener hl){
    	mHighlightListener = hl;
    }
    
    /**
     * Recalculates the scale and position left + top
     */
    protected void calculateScale(Drawable drawable)
    {
        // This waits until the image view has a width and a drawable. The drawable must be a
        // BitmapDrawable or the cast throws.
        if (mImageView != null && drawable != null && mImageView.getWidth() != 0)
        {
            BitmapDrawable bmd = (BitmapDrawable) drawable;
      
            Bitmap  bitmap = bmd.getBitmap();
            
            if (bitmap != null) {
                
                float ratioImage = (float)bitmap.getWidth() / (float)bitmap.getHeight();        
                
                float ratioView = (float)mImageView.getWidth() / (float)mImageView.getHeight();
                
                mTop  = 0;
                mLeft = 0;
                
                // This matches fitCenter letterboxing. For a 1000x500 view and a 1000x1000 bitmap,
                // mLeft is 250 and mScale is 1000/500 = 2.
                if (ratioImage > ratioView)
                {
                    // Wider and shorter than we have room.  Add whitespace top and bottom.
                    float scale = ratioView / ratioImage;

                    mTop = (mImageView.getHeight() - (scale * mImageView.getHeight())) / 2;
                    
                    mScale = bitmap.getHeight() / (mImageView.getHeight() - (mTop * 2));
                    
                }
                else
                {
                    // Narrower and taller than we have room.  Add whitespace on the left and right.
                    float scale = ratioImage / ratioView;
        
                    mLeft = (mImageView.getWidth() - (scale * mImageView.getWidth())) / 2;

                    mScale = bitmap.getWidth() / (mImageView.getWidth() - (mLeft * 2));
                    
                }
                
                // The bitmap size cancels out, leaving the reference width divided by the
                // displayed width. A 500px-wide page with 533 gives 1.066, so a rect at x 533
                // lands on the page's right edge.
                if (ratioImage > 1F)
                {
                	// Landscape
                	mScale = mScale * (824F / bitmap.getWidth());
                }
                else
                {
                	// Portrait
                	mScale = mScale * (533F / bitmap.getWidth());
                }
            }
            
            
        }

    }

    
    /**
     * Any change to the page's highlights passes through here.  A listener can be notified of any events.
     *
     */
    public interface HighlightListener {
    	/**
    	 * Called whenever a highlight has just finished drawing
    	 */
    	public void onHighlight();
    }
}
