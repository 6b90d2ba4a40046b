/*
 * Shows a row of episode icons in a RecyclerView, drawing the episode at currentEpisodePosition
 * larger and without side padding. Taps count only while assignmentOn is true. A tap reports that
 * episode to the selection callback and then moves the enlarged position to the tapped row.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.headsproutassignment;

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

public class HeadsproutEpisodeAssignmentAdapter extends RecyclerView.Adapter<HeadsproutEpisodeAssignmentAdapter.HeadsproutAssignmentViewHolder> {

    private ArrayList<EpisodeIconBean> episodes;
    private TeacherModeInterfaces.HeadsproutAssignmentSelectedInterface assignmentSelectedInterface;
    /**
     * Index into episodes of the icon drawn at 64 instead of 48 and with no horizontal padding.
     */
    private int currentEpisodePosition;
    /**
     * Gates clicks: when false, taps on icons do nothing.
     */
    private boolean assignmentOn;

    public HeadsproutEpisodeAssignmentAdapter(ArrayList<EpisodeIconBean> episodes, TeacherModeInterfaces.HeadsproutAssignmentSelectedInterface assignmentSelectedInterface, int currentEpisodePosition, boolean assignmentOn) {
        this.episodes = episodes;
        this.assignmentSelectedInterface = assignmentSelectedInterface;
        this.currentEpisodePosition = currentEpisodePosition;
        this.assignmentOn = assignmentOn;
    }

    /**
     * Marks the old enlarged row changed before switching, then notifyDataSetChanged rebinds every
     * row so the new one is drawn enlarged.
     */
    public void updateEpisodePosition(int position) {
        notifyItemChanged(currentEpisodePosition);
        currentEpisodePosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public HeadsproutAssignmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_class_chart_headsprout_assignment_listitem, parent, false);
        return new HeadsproutAssignmentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HeadsproutAssignmentViewHolder holder, int position) {
        EpisodeIconBean episode = episodes.get(position);
        // Example: with currentEpisodePosition 2, row 2 gets a 64 by 64 icon and zero padding,
        // while row 3 gets 48 by 48 with 24 pixels of padding left and right.
        int iconSize = 48;
        holder.episodeIcon.makeCircle(true);
        if (position == currentEpisodePosition) {
            iconSize = 64;
            holder.episodeContainer.setPadding(0,0,0,0);
        } else {
            holder.episodeContainer.setPadding(24,0,24,0);
        }
        TeacherModeUtils.updateLevelIconView(holder.episodeIcon,
                new LevelIconBean(episode.id, episode.episodeName, episode.colorBg, episode.colorBorder),
                iconSize, iconSize);
    }

    /**
     * Only changes how later taps are handled; it triggers no rebind.
     */
    public void setAssignmentOn(boolean assignmentOn) {
        this.assignmentOn = assignmentOn;
    }

    public class HeadsproutAssignmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public FrameLayout episodeContainer;
        public CustomButtonView episodeIcon;

        public HeadsproutAssignmentViewHolder(View itemView) {
            super(itemView);

            episodeContainer = itemView.findViewById(R.id.episode_container);
            episodeIcon = itemView.findViewById(R.id.episode_icon);
            // The click listener sits on the icon, not on the whole item view.
            episodeIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (assignmentOn) {
                // The callback gets the tapped episode before the highlight moves, and both steps
                // use the holder's current adapter position.
                assignmentSelectedInterface.onHeadsproutAssignmentSelected(episodes.get(getAdapterPosition()));
                updateEpisodePosition(getAdapterPosition());
            }
        }
    }
}
