/*
 * Shows the reading levels available for assignment as icons, marking the one at
 * currentLevelPosition as selected. TeacherModeUtils.updateLevelIconViewWithState draws each icon,
 * and the chosen level is shown through the view's selected state. When assignmentOn is true, a
 * tap reports the level to the selection interface and moves the selected position to it. All rows
 * are then rebound, so only the tapped icon stays selected.
 */
package com.telsarex.onyourown.teacher.classchart.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.CustomButtonView;
import com.telsarex.onyourown.teacher.LevelIconBean;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.beans.ReadingLevelIconBean;

import java.util.ArrayList;

/** Adapter for list of available reading levels for assignment */

public class ReadingAssignmentAdapter extends RecyclerView.Adapter<ReadingAssignmentAdapter.ReadingAssignmentViewHolder>
{
	private TeacherModeInterfaces.ReadingAssignmentSelectedInterface assignmentSelectedInterface;
	private ArrayList<ReadingLevelIconBean> readingLevels;
	/**
	 * Index into readingLevels of the selected level. A value outside the list leaves every icon
	 * unselected.
	 */
	private int currentLevelPosition;
	private boolean assignmentOn;

	public ReadingAssignmentAdapter( ArrayList<ReadingLevelIconBean> readingLevels, TeacherModeInterfaces.ReadingAssignmentSelectedInterface assignmentSelectedInterface, int currentLevelPosition, boolean assignmentOn )
	{
		this.readingLevels = readingLevels;
		this.assignmentSelectedInterface = assignmentSelectedInterface;
		this.currentLevelPosition = currentLevelPosition;
		this.assignmentOn = assignmentOn;
	}

	public void updateReadingLevelPosition( int currentLevelPosition )
	{
		this.currentLevelPosition = currentLevelPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		return readingLevels.size();
	}

	@Override
	public ReadingAssignmentViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_class_chart_assignment_item_horizontal, parent, false);
		return new ReadingAssignmentViewHolder(v);
	}

	@Override
	public void onBindViewHolder( ReadingAssignmentViewHolder holder, int position )
	{
		ReadingLevelIconBean readingLevelBean = readingLevels.get( position );

		// Repackages the level's id, name and colors as the LevelIconBean that the shared utility
		// draws.
		LevelIconBean levelIconBean = new LevelIconBean(readingLevelBean.id, readingLevelBean.levelName, readingLevelBean.colorBg, readingLevelBean.colorBorder);

		TeacherModeUtils.updateLevelIconViewWithState( holder.readingLevel, levelIconBean, 48, 58, 48, 58);

		// Both branches set the flag because view holders are reused. Without this, a recycled
		// holder would keep the selected look of a previous row.
		if( position == currentLevelPosition ) {
			holder.readingLevel.setSelected(true);
		}
		else {
			holder.readingLevel.setSelected(false);
		}

	}

	public void setAssignmentOn( boolean assignmentOn )
	{
		this.assignmentOn = assignmentOn;
		// Rebinds every row after the flag changes. Taps read the flag at the moment they happen.
		notifyDataSetChanged();
	}

	class ReadingAssignmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		FrameLayout levelContainer;
		CustomButtonView readingLevel;

		ReadingAssignmentViewHolder( View v )
		{
			super( v );
			levelContainer = (FrameLayout) v.findViewById( R.id.reading_assignment_level_container );
			readingLevel = (CustomButtonView) v.findViewById( R.id.assignment_level );
			readingLevel.setOnClickListener(this);
		}

		@Override
		public void onClick( View v )
		{
			if( assignmentOn ) {
				assignmentSelectedInterface.onReadingAssignmentSelected(readingLevels.get(getAdapterPosition()));

				// Selects the tapped icon at once. The rebind from updateReadingLevelPosition then
				// clears the flag on the previously selected row.
				readingLevel.setSelected(true);
				updateReadingLevelPosition( getAdapterPosition() );
			}
		}
	}

}
