/*
 * Runs a three-step retell screen: step 1 asks the student to record, step 2 records and sends the
 * recording, and step 3 either offers a quiz or replaces the screen with a stars summary. The step
 * number mStep selects both what updateStep shows and what the assess button does.
 * onActivityCreated reads the book, student and results bean from the launching intent, wires a
 * BookRecorderListener to the Recorder view, plays a spoken prompt through the shared MediaPlayer
 * mp1 and draws the current step. The listener's recordingSent moves the screen to step 3 and adds
 * earned stars to the results bean that goes back in the activity result. Pause and resume pause
 * and restart the prompt audio, and five seconds after a pause a delayed check stops the recording
 * or closes the activity.
 */
package com.telsarex.onyourown.activityfragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.activities.RetellActivity;
import com.telsarex.onyourown.beans.ActivityResultsIntentBean;
import com.telsarex.onyourown.beans.BookBean;
import com.telsarex.onyourown.beans.StudentBean;
import com.telsarex.onyourown.beans.UploadResponseBean;
import com.telsarex.onyourown.components.Recorder;
import com.telsarex.onyourown.components.RecorderListener;
import com.telsarex.onyourown.components.TouchListener;

/**
 * The instance is retained across configuration changes (see onCreate), so every field here
 * outlives a single view.
 */
public class RetellFragment extends Fragment {

  /**
   * Wall-clock time in ms of the last pause that was not a finish; onResume sets it back to 0, and
   * the delayed pause check compares against it.
   */
  long mAppPauseTime;
  
  BookBean mBook;
  StudentBean mStudent;
  /**
   * Recorder playback position captured in onPause and written to saved state.
   */
  private int mPlaybackPosition;
  private RecorderListener mRecorderListener;
  
  /**
   * onCreate reads back only the pause time, playback position, step and results bean; both paused
   * flags start false after a restore.
   */
  @Override
  public void onSaveInstanceState(Bundle outstate2) {
    super.onSaveInstanceState(outstate2);
    outstate2.putLong("mAppPauseTime", mAppPauseTime);
    outstate2.putInt("mPlaybackPosition", mPlaybackPosition);
    outstate2.putBoolean("mIsPaused", mIsPaused);
    outstate2.putBoolean("mIsAudioPaused", mIsAudioPaused);
    outstate2.putInt("mStep", mStep);
    outstate2.putParcelable("mActivityResultsIntentBean", mActivityResultsIntentBean);
  }

  boolean mIsPaused;
  private boolean mIsAudioPaused;
  /**
   * A finishing activity stops the recorder and releases the prompt audio; any other pause keeps
   * state so onResume can continue.
   */
  @Override
  public void onPause() {
    super.onPause();
    
    final Activity activity = getActivity();
    if(activity != null) {
      if(getActivity().isFinishing()) {
        if(mRecorderListener != null) {
          mRecorderListener.stopPlaying();
          mRecorderListener.stopRecording();
        }
  
        // Errors from any of these calls are swallowed so the finish can go on.
        try { if(mp1 != null && mp1.isPlaying()) mp1.stop(); mp1.release(); mp1 = null; } catch(Throwable t) { }
      } else {
        mIsPaused = true;
        // Stamped before the runnable is scheduled so the runnable can tell whether this pause is
        // still the latest one.
        mAppPauseTime = System.currentTimeMillis();
        final View view = getView();
        if(view != null && isAdded()) {
          if(mRecorderListener != null) {
            mPlaybackPosition = mRecorderListener.getPlaybackPosition();
            mRecorderListener.pausePlaying();
            if(activity != null && !activity.isFinishing())
            ((Recorder)view.findViewById(R.id.recorder)).postDelayed( new Runnable() { public void run() {
              final View view2 = getView();
              if(view2 == null) return;
              // Example: a pause at t, a resume, then a pause at t+3000; the first check runs at
              // t+5000, sees 2000 ms since the latest pause and returns, leaving the later check
              // to act.
              if(System.currentTimeMillis() - mAppPauseTime < 5000) {
                return;
              }
              
              final RetellActivity activity2 = ((RetellActivity) getActivity());
              final Recorder recorder = view2.findViewById(R.id.recorder);
  
              if(recorder == null || activity2 == null) {
                return;
              }
              
              // An activity whose from value is 6 is closed instead of having its recording
              // stopped.
              boolean useAltActivity = activity2.getFrom() == 6;
              
              if(activity2 != null && useAltActivity) {
                // The activity finishes only while still paused (non-zero pause time), with the
                // recorder not shown and its state equal to 1.
                if(mAppPauseTime == 0L) return;
                if(recorder.isShown()) return;
                if(recorder.getState() != 1) return;
                activity2.finish();
                return;
              }
              
              // Otherwise recording stops unless the recorder is shown and the fragment has
              // resumed.
              if(recorder.isShown() && !mIsPaused) return;
              recorder.stopRecording();
            } }, 5000);
          }
        }
        
        // Only audio that was actually playing is marked, so onResume restarts just that.
        try { 
          if(mp1 != null && mp1.isPlaying()) {
            mp1.pause();
            mIsAudioPaused = true;
          }
        } catch(Throwable t) { }
      }
    }
  }

