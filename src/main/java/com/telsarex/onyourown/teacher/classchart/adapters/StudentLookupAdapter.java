/*
 * Shows student lookup matches in the order of the given list. Each row has the username plus
 * optional lines for the student's name, the teacher and organization, and the date the student
 * was removed from a roster. The areStudentsInRoster flag, fixed at construction, decides whether
 * the teacher and organization lines appear. A tap on a row passes that student's bean to
 * StudentLookupInterface.
 */
package com.telsarex.onyourown.teacher.classchart.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.beans.StudentLookupBean;

import java.util.List;

public class StudentLookupAdapter extends RecyclerView.Adapter<StudentLookupAdapter.StudentLookupViewHolder> {

    /**
     * Kept by reference and never changed here. A caller that changes the list must also send the
     * adapter notifications itself.
     */
    private List<StudentLookupBean> studentList;
    private TeacherModeInterfaces.StudentLookupInterface studentLookupInterface;
    /**
     * When true, every row hides the teacher and organization lines.
     */
    private boolean areStudentsInRoster;

    public StudentLookupAdapter(List<StudentLookupBean> studentList, TeacherModeInterfaces.StudentLookupInterface studentLookupInterface, boolean areStudentsInRoster){
        this.studentList = studentList;
        this.studentLookupInterface = studentLookupInterface;
        this.areStudentsInRoster = areStudentsInRoster;
    }

    @Override
    public StudentLookupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_lookup_match, parent, false);
        return new StudentLookupViewHolder(layoutView);
    }

    class StudentLookupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout matchContainer;
        TextView studentUsernameView;
        TextView studentNameView;
        TextView teacherNameView;
        TextView orgNameView;
        TextView removedDateView;

        StudentLookupViewHolder(View view){
            super(view);
            matchContainer = (LinearLayout)view.findViewById(R.id.layout_ItemStudentLookupMatch);
            // Only the row container gets a listener, so a tap anywhere in the row selects the
            // student.
            matchContainer.setOnClickListener(this);
            studentUsernameView = (TextView)view.findViewById(R.id.tv_StudentUsername);
            studentNameView = (TextView)view.findViewById(R.id.tv_StudentName);
            teacherNameView = (TextView)view.findViewById(R.id.tv_TeacherName);
            orgNameView = (TextView)view.findViewById(R.id.tv_OrgName);
            removedDateView = (TextView)view.findViewById(R.id.tv_RemovedDate);
        }

        @Override
        public void onClick(View v) {
            // Uses the holder's current adapter position to pick the bean, so the callback
            // receives the student shown in the tapped row.
            studentLookupInterface.onStudentSelected(studentList.get(getAdapterPosition()));
        }
    }

    @Override
    public void onBindViewHolder(StudentLookupViewHolder holder, int position) {
        StudentLookupBean studentBean = studentList.get(position);

        holder.studentUsernameView.setText(studentBean.studentUsername);

        // A null or empty first name hides the name line. Each optional view has its visibility
        // set in both branches because holders are reused, and a line hidden for one student must
        // be shown again for the next.
        if(studentBean.studentFirstName == null || TextUtils.isEmpty(studentBean.studentFirstName)){
            holder.studentNameView.setVisibility(View.GONE);
        }else{
            holder.studentNameView.setText(studentBean.studentFirstName + " " + studentBean.studentLastName);
            holder.studentNameView.setVisibility(View.VISIBLE);
        }

        if(!areStudentsInRoster){
            // Builds the text "Student of " followed by the teacher's first and last name,
            // separated by a space.
            String teacherDisplay = "Student of " + studentBean.teacherFirstName + " " + studentBean.teacherLastName;
            holder.teacherNameView.setText(teacherDisplay);
            holder.orgNameView.setText(studentBean.teacherOrgName);
            holder.teacherNameView.setVisibility(View.VISIBLE);
            holder.orgNameView.setVisibility(View.VISIBLE);
        }else{
            holder.teacherNameView.setVisibility(View.GONE);
            holder.orgNameView.setVisibility(View.GONE);
        }

        // The removal line appears only when dateRemoved is set. TeacherModeUtils.convertDateToMDY
        // formats that date for display.
        if(studentBean.dateRemoved != null){
            String removedDisplay = "Removed from roster on " + TeacherModeUtils.convertDateToMDY(studentBean.dateRemoved);
            holder.removedDateView.setText(removedDisplay);
            holder.removedDateView.setVisibility(View.VISIBLE);
        }else{
            holder.removedDateView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }
}
