/*
 * Shows the results screen a student sees after finishing a book activity, and applies those
 * results to the cached book and student. onCreate restores the configuration from saved state or
 * from the arguments one of the three newInstance factories built. onViewCreated then applies
 * first-entry side effects: quiz locking, star totals, pending actions, badges and reward audio.
 * It builds the view through initializeActivityButtons, whose steps must run in order because
 * startRewardAnimations chains animators that insertActivityWrappers and layoutActionButton
 * prepare. Activity buttons, the action button and the favorite menu item all route through
 * activityClicked, BookActivityLauncher, the assignment task loader or a web request whose result
 * comes back through FavoriteBookRunnable.
 */
package com.telsarex.onyourown.student.activitydone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.telsarex.lazlibrary.Accessibility.AccessibilityMethods;
import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.localizedres.KazLocaleManager;
import com.telsarex.lazlibrary.net.AppNetworkStatus;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.lazlibrary.ui.OnClickListenerNoMultiWrapper;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean;
import com.telsarex.onyourown._legacy.beans.QuestionBean;
import com.telsarex.onyourown._legacy.beans.QuizBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.beans.GlobalObjects;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.BookActivityBean;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.offline.OfflineBookManager;
import com.telsarex.onyourown.core.setting.AppSettings;
import com.telsarex.onyourown.student.KazStudentBaseFragment;
import com.telsarex.onyourown.student.booklist.BookActivityLauncher;
import com.telsarex.onyourown.student.booklist.BookActivitySelectionFragment;
import com.telsarex.onyourown.student.headsprout.HeadsproutAssignmentTaskLoader;
import com.telsarex.onyourown.student.headsprout.HeadsproutStateBean;
import com.telsarex.onyourown.student.headsprout.HeadsproutUtils;
import com.telsarex.onyourown.student.headsprout.StudentHeadsproutAssignmentBean;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Implements three callbacks: the analytics screen name, the result of the assignment task loader
 * (onHeadsproutLoaded), and the launcher callback (setReloadGalleryOnReturn), which this class
 * leaves empty.
 */
public class ActivityDoneFragment2 extends KazStudentBaseFragment implements AnalyticsTrackable, HeadsproutAssignmentTaskLoader.HeadsproutAssignmentTaskListenerInterface, BookActivityLauncher.BookActivityLauncherCallback {

    private static final String LOG_TAG = ActivityDoneFragment2.class.getName();
    /**
     * The full class name serves as the back stack id that onHeadsproutLoaded passes when it
     * starts an assignment from this screen.
     */
    private static final String BACKSTACK_ID = com.telsarex.onyourown.student.activitydone.ActivityDoneFragment2.class.getName();

    /**
     * Static, so one player is shared by every instance of this fragment. playAudioFile assigns
     * it, onPause pauses it or releases it, and onResume restarts it. It is set back to null only
     * when the fragment is being removed.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Set in onCreateOptionsMenu and cleared in onDestroyView. It is null-checked before every
     * use, because the menu and the view are created in separate callbacks.
     */
    private MenuItem favoriteBookMenuItem;

    private ViewHolder mViewHolder;

    private BookActivityLauncher bookActivityLauncher;

    /**
     * Saved across state restores. onPause sets it, and so does the end of the reward chain. Once
     * it is true, startRewardAnimations skips the reward sequence and only restarts the background
     * and the pulse, so returning to the screen does not replay the rewards.
     */
    private boolean mRewardAnimationsFinished = false;

    /**
     * All five are rebuilt each time the view is created. The pulse, shrink and grow animators are
     * filled in by insertActivityWrappers and stay null when no activity qualifies. onDestroyView
     * strips their listeners so that chained starts stop.
     */
    private AnimatorSet mActionButtonAnim;
    private AnimatorSet mRewardImageAnim;
    private AnimatorSet mActivityPulseAnim;
    private AnimatorSet mActivityGrowAnim;
    private AnimatorSet mActivityShrinkAnim;

    /**
     * The activity whose type equals mResults.getActivityTypeCompleted(), and its button holder,
     * both recorded by insertActivityWrappers. If no activity matches they stay null, and
     * startRewardAnimations then skips the shrink and grow sequence.
     */
    private BookActivityBean activityBeanCompleted;
    private ActivityWrapperViewHolder activityWrapperViewHolderCompleted;

    /**
     * True only when onPause paused a player that was playing. onResume restarts the player only
     * in that case, so a sound that had already finished is not replayed.
     */
    private boolean mIsAudioPaused;

    /**
     * Set to true only by the quiz-answers factory. isQuizResults additionally requires a current
     * quiz in GlobalObjects.
     */
    private boolean mIsQuizResults = false;

    /**
     * Quiz answer state, handed back to openQuizInstruction so a retake starts from the previous
     * answers. The two sets can become null when onCreate restores them from arguments built by
     * the other factories, because those factories store null. Every reader null-checks them.
     */
    private SparseIntArray mAnswers = new SparseIntArray(15);
    private HashSet<Integer> mAnswerNeedsToChange = new HashSet<>();
    private HashSet<Integer> mAnswersLocked = new HashSet<>();
    private SparseArray<String> mConstructedResponseTexts = new SparseArray<>(15);

    /**
     * Null when the fragment was built by the third factory. In that case getBook() returns null,
     * no activity buttons are shown and the favorite toggle has no book to act on.
     */
    private BookListBookBean mBookListBookBean;

    /**
     * Supplies the productArea used by isSample and by the quiz checks. It is null for the third
     * factory, so isSample is false there.
     */
    private LevelMetaDataBean mLevelMetaDataBean;

    /**
     * The server's results for the finished activity. They drive stars, images, banner, audio,
     * messages and the next step of the action button.
     */
    private ActivityDoneResultsBean mResults;

    /**
     * The same object is passed to TaskRunner both as the loader and as the listener, so its
     * result comes back to this fragment through onHeadsproutLoaded.
     */
    private HeadsproutAssignmentTaskLoader headsproutAssignmentTask = new HeadsproutAssignmentTaskLoader(this);

    /**
     * These three flags are set only by the third factory. Any one of them suppresses the return
     * action message, and mIsRLP also reloads the student data each time the view is created.
     */
    private boolean mIsHeadsprout;

    private String mTitle;

    private boolean mIsAssessment;

    private boolean mIsRLP;

    /**
     * Builds the plain results screen for one book: no quiz answers, all mode flags false, and the
     * title taken from the book. bookListBookBean must therefore be non-null.
     */
    public static ActivityDoneFragment2 newInstance(BookListBookBean bookListBookBean, LevelMetaDataBean levelMetaDataBean, ActivityDoneResultsBean results) {
        com.telsarex.onyourown.student.activitydone.ActivityDoneFragment2 activityDoneFragment = new com.telsarex.onyourown.student.activitydone.ActivityDoneFragment2();

        final Bundle args = new Bundle();
        args.putSerializable("answers", null);
        args.putSerializable("answerNeedsToChange", null);
        args.putSerializable("answersLocked", null);
        args.putSerializable("constructedResponseTexts", null);
        args.putParcelable("bookBean", bookListBookBean);
        args.putParcelable("levelMetaDataBean", levelMetaDataBean);
        args.putParcelable("results", results);
        args.putBoolean("isQuizResults", false);
        args.putBoolean("isHeadsprout", false);
        args.putBoolean("isAssessment", false);
        args.putBoolean("isRLP", false);
        args.putString("title", bookListBookBean.title);

        activityDoneFragment.setArguments(args);

        return activityDoneFragment;
    }

    /**
     * The only factory that sets isQuizResults. The sparse arrays are converted to maps so that
     * they can go into the Bundle as Serializable values; onCreate converts them back with
     * mapToSparse and mapToSparseString.
     */
    public static com.telsarex.onyourown.student.activitydone.ActivityDoneFragment2 newInstance(SparseIntArray answers, HashSet<Integer> answerNeedsToChange, HashSet<Integer> answersLocked, SparseArray<String> constructedResponseTexts, BookListBookBean bookListBookBean, LevelMetaDataBean levelMetaDataBean, ActivityDoneResultsBean results) {
        com.telsarex.onyourown.student.activitydone.ActivityDoneFragment2 activityDoneFragment = new com.telsarex.onyourown.student.activitydone.ActivityDoneFragment2();

        final Bundle args = new Bundle();
        args.putSerializable("answers", OyoUtils.sparseToMap(answers));
        args.putSerializable("answerNeedsToChange", answerNeedsToChange);
        args.putSerializable("answersLocked", answersLocked);
        args.putSerializable("constructedResponseTexts", OyoUtils.sparseToMap(constructedResponseTexts));
        args.putParcelable("bookBean", bookListBookBean);
        args.putParcelable("levelMetaDataBean", levelMetaDataBean);
        args.putParcelable("results", results);
        args.putBoolean("isQuizResults", true);
        args.putBoolean("isHeadsprout", false);
        args.putBoolean("isAssessment", false);
        args.putBoolean("isRLP", false);
        args.putString("title", bookListBookBean.title);

        activityDoneFragment.setArguments(args);

        return activityDoneFragment;
    }

    /**
     * Builds the screen without any book or level data. The activity row is hidden, favoriting has
     * no book, and the caller-supplied flags and title are used instead.
     */
    public static com.telsarex.onyourown.student.activitydone.ActivityDoneFragment2 newInstance(ActivityDoneResultsBean results, boolean isHeadsprout, boolean isAssessment, boolean isRLP, String title) {
        final com.telsarex.onyourown.student.activitydone.ActivityDoneFragment2 activityDoneFragment = new com.telsarex.onyourown.student.activitydone.ActivityDoneFragment2();

        final Bundle args = new Bundle();
        args.putSerializable("answers", null);
        args.putSerializable("answerNeedsToChange", null);
        args.putSerializable("answersLocked", null);
        args.putSerializable("constructedResponseTexts", null);
        args.putParcelable("bookBean", null);
        args.putParcelable("levelMetaDataBean", null);
        args.putParcelable("results", results);
        args.putBoolean("isQuizResults", false);
        args.putBoolean("isHeadsprout", isHeadsprout);
        args.putBoolean("isAssessment", isAssessment);
        args.putBoolean("isRLP", isRLP);
        args.putString("title", title);

        activityDoneFragment.setArguments(args);

        return activityDoneFragment;

    }

