/*
 * Feeds a RecyclerView with one reading level. Position 0 is a header card showing the level name
 * and colour, and each later position shows one passage title from the level's passageList, offset
 * by one. The nested holder listens for taps on its card container and reports the tapped passage
 * through the PassageSelectedInterface given to the adapter; taps on the header are ignored. One
 * card layout serves both roles, so binding toggles which views are shown.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;

class RunningRecordPassageLevelAdapter extends RecyclerView.Adapter<RunningRecordPassageLevelAdapter.PassageLevelViewHolder>
{
    private RunningRecordPassageLevelBean levelBean;
    private TeacherModeInterfaces.PassageSelectedInterface passageSelectedInterface;
    /**
     * Compared against the level name to mark the header "(Current Level)". It must be non-null
     * because equals is called on it.
     */
    private String startingReadingLevel;

    RunningRecordPassageLevelAdapter(RunningRecordPassageLevelBean levelBean, TeacherModeInterfaces.PassageSelectedInterface selectedInterface, String startingReadingLevel)
    {
        this.levelBean = levelBean;
        this.passageSelectedInterface = selectedInterface;
        this.startingReadingLevel = startingReadingLevel;
    }

    @Override
    public PassageLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_passage_level, parent, false);
        return new PassageLevelViewHolder(itemView, passageSelectedInterface);
    }

    @Override
    public void onBindViewHolder(PassageLevelViewHolder holder, int position)
    {
        // Holders are recycled between header and passage rows, so each branch sets the visibility
        // of the views it shows and hides.
        if (position == 0)                  {
            holder.levelContainer.setVisibility(View.VISIBLE);
            holder.levelText.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.VISIBLE);
            holder.passageView.setVisibility(View.GONE);
            String text = levelBean.passageLevel.levelName;
            if (startingReadingLevel.equals(levelBean.passageLevel.levelName)) {
                text += " (Current Level)";
            }
            holder.levelText.setText(text);

            ViewCompat.setElevation(holder.levelText, 10.0f);

            // Color.parseColor throws IllegalArgumentException if colorBg is not a colour string
            // it can parse.
            holder.levelContainer.setBackgroundColor(Color.parseColor(levelBean.passageLevel.colorBg));
        }
        else {
            holder.levelContainer.setVisibility(View.GONE);
            holder.levelText.setVisibility(View.GONE);
            holder.passageView.setVisibility(View.VISIBLE);

            // Subtracting one maps rows to passages: with 3 passages there are 4 rows, and row 2
            // shows passageList.get(1).
            holder.passageView.setText(levelBean.passageList.get(position-1).title);
        }


    }

    @Override
    public int getItemCount()
    {
        // The extra row is the level header, so an empty passageList still shows the header.
        return levelBean.passageList.size() + 1;
    }


    /**
     * Declared as an inner, non-static class so that onClick can read the adapter's levelBean.
     */
    class PassageLevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        FrameLayout container;
        FrameLayout levelContainer;
        TextView levelText;
        TextView passageView;
        TeacherModeInterfaces.PassageSelectedInterface passageSelectedInterface;

        PassageLevelViewHolder(View itemView, TeacherModeInterfaces.PassageSelectedInterface selectedInterface)
        {
            super(itemView);
            container = (FrameLayout)itemView.findViewById(R.id.passage_container);
            levelContainer = (FrameLayout)itemView.findViewById(R.id.passage_level_container);
            container.setOnClickListener(this);
            levelText = (TextView)itemView.findViewById(R.id.passage_level_level);
            passageView = (TextView)itemView.findViewById(R.id.passage_name_textview);
            passageSelectedInterface = selectedInterface;
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition returns the row's current position. Row 0 is the header and has
            // no passage, so it is skipped.
            if (getAdapterPosition() != 0) {
                passageSelectedInterface.onPassageSelected(levelBean.passageList.get(getAdapterPosition() - 1));
            }
        }
    }
}
