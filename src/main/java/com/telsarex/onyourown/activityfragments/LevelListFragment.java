/*
 * Shows a student's books for one level of a bookroom collection, or for an assignment, in a grid
 * loaded by a web request, and routes taps on a book to the listen, read or quiz screens.
 * onActivityCreated either rebuilds the UI from fields kept across recreation or reads the student
 * from the launching intent; in bookroom mode with collections it also builds a drawer for
 * switching collections. prepareBookList then builds the level bar and calls loadLevel, whose
 * LevelListRunnable callback fills the grid only if its UUID still equals mLoadLevelId.
 * onActivityResult with request code 0 merges results back into the matching book and the
 * student's counters. Fields are kept by the retained instance and also saved and restored through
 * the bundle.
 */
package com.telsarex.onyourown.activityfragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.OyoSingleton;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.activities.LevelListActivity;
import com.telsarex.onyourown.adapters.BookGridAdapter;
import com.telsarex.onyourown.adapters.BookGridAdapter.Action;
import com.telsarex.onyourown.adapters.BookGridAdapter.BookRetriever;
import com.telsarex.onyourown.beans.ActivityOptionBean;
import com.telsarex.onyourown.beans.ActivityResultsIntentBean;
import com.telsarex.onyourown.beans.BookBean;
import com.telsarex.onyourown.beans.BookRoomCollectionLevelBean;
import com.telsarex.onyourown.beans.BookRoomCollectionsBean;
import com.telsarex.onyourown.beans.LevelBean;
import com.telsarex.onyourown.beans.StudentBean;
import com.telsarex.onyourown.components.GridViewOffsetScroll;
import com.telsarex.onyourown.components.LevelBarView;
import com.telsarex.onyourown.components.SlideDownAnimation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements ActionBarDrawerToggle.Delegate so the drawer toggle draws its indicator into the
 * titleImg view, and is handed to BookGridAdapter as its BookRetriever, which gives the adapter
 * access to getBookByPosition.
 */
public class LevelListFragment extends Fragment implements ActionBarDrawerToggle.Delegate, BookRetriever {
	
	/**
	 * Student whose books are listed. onActivityResult adds to its counters, and loadLevel and
	 * initTitle read it, so it must be non-null once a load starts.
	 */
	StudentBean mStudent;
	/**
	 * Most recently loaded level. loadLevel sets it to null until the response arrives, so
	 * hasBooks is false while a request is pending.
	 */
	LevelBean mLevel;
	
	/**
	 * Selected bookroom collection. It stays null in assignment mode or when the student has no
	 * collections, and loadLevel then sends "1" as the collection id.
	 */
	BookRoomCollectionsBean mCollection;
	
	/**
	 * Set when the last load failed or returned no books. prepareBookList does not start another
	 * load while it is set, and onActivityCreated shows errorText from it after recreation.
	 */
	boolean mFailed;
	
	/**
	 * One listener shared by every active level icon in the bar.
	 */
	private OnLevelIconClickListener mIconClickListener = new OnLevelIconClickListener();
	/**
	 * Name of the selected level. It is matched against LevelBarView tags. Choosing a new
	 * collection resets it to null so prepareBookList can apply that collection's defaultLevel.
	 */
	String mCurrentLevel = null;
	
	/**
	 * Result handed back to the calling activity. It is installed with RESULT_OK in
	 * onActivityCreated and carries the student extra.
	 */
	private Intent mReturnIntent = new Intent();
	private boolean mIsAssignment = false;
	
	/**
	 * Token of the newest loadLevel request. Callbacks carrying any other token are ignored, so a
	 * slow earlier response cannot overwrite a newer level.
	 */
	UUID mLoadLevelId;
	/**
	 * Token of the latest level pick or touch on the level bar. A delayed slideToLevel scroll runs
	 * only if this token is unchanged when it fires.
	 */
	UUID mPickLevelId;
	
	/**
	 * Whether the stats row under the star row is expanded. It drives the row height, the tick
	 * icon and the animation direction.
	 */
	boolean mStatsOpen;
	
	/**
	 * Writes every field that onCreate reads back, under the same keys. The load and pick tokens
	 * and the click listener are not saved.
	 */
	@Override
	public void onSaveInstanceState(Bundle saveState) {
		super.onSaveInstanceState(saveState);
		
		saveState.putParcelable("mLevel", mLevel);
		saveState.putParcelable("mStudent", mStudent);
		saveState.putBoolean("mFailed", mFailed);
		saveState.putString("mCurrentLevel", mCurrentLevel);
		saveState.putParcelable("mReturnIntent", mReturnIntent);
		saveState.putBoolean("mStatsOpen", mStatsOpen);
		saveState.putBoolean("mIsAssignment", mIsAssignment);
		saveState.putParcelable("mCollection", mCollection);
	}


	/**
	 * True only when a level is loaded and holds at least one book. This decides whether
	 * prepareBookList starts a load and whether the load callback shows the error text.
	 */
	final boolean hasBooks() {
		return mLevel != null && mLevel.books != null && mLevel.books.size() > 0;
	}
	
	/**
	 * Supplies a book for a grid position. For example, position 5 when the level has 5 books
	 * returns null, and so does any position when no books are loaded.
	 */
	public BookBean getBookByPosition(int position) {
		return hasBooks() && position >= 0 && position < mLevel.books.size() ? mLevel.books.get(position) : null;
	}
	
