/*
 * Shows one guardian's details for a student and lets the teacher flip that guardian's access with
 * a switch. onCreate takes state from the saved bundle or the arguments, and updateView copies the
 * current GuardianBean into the views. A switch tap sends a toggle request built from a changed
 * copy of the bean. updateGuardianAccess or handleUpdateGuardianAccessError then settles the
 * outcome, and on success the new bean is left as a pending action for the guardian list.
 */
package com.telsarex.onyourown.teacher.studentinfo.parentaccess;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.messaging.MessagingUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.beans.SimpleResponseBean;

public class GuardianInfoFragment extends LazBaseFragment implements AnalyticsTrackable {

    private TeacherClassChartStudentBean selectedStudent;

    private boolean mIsTwoPane;

    private TextView mGuardianNameTextView;
    private TextView mGuardianEmailTextView;
    private TextView mGuardianLoginCountTextView;
    private TextView mGuardianLastLoginTextView;
    private Switch mGuardianAccessEnableSwitch;

    /**
     * Guardian as last confirmed; it is replaced only after a successful toggle, so the views can
     * always be reset to it.
     */
    private GuardianBean mGuardianBean;

    public GuardianInfoFragment() {
    }

    public static GuardianInfoFragment newInstance(Bundle args) {
        GuardianInfoFragment guardianInfoFragment = new GuardianInfoFragment();
        guardianInfoFragment.setArguments(args);
        return guardianInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is used on recreation. The two bundles store the pane flag under different
        // keys: "mIsTwoPane" here and "isTwoPane" in the arguments.
        if (savedInstanceState != null) {
            selectedStudent = savedInstanceState.getParcelable("selectedStudent");
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
            mGuardianBean = savedInstanceState.getParcelable("mGuardianBean");
        }
        else {
            selectedStudent = getArguments().getParcelable("selectedStudent");
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
            mGuardianBean = getArguments().getParcelable("mGuardianBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.teacher_class_chart_guardian_info_fragment, container, false);

        mGuardianNameTextView = rootView.findViewById(R.id.guardian_name);
        mGuardianEmailTextView = rootView.findViewById(R.id.guardian_email);
        mGuardianLoginCountTextView = rootView.findViewById(R.id.guardian_login_count);
        mGuardianLastLoginTextView = rootView.findViewById(R.id.guardian_last_login);
        mGuardianAccessEnableSwitch = rootView.findViewById(R.id.guardian_access_enable);

        mGuardianAccessEnableSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until updateView runs again, which both updateGuardianAccess and
                // handleUpdateGuardianAccessError call, so a second tap can't send a second
                // request meanwhile.
                mGuardianAccessEnableSwitch.setEnabled(false);

                // Works on a copy so mGuardianBean keeps the confirmed value if the request fails.
                // Any permission other than "granted" flips to "granted".
                GuardianBean modifiedGuardianBean = new GuardianBean(mGuardianBean);
                modifiedGuardianBean.setTeacherPermission(mGuardianBean.getTeacherPermission().equals("granted") ? "denied" : "granted");

                // The three trailing strings match the three _TOKEN_ segments in order: student
                // id, guardian id and the new enabled flag. That flag is the negation of the
                // current grant, so a guardian now "granted" sends "false", matching the "denied"
                // set on the copy.
                WebUtils.makeRequest(
                        SimpleResponseBean.class,
                        GuardianInfoFragment.this,
                        "/main/teacherMobileRequestService/action/toggle_guardian_for_student/student_id/_TOKEN_/guardian_id/_TOKEN_/enabled/_TOKEN_",
                        true,
                        false,
                        "Updating Parent/Guardian Access",
                        new TeacherModeUtils.UpdateGuardianAccessRunnable(
                                GuardianInfoFragment.this,
                                modifiedGuardianBean
                        ),
                        Integer.toString(mGuardianBean.getStudentId()),
                        Integer.toString(mGuardianBean.getGuardianId()),
                        Boolean.toString(!mGuardianBean.getTeacherPermission().equals("granted"))
                );
            }
        });

        updateView();

        return rootView;
    }

    private void updateView() {
        // A missing name gets placeholder text, while the email is shown as-is.
        String fullName = mGuardianBean.getFullName();
        if (fullName == null)
            fullName = "No name specified.";
        mGuardianNameTextView.setText(fullName);
        mGuardianEmailTextView.setText(mGuardianBean.getEmailAddress());
        mGuardianLoginCountTextView.setText(Integer.toString(mGuardianBean.getLoginCount()));
        String lastLogin = mGuardianBean.getLastLogin();
        // Both a null and an empty last-login string show as "never".
        if (lastLogin == null || lastLogin.equals("")) {
            lastLogin = "never";
        }
        mGuardianLastLoginTextView.setText(lastLogin);
        // Re-syncing from the confirmed bean also undoes the visual toggle of a tap whose request
        // failed, and the switch is re-enabled for the next tap.
        mGuardianAccessEnableSwitch.setChecked(mGuardianBean.getTeacherPermission().equals("granted"));
        mGuardianAccessEnableSwitch.setEnabled(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selectedStudent", selectedStudent);
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
        outState.putParcelable("mGuardianBean", mGuardianBean);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In two-pane mode the title is left alone; only single-pane hosts are cast to KazActivity
        // to set it.
        if (!mIsTwoPane) {
            KazActivity activity = (KazActivity) getActivity();
            activity.setActionBarTitle("Update Parent Access", null, false, R.id.nav_none);
        }
    }

    /**
     * Takes the server response along with the copy that was sent. Only an exact "success" status
     * adopts the copy and queues it under "pending_action_access_changed"; any other status is
     * shown in a toast and the old bean is kept. updateView runs either way to re-enable the
     * switch.
     */
    public void updateGuardianAccess(SimpleResponseBean guardianAccessResponse, GuardianBean newGuardianBean) {
        if (guardianAccessResponse.getStatus().equals("success")) {
            mGuardianBean = newGuardianBean;
            setPendingActionParcelable("pending_action_access_changed", newGuardianBean);
        }
        else {
            MessagingUtil.showErrorToast("Unable to update guardian access at this time: " + guardianAccessResponse.getStatus(), null);
        }
        updateView();
    }

    /**
     * A request error keeps the old bean, and updateView restores the switch position.
     */
    public void handleUpdateGuardianAccessError(OyoException err) {
        MessagingUtil.showErrorToast("Unable to update guardian access at this time: " + err.getTitle(), null);
        updateView();
    }
}
