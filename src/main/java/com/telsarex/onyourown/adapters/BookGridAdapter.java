/*
 * Lays out a GridView of book thumbnails and fills each cell with its cover, its listen/read/quiz
 * buttons and its status marks. The constructor fixes the column count and cell width once, from
 * the screen width and the book count. getView reads both values for row detection, sizing and
 * first-row padding. A cached cover is drawn at once; otherwise a BitmapWorkerTask is started and
 * its AsyncDrawable is placed in the frame's image layer. Later getView calls and the task itself
 * read that layer to detect stale work on recycled cells, and all clicks go to the BookRetriever.
 */
package com.telsarex.onyourown.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.util.StateSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown.OyoSingleton;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.beans.BookBean;
import com.telsarex.onyourown.beans.StudentBean;
import com.telsarex.onyourown.components.GridViewOffsetScroll;
import com.telsarex.onyourown.components.LevelBarView;
import com.telsarex.onyourown.components.StateListPressDrawable;

import java.lang.ref.WeakReference;

public class BookGridAdapter extends BaseAdapter {

	public enum Action {LISTEN, READ, QUIZ}

	/**
	 * Supplies books by grid position, which may be null, and receives clicks from the image and
	 * all three buttons of a cell.
	 */
	public interface BookRetriever {
		public BookBean getBookByPosition(int position);
		public void onGridClick(View v, BookBean bookbean);
	}
	BookRetriever mBookRetriever;
	/**
	 * Stays null unless the grid is a GridViewOffsetScroll; in that case getView attaches no key
	 * listeners.
	 */
	GridViewOffsetScroll mGv;

	private Context mContext;
	/**
	 * Returned by getCount, and also used to cut the column count when there are fewer books than
	 * columns.
	 */
	private int mBookCount;
	
	private StudentBean mStudent;

	/**
	 * Together with mMaxHeight this gives the 113:175 ratio that turns a cell width into the
	 * cover's short side.
	 */
	private int mMaxWidth = 113;
	private int mMaxHeight = 175;
	/**
	 * Cell width in pixels; it is -1 until calculateColumnCountAndWidth runs in the constructor.
	 */
	private int mMyWidth = -1;
	private int mPadTopDp;
	/**
	 * It is -1 until computed; while it is -1, getView skips the row-landscape scan.
	 */
	private int mColumnCount = -1;
	/**
	 * Applied to the quiz mark when the quiz is done but not perfect.
	 */
	private ColorFilter mBwFilter = OyoUtils.getBlackAndWhiteColorFilter();

	/**
	 * mBookCount must be set before calculateColumnCountAndWidth, because that method caps the
	 * columns by it; the grid must already have layout params, whose width is assigned.
	 */
	public BookGridAdapter(Context c, StudentBean student, BookRetriever bookRetriever, int book_count, int padTopDp, final GridView v) {
		mContext = c;
		mStudent = student;
		mBookRetriever = bookRetriever;
		mBookCount = book_count;
		mPadTopDp = padTopDp;
		if (v instanceof GridViewOffsetScroll) {
			mGv = (GridViewOffsetScroll)v;
		}
		calculateColumnCountAndWidth(v);
	}

	public int getCount() {
		return mBookCount;
	}

