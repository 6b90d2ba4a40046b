/*
 * Shows Headsprout episodes as circular level icons that a teacher can assign, drawing the episode
 * at currentEpisodePosition larger than the others. When assignmentOn is true, tapping an icon
 * reports that episode to the selection interface. It then moves the highlight through
 * updateEpisodePosition, which rebinds rows so the old and new icons change size. When
 * assignmentOn is false, taps do nothing.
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
import com.telsarex.onyourown.teacher.classchart.beans.EpisodeIconBean;

import java.util.ArrayList;

/** Adapter for list of available Headsprout episodes for assignment */

public class HeadsproutEpisodeAssignmentAdapter extends RecyclerView.Adapter<HeadsproutEpisodeAssignmentAdapter.HeadsproutAssignmentViewHolder>
{
	private TeacherModeInterfaces.HeadsproutAssignmentSelectedInterface assignmentSelectedInterface;
	private ArrayList<EpisodeIconBean> episodes;
	/**
	 * Index into episodes of the highlighted episode. Binding compares each position against it to
	 * choose the icon size and padding.
	 */
	private int currentEpisodePosition;
	private boolean assignmentOn;

	public HeadsproutEpisodeAssignmentAdapter( ArrayList<EpisodeIconBean> episodes, TeacherModeInterfaces.HeadsproutAssignmentSelectedInterface assignmentSelectedInterface, int currentEpisodePosition, boolean assignmentOn )
	{
		this.episodes = episodes;
		this.assignmentSelectedInterface = assignmentSelectedInterface;
		this.currentEpisodePosition = currentEpisodePosition;
		this.assignmentOn = assignmentOn;
	}

	public void updateEpisodePosition( int currentEpisodePosition )
	{
		// Marks the previously highlighted row as changed before the index moves. It then
		// refreshes every row so the new one is also drawn large.
		notifyItemChanged( this.currentEpisodePosition );
		this.currentEpisodePosition = currentEpisodePosition;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		return episodes.size();
	}

	@Override
	public HeadsproutAssignmentViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_class_chart_assignment_item, parent, false);
		return new HeadsproutAssignmentViewHolder(v);
	}

	@Override
	public void onBindViewHolder( HeadsproutAssignmentViewHolder holder, int position )
	{
		EpisodeIconBean episode = episodes.get( position );

		// Repackages the episode's id, name and colors as a LevelIconBean, which is the form the
		// shared icon utility draws.
		LevelIconBean levelIconBean = new LevelIconBean(episode.id, episode.episodeName, episode.colorBg, episode.colorBorder);

		int width;
		int height;

		holder.episodeIcon.makeCircle( true );
		// Example: with currentEpisodePosition 2, row 2 gets a 64 by 64 icon and no padding. Every
		// other row gets 48 by 48 with 24 padding on the left and right.
		if( position == currentEpisodePosition ) {
			width = 64;
			height = 64;
			holder.episodeContainer.setPadding( 0, 0, 0, 0 );
		}
		else {
			width = 48;
			height = 48;
			holder.episodeContainer.setPadding( 24, 0, 24, 0 );
		}

		TeacherModeUtils.updateLevelIconView( holder.episodeIcon, levelIconBean, width, height );
	}


	/**
	 * This only changes whether later taps are acted on. No rows are rebound.
	 */
	public void setAssignmentOn( boolean assignmentOn )
	{
		this.assignmentOn = assignmentOn;
	}

	class HeadsproutAssignmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		FrameLayout episodeContainer;
		CustomButtonView episodeIcon;

		HeadsproutAssignmentViewHolder( View v )
		{
			super( v );
			episodeContainer = (FrameLayout) v.findViewById( R.id.icon_container );
			episodeIcon = (CustomButtonView) v.findViewById( R.id.assignment_level );
			episodeIcon.setOnClickListener(this);
		}

		@Override
		public void onClick( View v )
		{
			if( assignmentOn ) {
				assignmentSelectedInterface.onHeadsproutAssignmentSelected( episodes.get( getAdapterPosition() ) );
				updateEpisodePosition( getAdapterPosition() );

			}


		}
	}

}
