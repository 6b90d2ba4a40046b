/*
 * Drives the inner list for one reading level. Position 0 is a colored header with the level name,
 * and positions 1 to n show the level's passages, so each passage appears at its list index plus
 * one. Both kinds of row use the same layout, and views are switched between visible and gone for
 * each position. Tapping a passage row sends the matching RunningRecordPassageListItemBean to the
 * shared PassageSelectedInterface, while taps on the header are ignored.
 */
package com.telsarex.onyourown.teacher.runningrecord.passageselection;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.Accessibility.AccessibilityMethods;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;

class RunningRecordPassageLevelAdapter extends RecyclerView.Adapter<RunningRecordPassageLevelAdapter.PassageLevelViewHolder> {
    private RunningRecordPassageLevelBean levelBean;
    private TeacherModeInterfaces.PassageSelectedInterface passageSelectedInterface;
    private String startingReadingLevel;

    public RunningRecordPassageLevelAdapter(RunningRecordPassageLevelBean levelBean, TeacherModeInterfaces.PassageSelectedInterface passageSelectedInterface, String startingReadingLevel) {
        this.levelBean = levelBean;
        this.passageSelectedInterface = passageSelectedInterface;
        this.startingReadingLevel = startingReadingLevel;
    }

    @Override
    public PassageLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_running_record_passage_listitem, parent, false);
        return new PassageLevelViewHolder(itemView, passageSelectedInterface);
    }

    @Override
    public void onBindViewHolder(PassageLevelViewHolder holder, int position) {
        // A holder can be recycled between header and passage use. Each branch therefore sets the
        // visibility of every view the other branch shows; without that, a reused row could show
        // both the level header and a passage name.
        if (position == 0) {
            holder.levelText.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.VISIBLE);
            holder.levelContainer.setVisibility(View.VISIBLE);
            holder.passageView.setVisibility(View.GONE);
            // set level text
            String levelText = levelBean.passageLevel.levelName;
            // Uses an exact string match. For example, level "J" with startingReadingLevel "J" is
            // shown as "J (Current Level)". startingReadingLevel must not be null, or this call
            // throws.
            if (startingReadingLevel.equals(levelText)) {
                levelText += " (Current Level)";
            }
            holder.levelText.setText(levelText);
            // Screen readers announce this row as a heading, and its description is prefixed with
            // "Level".
            holder.container.setContentDescription("Level " + levelText);
            AccessibilityMethods.setViewAsHeading(holder.container);
            // set elevation according to API
            ViewCompat.setElevation(holder.levelText, 10);
            // set color
            holder.levelContainer.setBackgroundColor(Color.parseColor(levelBean.passageLevel.colorBg));
        } else {
            holder.levelContainer.setVisibility(View.GONE);
            holder.levelText.setVisibility(View.GONE);
            holder.passageView.setVisibility(View.VISIBLE);
            // Shifts past the header row, so position 1 maps to passageList index 0.
            holder.passageView.setText(levelBean.passageList.get(position-1).title);
            holder.container.setContentDescription(levelBean.passageList.get(position-1).title);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so a level with no passages still shows its header (count
        // 1).
        return levelBean.passageList.size() + 1;
    }

    public class PassageLevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FrameLayout container;
        public TextView levelText;
        public FrameLayout levelContainer;
        public TextView passageView;
        public TeacherModeInterfaces.PassageSelectedInterface passageSelectedInterface;

        public PassageLevelViewHolder(View itemView, TeacherModeInterfaces.PassageSelectedInterface passageSelectedInterface) {
            super(itemView);
            container = itemView.findViewById(R.id.passage_container);
            levelContainer = itemView.findViewById(R.id.passage_level_container);
            // The click listener sits on the container, so header rows also receive taps; onClick
            // filters them out.
            container.setOnClickListener(this);
            levelText = (TextView) itemView.findViewById(R.id.passage_level);
            passageView = itemView.findViewById(R.id.passage_name);
            this.passageSelectedInterface = passageSelectedInterface;
        }

        @Override
        public void onClick(View view) {
            // don't try and handle the selection of the level header, only for a passage
            if (getAdapterPosition() != 0) {
                // Uses the same off-by-one mapping as onBindViewHolder, so adapter position 3
                // selects passageList.get(2).
                passageSelectedInterface.onPassageSelected(levelBean.passageList.get(getAdapterPosition() - 1));
            }
        }
    }
}
