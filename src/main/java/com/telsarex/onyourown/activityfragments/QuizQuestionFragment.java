/*
 * Shows one page of a quiz pager. The page is either a question with lettered answers, audio
 * buttons and inline images, or, when no question is supplied, the results page with the score and
 * a result image. Arguments carry the position, the question and a FragmentManager reference to
 * the parent QuizFragment, which holds selections, lock state, results and audio playback. The
 * helper listener classes call back through the package-visible fields. Views are found by tag:
 * "a"+i for answer rows, "soundButton"+i and "questionButton" for audio, and "p"+position for the
 * page root.
 */
package com.telsarex.onyourown.activityfragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.activities.QuizActivity;
import com.telsarex.onyourown.beans.QuestionBean;
import com.telsarex.onyourown.beans.QuestionChoiceBean;
import com.telsarex.onyourown.beans.QuestionImageBean;
import com.telsarex.onyourown.beans.QuizResultsBean;
import com.telsarex.onyourown.components.QuestionAnswerView;
import com.telsarex.onyourown.components.TouchListener;
import com.telsarex.onyourown.components.TouchListener.TouchClickListener;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuizQuestionFragment extends Fragment {
	private static final String LOG_TAG = QuizQuestionFragment.class.getName();
	
	/**
	 * One instance is shared by every answer button on this page.
	 */
	private AnswerClickListener mOnLetterClickListener = new AnswerClickListener(this);
	
	int mPosition;
	QuestionBean mQuestion;
	QuizFragment mQuizFragment;
	/**
	 * Holds an activation request that arrived before the view existed; onCreateView replays it.
	 */
	private String mSoundButtonTag = null;
	private boolean mSoundButtonDone = false;
	
	/**
	 * A null newQuestion makes this the results page.
	 */
	public static QuizQuestionFragment newInstance(QuizFragment quizFragment,int newPosition,QuestionBean newQuestion)
	{
		QuizQuestionFragment c = new QuizQuestionFragment();
		
		Bundle args = new Bundle();
		args.putInt("position", newPosition);
		args.putParcelable("question", newQuestion);
		c.setArguments(args);
		
		// The parent is stored as a FragmentManager reference rather than in the bundle, and
		// onCreate resolves it with getFragment. putFragment throws IllegalStateException if
		// quizFragment is not attached to that manager.
		quizFragment.getFragmentManager().putFragment(args, "quizFragment",quizFragment);
		
		return c;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mPosition = getArguments().getInt("position");
			mQuestion = getArguments().getParcelable("question");
			mQuizFragment = (QuizFragment)getFragmentManager().getFragment(getArguments(), "quizFragment");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = null;
		// getFrom() of 6 picks quiz_done2, which has no read-again button. Any other value, or no
		// activity, uses quiz_done with its results section hidden until showScore fills it.
		if(mQuestion==null)
		{
			TouchClickListener clickListener = new ResultsClickListener(this);
			QuizActivity activity = (QuizActivity)mQuizFragment.getActivity();
			if(activity==null||activity.getFrom()!=6)
			{
				v = inflater.inflate(R.layout.quiz_done, container, false);
				v.findViewById(R.id.resultswrap).setVisibility(View.GONE);
				v.findViewById(R.id.read_again).setOnTouchListener(new TouchListener(null,clickListener,true,R.id.readagainimg,R.id.readagaintext));
			}
			else
			{
				v = inflater.inflate(R.layout.quiz_done2, container, false);
			}
			v.findViewById(R.id.home_icon).setOnTouchListener(new TouchListener(null,clickListener,true,R.id.homeimg,R.id.hometext));
			showScore(v);
		}
		else
		{
			v = inflater.inflate(R.layout.quiz_question, container, false);
			ViewGroup wrapRL = v.findViewById(R.id.quizwrap);
			for(int i=0;i < mQuestion.choices.size(); i++)
			{
				View answerView = inflater.inflate(R.layout.quiz_answer, container, false);
				wrapRL.addView(answerView);
				// This tag lets AnswerClickListener, setupAnswerButtons and the text setup below
				// find the row again without keeping references.
				answerView.setTag("a"+i);
				ImageButton soundButton = answerView.findViewById(R.id.answer_sound);
				soundButton.setTag("soundButton"+i);
				setupAudioButton(soundButton,mQuestion.choices.get(i).answerAudio);
			}
			// Must follow the loop, because it looks up the rows by tag inside wrapRL.
			setupAnswerButtons(wrapRL);
			ImageButton soundButton = v.findViewById(R.id.question_sound);
			soundButton.setTag("questionButton");
			setupAudioButton(soundButton,mQuestion.questionAudio);
		}
		if(v!=null)v.setTag("p"+mPosition);
		
		// Runs after the tags are set, because each answer row is found again by its "a"+i tag.
		if(mQuestion!=null)
		{
			ViewGroup wrapRL = v.findViewById(R.id.quizwrap);
			initTextViewWithImages(wrapRL.findViewById(R.id.question_page),mQuestion.question,R.id.question_text,mQuestion.images);
			for(int i=0;i < mQuestion.choices.size(); i++)
			{
				View answerView = wrapRL.findViewWithTag("a"+i);
				
				QuestionChoiceBean choice = mQuestion.choices.get(i);
				initTextViewWithImages(answerView,choice.answer,R.id.answer_text,choice.images);
			}
		}
		// v is passed because getView() still returns null while onCreateView runs.
		if(mSoundButtonTag!=null)activateSoundButton(mSoundButtonTag,mSoundButtonDone,v);
		
		return v;
	}
	
	
	/**
	 * done false shows the "on" image and disables the button; done true restores the normal image
	 * and enables it. Without a view, only the latest request is kept for later.
	 */
	public void activateSoundButton(String buttonTag, boolean done, View v) {
		View qf = v;
		if(qf==null)qf=this.getView();
		if(qf!=null)
		{
			ImageButton soundButton = (ImageButton)qf.findViewWithTag(buttonTag);
			if(soundButton!=null)
			{
				soundButton.setImageResource(done?R.drawable.button_sound:R.drawable.button_sound_on);
				soundButton.setEnabled(done);
			}
			Log.v(LOG_TAG,"activated "+mPosition+" "+buttonTag+" "+done);
			// The pending request is cleared even when no button carries that tag.
			mSoundButtonTag = null;
		}
		else
		{
			// no view yet; applied later in onCreateView
			Log.v(LOG_TAG,"remembering to activate "+mPosition+" "+buttonTag+" "+done);
			mSoundButtonTag = buttonTag;
			mSoundButtonDone = done;
		}
	}

	/**
	 * Reapplies selection and lock state from the quiz fragment to an existing page; it does
	 * nothing before the view exists.
	 */
	public void resetAnswerButtons() {
		View qf = this.getView();
		if(qf!=null)
		{
			ViewGroup wrapRL = qf.findViewById(R.id.quizwrap);
			setupAnswerButtons(wrapRL);
		}
	}
	
	
	protected void setupAnswerButtons(ViewGroup wrapRL) {
		if(mQuestion!=null)
		{
			for(int i=0;i < mQuestion.choices.size(); i++)
			{
				View answerView = wrapRL.findViewWithTag("a"+i);
				if(answerView!=null)
				{
					QuestionAnswerView qb = answerView.findViewById(R.id.choice_button);
					// The letter comes from the index: 65 is 'A', so i=0 gives "A" and i=2 gives
					// "C".
					qb.setText(""+(((char)(65+i))),true);
					boolean isSelected = mQuizFragment.isSelected(mPosition,i);
					qb.setSelected(isSelected);
					qb.setQuestionAnswerListener(mOnLetterClickListener);
					// The second flag is true only for an unselected choice on an unlocked
					// question.
					qb.setEnableButton(true, !isSelected&&!mQuizFragment.isLockedAnswer(mPosition));
					// Clears any earlier mark. Only a selected answer on a locked question then
					// gets the answer_correct_on image.
					qb.setImage(0);
					if(isSelected&&mQuizFragment.isLockedAnswer(mPosition))
					{
						qb.setImage(R.drawable.answer_correct_on);
					}
				}
			}
		}
	}
	
	protected void setupAudioButton(ImageButton soundButton, String path) {
		if(OyoUtils.empty(path))
		{
			// GONE, so a missing clip takes no space.
			soundButton.setVisibility(View.GONE);
		}
		else
		{
			TouchClickListener clickListener = new AudioClickListener(this,soundButton,path);
			soundButton.setOnTouchListener(new TouchListener(null,clickListener,true));
		}
		
	}
	
	/**
	 * Turns {img:N} markers into <img src='N'/> tags: "See {img:12}" becomes "See <img
	 * src='12'/>", and key "12" is later looked up in images. <br> tags become spaces first.
	 */
	protected void initTextViewWithImages(View parentView,String rawText,int textViewResource,Map<String,QuestionImageBean> images) {
		TextView tv = parentView.findViewById(textViewResource);
		
		int images_used=0;
		// The lazy \d*? also matches "{img:}" with an empty group, which is skipped and left as
		// text.
		Pattern p = Pattern.compile("\\{img\\:(\\d*?)\\}");
		String processedString = rawText.replace("<br>", " ").replace("<br/>", " ");
		Matcher m = p.matcher(processedString);
		
		while(m.find())
		{
			String foundString = m.group(1);
			if(!OyoUtils.empty(foundString))
			{
				// The matcher keeps scanning the string it was created on, so reassigning
				// processedString does not disturb it. A repeated marker is replaced everywhere on
				// its first match.
				processedString = processedString.replace("{img:"+foundString+"}", "<img src='"+foundString+"'/>");
				images_used++;
			}
		}
		if(images_used==0)
		{
			// Text without images needs no measured width, so it is set right away.
			tv.setText(Html.fromHtml(processedString));
		}
		else
		{
			// images are sized against the text view width, so wait for layout
			parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this,images,tv,processedString));
		}
	}
	
	
	/**
	 * A null v means the current view is used. Nothing happens without results, a view or an
	 * activity.
	 */
	public void showScore(View v) {
		if(v==null)v = this.getView();
		QuizResultsBean results = mQuizFragment.mResults;
		if(results!=null&&v!=null)
		{
			QuizActivity activity = (QuizActivity)mQuizFragment.getActivity();
			if(activity==null)return;
			
			Bitmap resultstar=null;
			boolean showStarsEarned = false;
			// The star count combines quiz stars and assignment completion stars, e.g. 2 + 1 = 3.
			int totalStarsEarned = results.starsEarned + results.assignmentCompletionStars;
			
			ImageView qs_rl = v.findViewById(R.id.quizstars);
			TextView qsw_rl = v.findViewById(R.id.star_count);
			View quizScroll = v.findViewById(R.id.quizscroll);
			
			// Zero size keeps the image and count out of the layout until StarsLayoutListener
			// sizes them.
			qs_rl.getLayoutParams().height=0;
			qs_rl.getLayoutParams().width=0;
			qsw_rl.getLayoutParams().height=0;
			qsw_rl.getLayoutParams().width=0;
			
			qsw_rl.setText("");
			// From 6 always shows the assessment image with its count. Otherwise perfect, then
			// passed, then failed is chosen; a total of 0 picks the "no stars" image and hides the
			// count, and a fail never shows it.
			if(activity.getFrom()==6)
			{
				resultstar=OyoUtils.getBitmapFromResource(R.drawable.robot_assessment);
				showStarsEarned = true;
			}
			else if(results.isPerfect)
			{
				resultstar=OyoUtils.getBitmapFromResource(totalStarsEarned>0?R.drawable.robot_quiz_perfect:R.drawable.robot_quiz_perfect_no_stars);
				showStarsEarned = totalStarsEarned > 0;
			}
			else if(results.isPassed)
			{
				resultstar=OyoUtils.getBitmapFromResource(totalStarsEarned>0?R.drawable.robot_quiz_passed:R.drawable.robot_quiz_passed_no_stars);
				showStarsEarned = totalStarsEarned > 0;
			}
			else
			{
				resultstar=OyoUtils.getBitmapFromResource(R.drawable.robot_quiz_failed);
				showStarsEarned = false;
			}
			qs_rl.setImageBitmap(resultstar);
			int[] onChangeViews;
			// wait for layout to finish so we have all of the pixel 
			//values of the views in the layout
			if(activity.getFrom()==6)
			{
				((HorizontalScrollView)mQuizFragment.getView().findViewById(R.id.questionSelect)).setVisibility(View.GONE);
				// The views whose heights and margins StarsLayoutListener subtracts when fitting
				// the image.
				onChangeViews = new int[]{R.id.home_icon,R.id.quizstarsframe};
			}
			else
			{
				
				TextView num_correct = v.findViewById(R.id.num_correct);
				TextView advice = v.findViewById(R.id.advice);
				// e.g. "You got 4 of 5 correct."
				String correctString = "You got "+results.numberOfCorrectAnswers+" of "+results.numberOfQuestions+" correct.";
				num_correct.setText(correctString);
				if(results.isPerfect)
				{
					advice.setText("");
				}
				else
				{
					if(results.isPassed)
					{
						advice.setText(Html.fromHtml(CacheApplication.resources.getString(R.string.quiz_resultsTryAgain)));
					}
					else
					{
						NotPassedImageGetter notPassedImageGetter = new NotPassedImageGetter(this);
						advice.setText(Html.fromHtml(CacheApplication.resources.getString(R.string.quiz_resultsNotPassed),notPassedImageGetter,null));
					}
				}
				// A perfect score hides both the advice and the read-again row.
				advice.setVisibility(results.isPerfect?View.GONE:View.VISIBLE);
				v.findViewById(R.id.read_again_wrap).setVisibility(results.isPerfect?View.GONE:View.VISIBLE);
				v.findViewById(R.id.resultswrap).setVisibility(View.VISIBLE);
				
				ViewGroup.LayoutParams linLayParams = (ViewGroup.LayoutParams)v.findViewById(R.id.linlay).getLayoutParams();
				// The width is the smaller of 350 dp and the screen width.
				linLayParams.width=Math.min(OyoUtils.getPixelsFromDp(350),OyoUtils.getScreenSize().x);
				v.findViewById(R.id.linlay).setLayoutParams(linLayParams);
				onChangeViews = new int[]{R.id.num_correct,R.id.advice,R.id.quizstarsframe,R.id.linlay};
			}
			
			// The listener sizes the image once after the coming layout and then removes itself.
			v.getViewTreeObserver().addOnGlobalLayoutListener(new StarsLayoutListener(this,quizScroll,onChangeViews,resultstar,qs_rl,showStarsEarned,qsw_rl,totalStarsEarned));
		}
	}
	
	
	public void hideScore() {
		QuizActivity activity = (QuizActivity)mQuizFragment.getActivity();
		// Skipped when getFrom() is 6, the case that inflates quiz_done2.
		if(activity==null||activity.getFrom()!=6)
		{
			View v = this.getView();
			if(v!=null)
			{
				v.findViewById(R.id.resultswrap).setVisibility(View.GONE);
			}
		}
	}
}
