/*
 * Lists the class chart's students in a SortedList ordered by the beans' compareForListSorting,
 * whose callback sends the matching RecyclerView notifications. At most one student,
 * selectedStudent, is drawn as selected, with purple bold text. The selection changes when a tap
 * is approved by StudentSelectedInterface or when updateSelectedStudent is called, and both paths
 * rebind every row. replaceAll brings the list in line with a new set of students in one batched
 * update.
 */
package com.telsarex.onyourown.teacher.classchart.adapters;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherClassChartStudentBean;

import java.util.List;

public class TeacherClassChartAdapter extends RecyclerView.Adapter<TeacherClassChartAdapter.StudentViewHolder> {

    private TeacherModeInterfaces.StudentSelectedInterface studentSelectedInterface;
    /**
     * Compared to each row's bean with equals during binding. If it equals no row, no row is
     * highlighted.
     */
    private TeacherClassChartStudentBean selectedStudent;
    private final SortedList<TeacherClassChartStudentBean> mSortedList;

    public TeacherClassChartAdapter(TeacherModeInterfaces.StudentSelectedInterface studentSelectedInterface, List<TeacherClassChartStudentBean> students, TeacherClassChartStudentBean selectedStudent){

        mSortedList = new SortedList<TeacherClassChartStudentBean>(TeacherClassChartStudentBean.class, new SortedList.Callback<TeacherClassChartStudentBean>() {

            @Override
            public int compare(TeacherClassChartStudentBean o1, TeacherClassChartStudentBean o2) {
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

            @Override
            public boolean areContentsTheSame(TeacherClassChartStudentBean oldItem, TeacherClassChartStudentBean newItem) {
                // Uses the same equals test as areItemsTheSame, so an equal bean that is added
                // again replaces the old one silently, with no change notice.
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(TeacherClassChartStudentBean item1, TeacherClassChartStudentBean item2) {
                return item1.equals(item2);
            }
        });

        this.studentSelectedInterface = studentSelectedInterface;
        // addAll sorts the students, so the input order does not matter.
        mSortedList.addAll(students);
        this.selectedStudent = selectedStudent;

    }

    public TeacherClassChartStudentBean getSelectedStudent(){
        return selectedStudent;
    }

    public void updateSelectedStudent(TeacherClassChartStudentBean selectedStudent){
        this.selectedStudent = selectedStudent;
        // The old selected row's position is not tracked, so every row is rebound to clear its
        // highlight and draw the new one.
        notifyDataSetChanged();
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_chart_student_row, parent, false);
        return new StudentViewHolder(layoutView, studentSelectedInterface);
    }

    class StudentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout nameContainer;
        TextView classChartNameTextView;
        ImageView classChartActiveIconView;
        TeacherModeInterfaces.StudentSelectedInterface studentSelectedInterface;

        StudentViewHolder(View view, TeacherModeInterfaces.StudentSelectedInterface studentSelectedInterface){
            super(view);
            nameContainer = (RelativeLayout)view.findViewById(R.id.layout_ClassChartStudentContainer);
            nameContainer.setOnClickListener(this);
            classChartNameTextView = (TextView)view.findViewById(R.id.tv_StudentName);
            classChartActiveIconView = (ImageView)view.findViewById(R.id.iv_ClassChartStudentActive);
            this.studentSelectedInterface = studentSelectedInterface;
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the holder is being removed or before a
            // pending layout runs. Returning early avoids reading the sorted list at -1.
            if(position == RecyclerView.NO_POSITION){
                return;
            }
            TeacherClassChartStudentBean clickedStudent = mSortedList.get(position);
            // The interface can refuse the selection. When it returns false, the selection and the
            // highlight stay as they were.
            boolean allowClick = studentSelectedInterface.onStudentSelected(clickedStudent);
            if(allowClick){
                // Marks this row selected at once. The following full rebind then clears the old
                // row and restyles both rows.
                nameContainer.setSelected(true);
                selectedStudent = clickedStudent;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, int position) {
        TeacherClassChartStudentBean studentRowBean = mSortedList.get(position);
        int activeIconVis = View.VISIBLE;
        if(!studentRowBean.hasRecentlyLoggedIn){
            // INVISIBLE keeps the icon's space, so names line up whether or not the student has
            // logged in recently.
            activeIconVis = View.INVISIBLE;
        }
        holder.classChartNameTextView.setText(studentRowBean.displayName);
        holder.classChartActiveIconView.setVisibility(activeIconVis);
        // The row container takes the display name as its content description, so accessibility
        // services read the name.
        holder.nameContainer.setContentDescription(studentRowBean.displayName);
        // Both branches set the selected state, color and typeface, because a reused holder may
        // still carry the previous student's highlight.
        if(studentRowBean.equals(selectedStudent)){
            holder.nameContainer.setSelected(true);
            holder.classChartNameTextView.setTextColor(ContextCompat.getColor(holder.classChartNameTextView.getContext(), R.color.purple));
            holder.classChartNameTextView.setTypeface(Typeface.DEFAULT_BOLD);
        }else{
            holder.nameContainer.setSelected(false);
            holder.classChartNameTextView.setTextColor(ContextCompat.getColor(holder.classChartNameTextView.getContext(), R.color.gray));
            holder.classChartNameTextView.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public int getItemCount() {
        return mSortedList.size();
    }

    public void replaceAll(List<TeacherClassChartStudentBean> students) {
        // Batching merges the removals and additions into fewer notifications. The loop runs
        // backwards so that removing an item does not shift the indexes still to be visited.
        mSortedList.beginBatchedUpdates();
        for (int i = mSortedList.size() - 1; i >= 0; i--) {
            final TeacherClassChartStudentBean model = mSortedList.get(i);
            // Removes students no longer in the new list, using equals. The addAll that follows
            // inserts new students, and replaces students that are already present without a
            // change notice.
            if (!students.contains(model)) {
                mSortedList.remove(model);
            }
        }
        mSortedList.addAll(students);
        mSortedList.endBatchedUpdates();
    }

    public int getIndexOfSelectedStudent(){
        // Returns -1 when the selected student is null or is not in the sorted list.
        return mSortedList.indexOf(selectedStudent);
    }

    public SortedList<TeacherClassChartStudentBean> getSortedList() {
        // Returns the live list, so changes made through it notify this adapter through the
        // callback.
        return mSortedList;
    }
}
