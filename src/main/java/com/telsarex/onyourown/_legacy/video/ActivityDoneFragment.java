/*
 * Builds the screen shown when a video activity ends: a robot image, the number of stars earned
 * and a grid of buttons for the book's activities. newInstance packs the book, product area and
 * results into arguments. onCreate reads them back, or reads the saved-state copies after
 * recreation. onCreateView then inflates the layout and styles each activity button from the
 * book's license ids and its done, bookmark and perfect flags. While the fragment is resumed, a
 * global layout listener scales the spacer and the star label to the robot's measured height.
 * Button taps go to a listener set from outside, and the favorite icon flips the book's flag and
 * sends a web request whose failure shows a toast.
 */
package com.telsarex.onyourown._legacy.video;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.ReadListenResultsBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.application.KazApplication;
import com.telsarex.onyourown.core.beans.BookBean;
import com.telsarex.onyourown.core.beans.ProductArea;
import com.telsarex.onyourown.student.KazStudentBaseFragment;
import com.telsarex.onyourown.teacher.classchart.beans.ToggleStudentInfoBean;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ActivityDoneFragment extends KazStudentBaseFragment
{
    private static final String LOG_TAG = ActivityDoneFragment.class.getName();

    /**
     * Transition resource ids, offsets and durations come from setTransition and survive
     * recreation through saved state. Offsets and durations passed as -1 are replaced by resource
     * defaults.
     */
    private int mTransitionInId, mTransitionOutId, mTransitionInOffset, mTransitionOutOffset, mTransitionInDuration, mTransitionOutDuration;

    /**
     * The layout listener now attached to the view tree. It is kept so it can be detached before a
     * new one is added, or when the fragment is removed.
     */
    private MyGlobalLayoutListener mMyGlobalLayoutListener;
    /**
     * Results, book and product area come from the arguments on first creation and from saved
     * state after that. onCreateView dereferences mResults, so it must be non-null by then.
     */
    private ReadListenResultsBean mResults;
    private BookBean mBookBean;
    private ProductArea mProductArea;

    @Override
    public void onDetach()
    {
        super.onDetach();

        // Nulls the support Fragment's private child fragment manager field through reflection.
        // Any exception is swallowed, including the one thrown if that field does not exist in the
        // library in use, so detaching never fails here.
        try
        {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Stores the inputs under "bookBean", "productArea" and "results", the keys onCreate reads on
     * first creation. The beans go in as Parcelable and the product area as Serializable, matching
     * the reads and the cast in onCreate.
     */
    public static ActivityDoneFragment newInstance(BookBean bookBean, ProductArea productArea, ReadListenResultsBean results)
    {
        ActivityDoneFragment fragment = new ActivityDoneFragment();

        Bundle args = new Bundle();
        args.putParcelable("bookBean", bookBean);
        args.putSerializable("productArea", productArea);
        args.putParcelable("results", results);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void setTransition(int transitionInId, int transitionOutId, int transitionInOffset, int transitionOutOffset, int transitionInDuration, int transitionOutDuration)
    {
        mTransitionInId = transitionInId;
        mTransitionOutId = transitionOutId;
        // -1 means use the default. Both offsets fall back to the
        // video_activity_done_fragment_transition_offset integer resource and both durations to
        // the transition_duration one. Any other value, including 0, is kept as given.
        mTransitionInOffset = transitionInOffset == -1 ? KazApplication.getAppResources().getInteger(R.integer.video_activity_done_fragment_transition_offset) : transitionInOffset;
        mTransitionOutOffset = transitionOutOffset == -1 ? KazApplication.getAppResources().getInteger(R.integer.video_activity_done_fragment_transition_offset) : transitionOutOffset;
        mTransitionInDuration = transitionInDuration == -1 ? KazApplication.getAppResources().getInteger(R.integer.video_activity_done_fragment_transition_duration) : transitionInDuration;
        mTransitionOutDuration = transitionOutDuration == -1 ? KazApplication.getAppResources().getInteger(R.integer.video_activity_done_fragment_transition_duration) : transitionOutDuration;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // These saved-state keys differ from the argument keys. onCreate reads exactly these names
        // when savedInstanceState is non-null, so the two sides must change together.
        outState.putInt("mTransitionInId", mTransitionInId);
        outState.putInt("mTransitionOutId", mTransitionOutId);
        outState.putInt("mTransitionInOffset", mTransitionInOffset);
        outState.putInt("mTransitionOutOffset", mTransitionOutOffset);
        outState.putInt("mTransitionInDuration", mTransitionInDuration);
        outState.putInt("mTransitionOutDuration", mTransitionOutDuration);
        outState.putParcelable("mResults", mResults);
        outState.putParcelable("mBookBean", mBookBean);
        outState.putSerializable("mProductArea", mProductArea);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // A listener is dropped here only when the fragment is being removed. An ordinary pause
        // keeps it, and the next onResume replaces it anyway.
        if(isRemoving())
        {
            OyoUtils.removeGlobalListener(getView(), mMyGlobalLayoutListener);
            mMyGlobalLayoutListener = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Detaches the listener left by any earlier resume before a new one is added. This way
        // repeated pause and resume cycles leave only one listener from this fragment on the view
        // tree.
        OyoUtils.removeGlobalListener(getView(), mMyGlobalLayoutListener);

        mMyGlobalLayoutListener = new MyGlobalLayoutListener();
        mMyGlobalLayoutListener.update();
        // getView() must be non-null here. That holds once onCreateView has returned its inflated
        // view.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(mMyGlobalLayoutListener);
    }

    /**
     * Resizes the spacer below the robot and the star label's text to follow the robot image's
     * height. That height is only known after layout, which is why this runs as a global layout
     * callback.
     */
    public class MyGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        @Override
        public void onGlobalLayout()
        {
            // Layout callbacks can still arrive after the view has been destroyed. In that case it
            // returns without touching any views.
            if(getView() == null)
            {
                return;
            }

            // Uses the same star total as onCreateView. With zero stars the label is empty and
            // nothing is resized.
            int starsEarned = mResults.starsEarned + mResults.assignmentCompletionStars;
            boolean hasStars = starsEarned > 0;

            if(hasStars)
            {
                TextView starsLabelView = getView().findViewById(R.id.video_activity_done_fragment_stars_label);
                View spacerView = getView().findViewById(R.id.video_book_reading_fragment_spacer);
                ImageView robotView = getView().findViewById(R.id.video_activity_done_fragment_robot);
                robotView.getWidth();
                int robotHeight = robotView.getHeight();
                // Sizes scale with the robot height by fixed ratios over 471. A robot 471 px high
                // gives a bottom margin of 66 px and a spacer 45 px high; at 942 px these become
                // 132 and 90. The text size is the spacer height minus 6 dp in pixels.
                int robotPadding = (int) (robotHeight * 66 / 471f);
                int spacerHeight = (int) (robotHeight * 45 / 471f);
                int textSize = spacerHeight - OyoUtils.getPixelsFromDp(6);

                // update spacer view's size
                if(((ViewGroup.MarginLayoutParams) spacerView.getLayoutParams()).bottomMargin != robotPadding)
                {
                    ((ViewGroup.MarginLayoutParams) spacerView.getLayoutParams()).bottomMargin = robotPadding;
                    // requestLayout starts another layout pass, and that pass calls onGlobalLayout
                    // again. The inequality checks around each change make the repeat pass change
                    // nothing, which keeps the resizing from looping.
                    spacerView.requestLayout();
                }
                if(((ViewGroup.MarginLayoutParams) spacerView.getLayoutParams()).height != spacerHeight)
                {
                    ((ViewGroup.MarginLayoutParams) spacerView.getLayoutParams()).height = spacerHeight;
                    spacerView.requestLayout();
                }

                // update star label's text size
                if(starsLabelView.getTextSize() != textSize)
                {
                    // getTextSize reports pixels, so the new size is set in pixels as well. With
                    // any other unit the comparison above would not match the stored value, and
                    // every layout pass would set the size again.
                    starsLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }
        }

        public void update()
        {
            if(getStudent() != null && getView() == null)
            {
            	return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // After recreation, the values saved in onSaveInstanceState are used instead of the
        // original arguments.
        if(savedInstanceState != null)
        {
            mTransitionInId = savedInstanceState.getInt("mTransitionInId");
            mTransitionOutId = savedInstanceState.getInt("mTransitionOutId");
            mTransitionInOffset = savedInstanceState.getInt("mTransitionInOffset");
            mTransitionOutOffset = savedInstanceState.getInt("mTransitionOutOffset");
            mTransitionInDuration = savedInstanceState.getInt("mTransitionInDuration");
            mTransitionOutDuration = savedInstanceState.getInt("mTransitionOutDuration");
            mResults = savedInstanceState.getParcelable("mResults");
            mBookBean = savedInstanceState.getParcelable("mBookBean");
            mProductArea = (ProductArea) savedInstanceState.getSerializable("mProductArea");
        }
        else
        {
            // On first creation the values are read from the keys newInstance wrote.
            // getArguments() must be non-null, so the fragment has to be built through
            // newInstance.
            mResults = getArguments().getParcelable("results");
            mBookBean = getArguments().getParcelable("bookBean");
            mProductArea = (ProductArea) getArguments().getSerializable("productArea");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.video_activity_done_fragment, container, false);

        // The total is earned stars plus assignment-completion stars. For example, 3 and 2 give
        // the label "5" and the robot-with-stars image, while 0 and 0 give an empty label and the
        // no-stars robot.
        int starsEarned = mResults.starsEarned + mResults.assignmentCompletionStars;
        boolean hasStars = starsEarned > 0;

        // robot image
        {
            int image = hasStars ? R.drawable._legacy_robot_video : R.drawable._legacy_robot_video_nostars;
            ((ImageView) view.findViewById(R.id.video_activity_done_fragment_robot)).setImageResource(image);
        }

        // stars label text
        {
            String text = starsEarned > 0 ? "" + starsEarned : "";
            TextView starsLabelView = ((TextView) view.findViewById(R.id.video_activity_done_fragment_stars_label));
            starsLabelView.setText(text);
        }

        // Buttons are styled against the freshly inflated view, because getView() stays null until
        // onCreateView returns.
        initializeActivityButtons(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    private void initializeActivityButtons(View ownView)
    {
        // When called with null, this falls back to the attached view. With no view at all there
        // is nothing to style, so it returns.
        if(ownView == null)
        {
            ownView = getView();
        }
        if(ownView == null)
        {
            return;
        }

        final BookBean book = getBook();
        // Without a student, every done and bookmarked flag below is false. The grid then shows
        // only which activities exist, with no checks, no bookmarks and no filled faces.
        boolean noStudent = getStudent() == null;
        // An activity exists for this book only when its license delivery id is non-empty. Each
        // has* flag gates that activity's button, check, bookmark and done state.
        boolean hasListen = !OyoUtils.empty(book.licenseDeliveryIdListen);
        boolean hasRead = !OyoUtils.empty(book.licenseDeliveryIdRead);
        boolean hasQuiz = !OyoUtils.empty(book.licenseDeliveryIdQuiz);
        boolean hasWatch = !OyoUtils.empty(book.licenseDeliveryIdWatch);
        boolean hasInteractiveScience = !OyoUtils.empty(book.licenseDeliveryIdInteractiveScience);
        boolean hasWorksheet = !OyoUtils.empty(book.licenseDeliveryIdWorksheet);
        boolean isListenDone = !noStudent && hasListen && book.listenDone;
        boolean isReadDone = !noStudent && hasRead && book.readingDone;
        boolean isQuizDone = !noStudent && hasQuiz && book.quizDone;
        boolean isWatchDone = !noStudent && hasWatch && book.watchDone;
        boolean isInteractiveScienceDone = !noStudent && hasInteractiveScience && book.interactiveScienceDone;
        boolean isWorksheetDone = !noStudent && hasWorksheet && book.worksheetDone;
        boolean isListenBookmarked = !noStudent && hasListen && book.hasBookmarkListen;
        boolean isReadBookmarked = !noStudent && hasRead && book.hasBookmarkRead;
        boolean isQuizBookmarked = !noStudent && hasQuiz && book.hasBookmarkQuiz;
        boolean isInteractiveScienceBookmarked = !noStudent && hasInteractiveScience && book.hasBookmarkInteractiveScience;
        boolean isWorksheetBookmarked = !noStudent && hasWorksheet && book.hasBookmarkWorksheet;

        // isFavorited is a snapshot used only to pick the first icon. Clicks read and flip
        // book.isFavorited directly.
        boolean shouldShowFavoriting = book.isFavoritingEnabled;
        final boolean isFavorited = book.isFavorited;

        // activities
        final View listenButton = ownView.findViewById(R.id.video_activity_done_fragment_listen_container_layout);
        final View readButton = ownView.findViewById(R.id.video_activity_done_fragment_read_container_layout);
        final View quizButton = ownView.findViewById(R.id.video_activity_done_fragment_quiz_container_layout);
        final View watchButton = ownView.findViewById(R.id.video_activity_done_fragment_watch_container_layout);
        final View interactiveButton = ownView.findViewById(R.id.video_activity_done_fragment_interactive_science_container_layout);
        final View worksheetButton = ownView.findViewById(R.id.video_activity_done_fragment_worksheet_container_layout);

        final View headerView = ownView.findViewById(R.id.video_activity_done_fragment_header_container);
        final ImageView listenImage = ownView.findViewById(R.id.video_activity_done_fragment_listen_image);
        final ImageView readImage = ownView.findViewById(R.id.video_activity_done_fragment_read_image);
        final ImageView quizImage = ownView.findViewById(R.id.video_activity_done_fragment_quiz_image);
        final ImageView watchImage = ownView.findViewById(R.id.video_activity_done_fragment_watch_image);
        final ImageView interactiveImage = ownView.findViewById(R.id.video_activity_done_fragment_interactive_science_image);
        final ImageView worksheetImage = ownView.findViewById(R.id.video_activity_done_fragment_worksheet_image);

        final ImageView homeImage = ownView.findViewById(com.google.android.material.R.id.home);
        final ImageView listenCheck = ownView.findViewById(R.id.video_activity_done_fragment_listen_finished);
        final ImageView readCheck = ownView.findViewById(R.id.video_activity_done_fragment_read_finished);
        final ImageView quizCheck = ownView.findViewById(R.id.video_activity_done_fragment_quiz_finished);
        final ImageView watchCheck = ownView.findViewById(R.id.video_activity_done_fragment_watch_finished);
        final ImageView interactiveCheck = ownView.findViewById(R.id.video_activity_done_fragment_interactive_science_finished);
        final ImageView worksheetCheck = ownView.findViewById(R.id.video_activity_done_fragment_worksheet_finished);
        final ImageView listenBookmark = ownView.findViewById(R.id.video_activity_done_fragment_listen_bookmark);
        final ImageView readBookmark = ownView.findViewById(R.id.video_activity_done_fragment_read_bookmark);
        final ImageView quizBookmark = ownView.findViewById(R.id.video_activity_done_fragment_quiz_bookmark);
        final ImageView watchBookmark = ownView.findViewById(R.id.video_activity_done_fragment_watch_bookmark);
        final ImageView interactiveBookmark = ownView.findViewById(R.id.video_activity_done_fragment_interactive_science_bookmark);
        final ImageView worksheetBookmark = ownView.findViewById(R.id.video_activity_done_fragment_worksheet_bookmark);
        final ImageView quizLock = ownView.findViewById(R.id.video_activity_done_fragment_quiz_lock);
        final ImageView favoriteIcon = ownView.findViewById(R.id.video_activity_grid_fragment_button_bar_favorite);

        // visibility settings
        listenButton.setVisibility(hasListen ? View.VISIBLE : View.GONE);
        readButton.setVisibility(hasRead ? View.VISIBLE : View.GONE);
        quizButton.setVisibility(hasQuiz ? View.VISIBLE : View.GONE);
        watchButton.setVisibility(hasWatch ? View.VISIBLE : View.GONE);
        interactiveButton.setVisibility(hasInteractiveScience ? View.VISIBLE : View.GONE);
        worksheetButton.setVisibility(hasWorksheet ? View.VISIBLE : View.GONE);

        // Each marker has three states: GONE when the activity is absent, VISIBLE when it is done
        // or bookmarked, and INVISIBLE otherwise. INVISIBLE keeps the marker's space so it lines
        // up with markers that do show.
        listenCheck.setVisibility(!hasListen ? View.GONE : isListenDone ? View.VISIBLE : View.INVISIBLE);
        readCheck.setVisibility(!hasRead ? View.GONE : isReadDone ? View.VISIBLE : View.INVISIBLE);
        quizCheck.setVisibility(!hasQuiz ? View.GONE : isQuizDone ? View.VISIBLE : View.INVISIBLE);
        watchCheck.setVisibility(!hasWatch ? View.GONE : isWatchDone ? View.VISIBLE : View.INVISIBLE);
        interactiveCheck.setVisibility(!hasInteractiveScience ? View.GONE : isInteractiveScienceDone ? View.VISIBLE : View.INVISIBLE);
        worksheetCheck.setVisibility(!hasWorksheet ? View.GONE : isWorksheetDone ? View.VISIBLE : View.INVISIBLE);
        listenBookmark.setVisibility(!hasListen ? View.GONE : isListenBookmarked ? View.VISIBLE : View.INVISIBLE);
        readBookmark.setVisibility(!hasRead ? View.GONE : isReadBookmarked ? View.VISIBLE : View.INVISIBLE);
        quizBookmark.setVisibility(!hasQuiz ? View.GONE : isQuizBookmarked ? View.VISIBLE : View.INVISIBLE);
        watchBookmark.setVisibility(!hasWatch ? View.GONE : View.INVISIBLE);
        interactiveBookmark.setVisibility(!hasInteractiveScience ? View.GONE : isInteractiveScienceBookmarked ? View.VISIBLE : View.INVISIBLE);
        worksheetBookmark.setVisibility(!hasWorksheet ? View.GONE : isWorksheetBookmarked ? View.VISIBLE : View.INVISIBLE);

        headerView.setVisibility(View.VISIBLE);
        // When no check mark is visible anywhere, all check marks collapse to GONE so the grid
        // reserves no room for an empty row. The bookmarks below follow the same rule.
        if(listenCheck.getVisibility() != View.VISIBLE && readCheck.getVisibility() != View.VISIBLE && quizCheck.getVisibility() != View.VISIBLE && watchCheck.getVisibility() != View.VISIBLE && interactiveCheck.getVisibility() != View.VISIBLE && worksheetCheck.getVisibility() != View.VISIBLE)
        {
            listenCheck.setVisibility(View.GONE);
            readCheck.setVisibility(View.GONE);
            quizCheck.setVisibility(View.GONE);
            watchCheck.setVisibility(View.GONE);
            interactiveCheck.setVisibility(View.GONE);
            worksheetCheck.setVisibility(View.GONE);
        }

        if(listenBookmark.getVisibility() != View.VISIBLE && readBookmark.getVisibility() != View.VISIBLE && quizBookmark.getVisibility() != View.VISIBLE && watchBookmark.getVisibility() != View.VISIBLE && interactiveBookmark.getVisibility() != View.VISIBLE && worksheetBookmark.getVisibility() != View.VISIBLE)
        {
            listenBookmark.setVisibility(View.GONE);
            readBookmark.setVisibility(View.GONE);
            quizBookmark.setVisibility(View.GONE);
            watchBookmark.setVisibility(View.GONE);
            interactiveBookmark.setVisibility(View.GONE);
            worksheetBookmark.setVisibility(View.GONE);
        }

        // button faces
        ((GradientDrawable) ((LayerDrawable) listenImage.getBackground()).findDrawableByLayerId(R.id.fill_shape).mutate()).setColor(isListenDone ? 0xFF3CAB35 : 0xFFFFFFFF);
        ((GradientDrawable) ((LayerDrawable) readImage.getBackground()).findDrawableByLayerId(R.id.fill_shape).mutate()).setColor(isReadDone ? 0xFF3CAB35 : 0xFFFFFFFF);
        ((GradientDrawable) ((LayerDrawable) quizImage.getBackground()).findDrawableByLayerId(R.id.fill_shape).mutate()).setColor(isQuizDone ? book.quizPerfect ? 0xFF3CAB35 : 0xFF2C6DCE : 0xFFFFFFFF);
        ((GradientDrawable) ((LayerDrawable) watchImage.getBackground()).findDrawableByLayerId(R.id.fill_shape).mutate()).setColor(isWatchDone ? 0xFF3CAB35 : 0xFFFFFFFF);
        ((GradientDrawable) ((LayerDrawable) interactiveImage.getBackground()).findDrawableByLayerId(R.id.fill_shape).mutate()).setColor(isInteractiveScienceDone ? 0xFF3CAB35 : 0xFFFFFFFF);
        ((GradientDrawable) ((LayerDrawable) worksheetImage.getBackground()).findDrawableByLayerId(R.id.fill_shape).mutate()).setColor(isWorksheetDone ? book.worksheetPerfect ? 0xFF3CAB35 : 0xFF2C6DCE : 0xFFFFFFFF);
        ((GradientDrawable) ((LayerDrawable) homeImage.getBackground()).findDrawableByLayerId(R.id.fill_shape).mutate()).setColor(0xFF2C6DCE);

        // Each fill and stroke call calls mutate() on the fill_shape layer first, so the color
        // change stays with this view's drawable instead of reaching others built from the same
        // resource. Done activities get fill and stroke 0xFF3CAB35. Quiz and worksheet, when done
        // but not perfect, get 0xFF2C6DCE for both. Activities not done get a 0xFFFFFFFF fill with
        // a 0xFF2C6DCE stroke. Home is always 0xFF2C6DCE, and borders are 2 dp wide.
        int borderSize = UIUtil.getPixelsFromDp(2);
        // button borders
        ((GradientDrawable) ((LayerDrawable) listenImage.getBackground()).findDrawableByLayerId(R.id.fill_shape).mutate()).setStroke(borderSize, isListenDone ? 0xFF3CAB35 : 0xFF2C6DCE);
        ((GradientDrawable) ((LayerDrawable) readImage.getBackground()).findDrawableByLayerId(R.id.fill_shape).mutate()).setStroke(borderSize, isReadDone ? 0xFF3CAB35 : 0xFF2C6DCE);
        ((GradientDrawable) ((LayerDrawable) quizImage.getBackground()).findDrawableByLayerId(R.id.fill_shape).mutate()).setStroke(borderSize, isQuizDone ? book.quizPerfect ? 0xFF3CAB35 : 0xFF2C6DCE : 0xFF2C6DCE);
        ((GradientDrawable) ((LayerDrawable) watchImage.getBackground()).findDrawableByLayerId(R.id.fill_shape).mutate()).setStroke(borderSize, isWatchDone ? 0xFF3CAB35 : 0xFF2C6DCE);
        ((GradientDrawable) ((LayerDrawable) interactiveImage.getBackground()).findDrawableByLayerId(R.id.fill_shape).mutate()).setStroke(borderSize, isInteractiveScienceDone ? 0xFF3CAB35 : 0xFF2C6DCE);
        ((GradientDrawable) ((LayerDrawable) worksheetImage.getBackground()).findDrawableByLayerId(R.id.fill_shape).mutate()).setStroke(borderSize, isWorksheetDone ? book.worksheetPerfect ? 0xFF3CAB35 : 0xFF2C6DCE : 0xFF2C6DCE);
        ((GradientDrawable) ((LayerDrawable) homeImage.getBackground()).findDrawableByLayerId(R.id.fill_shape).mutate()).setStroke(borderSize, 0xFF2C6DCE);

        // button icons
        listenImage.setColorFilter(isListenDone ? 0xFFFFFFFF : 0xFF2C6DCE);
        // Icons are tinted white on done buttons, against the colored fill, and 0xFF2C6DCE on
        // buttons not done, against the white fill. The listen icon on the line above follows the
        // same rule.
        readImage.setColorFilter(isReadDone ? 0xFFFFFFFF : 0xFF2C6DCE);
        quizImage.setColorFilter(isQuizDone ? 0xFFFFFFFF : 0xFF2C6DCE);
        watchImage.setColorFilter(isWatchDone ? 0xFFFFFFFF : 0xFF2C6DCE);
        interactiveImage.setColorFilter(isInteractiveScienceDone ? 0xFFFFFFFF : 0xFF2C6DCE);
        worksheetImage.setColorFilter(isWorksheetDone ? 0xFFFFFFFF : 0xFF2C6DCE);

        // The check image depends only on the perfect flag: a perfect quiz or worksheet gets the
        // plain checkmark, otherwise the blue one. Whether the check shows at all was decided
        // above by the done flag.
        quizCheck.setImageResource(book.quizPerfect ? R.drawable._legacy_newactivity_checkmark : R.drawable._legacy_newactivity_checkmark_blue);
        worksheetCheck.setImageResource(book.worksheetPerfect ? R.drawable._legacy_newactivity_checkmark : R.drawable._legacy_newactivity_checkmark_blue);

        // quiz lock
        boolean quizIsAvailable = book.isQuizActive(mProductArea);
        // The quiz image is enabled, and its button fully opaque, when the quiz is active for
        // mProductArea or is locked. A locked quiz also shows the lock icon. A quiz that is
        // neither active nor locked is disabled and drawn at 0.2 alpha.
        boolean quizIsLocked = book.quizLocked;
        quizImage.setEnabled(quizIsAvailable || quizIsLocked);
        quizButton.setAlpha((quizIsAvailable || quizIsLocked) ? 1f : 0.2f);
        quizLock.setVisibility(quizIsLocked ? View.VISIBLE : View.GONE);

        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // All activity buttons and home share this listener, so the receiver tells them
                // apart by the view passed in. setActivityDoneListener must have been called
                // before any tap reaches here.
                mActivityDoneListener.onGridClick(v, book);
            }
        };

        listenImage.setOnClickListener(listener);
        readImage.setOnClickListener(listener);
        quizImage.setOnClickListener(listener);
        watchImage.setOnClickListener(listener);
        interactiveImage.setOnClickListener(listener);
        worksheetImage.setOnClickListener(listener);
        homeImage.setOnClickListener(listener);

        // favoriting
        ownView.findViewById(R.id.video_activity_grid_fragment_button_bar_favorite_divider).setVisibility(View.VISIBLE);
        // The divider is always shown. The favorite icon appears only when the book enables
        // favoriting, as the filled or disabled image for the current state. The click handler is
        // attached either way, but a GONE icon receives no taps.
        if(shouldShowFavoriting)
        {
            favoriteIcon.setVisibility(View.VISIBLE);
            favoriteIcon.setImageResource(isFavorited ? R.drawable.book_list_grid_icon_favorite : R.drawable.book_list_grid_icon_favorite_disabled);
        }
        else
        {
            favoriteIcon.setVisibility(View.GONE);
        }
        favoriteIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onFavoriteClicked(book, favoriteIcon);
            }
        });
    }

    /**
     * Reached from FavoriteBookRunnable when the server reports failure or the request itself
     * fails, and only while the fragment still has a view.
     */
    public void onFavoritedFailure()
    {
        OyoUtils.showErrorToast(R.string.book_list_favorite_failure);
    }

    private void onFavoriteClicked(BookBean book, ImageView favoriteIcon)
    {
        // toggle locally for favorited/unfavorited image
        book.isFavorited = !book.isFavorited;
        // The flag flips and the icon changes before any request is made, so the new state shows
        // at once. The request goes out only when a student is present.
        favoriteIcon.setImageResource(book.isFavorited ? R.drawable.book_list_grid_icon_favorite : R.drawable.book_list_grid_icon_favorite_disabled);

        // The action word goes into the request path. After the flip, a favorited book sends
        // favorite_book and an unfavorited one sends unfavorite_book.
        String action = book.isFavorited ? "favorite_book" : "unfavorite_book";

        if(getStudent() != null)
        {
            WebUtils.makeRequest(
                ToggleStudentInfoBean.class,
                this,
                "/main/MobileRequestService/action/" + action + "/kids_book_id/_TOKEN_",
                true,
                false,
                "",
                new FavoriteBookRunnable(this),
                new String[]{book.kidsBookNum}
            );
        }
    }

    /**
     * A static class holding only a weak reference, so a pending request keeps no strong reference
     * to the fragment and does not keep it alive after destruction.
     */
    public static class FavoriteBookRunnable implements WebUtils.WebRunnable
    {
        private WeakReference<ActivityDoneFragment> mFragmentRef;

        public FavoriteBookRunnable(ActivityDoneFragment fragment)
        {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(Object o)
        {
            // The failure toast is shown only while the fragment still exists, is added and has a
            // view, that is, while its screen is still in use.
            ActivityDoneFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
            // The result is cast to ToggleStudentInfoBean, the class passed to
            // WebUtils.makeRequest. A successful result needs no further work, because the icon
            // already shows the new state.
            ToggleStudentInfoBean result = (ToggleStudentInfoBean) o;
            if(!result.succeeded && fragment != null && fragment.isAdded() && fragment.getView() != null)
            {
                fragment.onFavoritedFailure();
            }
        }

        @Override
        public void fail(OyoException e)
        {
            // A null exception is ignored and shows no toast.
            if(e != null)
            {
                ActivityDoneFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
                if(fragment != null && fragment.isAdded() && fragment.getView() != null)
                {
                    fragment.onFavoritedFailure();
                }
            }
        }
    }

    /**
     * Returns the book read in onCreate. initializeActivityButtons takes all activity flags and
     * ids through this method.
     */
    protected BookBean getBook()
    {
        return mBookBean;
    }

    /**
     * Receives every activity and home button tap. It is set from outside through
     * setActivityDoneListener.
     */
    protected ActivityDoneListener mActivityDoneListener;

    public void setActivityDoneListener(ActivityDoneListener activityDoneListener)
    {
        mActivityDoneListener = activityDoneListener;
    }

    public interface ActivityDoneListener
    {
        /**
         * Receives the tapped button's view and this fragment's book.
         */
        void onGridClick(View view, BookBean book);
    }
}
