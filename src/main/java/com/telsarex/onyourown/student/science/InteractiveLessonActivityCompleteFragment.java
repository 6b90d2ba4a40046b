/*
 * Shows the screen that ends an interactive science lesson. It picks the robot image by whether
 * any stars were earned, sizes a star-count badge against the robot's measured height, and sets up
 * restart, home, next and review buttons from the book's licence and progress. The two beans come
 * from the arguments set by newInstance on first creation and from saved state after recreation.
 * onCreate must fill them before onCreateView and the layout listener read them. onResume
 * registers a fresh global layout listener after removing the previous one, and onPause
 * unregisters it only when the fragment is being removed.
 */
package com.telsarex.onyourown.student.science;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.application.KazApplication;
import com.telsarex.onyourown.core.beans.BookBean;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.student.KazStudentBaseFragment;

public class InteractiveLessonActivityCompleteFragment extends KazStudentBaseFragment implements AnalyticsTrackable {
    private static final String LOG_TAG = InteractiveLessonActivityCompleteFragment.class.getName();

    /**
     * The six transition values are written by setTransition and carried through
     * onSaveInstanceState and onCreate. They start at 0 if setTransition is never called.
     */
    private int mTransitionInId;
    private int mTransitionOutId;
    private int mTransitionInOffset;
    private int mTransitionOutOffset;
    private int mTransitionInDuration;
    private int mTransitionOutDuration;
    /**
     * Set in onCreate from the arguments or saved state. onCreateView and the layout listener read
     * it without a null check, so it must be present by then.
     */
    private InteractiveLessonCompleteBean mInteractiveLessonCompleteBean;
    private BookBean mBookBean;
    /**
     * The restart click handler calls this directly, so it has to be set through
     * setActivityCompleteListener before the user can tap restart.
     */
    protected InteractiveLessonActivityCompleteListener mActivityCompleteListener;

    /**
     * The one listener currently registered on the view tree. onResume replaces it so that
     * listeners do not stack up.
     */
    private MyGlobalLayoutListener mMyGlobalLayoutListener;

    public static interface InteractiveLessonActivityCompleteListener {
        public void restartLesson();
    }

    public void setActivityCompleteListener(InteractiveLessonActivityCompleteListener listener) {
        mActivityCompleteListener = listener;
    }

    /**
     * Stores both beans as parcelables under the keys onCreate reads back, so they survive the
     * fragment being recreated by the system.
     */
    public static InteractiveLessonActivityCompleteFragment newInstance(
            InteractiveLessonCompleteBean ilcb,
            BookBean bookBean) {

        InteractiveLessonActivityCompleteFragment instance = new InteractiveLessonActivityCompleteFragment();

        Bundle args = new Bundle();
        args.putParcelable("interactiveLessonCompleteBean", ilcb);
        args.putParcelable("bookBean", bookBean);

        instance.setArguments(args);
        return instance;
    }

    /**
     * Each argument of -1 means use the default. The offsets fall back to the
     * video_activity_duration resource and the durations to interactive_lessons_default_duration,
     * so -1 is never stored.
     */
    @Override
    public void setTransition(int transitionInId, int transitionOutId, int transitionInOffset, int transitionOutOffset, int transitionInDuration, int transitionOutDuration) {
        mTransitionInId = transitionInId;
        mTransitionOutId = transitionOutId;
        mTransitionInOffset = transitionInOffset!=-1?transitionInOffset:KazApplication.getAppResources().getInteger(R.integer.video_activity_duration);
        mTransitionOutOffset = transitionOutOffset!=-1?transitionOutOffset:KazApplication.getAppResources().getInteger(R.integer.video_activity_duration);
        mTransitionInDuration = transitionInDuration!=-1?transitionInDuration:KazApplication.getAppResources().getInteger(R.integer.interactive_lessons_default_duration);
        mTransitionOutDuration = transitionOutDuration!=-1?transitionOutDuration:KazApplication.getAppResources().getInteger(R.integer.interactive_lessons_default_duration);
    }

    /**
     * The keys must match the ones onCreate reads when savedInstanceState is non-null, or the
     * restored values fall back to 0 or null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putInt("mTransitionInId", mTransitionInId);
        outState.putInt("mTransitionOutId", mTransitionOutId);
        outState.putInt("mTransitionInOffset", mTransitionInOffset);
        outState.putInt("mTransitionOutOffset", mTransitionOutOffset);
        outState.putInt("mTransitionInDuration", mTransitionInDuration);
        outState.putInt("mTransitionOutDuration", mTransitionOutDuration);
        outState.putParcelable("interactiveLessonCompleteBean", mInteractiveLessonCompleteBean);
        outState.putParcelable("bookBean", mBookBean);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A plain pause leaves the listener registered. onResume removes it before adding a new
        // one, so only one stays attached.
        if (isRemoving()) {
            OyoUtils.removeGlobalListener(getView(), mMyGlobalLayoutListener);
            mMyGlobalLayoutListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Removing the old listener first stops a second listener being added to the same observer
        // on every pause and resume cycle.
        OyoUtils.removeGlobalListener(getView(), mMyGlobalLayoutListener);
        mMyGlobalLayoutListener = new MyGlobalLayoutListener();
        mMyGlobalLayoutListener.update();
        getView().getViewTreeObserver().addOnGlobalLayoutListener(mMyGlobalLayoutListener);
    }

    /**
     * Runs on every layout pass, because the robot image's height, which the badge is scaled from,
     * is only known after the view is measured.
     */
    public class MyGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {

