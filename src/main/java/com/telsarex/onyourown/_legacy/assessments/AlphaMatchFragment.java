/*
 * Runs a one-question-at-a-time matching assessment in which each question shows an image and six
 * text options, and the learner picks one option and moves on with a next button or a leftward
 * fling. Two question panels take turns: the hidden one is filled with the next question and
 * slides in while the visible one slides out. Chosen option indexes are kept per question index,
 * survive saved instance state, and are turned into a request payload when next is pressed on the
 * last question. The view model's reward result then drives the loading spinner and the switch to
 * the reward page. While the fragment is resumed, a global layout listener caps the heights of the
 * next button and the option buttons.
 */
package com.telsarex.onyourown._legacy.assessments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.AlphaMatchQuestionBean;
import com.telsarex.onyourown._legacy.beans.AssessmentBean;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.setting.AppSettings;
import com.telsarex.onyourown.domain.common.base.Result;
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward;
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity;
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData;
import com.telsarex.onyourown.student.KazStudentBaseFragmentExtKt;
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment;

import java.util.HashMap;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class AlphaMatchFragment extends Hilt_AlphaMatchFragment implements AnalyticsTrackable {
	private static final String LOG_TAG = AlphaMatchFragment.class.getName();
	private static final String BACKSTACK_ID = LOG_TAG;
	/**
	 * Zero-based index into the assessment's question list of the question shown on the active
	 * panel.
	 */
	private int mCurrentQuestionNumber = 0;

	/**
	 * Maps question index to the chosen option index (0 to 5); a question with no entry is
	 * unanswered, which reads back as -1 through get(key, -1).
	 */
	private SparseIntArray mAnswers = new SparseIntArray(15);
	private ColorFilter mDisabledCf;

	/**
	 * Shared by every transition; its listener is replaced on each next click so the callbacks see
	 * that click's outgoing and incoming panels.
	 */
	public TranslateAnimation slideInAnimation;
	public TranslateAnimation slideOutAnimation;
	private AssessmentBean mAssessmentBean;
	/**
	 * Whichever of the two panels is showing the current question; it is only switched when the
	 * slide-in animation ends.
	 */
	private View mCurrentActiveView;
	/**
	 * Non-null only between onResume and onPause, so the listener is registered at most once at a
	 * time.
	 */
	private MyGlobalLayoutListener mMyGlobalLayoutListener;
	
	AlphaMatchViewModel viewModel;

	public static AlphaMatchFragment newInstance(final AssessmentBean assessmentBean){
		AlphaMatchFragment alphaMatchFragment = new AlphaMatchFragment();
		Bundle args = new Bundle();
		args.putParcelable("assessmentBean", assessmentBean);
        alphaMatchFragment.setArguments(args);
        return alphaMatchFragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt("mCurrentQuestionNumber", mCurrentQuestionNumber);
		outState.putSerializable("mAnswers", OyoUtils.sparseToMap(mAnswers));
		outState.putParcelable("mAssessmentBean", mAssessmentBean);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Removing the listener here pairs with the add in onResume; without it, each resume would
		// stack one more listener on the same view tree.
		final View rootView = getView();
		if (rootView != null && mMyGlobalLayoutListener != null) {
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(mMyGlobalLayoutListener);
			mMyGlobalLayoutListener = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		final View rootView = getView();
		mMyGlobalLayoutListener = new MyGlobalLayoutListener();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(mMyGlobalLayoutListener);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			mCurrentQuestionNumber = savedInstanceState.getInt("mCurrentQuestionNumber");
			mAnswers = OyoUtils.mapToSparse((HashMap) savedInstanceState.getSerializable("mAnswers"));
			mAssessmentBean = savedInstanceState.getParcelable("mAssessmentBean");
			
		} else if (getArguments() != null) {
			mAssessmentBean = getArguments().getParcelable("assessmentBean");
		}
		viewModel = new ViewModelProvider(this).get(AlphaMatchViewModel.class);
	}

	/**
	 * The observer is tied to the view lifecycle, so it is registered again each time the view is
	 * created and stops when the view is destroyed. Any Loading result shows the spinner and any
	 * other result hides it; only a Success result carries a reward on to
	 * onActivityRewardResponse.
	 */
	private void setUpViewModel() {
		viewModel.getActivityReward().observe(getViewLifecycleOwner(), activityReward -> {
			showLoadingSpinner(activityReward instanceof Result.Loading);
			if (activityReward instanceof Result.Success) {
				onActivityRewardResponse(((Result.Success<ActivityReward>) activityReward).getData());
			}
		});
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The observer must be registered before recordAlphaMatchComplete can post a result, and
		// this is the first point where a view lifecycle exists.
		setUpViewModel();
		return inflater.inflate(R.layout._legacy_alphamatch_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initLoadingSpinner();
	}
	
	private void initLoadingSpinner() {
		if (getView() != null) {
			// The empty listener consumes taps on the spinner overlay, so controls beneath it
			// cannot be pressed while it is visible.
			getView().findViewById(R.id.loading_spinner_container).setOnClickListener(view -> {
				// Do nothing, intercept touches
			});
			
			getView().findViewById(R.id.loading_spinner_container).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void updateTitle(final StudentBean mStudent) {
		final String barTitle = getString(R.string.alphabet_assessment);
		
		((KazActivity) getActivity()).setActionBarTitle(barTitle, null, false, com.telsarex.lazlibrary.R.id.nav_none);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		slideInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
		slideOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
		mDisabledCf = new LightingColorFilter(10066329,0);
		
		
		// Button click listener for next question button.
		final View.OnClickListener mOnNextClickListener = new View.OnClickListener() {
			public void onClick(final View view) {
				final View v1 = getView().findViewById(R.id.assessment1);
				final View v2 = getView().findViewById(R.id.assessment2);
				final ImageView button = getView().findViewById(R.id.button);
				
				final View tempPrevView = mCurrentActiveView;
				// The incoming panel is always the one that is not active, so the two panels
				// alternate on each click.
				final View tempCurrentView = (mCurrentActiveView == v1) ? v2 : v1;
				
				// On the last question the click finishes the assessment instead of advancing. For
				// example, with 3 questions, index 2 equals size - 1, so the answers are sent and
				// no slide happens.
				if (mCurrentQuestionNumber == getAssessmentBean().alphaMatchQuestions.size() - 1) {
					recordAlphaMatchComplete();
					return;
				}
				
				mCurrentQuestionNumber++;
				updateView(tempCurrentView);
				slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
					// While the panels slide, the next button and the outgoing panel's options are
					// disabled so a second click or tap cannot act on a panel that is leaving.
					public void onAnimationStart(final Animation animation) {
						button.setEnabled(false);
						button.setColorFilter(mDisabledCf);
						tempPrevView.findViewById(R.id.option1).setEnabled(false);
						tempPrevView.findViewById(R.id.option2).setEnabled(false);
						tempPrevView.findViewById(R.id.option3).setEnabled(false);
						tempPrevView.findViewById(R.id.option4).setEnabled(false);
						tempPrevView.findViewById(R.id.option5).setEnabled(false);
						tempPrevView.findViewById(R.id.option6).setEnabled(false);
					}
					
					public void onAnimationRepeat(final Animation animation) {}
					
					// Only here does the incoming panel become active and get its options enabled,
					// which keeps taps limited to the panel in view.
					public void onAnimationEnd(final Animation animation) {
						tempPrevView.setVisibility(View.GONE);
						tempPrevView.clearAnimation();
						tempCurrentView.clearAnimation();
						mCurrentActiveView = tempCurrentView;
						final View view = getView();
						
						if (view != null) {
							view.invalidate();
						}
						
						tempCurrentView.findViewById(R.id.option1).setEnabled(true);
						tempCurrentView.findViewById(R.id.option2).setEnabled(true);
						tempCurrentView.findViewById(R.id.option3).setEnabled(true);
						tempCurrentView.findViewById(R.id.option4).setEnabled(true);
						tempCurrentView.findViewById(R.id.option5).setEnabled(true);
						tempCurrentView.findViewById(R.id.option6).setEnabled(true);
					}
				});
				
				// The incoming panel may still show highlights from the question it held two steps
				// earlier, so every option is reset to off before it appears.
				tempCurrentView.findViewById(R.id.option1).setBackgroundResource(R.drawable._legacy_toggle_button_off);
				tempCurrentView.findViewById(R.id.option2).setBackgroundResource(R.drawable._legacy_toggle_button_off);
				tempCurrentView.findViewById(R.id.option3).setBackgroundResource(R.drawable._legacy_toggle_button_off);
				tempCurrentView.findViewById(R.id.option4).setBackgroundResource(R.drawable._legacy_toggle_button_off);
				tempCurrentView.findViewById(R.id.option5).setBackgroundResource(R.drawable._legacy_toggle_button_off);
				tempCurrentView.findViewById(R.id.option6).setBackgroundResource(R.drawable._legacy_toggle_button_off);
				tempPrevView.startAnimation(slideOutAnimation);
				tempCurrentView.startAnimation(slideInAnimation);
				tempCurrentView.setVisibility(View.VISIBLE);
			}
		};
		
		// On click listener for question options.
		final View.OnClickListener mOnChoiceClickListener = new View.OnClickListener() {
			// Selecting works like a radio group. All six options are reset to off and enabled,
			// then the tapped one is set on and disabled so tapping it again does nothing, and the
			// next button is enabled once any option is chosen.
			public void onClick(final View view) {
				final ImageView button = getView().findViewById(R.id.button);
				int choice = 0;
				
				mCurrentActiveView.findViewById(R.id.option1).setBackgroundResource(R.drawable._legacy_toggle_button_off);
				mCurrentActiveView.findViewById(R.id.option2).setBackgroundResource(R.drawable._legacy_toggle_button_off);
				mCurrentActiveView.findViewById(R.id.option3).setBackgroundResource(R.drawable._legacy_toggle_button_off);
				mCurrentActiveView.findViewById(R.id.option4).setBackgroundResource(R.drawable._legacy_toggle_button_off);
				mCurrentActiveView.findViewById(R.id.option5).setBackgroundResource(R.drawable._legacy_toggle_button_off);
				mCurrentActiveView.findViewById(R.id.option6).setBackgroundResource(R.drawable._legacy_toggle_button_off);
				
				mCurrentActiveView.findViewById(R.id.option1).setEnabled(true);
				mCurrentActiveView.findViewById(R.id.option2).setEnabled(true);
				mCurrentActiveView.findViewById(R.id.option3).setEnabled(true);
				mCurrentActiveView.findViewById(R.id.option4).setEnabled(true);
				mCurrentActiveView.findViewById(R.id.option5).setEnabled(true);
				mCurrentActiveView.findViewById(R.id.option6).setEnabled(true);
				
				mCurrentActiveView.findViewById(view.getId()).setBackgroundResource(R.drawable._legacy_toggle_button_on);
				mCurrentActiveView.findViewById(view.getId()).setEnabled(false);
				button.setEnabled(true);
				button.setColorFilter(null);
				
				// Matches the tapped view's id against the six option ids to get a zero-based
				// choice; for example, tapping option4 stores 3 under the current question index.
				if (view.getId() == mCurrentActiveView.findViewById(R.id.option1).getId()) {
					choice = 0;
				} else if (view.getId() == mCurrentActiveView.findViewById(R.id.option2).getId()) {
					choice = 1;
				} else if (view.getId() == mCurrentActiveView.findViewById(R.id.option3).getId()) {
					choice = 2;
				} else if (view.getId() == mCurrentActiveView.findViewById(R.id.option4).getId()) {
					choice = 3;
				} else if (view.getId() == mCurrentActiveView.findViewById(R.id.option5).getId()) {
					choice = 4;
				} else if (view.getId() == mCurrentActiveView.findViewById(R.id.option6).getId()) {
					choice = 5;
				}
				
				mAnswers.put(mCurrentQuestionNumber, choice);
			}
		};
		
		initProgress();
		
		// Setup the initial state of the assessment alpha matching question.
		final View v1 = getView().findViewById(R.id.assessment1);
		final View v2 = getView().findViewById(R.id.assessment2);
		final ImageView button = getView().findViewById(R.id.button);
		int choice = -1;
		
		v1.setVisibility(View.VISIBLE);
		v2.setVisibility(View.GONE);
		mCurrentActiveView = v1;
		updateView(v1);
		mCurrentActiveView.findViewById(R.id.option1).setBackgroundResource(R.drawable._legacy_toggle_button_off);
		mCurrentActiveView.findViewById(R.id.option2).setBackgroundResource(R.drawable._legacy_toggle_button_off);
		mCurrentActiveView.findViewById(R.id.option3).setBackgroundResource(R.drawable._legacy_toggle_button_off);
		mCurrentActiveView.findViewById(R.id.option4).setBackgroundResource(R.drawable._legacy_toggle_button_off);
		mCurrentActiveView.findViewById(R.id.option5).setBackgroundResource(R.drawable._legacy_toggle_button_off);
		mCurrentActiveView.findViewById(R.id.option6).setBackgroundResource(R.drawable._legacy_toggle_button_off);
		
		// Restores the saved selection for the shown question. A missing entry returns -1 and
		// leaves the next button disabled; any stored value other than 0 to 4 falls through to
		// option6.
		choice = mAnswers.get(mCurrentQuestionNumber, -1);
		
		if (choice == -1) {
			button.setEnabled(false);
			button.setColorFilter(mDisabledCf);
		} else {
			final int answerId;
			
			button.setEnabled(true);
			button.setColorFilter(null);
			
			if (choice == 0) {
				answerId = R.id.option1;
			} else if (choice == 1) {
				answerId = R.id.option2;
			} else if (choice == 2) {
				answerId = R.id.option3;
			} else if (choice == 3) {
				answerId = R.id.option4;
			} else if (choice == 4) {
				answerId = R.id.option5;
			} else {
				answerId = R.id.option6;
			}
			
			mCurrentActiveView.findViewById(answerId).setBackgroundResource(R.drawable._legacy_toggle_button_on);
			mCurrentActiveView.findViewById(answerId).setEnabled(false);
		}
		button.setOnClickListener(mOnNextClickListener);
		v1.findViewById(R.id.option1).setOnClickListener(mOnChoiceClickListener);
		v1.findViewById(R.id.option2).setOnClickListener(mOnChoiceClickListener);
		v1.findViewById(R.id.option3).setOnClickListener(mOnChoiceClickListener);
		v1.findViewById(R.id.option4).setOnClickListener(mOnChoiceClickListener);
		v1.findViewById(R.id.option5).setOnClickListener(mOnChoiceClickListener);
		v1.findViewById(R.id.option6).setOnClickListener(mOnChoiceClickListener);
		v2.findViewById(R.id.option1).setOnClickListener(mOnChoiceClickListener);
		v2.findViewById(R.id.option2).setOnClickListener(mOnChoiceClickListener);
		v2.findViewById(R.id.option3).setOnClickListener(mOnChoiceClickListener);
		v2.findViewById(R.id.option4).setOnClickListener(mOnChoiceClickListener);
		v2.findViewById(R.id.option5).setOnClickListener(mOnChoiceClickListener);
		v2.findViewById(R.id.option6).setOnClickListener(mOnChoiceClickListener);
		// The second panel starts hidden, and its options stay disabled until its slide-in ends
		// and it becomes the active panel.
		v2.findViewById(R.id.option1).setEnabled(false);
		v2.findViewById(R.id.option2).setEnabled(false);
		v2.findViewById(R.id.option3).setEnabled(false);
		v2.findViewById(R.id.option4).setEnabled(false);
		v2.findViewById(R.id.option5).setEnabled(false);
		v2.findViewById(R.id.option6).setEnabled(false);
		
		final GestureDetector gestureDetector = new GestureDetector(getActivity(), new MyGestureDetector());
		final View.OnTouchListener gestureListener = new View.OnTouchListener() {
			public boolean onTouch(final View v, final MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		
		// The fling detector is attached to the question area, so a leftward swipe there acts like
		// pressing the enabled next button.
		getView().findViewById(R.id.alphaquestions).setOnTouchListener(gestureListener);
	}
	
	
	/**
	 * Builds one entry per question, keyed as choice_answers[questionId] and holding the chosen
	 * option's answerId. For example, if question 0 has questionId q7 and choice 2 was picked, the
	 * key choice_answers[q7] maps to choices.get(2).answerId. An unanswered question keeps the
	 * empty default, and an entry is only skipped when a chosen option's answerId is null.
	 */
	public HashMap<String, String> constructResultsPayloadMap() {

		HashMap<String, String> answerMap = new HashMap<>();
		for (int i = 0; i < getAssessmentBean().alphaMatchQuestions.size(); i++) {
			final int choice = mAnswers.get(i, -1);
			String answerId = "";
			
			if (choice != -1){
				answerId = getAssessmentBean().alphaMatchQuestions.get(i).choices.get(choice).answerId;
			}
			String questionId = getAssessmentBean().alphaMatchQuestions.get(i).questionId;
			if (answerId != null){
				String key = "choice_answers[" + questionId + "]";
				answerMap.put(key, answerId);
			}
		}
		return answerMap;
	}

	private void recordAlphaMatchComplete() {
		// Nothing is sent while the fragment is detached; when it is sent, the result comes back
		// through the observer set up in setUpViewModel.
		if (getActivity() != null) {
			viewModel.trackAlphaMatchComplete(
					constructResultsPayloadMap(),
					getAssessmentBean().resourceDeploymentIdQuiz,
					getAssessmentBean().assignmentId,
					getAssessmentBean().assignmentAddedAt
			);
		}
	}
	
	private void onActivityRewardResponse(ActivityReward activityReward) {
		// A null reward is ignored, so the user stays on the assessment.
		if (activityReward != null) {
			// Award new awards
			KazStudentBaseFragmentExtKt.handleActivityRewardResponse(this, activityReward, ResourceActivity.ActivityType.NONE, null, null, getStudent(), null,null );
			
			// Reward page
			getRewardPageDataAndGoToRewardPage(activityReward);
		}
	}

	private void getRewardPageDataAndGoToRewardPage(ActivityReward activityReward) {
		var rewardPageData = viewModel.createRewardPageData(activityReward);
		goToRewardPage(rewardPageData);
	}

	private void goToRewardPage(RewardPageData rewardPageData) {
		final KazActivity kazActivity = (KazActivity) getActivity();
		if (kazActivity != null) {
			// Flushes any pending transactions before beginning a new one. It then replaces the
			// root holder with the reward page, adds the change to the back stack and uses fades
			// for enter, exit, pop-enter and pop-exit.
			kazActivity.runOnUiThread(() -> {
				AppSettings.getInstance().getGlobalStateBean().triggerSoonestStudentUpdate();
				final LazBaseFragment rewardPageFragment = RewardPageFragment.Companion.newInstance(rewardPageData, null);
				// Passes this fragment's back stack state on to the reward page for when that page
				// is later popped.
				rewardPageFragment.setBackStackStateForNextPop(getBackStackStateForNextPop());

				KazActivity.Companion.setHolders(kazActivity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));
				kazActivity.getRootFragmentManager().executePendingTransactions();

				final FragmentTransaction transaction = kazActivity.getRootFragmentManager().beginTransaction();
				transaction.setReorderingAllowed(false);
				transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
				transaction.replace(R.id.root_fragment_holder, rewardPageFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			});
		}
	}

	public AssessmentBean getAssessmentBean(){
		return mAssessmentBean;
	}
	
	/**
	 * Fills a panel from the question at mCurrentQuestionNumber, so that index must be set before
	 * the call. The image is looked up by drawable name, so an image name cat.png resolves to the
	 * drawable _legacy_cat. The question must have at least six choices, one for each option
	 * button.
	 */
	private void updateView(final View view) {
		final Context context = getActivity();
		final Resources resources = context.getResources();
		((ImageView)view.findViewById(R.id.imgv1)).setImageResource(
				resources.getIdentifier("_legacy_"+ getAssessmentBean().alphaMatchQuestions.get(mCurrentQuestionNumber).questionImageName.replace(".png", ""), "drawable", context.getPackageName()));
		final AlphaMatchQuestionBean mAlphaMatchQuestion = getAssessmentBean().alphaMatchQuestions.get(mCurrentQuestionNumber);
		((TextView) view.findViewById(R.id.option1)).setText(mAlphaMatchQuestion.choices.get(0).answer);
		((TextView) view.findViewById(R.id.option2)).setText(mAlphaMatchQuestion.choices.get(1).answer);
		((TextView) view.findViewById(R.id.option3)).setText(mAlphaMatchQuestion.choices.get(2).answer);
		((TextView) view.findViewById(R.id.option4)).setText(mAlphaMatchQuestion.choices.get(3).answer);
		((TextView) view.findViewById(R.id.option5)).setText(mAlphaMatchQuestion.choices.get(4).answer);
		((TextView) view.findViewById(R.id.option6)).setText(mAlphaMatchQuestion.choices.get(5).answer);
		progressUpdate(mCurrentQuestionNumber);
	}
	
	/**
	 * Adds one progress marker per question to the holder and sets the first marker's left margin
	 * to 0; the other markers keep the margin from their layout.
	 */
	private void initProgress() {
		final View v = getView();

		if (v != null) {
			final ViewGroup progressholder = v.findViewById(R.id.progressholder);
			
			if (progressholder != null) {
				for (int i = 0; i < getAssessmentBean().alphaMatchQuestions.size(); i++) {
					final View newIndicator = LayoutInflater.from(getActivity()).inflate(R.layout._legacy_progress_marker, progressholder, false);
	
					if (i == 0) {
						((ViewGroup.MarginLayoutParams) newIndicator.getLayoutParams()).leftMargin = 0;
					}
	
					progressholder.addView(newIndicator);
				}
			}
		}
	}
	
	
	public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Both thresholds come from the device's view configuration, so they scale with screen
		 * density; the allowed vertical drift is a fixed 250 pixels.
		 */
		final ViewConfiguration vc = ViewConfiguration.get(AlphaMatchFragment.this.getActivity());
		final int SWIPE_MIN_DISTANCE = vc.getScaledPagingTouchSlop();
		final int SWIPE_MAX_OFF_PATH = 250;
		final int SWIPE_THRESHOLD_VELOCITY = vc.getScaledMinimumFlingVelocity();
		
		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
			try {
				// A fling that drifts more than 250 pixels vertically is not treated as a swipe. A
				// horizontal one counts only when the finger moves leftward by more than the
				// paging touch slop, faster than the minimum fling velocity.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				} else if (((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {
					// Uses the button's own enabled state, so a swipe cannot skip a question with
					// no chosen option or fire during a slide.
					if (getView().findViewById(R.id.button).isEnabled()) {
						getView().findViewById(R.id.button).performClick();
					}
				}
			} catch (final Exception e) {
			}
			return false;
		}
		
		@Override
		public boolean onDown(final MotionEvent e) {
			// Returning true on down lets the detector receive the rest of the gesture, which is
			// what makes onFling reachable.
			return true;
		}
	}
	
	public void progressUpdate(final int index) {
		// Relies on the markers added by initProgress being ImageViews whose drawable is a
		// GradientDrawable.
		final ViewGroup rl = getView().findViewById(R.id.progressholder);
		final int childCount = rl.getChildCount();
		
		for (int i = 0; i < childCount; i++) {
			final ImageView iv = (ImageView)rl.getChildAt(i);
			final GradientDrawable bkg = (GradientDrawable)iv.getDrawable();
			// mutate gives each marker its own drawable state, so setting one marker's colour does
			// not change markers that share the same drawable resource. The marker at index gets
			// one colour and every other marker gets the other.
			GradientDrawable nbkg = (GradientDrawable) bkg.mutate();
			
			if (index == i) {
				nbkg.setColor(0xffffffff);
			} else {
				nbkg.setColor(0x98cccccc);
			}
		}
	}


	public void showLoadingSpinner(boolean show) {
		// Skipped once the fragment is detached or has no view; otherwise the change is posted to
		// the UI thread.
		if (getActivity() != null && isAdded() && getView() != null) {
			getActivity().runOnUiThread(() -> getView().findViewById(R.id.loading_spinner_container).setVisibility(show ? View.VISIBLE : View.INVISIBLE));
		}
	}
	
	public class MyGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		@Override
		public void onGlobalLayout() {
			updateLayout();
		}
		
		/**
		 * Caps the next button at a tenth of the frame's height while keeping its aspect ratio.
		 * For example, with a frame of 1000 pixels the cap is 100, so a 150 by 120 button has a
		 * ratio of 1.25 and becomes 125 by 100.
		 */
		public void updateLayout() {
			final View rootView = getView();
			if (rootView != null) {
				final View alphaMatchView = rootView.findViewById(R.id.alphamatchframe);

				if (alphaMatchView != null) {
					final int maxBtnHeight = (int) (alphaMatchView.getHeight() * 0.10f);
	
					final ImageView buttonView = rootView.findViewById(R.id.button);
					
					// Heights only shrink, never grow, so once a button fits, later layout passes
					// leave it unchanged.
					if (buttonView.getHeight() > maxBtnHeight) {
						final float ratio = (float) buttonView.getWidth() / (float) buttonView.getHeight();
						
						final ViewGroup.LayoutParams btnLayout = buttonView.getLayoutParams();
						final int btnHeight = maxBtnHeight;
						final int btnWidth = (int) (btnHeight * ratio);
						
						btnLayout.height = btnHeight;
						btnLayout.width = btnWidth;
						
						buttonView.setLayoutParams(btnLayout);
					}
					
					
					final View assessment1View = rootView.findViewById(R.id.assessment1);
					final View assessment1Option1View = assessment1View.findViewById(R.id.option1);
					
					// Only the first panel's option1 is measured. When it is over the cap, one
					// shared LayoutParams object with the capped height is applied to all twelve
					// option buttons, while their widths stay as they were.
					if (assessment1Option1View.getHeight() > maxBtnHeight) {
						final ViewGroup.LayoutParams btnLayout = assessment1Option1View.getLayoutParams();
						
						final int btnHeight = maxBtnHeight;
						
						btnLayout.height = btnHeight;
						
						assessment1View.findViewById(R.id.option1).setLayoutParams(btnLayout);
						assessment1View.findViewById(R.id.option2).setLayoutParams(btnLayout);
						assessment1View.findViewById(R.id.option3).setLayoutParams(btnLayout);
						assessment1View.findViewById(R.id.option4).setLayoutParams(btnLayout);
						assessment1View.findViewById(R.id.option5).setLayoutParams(btnLayout);
						assessment1View.findViewById(R.id.option6).setLayoutParams(btnLayout);
						
						final View assessment2View = rootView.findViewById(R.id.assessment2);
						
						assessment2View.findViewById(R.id.option1).setLayoutParams(btnLayout);
						assessment2View.findViewById(R.id.option2).setLayoutParams(btnLayout);
						assessment2View.findViewById(R.id.option3).setLayoutParams(btnLayout);
						assessment2View.findViewById(R.id.option4).setLayoutParams(btnLayout);
						assessment2View.findViewById(R.id.option5).setLayoutParams(btnLayout);
						assessment2View.findViewById(R.id.option6).setLayoutParams(btnLayout);
					}
				}
			}
		}
	}
}