    /**
     * Uses mTitle, which comes from the arguments or the saved state, so onCreate must have run
     * first.
     */
    @Override
    public void updateTitle() {
        if (getActivity() != null) {
            ((KazActivity) getActivity()).setActionBarTitle(mTitle, null, false, R.id.nav_none);
        }
    }

    /**
     * Writes the same data as the arguments, but under keys prefixed with "m". onCreate reads
     * exactly these keys whenever saved state exists, so the two key lists must stay in step.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("mIsAudioPaused", mIsAudioPaused);
        outState.putBoolean("mRewardAnimationsFinished", mRewardAnimationsFinished);
        outState.putSerializable("mAnswers", OyoUtils.sparseToMap(mAnswers));
        outState.putSerializable("mAnswerNeedsToChange", mAnswerNeedsToChange);
        outState.putSerializable("mAnswersLocked", mAnswersLocked);
        outState.putSerializable("mConstructedResponseTexts", OyoUtils.sparseToMap(mConstructedResponseTexts));
        outState.putParcelable("mBookBean", mBookListBookBean);
        outState.putParcelable("mLevelMetaDataBean", mLevelMetaDataBean);
        outState.putParcelable("mResults", mResults);
        outState.putBoolean("mIsQuizResults", mIsQuizResults);
        outState.putBoolean("mIsHeadsprout", mIsHeadsprout);
        outState.putBoolean("mIsAssessment", mIsAssessment);
        outState.putBoolean("mIsRLP", mIsRLP);
        outState.putString("mTitle", mTitle);
    }

    /*To hide the offline screen when the screen is about to appear*/
    @Override
    public void onStart() {
        super.onStart();
        ((KazActivity) getActivity()).hideOfflineScreen();
    }

