/*
 * Collects a username, first name and last name to search for existing student accounts, checks
 * them, and posts them to the matching-students request. A
 * TeacherModeUtils.AddStudentLookupRunnable built with this fragment is passed as the request's
 * handler, and onStudentLookupSuccess takes the AddStudentLookupResponseBean. That method opens
 * either a results screen or a password screen and carries the entered text forward. mIsTwoPane,
 * read from the arguments in onCreate, chooses which container the next screen replaces and
 * whether this fragment sets the action bar title.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.beans.AddStudentLookupResponseBean;

import java.util.ArrayList;

/**
 * Lets the teacher look up existing students by username, first name and last name.
 * Use the {@link StudentLookupFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StudentLookupFragment extends LazBaseFragment implements
        AnalyticsTrackable {
    /**
     * The three text field wrappers. Their EditText contents are read when searching and again
     * when handing the values to the next screen.
     */
    private TextInputLayout usernameInput;
    private TextInputLayout firstNameInput;
    private TextInputLayout lastNameInput;

    private boolean mIsTwoPane;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment StudentLookupFragment.
     */
    public static StudentLookupFragment newInstance(Bundle arguments) {
        // onCreate reads "isTwoPane" from this bundle, which gives false when the key is absent;
        // the bundle itself must not be null.
        StudentLookupFragment fragment = new StudentLookupFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mIsTwoPane = arguments.getBoolean("isTwoPane");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_student_lookup, container, false);

        usernameInput = ((TextInputLayout) contentView.findViewById(R.id.lookup_username_input_layout));
        firstNameInput = ((TextInputLayout) contentView.findViewById(R.id.lookup_first_name_input_layout));
        lastNameInput = ((TextInputLayout) contentView.findViewById(R.id.lookup_last_name_input_layout));

        // Only the last field handles the keyboard action. Any action hides the soft keyboard, but
        // only IME_ACTION_GO clears focus, runs the search and reports the action as handled.
        lastNameInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(lastNameInput.getWindowToken(), 0);
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    lastNameInput.clearFocus();
                    lookupStudent();
                    return true;
                } else return false;
            }
        });

        // Each field gets its own clear button from the layout.
        setupTextField(usernameInput, contentView.findViewById(R.id.username_clear_button));
        setupTextField(firstNameInput, contentView.findViewById(R.id.first_clear_button));
        setupTextField(lastNameInput, contentView.findViewById(R.id.last_clear_button));

        ((Button) contentView.findViewById(R.id.search_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookupStudent();
            }
        });

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // In single-pane mode this fragment fills the screen, so it sets the activity's title; the
        // cast requires the host to be a KazActivity.
        if (!mIsTwoPane) {
            KazActivity activity = ((KazActivity) getActivity());
            activity.setActionBarTitle(buildActionBarTitle(), null, false, R.id.addStudent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard only when the fragment is being removed, not on an ordinary pause.
        // The first-name field's window token stands for the whole window.
        if (isRemoving()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(firstNameInput.getWindowToken(), 0);
        }
    }

    public String buildActionBarTitle() {
        return "Add Student";
    }

    /**
     * Checks before any request is made: at least one field must be filled, and each filled field
     * must pass its OyoUtils check. The first failure shows a Toast and stops the search. All
     * three values are URI-encoded and joined into a query that keeps blank fields as keys, so a
     * search by username alone still sends first_name and last_name.
     */
    private void lookupStudent() {
        String enteredFirstName = firstNameInput.getEditText().getText().toString();
        String enteredLastName = lastNameInput.getEditText().getText().toString();
        String enteredUsername = usernameInput.getEditText().getText().toString();

        if (OyoUtils.empty(enteredUsername) &&
                OyoUtils.empty(enteredFirstName) &&
                OyoUtils.empty(enteredLastName)) {

            Toast.makeText(getContext(), "At least one field must be entered", Toast.LENGTH_LONG).show();
            return;
        }

        if (!OyoUtils.empty(enteredUsername) && !OyoUtils.validStudentScreenName(enteredUsername)) {
            Toast.makeText(getContext(), "Invalid Username", Toast.LENGTH_LONG).show();
            return;
        }

        if (!OyoUtils.empty(enteredFirstName) && !OyoUtils.validStudentName(enteredFirstName)) {
            Toast.makeText(getContext(), "Invalid First Name", Toast.LENGTH_LONG).show();
            return;
        }

        if (!OyoUtils.empty(enteredLastName) && !OyoUtils.validStudentName(enteredLastName)) {
            Toast.makeText(getContext(), "Invalid Last Name", Toast.LENGTH_LONG).show();
            return;
        }

        String firstName = HttpUtil.encodeURIComponent(enteredFirstName);
        String lastName = HttpUtil.encodeURIComponent(enteredLastName);
        String screenName = HttpUtil.encodeURIComponent(enteredUsername);

        String parms = "first_name=" + firstName +
                "&last_name=" + lastName +
                "&screen_name=" + screenName;
        // The response is parsed as an AddStudentLookupResponseBean and passed to the runnable
        // built with this fragment.
        WebUtils.makeRequest(AddStudentLookupResponseBean.class,
                this,
                "/main/TeacherMobileRequestService/action/get_matching_students",
                true,
                false,
                "Checking for existing students",
                parms,
                new TeacherModeUtils.AddStudentLookupRunnable(this));
    }

    public void onStudentLookupSuccess(AddStudentLookupResponseBean responseBean) {
        // With a match, this opens StudentLookupResultsFragment with the response, an empty
        // rosterMatches list and the entered text. Without one, it opens
        // StudentLookupPasswordFragment with the entered text. The raw field text is passed, not
        // the encoded query values. Both screens go on the back stack, so Back returns to this
        // form.
        if (responseBean.matchFound) {
            Bundle fragmentBundle = new Bundle();
            fragmentBundle.putBoolean("isTwoPane", mIsTwoPane);
            fragmentBundle.putParcelableArrayList(
                    "rosterMatches", new ArrayList<Parcelable>());
            fragmentBundle.putParcelable("lookupResponseBean", responseBean);
            fragmentBundle.putString("enteredFirstName", firstNameInput.getEditText().getText().toString());
            fragmentBundle.putString("enteredLastName", lastNameInput.getEditText().getText().toString());
            fragmentBundle.putString("enteredUsername", usernameInput.getEditText().getText().toString());

            StudentLookupResultsFragment studentLookupResultsFragment =
                    StudentLookupResultsFragment.newInstance(fragmentBundle);

            // Two-pane mode replaces only the expand_view_container panel; single-pane mode
            // replaces the whole content_frame.
            if (mIsTwoPane) {
                getFragmentManager()
                        .beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(
                                R.id.expand_view_container,
                                studentLookupResultsFragment, "student_lookup_results")
                        .addToBackStack("student_lookup_results")
                        .commit();
            } else {
                getFragmentManager()
                        .beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(
                                R.id.content_frame,
                                studentLookupResultsFragment, "student_lookup_results")
                        .addToBackStack("student_lookup_results")
                        .commit();
            }
        } else {
            // Arguments are in the order username, first name, last name, which is not the order
            // used for the results bundle.
            StudentLookupPasswordFragment studentLookupPasswordFragment =
                    StudentLookupPasswordFragment.newInstance(mIsTwoPane,
                            usernameInput.getEditText().getText().toString(),
                            firstNameInput.getEditText().getText().toString(),
                            lastNameInput.getEditText().getText().toString());

            if (mIsTwoPane) {
                getFragmentManager()
                        .beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(
                                R.id.expand_view_container,
                                studentLookupPasswordFragment, "student_lookup_password")
                        .addToBackStack("student_lookup_password")
                        .commit();
            } else {
                getFragmentManager()
                        .beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(
                                R.id.content_frame,
                                studentLookupPasswordFragment, "student_lookup_password")
                        .addToBackStack("student_lookup_password")
                        .commit();
            }
        }
    }

    /**
     * Shows the clear button only while the field has text. This is checked on each edit and once
     * here for any text already present, such as text restored after recreation. Tapping the
     * button empties the field, which fires onTextChanged and hides the button again. Nothing is
     * wired when the layout gives the wrapper no EditText.
     */
    private void setupTextField(final TextInputLayout field, final View clearButton) {
        if (field.getEditText() != null) {
            field.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            if (field.getEditText().getText().toString().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.INVISIBLE);
            }

            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting null text leaves an empty field and triggers the watcher above.
                    field.getEditText().setText(null);
                }
            });
        }
    }
}
