/*
 * Draws reading aids over a page image. The page bitmap is the bottom layer. A custom view above
 * it paints either the current word with its phrase, or the page's highlighted words followed by
 * the current selection. Two draggable handles and a context menu sit on top. Word boxes are in
 * page units and map to view pixels by dividing by mScale and adding the letterbox offsets mLeft
 * and mTop, which calculateScale recomputes when the bitmap or the image view's size changes.
 * Selection state lives in the page bean: dragging a handle snaps a bound to a nearby word, writes
 * it back through setSelectedWords and redraws, and each page redraw repositions the handles and
 * menu, whose buttons forward the selection to listeners set from outside.
 */
package com.telsarex.onyourown._legacy.book;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.ListenBookPageBean;
import com.telsarex.onyourown._legacy.beans.ListenBookPhraseBean;
import com.telsarex.onyourown._legacy.beans.ListenBookSectionBean;
import com.telsarex.onyourown._legacy.beans.ListenBookWordBean;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

public class HighlightOverlay extends FrameLayout
{
    /**
     * Horizontal letterbox offset of the bitmap inside the image view, in view pixels; added after
     * a page coordinate has been divided by mScale.
     */
    private float mLeft = 0.0f;
    /**
     * Vertical letterbox offset, used the same way as mLeft for y values.
     */
    private float mTop = 0.0f;
    /**
     * Page units per view pixel, set by calculateScale; it stays 0 until calculateScale has seen a
     * bitmap drawable and a laid-out image view.
     */
    private float mScale = 0.0f;
    /**
     * Last context-menu position computed in closeSrect, exposed through getContextMenuX and
     * getContextMenuY.
     */
    private float mSelectContextMenuX = 0.0f;
    private float mSelectContextMenuY = 0.0f;
    /**
     * Zoom factor from setOutsideScale; it sizes the drag shadow and is divided out of drag
     * coordinates, and its default of 1 leaves them unchanged.
     */
    private float mOutsideScale = 1.0f;
    /**
     * Scroll offsets from setOutsideScale, subtracted from drag coordinates after the zoom has
     * been divided out.
     */
    private float mOutsideScrollH = 0.0f;
    private float mOutsideScrollV = 0.0f;
    /**
     * Vertical shift from setOutsideScale, added to the drag y before dividing by mOutsideScale
     * and subtracted again afterwards, so the scaling is applied around that shift.
     */
    private float mS = 0.0f;

    /**
     * True only while a handle is being dragged; closeSrect keeps the context menu hidden during
     * that time, and the drag listener sets and clears it.
     */
    boolean mSelectInProgress = false;

    /**
     * Shows the page bitmap; both overrides recompute the page-to-view mapping before the new
     * image or size takes effect, so highlights line up with the letterboxed bitmap.
     */
    private final ImageView mImageView = new AppCompatImageView(getContext()){
        @Override
        public void setImageBitmap(Bitmap bm) {
            // Wrapping the bitmap first lets calculateScale run on the same drawable that is then
            // installed.
            Drawable drawable = new BitmapDrawable(getContext().getResources(), bm);
            HighlightOverlay.this.calculateScale(drawable);

            setImageDrawable(drawable);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // calculateScale reads this view's width and height, so a resize has to refresh mLeft,
            // mTop and mScale.
            HighlightOverlay.this.calculateScale(getDrawable());

            super.onSizeChanged(w, h, oldw, oldh);
        }
    };

    /**
     * Page model with sections, highlight flags, selected words and showHandles; while it is null
     * the page drawing mode is skipped and the selection getters return null.
     */
    private ListenBookPageBean mListenBookPageBean = null;

    /**
     * Word currently singled out; while non-null, onDraw shows it and its phrase instead of the
     * highlights and the selection.
     */
    private ListenBookWordBean mListenBookWordBean;
    private HighlightListener mHighlightListener;
    private HighlightMenuListener mHighlightMenuListener;
    private StickHighlightListener mStickHighlightListener;
    private PlayAudioListener mPlayAudioListener;
    private DefinitionListener mDefinitionListener;
    private WordJournalListener mWordJournalListener;

    /**
     * Fill paints for the current word, its phrase, stored highlights and the three selection
     * styles, all created in addHighlightLayer.
     */
    private Paint mPaintPhrase, mPaintWord, mPaintHighlight, mPaintSelect, mPaintSelect2, mPaintSelect3;

    /**
     * Records which handle started the current drag; isStart is true for the left handle.
     */
    public class DragData {
        public boolean isStart;
        public int id;

        public DragData(boolean isStart, int id) {
            this.isStart = isStart;
            this.id = id;
        }
    };

    /**
     * Written by each handle touch and read by the drag listener; until a handle has been touched
     * it is null, and the listener then refuses drags.
     */
    private DragData dragData;

    private final ImageView mHandleLeft;
    private final ImageView mHandleRight;
    public View mSelectContextMenu1;
    private final TextView mButtonHighlight1, mButtonListen1, mButtonVocab1, mButtonWordJournal1;