	/**
	 * Books come from BookRetriever by position, so no item or id is exposed here.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Example at density 3 on a 1080px screen: desired width is 600px, so the first column count
	 * is 1. Halves give 540px and thirds give 360px (120dp, below 140), so 540 is kept and the
	 * count becomes 2. With a single book, the count drops to 1 and the grid narrows to 600px.
	 */
	private void calculateColumnCountAndWidth(final GridView v) {
		// Assumes no margin/padding on either side.
		int desiredBookWidth = OyoUtils.getPixelsFromDp(200);
		int screenWidth = OyoUtils.getScreenSize().x;
		int padding = 0;
		int spacing = 0;

		// Integer division floors the result; Math.max keeps one column on screens narrower than
		// 200dp.
		int numColumns = Math.max(1, (screenWidth + spacing) / (desiredBookWidth + padding));
		v.setColumnWidth(OyoUtils.getPixelsFromDp(200));
		v.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		int myWidth = desiredBookWidth;

		// maybe redefine columns, minimum width
		if (numColumns <= 2) { // 1 or 2 columns
			// Try to break into 2 or 3 columns
			int desiredOneCellWidth = (screenWidth + spacing)/2 - padding;
			int desiredTwoCellWidth = (screenWidth + spacing)/3 - padding;
			// Three columns are preferred while each third still spans at least 140dp; for
			// example, 1440px at density 3 gives 480px, which is 160dp.
			if (OyoUtils.getDpFromPixels(desiredTwoCellWidth) >= 140) {
				desiredOneCellWidth = desiredTwoCellWidth;
			}
			v.setColumnWidth(desiredOneCellWidth);
			myWidth = desiredOneCellWidth;
			// Guards the division below against a zero or negative divisor.
			if (myWidth + padding < 1) {
				numColumns = 1;
			} else {
				numColumns = (screenWidth + spacing) / (myWidth + padding);
			}
		}

		// Fewer books than columns: each book gets one column, and the grid itself shrinks to
		// their total desired width instead of spanning the screen.
		if (mBookCount > 0 && mBookCount < numColumns) { // book count less than numcolumns
			numColumns = mBookCount;
			screenWidth = Math.min(screenWidth, numColumns*(desiredBookWidth+padding) - spacing); // do not exceed screensize
			myWidth = (screenWidth + spacing)/numColumns - padding; // use up all the space available
			v.setColumnWidth(myWidth);
			v.getLayoutParams().width = screenWidth;
		}

		mColumnCount = numColumns;
		// With spacing and padding both 0, the min term is 0 whenever the columns fit; for
		// example, 2×540 on 1080px leaves nothing over, so mMyWidth is 540.
		mMyWidth = (Math.min(spacing, screenWidth - numColumns*myWidth - (numColumns-1)*spacing)) / numColumns + myWidth;
	}

