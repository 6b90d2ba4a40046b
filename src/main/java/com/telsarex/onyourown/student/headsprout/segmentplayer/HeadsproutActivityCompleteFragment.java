/*
 * Shows the completion screen after a Headsprout activity or quiz: a robot image sized to fit the
 * screen, a star count placed over it, home and continue buttons, and any earned badges. The
 * parent fragment supplies the shared state bean through HeadsproutBeanInterface, captured in
 * onAttach. onActivityCreated creates the Handler that every layout pass is posted to, so
 * updateRobotLayout must not run before it. The continue button runs the assignment loader, and
 * onHeadsproutLoaded starts the returned assignment in the mission control container.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean;
import com.telsarex.onyourown._legacy.beans.QuizResultsBean;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.TouchListener;
import com.telsarex.onyourown._legacy.quiz.QuizFragment;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.activity.RootFragment;
import com.telsarex.onyourown.core.application.KazApplication;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.setting.AppSettings;
import com.telsarex.onyourown.student.KazStudentBaseFragment;
import com.telsarex.onyourown.student.headsprout.HeadsproutAssignmentTaskLoader;
import com.telsarex.onyourown.student.headsprout.HeadsproutBeanInterface;
import com.telsarex.onyourown.student.headsprout.HeadsproutStateBean;
import com.telsarex.onyourown.student.headsprout.HeadsproutUtils;
import com.telsarex.onyourown.student.headsprout.StudentHeadsproutAssignmentBean;

import java.util.ArrayList;

public class HeadsproutActivityCompleteFragment extends KazStudentBaseFragment
		implements AnalyticsTrackable, HeadsproutAssignmentTaskLoader.HeadsproutAssignmentTaskListenerInterface {

	/**
	 * Set only when the parent fragment implements the interface; otherwise it stays null and
	 * onActivityCreated and the layout pass throw on it.
	 */
	private HeadsproutBeanInterface mHeadsproutBeanInterface;
	/**
	 * Created in onActivityCreated; updateRobotLayout posts through it, so calling that earlier
	 * throws a NullPointerException.
	 */
	private Handler mHandler;
	/**
	 * One object serves as both loader and callbacks for TaskRunner, built with this fragment as
	 * listener so results reach onHeadsproutLoaded.
	 */
	private HeadsproutAssignmentTaskLoader headsproutAssignmentTask = new HeadsproutAssignmentTaskLoader(this);

	/**
	 * Creates a new instance of this fragment.
	 */
	public static HeadsproutActivityCompleteFragment newInstance() {
		return new HeadsproutActivityCompleteFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof HeadsproutBeanInterface) {
			mHeadsproutBeanInterface = (HeadsproutBeanInterface) parentFragment;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the same loader id and task as the continue button's execute call, so both refer to
		// one loader.
		TaskRunner.init(2131492957, 0, getFragmentManager(), getLoaderManager(), headsproutAssignmentTask, headsproutAssignmentTask, true);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation anim = null;

		Fragment parentFragment = this.getParentFragment();

		// An exit animation plays only while the parent is being removed, delayed by the sum of
		// the two camera durations; null keeps the default behaviour.
		if (parentFragment != null && parentFragment.isRemoving()) {
			anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_fade_out);
			anim.setStartOffset(KazApplication.getAppResources()
					.getInteger(R.integer.duration_mission_control_to_gameplay_cameraAnim_millis) +
					KazApplication.getAppResources().getInteger(R.integer.duration_mission_control_to_gameplay_camera_and_robot_animation));
		}

		return anim;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final View view = inflater
				.inflate(R.layout.fragment_headsprout_activity_complete, container, false);

		TouchListener.TouchClickListener onClickListener = new TouchListener.TouchClickListener() {
			@Override
			public void onTouchClick(int x, View tappingFrom, TouchListener touchListener) {
				// Touches that arrive after the view is destroyed or the fragment is detached are
				// ignored.
				if ((HeadsproutActivityCompleteFragment.this.getView() == null) ||
						!HeadsproutActivityCompleteFragment.this.isAdded())
				{
					return;
				} else if (tappingFrom.getId() == R.id.button_home) {
					HeadsproutActivityCompleteFragment.this.getActivity().onBackPressed();
				} else if (tappingFrom.getId() == R.id.button_continue) {
					// Runs the assignment loader; its result arrives in onHeadsproutLoaded.
					TaskRunner.execute(2131492957, 0,
							getFragmentManager(), getLoaderManager(),
							HeadsproutActivityCompleteFragment.this.headsproutAssignmentTask, HeadsproutActivityCompleteFragment.this.headsproutAssignmentTask, true, null);
				}
			}
		};

		View homeButton = view.findViewById(R.id.button_home);
		View continueButton = view.findViewById(R.id.button_continue);
		// Each TouchListener is given the id of the image inside its button.
		homeButton.setOnTouchListener(new TouchListener(null, onClickListener, true, R.id.button_home_image));
		continueButton.setOnTouchListener(new TouchListener(null, onClickListener, true, R.id.button_continue_image));

		// Both button images need a LayerDrawable background with a GradientDrawable layer
		// buttonShape, or these casts fail; both are tinted the same opaque blue.
		GradientDrawable shape = (GradientDrawable) ((LayerDrawable)((ImageView) view.findViewById(R.id.button_home_image)).getBackground()).findDrawableByLayerId(R.id.buttonShape);
		shape.setColor(0xFF0C5FB0);
		shape = (GradientDrawable) ((LayerDrawable)((ImageView) view.findViewById(R.id.button_continue_image)).getBackground()).findDrawableByLayerId(R.id.buttonShape);
		shape.setColor(0xFF0C5FB0);

		// hidden until the robot layout has been sized
		view.findViewById(2131428160).setVisibility(View.INVISIBLE);
		ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.close_button).getLayoutParams();
		// The close button's width is capped at 350 dp or the screen width, whichever is smaller.
		layoutParams.width = Math.min(OyoUtils.getPixelsFromDp(350), OyoUtils.getScreenSize().x);
		view.findViewById(R.id.close_button).setLayoutParams(layoutParams);

		return view;
	}

	@Override
	public void onHeadsproutLoaded(StudentHeadsproutAssignmentBean body, Exception e) {
		// An error or null body leaves the screen as is.
		if (body != null && e == null) {
			HeadsproutStateBean hsStateBean = new HeadsproutStateBean();
			FragmentActivity activity = HeadsproutActivityCompleteFragment.this.getActivity();
			if (activity != null) {
				// The mission control container must hold a fragment; the next assignment starts
				// in its child fragment manager.
				HeadsproutUtils.startHeadsproutAssignment(hsStateBean, body,
						activity.getSupportFragmentManager().findFragmentById(R.id.mission_control_fragment_container)
								.getChildFragmentManager(), this);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mHandler = new Handler();

		QuizResultsBean quizResultsBean;
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof QuizFragment) {
			quizResultsBean = ((QuizFragment) parentFragment).getResults();
		} else {
			quizResultsBean = null;
		}

		// The robot is laid out only for an episode, for earned stars, or when quiz results exist;
		// otherwise the view hidden in onCreateView stays hidden unless updateRobotLayout is
		// called from elsewhere.
		StudentHeadsproutAssignmentBean assignmentBean = mHeadsproutBeanInterface.getStateBean().getHeadsproutAssignmentBean();
		if (assignmentBean.isEpisode || assignmentBean.starsEarned > 0 || quizResultsBean != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					HeadsproutActivityCompleteFragment.this.updateRobotLayout(0);
				}
			});
		}
	}

	/**
	 * Adds the bean's earned stars to both the student's available and total counts, stores the
	 * bean as current, then lays out again. Calling it twice with one bean counts the stars twice.
	 */
	public void updateRobotLayout(StudentHeadsproutAssignmentBean assignmentBean, int bonusStars) {
		StudentBean student = AppSettings.getInstance().getGlobalStateBean().getStudent();
		student.availableStars += assignmentBean.starsEarned;
		student.totalStarsEarned += assignmentBean.starsEarned;

		mHeadsproutBeanInterface.getStateBean().setHeadsproutAssignmentBean(assignmentBean);

		updateRobotLayout(bonusStars);
	}

	/**
	 * The work is posted to the handler and skipped if the view is gone by then.
	 */
	public void updateRobotLayout(final int bonusStars) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				final View view = HeadsproutActivityCompleteFragment.this.getView();
				if (view != null) {
					final View startButton = view.findViewById(2131428130);
					final ImageView robotImageView = (ImageView) view.findViewById(R.id.image_robot);
					final TextView starCountView = (TextView) view.findViewById(R.id.star_count_view);

					StudentHeadsproutAssignmentBean assignmentBean = HeadsproutActivityCompleteFragment.this.mHeadsproutBeanInterface.getStateBean().getHeadsproutAssignmentBean();
					final ImageView imageView = (ImageView) view.findViewById(R.id.image_robot);
					TextView textView = (TextView) view.findViewById(R.id.star_count_view);
					View homeButton = view.findViewById(2131427836);
					View continueButton = view.findViewById(2131427578);

					// Zeroing first makes the later change checks differ unless a computed size is
					// also zero, so the new sizes get applied.
					imageView.getLayoutParams().height = 0;
					imageView.getLayoutParams().width = 0;
					textView.getLayoutParams().height = 0;
					textView.getLayoutParams().width = 0;

					int totalStars;

					// A quiz assignment needs a QuizFragment parent; otherwise the results are
					// null and the next line throws.
					if (assignmentBean.isQuiz) { // see similar block few lines below
						Fragment fragment = HeadsproutActivityCompleteFragment.this.getParentFragment();
						QuizResultsBean quizResultsBean;
						if (fragment instanceof QuizFragment) {
							quizResultsBean = ((QuizFragment) fragment).getResults();
						} else {
							quizResultsBean = null;
						}
						homeButton.setVisibility(quizResultsBean.showHomeIcon ? View.VISIBLE : View.GONE);
						continueButton.setVisibility(quizResultsBean.showContinueIcon ? View.VISIBLE : View.GONE);

						// For example, 3 quiz stars, 2 completion stars and 1 bonus star show 6.
						totalStars = quizResultsBean.starsEarned + quizResultsBean.assignmentCompletionStars + bonusStars;
						final String starCount = String.valueOf(totalStars);

						int drawableId;
						// Perfect and passed results choose an image with or without stars but
						// always show the count, even 0; failed results show a blank count and one
						// image.
						if (quizResultsBean.isPerfect) {
							if (totalStars > 0) {
								drawableId = R.drawable._legacy_robot_quiz_perfect;
							} else {
								drawableId = R.drawable._legacy_robot_quiz_perfect_no_stars;
							}
							starCountView.setText(starCount);
						}
						else if (quizResultsBean.isPassed) {
							if (totalStars > 0) {
								drawableId = R.drawable._legacy_robot_quiz_passed;
							} else {
								drawableId = R.drawable._legacy_robot_quiz_passed_no_stars;
							}
							starCountView.setText(starCount);
						} else {
							drawableId = R.drawable._legacy_robot_quiz_failed;
							starCountView.setText("");
						}

						// The badge list must be non-null; a fresh copy is passed on.
						if (quizResultsBean.badgesEarned.size() > 0) {
							HeadsproutActivityCompleteFragment.this.showBadgesEarned(new ArrayList<>(quizResultsBean.badgesEarned));
						}
						imageView.setImageBitmap(OyoUtils.getBitmapFromResource(drawableId));
					} else { // see similar block few lines above
						homeButton.setVisibility(assignmentBean.showHomeIcon ? View.VISIBLE : View.GONE);
						continueButton.setVisibility(assignmentBean.showContinueIcon ? View.VISIBLE : View.GONE);

						totalStars = assignmentBean.starsEarned + bonusStars;
						// For non-quiz assignments, the count and the pending star animation are
						// set only when the total is above zero.
						if (totalStars > 0) {
							starCountView.setText(String.valueOf(totalStars));
							HeadsproutActivityCompleteFragment.this
									.setPendingAction("pending_action_mission_control_star_animation");
						} else {
							starCountView.setText("");
						}
						final int drawableId;
						if (totalStars > 0) {
							drawableId = R.drawable._legacy_robot_book_read;
						} else {
							drawableId = R.drawable._legacy_robot_book_nostars;
						}

						if (assignmentBean.badgesEarned.size() > 0) {
							HeadsproutActivityCompleteFragment.this.showBadgesEarned(new ArrayList<>(assignmentBean.badgesEarned));
						}
						imageView.setImageBitmap(OyoUtils.getBitmapFromResource(drawableId));
					} // eo else

					// Provide minimum height for the robot content: its width shall be half of the minimum height - and this is more than half of the screen width. Otherwise the layout doesn't look nice.
					// Further limit the height by the available height (whatever is left after header and START button, if they are visible/enabled.)
					// Limit the width by the available width - the screen width. (Have the same width of the START button as a maximum.)
					int availableHeight = startButton.getHeight();
					// Each of these views must exist in the layout, since the lookups are used
					// without null checks.
					int[] stackedViewIds = {R.id.headsprout_layout_container, R.id.close_button, android.support.design.R.id.spacer};
					for (int i = 0; i < stackedViewIds.length; i++) {
						int stackedViewId = stackedViewIds[i];
						View stackedView = view.findViewById(stackedViewId);
						if (stackedView.getVisibility() == View.VISIBLE) {
							ViewGroup.MarginLayoutParams stackedParams = (ViewGroup.MarginLayoutParams) stackedView.getLayoutParams();
							// the robot container itself only takes away its margins
							availableHeight = availableHeight - (stackedViewId == R.id.headsprout_layout_container ? 0 : stackedView.getHeight())
									- stackedParams.topMargin - stackedParams.bottomMargin;
						}
					}
					// The container is at least 150 dp tall; the image is capped at 450 dp and at
					// the container height.
					int minHeightOfRobotImage = Math.max(OyoUtils.getPixelsFromDp(150), availableHeight);
					int maxHeightOfImageView = Math.min(OyoUtils.getPixelsFromDp(450), minHeightOfRobotImage);
					// The drawable is a BitmapDrawable because it was just set with
					// setImageBitmap.
					Bitmap bitmap = ((BitmapDrawable) robotImageView.getDrawable()).getBitmap();
					// actual width/height ratio of the bitmap to compute with
					float itsRatio = (float) bitmap.getWidth() / bitmap.getHeight();

					// Width follows the bitmap's aspect ratio; if it is too wide, width is clamped
					// and height recomputed. Ratio 0.75 at 450 gives 337; a 300 px container gives
					// width 300 and height 400.
					int finalWidthOfImageView = (int) (itsRatio * maxHeightOfImageView);

					final int availableWidth = view.findViewById(R.id.headsprout_layout_container).getWidth();
					if (finalWidthOfImageView > availableWidth) {
						finalWidthOfImageView = availableWidth;
						maxHeightOfImageView = (int) (finalWidthOfImageView / itsRatio);
					}

					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.headsprout_layout_container)
							.getLayoutParams();
					// setLayoutParams triggers a new layout, so it runs only when the height
					// differs.
					if (layoutParams.height != minHeightOfRobotImage) {
						layoutParams.height = minHeightOfRobotImage;
						view.findViewById(R.id.headsprout_layout_container).setLayoutParams(layoutParams);
					}

					layoutParams = (ViewGroup.MarginLayoutParams) robotImageView.getLayoutParams();
					// That's to have the image in the center vertically if its height is below its min height
					int topMargin = (int) ((minHeightOfRobotImage - maxHeightOfImageView) / 2.0f);
					if (layoutParams.height != maxHeightOfImageView || layoutParams.width != finalWidthOfImageView || layoutParams.topMargin != topMargin) {
						layoutParams.height = maxHeightOfImageView;
						layoutParams.width = finalWidthOfImageView;
						layoutParams.topMargin = topMargin;
						robotImageView.setLayoutParams(layoutParams);
					}

					layoutParams = (ViewGroup.MarginLayoutParams) starCountView.getLayoutParams();
					int newStarCountTopMargin;
					int newStarcountWidth;
					int newStarCountHeight;
					if (assignmentBean.isQuiz) {
						Fragment fragment = HeadsproutActivityCompleteFragment.this.getParentFragment();
						QuizResultsBean quizResultsBean;
						if (fragment instanceof QuizFragment) {
							quizResultsBean = ((QuizFragment) fragment).getResults();
						} else {
							quizResultsBean = null;
						}
						// The star box sits 114 px above the image bottom, scaled from source
						// images 609 px (perfect) or 585 px (passed and failed) tall and 732 px
						// wide. At a 609 px height, a perfect quiz adds 495 to the image's top
						// margin.
						newStarCountTopMargin = topMargin + (int) (
								(1.0f - (quizResultsBean.isPerfect ? 114f / 609 : 114f / 585)) * maxHeightOfImageView);
						newStarcountWidth = (int) (finalWidthOfImageView * 130f / 732);
						// Image height: perfect 609 px / passed 585 px.
						newStarCountHeight = (int) (maxHeightOfImageView * 49f / (quizResultsBean.isPerfect ? 609 : 585));
					} else {
						// Non-quiz source images are 471 px tall and 458 px wide.
						newStarCountTopMargin = topMargin + (int) ((1.0f - 114f / 471) * maxHeightOfImageView);
						newStarcountWidth = (int) (finalWidthOfImageView * 130f / 458);
						newStarCountHeight = (int) (maxHeightOfImageView * 49f / 471);
					}

					// The params are changed in place, so requestLayout is needed to apply them.
					if (layoutParams.topMargin != newStarCountTopMargin ||
							layoutParams.width != newStarcountWidth || layoutParams.height != newStarCountHeight) {
						layoutParams.topMargin = newStarCountTopMargin;
						layoutParams.width = newStarcountWidth;
						layoutParams.height = newStarCountHeight;
						starCountView.requestLayout();
					}

					// Reveals the view hidden in onCreateView.
					view.findViewById(2131428160).setVisibility(View.VISIBLE);

					// Invalidate the view.
					view.invalidate();
					view.requestFocus();
				}
			}
		});
	}

	/**
	 * The activity must be a KazActivity and the container fragment a RootFragment; with no
	 * activity, badges are not shown.
	 */
	private void showBadgesEarned(ArrayList<BadgeEarnedBean> badgesEarned) {
		KazActivity activity = (KazActivity) this.getActivity();
		if (activity != null) {
			RootFragment rootFragment = (RootFragment) activity.getSupportFragmentManager()
					.findFragmentById(R.id.mission_control_fragment_container);

			rootFragment.showBadgesEarned(badgesEarned);
		}
	}
}
