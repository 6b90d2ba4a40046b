/*
 * Shows the class chart's students in a RecyclerView, kept in order by a SortedList that sorts
 * with each bean's compareForListSorting. The list's callback forwards every positional change to
 * the adapter's notify methods, so the RecyclerView follows each insert, removal, move and change.
 * One selected student is tracked and drawn selected and disabled. A row tap asks
 * StudentSelectedInterface first, which can refuse the change. replaceAll brings the list in line
 * with a new collection in one batch.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;

import java.util.List;

public class TeacherClassChartAdapter extends RecyclerView.Adapter<TeacherClassChartAdapter.StudentViewHolder> {
  private TeacherClassChartStudentBean selectedStudent;
  private TeacherModeInterfaces.StudentSelectedInterface studentSelectedInterface;

  /**
   * Both the same-item and the same-contents checks use equals, so whether an edited bean is
   * treated as the same row depends entirely on equals.
   */
  private final SortedList<TeacherClassChartStudentBean> mSortedList = new SortedList<>(TeacherClassChartStudentBean.class, new SortedList.Callback<TeacherClassChartStudentBean>() {

    @Override
    public void onInserted(int position, int count) {
      notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
      notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onChanged(int position, int count) {
      notifyItemRangeChanged(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
      notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int compare(TeacherClassChartStudentBean teacherClassChartStudentBean, TeacherClassChartStudentBean teacherClassChartStudentBeanToCompare) {
      return teacherClassChartStudentBean.compareForListSorting(teacherClassChartStudentBeanToCompare);
    }

    @Override
    public boolean areContentsTheSame(TeacherClassChartStudentBean teacherClassChartStudentBean, TeacherClassChartStudentBean oldTeacherClassChartStudentBean) {
      return teacherClassChartStudentBean.equals(oldTeacherClassChartStudentBean);
    }

    @Override
    public boolean areItemsTheSame(TeacherClassChartStudentBean teacherClassChartStudentBean, TeacherClassChartStudentBean teacherClassChartStudentBeanToCompare) {
      return teacherClassChartStudentBean.equals(teacherClassChartStudentBeanToCompare);
    }
  });

  public class StudentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public RelativeLayout nameContainer;
    public TextView classChartNameTextView;
    public ImageView classChartActiveIconView;
    public TeacherModeInterfaces.StudentSelectedInterface studentSelectedInterface;

    public StudentViewHolder(View teacherClassChartStudentView, TeacherModeInterfaces.StudentSelectedInterface studentSelectedInterface) {
      super(teacherClassChartStudentView);
      nameContainer = teacherClassChartStudentView.findViewById(R.id.name_container);
      nameContainer.setOnClickListener(this);
      classChartNameTextView = teacherClassChartStudentView.findViewById(R.id.student_name);
      classChartActiveIconView = teacherClassChartStudentView.findViewById(R.id.has_recent_login);
      this.studentSelectedInterface = studentSelectedInterface;
    }

    /**
     * Taps on a holder without an adapter position are ignored. When the listener returns true,
     * the previous selection's index is read before selectedStudent moves, and then both rows are
     * rebound. Example: if row 2 is selected and row 5 is tapped, then uncheckIndex is 5,
     * checkIndex is 2, selectedStudent becomes row 5, and rows 5 and 2 are refreshed. When the
     * listener returns false, nothing changes.
     */
    @Override
    public void onClick(View view) {
      int uncheckIndex = getAdapterPosition();
      if (uncheckIndex == RecyclerView.NO_POSITION) {
        return;
      }

      if (studentSelectedInterface.onStudentSelected(mSortedList.get(uncheckIndex))) {
        int checkIndex = getIndexOfSelectedStudent();
        // update cached selected student
        selectedStudent = mSortedList.get(getAdapterPosition());

        notifyItemChanged(uncheckIndex);
        notifyItemChanged(checkIndex);
      }
    }
  }

  /**
   * The students are added before any observer is attached, so the callback's notifications at
   * this point have no effect; studentList must be non-null.
   */
  public TeacherClassChartAdapter(TeacherModeInterfaces.StudentSelectedInterface studentSelectedInterface, List<TeacherClassChartStudentBean> studentList, TeacherClassChartStudentBean selectedStudent) {
    this.studentSelectedInterface = studentSelectedInterface;
    mSortedList.addAll(studentList);
    this.selectedStudent = selectedStudent;
  }

  public TeacherClassChartStudentBean getSelectedStudent() {
    return selectedStudent;
  }

  /**
   * Rebinds every row, because the old selection's position is not looked up.
   */
  public void updateSelectedStudent(TeacherClassChartStudentBean selectedStudent) {
    this.selectedStudent = selectedStudent;
    notifyDataSetChanged();
  }

  @Override
  public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View teacherClassChartStudentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_class_chart_student_listitem, parent, false);
    StudentViewHolder vh = new StudentViewHolder(teacherClassChartStudentView, studentSelectedInterface);
    return vh;
  }

  @Override
  public void onBindViewHolder(StudentViewHolder holder, int position) {
    TeacherClassChartStudentBean teacherClassChartStudentBean = mSortedList.get(position);

    // INVISIBLE rather than GONE keeps the icon's space in the layout.
    int visibility = teacherClassChartStudentBean.hasRecentlyLoggedIn ? View.VISIBLE : View.INVISIBLE;

    holder.classChartNameTextView.setText(teacherClassChartStudentBean.displayName);
    holder.classChartActiveIconView.setVisibility(visibility);

    holder.nameContainer.setContentDescription(teacherClassChartStudentBean.displayName);

    // When no student is selected, equals(null) is false and every row is drawn enabled. Both
    // flags are set in each branch because holders are recycled; the disabled, selected row takes
    // no click.
    if (teacherClassChartStudentBean.equals(selectedStudent)) {
      holder.nameContainer.setSelected(true);
      holder.nameContainer.setEnabled(false);
    }
    else {
      holder.nameContainer.setSelected(false);
      holder.nameContainer.setEnabled(true);
    }
  }

  @Override
  public int getItemCount() {
    return mSortedList.size();
  }

  /**
   * Removes from the end so the remaining indexes stay valid, then addAll inserts new beans and
   * updates matching ones, with all notifications merged by the batch. Example: the list [A,B,C]
   * and models [B,D] give: i=2 removes C, i=1 keeps B, i=0 removes A, then addAll adds D and
   * updates B. selectedStudent is left as it is even if its bean is removed.
   */
  public void replaceAll(List<TeacherClassChartStudentBean> models) {
    mSortedList.beginBatchedUpdates();
    for (int i = mSortedList.size() - 1; i >= 0; i--) {
      final TeacherClassChartStudentBean model = mSortedList.get(i);
      if (!models.contains(model)) {
        mSortedList.remove(model);
      }
    }
    mSortedList.addAll(models);
    mSortedList.endBatchedUpdates();
  }

  /**
   * Returns -1 (SortedList.INVALID_POSITION) when the selected bean is not in the list.
   */
  public int getIndexOfSelectedStudent() {
    return mSortedList.indexOf(selectedStudent);
  }

  /**
   * Exposes the live list; changes made through it reach the adapter through the callback.
   */
  public SortedList<TeacherClassChartStudentBean> getSortedList() {
    return mSortedList;
  }
}
