/*
 * Shows a horizontal row of reading-level buttons, one per entry of the level list, and highlights
 * the one at currentLevelPosition. Each row's click handler reads the adapter's assignmentOn flag.
 * While it is true, a tap reports the chosen level to the selection callback, marks that button
 * selected and moves currentLevelPosition there. Moving the position rebinds every row, so only
 * the new one stays highlighted. The owner can move the highlight with updateReadingLevelPosition
 * or flip the flag with setAssignmentOn, and both redraw the whole list.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.readingassignment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.CustomButtonView;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.beans.LevelIconBean;

import java.util.ArrayList;

public class ReadingAssignmentAdapter extends RecyclerView.Adapter<ReadingAssignmentAdapter.ReadingAssignmentViewHolder> {

	/**
	 * The list is held by reference, so getItemCount and onBindViewHolder read the caller's list
	 * directly and see any change made to it.
	 */
	private ArrayList<ReadingLevelIconBean> readingLevels;
	private TeacherModeInterfaces.ReadingAssignmentSelectedInterface assignmentSelectedInterface;
	/**
	 * Index into readingLevels of the highlighted level; -1 or any out-of-range value leaves every
	 * row unselected.
	 */
	private int currentLevelPosition;
	/**
	 * Only the click handler reads this flag; rows are bound the same way whether it is true or
	 * false.
	 */
	private boolean assignmentOn;

	public ReadingAssignmentAdapter(ArrayList<ReadingLevelIconBean> readingLevels,
			TeacherModeInterfaces.ReadingAssignmentSelectedInterface assignmentSelectedInterface, int currentLevelPosition,
			boolean assignmentOn) {
		this.readingLevels = readingLevels;
		this.assignmentSelectedInterface = assignmentSelectedInterface;
		this.currentLevelPosition = currentLevelPosition;
		this.assignmentOn = assignmentOn;
	}

	public void updateReadingLevelPosition(int currentLevelPosition) {
		this.currentLevelPosition = currentLevelPosition;
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return readingLevels.size();
	}

	@Override
	public ReadingAssignmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.teacher_class_chart_reading_assignment_listitem, parent, false);
		return new ReadingAssignmentViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ReadingAssignmentViewHolder holder, final int position) {
		ReadingLevelIconBean readingLevelIcon = readingLevels.get(position);
		TeacherModeUtils.updateLevelIconViewWithState(holder.readingLevel,
				new LevelIconBean(readingLevelIcon.id, readingLevelIcon.levelName,
						readingLevelIcon.colorBg, readingLevelIcon.colorBorder),
				48, 58, 48, 58, Color.BLACK);
		// Both branches are needed because holders are recycled: a view last bound as selected
		// would otherwise keep that state at another position.
		if (position==currentLevelPosition){
			holder.readingLevel.setSelected(true);
		}else{
			holder.readingLevel.setSelected(false);
		}
	}

	public void setAssignmentOn(boolean assignmentOn) {
		this.assignmentOn = assignmentOn;
		this.notifyDataSetChanged();
	}

	public class ReadingAssignmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public FrameLayout levelContainer;
		public CustomButtonView readingLevel;

		public ReadingAssignmentViewHolder(View itemView) {
			super(itemView);
			levelContainer = itemView.findViewById(R.id.level_container);
			readingLevel = itemView.findViewById(R.id.reading_level);
			readingLevel.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// Level selection is only possible while the assignment is turned on
			if (assignmentOn){
				// The position is read at click time rather than captured at bind time, so the
				// level reported matches the row's current place in the list.
				assignmentSelectedInterface.onReadingAssignmentSelected(readingLevels.get(getAdapterPosition()));
				readingLevel.setSelected(true);
				// Resetting the position and rebinding clears the highlight left on the previously
				// selected row.
				updateReadingLevelPosition(getAdapterPosition());
			}
		}
	}
}
