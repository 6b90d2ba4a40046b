/*
 * Gives press feedback on a list item or a GridView cell and reports a completed tap to a
 * TouchClickListener along with the cell's position. onTouch finds the touched view (for a grid,
 * the cell tagged "p" + position; otherwise the item itself). On a down it applies the feedback
 * and remembers that view in mLastItem, and a later up, cancel, move past the slop or scroll ends
 * the press. Feedback is a gray color filter or, with scaling, an overshooting scale animation. A
 * click blocks further clicks for one second unless allowRapidClicks is called.
 */
package com.telsarex.onyourown._legacy.framework;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.core.view.ViewConfigurationCompat;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.onyourown._legacy.quiz.QuestionAnswerView;
import com.telsarex.onyourown._legacy.quiz.QuestionButtonView;
import com.telsarex.onyourown.components.LevelBarView;

public class TouchListener implements View.OnTouchListener {

    private final View mGridView;
    boolean mCanceled;
    boolean mClickable = true;
    private SparseArray<ColorStateList> mTextColors = new SparseArray<ColorStateList>();
    private TouchClickListener mClickListener;
    private TouchLongListener mLongClickListener;
    private transient View mDispatchView;
    
    public interface TouchLongListener {
    }
    public interface TouchClickListener {
        public void onTouchClick(int index, View v, TouchListener parent);
    }
    private View mLastItem;
    private int[] mElements;
    private boolean mOneZone;
    
    private boolean mUseScaling;
    private float mScaleAmount;
    private float mScaleAmountAlt;
    private View[] mAltScaleViews;
    private boolean mDontUndoColorFilterOnPress;
    private int mTouchSlop = 0;
    private float mStartx = -1.0f;
    private float mStarty = -1.0f;
    private Runnable mCheckLongClickRunnable = null;
    private AnimatorSet mAnimatorSet;
    private AnimatorSet mAnimatorSet2;
    private Runnable mBackonRunnable;
    private int mLongClickTimeMs;
    private boolean mCancelledByLongClick;
    
    /**
     * elements are child view ids inside each item that act as the touch zones. oneZone makes a
     * press on one of them highlight all of them.
     */
    public TouchListener(final View gridView, final TouchClickListener listener, boolean oneZone, int... elements) {
        this.mGridView = gridView;
        this.mClickListener = listener;
        this.mOneZone = oneZone;
        this.mElements = elements;
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(LazApplication.getAppContext()));

