package com.telsarex.onyourown.student.missioncontrol.studentdashboard;

import com.telsarex.onyourown.core.beans.StudentDashboardBean;
import com.telsarex.onyourown.student.KazStudentBaseFragment;

import java.lang.ref.WeakReference;

public class StudentDashboardPageParentFragment extends KazStudentBaseFragment {
    public interface StudentDashboardCallbackInterface {
        StudentDashboardBean getStudentDashboardBean();
    }

    /**
     * Null until setCallbackInterface runs, and get() returns null once the callback is collected,
     * so check both.
     */
    public WeakReference<StudentDashboardCallbackInterface> mCallbackInterfaceRef;

    public void setCallbackInterface(StudentDashboardCallbackInterface sdci) {
        // Held weakly so this fragment never keeps the callback alive.
        mCallbackInterfaceRef = new WeakReference<>(sdci);
    }

    /**
     * Stub. Should be overridden in any deriving class and do whatever is necessary
     *  to properly display the data in the bean.
     * @param bean StudentDashboardBean to display
     */
    public void refreshView(StudentDashboardBean bean) {
    }

}
