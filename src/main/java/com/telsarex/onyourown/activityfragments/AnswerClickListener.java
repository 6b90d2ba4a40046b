/*
 * Handles a tap on one lettered answer button of a question page. It marks the tapped button
 * selected and every other choice unselected, and reports the chosen index to the owning quiz
 * fragment. Choice rows are found by the "a"+i tags set when the page was built.
 */
package com.telsarex.onyourown.activityfragments;

import android.view.View;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.components.QuestionAnswerView;
import com.telsarex.onyourown.components.QuestionAnswerView.QuestionAnswerListener;
import com.telsarex.onyourown.components.TouchListener;

class AnswerClickListener implements QuestionAnswerListener {
	final QuizQuestionFragment fragment;
	
	AnswerClickListener(QuizQuestionFragment psFrag) {
		super();
		this.fragment = psFrag;
	}

	@Override
	public void onClick(int pos, View v, TouchListener tl) {
		if(tl!=null)
		{
			tl.allowRapidClicks(v);
		}
		View qf = fragment.getView();
		if(fragment.isAdded()&&qf!=null)
		{
			for(int i=0;i < fragment.mQuestion.choices.size(); i++)
			{
				View answerView = qf.findViewWithTag("a"+i);
				if(answerView!=null)
				{
					QuestionAnswerView qb = answerView.findViewById(R.id.choice_button);
					qb.setSelected(v==qb);
					// The second flag is false only for the tapped button, and true for every
					// other choice.
					qb.setEnableButton(true,v!=qb);
					if(v==qb)
					{
						fragment.mQuizFragment.selectAnswer(fragment.mPosition,i);
					}
				}
			}
		}
	}
}