        // The GridView's scroll listener is replaced so that a finger-driven scroll can end a
        // press.
        if (mGridView instanceof GridView) {
            // this OnScrollListener cancels longclick when needed
            ((GridView) mGridView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount) {
                }

                @Override
                public void onScrollStateChanged(AbsListView view,
                        int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        // Set while the user drags the grid; the next event seen by onTouch then
                        // ends the press without a click.
                        mCanceled = true;
                    } else {
                        mCanceled = false;
                    }
                }
            });
        }
    }
    /**
     * Returns the first element whose on-screen rectangle holds the raw touch point, or null if
     * none does.
     */
    protected View overWhich(MotionEvent event, View item) {
        float x = event.getRawX();
        float y = event.getRawY();

        View ret = null;
        int[] loc = new int[2];
        for (int ele: mElements) {
            final View v = item.findViewById(ele);
            v.getLocationOnScreen(loc);
            if (x >= loc[0] && x <= loc[0] + v.getWidth()) {
                if (y >= loc[1] && y <= loc[1] + v.getHeight()) {
                    ret = v;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Bounds test in the item's own coordinates; edges count as inside.
     */
    public static boolean overMe(MotionEvent event, View item) {
        boolean ret = true;

        if (event.getX() < 0) {
            ret = false;
        } else if (event.getY() < 0) {
            ret = false;
        } else if (event.getX() > item.getWidth()) {
            ret = false;
        } else if (event.getY() > item.getHeight()) {
            ret = false;
        }

        return ret;
    }
    
    /**
     * Scales the view from start to end over 400 ms with overshoot. Running sets are ended first
     * so they jump to their final scale. Every other view in mAltScaleViews gets its own altStart
     * to altEnd set, each started 50 ms after the one before; mAnimatorSet2 keeps only the last of
     * these.
     */
    @TargetApi(11)
    protected void animateHoneyComb(View view, float start, float end, float altStart, float altEnd) {
        if (Build.VERSION.SDK_INT >= 11) {
            ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", start, end);
            animX.setInterpolator(new OvershootInterpolator(4));
            animX.setDuration(400);
            animX.setStartDelay(0);
            ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", start, end);
            animY.setInterpolator(new OvershootInterpolator(4));
            animY.setDuration(400);
            animY.setStartDelay(0);
            
            if (mAnimatorSet != null) {
                mAnimatorSet.end();
            }
            if (mAnimatorSet2 != null) {
                mAnimatorSet2.end();
            }
            
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(animX, animY);
            mAnimatorSet.start();

            int count = 0;
            if (mAltScaleViews != null) {
                for (int j = 0; j < mAltScaleViews.length; j++) {
                    View altScaleView = mAltScaleViews[j];
                    if (view != altScaleView) {
                        ObjectAnimator altAnimX = ObjectAnimator.ofFloat(altScaleView, "scaleX", altStart, altEnd);
                        ObjectAnimator altAnimY = ObjectAnimator.ofFloat(altScaleView, "scaleY", altStart, altEnd);

                        mAnimatorSet2 = new AnimatorSet();
                        mAnimatorSet2.playTogether(altAnimX, altAnimY);
                        mAnimatorSet2.setDuration(400);
                        mAnimatorSet2.setStartDelay(50 * count);
                        mAnimatorSet2.setInterpolator(new OvershootInterpolator(4));

                        mAnimatorSet2.start();
                        count++;
                    }
                }
            }
        }
    }
    
    /**
     * Same effect with view animations; fillAfter keeps the final scale after the animation ends.
     */
    protected void animatePreHoneycomb(View view, float start, float end, float altStart, float altEnd) {
        if (Build.VERSION.SDK_INT < 11) {
            ScaleAnimation anim = new ScaleAnimation(start, end, start, end, 
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            anim.setInterpolator(new OvershootInterpolator(4));
            anim.setDuration(400);
            anim.setFillAfter(true);
            view.clearAnimation();
            view.startAnimation(anim);

            int count = 0;
            if (mAltScaleViews != null) {
                for (int j = 0; j < mAltScaleViews.length; j++) {
                    View altScaleView = mAltScaleViews[j];
                    if (view != altScaleView) {
                        ScaleAnimation altAnim = new ScaleAnimation(altStart, altEnd, altStart, altEnd, 
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        altAnim.setInterpolator(new OvershootInterpolator(4));
                        altAnim.setDuration(400);
                        altAnim.setFillAfter(true);
                        altAnim.setStartOffset(50 * count);
                        count++;
                        altScaleView.clearAnimation();
                        altScaleView.startAnimation(altAnim);
                    }
                }

            }
        }
    }

    /**
     * A non-null filter marks a press and null marks a release. With scaling, a press animates 1
     * to mScaleAmount and a release animates back. For example, with 0.9 the press shrinks the
     * view from 1.0 to 0.9. The returned view is the hit, so a null hit tells onTouch not to start
     * a press.
     */
    protected View doColorFilters(final View item, final View hit, final ColorFilter filter) {
        View dispatchView = hit;
        if (mUseScaling) {
            float start = filter == null ? mScaleAmount : 1.0f;
            float end = filter == null ? 1.0f : mScaleAmount;
            float altStart = filter == null ? mScaleAmountAlt : 1.0f;
            float altEnd = filter == null ? 1.0f : mScaleAmountAlt;
            
            // Both are called, and each checks the SDK level, so only one animates.
            animateHoneyComb(hit, start, end, altStart, altEnd);
            animatePreHoneycomb(hit, start, end, altStart, altEnd);
        } else {
            // A release clears the filter from every element, or from the whole item when there
            // are none, even if only one element was lit.
            if (filter == null) {
                if (mElements.length > 0) {
                    for (int ele: mElements) {
                        setColorFilter(item.findViewById(ele), null);
                    }
                } else {
                    setColorFilter(item, null);
                }
            } else {
                // A press lights all elements in one-zone mode, otherwise only the view that was
                // hit.
                if (mOneZone && mElements.length > 0) {
                    for (int ele: mElements) {
                        setColorFilter(item.findViewById(ele), filter);
                    }
                } else {
                    setColorFilter(hit, filter);
                }
            }
        }

        return dispatchView;
    }

    @SuppressWarnings("deprecation")
    private void setColorFilter(View v, ColorFilter filter) {
        if (v == null) {
            return;
        } else if (v instanceof ImageView) {
            ((ImageView) v).setColorFilter(filter);
        } else if (v instanceof LevelBarView) {
            ((LevelBarView) v).setColorFilter(filter);
        } else if (v instanceof QuestionButtonView) {
            ((QuestionButtonView) v).setColorFilter(filter);
        } else if (v instanceof QuestionAnswerView) {
            ((QuestionAnswerView) v).setColorFilter(filter);
        } else {
            final Drawable drawable = v.getBackground();

            if (drawable != null) {
                drawable.setColorFilter(filter);
                drawable.invalidateSelf();
            }
            if (v instanceof ViewGroup) {
                ViewGroup vg = ((ViewGroup) v);
                for (int i = 0; i < vg.getChildCount(); i++) {
                    setColorFilter(vg.getChildAt(i), filter);
                }
            }
        }
        // Text can't take a color filter, so it is set to gray while pressed, and the earlier
        // colors are stored for the release.
        if (v instanceof TextView) {
            // keep track of the old states here
            int[][] states = new int[][] { new int[] { android.R.attr.state_enabled } };
            // A fresh object used only as a sentinel: the identity checks below tell whether a
            // stored entry exists.
            ColorStateList defaultTextColors = new ColorStateList(states, new int[] { 0x01000001 });

            // Entries are keyed by hashCode, so two text views with equal hashes would share one
            // slot.
            final int key = v.hashCode();

            ColorStateList oldtextColors = this.mTextColors.get(key, defaultTextColors);

            if (filter != null) {
                // remember old state if any
                if (oldtextColors == defaultTextColors) {
                    oldtextColors = ((TextView) v).getTextColors();
                    this.mTextColors.put(key, oldtextColors);
                }

                ((TextView) v).setTextColor(0xffb3b3b3);
            } else {
                // change back to old state if we stored it
                if (oldtextColors != defaultTextColors) {
                    ((TextView) v).setTextColor(oldtextColors);
                    this.mTextColors.remove(key);
                }
            }
        }
    }

    @Override
    public boolean onTouch(final View item, final MotionEvent event) {
        boolean handled = false;
        
        // Every event is also forwarded to mDispatchView when one is set.
        if (mDispatchView != null) {
            mDispatchView.dispatchTouchEvent(event);
        }
        
        if (mClickable) {
            int position;
            final View v;
                // Position comes from the event's coordinates, and the cell is found by its tag
                // "p" + position, so cells must be tagged that way. pointToPosition gives -1 when
                // no cell is there.
                if (mGridView instanceof GridView) {
                    final GridView grid = (GridView) mGridView;
                    position = grid.pointToPosition((int) event.getX(), (int) event.getY());
    
                    if (TouchListener.overMe(event, item)) {
                        v = grid.findViewWithTag("p" + position);
                    } else {
                        v = null;
                    }
                } else {
                    // -999 stands for "not a grid" and passes the != -1 checks below.
                    position = -999;
                    if (TouchListener.overMe(event, item)) {
                        v = item;
                    } else {
                        v = null;
                    }
                }
                
                int action = event.getActionMasked();
                // Only a down whose first pointer has id 0 can start a press.
                final boolean hasFirstPointer = event.getPointerId(0) == 0 ? true : false; //ignore multi-touch 
                
                if (action == MotionEvent.ACTION_DOWN && hasFirstPointer) {
                    // The LightingColorFilter multiplies each channel by 0x88/0xff, about 0.53,
                    // which darkens the view.
                    if (position != -1 && v != null) {
                        View dispatchView;
                        final View hit;
                        if (!mOneZone && mElements.length > 0) {
                            hit = overWhich(event, v);
                        } else {
                            hit = v;
                        }
                        // When zones are used and the down misses every element, hit is null, so
                        // no press is remembered, though the down still counts as handled.
                        dispatchView = doColorFilters(v, hit, new LightingColorFilter(0x888888, 0));
                        if (dispatchView != null) {
                            mLastItem = v;
                            if (mLongClickListener != null) {
                                mCancelledByLongClick = false;
                                v.postDelayed(mCheckLongClickRunnable, mLongClickTimeMs);
                            }
                        }
                        mStartx = event.getRawX();
                        mStarty = event.getRawY();
                        handled = true;
                    } else {
                        handled = false;
                    }
                    mCanceled = false;
                } else if (mLastItem != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || 
                        action == MotionEvent.ACTION_MOVE || mCanceled)) {
                    
                    boolean slop = false;
                    boolean force = false;
                    // A move still on the same view and within the slop only keeps the press
                    // going. A move beyond the slop, onto another view, or during a scroll ends
                    // the press below.
                    if (action == MotionEvent.ACTION_MOVE && !mCanceled && mLastItem == v) {
                        float dx;
                        float dy;
                        if (mStartx == -1.0f 
                                || mStarty == -1.0f) {
                            slop = false;
                        } else {
                            dx = Math.abs(event.getRawX() - mStartx);
                            dy = Math.abs(event.getRawY() - mStarty);
    
                            slop = dx > mTouchSlop || dy > mTouchSlop;
                        }
                        
                        if (!slop) {
                            force = true;
                        }
                    }
                    
                    if (force) {
                        handled = false;
                    } else {
                        // this is here in case we hit a child of a child item
                        View hit = this.mLastItem;
                        // The hit is worked out again on the release view, falling back to the
                        // item itself.
                        if (!mOneZone && mElements.length > 0) {
                            hit = overWhich(event, this.mLastItem);
                        }
                        if (hit == null) {
                            hit = this.mLastItem;
                        }
                        
						// slop is computed only for moves, so it is false on an up. A finger that
						// strayed past the slop has already ended the press on an earlier move.
						if (action == MotionEvent.ACTION_UP && 
								!mCancelledByLongClick &&
								!slop) {
							final View lastItem = mLastItem;
							if (mClickListener != null && 
									position != -1) {
								// Blocks all handling until mBackonRunnable runs 1000 ms later or
								// allowRapidClicks is called.
								mClickable = false;
								hit.playSoundEffect(SoundEffectConstants.CLICK);
								mClickListener.onTouchClick(position, hit, this);
								
								mBackonRunnable= new Runnable() {
								    public void run() {
								        mClickable = true;
			                        }
			                    };
			                    hit.postDelayed(mBackonRunnable, 1000);
							}
							
							// The release filter is applied 50 ms later so the pressed look is
							// briefly visible after a click.
							if (!mDontUndoColorFilterOnPress && !mUseScaling) {
							    final View hitF = hit;
							    hit.postDelayed(new Runnable() {
	                                @Override
	                                public void run() {
	                                    doColorFilters(lastItem, hitF, null);
	                                }
	                            }, 50);
							}
							handled = true;
						} else {
							handled = false;
						}
						
						// Any end that is not a click (cancel, a move away, a scroll) clears the
						// feedback at once.
						if (!handled) {
							doColorFilters(this.mLastItem, hit, null);
						}
						
						if (mLongClickListener != null) {
						    if (mLastItem != null) {
						        this.mLastItem.removeCallbacks(mCheckLongClickRunnable);
						    }
                        }
                        // The press is over, so tracking state returns to idle for the next down.
                        mCanceled = false;
                        this.mLastItem = null;
                        mStartx = -1.0f;
                        mStarty = -1.0f;
					}
                } else {
                    handled = false;
                }
        }

        return handled;
    }
    
    /**
     * When true, the pressed filter stays on after a click until the caller clears it.
     */
    public void setDontUndoColorFilterOnPress(boolean onclick) {
        mDontUndoColorFilterOnPress = onclick;
    }
    
    /**
     * v should be the view the click was reported with, since the re-enable runnable was posted on
     * it. Clicks are re-enabled immediately either way.
     */
    public void allowRapidClicks(View v) {
        if (v != null && mBackonRunnable != null) {
            v.removeCallbacks(mBackonRunnable);
        }
        mClickable = true;
    }
}
