/*
 * Shows student groups as checkable rows kept in sorted order by a SortedList, whose callback
 * turns each insert, removal, move or change into the matching RecyclerView notification. A row's
 * checkbox is checked when groupsStudentIn contains that group by equals. A tap reports the new
 * check state, and a long press reports the group to edit, both through StudentGroupInterface.
 * Taps do not change groupsStudentIn. A caller can swap that list with setGroupsStudentIn and then
 * call resetCheckboxState so the row is bound again from it.
 */
package com.telsarex.onyourown.teacher.classchart.adapters;

import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.classchart.beans.StudentGroupBean;

import java.util.List;

public class StudentGroupAdapter extends RecyclerView.Adapter<StudentGroupAdapter.StudentGroupViewHolder> {

    private TeacherModeInterfaces.StudentGroupInterface studentGroupInterface;
    /**
     * Stored as passed in, not copied, so changes the caller later makes to this list show up at
     * the next bind of a row.
     */
    private List<StudentGroupBean> groupsStudentIn;
    private final SortedList<StudentGroupBean> mSortedList;

    public StudentGroupAdapter(List<StudentGroupBean> groups, List<StudentGroupBean> currentlyAddedGroups, TeacherModeInterfaces.StudentGroupInterface groupInterface){
        // Because the callback posts the adapter notifications itself, add, remove and addAll need
        // no notify calls of their own.
        mSortedList = new SortedList<StudentGroupBean>(StudentGroupBean.class, new SortedList.Callback<StudentGroupBean>() {

            @Override
            public int compare(StudentGroupBean o1, StudentGroupBean o2) {
                return o1.compareForListSorting(o2);
            }

            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                notifyItemRangeChanged(position, count);
            }

            // This uses the same equals test as areItemsTheSame, so when an equal bean is added
            // again it replaces the old one in place with no change notice.
            @Override
            public boolean areContentsTheSame(StudentGroupBean oldItem, StudentGroupBean newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(StudentGroupBean item1, StudentGroupBean item2) {
                return item1.equals(item2);
            }
        });

        // SortedList sorts while adding, so the groups may come in any order. Beans that are equal
        // to each other end up as a single row.
        mSortedList.addAll(groups);

        groupsStudentIn = currentlyAddedGroups;
        studentGroupInterface = groupInterface;
    }

    @Override
    public StudentGroupAdapter.StudentGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_group_row, parent, false);
        return new StudentGroupViewHolder(layoutView, studentGroupInterface);
    }

    class StudentGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        LinearLayout groupContainer;
        TextView groupName;
        CheckBox groupCheckBox;
        TeacherModeInterfaces.StudentGroupInterface studentGroupInterface;

        StudentGroupViewHolder(View view, TeacherModeInterfaces.StudentGroupInterface studentGroupInterface){
            super(view);
            groupContainer = (LinearLayout)view.findViewById(R.id.layout_StudentGroupContainer);
            groupContainer.setOnClickListener(this);
            groupContainer.setOnLongClickListener(this);
            groupName = (TextView)view.findViewById(R.id.tv_AddStudentGroup);
            groupCheckBox = (CheckBox)view.findViewById(R.id.cb_StudentGroupName);
            groupCheckBox.setOnClickListener(this);
            this.studentGroupInterface = studentGroupInterface;
        }

        @Override
        public void onClick(View v) {
            // A tap on the row container flips the checkbox here. A tap on the checkbox itself has
            // already flipped it, so in both cases isChecked gives the new state.
            if(v instanceof LinearLayout){
                groupCheckBox.toggle();
            }
            // The bean is read from the sorted list at the holder's current adapter position, so
            // it still matches the row after the rows are reordered.
            studentGroupInterface.onStudentGroupToggled(groupCheckBox.isChecked(), mSortedList.get(getAdapterPosition()));
        }

        @Override
        public boolean onLongClick(View v) {
            studentGroupInterface.onStudentGroupEdited(mSortedList.get(getAdapterPosition()));
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    }

    @Override
    public void onBindViewHolder(StudentGroupViewHolder holder, int position) {
        StudentGroupBean groupBean = mSortedList.get(position);
        holder.groupName.setText(groupBean.groupName);
        // Both branches set the checkbox because holders are reused, and a row that was checked
        // for one group must be cleared for the next group.
        if(groupsStudentIn.contains(groupBean)){
            holder.groupCheckBox.setChecked(true);
        }else{
            holder.groupCheckBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mSortedList.size();
    }

    public void remove(StudentGroupBean groupBean) {
        // SortedList finds the item to remove through the compare callback and reports the removal
        // through onRemoved.
        mSortedList.remove(groupBean);
    }

    public void add(List<StudentGroupBean> studentGroupBeans){
        mSortedList.addAll(studentGroupBeans);
    }

    public void resetCheckboxState(StudentGroupBean groupBean){
        // Rebinding this row reapplies the check state from groupsStudentIn and undoes whatever
        // the checkbox last showed.
        notifyItemChanged(mSortedList.indexOf(groupBean));
    }

    public void setGroupsStudentIn(List<StudentGroupBean> groupsStudentIn){
        this.groupsStudentIn = groupsStudentIn;
    }

    public SortedList<StudentGroupBean> getSortedList() {
        // Returns the live list, so edits made through it also notify this adapter through the
        // callback.
        return mSortedList;
    }
}