            View view = getView();
            // A layout callback can arrive after the view is destroyed. In that case there is
            // nothing to resize.
            if (null == view) {
                return;
            }

            int totalStarsEarned = mInteractiveLessonCompleteBean.starsEarned + mInteractiveLessonCompleteBean.assignmentCompletionStarsEarned;
            boolean hasStars = totalStarsEarned > 0;

            // With no stars, onCreateView shows the robot image without stars and leaves the count
            // empty, so nothing is sized.
            if (hasStars) {

                TextView txtStarCount = view.findViewById(R.id.star_count_text_view);
                View starCountLayout = view.findViewById(R.id.star_count_layout);
                ImageView imageRobot = view.findViewById(R.id.iv_robot);

                int h = imageRobot.getHeight();

                // the star count badge is scaled relative to the 471px tall robot image
                int desiredMarginBottom = (int) (66 * h / 471f);
                // With h = 942 the bottom margin is 66 * 942 / 471 = 132 and this height is 45 *
                // 942 / 471 = 90. At a density of 3, the text size becomes 90 - 18 = 72 px.
                int desiredHeight = (int) (45 * h / 471f);
                int desiredTextSize = desiredHeight - OyoUtils.getPixelsFromDp(6);

                // Each value is written, and requestLayout called, only when it differs. The
                // layout pass this triggers then finds nothing to change, which ends the cycle.
                if (((ViewGroup.MarginLayoutParams) starCountLayout.getLayoutParams()).bottomMargin != desiredMarginBottom) {
                    ((ViewGroup.MarginLayoutParams) starCountLayout.getLayoutParams()).bottomMargin = desiredMarginBottom;
                    starCountLayout.requestLayout();
                }

                if (((ViewGroup.MarginLayoutParams) starCountLayout.getLayoutParams()).height != desiredHeight) {
                    ((ViewGroup.MarginLayoutParams) starCountLayout.getLayoutParams()).height = desiredHeight;
                    starCountLayout.requestLayout();
                }

                // setting the text size causes a new layout request, so only do it when it changed
                if (txtStarCount.getTextSize() != desiredTextSize) {
                    // Both getTextSize and the unit used here are in pixels, so the comparison
                    // above is in the same units as desiredTextSize.
                    txtStarCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, desiredTextSize);
                }
            }
        }

        public void update() {
            if (getStudent() != null && getView() == null) {
                return;
            }
        }
    }

    /**
     * The view is passed in because onCreateView calls this before getView() can return it. If
     * null is passed, it falls back to getView() and returns quietly when that is null too.
     */
    private void initializeActivityButtons(View cachedView) {
        if (null == cachedView) {
            cachedView = getView();
            if (null == cachedView) {
                return;
            }
        }
        BookBean bean = mBookBean;
        StudentBean student = getStudent();

        // When no student is logged in, isComplete and hasBookmark are both false. That hides next
        // and review while restart and home stay.
        boolean logged = (student != null);
        // Licensed means OyoUtils.empty reports the interactive science licence delivery id as not
        // empty.
        boolean isLicensed = !OyoUtils.empty(bean.licenseDeliveryIdInteractiveScience);
        boolean isComplete = (logged && isLicensed && bean.interactiveScienceDone);
        boolean hasBookmark = (logged && isLicensed && bean.hasBookmarkInteractiveScience);

        int visibilityReview = View.INVISIBLE;
        int visibilityNext = View.INVISIBLE;

        // Next is GONE when unlicensed, INVISIBLE when incomplete and VISIBLE when complete. For
        // example, a licensed, logged-in student whose book is not done gets INVISIBLE here.
        if (!isLicensed) {
            visibilityNext = View.GONE;
        } else {
            if (!isComplete) {
                visibilityNext = View.INVISIBLE;
            } else {
                visibilityNext = View.VISIBLE;
            }
        }

        // Review follows the same rule as next, but keyed on the bookmark flag instead of
        // completion.
        if (!isLicensed) {
            visibilityReview = View.GONE;
        } else {
            if (!hasBookmark) {
                visibilityReview = View.INVISIBLE;
            } else {
                visibilityReview = View.VISIBLE;
            }
        }

        View buttonsParent = cachedView.findViewById(R.id.buttons_parent);
        View container = cachedView.findViewById(R.id.button_container);
        ImageView btnRestart = cachedView.findViewById(R.id.restart);
        ImageView btnHome = cachedView.findViewById(R.id.home);
        ImageView btnNext = cachedView.findViewById(R.id.next);
        ImageView btnReview = cachedView.findViewById(R.id.review);

        // An unlicensed book hides the whole button row. The per-button visibilities below then
        // have no visible effect.
        buttonsParent.setVisibility(isLicensed ? View.VISIBLE : View.GONE);
        container.setVisibility(View.VISIBLE);
        // Any value other than VISIBLE collapses to GONE, so next and review take up space only
        // when they are actually shown.
        btnNext.setVisibility(visibilityNext != View.VISIBLE ? View.GONE : visibilityNext);
        btnReview.setVisibility(visibilityReview != View.VISIBLE ? View.GONE : visibilityReview);

        // Both colours are ARGB with full alpha.
        int colorGreen = 0xFF058D38;
        int colorBlue = 0xFF0C5FB0;

        // The restart and home backgrounds must be LayerDrawables with a GradientDrawable layer
        // whose id is mainDrawable, or these casts throw. Restart turns green once the lesson is
        // complete.
        GradientDrawable drawable1 = (GradientDrawable) ((LayerDrawable) btnRestart.getBackground()).findDrawableByLayerId(R.id.mainDrawable);
        drawable1.setColor(isComplete?(colorGreen):(colorBlue));

        GradientDrawable drawable2 = (GradientDrawable) ((LayerDrawable) btnHome.getBackground()).findDrawableByLayerId(R.id.mainDrawable);
        drawable2.setColor(colorBlue);

        // Restart is drawn at 102/255 (about 40% opacity) after completion and fully opaque
        // otherwise.
        OyoUtils.setAlpha(btnRestart, isComplete ? 102 : 255);

        // A single listener serves both buttons and dispatches on the view id. Next and review get
        // no click listener here.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.restart) {
                    mActivityCompleteListener.restartLesson();
                    return;
                }
                if (v.getId() == R.id.home) {
                    // Home behaves like the system back button for the hosting activity.
                    getActivity().onBackPressed();
                    return;
                }
            }
        };

        btnRestart.setOnClickListener(listener);
        btnHome.setOnClickListener(listener);

        cachedView.findViewById(R.id.custom_buttons_parent).setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Only the robot image and the star text are set here. The badge size waits for the layout
        // listener, after the robot has been measured.
        int layout = R.layout.f_interactive_lesson_activity_complete;
        View view = inflater.inflate(layout, container, false);

        int totalNumStars = mInteractiveLessonCompleteBean.starsEarned + mInteractiveLessonCompleteBean.assignmentCompletionStarsEarned;

        boolean hasStars = totalNumStars > 0;

        int imageResource = R.drawable._legacy_robot_video;

        // With zero total stars, the robot image without stars replaces the default one.
        if (!hasStars) {
            imageResource = R.drawable._legacy_robot_video_nostars;
        }

        ImageView imageView = view.findViewById(R.id.iv_robot);
        imageView.setImageResource(imageResource);

        TextView txtStarCount = view.findViewById(R.id.star_count_text_view);
        // The count is the lesson's stars plus the assignment-completion stars, for example 2 + 1
        // shows "3". With zero it shows an empty string.
        txtStarCount.setText(totalNumStars>0?totalNumStars+"":"");

        // initialize buttons for lesson activity
        initializeActivityButtons(view);

        return view;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, final int nextAnim) {
        // Only when the parent fragment is being removed does this fade out, delayed by the sum of
        // the two duration resources. Otherwise returning null leaves the fragment manager's
        // default animation in place.
        if (getParentFragment() != null && getParentFragment().isRemoving()) {

            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
            anim.setStartOffset(KazApplication.getAppResources().getInteger(R.integer.video_activity_duration) + KazApplication.getAppResources().getInteger(R.integer.interactive_lessons_default_duration));

            return anim;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments. Only that path restores the transition
        // fields; on first creation they keep whatever setTransition stored.
        if (savedInstanceState!=null) {
            mTransitionInId = savedInstanceState.getInt("mTransitionInId");
            mTransitionOutId = savedInstanceState.getInt("mTransitionOutId");
            mTransitionInOffset = savedInstanceState.getInt("mTransitionInOffset");
            mTransitionOutOffset = savedInstanceState.getInt("mTransitionOutOffset");
            mTransitionInDuration = savedInstanceState.getInt("mTransitionInDuration");
            mTransitionOutDuration = savedInstanceState.getInt("mTransitionOutDuration");
            mInteractiveLessonCompleteBean = savedInstanceState.getParcelable("interactiveLessonCompleteBean");
            mBookBean = savedInstanceState.getParcelable("bookBean");
        } else {
            Bundle args = getArguments();
            mInteractiveLessonCompleteBean = args.getParcelable("interactiveLessonCompleteBean");
            mBookBean = args.getParcelable("bookBean");
        }
    }
}