	/**
	 * Recycled views keep the previous book's sizes, listeners, visibility and drawables, so every
	 * property is set again on each call.
	 */
	public View getView(int position, View v, ViewGroup parent) {
		// position tells us which book to draw out of the entire set of books.
		
		LayoutInflater vi = LayoutInflater.from(mContext);
		View gcv = null;
		if (v != null) {
			gcv = v;
		} else {
			gcv = vi.inflate(R.layout.book_thumbnail_with_border, null);
		}
		
		final BookBean bookByPosition = mBookRetriever.getBookByPosition(position);
		
		ViewGroup imgFrame = gcv.findViewById(R.id.imgframe);
		ViewGroup imgWrap = gcv.findViewById(R.id.imgwrap);

		LayerDrawable ld = (LayerDrawable)imgFrame.getBackground();
		// The shadowsizer layer's bounds serve as the size for the cover layer.
		Rect loadBounds = ld.findDrawableByLayerId(R.id.shadowsizer).getBounds(); // resize the load image drawable at bottom layer
		
		// Portrait when true, which includes a null book.
		boolean depict = bookByPosition == null ? true : (bookByPosition.isLandscape ? false : true); // depict = portrait mode (landscape means turn it 90 deg)
		

		// Sends DPAD up from the image, and DPAD down from any button, to the grid's onKeyDown and
		// consumes the event, so focus jumps between rows.
		View.OnKeyListener onic = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && v.getId() == R.id.imgwrap)
							|| (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && v.getId() != R.id.imgwrap)
						) {
						mGv.onKeyDown(keyCode, event);
						return true; // consume this event
					}
				}
				return false;
			}
		};
		
		if (mGv != null) {
			// First-row images get no listener, so UP keeps the default handling there; the
			// buttons always get one.
			imgWrap.setOnKeyListener(position < mColumnCount ? null : onic); // do not do UP if we are in first row
			gcv.findViewById(R.id.listen).setOnKeyListener(onic);
			gcv.findViewById(R.id.read).setOnKeyListener(onic);
			gcv.findViewById(R.id.quiz).setOnKeyListener(onic);
		}

		// if all the books in my row are landscape, then I will be landscape.
		boolean landscape = false; // landscape means to turn 90 deg
		// A row counts as landscape only if every book in it is landscape or null. Example: with 3
		// columns, position 7 checks positions 6, 7 and 8, which may go past the book count.
		if (mColumnCount > -1) {
			landscape = true;
			for (int x = 0; x < mColumnCount; x++) {
				BookBean ppp = mBookRetriever.getBookByPosition(position/mColumnCount*mColumnCount + x);
				if (ppp != null && !ppp.isLandscape) {
					landscape = false;
					break;
				}
			}
		}
		
		
		// mMyWidth = width of each cell of the grid
		
		int bookMagNat = mMyWidth;
		// Example: a 540px cell gives (float)540*113/175 = 348.68, truncated to 348.
		int bookNatNat = (int)((float)mMyWidth * mMaxWidth / mMaxHeight);
		int bookNatMag = bookMagNat - OyoUtils.getPixelsFromDp(12);
		int bookMagMag = bookNatNat + OyoUtils.getPixelsFromDp(12);
		
		ViewGroup.LayoutParams frameParams = imgFrame.getLayoutParams();
		ViewGroup.LayoutParams wrapParams = imgWrap.getLayoutParams();
		
		// Portrait frames are short side + 12dp wide and cell − 12dp tall; landscape frames are
		// the full cell wide and short side tall. Both are then shrunk by 4dp.
		int bigframeWidth = depict ? bookMagMag : bookMagNat;
		int bigframeHeight = depict ? bookNatMag : bookNatNat;
		int wrapframeWidth = bookMagNat;
		// Every cell in a row gets the same wrap height, because it comes from the row's landscape
		// flag.
		int wrapframeHeight = landscape ? bookNatNat : bookNatMag;
		
		bigframeWidth -= OyoUtils.getPixelsFromDp(4);
		bigframeHeight -= OyoUtils.getPixelsFromDp(4);
		
		// Only a recycled view whose sizes differ needs an explicit relayout; a freshly inflated
		// view is laid out anyway.
		boolean bNeedsUpdate = v != null && (frameParams.width != bigframeWidth || frameParams.height != bigframeHeight || wrapParams.width != wrapframeWidth || wrapParams.height != wrapframeHeight);
		
		frameParams.width = bigframeWidth;
		frameParams.height = bigframeHeight;
		wrapParams.width = wrapframeWidth;
		wrapParams.height = wrapframeHeight;

		// Copies the sizer bounds onto whatever drawable the image layer holds right now.
		ld.findDrawableByLayerId(R.id.shadowimage).setBounds(loadBounds); // resize the final image drawable on top layer
		
		// The first row gets the configured top padding; every cell gets 40dp at the bottom.
		int paddingTop = position < mColumnCount ? OyoUtils.getPixelsFromDp(mPadTopDp) : 0;
		gcv.setPadding(gcv.getPaddingLeft(), paddingTop, gcv.getPaddingRight(), OyoUtils.getPixelsFromDp(40));

		if (bookByPosition != null) {
			// The thumbnail cache is keyed by the thumbnail URL.
			Bitmap b = OyoSingleton.getInstance().getImage(OyoSingleton.CACHEID_THUMBNAIL, bookByPosition.thumbnailUrl);
			// On a cache miss with a URL, the opaque loading box and the title are shown while the
			// cover loads.
			if (b == null && bookByPosition.thumbnailUrl != null) {
				// must load thumbnail
				ld.findDrawableByLayerId(R.id.shadowalpha).setAlpha(0);
				ld.findDrawableByLayerId(R.id.shadowbox).setAlpha(0xFF);
				((TextView)(imgWrap.findViewById(R.id.loadingtext))).setText(bookByPosition.title + "");
				imgWrap.findViewById(R.id.loadingwrap).setVisibility(View.VISIBLE);
				loadBookThumbnail(bookByPosition, imgFrame, imgWrap, loadBounds);
			} else {
				// Wraps the cached bitmap for all states and swaps it into the image layer;
				// setBounds is needed because the new drawable starts with no bounds.
				StateListPressDrawable slpd = new StateListPressDrawable();
				slpd.addState(StateSet.WILD_CARD, new BitmapDrawable(CacheApplication.resources, b));
				ld.setDrawableByLayerId(R.id.shadowimage, slpd);
				slpd.setBounds(loadBounds);
				ld.findDrawableByLayerId(R.id.shadowalpha).setAlpha(0xFF);
				ld.findDrawableByLayerId(R.id.shadowbox).setAlpha(0);
				imgWrap.findViewById(R.id.loadingwrap).setVisibility(View.INVISIBLE);
				showIcon(imgWrap, bookByPosition);
			}
		}
        
		boolean hideListen = bookByPosition == null || !bookByPosition.listenBookReady
				|| !bookByPosition.listenAllowed;
		boolean hideRead = !bookByPosition.readAllowed;
		boolean hideQuiz = bookByPosition == null || bookByPosition.quizId == null
				|| !bookByPosition.quizAllowed;
		
        // Progress counts only with a student and only for a shown button: either done or
        // bookmarked.
        boolean hasListen = !hideListen && bookByPosition != null && mStudent != null
        		&& (bookByPosition.listenDone || bookByPosition.hasBookmarkListen);
        boolean hasRead = !hideRead && bookByPosition != null && mStudent != null
        		&& (bookByPosition.readingDone || bookByPosition.hasBookmarkRead);
        boolean hasQuiz = !hideQuiz && bookByPosition != null && mStudent != null
        		&& (bookByPosition.quizDone || bookByPosition.hasBookmarkQuiz);
		
		gcv.findViewById(R.id.listen).setVisibility(hideListen ? View.GONE : View.VISIBLE);
		gcv.findViewById(R.id.read).setVisibility(hideRead ? View.GONE : View.VISIBLE);
		gcv.findViewById(R.id.quiz).setVisibility(hideQuiz ? View.GONE : View.VISIBLE);

		// Focus moving down from the image goes to the first shown button, falling back to quiz.
		int nextId = hideListen ? (hideRead ? R.id.quiz : R.id.read) : R.id.listen;
		imgWrap.setNextFocusDownId(nextId);

		// This runs after the buttons' visibility and the has-flags are set, so it only affects
		// the marks: without a student, each mark becomes GONE.
		if (mStudent == null) {
			hideListen = hideRead = hideQuiz = true;
		}

		((ImageView)(gcv.findViewById(R.id.hasListen))).setImageResource(hasListen && ! bookByPosition.listenDone ? R.drawable.bookmark : R.drawable.checkmark1);
		((ImageView)(gcv.findViewById(R.id.hasRead))).setImageResource(hasRead && ! bookByPosition.readingDone ? R.drawable.bookmark : R.drawable.checkmark1);
		((ImageView)(gcv.findViewById(R.id.hasDoneQuiz))).setImageResource(hasQuiz && ! bookByPosition.quizDone ? R.drawable.bookmark : R.drawable.checkmark1);
		// A mark is shown when there is progress; otherwise it is INVISIBLE beside a shown button,
		// keeping its space, and GONE beside a hidden one. The bookmark icon means started, the
		// checkmark means done.
		gcv.findViewById(R.id.hasListen).setVisibility(hasListen ? View.VISIBLE : (hideListen ? View.GONE : View.INVISIBLE ));
        gcv.findViewById(R.id.hasRead).setVisibility(hasRead ? View.VISIBLE : (hideRead ? View.GONE : View.INVISIBLE ));
        gcv.findViewById(R.id.hasDoneQuiz).setVisibility(hasQuiz ? View.VISIBLE : (hideQuiz ? View.GONE : View.INVISIBLE ));

        ColorFilter cf = bookByPosition != null && !bookByPosition.quizPerfect && bookByPosition.quizDone ? mBwFilter : null;
        ((ImageView)(gcv.findViewById(R.id.hasDoneQuiz))).setColorFilter(cf);
		
		boolean hasAnnotation = false;
		// Only "new" and "revised" match, in any case; any other value leaves the annotation
		// hidden.
		if (!OyoUtils.empty(bookByPosition.annotation)) {
			TextView tf = gcv.findViewById(R.id.bookannotationtf);
			if (bookByPosition.annotation.equalsIgnoreCase("new")) {
				tf.setText(R.string.annotationNew);
				hasAnnotation = true;
			} else if (bookByPosition.annotation.equalsIgnoreCase("revised")) {
				tf.setText(R.string.annotationUpdated);
				hasAnnotation = true;
			}
		}
		gcv.findViewById(R.id.bookannotationlayout).setVisibility(hasAnnotation ? View.VISIBLE : View.GONE);
		
		if (bNeedsUpdate) {
			imgWrap.requestLayout();
		}
		
		
		// The tag identifies the cell by position; for example, position 5 becomes "p5".
		gcv.setTag("p"+position);

		// One listener serves all four views; the receiver tells them apart by the clicked view.
		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBookRetriever.onGridClick(v, bookByPosition);
			}
		};

		gcv.findViewById(R.id.listen).setOnClickListener(ocl);
		gcv.findViewById(R.id.read).setOnClickListener(ocl);
		gcv.findViewById(R.id.quiz).setOnClickListener(ocl);
		gcv.findViewById(R.id.imgwrap).setOnClickListener(ocl);
		
		return gcv;
	}

    /**
     * The AsyncDrawable is installed before the task runs, so a later getView on this frame finds
     * the task through the image layer.
     */
    public void loadBookThumbnail(BookBean book, ViewGroup viewGroup, View imgwrap, Rect loadBounds) {
        if (cancelPotentialWork(book.thumbnailUrl, viewGroup)) {
        	BitmapWorkerTask task = new BitmapWorkerTask(book, viewGroup, imgwrap, loadBounds);
        	AsyncDrawable asyncDrawable = new AsyncDrawable(task);
			((LayerDrawable)viewGroup.getBackground()).setDrawableByLayerId(R.id.shadowimage, asyncDrawable);
        	OyoUtils.runTask(task);
        }
    }

	/**
	 * Returns false when this frame is already loading the same URL, and cancels a task for a
	 * different URL. url must be non-null; getView only calls with a non-null URL.
	 */
	public static boolean cancelPotentialWork(String url, ViewGroup viewGroup) {
        BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(viewGroup);

        if (bitmapWorkerTask != null) {
            final String bitmapData = bitmapWorkerTask.mBook.thumbnailUrl;
            // If bitmapData is not yet set or it differs from the new data
            if (!url.equals(bitmapData)) {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }

    /**
     * Returns null when the image layer holds a plain drawable, or when the task was collected,
     * since the reference is weak.
     */
    static BitmapWorkerTask getBitmapWorkerTask(ViewGroup viewGroup) {
       if (viewGroup != null) {
           final Drawable drawable = ((LayerDrawable)viewGroup.getBackground()).findDrawableByLayerId(R.id.shadowimage);
           if (drawable instanceof AsyncDrawable) {
               final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
               return asyncDrawable.getBitmapWorkerTask();
           }
        }
       return null;
    }

	/**
	 * A placeholder in the image layer that holds its task only weakly, so the drawable does not
	 * keep the task alive.
	 */
	static class AsyncDrawable extends StateListPressDrawable {
        private final WeakReference<BitmapWorkerTask> mBitmapWorkerTaskReference;

        public AsyncDrawable(BitmapWorkerTask bitmapWorkerTask) {
        	Bitmap bm = OyoUtils.getBitmapFromResource(R.id.shadowimage);
        	this.addState(StateSet.WILD_CARD, new BitmapDrawable(CacheApplication.resources, bm));
            mBitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return mBitmapWorkerTaskReference.get();
        }
    }

	/**
	 * Holds the views weakly, so a destroyed or discarded cell can be collected while the download
	 * runs.
	 */
	static class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
		BookBean mBook;
        private WeakReference<ViewGroup> mViewGroupRef;
        private WeakReference<View> mImgwrapRef;
        private Rect mBounds;

        public BitmapWorkerTask(BookBean book, ViewGroup vg, View imgwrap, Rect rect) {
        	mBook = book;
            mViewGroupRef = new WeakReference<ViewGroup>(vg);
            mImgwrapRef = new WeakReference<View>(imgwrap);
            mBounds = rect;
            // The level overlay stays hidden until the cover arrives; showIcon sets it again then.
            LevelBarView levelOverlay = imgwrap.findViewById(R.id.levelOverlay);
            levelOverlay.setVisibility(View.GONE);
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
        	return OyoUtils.getBitmapFromUrl(mBook.thumbnailUrl, this, OyoSingleton.CACHEID_THUMBNAIL, mBook.thumbnailUrl, false);
        }
        
        @Override
        protected void onPostExecute(Bitmap bm) {
        	ViewGroup vg = mViewGroupRef == null ? null : mViewGroupRef.get();
        	final View imgwrap = mImgwrapRef == null ? null : mImgwrapRef.get();
            // The result is applied only if the task was not cancelled, both views still exist,
            // and the frame's image layer still holds this task. A recycled frame now showing
            // another book holds a different task, so a stale result is dropped.
            if (!isCancelled() && vg != null && imgwrap != null) {
            	BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(vg);
            	if (this == bitmapWorkerTask) {
            		// Success swaps the layers just as getView's cached path does; a null bitmap
            		// shows the image-unavailable message instead.
            		if (bm != null) {
                    	LayerDrawable ld = (LayerDrawable)vg.getBackground();
            			StateListPressDrawable slpd = new StateListPressDrawable();
        				slpd.addState(StateSet.WILD_CARD, new BitmapDrawable(CacheApplication.resources, bm));
        				ld.setDrawableByLayerId(R.id.shadowimage, slpd);
        				slpd.setBounds(mBounds);
        				ld.findDrawableByLayerId(R.id.shadowalpha).setAlpha(0xFF);
        				ld.findDrawableByLayerId(R.id.shadowbox).setAlpha(0);
        				vg.requestLayout();
            			imgwrap.findViewById(R.id.loadingwrap).setVisibility(View.INVISIBLE);
            			BookGridAdapter.showIcon(imgwrap, mBook);
            		} else {
            			imgwrap.findViewById(R.id.waitload3).setVisibility(View.INVISIBLE);
            			TextView tv = imgwrap.findViewById(R.id.errmsg);
            			tv.setText(R.string.image_unavailable);
            			tv.setVisibility(View.VISIBLE);
            		}
            	}
            }
        }
	}
	
	/**
	 * The overlay is shown only when decorationText is non-null, using the book's colours and a
	 * circle when levelShape is "circle". Otherwise it is hidden and reset to "." and non-circle,
	 * so a recycled cell carries nothing over.
	 */
	static void showIcon(View imgwrap, BookBean book) {
		LevelBarView levelOverlay = imgwrap.findViewById(R.id.levelOverlay);
		if (book.decorationText != null) {
			levelOverlay.setVisibility(View.VISIBLE);
			levelOverlay.setColors(book.colorBackground, book.colorBorder);
			String levelText = book.decorationText != null ? book.decorationText
					: (book.level != null ? book.level : ".");
			levelOverlay.setLevelText(levelText);
			levelOverlay.makeCircle("circle".equals(book.levelShape));
		} else {
			levelOverlay.setVisibility(View.GONE);
			levelOverlay.setLevelText(".");
			levelOverlay.makeCircle(false);
		}
	}
	
}
