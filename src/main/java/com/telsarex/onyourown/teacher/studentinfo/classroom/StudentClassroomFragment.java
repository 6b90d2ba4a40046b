/*
 * Shows one radio button for each of the teacher's classrooms and lets the user move the selected
 * student to another classroom. The student and the pane mode come from the arguments on first
 * creation and from saved state after recreation. A click sends an update request through WebUtils
 * that names StudentClassroomDataListBean as its result type and passes an
 * UpdateStudentClassroomRunnable bound to this fragment. updateStudentClassroomSelection, when
 * given such a bean, writes the new classroom into the student and into the shared teacher info,
 * then rebuilds the buttons. Errors go to handleUpdateStudentClassroomSelectionError, which shows
 * a toast and redraws the buttons from the unchanged state.
 */
package com.telsarex.onyourown.teacher.studentinfo.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.messaging.MessagingUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.ClassChartClassroomBean;
import com.telsarex.onyourown.teacher.TeacherModeStateBean;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;

public class StudentClassroomFragment extends LazBaseFragment implements AnalyticsTrackable {

    private RadioGroup mStudentClassroomSelectionRadioGroup;
    private View mRootView;
    private TeacherClassChartStudentBean selectedStudent;
    private boolean mIsTwoPane;


    public static StudentClassroomFragment newInstance (Bundle args) {
        StudentClassroomFragment fragment = new StudentClassroomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In two-pane layout the action bar title is left alone; only the single-pane case sets
        // it.
        if (!mIsTwoPane) {
            KazActivity activity = (KazActivity) getActivity();
            activity.setActionBarTitle(buildActionBarTitle(), null, false, R.id.nav_none);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved key "mIsTwoPane" differs from the argument key "isTwoPane", and onCreate reads
        // each key only from its own source.
        outState.putParcelable("selectedStudent", selectedStudent);
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over arguments, so a recreated fragment keeps the student as
        // last modified, for example with a classroomId changed by an update, instead of the one
        // originally passed in.
        if (savedInstanceState != null) {
            selectedStudent = savedInstanceState.getParcelable("selectedStudent");
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");

        } else {
            selectedStudent = getArguments().getParcelable("selectedStudent");
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mRootView = inflater.inflate(R.layout.teacher_class_chart_student_classroom_fragment, container, false);
        mStudentClassroomSelectionRadioGroup = mRootView.findViewById(R.id.student_classroom_radio_group);
        // Passing null redraws from the current state without applying any update.
        updateStudentClassroomSelection(null);


        return mRootView;
    }

    /**
     * Assumes the host activity is a KazActivity; any other host makes this cast throw.
     */
    private TeacherModeStateBean getTeacherModeBean() {
        KazActivity activity = (KazActivity) getActivity();
        return activity.getTeacherModeStateBean();
    }

    public void updateStudentClassroomSelection (StudentClassroomDataListBean inStudentClassroomDataListBean) {
        if (inStudentClassroomDataListBean != null) {
            // Both the student's classroom id and the shared teacher classroom list are replaced
            // before the redraw below reads them, so the checked button follows the update.
            selectedStudent.classroomId = inStudentClassroomDataListBean.classroomId;
            getTeacherModeBean().getTeacherInfoBean().classrooms = inStudentClassroomDataListBean.updatedClassroomList;
        }

        // Old buttons are cleared first so that repeated calls do not pile up duplicates.
        mStudentClassroomSelectionRadioGroup.removeAllViews ();
        for (final ClassChartClassroomBean classroomBean : getTeacherModeBean().getTeacherInfoBean().classrooms) {
            LayoutInflater.from(getContext()).inflate(R.layout.student_radio_button, mStudentClassroomSelectionRadioGroup, true);
            RadioButton radioButton = mStudentClassroomSelectionRadioGroup.findViewById(R.id.radio_button);
            // give the inflated button a unique id so the next lookup finds the next button
            radioButton.setId(View.generateViewId());
            radioButton.setText(classroomBean.classroomName);
            // Only the button whose id matches the student's classroom is checked, and
            // selectedStudent.classroomId must not be null or this call throws.
            radioButton.setChecked(selectedStudent.classroomId.equals(classroomBean.classroomId));
            // A classroom with zero or fewer seats is shown disabled. This also applies to the
            // student's current classroom, which then appears checked but disabled.
            radioButton.setEnabled(classroomBean.seatsAvailable > 0);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Class<StudentClassroomDataListBean> clazz = StudentClassroomDataListBean.class;
                        TeacherModeUtils.UpdateStudentClassroomRunnable runnable =
                                new TeacherModeUtils.UpdateStudentClassroomRunnable(StudentClassroomFragment.this);
                        // The values are listed in the same order as the _TOKEN_ placeholders in
                        // the path below: student id first, then classroom id.
                        String[] tokens = new String[] {
                                selectedStudent.studentId,
                                classroomBean.classroomId,
                        };
                        WebUtils.makeRequest(
                                clazz,
                                StudentClassroomFragment.this,
                                "/main/teacherMobileRequestService/action/update_student_classroom/student_id/_TOKEN_/classroom_id/_TOKEN_",
                                true,
                                false,
                                "Updating Student Classroom",
                                null,
                                runnable,
                                tokens);

                        // Records the chosen classroom id as a pending action under this key after
                        // the request has been issued.
                        setPendingActionString("pending_action_student_classroom", classroomBean.classroomId);
                    } catch (final Exception e) {
                        handleUpdateStudentClassroomSelectionError(e);
                    }
                }
            });
        }
    }

    public void handleUpdateStudentClassroomSelectionError (Exception inException) {
        String exceptionDetailMessage = inException.getMessage();

        String message;

        // An OyoException contributes its title. Any other exception contributes its message,
        // which may be null and would then show as "null".
        if (inException instanceof OyoException) {
            OyoException oyoException = (OyoException) inException;
            message = "Unable to update student classroom at this time: " + oyoException.getTitle();
        } else {
            message = "Unable to update student classroom at this time: " + exceptionDetailMessage;
        }

        MessagingUtil.showErrorToast(message, null);

        // Redraws from the unchanged state, so the button the user clicked is reset to the
        // student's current classroom.
        updateStudentClassroomSelection(null);
    }

    public String buildActionBarTitle(){
        return getResources().getString(R.string.teacher_update_student_classroom_title);
    }


}
