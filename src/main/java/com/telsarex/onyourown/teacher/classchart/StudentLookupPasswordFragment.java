/*
 * Collects a password for a new student, either as typed text or as one or two icons picked from a
 * grid, then passes it with the student's username and names to StudentCreationFragment.
 * newInstance packs the pane mode and identity into arguments, and onCreate reads them back.
 * onCreateView wires the text field and icon grid so that using one clears the other. The continue
 * button sends both inputs to setPassword, which picks the password option and calls
 * openCreateStudent to replace this fragment. The chosen password fields are saved in
 * onSaveInstanceState and restored in onCreate.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.adapters.PasswordIconAdapter;

public class StudentLookupPasswordFragment extends LazBaseFragment implements AnalyticsTrackable {

    private boolean mIsTwoPane;
    private PasswordIconAdapter mAdapter;
    private String mEnteredUsername;
    private String mEnteredFirstName;
    private String mEnteredLastName;

    /**
     * Password state handed on to the creation screen; setPassword sets the option to "text",
     * "one" or "two".
     */
    private String mPasswordOption = "";
    private String mPasswordText = "";
    /**
     * "0" means no icon chosen; setPassword treats "0" as unselected, and onCreateView parses
     * these strings back into ints.
     */
    private String mPasswordIcon1 = "0";
    private String mPasswordIcon2 = "0";

    public static StudentLookupPasswordFragment newInstance(boolean isTwoPane, String username, String firstName, String lastName) {
        Bundle args = new Bundle();
        args.putBoolean("isTwoPane", isTwoPane);
        args.putString("username", username);
        args.putString("firstName", firstName);
        args.putString("lastName", lastName);

        StudentLookupPasswordFragment fragment = new StudentLookupPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Requires arguments, so the fragment must be created through newInstance or
        // getArguments() returns null here.
        mIsTwoPane = arguments.getBoolean("isTwoPane");
        mEnteredUsername = arguments.getString("username");
        mEnteredFirstName = arguments.getString("firstName");
        mEnteredLastName = arguments.getString("lastName");

        // Restored values replace the field defaults. onSaveInstanceState always writes all four
        // keys, so a restored bundle has a value for each.
        if (savedInstanceState != null) {
            mPasswordOption = savedInstanceState.getString("mPasswordOption");
            mPasswordText = savedInstanceState.getString("mPasswordText");
            mPasswordIcon1 = savedInstanceState.getString("mPasswordIcon1");
            mPasswordIcon2 = savedInstanceState.getString("mPasswordIcon2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_student_lookup_password, container, false);
        final EditText passwordField = (EditText) rootView.findViewById(R.id.student_lookup_password);
        final RecyclerView passwordIconRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_password_icon_chooser);

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Go key only hides the keyboard and returns true to consume the action; it
                // does not submit, so the continue button stays the only path to setPassword.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // Touching the text field resets the grid selection to 0, 0 (no icons), keeping text and
        // icons mutually exclusive. Returning false lets the touch still reach the EditText so it
        // gains focus and places the cursor.
        passwordField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((PasswordIconAdapter)passwordIconRecyclerView.getAdapter()).setSelectedPasswordIcons(0, 0);
                return false;
            }
        });

        //Auto dismiss the keyboard
        passwordField.clearFocus();

        passwordIconRecyclerView.setItemAnimator(new DefaultItemAnimator());
        passwordIconRecyclerView.addItemDecoration(new TeacherModeUtils.PasswordItemDecoration());

        // Picking an icon clears the typed text and hides the keyboard. This mirrors the touch
        // listener above, so at most one password kind is filled when continue is pressed.
        mAdapter = new PasswordIconAdapter(new PasswordIconAdapter.PasswordIconClickInterface() {
            @Override
            public void onSelectPasswordIcon(int position) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
                passwordField.setText(null);
                passwordField.clearFocus();
            }
        }, 18);
        passwordIconRecyclerView.setAdapter(mAdapter);
        // Six spans per row. The line below re-selects icons from the saved strings, which are "0"
        // unless setPassword stored chosen icons before the state was saved.
        passwordIconRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        ((PasswordIconAdapter)passwordIconRecyclerView.getAdapter()).setSelectedPasswordIcons(Integer.parseInt(mPasswordIcon1), Integer.parseInt(mPasswordIcon2));

        Button continueButton = (Button) rootView.findViewById(R.id.button_password_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected icon positions are turned into strings so setPassword can compare
                // them against "0".
                setPassword(passwordField.getText().toString(), mAdapter.getSelectedIcon1()+"", mAdapter.getSelectedIcon2()+"");
            }
        });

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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mPasswordOption", mPasswordOption);
        outState.putString("mPasswordText", mPasswordText);
        outState.putString("mPasswordIcon1", mPasswordIcon1);
        outState.putString("mPasswordIcon2", mPasswordIcon2);
    }

    /**
     * Text takes priority: a non-empty field is validated and the icons are ignored. For example,
     * empty text with icon1 "4" and icon2 "0" gives option "one", while icon2 is looked at only
     * once icon1 is set. Invalid text or no input at all shows a toast and stays on this screen.
     */
    private void setPassword(String textPassword, String icon1, String icon2) {
        if (!TextUtils.isEmpty(textPassword)) {
            if (OyoUtils.validStudentPassword(textPassword)) {
                mPasswordText = textPassword;
                mPasswordOption = "text";
                openCreateStudent();
            } else {
                Toast.makeText(getContext(), "Invalid Password", Toast.LENGTH_LONG).show();
            }
        } else if (icon1 != null && !icon1.equals("0")){
            mPasswordIcon1 = icon1;

            if (icon2 != null && !icon2.equals("0")){
                mPasswordIcon2 = icon2;
                mPasswordOption = "two";
            } else {
                mPasswordOption = "one";
            }
            openCreateStudent();
        } else {
            Toast.makeText(getContext(), "A password must be entered", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both branches use the same tag and back-stack name and differ only in the container: the
     * detail pane in two-pane mode, the main container otherwise. Because the transaction is added
     * to the back stack, pressing back returns to this fragment.
     */
    private void openCreateStudent(){
        final StudentCreationFragment fragment = StudentCreationFragment.newInstance(mIsTwoPane, mEnteredUsername, mEnteredFirstName, mEnteredLastName, mPasswordOption, mPasswordText, mPasswordIcon1, mPasswordIcon2);
        if (mIsTwoPane) {
            getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                    replace(R.id.dummy_teacher_details_container, fragment, "student_creation").
                    addToBackStack("student_creation").commit();
        } else {
            getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                    replace(R.id.teacher_main_container, fragment, "student_creation").
                    addToBackStack("student_creation").commit();
        }
    }

    /**
     * Used only in single-pane mode, when onActivityCreated sets the toolbar title.
     */
    public String buildActionBarTitle() {
        return "Set Student Password";
    }
}
