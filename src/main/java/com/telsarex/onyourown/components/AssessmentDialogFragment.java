package com.telsarex.onyourown.components;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;

public class AssessmentDialogFragment extends DialogFragmentCatch
{
	// Component for a popup dialog asking if you want to receive an assessment
	
	private int mScreenId;
	/**
	 * Extra height taken off the visible frame, alongside the title bar.
	 */
	private int mNotifHeight;

	
	// Used to save/retrieve immutable UI state
	private boolean mIsAudioPaused;
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		
		savedInstanceState.putInt("mScreenId", mScreenId);
		savedInstanceState.putInt("mNotifHeight", mNotifHeight);
		// Lets onResume restart audio that onPause interrupted.
		savedInstanceState.putBoolean("mIsAudioPaused", mIsAudioPaused);
	}
	
	
	// Messing with the class constructor is the Wrong Thing To Do with fragments
	
	public static AssessmentDialogFragment newInstance(int screenId, int notifHeight)
	{
		AssessmentDialogFragment fragment = new AssessmentDialogFragment();
		Bundle args = new Bundle();
		args.putInt("screenId", screenId);
		args.putInt("notifHeight", notifHeight);
		fragment.setArguments(args);
		
		return fragment;
	}	
	
	
	// Size the dialog to fit the visible screen
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = new Dialog(getActivity(), R.style.OyoThemeDialogEmpty);
		
		Window window = dialog.getWindow();
		
		// Figure out where to put it
		Rect rect1 = new Rect();
		// onCreate has already run, so mNotifHeight is set by now.
		window.getDecorView().getWindowVisibleDisplayFrame(rect1);
		WindowManager.LayoutParams attr = new WindowManager.LayoutParams();
		attr.copyFrom(window.getAttributes());
		
		// Dimensions of full screen minus header
		int titlebar_h = (int)(CacheApplication.resources.getDimension(R.dimen.titlebar_height));
		int wantwidth = rect1.width();
		// Visible frame minus the title bar and the extra height passed in.
		int wantheight = rect1.height() - titlebar_h - mNotifHeight;
		
		// Factor down to fit phone-size, restore to target aspect ratio
		final float margin = 0.85F;
		int limwidth = OyoUtils.getPixelsFromDp(450);
		int limheight = OyoUtils.getPixelsFromDp(460);
		// When wider than tall, height leads and width is height / 0.95. Otherwise width leads and
		// height is width × 0.95. For example, 1000×700 gives height 595 (if under the 460 dp cap)
		// and width 626. 720×1100 gives width 612 (if under the 450 dp cap) and height 581.
		if (wantwidth > wantheight)
		{
			attr.height = Math.min(limheight, (int)(wantheight * margin));
			attr.width = (int)(attr.height / 0.95F);
		}
		else
		{
			attr.width = Math.min(limwidth, (int)(wantwidth * margin));
			attr.height = (int)(attr.width * 0.95F);
		}
		
		window.setAttributes(attr);
		
		return dialog;
	}


	// Cheesy interface
	
	public interface LaunchRunnable extends Runnable
	{
		@Override
		public void run();
	}
	
	LaunchRunnable mRunOnLaunch;
	public void addLaunchRunnable(LaunchRunnable runnable)
	{
		mRunOnLaunch = runnable;
	}


	
	
	
	// Pause/resume audio along with the fragment
	
	private MediaPlayer mp1;

	@Override
	public void onResume()
	{
		super.onResume();
		
		try
		{
			if (mp1 != null && mIsAudioPaused)
			{
				mp1.start();
				mIsAudioPaused = false;
			}
		}
		catch (Throwable t) {}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		try
		{
			if (mp1 != null && mp1.isPlaying())
			{
				// Set only when something was actually playing, so onResume never starts a player
				// that had finished.
				mIsAudioPaused = true;
				mp1.pause();
			}
		}
		catch (Throwable t) {}
		
	}
	
	
	// Start the actual audio playback once we've loaded the UI -- this helps
	// the user figure out what the audio is for
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Only create and start the player once
		if (mp1 == null)
		{
			// The retained instance keeps the player across rotation, so the audio isn't started
			// again.
			mp1 = new MediaPlayer();
			
			String pkg = CacheApplication.applicationContext.getPackageName();
			int assessasid = R.raw.assessment_do_you_have_time; 
			// The raw resource is addressed by its numeric id under the package name.
			final String resall = "android.resource://" + pkg + "/" + assessasid;
			
			// Any failure is swallowed, and the dialog still shows without audio.
			try
			{
				mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp1.setDataSource(CacheApplication.applicationContext, Uri.parse(resall));
				mp1.prepare();
				mp1.start();
			}
			catch (Throwable t) {}
		}
		
		getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// Install sizes on layout
				View rootview = getView();
				if (rootview != null)
				{
					View rootsizer = rootview.findViewById(R.id.sizer);
					RelativeLayout dialogLayout = rootview.findViewById(R.id.dialogLayout);
					ImageView msg = rootview.findViewById(R.id.alertmsg);
					ImageView start = rootview.findViewById(R.id.startButton2);
					ImageView cancel = rootview.findViewById(R.id.cancelButton2);
					
					// We know exactly what we want here
					final float wantwidthfrac = 0.9F;						// width available to button rows
					final float wantbuttonhfrac = 2.5F;						// largest size for buttons
					final float wantmsgrevhfrac = 0.176F;					// message aspect ratio
					
					// Example: a 600×400 sizer gives wantw 540, button height min(240, 160) = 160,
					// message height 95, leftover 145 and margin 48.
					int wantw = (int)(rootsizer.getWidth() * wantwidthfrac);
					int wantbuttonh = Math.min((int)(rootsizer.getWidth() / wantbuttonhfrac), (int)(rootsizer.getHeight() / wantbuttonhfrac));
					int wantmsgh = (int)(wantw * wantmsgrevhfrac);

					msg.getLayoutParams().width = wantw;
					msg.getLayoutParams().height = wantmsgh;
					start.getLayoutParams().height = wantbuttonh;
					start.getLayoutParams().width = wantw / 2;
					cancel.getLayoutParams().height = wantbuttonh;
					cancel.getLayoutParams().width = wantw / 2;
					
					// Figure out the margin for the various elements
					int leftover = (int)(rootsizer.getHeight() - wantmsgh - wantbuttonh);
					// The leftover height splits into three equal gaps: above the message, below
					// it, and below the buttons.
					int wantmargin = (int)(leftover / 3F);
					((ViewGroup.MarginLayoutParams)msg.getLayoutParams()).topMargin = wantmargin;
					((ViewGroup.MarginLayoutParams)msg.getLayoutParams()).bottomMargin = wantmargin;
					((ViewGroup.MarginLayoutParams)start.getLayoutParams()).bottomMargin = wantmargin;
					((ViewGroup.MarginLayoutParams)cancel.getLayoutParams()).bottomMargin = wantmargin;
					
					// Go away
					rootview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// The listener is removed first so these relayouts don't trigger the sizing
					// again.
					dialogLayout.requestLayout();
					rootview.requestLayout();
					// The dialog content becomes visible only after its sizes are applied.
					dialogLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		try
		{
			// Kill playback when dismissed, be kind and don't leak media players
			if (mp1 != null)
			{
				if (mp1.isPlaying()) mp1.stop();
				mp1.release();
				// Nulled so a later onActivityCreated builds a fresh player.
				mp1 = null;
			}
		}
		catch (Throwable t) {}
		
		super.onDismiss(dialog);
	}
	
	
	// Swap out bullshit destroy-view behavior when we're being retained between destroyView and createView
	// Just lets us be completely controller by state change and orientation change
	
	@Override
	public void onDestroyView()
	{
		if (getDialog() != null && getRetainInstance())
		{
		    getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy()
	{
		try
		{
			if (mp1 != null)
			{
				mp1.release();
				mp1 = null;
			}
		}
		catch (Throwable t) {}
		
		super.onDestroy();
	}
	
	
	// Basic creation/recreation of UI context, incl. restoring any application state
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Retained so the player and launch runnable outlive rotation.
		setRetainInstance(true);		// multi-pane + rotation
		
		// Either carry over runtime state or...
		if (savedInstanceState != null)
		{
			mScreenId = savedInstanceState.getInt("mScreenId");
			mNotifHeight = savedInstanceState.getInt("mNotifHeight");
			mIsAudioPaused = savedInstanceState.getBoolean("mIsAudioPaused");
		}
		
		// Initialize from startup argument
		else if (getArguments() != null)
		{
			mScreenId = getArguments().getInt("screenId", 0);
			mNotifHeight = getArguments().getInt("notifHeight", 0);
		}
		
		setCancelable(true);
	}
		
	
	// State that may depend on a live activity context -- views, glyph components, etc. -- is created here
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Load and return the root view
		View root = inflater.inflate(mScreenId, container, false);
		// mScreenId is a layout id. It must contain startButton2, cancelButton2, sizer,
		// dialogLayout and alertmsg.
		final ImageView startButton = root.findViewById(R.id.startButton2);
		final ImageView cancelButton = root.findViewById(R.id.cancelButton2);
		
		// Handle clicks on the cancel and start buttons
		View.OnClickListener oncl = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dismissAllowingStateLoss();
				
				// Both buttons dismiss. Only start runs the launch runnable, and only while
				// attached.
				if (view == startButton && mRunOnLaunch != null && isAdded()) mRunOnLaunch.run();
			}
		};
		startButton.setOnClickListener(oncl);
		cancelButton.setOnClickListener(oncl);
		
		return root;
	}
}
