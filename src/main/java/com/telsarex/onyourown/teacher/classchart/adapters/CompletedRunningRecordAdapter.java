/*
 * Shows completed running records as a RecyclerView list, with one row per bean in the list passed
 * in. Each row shows the reading level on a tinted square and the completion date. The list is
 * stored by reference and not copied here, so callers that change it must notify the adapter. Each
 * row's view holder reports taps to the interface, passing the bean at the row's current adapter
 * position.
 */
package com.telsarex.onyourown.teacher.classchart.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.beans.CompletedRunningRecordBean;

import java.util.List;

/** Adapter for list of completed running records */

public class CompletedRunningRecordAdapter extends RecyclerView.Adapter<CompletedRunningRecordAdapter.RunningRecordViewHolder>
{
	/**
	 * Receives the record a user taps. It is handed to each view holder when the holder is
	 * created.
	 */
	private TeacherModeInterfaces.ReviewedRunningRecordInterface reviewedRunningRecordInterface;
	private List<CompletedRunningRecordBean> reviewedRunningRecordList;

	public CompletedRunningRecordAdapter( TeacherModeInterfaces.ReviewedRunningRecordInterface reviewedRunningRecordInterface, List<CompletedRunningRecordBean> reviewedRunningRecordList )
	{
		this.reviewedRunningRecordInterface = reviewedRunningRecordInterface;
		this.reviewedRunningRecordList = reviewedRunningRecordList;
	}


	@Override
	public RunningRecordViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_class_chart_reviewed_running_record_item, parent, false);
		return new RunningRecordViewHolder(v, reviewedRunningRecordInterface);
	}

	@Override
	public void onBindViewHolder( RunningRecordViewHolder holder, int position )
	{
		CompletedRunningRecordBean runningRecord = reviewedRunningRecordList.get( position );

		// A drawable for the square is fetched on every bind. mutate gives it its own state, so
		// the color filter set below tints only this row and not other users of the same resource.
		Drawable backgroundSquare = ContextCompat.getDrawable(holder.levelView.getContext(), R.drawable.teacher_class_chart_assignment_background_square);
		backgroundSquare = backgroundSquare.mutate();
		holder.levelView.setText( runningRecord.level );
		// colorBg must be a string that Color.parseColor accepts, such as #RRGGBB, or the parse
		// throws IllegalArgumentException. MULTIPLY blends that color with the square's own
		// pixels.
		backgroundSquare.setColorFilter( Color.parseColor( runningRecord.colorBg ), PorterDuff.Mode.MULTIPLY );
		holder.levelView.setBackground( backgroundSquare );

		// The stored completion date is turned into month-day-year text by the shared utility
		// before it is shown.
		String completedDate = TeacherModeUtils.convertDateToMDY( runningRecord.completedDate );
		holder.reviewedDateView.setText( completedDate );

	}

	@Override
	public int getItemCount()
	{
		return reviewedRunningRecordList.size();
	}

	class RunningRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		LinearLayout itemContainer;
		TextView levelView;
		TextView reviewedDateView;

		TeacherModeInterfaces.ReviewedRunningRecordInterface reviewedRunningRecordInterface;

		RunningRecordViewHolder( View v, TeacherModeInterfaces.ReviewedRunningRecordInterface reviewedRunningRecordInterface )
		{
			super( v );
			itemContainer = (LinearLayout) v.findViewById(R.id.item_review_container);
			itemContainer.setOnClickListener(this);
			levelView = (TextView) v.findViewById( R.id.reading_level_tv );
			reviewedDateView = (TextView) v.findViewById( R.id.reviewed_date_tv );
			this.reviewedRunningRecordInterface = reviewedRunningRecordInterface;
		}

		@Override
		public void onClick( View v )
		{
			// The bean is looked up by getAdapterPosition at tap time, not by a position saved at
			// bind time. This way the record matches the row as it is currently laid out.
			reviewedRunningRecordInterface.onRunningRecordSelected(reviewedRunningRecordList.get( getAdapterPosition() ));
		}
	}
}