    /**
     * Builds all children in code, wires the menu buttons, adds the children in stacking order and
     * attaches the drag listener to the overlay itself.
     */
    public HighlightOverlay(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mImageView.setTag("page_image");
        mImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Both handles start hidden; onDraw shows them beside a selection only when the page bean
        // asks for handles.
        mHandleLeft = new ImageView(getContext());
        mHandleLeft.setColorFilter(0xFF009688);
        mHandleLeft.setImageResource(R.drawable._legacy_text_select_handle_left_mtrl_alpha);
        mHandleLeft.setVisibility(INVISIBLE);

        mHandleRight = new ImageView(getContext());
        mHandleRight.setColorFilter(0xFF009688);
        mHandleRight.setImageResource(R.drawable._legacy_text_select_handle_right_mtrl_alpha);
        mHandleRight.setVisibility(INVISIBLE);

        mHandleLeft.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                // Each touch on the handle records which handle it was and passes a shadow scaled
                // by mOutsideScale to OyoUtils.startDragCompat. getId() here resolves to the
                // overlay's id, since OnTouchListener declares no such method.
                MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(mHandleLeft, mOutsideScale);
                dragData = new DragData(true, getId());

                OyoUtils.startDragCompat(v, null, shadowBuilder, null, 0);

                return true;
            }
        });

        mHandleRight.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(mHandleRight, mOutsideScale);
                dragData = new DragData(false, getId());

                OyoUtils.startDragCompat(v, null, shadowBuilder, null, 0);

                return true;
            }
        });


        // Inflated with the overlay as parent for its layout params but not attached yet, so it
        // can be added last and sit above every other child.
        mSelectContextMenu1 = LayoutInflater.from(getContext()).inflate(R.layout._legacy_highlight_overlay_menu, this, false);
        mButtonHighlight1 = mSelectContextMenu1.findViewById(R.id.highlightButton);
        mButtonListen1 = mSelectContextMenu1.findViewById(R.id.listenButton);
        mButtonVocab1 = mSelectContextMenu1.findViewById(R.id.vocabButton);
        mButtonWordJournal1 = mSelectContextMenu1.findViewById(R.id.wordJournalButton);

        // Each button only forwards to the matching public method, which outside code can also
        // call directly.
        mButtonHighlight1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonHighlightClicked();
            }
        });

        mButtonListen1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonListenClicked();
            }
        });

        mButtonVocab1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonVocabClicked();
            }
        });

        mButtonWordJournal1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonWordJournalClicked();
            }
        });

        // Stays hidden until closeSrect positions it beside a selection.
        mSelectContextMenu1.setVisibility(INVISIBLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        mHandleLeft.setLayoutParams(params);
        mHandleRight.setLayoutParams(params);

        // Add order sets the stacking: page image, highlight layer, left handle, right handle,
        // then the menu. Later children are drawn above earlier ones and are offered touches
        // first.
        addView(mImageView);
        addHighlightLayer();
        addView(mHandleLeft);
        addView(mHandleRight);
        addView(mSelectContextMenu1);

        // Drags are tracked on the whole overlay rather than on the handles, so location events
        // arrive in the overlay's own coordinates.
        mDragListen = new MyDragEventListener();

        this.setOnDragListener(mDragListen);
    }

    private final MyDragEventListener mDragListen;

    /**
     * Clears all three selected words in the bean without redrawing, so call refresh afterwards;
     * does nothing when no page bean is set.
     */
    public void clearSelectedWords() {
        if (mListenBookPageBean != null) {
            mListenBookPageBean.selectedWord1 = null;
            mListenBookPageBean.selectedWord2 = null;
            mListenBookPageBean.selectedWord3 = null;
        }
    }

    public ListenBookWordBean getSelectedWord1() {
        if (mListenBookPageBean == null) {
            return null;
        }
        return mListenBookPageBean.selectedWord1;
    }

    public ListenBookWordBean getSelectedWord2() {
        if (mListenBookPageBean == null) {
            return null;
        }

        return mListenBookPageBean.selectedWord2;
    }

    /**
     * Writes the selection into the page bean without redrawing. onDraw accepts selectedWord1 and
     * selectedWord2 as range bounds in either order, boxes selectedWord3 in orange inside a
     * multi-word range, and uses showHandles to choose between the teal selection with handles and
     * the light orange one without. Ignored when no page bean is set.
     */
    public void setSelectedWords(
            ListenBookWordBean selectedWord1,
            ListenBookWordBean selectedWord2,
            ListenBookWordBean selectedWord3,
            boolean showHandles) {
        if (mListenBookPageBean != null) {
            mListenBookPageBean.showHandles = showHandles;
            mListenBookPageBean.selectedWord1 = selectedWord1;
            mListenBookPageBean.selectedWord2 = selectedWord2;
            mListenBookPageBean.selectedWord3 = selectedWord3;
        }
    }

    /**
     * Stores the outer zoom, scroll offsets and vertical shift used to size drag shadows and to
     * map drag coordinates back into this overlay; nothing is redrawn.
     */
    public void setOutsideScale(float outsideScale, float outsideScrollH, float outsideScrollV, float s) {
        mOutsideScale = outsideScale;
        mOutsideScrollH = outsideScrollH;
        mOutsideScrollV = outsideScrollV;
        mS = s;
    }

    /**
     * Hands the whole page bean, selection included, to the stick-highlight listener.
     */
    public void buttonHighlightClicked() {
        if (mStickHighlightListener != null) {
            mStickHighlightListener.onStickHighlight(mListenBookPageBean);
        }
    }

    /**
     * Plays the extra word's audio when it has a URL. Otherwise it plays the selected word's audio
     * only for a one-word range, where word1 and word2 are the same object, so a multi-word range
     * with no extra word plays nothing. A page bean must be set whenever the listener is.
     */
    public void buttonListenClicked() {
        if (mPlayAudioListener != null) {
            if ( (mListenBookPageBean.selectedWord3 != null) &&
                 (mListenBookPageBean.selectedWord3.getAudioUrl() != null) ) {
                mPlayAudioListener.onPlayAudio(mListenBookPageBean.selectedWord3.getAudioUrl());
            }
            else if( (mListenBookPageBean.selectedWord1 != null) &&
                     (mListenBookPageBean.selectedWord1 == mListenBookPageBean.selectedWord2) &&
                     (mListenBookPageBean.selectedWord1.getAudioUrl() != null) ) {
                mPlayAudioListener.onPlayAudio(mListenBookPageBean.selectedWord1.getAudioUrl());
            }
        }
    }

    /**
     * Same word choice as buttonListenClicked, but it requires hasDefinition and passes the word's
     * wordInfoId.
     */
    public void buttonVocabClicked() {
        if (mDefinitionListener != null) {
            if ( (mListenBookPageBean.selectedWord3 != null) &&
                 (mListenBookPageBean.selectedWord3.hasDefinition) ) {
                mDefinitionListener.onDefinition(mListenBookPageBean.selectedWord3.wordInfoId);
            }
            else if( (mListenBookPageBean.selectedWord1 != null) &&
                     (mListenBookPageBean.selectedWord1 == mListenBookPageBean.selectedWord2) &&
                     (mListenBookPageBean.selectedWord1.hasDefinition) ) {
                mDefinitionListener.onDefinition(mListenBookPageBean.selectedWord1.wordInfoId);
            }
        }
    }

    /**
     * Uses the extra word if present, otherwise the word of a one-word range; unlike the other
     * buttons it checks no property of the word itself.
     */
    public void buttonWordJournalClicked() {
        if (mWordJournalListener != null) {
            if ( (mListenBookPageBean.selectedWord3 != null) ) {
                mWordJournalListener.addToWordJournal(mListenBookPageBean.selectedWord3.word);
            }
            else if( (mListenBookPageBean.selectedWord1 != null) &&
                     (mListenBookPageBean.selectedWord1 == mListenBookPageBean.selectedWord2) ) {
                mWordJournalListener.addToWordJournal(mListenBookPageBean.selectedWord1.word);
            }
        }
    }

    /**
     * Creates the paints and the custom highlight view, then adds that view as the second layer
     * above the page image.
     */
    private void addHighlightLayer() {
        mPaintPhrase = new Paint();
        mPaintPhrase.setStyle(Paint.Style.FILL);
        // yellow but 99 is alpha
        mPaintPhrase.setColor(0x99FFFF00);
        mPaintWord = new Paint();
        mPaintWord.setStyle(Paint.Style.FILL);
        // green but 99 is alpha
        mPaintWord.setColor(0x9900FF00);

        mPaintHighlight = new Paint();
        mPaintHighlight.setStyle(Paint.Style.FILL);
        // yellow but 66 is alpha
        mPaintHighlight.setColor(0x66ffff00);

        mPaintSelect = new Paint();
        mPaintSelect.setStyle(Paint.Style.FILL);
        // teal but 66 is alpha
        mPaintSelect.setColor(0x66009688);

        mPaintSelect2 = new Paint();
        mPaintSelect2.setStyle(Paint.Style.FILL);
        // light orange but 66 is alpha
        mPaintSelect2.setColor(0x66FFCE95);

        mPaintSelect3 = new Paint();
        mPaintSelect3.setStyle(Paint.Style.FILL);
        // orange but 66 is alpha
        mPaintSelect3.setColor(0x66FF9409);

        // Draws one of two modes on each invalidate: the current word with its phrase, or the
        // stored highlights followed by the selection. Rows are built by merging consecutive words
        // whose tops differ by at most a small tolerance in page units, and a word that starts a
        // new row flushes the previous row's box.
        mHighlightView = new View(getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);

                // The current-word mode takes precedence over the page mode and leaves the handles
                // and the menu untouched.
                if (mListenBookWordBean != null) {
                    RectF rt = mListenBookWordBean.getRectF();
                    // Pads the box by two page units on every side before mapping; for example, a
                    // word left of 200 with mScale 2 and mLeft 30 gives l = 198 / 2 + 30 = 129.
                    float l = (((float) rt.left - 2) / mScale) + mLeft;
                    float t = (((float) rt.top - 2) / mScale) + mTop;
                    float r = (((float) rt.right + 2) / mScale) + mLeft;
                    float b = (((float) rt.bottom + 2) / mScale) + mTop;

                    canvas.drawRect(l, t, r, b, mPaintWord);
                    // Clipping out the green box keeps the translucent yellow phrase rows from
                    // tinting over the word.
                    doClip(canvas, l, t, r, b);

                    RectF phraseRT = null;
                    // Walks the word's own phrase and merges words whose tops are within 4 page
                    // units into one row, each merge taking the right and bottom of the newer
                    // word.
                    for (ListenBookWordBean listenBookWordBean : mListenBookWordBean.phrase.words) {
                        if (phraseRT == null) {
                            phraseRT = listenBookWordBean.getRectF();
                        }
                        else {
                            rt = listenBookWordBean.getRectF();
                            final float ROW_LINEMATCH_HEIGHT = 4.0f;
                            if (Math.abs(phraseRT.top - rt.top) <= ROW_LINEMATCH_HEIGHT) {
                                //extend a row
                                phraseRT.right = rt.right;
                                phraseRT.bottom = rt.bottom;
                            }
                            else {
                                float lp = (((float) phraseRT.left - 2) / mScale) + mLeft;
                                float tp = (((float) phraseRT.top - 2) / mScale) + mTop;
                                float rp = (((float) phraseRT.right + 2) / mScale) + mLeft;
                                float bp = (((float) phraseRT.bottom + 2) / mScale) + mTop;
                                //draw a finished row and get ready for another
                                canvas.drawRect(lp, tp, rp, bp, mPaintPhrase);
                                // The word that broke the row becomes the start of the next row.
                                phraseRT = rt;
                            }
                        }
                    }

                    // draw the last row of the phrase
                    if (phraseRT != null) {
                        // The loop draws a row only when a later row begins, so the last row is
                        // drawn here.
                        closeSrect(phraseRT, canvas, mPaintPhrase, false, 2, null);
                    }

                    // if no phrase to display
                }
                else if (mListenBookPageBean != null) {
                    // Handles and menu are hidden on every redraw and shown again by the selection
                    // pass below only if a selection is found, so a cleared selection leaves
                    // nothing on screen.
                    mHandleLeft.setVisibility(INVISIBLE);
                    mHandleRight.setVisibility(INVISIBLE);
                    // The listener hears false only when the menu was actually visible, so
                    // repeated redraws without a selection do not repeat the call.
                    if (mHighlightMenuListener != null &&
                            mSelectContextMenu1.getVisibility() == VISIBLE) {
                        mHighlightMenuListener.onHighlightMenu(false);
                    }

                    mSelectContextMenu1.setVisibility(INVISIBLE);

                    Paint p = mPaintHighlight;

                    // First pass, stored highlights: a non-highlighted word ends the running row,
                    // so separate highlighted stretches get separate boxes, and rows never span
                    // sections because srt restarts for each section.
                    for (ListenBookSectionBean sec : mListenBookPageBean.sections) {
                        RectF srt = null;
                        for (ListenBookPhraseBean phrase : sec.phrases) {
                            for (ListenBookWordBean word : phrase.words) {
                                if (!word.isHighlighted) {
                                    if (srt != null) {
                                        closeSrect(srt, canvas, p, false, 2, null);
                                        srt = null;
                                    }

                                    continue;
                                }

                                if (srt == null) {
                                    srt = word.getRectF();
                                }
                                else {
                                    RectF rt = word.getRectF();
                                    final float ROW_SELECT_EXTRA_HEIGHT = 4.0f;
                                    if (Math.abs(srt.top - rt.top) <= ROW_SELECT_EXTRA_HEIGHT) {
                                        //extend a row
                                        srt.right = rt.right;
                                        srt.bottom = rt.bottom;
                                    }
                                    else {
                                        float lp = (((float) srt.left - 2) / mScale) + mLeft;
                                        float tp = (((float) srt.top - 2) / mScale) + mTop;
                                        float rp = (((float) srt.right + 2) / mScale) + mLeft;
                                        float bp = (((float) srt.bottom + 2) / mScale) + mTop;
                                        //draw a finished row and get ready for another
                                        canvas.drawRect(lp, tp, rp, bp, p);
                                        srt = rt;
                                    }
                                }
                            }
                        }

                        // draw the last highlighted row of the section
                        if (srt != null) {
                            closeSrect(srt, canvas, p, false, 2, null);
                        }
                    }

                    // Second pass, the selection: selectInProgress turns on at the first word
                    // equal to either bound, so the bounds may come in either order, and it turns
                    // off after the word that closes the range.
                    p = mPaintHighlight;
                    RectF firstRt = null;
                    boolean selectInProgress = false;
                    boolean srtFinished = false;
                    for (ListenBookSectionBean sec : mListenBookPageBean.sections) {
                        RectF srt = null;
                        for (ListenBookPhraseBean phrase : sec.phrases) {
                            for (ListenBookWordBean word : phrase.words) {
                                // Boxes the extra word in orange only inside a multi-word range,
                                // then clips it out so the selection fill drawn later does not
                                // tint over it; this box uses the word's left, top, width and
                                // height rather than getRectF.
                                if ((mListenBookPageBean.selectedWord1 != null) &&
                                    (mListenBookPageBean.selectedWord2 != null) &&
                                    (mListenBookPageBean.selectedWord1 != mListenBookPageBean.selectedWord2) &&
                                    (word == mListenBookPageBean.selectedWord3)) {
                                    float l3 = (((float) word.left - 2) / mScale) + mLeft;
                                    float t3 = (((float) word.top - 2) / mScale) + mTop;
                                    float r3 = (((float) word.left + word.width + 2) / mScale) + mLeft;
                                    float b3 = (((float) word.top + word.height + 2) / mScale) + mTop;

                                    canvas.drawRect(l3, t3, r3, b3, mPaintSelect3);
                                    doClip(canvas, l3, t3, r3, b3);
                                }

                                if ( (mListenBookPageBean.selectedWord1 != null) &&
                                     (mListenBookPageBean.selectedWord2 != null) &&
                                     ( (word == mListenBookPageBean.selectedWord1) || (word == mListenBookPageBean.selectedWord2) ) ) {
                                    // srtFinished is set at once for a one-word range and
                                    // otherwise at the second bound. For example, with words A B C
                                    // D and bounds B and D, drawing starts at B, includes C and
                                    // stops after D.
                                    if (!selectInProgress) {
                                        selectInProgress = true;
                                        srtFinished = (mListenBookPageBean.selectedWord1 == mListenBookPageBean.selectedWord2);
                                    }
                                    else {
                                        srtFinished = true;
                                    }
                                }

                                // Outside the range, a pending selection row is flushed with
                                // doSelect set, which also places the right handle and the menu.
                                if (!selectInProgress) {
                                    if (srt != null) {
                                        closeSrect(srt, canvas, p, true, 2, firstRt);
                                        srt = null;
                                    }

                                    continue;
                                }

                                // Teal when handles are shown, light orange otherwise.
                                p = ((mListenBookPageBean.showHandles) ? mPaintSelect : mPaintSelect2);

                                // The first selected word of each section opens a row. firstRt and
                                // srt are then the same object, so extending srt also widens
                                // firstRt until a new row begins. The left handle goes under the
                                // word's padded bottom-left corner, shifted left by three quarters
                                // of its width.
                                if (srt == null) {
                                    RectF rt = word.getRectF();
                                    firstRt = rt;
                                    srt = rt;
                                    if (selectInProgress) {
                                        mHandleLeft.setX((((float) rt.left - 2) / mScale) + mLeft - 0.75f * mHandleLeft.getWidth());
                                        mHandleLeft.setY((((float) rt.bottom + 2) / mScale) + mTop);
                                        mHandleLeft.setVisibility((mListenBookPageBean.showHandles) ? VISIBLE : INVISIBLE);
                                    }
                                }
                                else {
                                    RectF rt = word.getRectF();
                                    final float ROW_LINEMATCH_HEIGHT = 10.0f;
                                    // Words whose tops are within 10 page units of the first row
                                    // widen firstRt, which closeSrect uses to centre the menu over
                                    // the first selected line.
                                    if (Math.abs(rt.top - firstRt.top) <= ROW_LINEMATCH_HEIGHT) {
                                        //extend the first row
                                        firstRt.right = Math.max(firstRt.right, rt.right);
                                    }

                                    final float ROW_SELECT_EXTRA_HEIGHT = 4.0f;
                                    if (Math.abs(srt.top - rt.top) <= ROW_SELECT_EXTRA_HEIGHT) {
                                        //extend a row
                                        srt.right = rt.right;
                                        srt.bottom = rt.bottom;
                                    }
                                    else {
                                        float lp = (((float) srt.left - 2) / mScale) + mLeft;
                                        float tp = (((float) srt.top - 2) / mScale) + mTop;
                                        float rp = (((float) srt.right + 2) / mScale) + mLeft;
                                        float bp = (((float) srt.bottom + 2) / mScale) + mTop;
                                        //draw a finished row and get ready for another
                                        canvas.drawRect(lp, tp, rp, bp, p);
                                        srt = rt;
                                    }
                                }

                                // Clearing the flag only after handling the closing word keeps
                                // that word inside the range.
                                if (srtFinished) {
                                    selectInProgress = false;
                                }
                            }
                        }

                        // draw the last selected row of the section
                        if (srt != null) {
                            // Flushing at the section end also places the right handle and the
                            // menu when the range reaches the end of a section.
                            closeSrect(srt, canvas, p, true, 2, firstRt);
                        }
                    }
                }
            }
        };

        disableHardwareAccel();

        mHighlightView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mHighlightView);
    }

    /**
     * Draws a finished row padded by extra page units on each side. With doSelect set it also
     * finishes a selection: it places the right handle, shows each button only if the current
     * selection allows it, and centres the menu over content, the first selection row. content
     * must be non-null whenever doSelect is true.
     */
    private void closeSrect(RectF srt, Canvas canvas, Paint paint, boolean doSelect, int extra, RectF content) {
        if (srt == null) {
            return;
        }

        float lp = (((float) srt.left - extra) / mScale) + mLeft;
        float tp = (((float) srt.top - extra) / mScale) + mTop;
        float rp = (((float) srt.right + extra) / mScale) + mLeft;
        float bp = (((float) srt.bottom + extra) / mScale) + mTop;

        //draw a finished selection area
        canvas.drawRect(lp, tp, rp, bp, paint);

        if (doSelect) {
            // show END selection handle
            mHandleRight.setX((((float) srt.right + extra) / mScale) + mLeft - 0.25f * mHandleRight.getWidth());
            mHandleRight.setY((((float) srt.bottom + extra) / mScale) + mTop);
            mHandleRight.setVisibility((mListenBookPageBean.showHandles) ? VISIBLE : INVISIBLE);

            // show CONTEXT MENU
            if (mListenBookPageBean.showHandles) {
                mButtonHighlight1.setText("Highlight");
            }
            else {
                mButtonHighlight1.setText("Remove Highlight");
            }

            mButtonHighlight1.requestLayout();

            final boolean showListen = isListenAllowed();

            mButtonListen1.setVisibility((showListen) ? VISIBLE : GONE);

            final boolean showVocab = isDefinitionAllowed();

            mButtonVocab1.setVisibility((showVocab) ? VISIBLE : GONE);

            final boolean showWordJournal = isAddToWordJournalAllowed();

            mButtonWordJournal1.setVisibility((showWordJournal) ? VISIBLE : GONE);

            // The listener hears true on every redraw that closes a selection row, which can
            // happen more than once in one draw.
            if (mHighlightMenuListener != null) {
                mHighlightMenuListener.onHighlightMenu(true);
            }

            // Measuring with zero, unspecified specs gives the menu's natural size, which the
            // centring below needs.
            mSelectContextMenu1.measure(0, 0);

            // Centres the menu on the middle of content and keeps it off the left edge. For
            // example, content from page x 400 to 800 with mScale 2 and mLeft 0 has its middle at
            // 300 view pixels, so a 200-pixel-wide menu starts at 200.
            float newX3 = Math.max(0.0f, mLeft + ((float) Math.abs(content.left + content.right)) / mScale / 2.0f - mSelectContextMenu1.getMeasuredWidth() / 2);
            // Places the menu 10 dp above the top of content; if that goes above the overlay, it
            // moves below content's bottom by 10 dp plus the right handle's height.
            float newY3 = mTop + ((float) content.top) / mScale - mSelectContextMenu1.getMeasuredHeight() - OyoUtils.getPixelsFromDp(10);

            if (newY3 < 0) {
                newY3 = mTop + ((float) content.bottom) / mScale + OyoUtils.getPixelsFromDp(10) + mHandleRight.getHeight();
            }

            // keep the menu within the right edge
            newX3 = Math.min(getWidth() - mSelectContextMenu1.getMeasuredWidth(), newX3);

            mSelectContextMenuX = newX3;
            mSelectContextMenuY = newY3;

            mSelectContextMenu1.setX(newX3);
            mSelectContextMenu1.setY(newY3);
            // Hidden while a handle is dragged; the drag-ended event redraws, and this line then
            // makes the menu visible again.
            mSelectContextMenu1.setVisibility((mSelectInProgress) ? INVISIBLE : VISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private void doLegacyClip(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.clipRect(left, top, right, bottom, Region.Op.DIFFERENCE);
    }

    /**
     * Excludes the rectangle from the clip for the rest of this onDraw, so later boxes leave that
     * area untouched; Canvas.clipOutRect needs API level 26.
     */
    private void doClip(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.clipOutRect(left, top, right, bottom);
    }

    /**
     * Position last computed in closeSrect; it keeps its old value after the selection disappears.
     */
    public float getContextMenuX() {
        return mSelectContextMenuX;
    }

    public float getContextMenuY() {
        return mSelectContextMenuY;
    }

    /**
     * Builds a handle's drag shadow at the handle's size times scale, touched at its centre, which
     * the drag listener relies on to turn the finger position back into a selection edge. The
     * constructor tints the handle view itself, so the tint stays on the real handle until the
     * drag listener sets another filter.
     */
    public static class MyDragShadowBuilder extends DragShadowBuilder {
        private final float scale;

        public MyDragShadowBuilder(View v, float scale) {
            super(v);
            this.scale = scale;

            ((ImageView) getView()).setColorFilter(0x6600E2CA);
        }

        @Override
        public void onProvideShadowMetrics(Point size, Point touch) {
            // Casts truncate; for example, a 40 by 60 handle at scale 1.5 gives a 60 by 90 shadow
            // touched at (30, 45).
            int width = (int) (getView().getWidth() * scale);
            int height = (int) (getView().getHeight() * scale);
            size.set(width, height);
            touch.set(width / 2, height / 2);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            View v = getView();
            if(v != null) {
                canvas.save();

                // Scaling the canvas draws the whole handle into the enlarged shadow, and save and
                // restore keep that scale from affecting later drawing.
                canvas.scale(scale, scale);
                v.draw(canvas);
                canvas.restore();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void disableHardwareAccel() {
    }

    /**
     * Decides whether the Listen button shows, using the same word choice as buttonListenClicked,
     * but it tests the URL with OyoUtils.empty rather than a null check. Needs a page bean
     * whenever the listener is set.
     */
    private boolean isListenAllowed() {
        if (mPlayAudioListener != null) {
            if ( (mListenBookPageBean.selectedWord3 != null) &&
                 (! OyoUtils.empty(mListenBookPageBean.selectedWord3.getAudioUrl())) ) {
                return(true);
            }
            else if( (mListenBookPageBean.selectedWord1 != null) &&
                     (mListenBookPageBean.selectedWord1 == mListenBookPageBean.selectedWord2) &&
                     (! OyoUtils.empty(mListenBookPageBean.selectedWord1.getAudioUrl())) ) {
                return(true);
            }
        }

        return(false);
    }

    /**
     * Mirrors buttonVocabClicked's word choice to decide whether the Vocab button shows.
     */
    private boolean isDefinitionAllowed() {
        if (mDefinitionListener != null) {
            if ( (mListenBookPageBean.selectedWord3 != null) &&
                 (mListenBookPageBean.selectedWord3.hasDefinition) ) {
                return(true);
            }
            else if( (mListenBookPageBean.selectedWord1 != null) &&
                     (mListenBookPageBean.selectedWord1 == mListenBookPageBean.selectedWord2) &&
                     (mListenBookPageBean.selectedWord1.hasDefinition) ) {
                return(true);
            }
        }

        return(false);
    }

    /**
     * The listener can veto the button outright; otherwise the button shows for an extra word or
     * for a one-word range.
     */
    private boolean isAddToWordJournalAllowed() {
        if (mWordJournalListener == null || !mWordJournalListener.isAddToWordJournalAllowed()) {
            return(false);
        }

        if ( (mListenBookPageBean.selectedWord3 != null) ) {
            return(true);
        }
        else if( (mListenBookPageBean.selectedWord1 != null) && (mListenBookPageBean.selectedWord1 == mListenBookPageBean.selectedWord2) ) {
            return(true);
        }

        return(false);
    }

    /**
     * Straight-line distance, used to rank candidate words against the dragged handle.
     */
    private float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Told after setListenBookWordBean changes the current word, once the highlight layer exists.
     */
    public interface HighlightListener
    {
        void onHighlight();
    }

    /**
     * Told true when closeSrect lays out the menu, and false when a page redraw hides a visible
     * menu.
     */
    public interface HighlightMenuListener
    {
        void onHighlightMenu(boolean show);
    }

    /**
     * Receives the page bean when the Highlight or Remove Highlight button is pressed.
     */
    public interface StickHighlightListener
    {
        void onStickHighlight(ListenBookPageBean listenBookPageBean);
    }

    /**
     * Receives the audio URL chosen by buttonListenClicked.
     */
    public interface PlayAudioListener
    {
        void onPlayAudio(String url);
    }

    /**
     * Receives the wordInfoId of the word chosen by buttonVocabClicked.
     */
    public interface DefinitionListener
    {
        void onDefinition(int wordInfoId);
    }

    /**
     * isAddToWordJournalAllowed can hide the Word journal button, and addToWordJournal receives
     * the chosen word's text.
     */
    public interface WordJournalListener
    {
        boolean isAddToWordJournalAllowed();
        void addToWordJournal(String word);
    }

    /**
     * Invalidates only the highlight layer; the handles and the menu move as a side effect of its
     * onDraw.
     */
    public void refresh() {
        if (mHighlightView != null) {
            mHighlightView.invalidate();
        }
    }

    private View mHighlightView;

    /**
     * Replaces the current word and redraws, and null returns the layer to the page mode. The
     * highlight listener is told after the redraw has been requested.
     */
    public void setListenBookWordBean(ListenBookWordBean listenBookWordBean) {
        mListenBookWordBean = listenBookWordBean;
        if (mHighlightView != null) {
            mHighlightView.invalidate();

            if (mHighlightListener != null) {
                mHighlightListener.onHighlight();
            }
        }
    }

    /**
     * Swaps the page model and redraws; the page width it carries is read only by calculateScale,
     * so that width takes effect on the next bitmap or resize.
     */
    public void setListenBookPageBean(ListenBookPageBean listenBookPageBean) {
        mListenBookPageBean = listenBookPageBean;
        if (mHighlightView != null) {
            mHighlightView.invalidate();
        }
    }

    public void setHighlightMenuListener(HighlightMenuListener listener) {
        mHighlightMenuListener = listener;
    }

    public void setStickHighlightListener(StickHighlightListener listener) {
        mStickHighlightListener = listener;
    }

    public void setHighlightListener(HighlightListener listener) {
        mHighlightListener = listener;
    }

    public void setPlayAudioListener(PlayAudioListener listener) {
        mPlayAudioListener = listener;
    }

    public void setDefinitionListener(DefinitionListener listener) {
        mDefinitionListener = listener;
    }

    public void setWordJournalListener(WordJournalListener listener) {
        mWordJournalListener = listener;
    }

    /**
     * Fits the bitmap inside the image view at its own aspect ratio. The side with spare room gets
     * equal margins in mLeft or mTop, and mScale first becomes bitmap pixels per view pixel, then
     * is multiplied by page width over bitmap width so that it converts page units. For example, a
     * 1000 by 1500 bitmap in a 1080 by 1920 view gives mTop = (1920 - 1620) / 2 = 150 and mScale =
     * 1500 / 1620 ≈ 0.926, and a page width of 2000 makes it ≈ 1.852. Nothing is redrawn here.
     */
    public void calculateScale(Drawable drawable) {
        // Leaves the previous mapping in place for a non-bitmap drawable or an image view with
        // zero width.
        if ( (mImageView == null) ||
             (drawable == null)   ||
             (mImageView.getWidth() == 0)||
             (!(drawable instanceof BitmapDrawable)) ) {
            return;
        }

        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();

        if (bitmap != null) {
            float bRatio = (float) bitmap.getWidth()/bitmap.getHeight();
            boolean bIsWide = (bRatio > 1.0f);
            float vRatio = (float)mImageView.getWidth()/mImageView.getHeight();

            mLeft = 0.0f;
            mTop = 0.0f;

            // A bitmap whose ratio is wider than the view's fills the width and is centred
            // vertically; otherwise it fills the height and is centred horizontally.
            if (bRatio > vRatio) {
                mTop = (mImageView.getHeight() - vRatio/bRatio*mImageView.getHeight())/2.0f;
                mScale = (float)bitmap.getHeight()/(mImageView.getHeight() - mTop*2.0f);
            }
            else {
                mLeft = (mImageView.getWidth() - bRatio/vRatio*mImageView.getWidth())/2.0f;
                mScale = (float)bitmap.getWidth()/(mImageView.getWidth() - mLeft*2.0f);
            }

            // Page width comes from the bean when one is set and its width is non-zero, else from
            // the portrait or landscape default chosen by the bitmap's shape.
            float pageWidth = ListenBookPageBean.defaultPageWidthPortrait;
            if (bIsWide) {
                pageWidth = ListenBookPageBean.defaultPageWidthLandscape;
            }

            if (mListenBookPageBean != null && mListenBookPageBean.pageWidth != 0) {
                    pageWidth = mListenBookPageBean.pageWidth;
            }

            //this assumes that the x scale and the y scale are the same!!!
            mScale *= pageWidth / bitmap.getWidth();
        }
    }

    /**
     * Maps an index that counts only visible menu buttons, in the order Highlight, Listen, Vocab,
     * Word journal, to its view. For example, with all four visible except Listen, idx 1 returns
     * Vocab; an idx at or beyond the visible count returns null.
     */
    public TextView getViewForActionableItemIndex(int idx) {
        int index = 0;

        if (mButtonHighlight1.getVisibility() == VISIBLE) {
            index++;
        }

        if (index - 1 == idx) {
            return(mButtonHighlight1);
        }

        if (mButtonListen1.getVisibility() == VISIBLE) {
            index++;
        }

        if (index - 1 == idx) {
            return(mButtonListen1);
        }

        if (mButtonVocab1.getVisibility() == VISIBLE) {
            index++;
        }

        if (index - 1 == idx) {
            return(mButtonVocab1);
        }

        if (mButtonWordJournal1.getVisibility() == VISIBLE) {
            index++;
        }

        if (index - 1 == idx) {
            return(mButtonWordJournal1);
        }

        return(null);
    }

    /**
     * Counts the visible buttons, matching the indices that getViewForActionableItemIndex accepts.
     */
    public int getNumberOfActionableItems() {
        int numberOfActionAbleItems = 0;

        if (mButtonHighlight1.getVisibility() == VISIBLE) {
            numberOfActionAbleItems++;
        }

        if (mButtonListen1.getVisibility() == VISIBLE) {
            numberOfActionAbleItems++;
        }

        if (mButtonVocab1.getVisibility() == VISIBLE) {
            numberOfActionAbleItems++;
        }

        if (mButtonWordJournal1.getVisibility() == VISIBLE) {
            numberOfActionAbleItems++;
        }

        return(numberOfActionAbleItems);
    }

    public boolean highlightOverlayMenuVisible() {
        return(mSelectContextMenu1.getVisibility() == VISIBLE);
    }

    /**
     * These three getters expose the page-to-view mapping: view x = page x / scale + left, and
     * likewise for y with top.
     */
    public float getImageViewLeft() {
        return(mLeft);
    }

    public float getImageViewTop() {
        return(mTop);
    }

    public float getImageViewScale() {
        return(mScale);
    }

    /**
     * Turns handle drags into selection changes. On start it marks a drag in progress and tints
     * the dragged handle. On each move it maps the finger back into overlay coordinates and snaps
     * the dragged bound to the nearest word. On end it restores the colours and redraws so the
     * menu returns.
     */
    public class MyDragEventListener implements OnDragListener {

        public boolean onDrag(View v, DragEvent event) {
            // Reads the shared field once, so the whole event works from the same drag record.
            DragData dragData = HighlightOverlay.this.dragData;

            if (event == null || dragData == null) {
                return false;
            }

            switch (event.getAction()) {
                // Returning true for the start event is what keeps this view receiving the rest of
                // the drag.
                case DragEvent.ACTION_DRAG_STARTED: {
                    mSelectInProgress = true;

                    boolean isStart = dragData.isStart;
                    // A stronger teal alpha marks the selection as being edited.
                    mPaintSelect.setColor(0x7F009688);
                    if (isStart) mHandleLeft.setColorFilter(0xFF00E2CA); else mHandleRight.setColorFilter(0xFF00E2CA);

                    refresh();
                }

                return true;

                case DragEvent.ACTION_DRAG_ENTERED:
                    return true;

                case DragEvent.ACTION_DRAG_LOCATION: {
                    ListenBookWordBean word1 = getSelectedWord1();
                    ListenBookWordBean word2 = getSelectedWord2();
                    // Without a first bound that belongs to a section there are no candidate
                    // words, so the event is accepted without change.
                    if (word1 == null || word1.phrase == null || word1.phrase.section == null) {
                        return true;
                    }

                    // Calculate the left and top where an imageview draw start without margin
                    final float left = HighlightOverlay.this.getImageViewLeft();
                    final float top = HighlightOverlay.this.getImageViewTop();
                    // The scale of an imageview
                    final float scale = HighlightOverlay.this.getImageViewScale();
                    // The handler points
                    final float handleX, handleY;
                    {
                        final float widthRatio = 0.25f;
                        // Outside scroll offsets
                        final float baisesX = mOutsideScrollH,
                                baisesY = mOutsideScrollV;

                        // For example, an event at (300, 400) with mS 0, zoom 2 and scroll offsets
                        // 50 and 20 gives stdX = 150 - 50 = 100 and stdY = 200 - 20 = 180.
                        float stdX = event.getX(),
                                stdY = event.getY();
                        stdY += mS;

                        stdX = stdX / mOutsideScale;
                        stdY = stdY / mOutsideScale;
                        stdY -= mS;

                        stdX = stdX - baisesX;
                        stdY = stdY - baisesY;
                        final int handleWidth = mHandleRight.getWidth(),
                                  handleHeight = mHandleRight.getHeight();
                        // The shadow is centred on the finger, so the event point is the shadow
                        // centre. For the right handle, placed at right - 0.25 * width, the centre
                        // is right + 0.25 * width, and this subtraction gives back the selection's
                        // right edge. With width 40, a right edge at 200 puts the handle at 190,
                        // its centre at 210 and handleX at 200.
                        // The left handle, placed at left - 0.75 * width, has its centre at
                        // left - 0.25 * width, so the offset is added back instead.
                        handleX = (dragData.isStart) ? stdX + widthRatio * handleWidth : stdX - widthRatio * handleWidth;
                        // The handle hangs below the selection with its top at the row bottom, and
                        // the shadow is centred on the finger, so subtracting half the height
                        // (integer division) recovers that bottom edge.
                        handleY = stdY - handleHeight / 2;
                    }

                    // recalculate the selected word.
                    // 1. Seek the handler;
                    // 2. Calculate the distance
                    // 3. Get word with the shortest distance
                    {
                        // subIsStart says whether the current word may become the new bound; it
                        // starts true for the left handle and is switched on at word1 for the
                        // right handle.
                        boolean subIsStart = dragData.isStart;
                        ListenBookWordBean targetWord = (subIsStart) ? word1 : word2;
                        float minDis = -1f;

                        // When dragging the left handle, start from the distance to the left edge of word1.
                        if (subIsStart) {
                            // The left handle's starting score is the distance to word1's padded
                            // left edge at its vertical middle, so word1 is kept unless some word
                            // centre is nearer. Distances are in view pixels from the image's
                            // top-left corner, hence word boxes divided by scale and left and top
                            // subtracted from the handle point.
                            final float tLeft = (word1.left - 2) / scale,
                                    tY = ((word1.top - 2) / (float) scale + (word1.top + word1.height + 2) / (float) scale) / 2,
                                    deltaX = handleX - left,
                                    deltaY = handleY - top;
                            minDis = distance(tLeft, tY, deltaX, deltaY);
                        }

                        // Left handle: candidates run from the section start up to word2.
                        // Right handle: candidates run from word1 to the section end.
                        for (ListenBookPhraseBean s: word1.phrase.section.phrases) {
                            for (ListenBookWordBean n: s.words) {
                                // At word1 the right handle's starting score is the distance to
                                // word1's padded right edge, since tLeft and tRight are the same
                                // point, and the candidate scan opens from there.
                                if (!dragData.isStart && n == word1) {
                                    final float tLeft = (n.left + n.width + 2) / (float) scale,
                                            tRight = (n.left + n.width + 2) / (float) scale,
                                            tX = (tLeft + tRight) / 2,
                                            tY = ((n.top  - 2) / (float) scale + (n.top + n.height + 2) / (float) scale) / 2,
                                            deltaX = handleX - left,
                                            deltaY = handleY - top;
                                    targetWord = n;
                                    minDis = distance(tX, tY, deltaX, deltaY);
                                    subIsStart = true;
                                }

                                if (subIsStart) {
                                    final float tLeft = (n.left - 2) / (float) scale,
                                            tRight = (n.left + n.width + 2) / (float) scale,
                                            tX = (tLeft + tRight) / 2,
                                            tTop = (n.top - 2) / (float) scale;
                                    final float tBottom = (n.top + n.height + 2) / (float) scale,
                                            tY = (tTop + tBottom) / 2,
                                            deltaX = handleX - left,
                                            deltaY = handleY - top;

                                    // Ties keep the earlier word, because only a strictly smaller
                                    // distance replaces the current choice.
                                    final float dis = distance(tX, tY, deltaX, deltaY);
                                    if (dis < minDis) {
                                        minDis = dis;
                                        targetWord = n;
                                    }
                                }

                                // The left handle's candidates stop after word2 and the right
                                // handle's start at word1, so neither bound can cross the other.
                                if (dragData.isStart && (n == word2)) {
                                    subIsStart = false;
                                }
                            }
                        }

                        if (dragData.isStart) {
                            // Only the dragged bound changes; the extra word is cleared and the
                            // handles stay on.
                            HighlightOverlay.this.setSelectedWords(targetWord, mListenBookPageBean.selectedWord2, null, true);
                        } else {
                            HighlightOverlay.this.setSelectedWords(mListenBookPageBean.selectedWord1, targetWord, null, true);
                        }

                        // Skips the redraw when the nearest word is the one already selected.
                        if (word1 == getSelectedWord1() && word2 == getSelectedWord2()) {
                            return(true);
                        }

                        refresh();
                    }

                    return(true);
                }

                case DragEvent.ACTION_DRAG_EXITED:
                    return(true);

                case DragEvent.ACTION_DROP:
                    return(true);

                // Clears the drag flag and restores the normal colours; the redraw lets closeSrect
                // show the menu again.
                case DragEvent.ACTION_DRAG_ENDED: {
                    mSelectInProgress = false;
                    mPaintSelect.setColor(0x66009688);
                    mHandleLeft.setColorFilter(0xFF009688);
                    mHandleRight.setColorFilter(0xFF009688);

                    refresh();
                }

                return(true);

                default:
                    // An unknown action type was received.
                    return (false);
            }
        }
    }
}