    /*To show the offline screen when the screen is about to disappear */
    @Override
    public void onStop() {
        super.onStop();
        ((KazActivity) getActivity()).showOfflineScreen();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Marking the rewards finished here means that a view recreated after the fragment returns
        // from the background goes straight to the idle state instead of replaying the reward
        // sequence.
        mRewardAnimationsFinished = true;

        try {
            // isRemoving separates leaving this screen for good, which stops and releases the
            // shared player, from being covered or backgrounded, which only pauses it and
            // remembers that it did so.
            if (isRemoving()) {
                if (null != mediaPlayer) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }

                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } else {
                if (null != mediaPlayer) {
                    if (mediaPlayer.isPlaying()) {
                        mIsAudioPaused = true;
                        mediaPlayer.pause();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Restarts only the playback that this instance paused in onPause.
            if (null != mediaPlayer && mIsAudioPaused) {
                mediaPlayer.start();
                mIsAudioPaused = false;
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        favoriteBookMenuItem = null;

        // Removing listeners breaks the chains built by setupSequentialAnims. Without this, an
        // animation ending after the view is torn down would start the next one on a view that
        // is gone, and the end listeners would still change visibility.
        if (mActivityPulseAnim != null) {
            mActivityPulseAnim.removeAllListeners();
        }

        if (mActivityShrinkAnim != null) {
            mActivityShrinkAnim.removeAllListeners();
        }

        if (mActivityGrowAnim != null) {
            mActivityGrowAnim.removeAllListeners();
        }

        if (mActionButtonAnim != null) {
            mActionButtonAnim.removeAllListeners();
        }

        if (mRewardImageAnim != null) {
            mRewardImageAnim.removeAllListeners();
        }

        // Drops the image references so that the large background and reward bitmaps are not held
        // by views that have been torn down.
        mViewHolder.backgroundBurst.setImageBitmap(null);
        mViewHolder.backgroundSplash.setImageDrawable(null);
        mViewHolder.backgroundSplash2.setImageDrawable(null);
        mViewHolder.rewardBannerImage.setImageBitmap(null);
        mViewHolder.robotInstructionBannerImage.setImageBitmap(null);
        mViewHolder.rewardImage.setImageBitmap(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments, because fields such as
        // mRewardAnimationsFinished and mIsAudioPaused change after creation.
        if (savedInstanceState != null) {
            mIsAudioPaused = savedInstanceState.getBoolean("mIsAudioPaused");
            mRewardAnimationsFinished = savedInstanceState.getBoolean("mRewardAnimationsFinished");
            Serializable answerSerializable = savedInstanceState.getSerializable("mAnswers");
            // If no answers were saved, mAnswers keeps its initial empty SparseIntArray.
            if (answerSerializable != null) {
                //noinspection unchecked
                mAnswers = OyoUtils.mapToSparse((HashMap<Integer, Integer>) answerSerializable);
            }
            // Assigned directly with no null check, so these sets become null when the stored
            // value was null.
            mAnswerNeedsToChange = (HashSet<Integer>) savedInstanceState.getSerializable("mAnswerNeedsToChange");
            mAnswersLocked = (HashSet<Integer>) savedInstanceState.getSerializable("mAnswersLocked");
            Serializable textSerializable = savedInstanceState.getSerializable("mConstructedResponseTexts");
            if (textSerializable != null) {
                //noinspection unchecked
                mConstructedResponseTexts = OyoUtils.mapToSparseString((HashMap<Integer, String>) textSerializable);
            }
            mBookListBookBean = savedInstanceState.getParcelable("mBookBean");
            mLevelMetaDataBean = savedInstanceState.getParcelable("mLevelMetaDataBean");
            mResults = savedInstanceState.getParcelable("mResults");
            mIsQuizResults = savedInstanceState.getBoolean("mIsQuizResults");
            mIsHeadsprout = savedInstanceState.getBoolean("mIsHeadsprout");
            mIsAssessment = savedInstanceState.getBoolean("mIsAssessment");
            mIsRLP = savedInstanceState.getBoolean("mIsRLP");
            mTitle = savedInstanceState.getString("mTitle");
        } else if (getArguments() != null && getArguments().size() > 0) {
            Serializable answerSerializable = getArguments().getSerializable("answers");
            if (answerSerializable != null) {
                //noinspection unchecked
                mAnswers = OyoUtils.mapToSparse((HashMap<Integer, Integer>) answerSerializable);
            }
            mAnswerNeedsToChange = (HashSet<Integer>) getArguments().getSerializable("answerNeedsToChange");
            mAnswersLocked = (HashSet<Integer>) getArguments().getSerializable("answersLocked");
            Serializable textSerializable = getArguments().getSerializable("constructedResponseTexts");
            if (textSerializable != null) {
                //noinspection unchecked
                mConstructedResponseTexts = OyoUtils.mapToSparseString((HashMap<Integer, String>) textSerializable);
            }
            mBookListBookBean = getArguments().getParcelable("bookBean");
            mLevelMetaDataBean = getArguments().getParcelable("levelMetaDataBean");
            mResults = getArguments().getParcelable("results");
            mIsQuizResults = getArguments().getBoolean("isQuizResults");
            mIsHeadsprout = getArguments().getBoolean("isHeadsprout");
            mIsAssessment = getArguments().getBoolean("isAssessment");
            mIsRLP = getArguments().getBoolean("isRLP");
            mTitle = getArguments().getString("title");
        }

        // Created after the fields are restored. It receives the back stack state that the
        // launched activity will pop to.
        bookActivityLauncher = new BookActivityLauncher(this, null, getBackStackStateForNextPop());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_done_fragment_2, container, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, not only on first entry.
        if (mIsRLP) {
            if (getActivity() != null) {
                ((KazActivity) getActivity()).reloadStudentData();
            }
        }

        //Make some downward-flow changes only on first entry:
        if (isFirstEntry()) {
            setPendingAction("pending_action_reload_book_list");

            StudentBean studentBean = getStudent();
            // Both the results and a student are required. A sample session with no student skips
            // every first-entry update, including the reward audio.
            if (mResults != null && studentBean != null) {
                if (getBook() != null && mLevelMetaDataBean != null) {
                    // A disabled quiz takes priority over enableQuiz. When neither applies, the
                    // book's quiz state is left unchanged.
                    if (mResults.isQuizDisabled(getBook(), mLevelMetaDataBean.productArea)) {
                        getBook().setActivityActive("quiz", false);
                        getBook().setActivityLocked("quiz", true);
                    } else if (mResults.enableQuiz) {
                        getBook().setActivityActive("quiz", true);
                        getBook().setActivityLocked("quiz", false);
                    }
                }

                if (getBook() != null && mResults.isVocabGameAssessmentLocked) {
                    getBook().setActivityActive("vsc_game_assessment", false);
                    getBook().setActivityLocked("vsc_game_assessment", true);
                }

                // Example: availableStars 10, starsEarned 3, assignmentCompletionStars 5 and
                // doubleStarBonus 2 give availableStars 20, and totalStarsEarned also rises by 10.
                // The star animation is queued only when at least one of the three values is
                // positive.
                if (mResults.starsEarned > 0 || mResults.assignmentCompletionStars > 0 || mResults.doubleStarBonus > 0) {
                    int availableStars = studentBean.availableStars;
                    availableStars += mResults.starsEarned;
                    availableStars += mResults.assignmentCompletionStars;
                    availableStars += mResults.doubleStarBonus;
                    studentBean.availableStars = availableStars;

                    studentBean.totalStarsEarned += mResults.starsEarned;
                    studentBean.totalStarsEarned += mResults.assignmentCompletionStars;
                    studentBean.totalStarsEarned += mResults.doubleStarBonus;
                    setPendingAction("pending_action_mission_control_star_animation");
                }

                if (mResults.assignmentCompleted || mResults.assignmentCompletionStars > 0) {
                    setPendingAction("pending_action_assignment_complete_booklist");
                }

                if (mResults.badgesEarned.size() > 0) {
                    showBadgesEarned(mResults.badgesEarned);
                }

                playRewardAudio();
            }
        }

        // The ViewHolder must exist before initializeActivityButtons, because every step it runs
        // reads mViewHolder.
        mViewHolder = new ViewHolder(view);
        initializeActivityButtons();

        // Covers the case where the options menu was created before the view, so that the item
        // reflects the current results and book.
        if (favoriteBookMenuItem != null) {

            favoriteBookMenuItem.setVisible(mResults != null && mResults.isFavoritingEnabled);

            favoriteBookMenuItem.setIcon((mBookListBookBean != null) && mBookListBookBean.isFavorited ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
        }


    }

    @Override
    public boolean isStudentBeanRequired() {
        // Sample (guest) sessions run without a StudentBean.
        return !(isSample());
    }

    @Override
    public String getAnalyticsClassName() {
        String className;
        // The offline name takes priority: a guest who is offline in offline mode is reported as
        // "ActivityDoneFragment2Offline".
        if(getActivity() != null && ((KazActivity) getActivity()).isOfflineModeEnabled() && AppNetworkStatus.getInstance().isOffline()){
            className = "ActivityDoneFragment2Offline";
        }
        else{
            className =  isSample() ? "ActivityDoneFragment2Guest" : "ActivityDoneFragment2";
        }
        return className;
    }

    public boolean isSample() {
        // False when the level metadata or its product area is missing, as it is for the third
        // factory.
        return mLevelMetaDataBean != null && mLevelMetaDataBean.productArea != null && mLevelMetaDataBean.productArea.isSample();
    }

    private BookListBookBean getBook() {
        return mBookListBookBean;
    }

    private boolean isQuizResults() {
        return getQuiz() != null && mIsQuizResults;
    }

    private QuizBean getQuiz() {
        return GlobalObjects.getCurrentQuiz();
    }

    /**
     * A null question list becomes an empty list. getQuiz() itself must be non-null, because its
     * questions field is read without a check.
     */
    private List<QuestionBean> getQuestions() {
        List<QuestionBean> questions = getQuiz().questions;
        if (questions == null) {
            questions = new ArrayList<>();
        }
        return questions;
    }

    /**
     * The order matters. insertActivityWrappers builds the pulse, shrink and grow animators and
     * records the completed activity, and layoutActionButton sets the visibility of the button and
     * the activity row. startRewardAnimations reads all of this and may hide the button again so
     * that it can slide in.
     */
    private void initializeActivityButtons() {

        BookListBookBean book = getBook();
        StudentBean student = getStudent();

        setRobotInstruction();

        setBannerMessageView();

        setBackgroundLayout();

        setBannerImage();

        setStarCountAndImage();

        insertActivityWrappers(book, student);

        layoutActionButton(book, student);

        startRewardAnimations();
    }

    /**
     * The server's robotInstruction wins. Otherwise a guest with wrong answers sees a count: with
     * 5 questions and 2 answers needing change, the text receives "3" and "5". In every other case
     * the text view is left as inflated.
     */
    private void setRobotInstruction() {
        if (mResults != null && !TextUtils.isEmpty(mResults.robotInstruction)) {
            mViewHolder.robotInstructionTextView.setText(UIUtil.fromHtmlCompat(mResults.robotInstruction));
        } else if (isSample()) {
            if (mAnswerNeedsToChange != null && mAnswerNeedsToChange.size() > 0) {
                int correctAnswers = getQuestions().size() - mAnswerNeedsToChange.size();
                int totalQuestions = getQuestions().size();
                String robotInstruction = getString(R.string.activity_done_guest_quiz_incorrect_robot_instruction,
                        String.valueOf(correctAnswers),
                        String.valueOf(totalQuestions));

                mViewHolder.robotInstructionTextView.setText(robotInstruction);
            }
        }
    }

    private void setBannerMessageView() {
        if (mResults != null && mResults.topBannerMessage != null && !TextUtils.isEmpty(mResults.topBannerMessage)) {
            mViewHolder.bannerMessage.setVisibility(View.VISIBLE);
            mViewHolder.bannerMessage.setText(mResults.topBannerMessage);
        } else {
            mViewHolder.bannerMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same two conditions as setRobotInstruction, so the robot container is shown exactly
     * when robot text was set. Otherwise the star background is shown and its images are loaded.
     */
    private void setBackgroundLayout() {
        boolean isDefaultBackground = true;
        if (mResults != null && !TextUtils.isEmpty(mResults.robotInstruction)) {
            isDefaultBackground = false;
            mViewHolder.starBackgroundContainer.setVisibility(View.GONE);
            mViewHolder.robotInstructionContainer.setVisibility(View.VISIBLE);
        } else if (isSample()) {
            if (mAnswerNeedsToChange != null && mAnswerNeedsToChange.size() > 0) {
                isDefaultBackground = false;
                mViewHolder.starBackgroundContainer.setVisibility(View.GONE);
                mViewHolder.robotInstructionContainer.setVisibility(View.VISIBLE);
            }
        }

        if (isDefaultBackground) {
            mViewHolder.starBackgroundContainer.setVisibility(View.VISIBLE);
            mViewHolder.robotInstructionContainer.setVisibility(View.GONE);

            //region backgroundBurst
            Bitmap bitmap = UIUtil.getOptimalSizedBitmap(getResources(), R.drawable.activity_done_background);
            mViewHolder.backgroundBurst.setImageBitmap(bitmap);
            //endregion backgroundBurst

            //region backgroundSplash
            try {
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.activity_done_banner_left, null);
                mViewHolder.backgroundSplash.setImageDrawable(drawable);
                //noinspection ConstantConditions
                mViewHolder.backgroundSplash.setAlpha(0.25f);
            } catch (OutOfMemoryError e) {
                mViewHolder.backgroundSplash.setImageDrawable(null);
            }
            //endregion backgroundSplash

            //region backgroundSplash2
            try {
                Drawable drawable2 = ResourcesCompat.getDrawable(getResources(), R.drawable.activity_done_banner_right, null);
                mViewHolder.backgroundSplash2.setImageDrawable(drawable2);
            } catch (OutOfMemoryError e) {
                mViewHolder.backgroundSplash2.setImageDrawable(null);
            }
            //endregion backgroundSplash2
        }
    }

    /**
     * Both banner views receive the same drawable and description, and only one of the two
     * containers is visible, depending on setBackgroundLayout. A sample session always shows the
     * banner; otherwise it is shown only when bannerImage is non-empty. An unknown name falls back
     * to the default drawable.
     */
    private void setBannerImage() {
        //region rewardBannerImage

        Drawable localeDrawable = KazLocaleManager.INSTANCE.getLocaleDrawableResource(getImageIdFromBannerImage(), getContext());

        String bannerContentDescription = getContentDescriptionFromBannerImage();

        boolean isBannerImageVisible = isSample() ? true : ((mResults != null) && !TextUtils.isEmpty(mResults.bannerImage));

        mViewHolder.rewardBannerImage.setVisibility(isBannerImageVisible ? View.VISIBLE : View.GONE);
        mViewHolder.rewardBannerImage.setImageDrawable(localeDrawable);
        mViewHolder.rewardBannerImage.setContentDescription(bannerContentDescription);
        // Sends a focus event so that an accessibility service moves to the banner when the screen
        // opens.
        mViewHolder.rewardBannerImage.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        //endregion rewardBannerImage

        //region robotInstructionBannerImage
        mViewHolder.robotInstructionBannerImage.setVisibility(isBannerImageVisible ? View.VISIBLE : View.GONE);
        mViewHolder.robotInstructionBannerImage.setImageDrawable(localeDrawable);

        mViewHolder.robotInstructionBannerImage.setContentDescription(bannerContentDescription);
        mViewHolder.robotInstructionBannerImage.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        //endregion robotInstructionBannerImage
    }

    @SuppressLint("SetTextI18n")
    private void setStarCountAndImage() {
        // Example: starsEarned 4 gives the count "+4", a label formatted with 4 and the
        // description "+4 Stars". With zero stars the star container is hidden.
        if (mResults != null && mResults.starsEarned > 0) {
            mViewHolder.starContainer.setVisibility(View.VISIBLE);
            mViewHolder.starCount.setText("+" + mResults.starsEarned);
            String starText = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.activity_done_stars_label, getContext());
            mViewHolder.starsLabel.setText(starText == null ? null : String.format(starText, mResults.starsEarned));
            mViewHolder.starContainer.setContentDescription("+" + mResults.starsEarned + " Stars");
        } else {
            mViewHolder.starContainer.setVisibility(View.GONE);
        }

        // The reward image always gets a bitmap; unknown or missing image names fall back to
        // tier11 through getImageIdFromResultsImage.
        Bitmap imageBitmap = UIUtil.getOptimalSizedBitmap(getResources(), getImageIdFromResultsImage());
        mViewHolder.rewardImage.setImageBitmap(imageBitmap);
        mViewHolder.rewardImage.setContentDescription(getContentDescriptionFromResultsImage());
    }

    private void insertActivityWrappers(BookListBookBean book, StudentBean studentBean) {
        // Dims a button while it is pressed and restores it on release or cancel. It returns false
        // so that the click listener still receives the event.
        View.OnTouchListener touchFeedbackListener = (v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.5f);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
            }

            return false;
        };

        // Books flagged isHeadsproutBook, and a missing book, hide the activity row entirely.
        if (book != null && !book.isHeadsproutBook) {
            if (book.activityBeanMap.size() == 0) {
                mViewHolder.activitiesContainer.setVisibility(View.GONE);
            } else {
                mViewHolder.activitiesContainer.setVisibility(View.VISIBLE);
            }

            mViewHolder.activitiesContainer.removeAllViews();
            mViewHolder.activitiesContainer.setVisibility(View.VISIBLE);

            // One button is inflated per activity, in the iteration order of activityBeanMap.
            for (Map.Entry<String, BookActivityBean> entry : book.activityBeanMap.entrySet()) {
                View view = getLayoutInflater().inflate(R.layout.activity_done_2_activity_wrapper_include, null);
                mViewHolder.activitiesContainer.addView(view);

                ActivityWrapperViewHolder activityWrapperViewHolder = new ActivityWrapperViewHolder(view);

                BookActivityBean activityBean = entry.getValue();
                activityWrapperViewHolder.activityBean = activityBean;
                // The wrapper passes the click on to the holder's onClick through the fragment's
                // multi-click preventer, so that fast repeated taps do not launch more than one
                // activity.
                OnClickListenerNoMultiWrapper wrapper = new OnClickListenerNoMultiWrapper(activityWrapperViewHolder, getMultiClickPreventer());
                activityWrapperViewHolder.popupActivityIcon.setImageResource(activityBean.activitySelectionDialogIcon);

                activityWrapperViewHolder.popupCheckmark.setImageResource(activityBean.activityPerfect ? R.drawable.ic_checkbox_marked_circle_green_24dp : R.drawable.ic_checkbox_marked_circle_outline_blue_24dp);
                setActivityCompletionColors(studentBean, activityBean, activityWrapperViewHolder, false);

                activityWrapperViewHolder.view.setVisibility(getActivityVisibility(activityBean));
                activityWrapperViewHolder.view.setOnClickListener(wrapper);

                // Only active or locked activities get the touch feedback and are enabled; other
                // buttons stay visible but inert.
                activityWrapperViewHolder.view.setOnTouchListener((activityBean.active || activityBean.locked) ? touchFeedbackListener : null);
                AccessibilityMethods.setViewClassName(activityWrapperViewHolder.view, Button.class);

                // Example: description "Quiz" with a bookmark, done but not perfect, and locked
                // builds "Quiz. Quiz bookmark. Quiz passed. " followed by the locked-alert string.
                String activityDescription = activityBean.description + (activityBean.showBookmark(studentBean) ? ". " + activityBean.description + " bookmark" : "");

                activityDescription += activityBean.showCheckmark(studentBean) ? ". " + activityBean.description + (activityBean.activityDone && !activityBean.activityPerfect ? " passed" : " complete") : "";

                activityDescription += activityBean.locked ? ". " + getResources().getString(R.string.book_grid_icon_quiz_alert) : "";

                activityWrapperViewHolder.view.setContentDescription(activityDescription);
                activityWrapperViewHolder.view.setEnabled(activityBean.active || activityBean.locked);

                //Pulse first incomplete activity
                if (book.getFirstIncompleteActivityOrFirstActivity() == activityBean && !activityBean.activityDone && !isSample()) {
                    animateActivityPulse(activityWrapperViewHolder.view);
                }

                // If more than one activity has the completed type, the last one iterated is
                // recorded. getActivityTypeCompleted() must not return null, because equals is
                // called on it.
                if (mResults != null && mResults.getActivityTypeCompleted().equals(activityBean.activityType)) {
                    activityBeanCompleted = activityBean;
                    activityWrapperViewHolderCompleted = activityWrapperViewHolder;
                    animateActivityCompletionShrinkAndGrow(studentBean, activityBean, activityWrapperViewHolder);
                }
            }
        } else {
            mViewHolder.activitiesContainer.removeAllViews();
            mViewHolder.activitiesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Online, every activity is visible. Offline, "read" needs a book, "listen" and "quiz" need
     * content saved by OfflineBookManager for that book, and every other type is hidden.
     */
    private int getActivityVisibility(BookActivityBean bookActivityBean) {
        if (AppNetworkStatus.getInstance().isOffline()) {
            //check if activities have saved content; other activity types are hidden while offline
            BookListBookBean book = getBook();
            if (bookActivityBean.activityType.equals("read")) {
                if (book == null) {
                    return View.GONE;
                }
            } else if (bookActivityBean.activityType.equals("listen")) {
                if (book == null || OfflineBookManager.getInstance().getSavedListenBookBeanById(book.kidsBookNum) == null) {
                    return View.GONE;
                }
            } else if (bookActivityBean.activityType.equals("quiz")) {
                if (book == null || OfflineBookManager.getInstance().getSavedQuizById(book.kidsBookNum) == null) {
                    return View.GONE;
                }
            } else {
                return View.GONE;
            }
        }
        return View.VISIBLE;
    }

    /**
     * Not done gives a blue icon, blue stroke and white fill; done but imperfect gives a white
     * icon, blue stroke and blue fill; done and perfect gives a white icon with green stroke and
     * fill. forRewardAnim forces the not-done look and hides every badge, so the completion can be
     * revealed by animation. The button background must be a GradientDrawable.
     */
    private void setActivityCompletionColors(StudentBean studentBean, BookActivityBean activityBean, ActivityWrapperViewHolder activityWrapperViewHolder, boolean forRewardAnim) {
        int iconColorId;
        int backgroundStrokeColorId;
        int backgroundFillColorId;

        final int COLOR_BLUE = R.color.book_list_blue;
        final int COLOR_GREEN = R.color.book_list_green;
        final int COLOR_WHITE = R.color.book_list_white;

        if (forRewardAnim) {
            iconColorId = COLOR_BLUE;
            backgroundStrokeColorId = COLOR_BLUE;
            backgroundFillColorId = COLOR_WHITE;
        } else {
            iconColorId = activityBean.activityDone ? COLOR_WHITE : COLOR_BLUE;
            backgroundStrokeColorId = activityBean.activityDone && activityBean.activityPerfect ? COLOR_GREEN : COLOR_BLUE;
            backgroundFillColorId = activityBean.activityDone ? (activityBean.activityPerfect ? COLOR_GREEN : COLOR_BLUE) : COLOR_WHITE;
        }

        @ColorInt int iconColor = ResourcesCompat.getColor(getResources(), iconColorId, null);
        @ColorInt int backgroundStrokeColor = ResourcesCompat.getColor(getResources(), backgroundStrokeColorId, null);
        @ColorInt int backgroundFillColor = ResourcesCompat.getColor(getResources(), backgroundFillColorId, null);

        ((GradientDrawable) activityWrapperViewHolder.popupBackground.getBackground()).setStroke(UIUtil.getPixelsFromDp(2), backgroundStrokeColor);
        ((GradientDrawable) activityWrapperViewHolder.popupBackground.getBackground()).setColor(backgroundFillColor);
        activityWrapperViewHolder.popupActivityIcon.setColorFilter(iconColor);
        activityWrapperViewHolder.popupBookmark.setVisibility(activityBean.showBookmark(studentBean) && !forRewardAnim ? View.VISIBLE : View.GONE);
        activityWrapperViewHolder.popupCheckmark.setVisibility(activityBean.showCheckmark(studentBean) && !activityBean.locked && !forRewardAnim ? View.VISIBLE : View.GONE);
        activityWrapperViewHolder.popupAlert.setVisibility(activityBean.locked && !forRewardAnim ? View.VISIBLE : View.GONE);

    }

    /**
     * Dispatches on the activity type string. Both vocabulary game types go to the same handler,
     * "continue" ignores the book, and any unknown type does nothing.
     */
    public void activityClicked(String activityType, BookListBookBean bookListBookBean) {
        if (activityType.equals("listen")) {
            onClickListenBook(bookListBookBean);
        } else if (activityType.equals("read")) {
            onClickReadBook(bookListBookBean);
        } else if (activityType.equals("quiz")) {
            onClickQuiz(bookListBookBean);
        } else if (activityType.equals("watch")) {
            onClickWatch(bookListBookBean);
        } else if (activityType.equals("interactive_lesson")) {
            onClickInteractiveLesson(bookListBookBean);
        } else if (activityType.equals("worksheet")) {
            onClickWorksheet(bookListBookBean);
        } else if (activityType.equals("vsc_game_assessment")) {
            onClickVocabGame(bookListBookBean);
        } else if (activityType.equals("vsc_game_practice")) {
            onClickVocabGame(bookListBookBean);
        } else if (activityType.equals("Phonics")) {
            onClickPhonics(bookListBookBean);
        } else if (activityType.equals("Vocabulary")) {
            onClickVocabulary(bookListBookBean);
        } else if (activityType.equals("Spelling")) {
            onClickSpelling(bookListBookBean);
        } else if (activityType.equals("walt")) {
            onClickWalt(bookListBookBean);
        } else if (activityType.equals("continue")) {
            onClickContinue();
        }
    }

    private void onClickListenBook(BookListBookBean book) {
        bookActivityLauncher.openBookActivity("listen", book, mLevelMetaDataBean);
    }

    private void onClickReadBook(BookListBookBean book) {
        bookActivityLauncher.openBookActivity("read", book, mLevelMetaDataBean);
    }

    private void onClickQuiz(BookListBookBean book) {
        // The quiz opens if it is active for the product area, if the device is not online, or if
        // the quiz is locked; otherwise the click does nothing. book must be non-null, because
        // isActivityLocked is called on it.
        if ((mLevelMetaDataBean != null && book.isActivityActive("quiz", mLevelMetaDataBean.productArea)) || !AppNetworkStatus.getInstance().isOnline() || book.isActivityLocked("quiz")) {
            // With quiz results and all four answer collections present, the quiz instructions
            // reopen with the previous answers; otherwise a fresh quiz is launched.
            if (isQuizResults() && mAnswers != null && mAnswerNeedsToChange != null && mAnswersLocked != null && mConstructedResponseTexts != null) {
                bookActivityLauncher.openQuizInstruction(book, mLevelMetaDataBean, mAnswers, mAnswerNeedsToChange, mAnswersLocked, mConstructedResponseTexts);
            } else {
                bookActivityLauncher.openBookActivity("quiz", book, mLevelMetaDataBean);
            }
        }
    }

    private void onClickWatch(BookListBookBean book) {
        bookActivityLauncher.openBookActivity("watch", book, mLevelMetaDataBean);
    }

    private void onClickInteractiveLesson(BookListBookBean book) {
        bookActivityLauncher.openBookActivity("interactive_lesson", book, mLevelMetaDataBean);
    }

    private void onClickWorksheet(BookListBookBean book) {
        bookActivityLauncher.openBookActivity("worksheet", book, mLevelMetaDataBean);
    }

    private void onClickVocabGame(BookListBookBean book) {
        // Practice is preferred over assessment. If neither is present and active, the click does
        // nothing.
        if(book.hasActivity("vsc_game_practice") && book.getActivityBean("vsc_game_practice").active){
            bookActivityLauncher.openBookActivity("vsc_game_practice", book, mLevelMetaDataBean);
        }else if(book.hasActivity("vsc_game_assessment") && book.getActivityBean("vsc_game_assessment").active){
            bookActivityLauncher.openBookActivity("vsc_game_assessment", book, mLevelMetaDataBean);
        }
    }

    private void onClickPhonics(BookListBookBean book) {
        bookActivityLauncher.openBookActivity("Phonics", book, mLevelMetaDataBean);
    }

    private void onClickVocabulary(BookListBookBean book) {
        bookActivityLauncher.openBookActivity("Vocabulary", book, mLevelMetaDataBean);
    }

    private void onClickSpelling(BookListBookBean book) {
        bookActivityLauncher.openBookActivity("Spelling", book, mLevelMetaDataBean);
    }

    private void onClickWalt(BookListBookBean book) {
        bookActivityLauncher.openBookActivity("walt", book, mLevelMetaDataBean);
    }

    private void onClickContinue() {
        // Loads the student's assignment in the background. The result arrives in
        // onHeadsproutLoaded, which starts it.
        TaskRunner.execute(
                R.integer.task_headsprout_assignment,
                0,
                getFragmentManager(),
                LoaderManager.getInstance(getActivity()),
                headsproutAssignmentTask,
                headsproutAssignmentTask,
                true,
                null
        );
    }

    private void returnButtonClicked() {
        if (getActivity() != null) {
            // Sets the back stack target before the back press, so the pop can go to the book list
            // when the activity selection screen is in the stack.
            setBackStackStateForNextPop(getBackStackStateForHomeButtonPress());
            getActivity().onBackPressed();
        }
    }

    /**
     * The sample branch only reopens the quiz, and only when answers need changing. Otherwise
     * nextViewType chooses the step; a value that matches no branch does nothing. nextViewType
     * must be non-null when mResults is set.
     */
    private void actionButtonClicked(BookListBookBean book, StudentBean student) {
        if (isSample()) {
            if (mAnswerNeedsToChange != null && mAnswerNeedsToChange.size() > 0) {
                activityClicked("quiz", book);
            }
        } else if (mResults != null) {
            if (mResults.nextViewType.startsWith("activity_")) {
                // Example: "activity_formative_worksheet" becomes "formative_worksheet" and then
                // "worksheet"; "activity_read" becomes "read" and opens on this screen's book.
                String activityType = mResults.nextViewType.replace("activity_", "");
                if (activityType.equals("formative_worksheet")) {
                    activityType = "worksheet";
                }
                activityClicked(activityType, book);
            } else if (mResults.nextViewType.startsWith("new_activity_") && mResults.nextActivityBook != null) {
                String activityType = mResults.nextViewType.replace("new_activity_", "");
                if (activityType.equals("formative_worksheet")) {
                    activityType = "worksheet";
                }
                activityClicked(activityType, mResults.nextActivityBook);
            } else if (mResults.nextViewType.equals("headsprout_episode")) {
                TaskRunner.execute(
                        R.integer.task_headsprout_assignment,
                        0,
                        getFragmentManager(),
                        LoaderManager.getInstance(getActivity()),
                        headsproutAssignmentTask,
                        headsproutAssignmentTask,
                        true,
                        null
                );
            } else if (mResults.nextViewType.equals("back")) {
                returnButtonClicked();
            }
        }
    }

    @Override
    public void onHeadsproutLoaded(StudentHeadsproutAssignmentBean headsproutAssignment, Exception exception) {
        // Starts the assignment only when one was loaded with no exception. It goes through the
        // child fragment manager of the fragment in the content_main container; any other outcome
        // leaves the screen unchanged.
        if (headsproutAssignment != null) {
            if (exception == null) {
                HeadsproutStateBean headsproutStateBean = new HeadsproutStateBean();

                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Fragment contentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
                    if (contentFragment != null) {
                        HeadsproutUtils.startHeadsproutAssignment(headsproutStateBean, headsproutAssignment, contentFragment.getChildFragmentManager(), this, getBackStackStateForNextPop(), BACKSTACK_ID);
                    }
                }
            }
        }
    }

    private boolean showReturnActionMessage() {
        //	It should be shown if:
        //
        //	* action_message is not included
        //	* return_action_message is included
        //	* book has attempted all activities
        //		* OR
        //		* assignment is completed
        //		* OR
        //		* user gets assignment completion stars

        return mResults != null && !mIsAssessment && !mIsHeadsprout && !mIsRLP && getBook() != null && !TextUtils.isEmpty(mResults.returnActionMessage) && TextUtils.isEmpty(mResults.actionMessage) && (getBook().isAllActivitiesCompleted() || mResults.assignmentCompleted || mResults.assignmentCompletionStars > 0);
    }

    /**
     * Three paths. Full sequence: the reward image animation, then a shrink and grow of the
     * completed button, then either the action button slide (which sets the finished flag at its
     * end) or the pulse (which sets it at its start). Without the activity animation, the image
     * and button animations run alone. Once finished, only the pulse restarts. The background
     * animation starts on every path.
     */
    private void startRewardAnimations() {
        AnimatorSet bgAnim = animateBackground();
        if (bgAnim != null) {
            bgAnim.start();
        }

        mRewardImageAnim = animateImagesContainer();
        // With robot instruction text the star area is hidden, so the second path skips the reward
        // image animation.
        boolean showNextUnitMessage = false;
        //check if robotIstruction exists
        if (mResults != null && !TextUtils.isEmpty(mResults.robotInstruction)) {
            showNextUnitMessage = true;

        }

        mActionButtonAnim = animateActionButton();

        //flags for sequential animations
        boolean showActionButton = showReturnActionMessage() && !mRewardAnimationsFinished;

        // The full sequence needs no action message, stars earned, a recorded completed activity
        // and its shrink and grow animators. A missing match in insertActivityWrappers therefore
        // falls back to the second path.
        boolean showActivityAnim = ((mResults == null || TextUtils.isEmpty(mResults.actionMessage)) && !mRewardAnimationsFinished
                && mResults != null && mResults.starsEarned > 0
                && activityBeanCompleted != null
                && activityWrapperViewHolderCompleted != null
                && mActivityShrinkAnim != null
                && mActivityGrowAnim != null);

        if (showActivityAnim) {
            // Shows the completed button in its not-done colors, so that the real colors applied
            // at the end of the shrink appear as the button grows back.
            setActivityCompletionColors(getStudent(), activityBeanCompleted, activityWrapperViewHolderCompleted, true);
            setupSequentialAnims(mRewardImageAnim, mActivityShrinkAnim);
            setupSequentialAnims(mActivityShrinkAnim, mActivityGrowAnim);
            if (showActionButton) {
                // The activity row must be visible and the button hidden before the slide, so that
                // the row slides out while the button slides in.
                mViewHolder.activitiesContainer.setVisibility(View.VISIBLE);
                mViewHolder.actionButton.setVisibility(View.GONE);
                setupSequentialAnims(mActivityGrowAnim, mActionButtonAnim);
                mActionButtonAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mRewardAnimationsFinished = true;
                    }
                });
            } else {
                // Without a pulse animator the chain ends after the grow, and the finished flag is
                // left for onPause to set.
                if (mActivityPulseAnim != null) {
                    setupSequentialAnims(mActivityGrowAnim, mActivityPulseAnim);
                    mActivityPulseAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mRewardAnimationsFinished = true;
                        }
                    });
                }
            }

            mRewardImageAnim.start();
        } else if (!mRewardAnimationsFinished) {
            if (showActionButton) {
                mViewHolder.activitiesContainer.setVisibility(View.VISIBLE);
                mViewHolder.actionButton.setVisibility(View.GONE);
                mActionButtonAnim.start();
            }

            if (!showNextUnitMessage) {
                mRewardImageAnim.start();
            }
        } else {

            // After the rewards have played, only the pulse of the first incomplete activity
            // restarts, if one exists.
            if (mActivityPulseAnim != null) {
                mActivityPulseAnim.start();
            }

        }
    }

    /**
     * Chains anim2 to run after anim1 through an end listener. AnimatorSet also calls
     * onAnimationEnd after a cancel, so cancelling anim1 still starts anim2. The only way to break
     * a chain is removeAllListeners, as onDestroyView does.
     */
    private void setupSequentialAnims(AnimatorSet anim1, AnimatorSet anim2) {
        anim1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                anim2.start();
            }
        });
    }

    /**
     * Returns null when the burst view is missing, so the caller must check. Otherwise it repeats
     * a 20-second cycle indefinitely: a linear full turn, a swell to 1.5 times size and back, and
     * an opacity dip to 0.75 and back.
     */
    private AnimatorSet animateBackground() {
        if (mViewHolder.backgroundBurst != null) {
            AnimatorSet animationSet = new AnimatorSet();
            ObjectAnimator backgroundRotationAnim = ObjectAnimator.ofFloat(mViewHolder.backgroundBurst, "rotation", 0, 360).setDuration(20000);
            ObjectAnimator backgroundPulseAnimX = ObjectAnimator.ofFloat(mViewHolder.backgroundBurst, "scaleX", 1, 1.5f, 1).setDuration(20000);
            ObjectAnimator backgroundPulseAnimY = ObjectAnimator.ofFloat(mViewHolder.backgroundBurst, "scaleY", 1, 1.5f, 1).setDuration(20000);
            ObjectAnimator backgroundPulseAnimAlpha = ObjectAnimator.ofFloat(mViewHolder.backgroundBurst, "alpha", 1, .75f, 1).setDuration(20000);

            backgroundRotationAnim.setInterpolator(new LinearInterpolator());
            backgroundPulseAnimX.setInterpolator(new DecelerateInterpolator(1.0f));
            backgroundPulseAnimY.setInterpolator(new DecelerateInterpolator(1.0f));
            backgroundPulseAnimAlpha.setInterpolator(new AccelerateInterpolator());

            backgroundRotationAnim.setRepeatCount(Animation.INFINITE);
            backgroundPulseAnimX.setRepeatCount(Animation.INFINITE);
            backgroundPulseAnimY.setRepeatCount(Animation.INFINITE);
            backgroundPulseAnimAlpha.setRepeatCount(Animation.INFINITE);

            backgroundRotationAnim.setRepeatMode(ValueAnimator.RESTART);
            backgroundPulseAnimX.setRepeatMode(ValueAnimator.RESTART);
            backgroundPulseAnimY.setRepeatMode(ValueAnimator.RESTART);
            backgroundPulseAnimAlpha.setRepeatMode(ValueAnimator.RESTART);

            animationSet.playTogether(backgroundRotationAnim, backgroundPulseAnimX, backgroundPulseAnimY, backgroundPulseAnimAlpha);

            return animationSet;
        }

        return null;
    }

    private AnimatorSet animateImagesContainer() {
        AnimatorSet animationSet = new AnimatorSet();
        // The four keyframes are spread evenly over 800 ms, about 267 ms per segment: the reward
        // image holds at 0.2 scale, grows to 1.75 and settles at 1.
        Animator rewardScaleXAnim = ObjectAnimator.ofFloat(mViewHolder.rewardImage, "scaleX", .2f, .2f, 1.75f, 1).setDuration(800);
        Animator rewardScaleYAnim = ObjectAnimator.ofFloat(mViewHolder.rewardImage, "scaleY", .2f, .2f, 1.75f, 1).setDuration(800);
        rewardScaleXAnim.setInterpolator(new LinearInterpolator());
        rewardScaleYAnim.setInterpolator(new LinearInterpolator());

        // The banner and the stars go the other way: they hold at 2, drop to 0.5 and settle at 1,
        // over the same 800 ms.
        Animator rewardBannerScaleXAnim = ObjectAnimator.ofFloat(mViewHolder.rewardBannerImage, "scaleX", 2, 2, .5f, 1).setDuration(800);
        Animator rewardBannerScaleYAnim = ObjectAnimator.ofFloat(mViewHolder.rewardBannerImage, "scaleY", 2, 2, .5f, 1).setDuration(800);
        rewardBannerScaleXAnim.setInterpolator(new LinearInterpolator());
        rewardBannerScaleYAnim.setInterpolator(new LinearInterpolator());

        Animator starScaleXAnim = ObjectAnimator.ofFloat(mViewHolder.starContainer, "scaleX", 2, 2, .5f, 1).setDuration(800);
        Animator starScaleYAnim = ObjectAnimator.ofFloat(mViewHolder.starContainer, "scaleY", 2, 2, .5f, 1).setDuration(800);
        starScaleXAnim.setInterpolator(new LinearInterpolator());
        starScaleYAnim.setInterpolator(new LinearInterpolator());

        animationSet.playTogether(rewardScaleXAnim, rewardScaleYAnim, rewardBannerScaleXAnim, rewardBannerScaleYAnim, starScaleXAnim, starScaleYAnim);

        return animationSet;
    }

    /**
     * Builds both animators and stores them in fields without starting them; startRewardAnimations
     * chains them shrink first, then grow.
     */
    private void animateActivityCompletionShrinkAndGrow(StudentBean studentBean, BookActivityBean activityBean, ActivityWrapperViewHolder activityWrapperViewHolder) {
        animateActivityCompletionShrink(studentBean, activityBean, activityWrapperViewHolder);
        animateActivityCompletionGrow(studentBean, activityBean, activityWrapperViewHolder);
    }

    private void animateActivityCompletionShrink(StudentBean studentBean, BookActivityBean activityBean, ActivityWrapperViewHolder activityWrapperViewHolder) {
        AnimatorSet animationSet = new AnimatorSet();
        Animator scaleXAnim = ObjectAnimator.ofFloat(activityWrapperViewHolder.view, "scaleX", 1f, 0f).setDuration(500);
        Animator scaleYAnim = ObjectAnimator.ofFloat(activityWrapperViewHolder.view, "scaleY", 1f, 0f).setDuration(500);
        scaleXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.playTogether(scaleXAnim, scaleYAnim);
        // Restores the real completion colors while the button is at zero scale, so the change is
        // not seen. The context check skips this when the fragment has been detached before the
        // animation ends.
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (getContext() != null) {
                    setActivityCompletionColors(studentBean, activityBean, activityWrapperViewHolder, false);
                }
            }
        });
        mActivityShrinkAnim = animationSet;
    }

    private void animateActivityCompletionGrow(StudentBean studentBean, BookActivityBean activityBean, ActivityWrapperViewHolder activityWrapperViewHolder) {
        AnimatorSet animationSet = new AnimatorSet();
        Animator scaleXAnim = ObjectAnimator.ofFloat(activityWrapperViewHolder.view, "scaleX", 0f, 1f).setDuration(500);
        Animator scaleYAnim = ObjectAnimator.ofFloat(activityWrapperViewHolder.view, "scaleY", 0f, 1f).setDuration(500);
        scaleXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.playTogether(scaleXAnim, scaleYAnim);

        mActivityGrowAnim = animationSet;
    }

    /**
     * Repeats a 3-second swell to 1.15 times size and back indefinitely. The animator is stored in
     * mActivityPulseAnim and started only by startRewardAnimations.
     */
    private void animateActivityPulse(View view) {
        AnimatorSet animationSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.15f, 1f).setDuration(3000);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.15f, 1f).setDuration(3000);
        scaleXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleXAnim.setRepeatCount(Animation.INFINITE);
        scaleYAnim.setRepeatCount(Animation.INFINITE);
        scaleXAnim.setRepeatMode(ValueAnimator.RESTART);
        scaleYAnim.setRepeatMode(ValueAnimator.RESTART);
        animationSet.playTogether(scaleXAnim, scaleYAnim);

        mActivityPulseAnim = animationSet;
    }

    private AnimatorSet animateActionButton() {
        AnimatorSet animationSet = new AnimatorSet();
        // Over 250 ms the activity row slides 500 pixels down and off while the action button
        // slides up from 500 pixels to its place.
        Animator buttonsOffset = ObjectAnimator.ofFloat(mViewHolder.activitiesContainer, "translationY", 0, 500).setDuration(250);
        Animator buttonOnset = ObjectAnimator.ofFloat(mViewHolder.actionButton, "translationY", 500, 0).setDuration(250);
        buttonsOffset.setInterpolator(new LinearInterpolator());
        buttonOnset.setInterpolator(new LinearInterpolator());
        animationSet.playTogether(buttonsOffset, buttonOnset);
        // The button becomes visible when the slide starts, and the row is removed from layout
        // only when the slide ends, so that both are seen moving.
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mViewHolder.actionButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mViewHolder.activitiesContainer.setVisibility(View.GONE);
            }
        });

        return animationSet;
    }

    private void layoutActionButton(BookListBookBean book, StudentBean student) {
        // Priority order: the server's actionMessage, then the return message, then the guest
        // retry text. If none applies, the button stays hidden and the activity row keeps the
        // visibility set by insertActivityWrappers.
        mViewHolder.actionButton.setVisibility(View.GONE);
        if (mResults != null && !TextUtils.isEmpty(mResults.actionMessage)) {
            mViewHolder.activitiesContainer.setVisibility(View.GONE);
            mViewHolder.actionButton.setVisibility(View.VISIBLE);
            mViewHolder.actionButton.setText(mResults.actionMessage);
            mViewHolder.actionButton.setOnClickListener(v -> actionButtonClicked(book, student));
        } else if (showReturnActionMessage()) {
            mViewHolder.activitiesContainer.setVisibility(View.GONE);
            mViewHolder.actionButton.setVisibility(View.VISIBLE);
            mViewHolder.actionButton.setText(mResults.returnActionMessage);
            mViewHolder.actionButton.setOnClickListener(v -> returnButtonClicked());
        } else if (isSample()) {
            if (mAnswerNeedsToChange != null && mAnswerNeedsToChange.size() > 0) {
                mViewHolder.activitiesContainer.setVisibility(View.GONE);
                mViewHolder.actionButton.setVisibility(View.VISIBLE);
                mViewHolder.actionButton.setText(R.string.activity_done_guest_quiz_incorrect_action_message);
                mViewHolder.actionButton.setOnClickListener(v -> actionButtonClicked(book, student));
            }
        }
    }

    /**
     * Maps the fifteen tier names to drawables, falling back to tier11. imageName must be non-null
     * when mResults is set, because a switch on a null String throws NullPointerException.
     */
    private @DrawableRes
    int getImageIdFromResultsImage() {
        if (mResults != null) {
            switch (mResults.imageName) {
                case "tier11":
                    return R.drawable.activity_done_tier11;
                case "tier12":
                    return R.drawable.activity_done_tier12;
                case "tier13":
                    return R.drawable.activity_done_tier13;
                case "tier21":
                    return R.drawable.activity_done_tier21;
                case "tier22":
                    return R.drawable.activity_done_tier22;
                case "tier23":
                    return R.drawable.activity_done_tier23;
                case "tier31":
                    return R.drawable.activity_done_tier31;
                case "tier32":
                    return R.drawable.activity_done_tier32;
                case "tier33":
                    return R.drawable.activity_done_tier33;
                case "tier41":
                    return R.drawable.activity_done_tier41;
                case "tier42":
                    return R.drawable.activity_done_tier42;
                case "tier43":
                    return R.drawable.activity_done_tier43;
                case "tier51":
                    return R.drawable.activity_done_tier51;
                case "tier52":
                    return R.drawable.activity_done_tier52;
                case "tier53":
                    return R.drawable.activity_done_tier53;
                default:
                    break;
            }
        }
        return R.drawable.activity_done_tier11;
    }

    /**
     * Mirrors getImageIdFromResultsImage case by case, so that the spoken description matches the
     * image shown, including the tier11 fallback.
     */
    private String getContentDescriptionFromResultsImage() {
        if (mResults != null) {
            switch (mResults.imageName) {
                case "tier11":
                    return getString(R.string.activity_done_2_tier11);
                case "tier12":
                    return getString(R.string.activity_done_2_tier12);
                case "tier13":
                    return getString(R.string.activity_done_2_tier13);
                case "tier21":
                    return getString(R.string.activity_done_2_tier21);
                case "tier22":
                    return getString(R.string.activity_done_2_tier22);
                case "tier23":
                    return getString(R.string.activity_done_2_tier23);
                case "tier31":
                    return getString(R.string.activity_done_2_tier31);
                case "tier32":
                    return getString(R.string.activity_done_2_tier32);
                case "tier33":
                    return getString(R.string.activity_done_2_tier33);
                case "tier41":
                    return getString(R.string.activity_done_2_tier41);
                case "tier42":
                    return getString(R.string.activity_done_2_tier42);
                case "tier43":
                    return getString(R.string.activity_done_2_tier43);
                case "tier51":
                    return getString(R.string.activity_done_2_tier51);
                case "tier52":
                    return getString(R.string.activity_done_2_tier52);
                case "tier53":
                    return getString(R.string.activity_done_2_tier53);
                default:
                    break;
            }
        }
        return getString(R.string.activity_done_2_tier11);
    }

    private @DrawableRes
    int getImageIdFromBannerImage() {
        // The emptiness check comes first, because a switch on a null String would throw. Any name
        // without a case gets the default reward drawable.
        if (mResults != null && !TextUtils.isEmpty(mResults.bannerImage)) {
            switch (mResults.bannerImage) {
                case "rewardSuccess200More1":
                    return R.drawable.activity_done_reward_success200_more1;
                case "rewardSuccess200More2":
                    return R.drawable.activity_done_reward_success200_more2;
                case "rewardSuccess200More3":
                    return R.drawable.activity_done_reward_success200_more3;
                case "rewardSuccess200More4":
                    return R.drawable.activity_done_reward_success200_more4;
                case "rewardSuccess200More5":
                    return R.drawable.activity_done_reward_success200_more5;
                case "rewardSuccess250More1":
                    return R.drawable.activity_done_reward_success250_more1;
                case "rewardSuccess250More2":
                    return R.drawable.activity_done_reward_success250_more2;
                case "rewardSuccess250More3":
                    return R.drawable.activity_done_reward_success250_more3;
                case "rewardSuccess250More4":
                    return R.drawable.activity_done_reward_success250_more4;
                case "rewardSuccess250More5":
                    return R.drawable.activity_done_reward_success250_more5;
                case "rewardSuccess150More1":
                    return R.drawable.activity_done_reward_success150_more1;
                case "rewardSuccess150More2":
                    return R.drawable.activity_done_reward_success150_more2;
                case "rewardSuccess150More3":
                    return R.drawable.activity_done_reward_success150_more3;
                case "rewardSuccess150More4":
                    return R.drawable.activity_done_reward_success150_more4;
                case "rewardSuccess150More5":
                    return R.drawable.activity_done_reward_success150_more5;
                case "rewardSuccess100More1":
                    return R.drawable.activity_done_reward_success100_more1;
                case "rewardSuccess100More2":
                    return R.drawable.activity_done_reward_success100_more2;
                case "rewardSuccess100More3":
                    return R.drawable.activity_done_reward_success100_more3;
                case "rewardSuccess100More4":
                    return R.drawable.activity_done_reward_success100_more4;
                case "rewardSuccess100More5":
                    return R.drawable.activity_done_reward_success100_more5;
                case "rewardSuccess50More1":
                    return R.drawable.activity_done_reward_success50_more1;
                case "rewardSuccess50More2":
                    return R.drawable.activity_done_reward_success50_more2;
                case "rewardSuccess50More3":
                    return R.drawable.activity_done_reward_success50_more3;
                case "rewardSuccess50More4":
                    return R.drawable.activity_done_reward_success50_more4;
                case "rewardSuccess50More5":
                    return R.drawable.activity_done_reward_success50_more5;
                case "rewardFail100Earned1":
                    return R.drawable.activity_done_reward_fail100_earned1;
                case "rewardFail100Earned2":
                    return R.drawable.activity_done_reward_fail100_earned2;
                case "rewardFail100Earned3":
                    return R.drawable.activity_done_reward_fail100_earned3;
                case "rewardFail100Earned4":
                    return R.drawable.activity_done_reward_fail100_earned4;
                case "rewardFail100Earned5":
                    return R.drawable.activity_done_reward_fail100_earned5;
                case "rewardFail1":
                    return R.drawable.activity_done_reward_fail1;
                case "rewardFail2":
                    return R.drawable.activity_done_reward_fail2;
                case "rewardFail3":
                    return R.drawable.activity_done_reward_fail3;
                case "rewardFail4":
                    return R.drawable.activity_done_reward_fail4;
                case "rewardFail5":
                    return R.drawable.activity_done_reward_fail5;
                case "rewardFail6":
                    return R.drawable.activity_done_reward_fail6;
                case "rewardSuccess2":
                    return R.drawable.activity_done_reward_success2;
                case "rewardSuccess3":
                    return R.drawable.activity_done_reward_success3;
                case "rewardSuccess4":
                    return R.drawable.activity_done_reward_success4;
                case "rewardSuccess5":
                    return R.drawable.activity_done_reward_success5;
                case "rewardSuccess6":
                    return R.drawable.activity_done_reward_success6;
            }
        }
        return R.drawable.activity_done_reward_default;
    }

    private String getContentDescriptionFromBannerImage() {
        if (mResults != null && !TextUtils.isEmpty(mResults.bannerImage)) {
            // Accepts both the "More" and the "MoreStars" spellings for the same description.
            // Names without a case fall back to the success_1 description.
            switch (mResults.bannerImage) {
                case "rewardSuccess200More1":
                case "rewardSuccess200MoreStars1":
                    return getString(R.string.activity_done_2_reward_200_more_stars_1);
                case "rewardSuccess200More2":
                case "rewardSuccess200MoreStars2":
                    return getString(R.string.activity_done_2_reward_200_more_stars_2);
                case "rewardSuccess200More3":
                case "rewardSuccess200MoreStars3":
                    return getString(R.string.activity_done_2_reward_200_more_stars_3);
                case "rewardSuccess200More4":
                case "rewardSuccess200MoreStars4":
                    return getString(R.string.activity_done_2_reward_200_more_stars_4);
                case "rewardSuccess200More5":
                case "rewardSuccess200MoreStars5":
                    return getString(R.string.activity_done_2_reward_200_more_stars_5);
                case "rewardSuccess100More1":
                case "rewardSuccess100MoreStars1":
                    return getString(R.string.activity_done_2_reward_100_more_stars_1);
                case "rewardSuccess100More2":
                case "rewardSuccess100MoreStars2":
                    return getString(R.string.activity_done_2_reward_100_more_stars_2);
                case "rewardSuccess100More3":
                case "rewardSuccess100MoreStars3":
                    return getString(R.string.activity_done_2_reward_100_more_stars_3);
                case "rewardSuccess100More4":
                case "rewardSuccess100MoreStars4":
                    return getString(R.string.activity_done_2_reward_100_more_stars_4);
                case "rewardSuccess100More5":
                case "rewardSuccess100MoreStars5":
                    return getString(R.string.activity_done_2_reward_100_more_stars_5);
                case "rewardFail100Earned1":
                    return getString(R.string.activity_done_2_reward_fail_100_earned_1);
                case "rewardFail100Earned2":
                    return getString(R.string.activity_done_2_reward_fail_100_earned_2);
                case "rewardFail100Earned3":
                    return getString(R.string.activity_done_2_reward_fail_100_earned_3);
                case "rewardFail100Earned4":
                    return getString(R.string.activity_done_2_reward_fail_100_earned_4);
                case "rewardFail100Earned5":
                    return getString(R.string.activity_done_2_reward_fail_100_earned_5);
                case "rewardFail1":
                    return getString(R.string.activity_done_2_reward_fail_1);
                case "rewardFail2":
                    return getString(R.string.activity_done_2_reward_fail_2);
                case "rewardFail3":
                    return getString(R.string.activity_done_2_reward_fail_3);
                case "rewardFail4":
                    return getString(R.string.activity_done_2_reward_fail_4);
                case "rewardFail5":
                    return getString(R.string.activity_done_2_reward_fail_5);
                case "rewardFail6":
                    return getString(R.string.activity_done_2_reward_fail_6);
                case "rewardSuccess1":
                    return getString(R.string.activity_done_2_reward_success_1);
                case "rewardSuccess2":
                    return getString(R.string.activity_done_2_reward_success_2);
                case "rewardSuccess3":
                    return getString(R.string.activity_done_2_reward_success_3);
                case "rewardSuccess4":
                    return getString(R.string.activity_done_2_reward_success_4);
                case "rewardSuccess5":
                    return getString(R.string.activity_done_2_reward_success_5);
                case "rewardSuccess6":
                    return getString(R.string.activity_done_2_reward_success_6);
            }
        }
        return getString(R.string.activity_done_2_reward_success_1);
    }


    private @RawRes
    int getAudioResourceIdFromAudioName() {

        // Maps audio names to raw resources. An empty or unknown name returns -1, which is not a
        // resource id.
        if (mResults != null && !TextUtils.isEmpty(mResults.audio)) {
            switch (mResults.audio) {
                case "raz_robo_end_pass_nostars_noattempts_01":
                    return R.raw.raz_robo_end_pass_nostars_noattempts_01;

                case "raz_robo_end_pass_nostars_noattempts_02":
                    return R.raw.raz_robo_end_pass_nostars_noattempts_02;

                case "raz_robo_end_pass_nostars_noattempts_03":
                    return R.raw.raz_robo_end_pass_nostars_noattempts_03;

                case "raz_robo_end_pass_nostars_noattempts_04":
                    return R.raw.raz_robo_end_pass_nostars_noattempts_04;

                case "raz_robo_end_pass_nostars_noattempts_05":
                    return R.raw.raz_robo_end_pass_nostars_noattempts_05;

                case "raz_robo_end_pass_nostars_noattempts_06":
                    return R.raw.raz_robo_end_pass_nostars_noattempts_06;

                case "raz_robo_end_pass_nostars_noattempts_07":
                    return R.raw.raz_robo_end_pass_nostars_noattempts_07;

                case "raz_robo_end_pass_morestars_01":
                    return R.raw.raz_robo_end_pass_morestars_01;

                case "raz_robo_end_pass_morestars_02":
                    return R.raw.raz_robo_end_pass_morestars_02;

                case "raz_robo_end_pass_morestars_03":
                    return R.raw.raz_robo_end_pass_morestars_03;

                case "raz_robo_end_pass_morestars_04":
                    return R.raw.raz_robo_end_pass_morestars_04;

                case "raz_robo_end_pass_morestars_05":
                    return R.raw.raz_robo_end_pass_morestars_05;

                case "raz_robo_end_perfect_nostars_01":
                    return R.raw.raz_robo_end_perfect_nostars_01;

                case "raz_robo_end_perfect_nostars_02":
                    return R.raw.raz_robo_end_perfect_nostars_02;

                case "raz_robo_end_perfect_nostars_03":
                    return R.raw.raz_robo_end_perfect_nostars_03;

                case "raz_robo_end_perfect_nostars_04":
                    return R.raw.raz_robo_end_perfect_nostars_04;

                case "raz_robo_end_perfect_nostars_05":
                    return R.raw.raz_robo_end_perfect_nostars_05;

                case "raz_robo_end_perfect_nostars_06":
                    return R.raw.raz_robo_end_perfect_nostars_06;

                case "raz_robo_end_fail_nostars_01":
                    return R.raw.raz_robo_end_fail_nostars_01;

                case "raz_robo_end_fail_nostars_02":
                    return R.raw.raz_robo_end_fail_nostars_02;

                case "raz_robo_end_fail_nostars_03":
                    return R.raw.raz_robo_end_fail_nostars_03;

                case "raz_robo_end_fail_nostars_04":
                    return R.raw.raz_robo_end_fail_nostars_04;

                case "raz_robo_end_fail_nostars_05":
                    return R.raw.raz_robo_end_fail_nostars_05;

                case "raz_robo_end_mid_incorrect_01":
                    return R.raw.raz_robo_end_mid_incorrect_01;

                case "raz_robo_end_mid_incorrect_02":
                    return R.raw.raz_robo_end_mid_incorrect_02;

                case "raz_robo_end_mid_incorrect_03":
                    return R.raw.raz_robo_end_mid_incorrect_03;

                case "raz_robo_end_mid_incorrect_04":
                    return R.raw.raz_robo_end_mid_incorrect_04;

                case "raz_robo_end_mid_correct_01":
                    return R.raw.raz_robo_end_mid_correct_01;

                case "raz_robo_end_mid_correct_02":
                    return R.raw.raz_robo_end_mid_correct_02;

                case "raz_robo_end_mid_correct_03":
                    return R.raw.raz_robo_end_mid_correct_03;

                case "raz_robo_end_mid_correct_04":
                    return R.raw.raz_robo_end_mid_correct_04;

                case "raz_robo_end_mid_correct_05":
                    return R.raw.raz_robo_end_mid_correct_05;

                case "raz_robo_end_hints_01":
                    return R.raw.raz_robo_end_hints_01;

                case "raz_robo_end_hints_02":
                    return R.raw.raz_robo_end_hints_02;

                case "raz_robo_end_toofast_01":
                    return R.raw.raz_robo_end_toofast_01;

                case "raz_robo_end_toofast_02":
                    return R.raw.raz_robo_end_toofast_02;
            }
        }

        return -1;
    }

    private void playRewardAudio() {

        // Plays nothing when the results carry no audio name. Any exception thrown while creating
        // or starting the player is caught, so the screen still appears without sound.
        if (mResults != null && !TextUtils.isEmpty(mResults.audio)) {
            try {
                playAudioFile(getAudioResourceIdFromAudioName());
            } catch (Exception ignored) {
            }
        }
    }

    private void playAudioFile(@RawRes int audioResourceId) {
        // Resolves the clip through the locale context, so the raw resource for the app's chosen
        // locale is played. The result replaces the shared static player reference.
        mediaPlayer = MediaPlayer.create(KazLocaleManager.INSTANCE.getLocaleContext(getContext()), audioResourceId);
        Util.setDefaultAudioStreamAttributes(mediaPlayer);
        mediaPlayer.start();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_done_fragment_menu, menu);

        // Keeps a reference to the favorite item so that onViewCreated and onFavoriteClicked can
        // update it later. The item is shown only when the results enable favoriting.
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem menuItem = menu.getItem(i);

            final int menuItemId = menuItem.getItemId();
            // R ids are not constants in this build, so no switch.
            if (menuItemId == R.id.action_favorite) {
                    this.favoriteBookMenuItem = menuItem;

                    menuItem.setVisible(mResults != null && mResults.isFavoritingEnabled);
                    menuItem.setIcon((mBookListBookBean != null) && mBookListBookBean.isFavorited ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
                onFavoriteClicked();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Flips the local flag first and updates the icon and title at once. The request is sent only
     * when global state holds a student, with the book number in the string array argument. Its
     * response reaches onFavoritedSuccess or onFavoritedFailure through FavoriteBookRunnable.
     * mBookListBookBean must be non-null.
     */
    private void onFavoriteClicked() {
        mBookListBookBean.isFavorited = ! mBookListBookBean.isFavorited;

        if (favoriteBookMenuItem != null) {
            favoriteBookMenuItem.setIcon(mBookListBookBean.isFavorited ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
            favoriteBookMenuItem.setTitle(mBookListBookBean.isFavorited ? R.string.favorite_button_enabled_contentDescription : R.string.favorite_button_disabled_contentDescription);
        }

        String actionURL = mBookListBookBean.isFavorited
                ? "/main/MobileRequestService/action/favorite_book/kids_book_id/_TOKEN_"
                : "/main/MobileRequestService/action/unfavorite_book/kids_book_id/_TOKEN_";
        if (null != AppSettings.getInstance().getGlobalStateBean().getStudent()) {
            WebUtils.makeRequest(
                    FavoriteBookResponseBean.class,
                    this,
                    actionURL,
                    true,
                    false,
                    "",
                    new ActivityDoneFragment2.FavoriteBookRunnable(this),
                    new String[]{mBookListBookBean.kidsBookNum}
            );
        }
    }

    public void onFavoritedSuccess(FavoriteBookResponseBean response) {
        // A successful favorite can award badges, which are shown the same way as badges earned
        // from the results.
        if (response.badgesEarned.size() > 0) {
            showBadgesEarned(response.badgesEarned);
        }
    }

    public void onFavoritedFailure() {
        OyoUtils.showErrorToast(R.string.favoriting_error);
    }

    /**
     * Passes the earned badges up to the KazActivity.
     *
     * @param badgesEarned ArrayList<BadgeEarnedBean>
     */
    private void showBadgesEarned(final ArrayList<BadgeEarnedBean> badgesEarned) {
        KazActivity activity = (KazActivity) getActivity();
        if (activity != null) {
            activity.showBadgesEarned(badgesEarned);
        }
    }

    /**
     * Returns "BookListFragment" when the book activity selection screen is present,
     * otherwise the default back stack state for the next pop.
     */
    private String getBackStackStateForHomeButtonPress() {
        KazActivity activity = (KazActivity) getActivity();
        if (activity != null) {
            Fragment frag = activity.getRootFragmentManager().findFragmentByTag("bookActivitySelection");
            if (frag != null && frag instanceof BookActivitySelectionFragment) {
                return "BookListFragment";
            }
        }

        return getBackStackStateForNextPop();
    }

    @Override
    public void setReloadGalleryOnReturn() {
        //interface method, unused for now
    }

    /**
     * Looks up every view of the results layout once, when the view is created. A field is null if
     * the layout lacks that id.
     */
    public static class ViewHolder {
        public TextView bannerMessage;
        public ImageView backgroundBurst;
        public ImageView backgroundSplash;
        public ImageView backgroundSplash2;
        public ImageView rewardImage;
        public ImageView rewardBannerImage;
        public ImageView robotInstructionBannerImage;
        public ViewGroup starBackgroundContainer;
        public ViewGroup backgroundImagesContainer;
        public ViewGroup starContainer;
        public TextView starCount;
        public TextView starsLabel;
        public ViewGroup robotInstructionContainer;
        public TextView robotInstructionTextView;
        public LinearLayout activitiesContainer;
        public Button actionButton;

        public ViewHolder(View view) {
            bannerMessage = view.findViewById(R.id.activity_done_2_banner_message);
            starBackgroundContainer = view.findViewById(R.id.activity_done_2_star_background_container);
            backgroundBurst = view.findViewById(R.id.activity_done_2_activity_done_background_burst);
            backgroundSplash = view.findViewById(R.id.activity_done_2_activity_done_background_splash);
            backgroundSplash2 = view.findViewById(R.id.activity_done_2_activity_done_background_splash_2);
            rewardImage = view.findViewById(R.id.activity_done_2_activity_done_reward_image);
            rewardBannerImage = view.findViewById(R.id.activity_done_2_activity_done_banner_image);
            backgroundImagesContainer = view.findViewById(R.id.activity_done_2_star_background_images_container);
            starContainer = view.findViewById(R.id.activity_done_2_activity_done_star_container);
            starCount = view.findViewById(R.id.activity_done_2_activity_done_star_count);
            starsLabel = view.findViewById(R.id.activity_done_2_stars_label);
            robotInstructionContainer = view.findViewById(R.id.activity_done_2_robot_instruction_container);
            robotInstructionBannerImage = view.findViewById(R.id.activity_done_2_robot_instruction_banner_image);
            robotInstructionTextView = view.findViewById(R.id.activity_done_2_robot_instruction);
            activitiesContainer = view.findViewById(R.id.activity_done_2_activities_container);
            actionButton = view.findViewById(R.id.activity_done_2_action_button);
        }
    }

    /**
     * Holds the fragment weakly, so that a pending request does not keep a closed screen in
     * memory. Both callbacks deliver only when the fragment is still added and has a view.
     */
    public static class FavoriteBookRunnable implements WebUtils.WebRunnable {
        private WeakReference<ActivityDoneFragment2> mFragmentRef;

        public FavoriteBookRunnable(final ActivityDoneFragment2 fragment) {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(final Object objBean) {
            final ActivityDoneFragment2 activity = (mFragmentRef == null) ? null : mFragmentRef.get();

            FavoriteBookResponseBean response = (FavoriteBookResponseBean) objBean;

            // objBean must be a FavoriteBookResponseBean; its succeeded flag picks the failure or
            // the success handler.
            if (!response.succeeded && activity != null && activity.isAdded() && activity.getView() != null) {
                activity.onFavoritedFailure();
            } else if (response.succeeded && activity != null && activity.isAdded() && activity.getView() != null) {
                activity.onFavoritedSuccess(response);
            }
        }

        @Override
        public void fail(OyoException exception) {
            // A fail call with a null exception does nothing.
            if (exception != null) {
                final ActivityDoneFragment2 activity = (mFragmentRef == null) ? null : mFragmentRef.get();
                if (activity != null && activity.isAdded() && activity.getView() != null) {
                    activity.onFavoritedFailure();
                }
            }
        }
    }

    /**
     * Non-static so that it can call activityClicked and read mBookListBookBean. activityBean must
     * be set before the first click, which insertActivityWrappers does right after construction.
     */
    public class ActivityWrapperViewHolder implements View.OnClickListener {
        public View view;
        public ImageView popupBackground;
        public ImageView popupActivityIcon;
        public ImageView popupBookmark;
        public ImageView popupCheckmark;
        public ImageView popupAlert;
        public BookActivityBean activityBean;

        public ActivityWrapperViewHolder(View view) {
            this.view = view;
            this.popupBackground = view.findViewById(R.id.activity_done_2_button_background);
            this.popupActivityIcon = view.findViewById(R.id.activity_done_2_activity_icon);
            this.popupBookmark = view.findViewById(R.id.activity_done_2_button_bookmark);
            this.popupCheckmark = view.findViewById(R.id.activity_done_2_button_checkmark);
            this.popupAlert = view.findViewById(R.id.activity_done_2_button_alert);
        }

        @Override
        public void onClick(View v) {
            // Passes the screen's book, not a book taken from activityBean, so the chosen activity
            // opens for the book shown on this results screen.
            com.telsarex.onyourown.student.activitydone.ActivityDoneFragment2.this.activityClicked(activityBean.activityType, mBookListBookBean);
        }
    }
}