  /**
   * Clearing the pause flag and time here is what pending pause checks read to see that the app
   * came back.
   */
  @Override
  public void onResume() {
    super.onResume();
    try { 
      if(mp1 != null && mIsAudioPaused) {
        mp1.start();
        mIsAudioPaused = false;
      }
    } catch(Throwable t) { }

    mIsPaused = false;
    mAppPauseTime = 0L;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Because the instance is retained, mBook is still set when the activity is recreated, and
    // onActivityCreated then skips rereading the intent.
    setRetainInstance(true);
    
    if(savedInstanceState != null) {
      mAppPauseTime = savedInstanceState.getLong("mAppPauseTime");
      mPlaybackPosition = savedInstanceState.getInt("mPlaybackPosition");
      mStep = savedInstanceState.getInt("mStep");
      mActivityResultsIntentBean = savedInstanceState.getParcelable("mActivityResultsIntentBean");
      // A restored fragment starts unpaused whatever was saved.
      mIsPaused = false;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The button's action depends on mStep at tap time, so it follows steps changed later by the
    // recorder listener.
    View view = inflater.inflate(R.layout.assessment_dialog2, container, false);
    ImageButton assessButton = view.findViewById(R.id.assessButton);

    TouchListener.TouchClickListener assessButtonListener = new TouchListener.TouchClickListener() {
      public void onTouchClick(int buttonNum, View buttonImage, TouchListener listener) {
        if(mStep == 1){
          startRec();
        } else if(mStep == 2){
          ((Recorder)getView().findViewById(R.id.recorder)).sendRecording(true);
        } else if(mStep == 3){
          RetellActivity activity = ((RetellActivity) getActivity()); 
          // Hands the shared results bean, book, student and the activity's from value on to the
          // quiz launch.
          if(activity != null) QuizFragment.launchQuiz(mActivityResultsIntentBean, RetellFragment.this, mBook, mStudent, true, activity.getFrom());
        }
      }
    };

    TouchListener assessButtonTouchListener = new TouchListener(null, assessButtonListener, true);
    assessButton.setOnTouchListener(assessButtonTouchListener);
    
    return view;
  }
  
  /**
   * The step and its images change before the recorder starts; both a button tap and
   * BookRecorderListener.startRecording come through here.
   */
  final void startRec(){
    mStep = 2;
    updateStep();
    ((Recorder)getView().findViewById(R.id.recorder)).startRecording();
  }
  
  /**
   * Redraws the button and message image for mStep; step 3 also readies mp1 for a new clip and
   * picks the quiz prompt or the final stars screen.
   */
  final void updateStep(){
    ImageButton button = getView().findViewById(R.id.assessButton);
    ImageView textImage = getView().findViewById(R.id.alertmsg);
    if(mStep == 1){
      button.setImageResource(R.drawable.assessment_record);
      button.setContentDescription(CacheApplication.resources.getString(R.string.assessmentBtnRecord));
      textImage.setImageResource(R.drawable.assessment_great);
      textImage.setContentDescription(CacheApplication.resources.getString(R.string.assessmentMsgGreat));
    } else if(mStep == 2){
      // Stops any prompt still playing so it does not sound while recording.
      try { if(mp1 != null && mp1.isPlaying()) mp1.stop(); } catch(Throwable t) { }
      button.setImageResource(R.drawable.assessment_send);
      button.setContentDescription(CacheApplication.resources.getString(R.string.assessmentBtnSend));
      textImage.setImageResource(R.drawable.assessment_recording);
      textImage.setContentDescription(CacheApplication.resources.getString(R.string.assessmentMsgRecording));
    } else if(mStep == 3){
      // mp1 is null once the first prompt finished and its completion listener released it;
      // otherwise reset returns it to the idle state that setDataSource in recordingSent needs.
      if(mp1 == null) {
        mp1 = new MediaPlayer();
      } else {
        if(mp1 != null && mp1.isPlaying()) mp1.stop();
        mp1.reset();
      }
      
      View recorderView = getView().findViewById(R.id.recorder);
      // INVISIBLE hides the recorder but keeps its space in the layout.
      recorderView.setVisibility(View.INVISIBLE);

      if(mBook.quizId != null){
        button.setImageResource(R.drawable.assessment_quiz);
        button.setContentDescription(CacheApplication.resources.getString(R.string.assessmentBtnQuiz));
        textImage.setImageResource(R.drawable.assessment_takequiz);
        textImage.setContentDescription(CacheApplication.resources.getString(R.string.assessmentMsgTakeQuiz));
      } else {
        // No quiz - this is the FINAL step
        final ViewGroup quizbody = getActivity().findViewById(R.id.bodyc);
        quizbody.removeAllViews();

        LayoutInflater oInflater = LayoutInflater.from(getActivity());        
        final View quizDoneView2 = oInflater.inflate(R.layout.quiz_done2, quizbody, false);
        quizbody.addView(quizDoneView2);
        
        View homeFrame = quizDoneView2.findViewById(R.id.home_icon);
        
        TouchListener.TouchClickListener homeFrameListener = new TouchListener.TouchClickListener() {
          public void onTouchClick(int buttonNum, View buttonImage, TouchListener listener) {
            // Leaving the done screen ends the activity.
            getActivity().finish();
          }
        };
        
        TouchListener homeFrameTouchListener = new TouchListener(null, homeFrameListener, true, R.id.homeimg, R.id.hometext);
        homeFrame.setOnTouchListener(homeFrameTouchListener);

        // Read once, when the done screen is built.
        final int starsEarnedDelta = mActivityResultsIntentBean.starsEarnedDelta;

        final ImageView quizStars = quizDoneView2.findViewById(R.id.quizstars);
        final TextView quizStarText = quizDoneView2.findViewById(R.id.star_count);
        final View quizScroll = quizDoneView2.findViewById(R.id.quizscroll);
        final int subIds[] = new int[] { R.id.home_icon, R.id.quizstarsframe };

        final Bitmap quizStarsBitmap = OyoUtils.getBitmapFromResource(R.drawable.robot_assessment);
        
        quizStarText.setText("");
        quizStars.setImageBitmap(quizStarsBitmap);
        
        // Sizes can only be read after layout, so the work waits for the first layout pass and
        // then removes itself so it runs once.
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener0 = new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            View view = getView();
            if(view == null) return;
            
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            
            // ############################
            // Size the stars frame and image from the space left in the scroll view
            // ############################
            int maxHeight = 0;
            
            // Subtract the visible subviews and their margins
            maxHeight += quizScroll.getHeight();
            // Each visible sub-frame takes away its height and margins, except the stars frame,
            // which is the frame being sized and gives up only its margins. Example: scroll 1000
            // px, home frame 200 px with 10+10 margins, stars frame margins 20+20 gives
            // 1000-220-40 = 740.
            for (int subId : subIds) {
              final View subFrame = view.findViewById(subId);
              maxHeight = subFrame.getVisibility() == View.VISIBLE ? maxHeight - (subId == R.id.quizstarsframe ? 0 : subFrame.getHeight()) - ((ViewGroup.MarginLayoutParams) subFrame.getLayoutParams()).topMargin - ((ViewGroup.MarginLayoutParams) subFrame.getLayoutParams()).bottomMargin : maxHeight;
            }

            // The frame is at least 150 dp tall and the image at most 450 dp; the image width
            // keeps the bitmap's aspect ratio. Example: with 740 px left and 450 dp above that,
            // the image is 740 px tall.
            maxHeight = Math.max(OyoUtils.getPixelsFromDp(150), maxHeight);
            int checkedHeight = Math.min(OyoUtils.getPixelsFromDp(450), maxHeight);
            int checkedWidth = (int) (checkedHeight * ((float) quizStarsBitmap.getWidth() / quizStarsBitmap.getHeight()));
            
            ViewGroup.MarginLayoutParams quizStarsFrameLayoutParams = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.quizstarsframe).getLayoutParams();
            quizStarsFrameLayoutParams.height = maxHeight;
            view.findViewById(R.id.quizstarsframe).setLayoutParams(quizStarsFrameLayoutParams);

            ViewGroup.MarginLayoutParams quizStarsLayoutParams = (ViewGroup.MarginLayoutParams) quizStars.getLayoutParams();
            quizStarsLayoutParams.height = checkedHeight;
            quizStarsLayoutParams.width = checkedWidth;
            // Half the spare height goes above the image, centring it in the frame.
            quizStarsLayoutParams.topMargin = (int) ((maxHeight - checkedHeight) / 2f);
            quizStars.setLayoutParams(quizStarsLayoutParams);

            // ###############
            // Position and size the star count text within the image
            // ###############
            quizStarText.setText(starsEarnedDelta + "");
            ViewGroup.MarginLayoutParams starViewLayoutParams = (ViewGroup.MarginLayoutParams) quizStarText.getLayoutParams();
            // The count sits 110 bitmap pixels above the image's bottom edge, scaled to the shown
            // height; its width and height are fixed fractions of the shown image size.
            starViewLayoutParams.topMargin = quizStarsLayoutParams.topMargin + (int)(checkedHeight * (1f - (110f / quizStarsBitmap.getHeight())));
            starViewLayoutParams.width = (int) (checkedWidth * 130f / 732f);
            starViewLayoutParams.height = (int) (checkedHeight * 40f / 585f);
            quizStarText.requestLayout();
          }
        };
        
        quizDoneView2.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener0);
      }
    }
  }
  
  /**
   * Shared with BookRecorderListener, which adds stars to it, and returned in the activity's
   * result intent.
   */
  protected ActivityResultsIntentBean mActivityResultsIntentBean;
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    
    RetellActivity activity = ((RetellActivity) getActivity());
    
    Intent watchIntent = new Intent();
        
    // mBook is null only on first creation; a step of 0 means no step was set yet, so the flow
    // starts at 1.
    if(mBook == null){
      if(mStep == 0) mStep = 1;
      mBook = activity.getIntent().getExtras().getParcelable("book");
      mStudent = activity.getIntent().getExtras().getParcelable("student");

      // The intent's bean is used when present, else a new empty one.
      if(mActivityResultsIntentBean == null) mActivityResultsIntentBean = getActivity().getIntent().getParcelableExtra("activityResultsIntentBean");
      if(mActivityResultsIntentBean == null) mActivityResultsIntentBean = new ActivityResultsIntentBean();

    }
    
    getActivity().setResult(Activity.RESULT_OK, watchIntent);
    
    watchIntent.setExtrasClassLoader(RetellFragment.class.getClassLoader());
    watchIntent.putExtra("activityResultsIntentBean", mActivityResultsIntentBean);

    // Without a book there is nothing to retell, so an error is shown and the activity closes.
    if (mBook == null){
      OyoUtils.showErrorToast(R.string.error_booknotfound);
      activity.finish();
      return;
    }
    
    TextView title = getView().findViewById(R.id.myTitleText);
    title.setText(mBook.title);
    
    // Created once and reused across view recreation of the retained fragment.
    if(mRecorderListener == null) mRecorderListener = new BookRecorderListener(this, (Recorder)getView().findViewById(R.id.recorder));

    Recorder recorder = getView().findViewById(R.id.recorder);
    
    if (mRecorderListener == null) {
      recorder.setVisibility(View.GONE);
      mRecorderListener = null;
    } else {
      recorder.setRecorderListener(mRecorderListener);
      recorder.setIsAssessment(true);
    }

    // The retell prompt plays only when no player exists yet; when it completes, the player
    // releases itself and clears mp1, and any setup error leaves the screen silent.
    if (mp1 == null) {
      mp1 = new MediaPlayer();

      String audioPath = "android.resource://" + CacheApplication.applicationContext.getPackageName() + "/" + R.raw.assessment_retell;

      try {
        mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp1.setDataSource(CacheApplication.applicationContext, Uri.parse(audioPath));
        mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
          public void onCompletion(MediaPlayer mp) {
            mp1.release();
            mp1 = null;
          }
        });
        mp1.prepare();

        mp1.start();
      } catch (Throwable e) {
      }
    }
    
    updateStep();
    
    // The dialog is sized only when the body holds a dialog layout, after its first layout so
    // measured sizes are real.
    if (((ViewGroup) getActivity().findViewById(R.id.bodyc)).findViewById(R.id.dialogLayout) != null) {
      getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          View view = getView();
          if(view == null) return;
          layoutScreen();
          view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
      });
    }
  }
  
  /**
   * Sizes the dialog from the sizer1 area: when wider than tall, height is 85% of sizer1 height up
   * to 460 dp and width is height / 0.95; otherwise width is 85% of sizer1 width up to 450 dp and
   * height is width × 0.95. Example: a 1200×800 sizer1 with a larger cap gives height 680 and
   * width 715.
   */
  final void layoutScreen() {
    final View view = getView();

    View sizer1 = view.findViewById(R.id.sizer1);
    int sizer1Width = sizer1.getWidth();
    int sizer1Height = sizer1.getHeight();

    int maxDialogWidthPx = OyoUtils.getPixelsFromDp(450); // max size
    int maxDialogHeightPx = OyoUtils.getPixelsFromDp(460); // max size
    int titleBarHeight = (int) CacheApplication.resources.getDimension(R.dimen.titlebar_height);

    ViewGroup.MarginLayoutParams dialogLayoutLayoutParams = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.dialogLayout).getLayoutParams();
    dialogLayoutLayoutParams.bottomMargin = titleBarHeight / 2;

    if (sizer1Width > sizer1Height) {
      dialogLayoutLayoutParams.height = Math.min(maxDialogHeightPx, (int) (sizer1Height * 0.85f));
      dialogLayoutLayoutParams.width = (int) (dialogLayoutLayoutParams.height / 0.95f);
    } else {
      dialogLayoutLayoutParams.width = Math.min(maxDialogWidthPx, (int) (sizer1Width * 0.85f));
      dialogLayoutLayoutParams.height = (int) (dialogLayoutLayoutParams.width * 0.95f);
    }

    View sizer = view.findViewById(R.id.sizer);

    float width2Expected, height2Expected;

    // When the sizer overflows the dialog, content is scaled by dialog size over sizer1 size;
    // otherwise it is left at full size.
    if (sizer.getHeight() > dialogLayoutLayoutParams.height || sizer.getWidth() > dialogLayoutLayoutParams.width) {
      height2Expected = ((float) dialogLayoutLayoutParams.height / sizer1Height);
      width2Expected = ((float) dialogLayoutLayoutParams.width / sizer1Width);
    } else {
      height2Expected = 1f;
      width2Expected = 1f;
    }

    RelativeLayout dialogLayout = view.findViewById(R.id.dialogLayout);

    ImageView textImage = view.findViewById(R.id.alertmsg);
    ImageButton assessImage = view.findViewById(R.id.assessButton);

    // Message image is 90% of scaled sizer width and 0.376 of that tall; the button takes 70% of
    // the remaining height and half the text width; what is left is split over three margins.
    // Example: a 600×500 sizer at scale 1 gives text 540×203, button 270×207, spacing 30.
    int textWidth = (int) (sizer.getWidth() * width2Expected * 0.9f);
    int textHeight = (int) (0.376f * textWidth);
    int buttonHeight = (int) ((sizer.getHeight() * height2Expected - textHeight) * 0.7f);
    int buttonWidth = textWidth / 2;
    int spacing = (int) ((sizer.getHeight() * height2Expected - textHeight - buttonHeight) / 3f);
    
    textImage.getLayoutParams().width = textWidth;
    textImage.getLayoutParams().height = textHeight;
    
    assessImage.getLayoutParams().height = buttonHeight;
    assessImage.getLayoutParams().width = buttonWidth;

    ((ViewGroup.MarginLayoutParams) textImage.getLayoutParams()).topMargin = spacing;
    ((ViewGroup.MarginLayoutParams) textImage.getLayoutParams()).bottomMargin = spacing;
    ((ViewGroup.MarginLayoutParams) assessImage.getLayoutParams()).bottomMargin = spacing;
    
    dialogLayout.requestLayout();
    view.requestLayout();

    // Shown only after sizing, so the dialog never appears at its unsized layout.
    dialogLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Does nothing for a detached fragment; with replaceCurrent the caller's result is forwarded and
   * the caller finishes, otherwise the retell is started for a result with request code 0.
   */
  public static void launchRetell(ActivityResultsIntentBean activityResultsIntentBean, Fragment fragment, BookBean book, StudentBean student, boolean replaceCurrent, int from){
    if(!fragment.isAdded()) return;
    Activity activity = fragment.getActivity();
    if(activity != null){
      Intent readIntent = new Intent(activity, RetellActivity.class);
      readIntent.putExtra("from", from);
      readIntent.putExtra("book", book);
      readIntent.putExtra("student", student);
      
      readIntent.putExtra("activityResultsIntentBean", activityResultsIntentBean);
      
      readIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      
      if(replaceCurrent) {
        readIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        fragment.startActivity(readIntent);
        activity.finish();
      } else {
        fragment.startActivityForResult(readIntent, 0);
      }
    }
  }

  int mStep;
  MediaPlayer mp1;

  /**
   * Connects Recorder callbacks to this fragment's steps, upload and star count.
   */
  public static class BookRecorderListener extends RecorderListener {
    final RetellFragment fragment;
    
    public BookRecorderListener(RetellFragment fragment, Recorder recorder) {
      super(recorder);
      this.fragment = fragment;
    }
    
    @Override
    public void startRecording() {
      // Switches the fragment to step 2 before the base class starts recording.
      fragment.startRec();
      super.startRecording();
    }

    @Override
    public boolean allowSend() {
      return true;
    }

    @Override
    public void doUpload(WebUtils.WebRunnable webRunnable) {
      // Uploads the recording file tagged "retell" with the book number and assignment id;
      // webRunnable is passed on to the upload task.
      OyoUtils.runTask(new WebUtils.UploadTask(fragment, "razkids_recording.3gp", WebUtils.RECORDING_FILEPATH, fragment.mBook.kidsBookNum, fragment.mBook.assignmentId, "retell", webRunnable));
    }
    
    /**
     * Left empty: a new recording changes nothing here.
     */
    @Override
    public void newRecording() {
    }
    
    @Override
    public void checkForNewStarsForRecording(UploadResponseBean responseBean) {
      // No response, no student, or a zero or negative star count leaves the total as it is.
      if(responseBean == null) return;
      if(fragment.mStudent == null) return;
      if(responseBean.starsEarned > 0) {
        fragment.mActivityResultsIntentBean.starsEarnedDelta += responseBean.starsEarned;
      }
    }

    @Override
    public void recordingSent() {
      // The step changes first, so mp1 already exists and is reset before the begin-quiz prompt is
      // loaded into it; playback errors are ignored.
      fragment.mStep = 3;
      fragment.updateStep();

      if(fragment.mBook.quizId != null){
        String audioPath = "android.resource://" + CacheApplication.applicationContext.getPackageName() + "/" + R.raw.assessment_begin_quiz;

        try {
          fragment.mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
          fragment.mp1.setDataSource(CacheApplication.applicationContext, Uri.parse(audioPath));
          fragment.mp1.prepare();
          fragment.mp1.start();
        } catch (Throwable e) {
        }
      }
    }

  }
}
