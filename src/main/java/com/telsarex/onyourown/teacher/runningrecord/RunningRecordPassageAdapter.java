/*
 * Shows one row for each RunningRecordPassageLevelBean in passageList. Each row holds its own
 * nested RecyclerView, and that list is filled by a new RunningRecordPassageLevelAdapter. The
 * selection callback and the starting reading level are passed down unchanged to every nested
 * adapter.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.classchart.SimpleDividerItemDecoration;

import java.util.List;

class RunningRecordPassageAdapter extends RecyclerView.Adapter<RunningRecordPassageAdapter.PassageViewHolder> {
    private TeacherModeInterfaces.PassageSelectedInterface passageSelectedInterface;
    private List<RunningRecordPassageLevelBean> passageList;
    private String startingReadingLevel;

    RunningRecordPassageAdapter(TeacherModeInterfaces.PassageSelectedInterface _passageSelectedInterface, List<RunningRecordPassageLevelBean> _passageList, String _startingReadingLevel) {
        passageSelectedInterface = _passageSelectedInterface;
        passageList = _passageList;
        startingReadingLevel = _startingReadingLevel;
    }

    /**
     * Only forces a full rebind. Each rebound row then gets a new nested adapter, so any state
     * held by the old nested adapters is dropped.
     */
    void clearSelectedPassage() {
        notifyDataSetChanged();
    }

    @Override
    public PassageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.running_record_passage_category_list_item, parent, false);
        RunningRecordPassageAdapter.PassageViewHolder holder = new RunningRecordPassageAdapter.PassageViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(PassageViewHolder holder, int position) {
        // A recycled holder gets a fresh nested adapter and layout manager on every bind, so
        // nothing from the row it showed before carries over.
        holder.bookList.setAdapter(new RunningRecordPassageLevelAdapter(passageList.get(position), passageSelectedInterface, startingReadingLevel));
        holder.bookList.setLayoutManager(new LinearLayoutManager(holder.bookList.getContext()));
        // Recycled holders keep their decorations, so this guard stops a second divider from being
        // added each time a row is rebound.
        if (holder.bookList.getItemDecorationCount() == 0) {
            holder.bookList.addItemDecoration(new SimpleDividerItemDecoration(holder.bookList.getContext()));
        }
    }

    @Override
    public int getItemCount() {
        return passageList.size();
    }

    class PassageViewHolder extends RecyclerView.ViewHolder {
        RecyclerView bookList;
        PassageViewHolder(View v) {
            super(v);
            // The cast requires passage_level_list in the item layout to be a RecyclerView.
            bookList = (RecyclerView) v.findViewById(R.id.passage_level_list);
        }
    }
}
