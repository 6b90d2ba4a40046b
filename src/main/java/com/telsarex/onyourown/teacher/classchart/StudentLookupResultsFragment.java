/*
 * Shows the results of a student lookup in up to three lists: matches already in this classroom,
 * matches elsewhere in the organization, and matches removed from this classroom. Tapping a row
 * calls onStudentSelected through StudentLookupInterface, which builds a dialog offering view,
 * restore, transfer or share-in depending on which list holds the student and on the sharing
 * flags. Restore, transfer and share-in all log an analytics event and send a web request through
 * addStudentToRoster. onStudentAdded copies the server's updated roster into the activity's
 * teacher state and opens the added student. The create-new-student button moves on to
 * StudentLookupPasswordFragment. An open dialog is dismissed in onPause and rebuilt in onResume.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.adapters.StudentLookupAdapter;
import com.telsarex.onyourown.teacher.classchart.beans.AddStudentLookupResponseBean;
import com.telsarex.onyourown.teacher.classchart.beans.AddStudentResponseBean;
import com.telsarex.onyourown.teacher.classchart.beans.StudentLookupBean;

public class StudentLookupResultsFragment extends LazBaseFragment implements AnalyticsTrackable, TeacherModeInterfaces.StudentLookupInterface {

    /**
     * Only mDialogWasOpen is written to the saved state. mStudentDialogOpened and
     * mOpenStudentDialog live only as long as this instance, so after the fragment is recreated
     * the flag alone cannot reopen a dialog, because onResume also needs the bean.
     */
    private boolean mDialogWasOpen;
    private StudentLookupBean mStudentDialogOpened;
    private AlertDialog mOpenStudentDialog;
    private boolean mIsTwoPane;
    private AddStudentLookupResponseBean lookupResponseBean;
    private String enteredFirstName, enteredLastName, enteredUsername;


    /**
     * The bundle must carry "isTwoPane", a parcelable "lookupResponseBean", and
     * "enteredFirstName", "enteredLastName" and "enteredUsername". These key names differ from
     * those used by StudentLookupPasswordFragment.newInstance.
     */
    public static StudentLookupResultsFragment newInstance(Bundle arguments) {

        StudentLookupResultsFragment fragment = new StudentLookupResultsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        mIsTwoPane = arguments.getBoolean("isTwoPane");
        // lookupResponseBean is read without a null check and dereferenced in onCreateView and
        // onStudentSelected, so callers must always supply it.
        lookupResponseBean = arguments.getParcelable("lookupResponseBean");
        enteredFirstName = arguments.getString("enteredFirstName");
        enteredLastName = arguments.getString("enteredLastName");
        enteredUsername = arguments.getString("enteredUsername");

        if (savedInstanceState != null) {
            mDialogWasOpen = savedInstanceState.getBoolean("mDialogWasOpen");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_student_lookup_results, container, false);

        final Button createStudentButton = (Button) rootView.findViewById(R.id.button_create_new_student);
        createStudentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetStudentPassword();
            }
        });

        RecyclerView currentClassroom = (RecyclerView) rootView.findViewById(R.id.recycler_view_current_classroom);
        RecyclerView currentOrganization = (RecyclerView) rootView.findViewById(R.id.recycler_view_current_organization);
        RecyclerView deleted = (RecyclerView) rootView.findViewById(R.id.recycler_view_deleted);

        // Each of the three lists follows the same rule: a non-empty list gets an adapter, a
        // vertical layout, dividers and nested scrolling turned off, while an empty one hides its
        // section header and leaves its RecyclerView without an adapter. The classroom and deleted
        // lists pass true as the adapter's third argument, and the organization list passes false.
        if (lookupResponseBean.matchingStudentsInClassroom.size() > 0) {
            currentClassroom.setAdapter(new StudentLookupAdapter(lookupResponseBean.matchingStudentsInClassroom, this, true));
            currentClassroom.setLayoutManager(new LinearLayoutManager(getContext()));
            currentClassroom.setItemAnimator(new DefaultItemAnimator());
            currentClassroom.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            currentClassroom.setNestedScrollingEnabled(false);
        } else {
            rootView.findViewById(R.id.host_classroom_header).setVisibility(View.GONE);
        }

        if (lookupResponseBean.matchingStudentsInOrg.size() > 0) {
            currentOrganization.setAdapter(new StudentLookupAdapter(lookupResponseBean.matchingStudentsInOrg, this, false));
            currentOrganization.setLayoutManager(new LinearLayoutManager(getContext()));
            currentOrganization.setItemAnimator(new DefaultItemAnimator());
            currentOrganization.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            currentOrganization.setNestedScrollingEnabled(false);
        } else {
            rootView.findViewById(R.id.host_organization_header).setVisibility(View.GONE);
        }

        if (lookupResponseBean.matchingDeletedStudentsInClassroom.size() > 0) {
            deleted.setAdapter(new StudentLookupAdapter(lookupResponseBean.matchingDeletedStudentsInClassroom, this, true));
            deleted.setLayoutManager(new LinearLayoutManager(getContext()));
            deleted.setItemAnimator(new DefaultItemAnimator());
            deleted.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            deleted.setNestedScrollingEnabled(false);
        } else {
            rootView.findViewById(R.id.host_deleted_header).setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mIsTwoPane) {
            final KazActivity activity = (KazActivity) getActivity();
            activity.setActionBarTitle(buildActionBarTitle(), null, false, R.id.teacher_toolbar);
        }
    }

    /**
     * Dismisses a showing dialog and records that it was open, so onResume can rebuild it from
     * mStudentDialogOpened with the listeners bound to the current instance.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mOpenStudentDialog != null && mOpenStudentDialog.isShowing()) {
            mDialogWasOpen = true; //remember state for reopening later
            mOpenStudentDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mDialogWasOpen", mDialogWasOpen);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reopening so the dialog is rebuilt only once per pause.
        // onStudentSelected then stores the new dialog and the same bean again.
        if (mDialogWasOpen && mStudentDialogOpened != null) {
            mDialogWasOpen = false;
            onStudentSelected(mStudentDialogOpened);
        }
    }

    /**
     * Four cases decide the buttons. A student in this classroom gets View/cancel. A student
     * deleted from this classroom gets restore/cancel. Anyone else gets transfer as the positive
     * button; if the lookup allows sharing, the negative button is share-in or view and cancel
     * moves to the neutral button, otherwise the negative button is cancel. In every case the
     * dialog is shown immediately and remembered for onResume.
     */
    @Override
    public void onStudentSelected(final StudentLookupBean studentLookupBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        String title = "";
        String message = "";
        String positiveOption;
        String negativeOption;
        String neutralOption;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        DialogInterface.OnClickListener neutralListener;
        boolean shouldDisableNegative = false;

        // Membership is checked with List.contains, so it depends on the bean's equals. The
        // classroom list is checked before the deleted list, so a bean in both gets the View
        // dialog.
        if (lookupResponseBean.matchingStudentsInClassroom.contains(studentLookupBean)) {
            //This selected student is in the classroom, take them to the view state for that student
            title = "View existing student?";
            message = "This student is already in your roster.";
            positiveOption = "View";
            positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsTracker.trackEvent("teacher_mode", "add_student", "view existing");
                    openStudentInfo(studentLookupBean.studentId);
                }
            };
            negativeOption = "cancel";
            negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            neutralOption = null;
            neutralListener = null;
        } else {
            //This student in not in this teacher's roster
            //Name of the student and the teacher they belong to
            String studentName;
            // Uses "first last" when a first name is present, and otherwise falls back to the
            // username for the title.
            if (studentLookupBean.studentFirstName != null && !TextUtils.isEmpty(studentLookupBean.studentFirstName)) {
                studentName = studentLookupBean.studentFirstName + " " + studentLookupBean.studentLastName;
            } else {
                studentName = studentLookupBean.studentUsername;
            }
            String currentTeacher = studentLookupBean.teacherFirstName + " " + studentLookupBean.teacherLastName;

            if (lookupResponseBean.matchingDeletedStudentsInClassroom.contains(studentLookupBean)) {
                //This student was previously in this teacher's roster, ask to restore them
                title = "Restore " + studentName + "?";
                message = "This student was previously removed from your roster.";
                positiveOption = "restore";
                positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restoreStudent(studentLookupBean);
                    }
                };
                negativeOption = "cancel";
                negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                neutralOption = null;
                neutralListener = null;
            } else {
                positiveOption = "transfer";
                positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        transferStudent(studentLookupBean);
                    }
                };

                // Sharing is decided per lookup (lookupResponseBean.isSharingAllowed), while
                // availability to share is decided per student below.
                if (lookupResponseBean.isSharingAllowed) {
                    //They are shareable, this teacher can either share or transfer
                    title = "Share-in or transfer " + studentName + "?";
                    //Tell this teacher which teacher owns this student
                    message = "This student belongs to " + currentTeacher + ".\n\n";

                    // Share-in is offered enabled only when the student is shareable, not already
                    // shared in, and not removed. For example, shareable with a removal date gives
                    // a disabled share-in, while shareable and already shared in gives an enabled
                    // "view". Every other case gives a disabled share-in.
                    if (studentLookupBean.isShareable && !studentLookupBean.isAlreadySharedIn && studentLookupBean.dateRemoved == null) {
                        //The student is shareable, and they are not shared into this classroom already
                        message += "If you share-in a student, they will remain in their teacher's roster and you will have access to their activity.\n\n";
                        negativeOption = "share-in";
                    } else {
                        shouldDisableNegative = true;
                        if (studentLookupBean.dateRemoved != null) {
                            message += "This student is unavailable to share-in.  They have been removed from their teacher's roster.\n\n";
                            negativeOption = "share-in";
                        } else if (studentLookupBean.isShareable) {
                            title = "View or transfer " + studentName + "?";
                            message += "This student is already shared into your roster. You can view them in your roster by tapping VIEW.\n\n";
                            negativeOption = "view";
                            // This undoes the disable set just above, because the "view" button
                            // must stay clickable.
                            shouldDisableNegative = false;
                        } else {
                            message += "This student is unavailable to share-in.  " + currentTeacher + " does not own the same products.\n\n";
                            negativeOption = "share-in";
                        }
                    }
                    message += "Transferring this student will remove them from their teacher's roster and add them to yours.";

                    // The action is chosen when the button is clicked: an already-shared-in
                    // student is opened, anyone else is shared in. Disabled share-in buttons never
                    // reach this listener.
                    negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (studentLookupBean.isAlreadySharedIn) {
                                AnalyticsTracker.trackEvent("teacher_mode", "add_student", "view shared");
                                openStudentInfo(studentLookupBean.studentId);
                            } else {
                                shareInStudent(studentLookupBean);
                            }
                        }
                    };
                    // With sharing allowed, all three buttons are used, so cancel moves to the
                    // neutral position.
                    neutralOption = "cancel";
                    neutralListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                } else {
                    //They are not shareable, this teacher can only transfer
                    title = "Transfer " + studentName + "?";
                    //Tell this teacher which teacher owns this student
                    message = "This student belongs to " + currentTeacher + ".  Transferring this student will remove them from their teacher's roster and add them to yours.";

                    negativeOption = "cancel";
                    negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    neutralOption = null;
                    neutralListener = null;
                }
            }
        }
        builder.setPositiveButton(positiveOption, positiveListener);
        builder.setNegativeButton(negativeOption, negativeListener);
        builder.setNeutralButton(neutralOption, neutralListener);
        builder.setTitle(title);
        builder.setMessage(message);

        mOpenStudentDialog = builder.create();
        mOpenStudentDialog.show();
        // The button can be disabled and greyed only after show(), because AlertDialog creates its
        // buttons when it is shown, and getButton would return null before then.
        if (shouldDisableNegative) {
            final Button negativeButton = mOpenStudentDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeButton.setEnabled(false);
            negativeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.abc_secondary_text_material_light));
        }
        // Stored after the dialog is shown, so onPause/onResume can rebuild this same dialog.
        mStudentDialogOpened = studentLookupBean;
    }

    /**
     * Overwrites the student list and the classroom-full and add-enabled flags in the teacher
     * state held by the activity, so the other teacher-mode screens see the new roster before the
     * added student is opened.
     */
    public void onStudentAdded(AddStudentResponseBean response) {
        ((KazActivity) getActivity()).getTeacherModeStateBean().getTeacherInfoBean().students = response.updatedStudentList;
        ((KazActivity) getActivity()).getTeacherModeStateBean().getTeacherInfoBean().isClassroomFull = response.isClassroomFull;
        ((KazActivity) getActivity()).getTeacherModeStateBean().getTeacherInfoBean().isAddStudentEnabled = response.isAddStudentEnabled;
        final String addedStudentId = response.addedStudentId;
        openStudentInfo(addedStudentId);
    }

    /**
     * In two-pane mode this fragment sits inside TeacherClassChartFragment, so the parent's FAB is
     * re-initialised before the student is opened there. In single-pane mode the chart is found in
     * the same fragment manager by its "teacher_class_chart" tag; if that tag is absent, the cast
     * gives null and openStudentFromId would throw.
     */
    private void openStudentInfo(String studentId) {
        if (mIsTwoPane) {
            ((TeacherClassChartFragment) getParentFragment()).initializeFabButton();
            ((TeacherClassChartFragment) getParentFragment()).openStudentFromId(studentId);
        } else {
            final TeacherClassChartFragment fragment = (TeacherClassChartFragment) getFragmentManager().findFragmentByTag("teacher_class_chart");
            fragment.openStudentFromId(studentId);
        }
    }

    /**
     * All roster actions share this request. The URL ends in a _TOKEN_ placeholder, and the
     * student id is passed in the accompanying string array. The response type is
     * AddStudentResponseBean, the same type onStudentAdded accepts.
     */
    private void addStudentToRoster(StudentLookupBean bean, String urlExtension) {
        WebUtils.makeRequest(AddStudentResponseBean.class, this, urlExtension, true, false, "Adding student to roster", new TeacherModeUtils.AddStudentRunnable(this), new String[]{bean.studentId});
    }

    /**
     * Each of these three helpers logs its own analytics label and differs only in the action path
     * passed to addStudentToRoster.
     */
    private void shareInStudent(StudentLookupBean bean) {
        AnalyticsTracker.trackEvent("teacher_mode", "add_student", "share");
        addStudentToRoster(bean, "/main/TeacherMobileRequestService/action/share_in_student/student_id/_TOKEN_");
    }

    private void transferStudent(StudentLookupBean bean) {
        AnalyticsTracker.trackEvent("teacher_mode", "add_student", "transfer");
        addStudentToRoster(bean, "/main/TeacherMobileRequestService/action/transfer_student/student_id/_TOKEN_");
    }

    private void restoreStudent(StudentLookupBean bean) {
        AnalyticsTracker.trackEvent("teacher_mode", "add_student", "restore");
        addStudentToRoster(bean, "/main/TeacherMobileRequestService/action/restore_student/student_id/_TOKEN_");
    }

    /**
     * The values the teacher typed for the lookup are passed on so the password and creation
     * screens can prefill the new student. The container choice matches the one
     * StudentLookupPasswordFragment uses for its next step.
     */
    private void openSetStudentPassword(){
        final StudentLookupPasswordFragment fragment = StudentLookupPasswordFragment.newInstance(mIsTwoPane, enteredUsername, enteredFirstName, enteredLastName);
        if (mIsTwoPane) {
            getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                    replace(R.id.dummy_teacher_details_container, fragment, "student_lookup_password").
                    addToBackStack("student_lookup_password").commit();
        } else {
            getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                    replace(R.id.teacher_main_container, fragment, "student_lookup_password").
                    addToBackStack("student_lookup_password").commit();
        }
    }

    /**
     * Shown only in single-pane mode, through onActivityCreated.
     */
    public String buildActionBarTitle() {
        return "Add Student";
    }
}
