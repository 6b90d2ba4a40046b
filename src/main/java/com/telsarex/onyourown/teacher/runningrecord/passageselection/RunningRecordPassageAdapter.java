/*
 * Drives the outer list of the passage picker. It shows one row per reading level, and each row
 * holds a nested vertical RecyclerView. That nested list is run by a
 * RunningRecordPassageLevelAdapter, which shows a level header followed by that level's passages.
 * The selection callback and the starting-level string are passed unchanged into every nested
 * adapter, so a tap in any inner list reaches the same listener.
 */
package com.telsarex.onyourown.teacher.runningrecord.passageselection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.classchart.SimpleDividerItemDecoration;

import java.util.List;

class RunningRecordPassageAdapter extends RecyclerView.Adapter<RunningRecordPassageAdapter.PassageViewHolder> {
    private TeacherModeInterfaces.PassageSelectedInterface passageSelectedInterface;
    private List<RunningRecordPassageLevelBean> passageList;
    private String startingReadingLevel;

    public RunningRecordPassageAdapter(TeacherModeInterfaces.PassageSelectedInterface passageSelectedInterface, List<RunningRecordPassageLevelBean> passageList, String startingReadingLevel) {
        this.passageSelectedInterface = passageSelectedInterface;
        this.passageList = passageList;
        this.startingReadingLevel = startingReadingLevel;
    }

    // notify the adapter to handle which passage should be selected
    public void clearSelectedPassage() {
        // Rebinds every visible row, which gives each inner list a brand-new adapter. No selection
        // state is held in this class, so this call only forces the rows to redraw.
        notifyDataSetChanged();
    }

    @Override
    public PassageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_running_record_passage_level_listitem, parent, false);
        return new PassageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PassageViewHolder holder, int position) {
        // A fresh inner adapter is built on every bind because a recycled holder may last have
        // shown a different level.
        holder.bookList.setAdapter(new RunningRecordPassageLevelAdapter(passageList.get(position), passageSelectedInterface, startingReadingLevel));
        holder.bookList.setLayoutManager(new LinearLayoutManager(holder.bookList.getContext()));
        // A recycled holder keeps its decorations, so the divider is added only the first time.
        // Without this check, every rebind would stack another divider on the same inner list.
        if (holder.bookList.getItemDecorationCount() == 0) {
            holder.bookList.addItemDecoration(new SimpleDividerItemDecoration(holder.bookList.getContext()));
        }
    }

    @Override
    public int getItemCount() {
        return passageList.size();
    }

    /**
     * Holds only the nested list found in the row layout. The inner adapter and divider are set in
     * onBindViewHolder, not here.
     */
    public class PassageViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView bookList;

        public PassageViewHolder(View itemView) {
            super(itemView);
            bookList = itemView.findViewById(R.id.passage_level_list);
        }
    }
}