	/**
	 * Shared by the initial rebuild in onActivityCreated and by the load callback. The scrollbar
	 * awakening runs only when the layout supplies the custom GridViewOffsetScroll.
	 */
	final void initGridView(GridView grid, BookGridAdapter adapter) {
		grid.setAdapter(adapter);
		grid.setFocusableInTouchMode(false);
		grid.requestFocus();
		
		if (grid instanceof GridViewOffsetScroll) {
			((GridViewOffsetScroll) grid).myAwakenScrollBars();
		}
	}
	
	
	/**
	 * Restores the fields from the bundle when the fragment is recreated. In a retained instance
	 * the fields already survive, so the bundle path matters only when the fragment itself was
	 * destroyed.
	 */
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		
		// Keeps this instance and its fields across configuration changes. The icon tasks and load
		// callbacks hold only weak references to it.
		setRetainInstance(true);
		
		if (savedState != null) {
			mLevel = savedState.getParcelable("mLevel");
			mStudent = savedState.getParcelable("mStudent");
			mFailed = savedState.getBoolean("mFailed");
			mCurrentLevel = savedState.getString("mCurrentLevel");
			mReturnIntent  = savedState.getParcelable("mReturnIntent");
			mStatsOpen = savedState.getBoolean("mStatsOpen");
			mIsAssignment = savedState.getBoolean("mIsAssignment");
			mCollection = savedState.getParcelable("mCollection");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.levellist_fragment, container, false);
	}
	
	/**
	 * False in assignment mode. In bookroom mode it is true while no collection is chosen yet, or
	 * when the chosen collection has at least one level range; a collection with an empty
	 * levelRanges list gets no bar.
	 */
	final boolean hasLevelBar() {
		return !mIsAssignment && (mCollection == null || mCollection.levelRanges != null && mCollection.levelRanges.size() > 0);
	}
	
	/**
	 * Takes one of two paths. If mStudent is already set (retained or restored), it rebuilds the
	 * title and the grid from the existing mLevel. Otherwise it reads the student and isAssignment
	 * from the launching intent. If there is still no student, it shows an error and finishes the
	 * activity; otherwise it sets up the title, drawer and stats row and then calls
	 * prepareBookList.
	 */
	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		
		final View statsRow = getView().findViewById(R.id.statsrow);
		
		// The 54dp slide is reused by every stats toggle, and setOpen picks the direction before
		// each start.
		final SlideDownAnimation animation = new SlideDownAnimation(statsRow, OyoUtils.getPixelsFromDp(54));
		
		// Set up front so that leaving the screen at any point delivers RESULT_OK with
		// mReturnIntent.
		getActivity().setResult(Activity.RESULT_OK, mReturnIntent);
				
		GridView grid = getView().findViewById(R.id.gridview);
		
		// Starts hidden; loadLevel shows it again when it issues a request.
		getView().findViewById(R.id.waitload2).setVisibility(View.INVISIBLE);
		
		if (mFailed) {
			((TextView) getView().findViewById(R.id.errorText)).setVisibility(View.VISIBLE);
		}
		
		if (mStudent != null) {
			
			initTitle(getView());
			
			// Grid geometry depends on the level bar and the level message. With both, overlap is
			// 108+16=124 and top padding is 18+68=86; with neither, they are 40 and 0.
			// LevelListRunnable.run repeats the same figures.
			if (hasBooks()) {
				
				boolean hasMsg = mLevel != null && !OyoUtils.empty(mLevel.message);
				int overlap = hasLevelBar() ? 108 : 40;
				if (hasMsg) {
					overlap += 16;
				}
				BookGridAdapter gridAdapter = new BookGridAdapter(getActivity(), mStudent, this, mLevel.books.size(), overlap, grid);
				
				initGridView(grid, gridAdapter);				
				
				if (grid instanceof GridViewOffsetScroll) {
					int top = hasMsg ? 18 : 0;
					if (hasLevelBar()) {
						top += 68;
					}
					((GridViewOffsetScroll) grid).setPadTopDp(top);							
				}
				
			}
			
			updateStats(getView());
		} else if (getActivity().getIntent().getExtras() != null) {
			mStudent = getActivity().getIntent().getExtras().getParcelable("student");
			mIsAssignment = getActivity().getIntent().getExtras().getBoolean("isAssignment");
		}
		
		if (mStudent == null) {
			
			OyoUtils.showErrorToast(R.string.error_studentnotfound);
			
			getActivity().finish();
			
		} else {
			
			getView().findViewById(R.id.titleImg).setVisibility(View.VISIBLE);
			
			((ImageView) getView().findViewById(R.id.titleImg)).setScaleType(ScaleType.FIT_CENTER);
			
			// Clears only the left and right margins of the title image and keeps its top and
			// bottom margins.
			ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) ((ImageView) getView().findViewById(R.id.titleImg)).getLayoutParams();
			margins.setMargins(0, margins.topMargin, 0, margins.bottomMargin);
			
			final DrawerLayout drawerLayout = getView().findViewById(R.id.drawer_layout);

			// This only applies to Bookroom, not Assignments
			final ActivityOptionBean option = mStudent.getActivityOptionByName("bookroom");
			// The collection drawer is built only in bookroom mode with at least one collection;
			// in every other case the drawer is locked closed.
			if (!mIsAssignment && option != null && option.getCollections() != null && option.getCollections().size() > 0) {
				
				
				getView().findViewById(R.id.titleBlock).setPadding(0, 0, 0, 0);
				
				drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.LEFT);

				final ListView drawerList = getView().findViewById(R.id.left_drawer);
				
				// Names are added in the order of option.getCollections(), so a list position
				// indexes that same list in getView and onItemClick.
				List<String> collectionNames = new ArrayList<String>();
				
				for (BookRoomCollectionsBean collection : option.getCollections()) {
					collectionNames.add(collection.name);
				}
	
				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getActivity(), R.layout.drawer_list_item, R.id.text1, collectionNames) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						
				        // Rows get 6dp of padding between them and 12dp on the outer edge of the
				        // first and last rows. A single collection therefore gets 12dp on both
				        // edges.
				        View view = super.getView(position, convertView, parent);
				        
				        int left = view.getPaddingLeft();
				        int right = view.getPaddingRight();
				        int bottom = 0;
				        int top = OyoUtils.getPixelsFromDp(6);
				        bottom += OyoUtils.getPixelsFromDp(12);
				        // First and last rows get the larger padding on their outer edge
				        view.setPadding(left, position == 0 ? bottom : top, right, position == option.getCollections().size() - 1 ? bottom : top);
					        
				        TextView textView = view.findViewById(R.id.text1);
				        
				        View collectionIconView = view.findViewById(R.id.collectionIconBox);
				        
				        textView.setTextColor(Color.BLACK);
				        // Highlights the row whose collectionId equals the selected collection's.
				        if (mCollection != null && TextUtils.equals(option.getCollections().get(position).collectionId, mCollection.collectionId)) {
					        view.setBackgroundColor(0xFFE0E0E0);
					        collectionIconView.setBackgroundResource(R.drawable.nav_icon_box_highlighted);
				        } else {
					        view.setBackgroundColor(CacheApplication.resources.getColor(android.R.color.transparent));
					        collectionIconView.setBackgroundResource(R.drawable.nav_icon_box);
				        }
				        
				        ImageView collectionImg = view.findViewById(R.id.collectionIcon);
				        
				        BookRoomCollectionsBean collection = option.getCollections().get(position); 
				        
				        // Uses the cached icon if there is one. Otherwise a task is started,
				        // unless the recycled row view already has a task loading the same
				        // imagePath.
				        Bitmap bitmap = OyoSingleton.getInstance().getImage(
				        		OyoSingleton.CACHEID_COLLECTIONICON, collection.collectionId);
				        
				        if (bitmap != null) {
				        	
				        	collectionImg.setImageDrawable(new BitmapDrawable(CacheApplication.resources, bitmap));
				        	
				        } else if (cancelPotentialWork(collection.imagePath, collectionImg)) {
			        		
			        		// Clears the old icon, then installs the AsyncDrawable placeholder.
			        		// The placeholder is what ties this ImageView to its task for
			        		// getLoadCollectionIconTask.
			        		collectionImg.setImageResource(0);
			        		collectionImg.setImageDrawable(null);
				        	
				        	LoadCollectionIconTask task = new LoadCollectionIconTask(collection.imagePath, collection.collectionId, LevelListFragment.this, collectionImg);
				            final AsyncDrawable downloadedDrawable = new AsyncDrawable(task);
				            collectionImg.setImageDrawable(downloadedDrawable);
				        	
				        	task.execute();
				        }
				        
				        return view;
					}
				};
				
				drawerList.setAdapter(adapter);
				drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						// Switches collection. Clearing mCurrentLevel lets prepareBookList apply
						// the new collection's defaultLevel. Clearing mFailed and the book list
						// makes hasBooks false, so prepareBookList starts a new load.
						// notifyDataSetChanged moves the highlight to the new row.
						drawerLayout.closeDrawers();
						
						mCollection = option.getCollections().get(position);
						mFailed = false;
						mCurrentLevel = null;
						adapter.notifyDataSetChanged();
						
						if (mLevel != null && mLevel.books != null) {
							mLevel.books.clear();
						}
						
						prepareBookList();
					}
				});
				
				// Refreshes the options menu whenever the drawer finishes opening or closing.
				ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.drawer_open, R.string.drawer_close) {

					@Override
					public void onDrawerClosed(View drawerView) {
						
						
						ActivityCompat.invalidateOptionsMenu(getActivity());
					}

					@Override
					public void onDrawerOpened(View drawerView) {
						
						ActivityCompat.invalidateOptionsMenu(getActivity());
					}
					
				};
				drawerLayout.setDrawerListener(drawerToggle);
				drawerToggle.setDrawerIndicatorEnabled(true);
				// Brings the toggle's indicator in line with the drawer's current open or closed
				// state.
				drawerToggle.syncState();
				
				// Applies the default collection only when none was restored, so a rotation keeps
				// the user's choice.
				if (mCollection == null) {
					mCollection = option.getDefaultCollectionsBean();
				}
				
				final View leftFrame = getView().findViewById(R.id.left_frame);
				// Tapping the title block toggles the drawer, acting as the drawer button.
				getView().findViewById(R.id.titleBlock).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if (drawerLayout.isDrawerOpen(leftFrame)) {
							drawerLayout.closeDrawer(leftFrame);
						} else {
							drawerLayout.openDrawer(leftFrame);
						}
						
					}
				});
				
			} else {
				
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
			
			// Lets extras in the result intent be unmarshalled with this app's classes, such as
			// the student parcelable.
			mReturnIntent.setExtrasClassLoader(LevelListFragment.class.getClassLoader());
			
			mReturnIntent.putExtra("student", mStudent);

			
			FrameLayout starRow = getView().findViewById(R.id.starrow);
			
			getView().findViewById(R.id.titleBlock).setFocusable(true);
			starRow.setNextFocusLeftId(R.id.titleBlock);
			
			starRow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
								
					// Flips the expanded state, refreshes the numbers, animates the row in the new
					// direction and swaps the tick icon to match.
					mStatsOpen = !mStatsOpen;
					
					updateStats(getView());
					
					animation.setOpen(mStatsOpen);
					statsRow.startAnimation(animation);
					
					((ImageView) getView().findViewById(R.id.starsTick)).setImageBitmap(
							OyoUtils.getBitmapFromResource(mStatsOpen ? R.drawable.tickup : R.drawable.tickdown));
					
					getView().invalidate();
				}
			});
			
			// A closed stats row has a height of 0
			getView().findViewById(R.id.statsrow).getLayoutParams().height = mStatsOpen ? OyoUtils.getPixelsFromDp(51) : 0;
			
			// Restores the tick icon to match the saved expanded state without animating.
			int tick = mStatsOpen ? R.drawable.tickup : R.drawable.tickdown;
			((ImageView) getView().findViewById(R.id.starsTick)).setImageBitmap(OyoUtils.getBitmapFromResource(tick));
						
			// Caps the stats table at 500dp or the screen width, whichever is smaller. For
			// example, on a 720px-wide screen at density 2, 500dp is 1000px, so the width becomes
			// 720.
			getView().findViewById(R.id.stattable).getLayoutParams().width = Math.min(OyoUtils.getPixelsFromDp(500), OyoUtils.getScreenSize().x);
			
			OyoUtils.doTitleBarCentering(this, R.id.starrow, R.id.titleBlock, R.id.titlerow);
			
			// Runs last, after mCollection has been defaulted and the title is in place.
			prepareBookList();
		}
		
	}

	/**
	 * Returns false when the view already has a live task for the same url, so the caller skips
	 * starting a duplicate. A task for a different url is cancelled, and true is returned in that
	 * case and when no task is bound.
	 */
	public static boolean cancelPotentialWork(String url, ImageView imageView) {
	    final LoadCollectionIconTask loadImageTask = getLoadCollectionIconTask(imageView);

	    if (loadImageTask != null) {
	        final String bitmapUrl = loadImageTask.mUrl;
	        if (!url.equals(bitmapUrl)) {
	            loadImageTask.cancel(true);
	        } else {
	            return false;
	        }
	    }
	    return true;
	}	
	
	/**
	 * Finds the task through the view's AsyncDrawable. Returns null for a null view, any other
	 * drawable, or a task that has already been garbage collected.
	 */
	static LoadCollectionIconTask getLoadCollectionIconTask(ImageView imageView) {
	    if (imageView != null) {
	        final Drawable drawable = imageView.getDrawable();
	        if (drawable instanceof AsyncDrawable) {
	            final AsyncDrawable downloadedDrawable = (AsyncDrawable)drawable;
	            return downloadedDrawable.getLoadCollectionIconTask();
	        }
	    }
	    return null;
	}
	
	
	/**
	 * Downloads one collection icon off the main thread. The weak references stop the task from
	 * keeping the fragment or a recycled row view alive.
	 */
	static class LoadCollectionIconTask extends AsyncTask<Object, Object, Bitmap[]> {
		
		String mUrl;
		private String mCollectionId;
		private WeakReference<LevelListFragment> mFragmentRef;
		private WeakReference<ImageView> mImageViewRef;

		public LoadCollectionIconTask(String url, String collectionId, LevelListFragment fragment, ImageView imageView) {
			super();
			
			mUrl = url;
			mCollectionId = collectionId;
			mFragmentRef = new WeakReference<LevelListFragment>(fragment);
			mImageViewRef = new WeakReference<ImageView>(imageView);
		}
		
		@Override
		protected Bitmap[] doInBackground(Object... params) {
			
			// Passes the same cache id and collectionId that getView uses when it looks the icon
			// up through OyoSingleton.getImage.
			Bitmap b = OyoUtils.getBitmapFromUrl(mUrl, this, OyoSingleton.CACHEID_COLLECTIONICON, mCollectionId, false);
			
			// Returns a one-element array on success and null when no bitmap came back.
			return b == null ? null : new Bitmap[] {b};
		}

		@Override
		protected void onPostExecute(Bitmap[] result) {

			// Drops the result when the task was cancelled, when the fragment is gone, detached or
			// without a view, or when the ImageView has been collected.
			LevelListFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
			ImageView imageView = mImageViewRef == null ? null : mImageViewRef.get();
			
			if (isCancelled() || fragment == null || !fragment.isAdded() || fragment.getView() == null
					|| imageView == null) {

				return;
			}
			
			if (result == null || result.length != 1 || result[0] == null) {
				return;
			}
			
			// Only apply the bitmap if this task is still the one bound to the view
			if (this == getLoadCollectionIconTask(imageView)) {
				imageView.setImageDrawable(new BitmapDrawable(CacheApplication.resources, result[0]));
			}

		}

		
	}
	
	/**
	 * Placeholder drawable showing the default collection icon. It also holds a weak link to the
	 * task loading the real icon, and that link is the only association between a row view and its
	 * task.
	 */
	static class AsyncDrawable extends BitmapDrawable {
	    private final WeakReference<LoadCollectionIconTask> loadCollectionIconTaskReference;

		/**
		 * Builds the placeholder from the default collection_icon bitmap and stores only a weak
		 * reference to the task.
		 */
		public AsyncDrawable(LoadCollectionIconTask loadCollectionIconTask) {
			super(CacheApplication.resources, OyoUtils.getBitmapFromResource(R.drawable.collection_icon));
			loadCollectionIconTaskReference = new WeakReference<LoadCollectionIconTask>(loadCollectionIconTask);
		}
		
		 public LoadCollectionIconTask getLoadCollectionIconTask() {
		     return loadCollectionIconTaskReference.get();
		 }
	}
	
	
	/**
	 * Shows the collection name as a subtitle and defaults the level. It then either hides the
	 * level bar or rebuilds the level icons. A load starts only when no books are held and the
	 * last attempt did not fail, so a recreated screen with books already loaded does not fetch
	 * again.
	 */
	final void prepareBookList() {
		
		// The subtitle takes the collection name, and the title moves up 4dp to make room for it.
		if (mCollection != null) {
			((ViewGroup.MarginLayoutParams) ((TextView) getView().findViewById(R.id.myTitleText)).getLayoutParams()).topMargin = OyoUtils.getPixelsFromDp(-4);
			((TextView) getView().findViewById(R.id.myTitleSubtext)).setText(mCollection.name);
			((TextView) getView().findViewById(R.id.myTitleSubtext)).setVisibility(View.VISIBLE);
			
			if (mCurrentLevel == null) {
				mCurrentLevel = mCollection.defaultLevel;
			}
		}
		
		
		if (!hasLevelBar()) {
			
			getView().findViewById(R.id.levelBar).setVisibility(View.GONE);
			((ViewGroup) getView().findViewById(R.id.levelicons)).removeAllViews();
			
			if (!hasBooks() && !mFailed){
				loadLevel();
			}
			
		} else {
			
			getView().findViewById(R.id.levelBar).setVisibility(View.VISIBLE);
			
			((HorizontalScrollView) getView().findViewById(R.id.levelSelect)).setOnTouchListener(new View.OnTouchListener() {
				
				// Any touch on the level scroller replaces mPickLevelId, which cancels a pending
				// delayed slideToLevel so it cannot override the user's own scrolling. Returning
				// false lets the scroll view still handle the touch.
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mPickLevelId = UUID.randomUUID();
					return false;
				}
			});
			
			if (mCollection != null && mCollection.levelRanges != null && mCollection.levelRanges.size() > 0) {

				
				LinearLayout levelicons = getView().findViewById(R.id.levelicons);

				levelicons.removeAllViews();

				// Each level range becomes a 30x48dp icon with a 4dp left margin, tagged with its
				// name. Inactive ranges are faded, not focusable and have no click listener.
				for (BookRoomCollectionLevelBean level : mCollection.levelRanges) {
					final LevelBarView view = new LevelBarView(getActivity(),  null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							OyoUtils.getPixelsFromDp(30), OyoUtils.getPixelsFromDp(48));
					params.setMargins(OyoUtils.getPixelsFromDp(4), 0, 0, 0);
					view.setLayoutParams(params);
					view.setTag(level.name);
					view.setColors(level.colorBackground, level.colorBorder);
					view.setLevelText(level.name);
					// The initial selection compares the tag case-insensitively.
					view.setSelected(view.getTag().toString().equalsIgnoreCase(mCurrentLevel));
					
					view.setFaded(!level.isActive);
					if (level.isActive) {
						view.setBackgroundResource(R.drawable.bkgrd_clear_thin);
						view.setFocusable(true);
						view.setOnClickListener(mIconClickListener);
					}
					
					levelicons.addView(view);
				}
			}

			
			// The centring scroll must wait for layout, because an icon's getLeft and getWidth are
			// 0 before it is laid out. The listener removes itself after its first call.
			ViewTreeObserver vto = getView().getViewTreeObserver();
	        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@Override
	            public void onGlobalLayout() {
	            	
	            	View root = getView();
	                if (root != null) {
	                	ViewGroup levelicons2 = getView().findViewById(R.id.levelicons);
	    				// The icon is looked up with findViewWithTag, which matches the tag by
	    				// equals.
	    				final LevelBarView view = (LevelBarView) levelicons2.findViewWithTag(mCurrentLevel);
	    				
	    				if (view != null) {
	    					slideToLevel(view, 0);
	    				}
	                	
		                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		                
		                root.requestLayout();
	                }
	            }
	        });
			
			if (!hasBooks() && !mFailed){
				loadLevel();
			} else {
				// With books already held, only the level message needs to be shown again.
				showLevelMsg(getView());
			}
		}


		
	}
	
	/**
	 * Does nothing without a view or when the fragment is detached. Otherwise it writes the
	 * student's counters with comma separators.
	 */
	final void updateStats(View view) {
		if (view == null || !isAdded()) return;
		
		((TextView) view.findViewById(R.id.starsText)).setText(OyoUtils.commaSep(mStudent.availableStars));
		
		((TextView) view.findViewById(R.id.listentxt)).setText(OyoUtils.commaSep(mStudent.totalBooksHeard));
		((TextView) view.findViewById(R.id.readtxt)).setText(OyoUtils.commaSep(mStudent.totalBooksRead));
		((TextView) view.findViewById(R.id.quiztxt)).setText(OyoUtils.commaSep(mStudent.totalQuizzesTaken));
		
		((TextView) view.findViewById(R.id.lifetimestartxt)).setText(OyoUtils.commaSep(mStudent.totalStarsEarned));
	}
	
	/**
	 * Sets the star count and the title. loadLevel calls it before every request, so it needs a
	 * non-null mStudent.
	 */
	private void initTitle(View view) {

		((TextView) view.findViewById(R.id.starsText)).setText(OyoUtils.commaSep(mStudent.availableStars));
		
		((TextView) view.findViewById(R.id.myTitleText)).setText(getTitle(mStudent, mIsAssignment));
	}
	
	/**
	 * Uses the description of the "assignment" or "bookroom" option when the student has one.
	 * Otherwise it builds a title from the name: first name A and last name B give "A B -
	 * Bookroom", or "Assignment for A B" in assignment mode. An empty first name leaves just B,
	 * with no leading space.
	 */
	private static String getTitle(StudentBean student, boolean isAssignment) {
	
		ActivityOptionBean option = student.getActivityOptionByName(isAssignment ? "assignment" : "bookroom");

		String title;

		if (option != null) {
			
			title = option.description;
			
		} else {
		
			StringBuilder name = new StringBuilder();
			
			if (!OyoUtils.empty(student.firstName)) name.append(student.firstName);
			if (!OyoUtils.empty(student.lastName)) name.append((name.length() > 0 ? " " : "") + student.lastName);
			
			title = isAssignment ? ("Assignment for " + name) : (name + " - Bookroom");
		}				

		return title;
	}
	
	/**
	 * Renders the level message as HTML and returns whether one was shown, hiding the view when
	 * the message is empty.
	 */
	final boolean showLevelMsg(View view) {
		
		boolean hasMsg = mLevel != null && !OyoUtils.empty(mLevel.message);
		
		if (hasMsg) {
			TextView msg = view.findViewById(R.id.levelmsg);
			msg.setText(Html.fromHtml(mLevel.message));
			msg.setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.levelmsg).setVisibility(View.GONE);
		}
		
		return hasMsg;
	}
	
	
	/**
	 * Scrolls the level bar so the icon is centred on the screen. For example, an icon at left 600
	 * with width 60 on a 720px screen gives a target of 600+30-360=270. The random token captured
	 * here lets a later pick or touch cancel the delayed scroll.
	 */
	final void slideToLevel(final View view, final int delay) {
		
		View root = getView();
		if (root == null || !isAdded()) return;
		
		mPickLevelId = UUID.randomUUID();
		
		final UUID pickLevelId = mPickLevelId;
		
		final HorizontalScrollView scrollView = root.findViewById(R.id.levelSelect);
		
		int screenWidth = OyoUtils.getScreenSize().x;
		
		final int scrollTarget = view.getLeft() + view.getWidth() / 2 - screenWidth / 2;
		
		// Skip the scroll if another pick or a touch happened in the meantime
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mPickLevelId.equals(pickLevelId)) {
					scrollView.smoothScrollTo(scrollTarget, 0);
				}
			}
		}, delay);
	}
	
	
	/**
	 * Marks only the tapped icon as selected and records its tag as the level. It scrolls the bar
	 * to the icon after 1000ms and starts loading that level.
	 */
	private class OnLevelIconClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			ViewGroup levelicons = getView().findViewById(R.id.levelicons);
			for (int i = 0; i < levelicons.getChildCount(); i++) {
				LevelBarView level = (LevelBarView) levelicons.getChildAt(i);
				level.setSelected(view == level);
				if (view == level) {
					mCurrentLevel = view.getTag().toString();
					
					slideToLevel(view, 1000);
					
					loadLevel();
				}
			}
		}
		
	}
	
	/**
	 * Web callback for one loadLevel request. It remembers the token issued with the request and
	 * holds the fragment weakly.
	 */
	static class LevelListRunnable implements WebUtils.WebRunnable {
		
		private WeakReference<LevelListFragment> mFragmentRef;
		private UUID mLoadLevelIdWas;
		
		public LevelListRunnable(LevelListFragment fragment, UUID loadLevelId) {
			mFragmentRef = new WeakReference<LevelListFragment>(fragment);
			mLoadLevelIdWas = loadLevelId;
		}
		
		

		@Override
		public void run(Object t) {

			// Applies the response only while the fragment is attached with a view and the token
			// still matches mLoadLevelId.
			LevelListFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
			
			// Ignore responses for requests that were superseded by a newer load
			if (fragment != null && fragment.isAdded() && fragment.getView() != null && fragment.mLoadLevelId.equals(mLoadLevelIdWas)) {
				
				fragment.mLevel = (LevelBean) t;
				
				View view = fragment.getView();
				
				view.findViewById(R.id.waitload2).setVisibility(View.INVISIBLE);
				
				boolean hasMsg = fragment.showLevelMsg(view);
				
				// A response with no books is treated as a failure. This sets mFailed, which stops
				// prepareBookList from retrying automatically.
				if (!fragment.hasBooks()) {
					view.findViewById(R.id.errorText).setVisibility(View.VISIBLE);
					fragment.mFailed = true;
				} else {
					hasMsg = fragment.mLevel != null && !OyoUtils.empty(fragment.mLevel.message);
					int overlap = fragment.hasLevelBar() ? 108 : 40;
					if (hasMsg) {
						overlap += 16;
					}
					BookGridAdapter gridAdapter = new BookGridAdapter(fragment.getActivity(), fragment.mStudent, fragment,
							fragment.mLevel.books.size(), overlap, (GridView) view.findViewById(R.id.gridview));
					
					fragment.initGridView((GridView) view.findViewById(R.id.gridview), gridAdapter);
				}
				
				// Top padding is recomputed even when there are no books, because the level
				// message and bar still occupy the top of the grid.
				GridView grid = view.findViewById(R.id.gridview);
				if (grid instanceof GridViewOffsetScroll) {
					boolean hasMsg2 = fragment.mLevel != null && !OyoUtils.empty(fragment.mLevel.message);
					int top = hasMsg2 ? 18 : 0;
					if (fragment.hasLevelBar()) {
						top += 68;
					}
					((GridViewOffsetScroll) grid).setPadTopDp(top);							
				}
				
			}

		}

		/**
		 * Applies the same token and attachment checks as run. On failure it hides the spinner,
		 * shows the error text, sets mFailed and shows a toast when an exception was supplied.
		 */
		@Override
		public void fail(OyoException ex) {

			LevelListFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
			
			if (fragment != null && fragment.isAdded() && fragment.getView() != null 
					&& fragment.getView() != null && fragment.mLoadLevelId.equals(mLoadLevelIdWas)) {

				fragment.getView().findViewById(R.id.waitload2).setVisibility(View.INVISIBLE);
				((TextView) fragment.getView().findViewById(R.id.errorText)).setVisibility(View.VISIBLE);
				
				fragment.mFailed = true;
				
				if (ex != null) {
					OyoUtils.showErrorToast(ex);
				}

			}

		}
		
	}
	
	/**
	 * Resets the screen to a loading state by clearing the grid adapter, the level, the error text
	 * and the message. It then issues a request under a fresh token, so any response to an earlier
	 * request is ignored. Without a view it does nothing.
	 */
	protected void loadLevel() {
		View view = getView();
		if (view == null) return;
		
		mFailed = false;
		
		GridView grid = view.findViewById(R.id.gridview);
		grid.setAdapter(null);
		grid.setFocusableInTouchMode(false);
		grid.requestFocus();
		
		view.findViewById(R.id.errorText).setVisibility(View.INVISIBLE);
		
		view.findViewById(R.id.waitload2).setVisibility(View.VISIBLE);
		mLevel = null;
		initTitle(view);
		
		view.findViewById(R.id.levelmsg).setVisibility(View.GONE);
		
		mLoadLevelId = UUID.randomUUID();
		
		LevelListRunnable handler = new LevelListRunnable(this, mLoadLevelId);
		
		// The assignment request takes no extra arguments. The bookroom request passes the level
		// and collection id as trailing arguments alongside the two _TOKEN_ placeholders in its
		// path.
		if (mIsAssignment) {

			WebUtils.makeRequest(LevelBean.class, this, "/main/MobileRequestService/action/get_assignment", true, false, null, handler);
			
		} else {

			// May be null when there is no collection and no level was ever chosen.
			String level = mCurrentLevel;
			
			String collectionId = mCollection != null ? mCollection.collectionId : "1"; // default collection
			
			WebUtils.makeRequest(LevelBean.class, this, "/main/MobileRequestService/action/get_books/level/_TOKEN_/collection/_TOKEN_", true, false, null, handler, level, collectionId);
		}				
		
	}
	
	
	/**
	 * The listen, read and quiz buttons choose their action directly. A tap on the cover picks the
	 * first allowed action not yet done, in the order listen, read, quiz not yet perfect. If every
	 * allowed action is done, it falls back to the first allowed one. A book with nothing allowed
	 * launches nothing.
	 */
	public void onGridClick(View view, BookBean book) {
		
		Action action = null;
		
		if (view.getId() == R.id.listen) {
			action = Action.LISTEN;
		} else if (view.getId() == R.id.read) {
			action = Action.READ;
		} else if (view.getId() == R.id.quiz) {
			action = Action.QUIZ;
		} else {
			
			if (view.getId() == R.id.imgwrap || view.getId() == R.id.imgframe) { 
				
				if (book.listenAllowed && !book.listenDone) {
					action = Action.LISTEN;
				} else if (book.readAllowed && !book.readingDone) { 
					action = Action.READ;
				} else if (book.quizAllowed && !book.quizPerfect) { 
					action = Action.QUIZ;
				} else if (book.listenAllowed) {
					action = Action.LISTEN;
				} else if (book.readAllowed) { 
					action = Action.READ;
				} else if (book.quizAllowed) { 
					action = Action.QUIZ;
				}
				
			}
		}
		
		// Stored bookmarks count pages from 1, and the launch takes a 0-based page, where -1 means
		// no resume. For example, bookmarkListen 5 of 20 pages gives 4, but a finished listen
		// gives -1. The quiz bookmark is not checked against pageCount.
		if (action == Action.LISTEN) {
			int page = book.hasBookmarkListen && book.bookmarkListen > 0 && book.bookmarkListen <= book.pageCount && !book.listenDone
					? book.bookmarkListen - 1 : -1;
			ListenBookFragment.launchListenBook(null, this, book, mStudent, 3, page, false);
			
		} else if (action == Action.READ) {
			int page = book.hasBookmarkRead && book.bookmarkRead > 0 && book.bookmarkRead <= book.pageCount && !book.readingDone 
					? book.bookmarkRead - 1 : -1;
			BookFragment.launchBook(null, this, book, mStudent, 3, page, false);
			
		} else if (action == Action.QUIZ) {
			int page = book.hasBookmarkQuiz && book.bookmarkQuiz > 0 && !book.quizDone ? book.bookmarkQuiz - 1 : -1;
			QuizFragment.launchQuiz(null, this, book, mStudent, false, page, 3);
		}
		
		
	}

	/**
	 * Handles only request code 0 with RESULT_OK and expects the data to carry an
	 * ActivityResultsIntentBean. The first book with a matching kidsBookNum takes the changed
	 * bookmarks and completion flags, and the grid is redrawn.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			
			if (resultCode == Activity.RESULT_OK) {
			
				ActivityResultsIntentBean pickle = data.getParcelableExtra("activityResultsIntentBean");
			
				if (mLevel != null) {
					
					GridView grid = getView().findViewById(R.id.gridview);
					
					for (BookBean book : mLevel.books) {
						if (book.kidsBookNum.equals(pickle.kidsBookNum)) {
							
							
							if (pickle.bookmarkListenChanged) {
								book.hasBookmarkListen = pickle.bookmarkListenExists;
								book.bookmarkListen = pickle.bookmarkListenPage;
							}
							
							if (pickle.bookmarkReadChanged) {
								book.hasBookmarkRead = pickle.bookmarkReadExists;
								book.bookmarkRead = pickle.bookmarkReadPage;
							}
							
							if (pickle.bookmarkQuizChanged) {
								book.hasBookmarkQuiz = pickle.bookmarkQuizExists;
								book.bookmarkQuiz = pickle.bookmarkQuizPage;
							}
							
							if (pickle.checkRead) {
								book.readingDone = true;
							}
							
							if (pickle.checkListen) {
								book.listenDone = true;
							}
							
							if (pickle.checkQuiz) {
								book.quizDone = true;
								
								// quizPerfect is only ever set to true here, so a later imperfect
								// quiz never clears it.
								if (pickle.quizPerfect) {
									book.quizPerfect = pickle.quizPerfect;
								}
							}
							
							
							
							grid.invalidateViews();
							
							break;
						}
					}
					
				}
				
				// Counter deltas are applied even when no loaded book matched.
				mStudent.totalBooksRead += pickle.countReadDelta;
				mStudent.totalBooksHeard += pickle.countListenDelta;
				mStudent.totalQuizzesTaken += pickle.countQuizDelta;
				
				
				// Earned stars update both the spendable and lifetime totals, are reported with
				// the collection name (or "?") and the level (or "no_level"), and trigger the star
				// animation.
				if (pickle.starsEarnedDelta > 0) {
					mStudent.availableStars += pickle.starsEarnedDelta;		
					mStudent.totalStarsEarned += pickle.starsEarnedDelta;
					
					String lvl = OyoUtils.empty(mCurrentLevel) ? "no_level" : mCurrentLevel;
					
					if (!mIsAssignment) {
						
						OyoUtils.trackEvent("stars_earned",
								"bookroom" + " [" + (mCollection != null && !OyoUtils.empty(mCollection.name) ? mCollection.name : "?") + "]", lvl, 
								pickle.starsEarnedDelta);
						
					} else {
						
						OyoUtils.trackEvent("stars_earned", "assignment", lvl, pickle.starsEarnedDelta);
					}
					
					
					doStarAnimation();
				} 		
				
				
				// Stars for completing an assignment reload the level so its book list reflects
				// the new state.
				if (pickle.assignmentCompletionStarsDelta > 0) {
					mStudent.availableStars += pickle.assignmentCompletionStarsDelta;
					mStudent.totalStarsEarned += pickle.assignmentCompletionStarsDelta;
					loadLevel();
				}		
				
				updateStats(getView());		
			}	
			
		}
	}
	
	/**
	 * Spins star1 and scatters 50 star images over the fragment's root FrameLayout. Each star
	 * starts 50ms after the previous one, so the last starts at 2450ms, and each runs for 500 to
	 * 2500ms. Horizontal positions run from half a star left of the root to half a star past its
	 * right edge, and vertical positions keep each star inside the root's height.
	 */
	protected void doStarAnimation() {
		
		final FrameLayout view = (FrameLayout) getView();
		if (view == null || !isAdded()) return;
		
		Context context = CacheApplication.applicationContext;
		
		Animation spin = AnimationUtils.loadAnimation(context, R.anim.star_spin);
		
		((ImageView) view.findViewById(R.id.star1)).startAnimation(spin);
		
		Point origin = new Point(view.getWidth(), view.getHeight());
		
		Point size = new Point(OyoUtils.getPixelsFromDp(150), OyoUtils.getPixelsFromDp(150));
		
		Bitmap bitmap = OyoUtils.getBitmapFromResource(R.drawable.anim_star);
		
		int count = 50;
		for (int i = 0; i < count; i++) {
			Animation scale = AnimationUtils.loadAnimation(context, R.anim.star_scale);
			scale.setStartOffset(50 * i);
		
			scale.setDuration(500 + (int) (2000 * Math.random())); 

			final ImageView starView = new ImageView(getActivity());
			starView.setScaleType(ScaleType.CENTER);
			
			LayoutParams params = new LayoutParams(size.x, size.y);
			params.leftMargin = (int) (Math.random() * (origin.x + size.x)) - size.x / 2;
			params.topMargin = (int) (Math.random() * (origin.y - size.y));
			params.gravity = Gravity.TOP;
			starView.setLayoutParams(params);
			starView.setImageBitmap(bitmap);
			
			view.addView(starView);
			
			starView.startAnimation(scale);
			
			scale.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					
		            // The removal is posted rather than done inside the animation-end callback.
		            view.post(new Runnable() {
		                public void run() {
		                	view.removeView(starView);
		                }
		            });
				}
			});
		}
		
	}
	

	
	/**
	 * Does nothing unless the fragment is attached to an activity. It reports the chosen mode,
	 * opens the assignment or bookroom activity with the student and mode as extras, clears
	 * activities above it, and uses request code 0, which is the code onActivityResult handles.
	 */
	public static void launchLevelList(Fragment fragment, StudentBean student, boolean isAssignment) {
		if (!fragment.isAdded()) return;
		
		Activity activity = fragment.getActivity();
		
		if (activity == null) return;
		
		if (isAssignment) {
			OyoUtils.trackEvent("mode_select", "assignment", "");
		} else {
			OyoUtils.trackEvent("mode_select", "bookroom", "");
		}
		

		Class clazz = isAssignment ? LevelListActivity.AssignmentLevelListActivity.class : LevelListActivity.BookroomLevelListActivity.class;
		
		Intent intent = new Intent(activity, clazz);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		intent.putExtra("student", student);
		intent.putExtra("isAssignment", isAssignment);
		fragment.startActivityForResult(intent, 0);
	}

	/**
	 * The drawer toggle's indicator is shown in the title image instead of the action bar.
	 */
	@Override
	public void setActionBarUpIndicator(Drawable indicator, int contentDescRes) {
		((ImageView) getView().findViewById(R.id.titleImg)).setImageDrawable(indicator);
	}
	@Override
	public void setActionBarDescription(int contentDescRes) {
	}
	
	/**
	 * Reports whatever the title image currently shows as the theme's up indicator.
	 */
	@Override
	public Drawable getThemeUpIndicator() {
		return ((ImageView) getView().findViewById(R.id.titleImg)).getDrawable();
	}
	@Override
	public Context getActionBarThemedContext() {
		return getActivity();
	}
	@Override
	public boolean isNavigationVisible() {
		return true;
	}
	
}
