/*
 * Handles the results-page buttons. The read-again button makes the quiz fragment show the book;
 * any other view using this listener, such as the home button, finishes the activity.
 */
package com.telsarex.onyourown.activityfragments;

import android.view.View;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.components.TouchListener;
import com.telsarex.onyourown.components.TouchListener.TouchClickListener;

class ResultsClickListener implements TouchClickListener {
	final QuizQuestionFragment fragment;
	
	ResultsClickListener(QuizQuestionFragment psFrag) {
		super();
		this.fragment = psFrag;
	}

	@Override
	public void onTouchClick(int pos, View v, TouchListener tl) {
		if(v.getId() == R.id.read_again )
		{
			fragment.mQuizFragment.showBook();
		}
		else
		{
			fragment.getActivity().finish();
		}
	}
}
