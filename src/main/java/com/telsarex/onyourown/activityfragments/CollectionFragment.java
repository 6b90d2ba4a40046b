/*
 * Shows a student's home screen of up to four tappable planets, a collapsible stats row and a star
 * field, and sends taps on the planets to other screens. The student comes from retained or saved
 * state, or else from the activity's intent. updateLayout sizes and places the planets once the
 * view has been measured, then starts a background task that decodes the backdrop bitmap. onResume
 * starts frame animations, star twinkling and accelerometer/magnetometer listening that tilts one
 * planet with device pitch, and onPause undoes all of these. A planet tap runs scale pulses, then
 * either opens an assessment dialog or posts a delayed LaunchActivityRunnable; returning from a
 * child screen refreshes the student from the server.
 */
package com.telsarex.onyourown.activityfragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.beans.ActivityOptionBean;
import com.telsarex.onyourown.beans.BookBean;
import com.telsarex.onyourown.beans.ClassChartStudentBean;
import com.telsarex.onyourown.beans.StudentBean;
import com.telsarex.onyourown.components.AnimationContainer;
import com.telsarex.onyourown.components.AnimationContainer.FramesSequenceAnimation;
import com.telsarex.onyourown.components.AssessmentDialogFragment;
import com.telsarex.onyourown.components.AssessmentDialogFragment.LaunchRunnable;
import com.telsarex.onyourown.components.SlideDownAnimation;
import com.telsarex.onyourown.components.StarFieldView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CollectionFragment extends Fragment {
	
	/**
	 * Chain that turns the assignment planet toward the tilt angle and then swings it back. It is
	 * replaced on each qualifying tilt change, and the old chain is cancelled first so two chains
	 * never write the rotation at the same time.
	 */
	private AnimatorSet mRotationAnimatorSet;
	/**
	 * Scale pulse on the tapped planet, ended before a new pulse starts so animations do not stack
	 * on one view.
	 */
	private AnimatorSet mPulseAnimatorSet;
	/**
	 * Staggered shrink of the planets that were not tapped, ended and replaced together with
	 * mPulseAnimatorSet.
	 */
	private AnimatorSet mAltAnimatorSet;
	
	/**
	 * Frame-by-frame planet animations, created in onActivityCreated only when the student's
	 * animatePlanets flag is set. onResume and onPause check the same flag before touching them,
	 * because they stay null otherwise.
	 */
	private FramesSequenceAnimation mAnimationAssign;
	private FramesSequenceAnimation mAnimationBookroom;
	private FramesSequenceAnimation mAnimationSatelliteRings;
	private FramesSequenceAnimation mAnimationFlightCheck;
	
	/**
	 * Created anew in each onResume; onPause unregisters whichever instance is current.
	 */
	private SensorEventListener mSensorListener;
	
	private SensorManager mSensorManager;
	Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Looked up in onActivityCreated. Either one is null on a device without that sensor, and
	 * onResume then registers no listener.
	 */
	Sensor mAccelerometer, mMagnetometer;
	
	/**
	 * Whether the stats row is expanded. It is saved in the bundle and read back in onCreate, so
	 * the row keeps its state when the fragment is recreated.
	 */
	boolean mStatsOpen;
	StudentBean mStudent;
	/**
	 * Set once a reading of that sensor type has arrived. Orientation is only computed after both
	 * are true, because getRotationMatrix needs both vectors.
	 */
	boolean mLastAccelerometerSet = false;
	boolean mLastMagnetometerSet = false;

	/**
	 * Latest raw sensor values, plus the rotation matrix and orientation angles computed from
	 * them. These arrays are reused on every event rather than allocated per event.
	 */
	float[] mLastAccelerometer = new float[3];
    float[] mLastMagnetometer = new float[3];
    float[] mRotation = new float[9];
    float[] mOrientation = new float[3];
    
    /**
     * Last pitch, in whole degrees, that started an animation. Changes of one degree or less from
     * it are ignored.
     */
    int mLastPitch = 0;
    /**
     * Current angle of the assignment planet, kept up to date by the animator listeners so the
     * next chain starts from where the image actually is.
     */
    int mLastRotation = 0;
    
    /**
     * Pitch range, in degrees, that maps onto the rotation range below; pitches outside it are
     * clamped to its ends.
     */
    static int PITCH_LOW = 10;
    static int PITCH_HIGH = 100;
    
    /**
     * Rotation range in degrees. A pitch at or below PITCH_LOW gives ROTATE_HIGH, and a pitch at
     * or above PITCH_HIGH gives ROTATE_LOW.
     */
    static int ROTATE_LOW = -22;
    static int ROTATE_HIGH = 35;
    
    /**
     * One instance is reused for every planet tap; setPlanetId picks the target before the
     * instance is posted.
     */
    LaunchActivityRunnable mLaunchActivityRunnable = new LaunchActivityRunnable(this);
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putParcelable("mStudent", mStudent);
    	outState.putBoolean("mStatsOpen", mStatsOpen);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void resetScaleHoneycomb(View planetFrameAssignment, View planetFrameBookroom, View planetFrameFlightCheck) {
        if (Build.VERSION.SDK_INT >= 11) {
        	planetFrameAssignment.setScaleX(1f);
        	planetFrameAssignment.setScaleY(1f);
        	planetFrameBookroom.setScaleX(1f);
        	planetFrameBookroom.setScaleY(1f);
        	planetFrameFlightCheck.setScaleX(1f);
        	planetFrameFlightCheck.setScaleY(1f);
        }
    }    
	
	/**
	 * Puts the planets back at rest: view animations cleared, scale back to 1 and the satellite
	 * frame snapped to 25 degrees. onResume calls it, so planets that were enlarged or shrunk by a
	 * tap before a screen launch are back to normal on return.
	 */
	private void resetAnims() {
		View planetFrameAssignment = getView().findViewById(R.id.planetAssignmentFrame);
		View planetFrameBookroom = getView().findViewById(R.id.planetBookroomFrame);
		View planetFrameFlightCheck = getView().findViewById(R.id.planetFlightCheckFrame);
		View planetFrameRotating = getView().findViewById(R.id.planetRotatingFrame);
		planetFrameAssignment.clearAnimation();
        planetFrameBookroom.clearAnimation();
        planetFrameFlightCheck.clearAnimation();
        resetScaleHoneycomb(planetFrameAssignment,planetFrameBookroom,planetFrameFlightCheck);
        // Setting from and to both to 25, with zero duration and fill-after, just fixes the
        // frame's resting angle without visible motion.
        doSatelliteRotation(planetFrameRotating, 25, 25, 0);
	}

	/**
	 * Rotates the satellite frame around a point 28% across and 63% down the frame. setFillAfter
	 * makes it hold the end angle once the animation finishes.
	 */
	final void doSatelliteRotation(View imageFrame, int from, int to, int animSpeed) {
		RotateAnimation rotateAnim = new RotateAnimation(from, to, 
        		Animation.RELATIVE_TO_SELF, 0.28f, Animation.RELATIVE_TO_SELF, 0.63f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(animSpeed);
        rotateAnim.setFillAfter(true);
        imageFrame = getView().findViewById(R.id.planetRotatingFrame);
        imageFrame.startAnimation(rotateAnim);
	}

	@Override
	public void onResume() {
		super.onResume();
		resetAnims();
		((StarFieldView)getView().findViewById(R.id.planetStars)).startScintillation();
		if (mStudent.animatePlanets) {
			mAnimationAssign.start();
			mAnimationBookroom.start();
			mAnimationFlightCheck.start();
			mAnimationSatelliteRings.start();
		}
		
		mSensorListener = new SensorEventListener() {

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}

			@Override
			public void onSensorChanged(SensorEvent event) {
				// Sensor events arrive one type at a time, so each reading is cached and the
				// latest value of each type is combined below.
				if (event.sensor == mAccelerometer) {
	                System.arraycopy(event.values, 0, mLastAccelerometer, 0, event.values.length);
	                mLastAccelerometerSet = true;
	            } else if (event.sensor == mMagnetometer) {
	                System.arraycopy(event.values, 0, mLastMagnetometer, 0, event.values.length);
	                mLastMagnetometerSet = true;
	            }
	            if (mLastAccelerometerSet && mLastMagnetometerSet) {
	            	View v = getView();
	            	// The view may already be gone when a late event arrives, and then nothing is
	            	// touched.
	            	if (v != null) {
		                SensorManager.getRotationMatrix(mRotation, null, mLastAccelerometer, mLastMagnetometer);
		                SensorManager.getOrientation(mRotation, mOrientation);
		                // Element 8 of the rotation matrix is the cosine of the angle between the
		                // device's z axis and vertical. The result is therefore the tilt from
		                // lying flat: 0 when flat and 90 when upright.
		                int pitch = (int) Math.round(Math.toDegrees(Math.acos(mRotation[8])));
		                // Only changes of more than one degree start a new animation, so sensor
		                // noise does not restart the chain on every event.
		                if (Math.abs(pitch - mLastPitch) > 1) {
		                	mLastPitch = pitch;
		                	View mImg = v.findViewById(R.id.planetAssignmentImg);
		                	// Clamps pitch to 10..100 and maps it linearly onto 0..1, with +1 in
		                	// both numerator and denominator. For pitch 55 the ratio is 46/91 ≈
		                	// 0.505, and the rotation is (int)(58 × 0.495) − 22 = 28 − 22 = 6
		                	// degrees. A pitch of 10 or less gives 35, and a pitch of 100 or more
		                	// gives −22.
		                	float ratio = ((float)(Math.min(PITCH_HIGH, 
		                			Math.max(PITCH_LOW, pitch)) - PITCH_LOW+1))/(PITCH_HIGH - PITCH_LOW +1);
		                	int rotation = (int)((ROTATE_HIGH - ROTATE_LOW + 1)*(1-ratio)) + ROTATE_LOW;
		                	doAnimationHoneycomb(mImg, rotation);
		                }
	            	}
	            }				
			}
			
		};
		// Listening only starts when both sensors exist, because a single sensor type can never
		// satisfy the combined check above.
		if (mAccelerometer != null && mMagnetometer != null) {
		    mSensorManager.registerListener(mSensorListener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		    mSensorManager.registerListener(mSensorListener, mMagnetometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void fixPivots(View image, MarginLayoutParams lp, float ratio) {
	    if (Build.VERSION.SDK_INT >= 11) {
	        image.setPivotX(lp.width / 2);
	        image.setPivotY((lp.width / ratio) / 2);
	    }
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void doAnimationHoneycomb(View mImg, int rotation) {
	    //Turn the image to the given angle, then after a delay swing it back upright
	    if (Build.VERSION.SDK_INT >= 11) {
	        // Swing-back step: it waits one second after the turn, then spends one second swinging
	        // back with an anticipate-overshoot ease. A target of exactly ROTATE_HIGH (35) goes on
	        // to 360 instead of back to 0, which reaches the same upright pose the other way
	        // round.
	        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(mImg, "rotation", rotation, rotation == ROTATE_HIGH ? 360 : 0);
	        shakeAnim.setDuration(1000);
	        shakeAnim.setStartDelay(1000);
	        shakeAnim.setInterpolator(new AnticipateOvershootInterpolator());
	        shakeAnim.addUpdateListener(new AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mLastRotation = ((Float)animation.getAnimatedValue()).intValue();
					// 360 is the same pose as 0. Storing 0 keeps the next turn's start angle
					// inside −22..35, so the next turn does not spin a full circle.
					if (mLastRotation == 360) {
						mLastRotation = 0;
					}
				}
				
			});
	
	        // Stopping the previous chain keeps two animators from writing the rotation at once;
	        // mLastRotation already holds the angle where that chain stopped.
	        if (mRotationAnimatorSet != null) {
	            mRotationAnimatorSet.cancel();
	        }

	        ObjectAnimator firstPartAnim = ObjectAnimator.ofFloat(mImg, "rotation", mLastRotation, rotation);
	        // The first turn takes 500 ms. Later turns interrupt a running chain and follow the
	        // tilt in 50 ms.
	        firstPartAnim.setDuration(mRotationAnimatorSet == null ? 500 : 50);
	        firstPartAnim.setInterpolator(new LinearInterpolator());
	        firstPartAnim.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mLastRotation = ((Float)animation.getAnimatedValue()).intValue();
				}
			});
	        
	        mRotationAnimatorSet = new AnimatorSet();
	        // The turn and the swing-back run strictly one after the other.
	        mRotationAnimatorSet.playSequentially(firstPartAnim, shakeAnim);
	        mRotationAnimatorSet.start();
	    }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mLaunchActivityRunnable);
		((StarFieldView)getView().findViewById(R.id.planetStars)).stopScintillation();
		if (mStudent.animatePlanets) {
			mAnimationAssign.stop();
			mAnimationBookroom.stop();
			mAnimationFlightCheck.stop();
			mAnimationSatelliteRings.stop();
		}
		
		if (mAccelerometer != null || mMagnetometer != null) {
			if (mSensorListener != null) {
				mSensorManager.unregisterListener(mSensorListener);
			}
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mStudent and the other fields across configuration changes.
        // The bundle covers recreation from saved state, where only the student and the stats-row
        // flag come back.
        setRetainInstance(true);
        if (savedInstanceState != null) {
        	mStudent = savedInstanceState.getParcelable("mStudent");
        	mStatsOpen = savedInstanceState.getBoolean("mStatsOpen");
        }
    }
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.collection_fragment, container, false);
	}

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
    	View fragmentRoot = getView();
    	
    	final View statsRow = fragmentRoot.findViewById(R.id.statsrow);
    	
    	final SlideDownAnimation animation = new SlideDownAnimation(statsRow, OyoUtils.getPixelsFromDp(54));
    	
        // A student already held here came from retained or saved state, so only its stats are
        // refreshed and the intent's copy is not read.
        if (mStudent != null) {
        	updateStats(fragmentRoot);
        } else if (getActivity().getIntent().getExtras() != null) {
        	mStudent = getActivity().getIntent().getExtras().getParcelable("student");
        }
        if (mStudent == null) {
        	OyoUtils.showErrorToast(R.string.error_studentnotfound);
        	getActivity().finish();
        } else {
            initTitle(fragmentRoot);
            
        	((FrameLayout)fragmentRoot.findViewById(R.id.starrow)).setOnClickListener(new OnClickListener(){

        		@Override
        		public void onClick(View v) {
        		    // The flag flips before the shared SlideDownAnimation is told which way to
        		    // slide. The stats text is refreshed and the arrow image swapped to match the
        		    // new state.
        		    mStatsOpen = !mStatsOpen;
        		    updateStats(getView());
        			animation.setOpen(mStatsOpen);
        			statsRow.startAnimation(animation);
        			((ImageView)getView().findViewById(R.id.starsTick)).setImageBitmap(
        			        OyoUtils.getBitmapFromResource(mStatsOpen ? R.drawable.tickup : R.drawable.tickdown));
        		}
        			
        	});
            
            // Sets the starting height directly, without animation: 51 dp when open, 0 when
            // closed.
            fragmentRoot.findViewById(R.id.statsrow).getLayoutParams().height = 
            		mStatsOpen ? OyoUtils.getPixelsFromDp(51) : 0;
            
            int tickPic = mStatsOpen ? R.drawable.tickup : R.drawable.tickdown;
            ((ImageView)fragmentRoot.findViewById(R.id.starsTick)).setImageBitmap(OyoUtils.getBitmapFromResource(tickPic));
            
            // The stats table is at most 500 dp wide and never wider than the screen.
            fragmentRoot.findViewById(R.id.stattable).getLayoutParams().width = 
            		Math.min(OyoUtils.getPixelsFromDp(500), OyoUtils.getScreenSize().x);
            
            OyoUtils.doTitleBarCentering(this, R.id.starrow, R.id.titleBlock, R.id.titlerow);
            
            final View planetFrameAssignment = fragmentRoot.findViewById(R.id.planetAssignmentFrame);
            final View planetFrameBookroom = fragmentRoot.findViewById(R.id.planetBookroomFrame);
            final View planetFrameFlightCheck = fragmentRoot.findViewById(R.id.planetFlightCheckFrame);
            final View planetFrameMessages = fragmentRoot.findViewById(R.id.planetMessagesFrame);
            
            
            // One listener serves all four planets and branches on the id of the tapped view.
            OnClickListener planetClickListener = new OnClickListener() {
            	
            	@Override
            	public void onClick(View v) {
            		if (v.getId() == R.id.planetFlightCheckFrame) {
                        final ActivityOptionBean activityOptionByName = mStudent.getActivityOptionByName("readingassessment");
                        
                        // The assessment planet only reacts when its option carries a book under
                        // readingAssessmentBean; otherwise the tap does nothing.
                        if (activityOptionByName != null && activityOptionByName.extraInfo.get("readingAssessmentBean") != null) {
                            animateHoneyComb(v, true);
                            animatePreHoneycomb(v, true);
                            // The dialog gets the screen height minus the height of the outer
                            // layout.
                            AssessmentDialogFragment frag = AssessmentDialogFragment.newInstance(R.layout.assessment_dialog1,
                                    OyoUtils.getScreenSize().y - getView().findViewById(R.id.outerLayout).getHeight());
                            
                            frag.addLaunchRunnable(new LaunchRunnable() {
                                @Override
                                public void run() {
                                    BookBean mAssessmentBean = (BookBean) activityOptionByName.extraInfo.get("readingAssessmentBean");
                                    BookFragment.launchBook(null, CollectionFragment.this, mAssessmentBean, mStudent, 6);
                                }
                            });
                            frag.show(getActivity().getSupportFragmentManager(), "assessment");
                        }
                    } else {
            			// The messages planet spins its satellite from 25 to 0 degrees over 400 ms
            			// instead of pulsing. Every other planet pulses and shrinks the rest.
            			if (v.getId() == R.id.planetMessagesFrame) {
            		        View planetFrameRotating = getView().findViewById(R.id.planetRotatingFrame);
            		        doSatelliteRotation(planetFrameRotating, 25, 0, 400);
            			} else {
	            			animateHoneyComb(v, false);
	            			animatePreHoneycomb(v, false);
            			}
            			// Removing the pending runnable before reposting means rapid taps launch
            			// only once. The launch is for the last planet tapped and comes 400 ms
            			// after that tap, the same length as the non-press pulse.
            			mLaunchActivityRunnable.setPlanetId(v.getId());
            			mHandler.removeCallbacks(mLaunchActivityRunnable);
            			mHandler.postDelayed(mLaunchActivityRunnable, 400);
            		}
            	}
            };
            
            planetFrameAssignment.setOnClickListener(planetClickListener);
            planetFrameBookroom.setOnClickListener(planetClickListener);
            planetFrameFlightCheck.setOnClickListener(planetClickListener);
            planetFrameMessages.setOnClickListener(planetClickListener);
            
            // Passing true makes this layout pass also start the background image task; reloads
            // pass false.
            updateLayout(fragmentRoot, true);
            
        	// Sensors are looked up here, before onResume registers the listener.
        	mSensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
        	mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        	mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        	
            final ImageView planetAssignImg = fragmentRoot.findViewById(R.id.planetAssignmentImg);
            final ImageView planetBookroomImg = fragmentRoot.findViewById(R.id.planetBookroomImg);
            final ImageView planetFlightCheckImg = fragmentRoot.findViewById(R.id.planetFlightCheckImg);
            final ImageView planetSatelliteRings = fragmentRoot.findViewById(R.id.planetMessagesRings);
            // Frame animations are built only when animatePlanets is set. Otherwise three planets
            // get one fixed frame each, and onResume and onPause skip the animation calls.
            if (mStudent.animatePlanets) {
            	mAnimationAssign = AnimationContainer.getInstance().createAnim(
                    (ImageView)fragmentRoot.findViewById(R.id.planetAssignmentImg), 28, OyoUtils.assignAnimIds);
	            mAnimationBookroom = AnimationContainer.getInstance().createAnim(
	                    (ImageView)fragmentRoot.findViewById(R.id.planetBookroomImg), 28, OyoUtils.bookroomAnimIds);
	            mAnimationFlightCheck = AnimationContainer.getInstance().createAnim(
	                    (ImageView)fragmentRoot.findViewById(R.id.planetFlightCheckImg), 8, OyoUtils.flightCheckAnimIds);
	            mAnimationSatelliteRings = AnimationContainer.getInstance().createAnim(
	                    planetSatelliteRings, 20, OyoUtils.satelliteRingAnimIds);
            } else {
            	//Show static planet images instead of the animations
            	Resources res = CacheApplication.resources;
            	planetAssignImg.setImageDrawable(res.getDrawable(R.drawable.planet_assignment_45));
            	planetBookroomImg.setImageDrawable(res.getDrawable(R.drawable.planet_bookroom_23));
            	planetFlightCheckImg.setImageDrawable(res.getDrawable(R.drawable.planet_flightcheck_0001));
            }
        }
	}
    
    /**
     * Hides all four planet frames, then acts on the next global layout, when container sizes are
     * known. At that point it works out which planets the student has, sizes and places them,
     * shows them, sets D-pad focus order and restores focus. Hiding first keeps planets from being
     * seen at stale positions in between.
     */
    final void updateLayout(final View fragmentRoot, final boolean backgrounds) {
    	// Captured before the relayout so that the view which had focus can get it back at the
    	// end.
    	final View oldFocusView = getActivity().getCurrentFocus();
    	final View planetFrameAssignment = fragmentRoot.findViewById(R.id.planetAssignmentFrame);
        final View planetFrameBookroom = fragmentRoot.findViewById(R.id.planetBookroomFrame);
        final View planetFrameFlightCheck = fragmentRoot.findViewById(R.id.planetFlightCheckFrame);
        final View planetFrameMessages = fragmentRoot.findViewById(R.id.planetMessagesFrame);
        planetFrameAssignment.setVisibility(View.INVISIBLE);
        planetFrameBookroom.setVisibility(View.INVISIBLE);
        planetFrameFlightCheck.setVisibility(View.INVISIBLE);
        planetFrameMessages.setVisibility(View.INVISIBLE);
        
        fragmentRoot.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				final View v = getView();
				// The fragment's view may be gone by the time the layout callback fires.
				if (v != null) {
					final ActivityOptionBean activityOptionByName = mStudent.getActivityOptionByName("message");
					final boolean hasMessage = activityOptionByName != null;
					final boolean newMessage = 
					        activityOptionByName != null && (Boolean)activityOptionByName.extraInfo.get("hasNewMessage");
					final boolean hasAssignment = mStudent.getActivityOptionByName("assignment") != null;
					final boolean hasBookroom = mStudent.getActivityOptionByName("bookroom") != null;
					// The assessment planet also needs a microphone; getAltViews applies the same
					// test.
					final boolean hasAssess = mStudent.getActivityOptionByName("readingassessment") != null && OyoUtils.hasMicrophone();
					
                    // With no planet at all, a notice is shown that finishes the activity when
                    // tapped.
                    if (!hasAssignment && !hasBookroom && !hasAssess && !hasMessage) {
                        final View noActivities = getActivity().findViewById(R.id.noActivities);
                        noActivities.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                            
                        });
                        noActivities.setVisibility(View.VISIBLE);
                    }
					
					final View planetainer = v.findViewById(R.id.planetainer);
			        final View planetFrameAssignment = v.findViewById(R.id.planetAssignmentFrame);
			        final View planetFrameBookroom = v.findViewById(R.id.planetBookroomFrame);
			        final View planetFrameFlightCheck = v.findViewById(R.id.planetFlightCheckFrame);
			        final View planetFrameMessages = v.findViewById(R.id.planetMessagesFrame);

			        final int containerHeight = planetainer.getHeight() - OyoUtils.getPixelsFromDp(50);
			        final int margins = OyoUtils.getPixelsFromDp(20);
			        final int bookroomOyoHeight = OyoUtils.getPixelsFromDp(50);
			        
			        final float sizeBoundWidth = 
			        		((float)(planetainer.getWidth() - margins*3))/2;
			        final float sizeBoundHeight = containerHeight - bookroomOyoHeight - margins * 2;
			        
			        // Planet size is the smallest of five bounds: half the usable height, half the
			        // width left after three margins, the height left after the bottom strip and
			        // two margins, half the container width, and 300 dp. Example with a 1000 × 800
			        // container and the helper returning 50, 20, 50 and 300 for those dp values:
			        // containerHeight is 750, the bounds are 375, 470, 660, 500 and 300, so size
			        // is 300.
			        final float sizeBound1 = containerHeight * 0.5f;
			        final float sizeBound2 = Math.min(sizeBound1, Math.min(sizeBoundWidth, sizeBoundHeight));
			        final float sizeBound3 = Math.min(planetainer.getWidth() * 0.5f, sizeBound2);
			        final float sizeBound4 = Math.min(OyoUtils.getPixelsFromDp(300), sizeBound3);
			        final float size = sizeBound4;
			        final int frameOffset = OyoUtils.getPixelsFromDp(12);
					
                    final MarginLayoutParams frameParamsAssignment = (MarginLayoutParams)planetFrameAssignment.getLayoutParams();
                    final MarginLayoutParams frameParamsBookroom = (MarginLayoutParams)planetFrameBookroom.getLayoutParams();
                    final MarginLayoutParams frameParamsFlightCheck = (MarginLayoutParams)planetFrameFlightCheck.getLayoutParams();
                    final MarginLayoutParams frameParamsMessages = (MarginLayoutParams)planetFrameMessages.getLayoutParams();

			        final ImageView mImgFlatAssignment = v.findViewById(R.id.planetAssignmentImgFlat);
			        final MarginLayoutParams flatParamsAssignment = (MarginLayoutParams)mImgFlatAssignment.getLayoutParams();
			        // Width-to-height ratio of the flat image as currently laid out, used to keep
			        // its aspect ratio when its width is set to 80% of size.
			        float planetFlatRatio = ((float)mImgFlatAssignment.getWidth()) / mImgFlatAssignment.getHeight();
			        
			        flatParamsAssignment.width = (int)(size * 0.8f);
    		        flatParamsAssignment.height = (int)(flatParamsAssignment.width / planetFlatRatio);
			        
    		        final MarginLayoutParams imgParamsAssignment = (MarginLayoutParams)v.findViewById(R.id.planetAssignmentImg).getLayoutParams();
    		        
    		        // The frame is size plus a 12 dp offset, with 10 dp of extra height; with size
    		        // 300 and an offset of 12 that is 312 × 322. The planet image starts 70% of
    		        // the way down the flat image and loses that much height.
    		        frameParamsAssignment.width = (int)(size + frameOffset);
    		        frameParamsAssignment.height = (int)(size + frameOffset) + OyoUtils.getPixelsFromDp(10);
    		        imgParamsAssignment.width = (int)size;
			        imgParamsAssignment.height = (int)size - (int)(flatParamsAssignment.height * 0.7f);
			        imgParamsAssignment.topMargin = (int)(flatParamsAssignment.height * 0.7f);
			        
			        // The first animation frame is decoded to get the bitmap's aspect ratio for
			        // the rotation pivot, so the tilt turns the planet about the centre of its
			        // drawn area.
			        final Bitmap mImgAssign = OyoUtils.getBitmapFromResource(R.drawable.planet_assignment_01);
			        float planetRatio = ((float)mImgAssign.getWidth()) / mImgAssign.getHeight();
			        final ImageView mImgAssignment = v.findViewById(R.id.planetAssignmentImg);
			        fixPivots(mImgAssignment, imgParamsAssignment, planetRatio);
			        
			        final ImageView mImgFlatFlightCheck = v.findViewById(R.id.planetFlightCheckImgFlat);
		            final MarginLayoutParams flatParamsFlightCheck = (MarginLayoutParams)mImgFlatFlightCheck.getLayoutParams();
		            planetFlatRatio = ((float)mImgFlatFlightCheck.getWidth()) / mImgFlatFlightCheck.getHeight();
					
		            flatParamsFlightCheck.width = (int)(size * 0.8f);
		            flatParamsFlightCheck.height = (int)(flatParamsFlightCheck.width / planetFlatRatio);
		            
		            final MarginLayoutParams imgParamsFlightCheck = (MarginLayoutParams)v.findViewById(R.id.planetFlightCheckImg).getLayoutParams();
		            frameParamsFlightCheck.width = (int)(size + frameOffset);
                    // The assessment frame is shorter: 80% of size plus the offset, which is 252
                    // in the example. Its image starts halfway down the flat part.
                    frameParamsFlightCheck.height = (int)(size * 0.8f + frameOffset);
		            imgParamsFlightCheck.width = (int)size;
		            imgParamsFlightCheck.height = (int)(size * 0.8f) - flatParamsFlightCheck.height/2;
		            imgParamsFlightCheck.topMargin = flatParamsFlightCheck.height/2;
		            
		            // The message planet is 80% of size (240 in the example) and sits in a square
		            // frame of that size plus the offset. The crater, rings and stem images below
		            // copy its size and top margin so they stack exactly on it.
		            final float ringsWidth = (int)(size * 0.8f);
		            final ImageView mImgFlatMessages = v.findViewById(R.id.planetMessagesImgFlat);
		            final MarginLayoutParams flatParamsMessages = (MarginLayoutParams)mImgFlatMessages.getLayoutParams();
		            planetFlatRatio = ((float)mImgFlatMessages.getWidth()) / mImgFlatMessages.getHeight();
		            
		            flatParamsMessages.width = (int)(ringsWidth * 0.7f);
		            flatParamsMessages.height = (int)(flatParamsMessages.width / planetFlatRatio);
		            
		            final MarginLayoutParams imgParamsMessages = (MarginLayoutParams)((ImageView)v.findViewById(R.id.planetMessagesImg)).getLayoutParams();
		            
		            frameParamsMessages.height = (int)(ringsWidth + frameOffset);
		            frameParamsMessages.width = (int)(frameParamsMessages.height * (1/1f));
		            
		            imgParamsMessages.width = (int)ringsWidth;
		            imgParamsMessages.height = (int)((size * 0.8f) * (1/1f) - flatParamsMessages.height * 0f);
		            flatParamsMessages.bottomMargin = (int)(imgParamsMessages.height - flatParamsMessages.height * (1/1f));
		            imgParamsMessages.topMargin = 0;
		            
		            MarginLayoutParams imgParamsMessagesCrater = (MarginLayoutParams)((ImageView)v.findViewById(R.id.planetMessagesImgCrater)).getLayoutParams();
		            imgParamsMessagesCrater.width = imgParamsMessages.width;
		            imgParamsMessagesCrater.height = imgParamsMessages.height;
		            imgParamsMessagesCrater.topMargin = imgParamsMessages.topMargin;

		            final ImageView mSatelliteRings = v.findViewById(R.id.planetMessagesRings);
                    MarginLayoutParams imgParamsSatelliteRings = (MarginLayoutParams)mSatelliteRings.getLayoutParams();
                    imgParamsSatelliteRings.width = imgParamsMessages.width;
                    imgParamsSatelliteRings.height = imgParamsMessages.height;
                    imgParamsSatelliteRings.topMargin = imgParamsMessages.topMargin;
                    // The rings appear only when a new message is flagged.
                    mSatelliteRings.setVisibility(newMessage ? View.VISIBLE : View.GONE);

                    MarginLayoutParams imgParamsStem = (MarginLayoutParams)((ImageView)v.findViewById(R.id.planetMessagesStem)).getLayoutParams();
                    imgParamsStem.width = imgParamsMessages.width;
                    imgParamsStem.height = imgParamsMessages.height;
                    imgParamsStem.topMargin = imgParamsMessages.topMargin;
                    
                    View planetFrameRotating = getView().findViewById(R.id.planetRotatingFrame);
                    doSatelliteRotation(planetFrameRotating, 25, 25, 0);

                    final ImageView mImgFlat = v.findViewById(R.id.planetBookroomImgFlat1);
                    final MarginLayoutParams flatParamsBookroom = (MarginLayoutParams)mImgFlat.getLayoutParams();
                    final float planetBookroomFlatRatio = ((float)mImgFlat.getWidth()) / mImgFlat.getHeight();
                    
                    flatParamsBookroom.width = (int)(size * 0.8f);
                    flatParamsBookroom.height = (int)(flatParamsBookroom.width / planetBookroomFlatRatio);

                    final ImageView mImgFlatOyo = v.findViewById(R.id.planetBookroomImgFlatOyo);
                    
                    final MarginLayoutParams flatOyoParams = (MarginLayoutParams)mImgFlatOyo.getLayoutParams();
                    float planetFlatOyoRatio = ((float)mImgFlatOyo.getWidth()) / mImgFlatOyo.getHeight();
                    
                    flatOyoParams.width = (int)(size * 0.7f);
                    flatOyoParams.height = (int)(flatOyoParams.width / planetFlatOyoRatio);

                    MarginLayoutParams imgParams = (MarginLayoutParams)v.findViewById(R.id.planetBookroomImg).getLayoutParams();
                    // The bookroom frame copies the assignment frame's size, so both side slots
                    // are the same size.
                    frameParamsBookroom.width = frameParamsAssignment.width;
                    frameParamsBookroom.height = frameParamsAssignment.height;
                    imgParams.width = (int)size;
                    imgParams.height = (int)size;
                    imgParams.topMargin = (int)(flatOyoParams.height * 0.3f);
                    
                    final Bitmap mImg = OyoUtils.getBitmapFromResource(R.drawable.planet_bookroom_01);
                    float planetBookroomRatio = ((float)mImg.getWidth()) / mImg.getHeight();
                    
                    // The flat bookroom image starts where the planet image's height would end at
                    // full width, using the first frame's aspect ratio.
                    flatParamsBookroom.topMargin = (int)(imgParams.width / planetBookroomRatio);
                    

		            // Equal horizontal gaps for two side-by-side frames: the leftover width split
		            // three ways, never below 0. For example, (1000 − 312 − 312) / 3 = 125.
		            // bookloftyMargin is 5% of size, 15 for size 300, and pulls the two side
		            // planets toward each other.
		            int xMargin = Math.max(0, (planetainer.getWidth() - 
		            		frameParamsAssignment.width - frameParamsBookroom.width)/3);
		            int bookloftyMargin = (int)(size * 0.1f/2);
		            
		            if (hasMessage) {
		            	frameParamsMessages.bottomMargin = OyoUtils.getPixelsFromDp(5);
                        frameParamsMessages.leftMargin = OyoUtils.getPixelsFromDp(5);
		            }
		            
		            MarginLayoutParams leftParams = null;
		            MarginLayoutParams topParams = null;
		            MarginLayoutParams rightParams = null;
		            
		            // Chooses slots from the available planets; the message planet is placed
		            // separately and never takes a slot. Three planets form a triangle with the
		            // assessment planet on top, two sit side by side, and one is centred. If the
		            // assessment planet is the only one, no slot is filled and its margins keep
		            // their current values.
		            if (hasAssess && hasAssignment && hasBookroom) {
		                leftParams = frameParamsAssignment;
		                topParams = frameParamsFlightCheck;
		                rightParams = frameParamsBookroom;
		            } else if (hasAssess && hasAssignment) {
		                leftParams = frameParamsAssignment;
		                rightParams = frameParamsFlightCheck;
		            } else if (hasAssess && hasBookroom) {
		                leftParams = frameParamsBookroom;
		                rightParams = frameParamsFlightCheck;
		            } else if (hasAssignment && hasBookroom) {
		                leftParams = frameParamsBookroom;
		                rightParams = frameParamsAssignment;
		            } else if (hasAssignment) {
		                leftParams = frameParamsAssignment;
		            } else if (hasBookroom) {
		                leftParams = frameParamsBookroom;
		            }
		            
	                if (leftParams != null && topParams != null && rightParams != null) {
	                    int topMinImage = OyoUtils.getPixelsFromDp(20);
	                    // Traced with the example values (container 750 × 1000, side frames 312 ×
	                    // 322, top frame 312 × 252, xMargin 125, bookloftyMargin 15). The top
	                    // planet goes at y 88 − 15 = 73, which is at least 20 dp. The side planets
	                    // go at y min(428, 340 − 15) = 325, the left one at x 140 and the right
	                    // one at x 547. The top planet is centred at x 344.
	                    int planetFlatCheckTopMargin = (int)(containerHeight/2f - topParams.height) - (leftParams.height - topParams.height) / 2;
                        int planetTopMargin = (int)(containerHeight/2f) - (leftParams.height - topParams.height)/2;
	                    topParams.topMargin = Math.max(topMinImage, planetFlatCheckTopMargin - bookloftyMargin);
	                    leftParams.topMargin = Math.min(containerHeight - leftParams.height, planetTopMargin - bookloftyMargin);
	                    leftParams.leftMargin = xMargin + bookloftyMargin;
	                    rightParams.topMargin = leftParams.topMargin;
	                    rightParams.leftMargin = leftParams.width + xMargin + xMargin - bookloftyMargin;
	                    topParams.leftMargin = (planetainer.getWidth() - topParams.width)/2;
	                } else if (leftParams != null && rightParams != null) {
	                    //With two planets, rightParams takes the left slot and leftParams the right one
	                    int planetTopMargin = (int)(containerHeight/2f - leftParams.height/2);
	                    // The two frames are centred on one midline, which matters when one of
	                    // them is the shorter assessment frame. For assessment plus assignment in
	                    // the example, the assignment top is 375 − 161 = 214 and the assessment
	                    // top is 214 + 35 = 249.
	                    rightParams.topMargin = planetTopMargin + (leftParams.height - rightParams.height) / 2;
	                    rightParams.leftMargin = xMargin + bookloftyMargin;
	                    leftParams.topMargin = planetTopMargin;
	                    leftParams.leftMargin = leftParams.width + xMargin + xMargin - bookloftyMargin;
	                } else if (leftParams != null) {
	                    // A single planet is centred both horizontally and vertically.
	                    leftParams.topMargin = (int)(containerHeight/2f - leftParams.height/2);
	                    leftParams.leftMargin = (planetainer.getWidth() - leftParams.width)/2;
	                }
		            
		            // INVISIBLE rather than GONE hides absent planets but leaves their frames in
		            // the layout.
		            planetFrameFlightCheck.setVisibility(hasAssess ? View.VISIBLE : View.INVISIBLE);
		            planetFrameAssignment.setVisibility(hasAssignment ? View.VISIBLE : View.INVISIBLE);
		            planetFrameBookroom.setVisibility(hasBookroom ? View.VISIBLE : View.INVISIBLE);
		            planetFrameMessages.setVisibility(hasMessage ? View.VISIBLE : View.INVISIBLE);
		            
		            if (backgrounds) {
		                // Only the first layout pass decodes the backdrop; the task reads the
		                // fragment's measured sizes, which are valid at this point.
		                OyoUtils.runTask(new LoadBackgroundImagesTask(CollectionFragment.this));
		            }
		            
		            // Removed so this work runs once per updateLayout call and not on every later
		            // layout.
		            v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	                
		            // The size and margin changes above were written into existing LayoutParams
		            // objects, so a layout pass is requested to apply them.
		            planetFrameAssignment.requestLayout();
		            planetFrameBookroom.requestLayout();
		            planetFrameFlightCheck.requestLayout();
		            planetFrameMessages.requestLayout();
		            v.requestLayout();
		            
		            FrameLayout starRow = v.findViewById(R.id.starrow);
		            
		            View defaultFocusView = null;
		            
		            // D-pad focus follows the planet arrangement. An id that points at its own
		            // view keeps focus on that planet in that direction, and down goes to the
		            // message planet when there is one.
		            if (hasBookroom) {
		                if (hasAssess) {
		                    planetFrameAssignment.setNextFocusRightId(planetFrameBookroom.getId());
		                    planetFrameAssignment.setNextFocusLeftId(planetFrameAssignment.getId());
		                    planetFrameAssignment.setNextFocusUpId(planetFrameFlightCheck.getId());
		                    planetFrameAssignment.setNextFocusDownId(planetFrameAssignment.getId());

		                    planetFrameFlightCheck.setNextFocusRightId(planetFrameBookroom.getId());
		                    planetFrameFlightCheck.setNextFocusLeftId(planetFrameAssignment.getId());
		                    planetFrameFlightCheck.setNextFocusUpId(starRow.getId());
		                    planetFrameFlightCheck.setNextFocusDownId(planetFrameAssignment.getId());

		                    planetFrameBookroom.setNextFocusRightId(planetFrameBookroom.getId());
		                    planetFrameBookroom.setNextFocusLeftId(planetFrameAssignment.getId());
		                    planetFrameBookroom.setNextFocusUpId(planetFrameFlightCheck.getId());
		                    planetFrameBookroom.setNextFocusDownId(planetFrameBookroom.getId());
		                    
		                    if (hasMessage) {
		                        planetFrameAssignment.setNextFocusDownId(planetFrameMessages.getId());
		                        planetFrameBookroom.setNextFocusDownId(planetFrameMessages.getId());
		                        planetFrameMessages.setNextFocusRightId(planetFrameMessages.getId());
		                        planetFrameMessages.setNextFocusLeftId(planetFrameMessages.getId());
		                        planetFrameMessages.setNextFocusUpId(planetFrameAssignment.getId());
		                        planetFrameMessages.setNextFocusDownId(planetFrameMessages.getId());
		                    }
		                    
		                    // The star row leads down to the top planet, which also becomes the
		                    // default focus.
		                    starRow.setNextFocusDownId(planetFrameFlightCheck.getId());
		                    
		                    defaultFocusView = planetFrameFlightCheck;
		                } else {
		                    planetFrameAssignment.setNextFocusRightId(planetFrameBookroom.getId());
		                    planetFrameAssignment.setNextFocusLeftId(planetFrameAssignment.getId());
		                    planetFrameAssignment.setNextFocusUpId(starRow.getId());
		                    planetFrameAssignment.setNextFocusDownId(planetFrameAssignment.getId());

		                    planetFrameBookroom.setNextFocusRightId(planetFrameBookroom.getId());
		                    planetFrameBookroom.setNextFocusLeftId(planetFrameAssignment.getId());
		                    planetFrameBookroom.setNextFocusUpId(starRow.getId());
		                    planetFrameBookroom.setNextFocusDownId(planetFrameBookroom.getId());

		                    if (hasMessage) {
		                        planetFrameAssignment.setNextFocusDownId(planetFrameMessages.getId());
		                        planetFrameBookroom.setNextFocusDownId(planetFrameMessages.getId());
		                        planetFrameMessages.setNextFocusRightId(planetFrameMessages.getId());
		                        planetFrameMessages.setNextFocusLeftId(planetFrameMessages.getId());
		                        planetFrameMessages.setNextFocusUpId(planetFrameAssignment.getId());
		                        planetFrameMessages.setNextFocusDownId(planetFrameMessages.getId());
		                    }
		                    
		                    starRow.setNextFocusDownId(planetFrameAssignment.getId());
		                    
		                    defaultFocusView = planetFrameAssignment;
		                }
		            } else if (hasAssess) {
		                planetFrameAssignment.setNextFocusRightId(planetFrameAssignment.getId());
		                planetFrameAssignment.setNextFocusLeftId(planetFrameFlightCheck.getId());
		                planetFrameAssignment.setNextFocusUpId(starRow.getId());
		                planetFrameAssignment.setNextFocusDownId(planetFrameAssignment.getId());

		                planetFrameFlightCheck.setNextFocusRightId(planetFrameAssignment.getId());
		                planetFrameFlightCheck.setNextFocusLeftId(planetFrameFlightCheck.getId());
		                planetFrameFlightCheck.setNextFocusUpId(starRow.getId());
		                planetFrameFlightCheck.setNextFocusDownId(planetFrameFlightCheck.getId());
		                
		                if (hasMessage) {
		                    planetFrameAssignment.setNextFocusDownId(planetFrameMessages.getId());
		                    planetFrameFlightCheck.setNextFocusDownId(planetFrameMessages.getId());
		                    planetFrameMessages.setNextFocusRightId(planetFrameMessages.getId());
		                    planetFrameMessages.setNextFocusLeftId(planetFrameMessages.getId());
		                    planetFrameMessages.setNextFocusUpId(planetFrameFlightCheck.getId());
		                    planetFrameMessages.setNextFocusDownId(planetFrameMessages.getId());
		                }
		                
		                starRow.setNextFocusDownId(planetFrameFlightCheck.getId());
		                
		                defaultFocusView = planetFrameFlightCheck;
		            } else {
		                planetFrameAssignment.setNextFocusRightId(planetFrameAssignment.getId());
		                planetFrameAssignment.setNextFocusLeftId(planetFrameAssignment.getId());
		                planetFrameAssignment.setNextFocusUpId(starRow.getId());
		                planetFrameAssignment.setNextFocusDownId(planetFrameAssignment.getId());

		                if (hasMessage) {
		                    planetFrameAssignment.setNextFocusDownId(planetFrameMessages.getId());
		                    planetFrameMessages.setNextFocusRightId(planetFrameMessages.getId());
		                    planetFrameMessages.setNextFocusLeftId(planetFrameMessages.getId());
		                    planetFrameMessages.setNextFocusUpId(planetFrameAssignment.getId());
		                    planetFrameMessages.setNextFocusDownId(planetFrameMessages.getId());
		                }
		                
		                starRow.setNextFocusDownId(planetFrameAssignment.getId());
		                
		                defaultFocusView = planetFrameAssignment;
		            }
		            
		            // Focus held before the relayout takes priority; otherwise the top planet, or
		            // the only main planet, gets it.
		            if (oldFocusView != null) {
		                oldFocusView.requestFocus();
		            } else if (defaultFocusView != null) {
		                defaultFocusView.requestFocus();
		            }
				}
			}
			
		});
    }
    
    /**
     * Drops a pending planet launch so leaving with Back does not open a screen afterwards. It is
     * not a Fragment callback, so it only runs when something calls it explicitly.
     */
    public void onBackPressed() {
        mHandler.removeCallbacks(mLaunchActivityRunnable);
    }
	
	final void updateStats(View v) {
	    // Skipped when there is no view or the fragment is detached, for example when a reload
	    // reply arrives late.
	    if (v != null && isAdded()) {
	        ((TextView)v.findViewById(R.id.starsText)).setText(OyoUtils.commaSep(mStudent.availableStars));
	        ((TextView)v.findViewById(R.id.listentxt)).setText(OyoUtils.commaSep(mStudent.totalBooksHeard));
	        ((TextView)v.findViewById(R.id.readtxt)).setText(OyoUtils.commaSep(mStudent.totalBooksRead));
	        ((TextView)v.findViewById(R.id.quiztxt)).setText(OyoUtils.commaSep(mStudent.totalQuizzesTaken));
	        ((TextView)v.findViewById(R.id.lifetimestartxt)).setText(OyoUtils.commaSep(mStudent.totalStarsEarned));
	    }
	}
	
	/**
	 * Shows the available star count and the student's name in the title bar.
	 */
	private void initTitle(View v) {
		((TextView)v.findViewById(R.id.starsText)).setText(OyoUtils.commaSep(mStudent.availableStars));
		((TextView)v.findViewById(R.id.myTitleText)).setText(getTitle(mStudent));
	}
	

    /**
     * Joins the first and last name with one space only when both are present, and drops a missing
     * part. First name "A" with last name "B" gives "A B", "A" alone gives "A", and neither gives
     * an empty string.
     */
    private static String getTitle(StudentBean studentBean) {
		StringBuilder title = new StringBuilder();
		title.append(OyoUtils.empty(studentBean.firstName) ? "" : studentBean.firstName);
		title.append(OyoUtils.empty(studentBean.lastName) ? "" : ((title.length() > 0 ? " " : "") + studentBean.lastName));
		return title.toString();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch (requestCode) {
	        case 0:
	            if (resultCode == Activity.RESULT_OK) {
	                //Refresh student info
	                final StudentBean result = data.getParcelableExtra("student");
	                if (result != null) {
	                    mStudent = result;
	                    updateStats(getView());
	                }
	                WebUtils.makeRequest(StudentBean.class, this, 
	                        "/main/MobileRequestService/action/get_student_info", true, false, "Updating", new ReloadStudentInfoRunnable(this));
	            }
	            break;
	        default:
	            break;
	    }
	}    
	
	public static void launchCollection(Fragment f, ClassChartStudentBean classChartStudent) {
		// Entries without a student id are ignored. Otherwise a StudentBean is requested with a
		// logging-in message, the student id is passed as the final argument, and
		// CollectionRunnable opens this screen when the reply arrives.
		if (classChartStudent != null && !OyoUtils.empty(classChartStudent.studentId)) {
			WebUtils.makeRequest(StudentBean.class, f, 
				"/main/MobileRequestService/action/student_login/student_id/_TOKEN_", true, false, CacheApplication.resources.getString(R.string.loggingIn), 
					new CollectionRunnable(f, classChartStudent), classChartStudent.studentId);
		}
	}
	
	
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void animateHoneyComb(final View v, boolean isDown) {
	    if (Build.VERSION.SDK_INT >= 11) {
	        final TimeInterpolator interpolator = isDown ? new LinearInterpolator() : new OvershootInterpolator(4);
	        final int duration = isDown ? 200 : 400;
	        ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.4f);
	        scaleXAnimation.setInterpolator(interpolator);
	        scaleXAnimation.setDuration(duration);
	        scaleXAnimation.setStartDelay(0);
	
	        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.4f);
	        scaleYAnimation.setInterpolator(interpolator);
	        scaleYAnimation.setDuration(duration);
	        scaleYAnimation.setStartDelay(0);
	        
	        if (isDown) {
	            scaleXAnimation.setRepeatCount(1);
	            scaleYAnimation.setRepeatCount(1);
	            scaleXAnimation.setRepeatMode(ValueAnimator.REVERSE);
	            scaleYAnimation.setRepeatMode(ValueAnimator.REVERSE);
	        }
	        
	        // Both previous sets are ended before new ones start, so they stop writing scale
	        // values that the new animators also write.
	        if (mPulseAnimatorSet != null) {
	            mPulseAnimatorSet.end();
	        }
	        
	        if (mAltAnimatorSet != null) {
	            mAltAnimatorSet.end();
	        }
	        
	        mPulseAnimatorSet = new AnimatorSet();
	        
	        mPulseAnimatorSet.playTogether(scaleXAnimation, scaleYAnimation);
	        
	        mPulseAnimatorSet.start();
	        
	        int j = 0;
	        final View[] nonTapped = getAltViews();
	        final ArrayList<Animator> shrinkAnimators = new ArrayList<Animator>();
	        for (int i = 0; i < nonTapped.length; i++) {
	            final View notTapped = nonTapped[i];
	            if (v != notTapped) {
	                final ObjectAnimator shrinkAnimatorX = ObjectAnimator.ofFloat(notTapped, "scaleX", 1.0f, 0.6f);
	                final ObjectAnimator shrinkAnimatorY = ObjectAnimator.ofFloat(notTapped, "scaleY", 1.0f, 0.6f);

	                if (isDown) {
	                    shrinkAnimatorX.setRepeatCount(1);
	                    shrinkAnimatorY.setRepeatCount(1);
	                    shrinkAnimatorX.setRepeatMode(ValueAnimator.REVERSE);
	                    shrinkAnimatorY.setRepeatMode(ValueAnimator.REVERSE);
	                }
	                
	                // Each untapped planet starts 50 ms after the previous one, so with two of
	                // them the delays are 0 and 50. j only counts planets that actually animate.
	                shrinkAnimatorX.setStartDelay(j * 50);
	                shrinkAnimatorY.setStartDelay(j++ * 50);
	                shrinkAnimators.add(shrinkAnimatorX);
	                shrinkAnimators.add(shrinkAnimatorY);
	            }
	        }
	        
	        mAltAnimatorSet = new AnimatorSet();
	        mAltAnimatorSet.playTogether(shrinkAnimators);
	        // The set's duration and interpolator are applied to every child, so the shrink
	        // follows the same timing as the pulse.
	        mAltAnimatorSet.setDuration(duration);
	        mAltAnimatorSet.setInterpolator(interpolator);
	        mAltAnimatorSet.start();
	    }
	}
	
	/**
	 * Lists the frames of the planets the student can use, with assignment always first, using the
	 * same bookroom and assessment tests as updateLayout. The message planet is never included, so
	 * it is never shrunk.
	 */
	private View[] getAltViews() {
	    boolean hasBookroom = mStudent.getActivityOptionByName("bookroom") != null;
        boolean hasAssess = mStudent.getActivityOptionByName("readingassessment") != null && OyoUtils.hasMicrophone();
        final View planetFrameAssignment = getView().findViewById(R.id.planetAssignmentFrame);
        final View planetFrameBookroom = getView().findViewById(R.id.planetBookroomFrame);
        final View planetFrameFlightCheck = getView().findViewById(R.id.planetFlightCheckFrame);
        return hasBookroom ? 
                (hasAssess ? 
                        new View[] {  planetFrameAssignment, planetFrameBookroom, planetFrameFlightCheck } 
                        : new View[] { planetFrameAssignment, planetFrameBookroom }
                )
                : (hasAssess ?
                        new View[] { planetFrameAssignment, planetFrameFlightCheck}
                        : new View[] { planetFrameAssignment }
                );
	}
	
    protected void animatePreHoneycomb(final View v, boolean isDown) {
        // Gives the same pulse and shrink effect below API 11 using view animations around each
        // view's centre, with setFillAfter keeping the end scale. On API 11 and up it does
        // nothing, which is why callers invoke both versions.
        if (Build.VERSION.SDK_INT < 11) {
            final Interpolator interpolator = isDown ? new LinearInterpolator() : new OvershootInterpolator(4);
            final int duration = isDown ? 200 : 400;
            final ScaleAnimation scaleUpAnim = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleUpAnim.setInterpolator(interpolator);
            scaleUpAnim.setDuration(duration);
            scaleUpAnim.setFillAfter(true);
            if (isDown) {
                scaleUpAnim.setRepeatCount(1);
                scaleUpAnim.setRepeatMode(Animation.REVERSE);
            }
            v.clearAnimation();
            v.startAnimation(scaleUpAnim);
            
            int j = 0;
            final View[] nonTapped = getAltViews();
            for (int i = 0; i < nonTapped.length; i++) {
                final View notTapped = nonTapped[i];
                if (v != notTapped) {
                    ScaleAnimation dimBackgroundPlanetsAnim = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    dimBackgroundPlanetsAnim.setInterpolator(interpolator);
                    dimBackgroundPlanetsAnim.setDuration(duration);
                    dimBackgroundPlanetsAnim.setFillAfter(true);
                    dimBackgroundPlanetsAnim.setStartOffset(j++ * 50);
                    if (isDown) {
                        dimBackgroundPlanetsAnim.setRepeatCount(1);
                        dimBackgroundPlanetsAnim.setRepeatMode(Animation.REVERSE);
                    }
                    notTapped.clearAnimation();
                    notTapped.startAnimation(dimBackgroundPlanetsAnim);
                }
            }
        }
    }
	

    /**
     * The constructor sizes the backdrop and the star field on the calling thread, and the
     * backdrop is then decoded at that size in the background. onPostExecute sets the image and
     * shows the stars only if the fragment is still attached. The weak reference lets the fragment
     * be collected while decoding runs.
     */
    static class LoadBackgroundImagesTask extends AsyncTask<Object, Object, Bitmap[]> {

        private Point bitmapSize;

        private WeakReference<CollectionFragment> mFragmentRef;

        /**
         * Must run after layout, because it reads the measured sizes of the fragment's views.
         */
        public LoadBackgroundImagesTask(CollectionFragment collectionFragment) {
            mFragmentRef = new WeakReference<CollectionFragment>(collectionFragment);

            Point bitmapSizePx = OyoUtils.getBitmapSizePx(R.drawable.planet_bkgd);
            final View v = collectionFragment.getView().findViewById(R.id.outerLayout);
            final Point size = new Point(v.getWidth(), v.getHeight());

            //Size the background image to 30% of the fragment height, widened to at least the layout width
            MarginLayoutParams planetImgParams = (MarginLayoutParams)((ImageView)collectionFragment.getView().findViewById(R.id.planetImg)).getLayoutParams();
            int parentHeight = collectionFragment.getView().getHeight();
            planetImgParams.height = (int)(parentHeight * 0.3f);
            // The height is 30% of the fragment and the width follows the drawable's aspect ratio;
            // the image is widened when it would be narrower than the layout. Example: a 432 × 216
            // drawable in an 800 px tall fragment gives 480 × 240, and a 1000 px wide layout then
            // makes it 1000 × 500.
            planetImgParams.width = (int)(planetImgParams.height * ((float)bitmapSizePx.x/bitmapSizePx.y));

            if (planetImgParams.width < size.x) {
                planetImgParams.height = (int)(size.x/(((float)bitmapSizePx.x/bitmapSizePx.y)));
                planetImgParams.width = size.x;
            }
            // The decode size is capped at the outer layout's size, so a backdrop taller than the
            // layout is decoded only as tall as the layout.
            bitmapSize = new Point(Math.min(size.x, planetImgParams.width), Math.min(size.y, planetImgParams.height));

            //Star field spans the full width and stops above the lower part of the background image
            MarginLayoutParams starsParams = (MarginLayoutParams)collectionFragment.getView().findViewById(R.id.planetStars).getLayoutParams();
            starsParams.width = size.x;
            // Continuing the example: 800 − 500 × 60 / 216 gives a star field about 661 px tall.
            starsParams.height = (int) (parentHeight - planetImgParams.height * 60f / 216f);
            starsParams.topMargin = 0;
        }

        @Override
        protected Bitmap[] doInBackground(Object... params) {
            // The only work done off the main thread; every view change waits for onPostExecute.
            Bitmap b = OyoUtils.getBitmapFromResourceBySize(R.drawable.planet_bkgd, bitmapSize.x, bitmapSize.y);
            return new Bitmap[] { b };
        }

        protected void onPostExecute(final Bitmap[] result) {
            // A failed decode leaves the views untouched, and so does a fragment that was
            // cancelled, collected or detached in the meantime.
            if (result.length == 1 && result[0] != null) {
                final CollectionFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
                if (!isCancelled() && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                    BitmapDrawable bkgd = new BitmapDrawable(CacheApplication.resources, result[0]);
                    ((ImageView)fragment.getView().findViewById(R.id.planetImg)).setImageDrawable(bkgd);
                    fragment.getView().findViewById(R.id.planetStars).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
