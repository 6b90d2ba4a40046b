/*
 * A form that adds a parent or guardian for the selected student, with fields for first name, last
 * name and email and an Add button. The click trims all three fields and requires each to be
 * non-empty. It then sends a request that names GuardianBean as its result type and passes an
 * AddGuardianRunnable bound to this fragment. addGuardian stores the new guardian as a pending
 * action, hides the keyboard and leaves the screen, while handleAddGuardianError shows a toast
 * built from the exception title. The student and pane mode come from the arguments at first and
 * from saved state after recreation.
 */
package com.telsarex.onyourown.teacher.studentinfo.parentaccess;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.messaging.MessagingUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;

public class AddGuardianFragment extends LazBaseFragment implements AnalyticsTrackable {
    private TeacherClassChartStudentBean selectedStudent;
    private EditText mFristNameEditText;
    private EditText mLastNameEditText;
    private EditText mEmailAddressEditText;
    private Button mAddButton;

    private boolean mIsTwoPane;

    public static AddGuardianFragment newInstance(Bundle args) {
        AddGuardianFragment fragment = new AddGuardianFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over arguments; note that the two sources use different keys
        // for the pane flag.
        if (savedInstanceState != null) {
            selectedStudent = savedInstanceState.getParcelable("selectedStudent");
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
        } else {
            selectedStudent = getArguments().getParcelable("selectedStudent");
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
        }

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selectedStudent", selectedStudent);
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the single-pane layout sets the action bar title.
        if(!mIsTwoPane) {
            KazActivity activity = (KazActivity) getActivity();
            activity.setActionBarTitle("Add Parent/Guardian", null, false, R.id.nav_none);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.teacher_class_chart_add_guardian_fragment, container, false);

        mFristNameEditText = rootView.findViewById(R.id.first_name_edittext);
        mLastNameEditText = rootView.findViewById(R.id.last_name_edittext);
        mEmailAddressEditText = rootView.findViewById(R.id.email_edittext);
        mAddButton = rootView.findViewById(R.id.add_button);
        mAddButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Because of trimming, a field holding only spaces counts as empty.
                String firstName = mFristNameEditText.getText().toString().trim();
                String lastName = mLastNameEditText.getText().toString().trim();
                String emailAddress = mEmailAddressEditText.getText().toString().trim();
                if (firstName.length() == 0 || lastName.length() == 0 || emailAddress.length() == 0) {
                    MessagingUtil.showErrorToast("Must supply first name, last name and email address.", null);
                } else {
                    Class<GuardianBean> clazz = GuardianBean.class;
                    TeacherModeUtils.AddGuardianRunnable runnable =
                            new TeacherModeUtils.AddGuardianRunnable(AddGuardianFragment.this);
                    // The order must match the four _TOKEN_ placeholders in the path: student id,
                    // first name, last name, email.
                    String[] tokens = new String[] {
                            selectedStudent.studentId,
                            firstName,
                            lastName,
                            emailAddress,
                    };
                    WebUtils.makeRequest(
                            clazz,
                            AddGuardianFragment.this,
                            "/main/teacherMobileRequestService/action/add_guardian_for_student/student_id/_TOKEN_/guardian_first_name/_TOKEN_/guardian_last_name/_TOKEN_/guardian_email/_TOKEN_",
                            true,
                            false,
                            "Adding Guardian",
                            runnable,
                            tokens
                    );
                }
            }
        });

        return rootView;
    }

    public void handleAddGuardianError(OyoException e) {
        e.getMessage();

        // Only the exception's title appears in the toast.
        String message = "Unable to add parent/guardian at this time: " + e.getTitle();

        MessagingUtil.showErrorToast(message, null);
    }

    public void addGuardian(GuardianBean guardianBean) {
        // The returned guardian is stored under this key before the screen is closed.
        setPendingActionParcelable("pending_action_add_guardian", guardianBean);
        FragmentActivity activity = getActivity();
        // The keyboard is hidden only when some view has focus, because hideSoftInputFromWindow
        // needs that view's window token.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Leaves this form the way a back press would, returning to the previous screen.
        activity.onBackPressed();
    }
}
