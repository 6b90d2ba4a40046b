package com.telsarex.onyourown.components;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;

public class AlertDialogFragment extends DialogFragmentCatch
{
	// Component for a popup dialog showing a simple message with a dismiss button
	
	
	// Used to save/retrieve immutable UI state
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		
		// Saved keys differ from the argument keys. When a saved bundle exists, onCreate reads
		// these and ignores the arguments.
		savedInstanceState.putCharSequence("mMsg", mMsg);
		savedInstanceState.putInt("mBgcolor", mBgcolor);
	}
	
	
	// Messing with the class constructor is the Wrong Thing To Do with fragments
	
	public static AlertDialogFragment newInstance(CharSequence msg)
	{
		// Fully opaque black; alpha is the top byte.
		return newInstance(msg, 0xff000000);		// force black background
	}	
	public static AlertDialogFragment newInstance(CharSequence msg, int bgcolor)
	{
		AlertDialogFragment fragment = new AlertDialogFragment();
		Bundle args = new Bundle();
		args.putCharSequence("msg", msg);
		args.putInt("bgcolor", bgcolor);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	
	// Cheesy interface
	
	public interface CancelRunnable extends Runnable
	{
		@Override
		public void run();
	}
	
	private CancelRunnable mRunOnCancel;
	private boolean mCancelRan;
	public void addCancelRunnable(CancelRunnable runnable)
	{
		// Holds one runnable and replaces any earlier one. It isn't written to the bundle, so it
		// survives rotation only because the instance is retained.
		mRunOnCancel = runnable;
	}
	
	
	// Initialize from created or restored instance
	
	private CharSequence mMsg;
	private int mBgcolor;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setRetainInstance(true);		// multi-pane + rotation
		setStyle(STYLE_NO_TITLE, R.style.OyoThemeDialogDim);
		setCancelable(true);
		
		// Either carry over runtime state or...
		if (savedInstanceState != null)
		{
			mMsg = savedInstanceState.getCharSequence("mMsg");
			mBgcolor = savedInstanceState.getInt("mBgcolor");
		}
		
		// Initialize from startup argument
		else if (getArguments() != null)
		{
			mMsg = getArguments().getCharSequence("msg");
			// A missing colour falls back to the same opaque black as the one-argument factory.
			mBgcolor = getArguments().getInt("bgcolor", 0xff000000);
		}
	}

	
	// Swap out bullshit destroy-view behavior when we're being retained between destroyView and createView
	// Just lets us be completely controller by state change and orientation change
	
	@Override
	public void onDestroyView()
	{
		if (getDialog() != null && getRetainInstance())
		{
		    // Without a dismiss message, tearing down the dialog on rotation doesn't dismiss the
		    // retained fragment.
		    getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}	
	
	
	// Basic creation/recreation of UI context, incl. restoring any application state
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Leave the soft keyboard state unchanged
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

		
		// Build the view
		ViewGroup root = (ViewGroup)inflater.inflate(R.layout.alert_fragment, container, false);
		
		
		// Apply appearance: background and message
		root.setBackgroundColor(mBgcolor);
		TextView msgview = null;
		if (mMsg != null)
		{
			msgview = root.findViewById(R.id.msg);
			msgview.setText(mMsg);
			msgview.setTextColor(msgview.getCurrentTextColor());
			msgview.setMovementMethod(new LinkMovementMethod());		// make links in the message clickable
		}
		
		// Cancel/OK button
		root.findViewById(R.id.dismissbutton).setOnClickListener(new OnOffClickListener()
		{
			@Override
			public void onOneClick(View v)
			{
				// This is allowed after state is saved, where a plain dismiss would throw.
				dismissAllowingStateLoss();
			}
		});
		
		
		// Wait for complex layout, size dialog to be not too big
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				View rootview = getView();
				// The listener can still fire after the view is gone or the fragment is detached.
				if (rootview == null || !isAdded()) return;
				
				// Limit the dialog width
				int width = rootview.getWidth();
				int limwidth = OyoUtils.getPixelsFromDp(500);
				// This only ever narrows to 500 dp; narrower dialogs keep their measured width.
				if (width > limwidth) rootview.getLayoutParams().width = limwidth;
				
				// Execute once
				rootview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
		
		// Done
		return root;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (mRunOnCancel != null && isAdded())
		{
			mCancelRan = true;
			mRunOnCancel.run();
		}
		
		super.onCancel(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// This also runs when the dismiss button closes the dialog, but not once detached or already run by onCancel.
		if (mRunOnCancel != null && isAdded() && !mCancelRan) mRunOnCancel.run();
		
		super.onDismiss(dialog);
	}
}
