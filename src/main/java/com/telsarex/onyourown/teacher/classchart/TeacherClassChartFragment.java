/*
 * Builds the teacher's class chart: a searchable, filterable student list, a bottom sheet of
 * filter spinners, and a detail area that shows one student at a time. Layouts that contain a
 * student_detail view run in two-pane mode, with details and the lookup screen in child fragments;
 * other layouts replace the activity's container and use its back stack. Spinner choices are
 * stored as filter strings and only reshape the list when Apply runs applyFilters, which chains
 * the four filters and the search text through filterStudentList. A login monitor reports active
 * student ids while the fragment is resumed, and those updates flip each student's
 * hasRecentlyLoggedIn flag and re-apply the filters.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsarex.lazlibrary.activity.OnBackPressListener;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.ActiveStudentsBean;
import com.telsarex.onyourown.core.beans.ClassChartClassroomBean;
import com.telsarex.onyourown.core.datareloader.StudentLoginMonitorFragment;
import com.telsarex.onyourown.teacher.TeacherModeConst;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeStateBean;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.addstudent.AddStudentResponseBean;
import com.telsarex.onyourown.teacher.classchart.addstudent.StudentLookupFragment;
import com.telsarex.onyourown.teacher.classchart.beans.SharedTeacherBean;
import com.telsarex.onyourown.teacher.studentinfo.StudentInfoFragment;
import com.telsarex.onyourown.teacher.studentinfo.studentgroups.StudentGroupBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The student list and all four filters read from the TeacherInfoBean held by the hosting
 * KazActivity, so this fragment only works inside that activity.
 */
public class TeacherClassChartFragment extends LazBaseFragment implements
        AnalyticsTrackable,
        TeacherModeInterfaces.StudentSelectedInterface,
        OnBackPressListener,
        SearchView.OnQueryTextListener,
        StudentLoginMonitorFragment.StudentLoginChangeListener {
    /**
     * Set once in onCreateView when the inflated layout contains R.id.student_detail; it decides
     * which fragment manager and container every detail, lookup and back-stack call uses.
     */
    private boolean mIsTwoPane;
    private RecyclerView studentRecyclerView;
    private TeacherClassChartAdapter classChartAdapter;
    /**
     * The student whose details are shown or last requested; it is copied from the adapter in
     * onPause, written to preferences on save, and cleared in onResume in single-pane mode.
     */
    private TeacherClassChartStudentBean selectedStudentBean;
    private SearchView studentSearchView;
    private StudentLoginMonitorFragment mLoginMonitorFragment;

    public enum FilterState {UNAPPLIED, APPLIED}

    /**
     * APPLIED whenever at least one of the four filter strings differs from "ALL"; it only picks
     * which peek-button text and accessibility description are shown.
     */
    private FilterState filterState;
    private Button peekButton;
    /**
     * Read back in onCreate, consumed and reset to false by the runnable posted in onCreateView,
     * and recomputed from the sheet state in onSaveInstanceState.
     */
    private boolean wasBottomSheetOpen;

    private BottomSheetBehavior bottomSheetBehavior;
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
    /**
     * Bound to the main looper so the focus runnable posted after a sheet state change runs after
     * the current click has been handled.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // handle add student data entry
    private FloatingActionButton addStudentFab;

    // classroom filter
    private Spinner classroomFilterSpinner;

    // shared teacher filter
    private Spinner sharedTeacherSpinner;

    // student group filter
    private Spinner studentGroupSpinner;

    // student login status filter
    private Spinner studentLoginStatusSpinner;

    // filter
    private String selectedSharedTeacherIdFilter;
    /**
     * Each filter string holds "ALL" for no filtering or a code the matching filterStudentListBy
     * method understands: shared teacher takes "MINE", "SHARED" or a teacher id, group takes
     * "UNGROUPED" or a group id, login takes "ACTIVE" or "INACTIVE", classroom takes a classroom
     * id.
     */
    private String selectedStudentGroupIdFilter;
    private String selectedStudentLoginFilter;
    private String selectedClassroomFilter;

    /**
     * The Bundle is attached as the fragment arguments unchanged.
     */
    public static TeacherClassChartFragment newInstance(Bundle args) {
        TeacherClassChartFragment fragment = new TeacherClassChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removes the sheet callback that the layout runnable in onCreateView registered, so the old
     * behavior no longer refers to this fragment's destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the filter strings come back from the Bundle, while the student bean comes
        // from a preferences file named after the package with "_large_instance_state" appended.
        if (savedInstanceState != null) {
            // large objects are restored from temporary preferences instead of the saved instance state
            SharedPreferences largeInstanceState = getActivity().getSharedPreferences(
                    getActivity().getPackageName() + "_large_instance_state", Context.MODE_PRIVATE);

            // Gson parses a null string to null, so a missing preferences entry leaves
            // selectedStudentBean null.
            Type selectedStudentBeanType = new TypeToken<TeacherClassChartStudentBean>() {
            }.getType();
            selectedStudentBean = new Gson().fromJson(largeInstanceState.getString("selectedStudentBean_teacher_class_chart", null),
                    selectedStudentBeanType);
            // The entry is removed right after reading, so a later fresh start cannot pick up a
            // stale student.
            largeInstanceState.edit().remove("selectedStudentBean_teacher_class_chart").apply();

            wasBottomSheetOpen = savedInstanceState.getBoolean("wasBottomSheetOpen");
            selectedSharedTeacherIdFilter = savedInstanceState.getString("selectedSharedTeacherIdFilter");
            selectedStudentGroupIdFilter = savedInstanceState.getString("selectedStudentGroupIdFilter");
            selectedStudentLoginFilter = savedInstanceState.getString("selectedStudentLoginFilter");
            selectedClassroomFilter = savedInstanceState.getString("selectedClassroomFilter");
        } else {
            // A fresh start begins with every filter at "ALL", which makes onCreateView choose the
            // UNAPPLIED peek-button text.
            selectedSharedTeacherIdFilter = "ALL";
            selectedStudentGroupIdFilter = "ALL";
            selectedStudentLoginFilter = "ALL";
            selectedClassroomFilter = "ALL";
        }
        // The monitor lives in the child fragment manager; onResume registers this fragment with
        // it and onPause removes the registration.
        mLoginMonitorFragment = StudentLoginMonitorFragment.findOrCreateLoginMonitorFragment(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.teacher_class_chart_fragment, container, false);

        // Only the two-pane layout has a student_detail view, so its presence is the sole test for
        // mIsTwoPane.
        if (fragmentView.findViewById(R.id.student_detail) != null) {
            // The detail view is present, so this is a two-pane layout.
            mIsTwoPane = true;
        }

        studentRecyclerView = fragmentView.findViewById(R.id.student_list);
        studentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        studentRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        // The adapter starts with the full, unfiltered student list and the restored selection;
        // filters are only applied later through resetClassChart.
        classChartAdapter = new TeacherClassChartAdapter(this, getTeacherModeBean().getTeacherInfoBean().students, selectedStudentBean);
        studentRecyclerView.setAdapter(classChartAdapter);

        //set layout manager to position the items
        studentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Search list filter
        studentSearchView = fragmentView.findViewById(R.id.student_search);
        studentSearchView.setOnQueryTextListener(this);

        // Keeps the search field expanded, but clears focus and makes it non-focusable, so the
        // keyboard does not open when the screen appears.
        studentSearchView.setIconifiedByDefault(false);
        studentSearchView.setQueryHint("Search");
        studentSearchView.clearFocus();
        studentSearchView.setFocusable(false);
        // The elevation goes on the search view's parent, so the whole search bar gets the shadow.
        ViewGroup studentSearchBar = (ViewGroup) studentSearchView.getParent();
        ViewCompat.setElevation(studentSearchBar, 4);

        addStudentFab = fragmentView.findViewById(R.id.add_student_fab);
        initializeFabButton();

        final View bottomSheet = fragmentView.findViewById(R.id.filter_bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The sheet stays invisible until the posted runnable has given it layout params sized to
        // the list, which avoids a frame with the wrong width.
        bottomSheet.setVisibility(View.INVISIBLE);
        peekButton = fragmentView.findViewById(R.id.peek_button);
        // When the sheet is to reopen, the posted runnable sets the closed icon instead, so the
        // open icon is only set for a collapsed start.
        if (!wasBottomSheetOpen) {
            // expand icon
            setPeekButtonIcon(R.drawable.peek_button_icon_open, true);
        }
        final Button clearButton = fragmentView.findViewById(R.id.clear_button);
        // Shared by the clear, apply and peek handlers to move accessibility focus back to the
        // peek button after the sheet changes state.
        final Runnable focusPeekContainerRunnable = () -> peekButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt from all students filtered only by the current search text,
                // and this happens before the filter strings below are reset.
                String filter = studentSearchView.getQuery().toString();
                List<TeacherClassChartStudentBean> studentList = searchStudentList(getTeacherModeBean().getTeacherInfoBean().students, filter);
                resetClassChart(studentList, TeacherModeConst.CLASSCHART_SCROLL_TO_TOP);

                Toast.makeText(getContext(), "Filters cleared successfully", Toast.LENGTH_LONG).show();
                peekButton.setContentDescription(getString(R.string.teacher_filter_button_expand_description));
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Posted rather than run now, so the focus event comes after the collapse that
                // setState starts.
                mHandler.post(focusPeekContainerRunnable);
                filterState = TeacherClassChartFragment.FilterState.UNAPPLIED;
                peekButton.setText(R.string.teacher_filter_header_filters);

                // Each spinner goes back to its first entry, which is the "All" item in every list
                // built below.
                sharedTeacherSpinner.setSelection(0);
                studentGroupSpinner.setSelection(0);
                studentLoginStatusSpinner.setSelection(0);
                classroomFilterSpinner.setSelection(0);
                selectedSharedTeacherIdFilter = "ALL";
                selectedStudentGroupIdFilter = "ALL";
                selectedStudentLoginFilter = "ALL";
                selectedClassroomFilter = "ALL";

                // track clicks
                AnalyticsTracker.trackEvent("teacher_mode", "class_chart_filter", "clear");
            }
        });

        final View applyButton = (Button) fragmentView.findViewById(R.id.apply_button);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the branch because applyFilters recomputes filterState from the
                // current filter strings.
                applyFilters(TeacherModeConst.CLASSCHART_SCROLL_TO_TOP);
                if(filterState == FilterState.UNAPPLIED) {
                    Toast.makeText(getContext(), "No filters applied", Toast.LENGTH_LONG).show();
                    peekButton.setContentDescription(getString(R.string.teacher_filter_button_expand_description));
                    peekButton.setText(getString(R.string.teacher_filter_header_filters));
                }
                else {
                    Toast.makeText(getContext(), "Filters applied successfully", Toast.LENGTH_LONG).show();
                    peekButton.setContentDescription(getString(R.string.teacher_filter_applied_button_expand_description));
                    peekButton.setText(getString(R.string.teacher_filter_header_filters_applied));
                }
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                mHandler.post(focusPeekContainerRunnable);
            }
        });

        peekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the expanded and collapsed states are handled; a tap while the sheet is
                // dragging or settling does nothing.
                if (bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_EXPANDED) {
                    if (filterState == FilterState.UNAPPLIED) {
                        peekButton.setContentDescription(getString(R.string.teacher_filter_button_expand_description));
                    } else if (filterState == FilterState.APPLIED) {
                        peekButton.setContentDescription(getString(R.string.teacher_filter_applied_button_expand_description));
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    mHandler.post(focusPeekContainerRunnable);
                    // track when filter pane is closed/collapsed
                    AnalyticsTracker.trackEvent("teacher_mode", "class_chart_filter", "close_sheet");
                } else if (bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_COLLAPSED) {
                    if (filterState == FilterState.UNAPPLIED) {
                        peekButton.setContentDescription(getString(R.string.teacher_filter_button_collapse_description));
                    } else if (filterState == FilterState.APPLIED) {
                        peekButton.setContentDescription(getString(R.string.teacher_filter_applied_button_collapse_description));
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    mHandler.post(focusPeekContainerRunnable);
                    // track when filter pane is opened/expanded
                    AnalyticsTracker.trackEvent("teacher_mode", "class_chart_filter", "open_sheet");
                }
            }
        });

        // Works out the initial filter state from the restored strings. For example, a restored
        // classroom id with the other three at "ALL" gives APPLIED and the "filters applied"
        // header.
        if (selectedSharedTeacherIdFilter.equals("ALL")  && selectedStudentGroupIdFilter.equals("ALL") && selectedStudentLoginFilter.equals("ALL") && selectedClassroomFilter.equals("ALL")) {
            filterState = TeacherClassChartFragment.FilterState.UNAPPLIED;
            peekButton.setText(getResources().getString(R.string.teacher_filter_header_filters));
            if (wasBottomSheetOpen) {
                peekButton.setContentDescription(getString(R.string.teacher_filter_button_collapse_description));
            } else {
                peekButton.setContentDescription(getString(R.string.teacher_filter_button_expand_description));
            }
        } else {
            filterState = TeacherClassChartFragment.FilterState.APPLIED;
            peekButton.setText(getResources().getString(R.string.teacher_filter_header_filters_applied));
            if (wasBottomSheetOpen) {
                peekButton.setContentDescription(getString(R.string.teacher_filter_applied_button_collapse_description));
            } else {
                peekButton.setContentDescription(getString(R.string.teacher_filter_applied_button_expand_description));
            }
        }

        sharedTeacherSpinner = fragmentView.findViewById(R.id.shared_teacher_list);
        // The spinner positions map to fixed codes: 0 is "All", 1 "My Homeroom", 2 "All Shared
        // Students", and position 3 onward indexes sharedTeacherList at position minus 3.
        if (getTeacherModeBean().getTeacherInfoBean().sharedTeacherList.size() > 0) {
            List<String> sharedTeacherDisplayNameList = new ArrayList();
            sharedTeacherDisplayNameList.add("All");
            sharedTeacherDisplayNameList.add("My Homeroom");
            sharedTeacherDisplayNameList.add("All Shared Students");

            // Initiate the list with teacher names
            for (SharedTeacherBean sharedTeacherBean : getTeacherModeBean().getTeacherInfoBean().sharedTeacherList) {
                sharedTeacherDisplayNameList.add(sharedTeacherBean.displayName);
            }

            // The raw ArrayAdapter is filled with addAll after construction and uses the filter
            // list-item layout.
            ArrayAdapter dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.teacher_class_chart_filter_listitem);

            dataAdapter.addAll(sharedTeacherDisplayNameList);

            sharedTeacherSpinner.setAdapter(dataAdapter);

            sharedTeacherSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // For example, position 4 picks sharedTeacherList.get(1), whose id becomes the
                    // filter; this relies on the spinner order built above.
                    if (position >= 3) {
                        selectedSharedTeacherIdFilter = getTeacherModeBean().getTeacherInfoBean().sharedTeacherList.get(position - 3).id;
                    } else if (position == 2) {
                        selectedSharedTeacherIdFilter = "SHARED";
                    } else if (position == 1) {
                        selectedSharedTeacherIdFilter = "MINE";
                    } else {
                        selectedSharedTeacherIdFilter = "ALL";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // The empty-state text is hidden as soon as any one filter section is shown; the group
            // and classroom sections below do the same.
            fragmentView.findViewById(R.id.filter_empty_text).setVisibility(View.GONE);

        } else {
            // With no shared teachers this filter is forced to "ALL" even if another value was
            // restored, and its container is hidden.
            selectedSharedTeacherIdFilter = "ALL";

            fragmentView.findViewById(R.id.shared_teacher_container).setVisibility(View.INVISIBLE);
        }

        // show the student group filter only if there are student groups
        studentGroupSpinner = fragmentView.findViewById(R.id.student_group_list);
        // initializeStudentGroupFilterList runs here before the view is returned, so its own
        // getView() block is skipped and the visibility is handled in this method.
        if (getTeacherModeBean().getTeacherInfoBean().studentGroupList.size() > 0) {
            initializeStudentGroupFilterList();

            fragmentView.findViewById(R.id.filter_empty_text).setVisibility(View.GONE);

        } else {
            selectedStudentGroupIdFilter = "ALL";

            fragmentView.findViewById(R.id.student_group_container).setVisibility(View.INVISIBLE);
        }

        // show the student login status filter only if there are active students
        studentLoginStatusSpinner = fragmentView.findViewById(R.id.student_login_status_list);
        // The login spinner is always filled, and manageStudentLoginFilterDisplay then decides
        // whether it is shown, based on the current active student list.
        initializeStudentLoginFilterList();
        manageStudentLoginFilterDisplay(fragmentView);

        // show the classroom filter only if there are multiple classrooms
        classroomFilterSpinner = fragmentView.findViewById(R.id.classroom_filter_list);
        // The classroom spinner is only built when the teacher has more than one classroom;
        // otherwise the filter is forced to "ALL".
        if (getTeacherModeBean().getTeacherInfoBean().hasMultipleClassrooms()) {
            initializeClassroomFilterList();

            fragmentView.findViewById(R.id.filter_empty_text).setVisibility(View.GONE);
        } else {
            selectedClassroomFilter = "ALL";

            fragmentView.findViewById(R.id.classroom_filter_container).setVisibility(View.INVISIBLE);
        }

        // hide the clear and apply buttons if there are no potential filter items
        if (getTeacherModeBean().getTeacherInfoBean().sharedTeacherList.size() == 0 &&
                getTeacherModeBean().getTeacherInfoBean().studentGroupList.size() == 0 &&
                (getTeacherModeBean().getTeacherInfoBean().activeStudentList == null ||
                        getTeacherModeBean().getTeacherInfoBean().activeStudentList.size() == 0) &&
                !getTeacherModeBean().getTeacherInfoBean().hasMultipleClassrooms()) {
            // The buttons are hidden only when all four sources are empty: no shared teachers, no
            // groups, no active students and a single classroom.
            clearButton.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);
        }

        // set up the bottom sheet once the view is laid out
        fragmentView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the sheet is configured after layout, when the list width is known.
                // Making it non-hideable keeps it to the collapsed and expanded states that the
                // peek-button handler toggles between, with a 60 dp collapsed strip.
                bottomSheetBehavior.setHideable(false);
                bottomSheetBehavior.setPeekHeight(UIUtil.getPixelsFromDp(60));
                // Kept in a field so onDestroyView can remove this exact callback.
                bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        switch (newState) {
                            // While the sheet is expanded the list cannot be searched or grown;
                            // onStudentSelected also ignores taps in this state.
                            case BottomSheetBehavior.STATE_EXPANDED:
                                // collapse icon
                                setPeekButtonIcon(R.drawable.peek_button_icon_closed, false);
                                if (filterState == FilterState.UNAPPLIED) {
                                    peekButton.setContentDescription(getString(R.string.teacher_filter_button_collapse_description));
                                } else if (filterState == FilterState.APPLIED) {
                                    peekButton.setContentDescription(getString(R.string.teacher_filter_applied_button_collapse_description));
                                }

                                // disable student search and hide the add student button while the sheet is open
                                studentSearchView.setEnabled(false);
                                // The SearchView's inner text field is disabled separately,
                                // because disabling the SearchView alone does not disable the
                                // field.
                                studentSearchView.findViewById(androidx.appcompat.R.id.search_src_text).setEnabled(false);

                                addStudentFab.hide();

                                break;
                            // Collapsing reverses every change made on expand, including showing
                            // the add-student button again.
                            case BottomSheetBehavior.STATE_COLLAPSED:
                                // expand icon
                                setPeekButtonIcon(R.drawable.peek_button_icon_open, true);
                                if (filterState == FilterState.UNAPPLIED) {
                                    peekButton.setContentDescription(getString(R.string.teacher_filter_button_expand_description));
                                } else if (filterState == FilterState.APPLIED) {
                                    peekButton.setContentDescription(getString(R.string.teacher_filter_applied_button_expand_description));
                                }

                                // re-enable student search and show the add student button
                                studentSearchView.setEnabled(true);
                                studentSearchView.findViewById(androidx.appcompat.R.id.search_src_text).setEnabled(true);

                                addStudentFab.show();

                                break;
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        new StringBuilder().append("slideOffset: ").append(slideOffset);
                    }
                };
                bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
                // The flag is cleared before reopening the sheet so it is only applied once per
                // restore; onSaveInstanceState sets it again from the live state.
                if (wasBottomSheetOpen) {
                    wasBottomSheetOpen = false;
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    // collapse icon
                    setPeekButtonIcon(R.drawable.peek_button_icon_closed, false);

                    addStudentFab.hide();
                } else {
                    addStudentFab.show();
                }
                // The sheet is given the list's measured width and the same behavior instance,
                // then made visible, which ends the hidden state set in onCreateView.
                CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(studentRecyclerView.getWidth(), CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setBehavior(bottomSheetBehavior);
                bottomSheet.setLayoutParams(layoutParams);
                bottomSheet.setVisibility(View.VISIBLE);
            }
        });


        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only in two-pane mode, only when isFirstEntry() is true and only with a non-empty list
        // is the first sorted student selected, which fills the detail pane.
        if (mIsTwoPane && isFirstEntry() && getView() != null && classChartAdapter.getSortedList().size() > 0) {
            // In two pane mode, select the first student for them.
            TeacherClassChartStudentBean studentInfo = classChartAdapter.getSortedList().get(0);
            classChartAdapter.updateSelectedStudent(studentInfo);
            onStudentSelected(studentInfo);
        }
        // set the action bar title
        ((KazActivity) getActivity()).setActionBarTitle(buildActionBarTitle(), null, true, R.id.nav_teacher_mode_classroom);
    }

    @Override
    public void onResume() {
        // The scroll uses selectedStudentBean before the single-pane branch below clears it, so
        // returning from a detail screen lands on that student.
        super.onResume();
        // in single pane mode the selected student is cleared when returning to the list
        scrollToCurrentStudent();
        // In single-pane mode the list shows no highlight once the detail screen is gone; two-pane
        // mode keeps the selection because the detail pane stays visible.
        if (!mIsTwoPane && selectedStudentBean != null) {
            selectedStudentBean = null;
            ((TeacherClassChartAdapter) studentRecyclerView.getAdapter()).updateSelectedStudent(selectedStudentBean);
        }

        // start listening for student logins
        mLoginMonitorFragment.addStudentLoginChangeListener(this, getTeacherModeBean().getTeacherInfoBean().students);
        // initialize the list of active students
        if (getTeacherModeBean().getTeacherInfoBean().activeStudentList != null) {
            // An empty previous set makes processNewStudentLogins mark every id in
            // activeStudentList as logged in, which rebuilds the flags the monitor may have missed
            // while paused.
            processNewStudentLogins(new HashSet<>(getTeacherModeBean().getTeacherInfoBean().activeStudentList), new HashSet<>());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Copies the adapter's current selection so onSaveInstanceState, which can run after
        // onPause, saves the student actually highlighted.
        selectedStudentBean = ((TeacherClassChartAdapter) studentRecyclerView.getAdapter()).getSelectedStudent();
        // stop listening for student logins
        mLoginMonitorFragment.removeStudentLoginChangeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // bottomSheetBehavior is null until onCreateView has run, in which case the sheet is
        // recorded as closed.
        if (bottomSheetBehavior != null) {
            wasBottomSheetOpen = bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
        } else {
            wasBottomSheetOpen = false;
        }

        // large objects are saved to temporary preferences instead of the saved instance state
        SharedPreferences largeInstanceState = getActivity().getSharedPreferences(
                getActivity().getPackageName() + "_large_instance_state", Context.MODE_PRIVATE);
        // The bean goes to preferences rather than the Bundle; apply() writes it asynchronously
        // and onCreate removes it after reading.
        largeInstanceState.edit()
                .putString("selectedStudentBean_teacher_class_chart", new Gson().toJson(selectedStudentBean))
                .apply();
        // The filter strings are small and go straight into the Bundle for onCreate to read back.
        outState.putBoolean("wasBottomSheetOpen", wasBottomSheetOpen);
        outState.putString("selectedSharedTeacherIdFilter", selectedSharedTeacherIdFilter);
        outState.putString("selectedStudentGroupIdFilter", selectedStudentGroupIdFilter);
        outState.putString("selectedStudentLoginFilter", selectedStudentLoginFilter);
        outState.putString("selectedClassroomFilter", selectedClassroomFilter);
    }


    /**
     * Casts the hosting activity to KazActivity; the teacher-mode state bean it returns holds the
     * student list and filter sources used throughout.
     */
    private TeacherModeStateBean getTeacherModeBean() {
        return ((KazActivity) getActivity()).getTeacherModeStateBean();
    }

    /**
     * For example, "James" gives "James' Class" and "Ann" gives "Ann's Class"; only a lowercase
     * final "s" takes the short form.
     */
    public String buildActionBarTitle() {
        String userName = getTeacherModeBean().getTeacherInfoBean().userName;
        String title;
        // if the user name already ends in s, add single ' mark.  Otherwise add 's
        if (userName.charAt(userName.length() - 1) == 's') {
            title = getTeacherModeBean().getTeacherInfoBean().userName + "' Class";
        } else {
            title = getTeacherModeBean().getTeacherInfoBean().userName + "'s Class";
        }

        return title;
    }

    /**
     * Returns false when the tap is ignored because the filter sheet is expanded, and true when
     * details are opened or requested.
     */
    @Override
    public boolean onStudentSelected(TeacherClassChartStudentBean studentInfo) {
        // ignore student selection while the bottom sheet is expanded
        if (bottomSheetBehavior != null) {
            if (bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_EXPANDED) {
                return false;
            }
        }
        // A starsAvailable of -1 marks a bean without loaded detail data, so it goes through the
        // server request even when it is the current student.
        if (mIsTwoPane && selectedStudentBean != null && selectedStudentBean.starsAvailable != -1 && selectedStudentBean.equals(studentInfo)) {
            // in two pane mode, the already loaded student is shown without refetching;
            // a student without stars available is fetched again.
            openStudentInfo(studentInfo);
        } else {
            // The server reply is handled by TeacherModeUtils.UpdateStudentRunnable with this
            // fragment; the student id is passed as the last argument alongside the request path.
            WebUtils.makeRequest(
                    TeacherClassChartStudentBean.class,
                    this,
                    "/main/TeacherMobileRequestService/action/get_student_info/student_id/_TOKEN_",
                    true,
                    false,
                    "Getting Student Info",
                    new TeacherModeUtils.UpdateStudentRunnable(this), // onComplete
                    studentInfo.studentId);
        }
        return true;
    }


    /**
     * Opens a StudentInfoFragment for the student, but returns early when that student's fragment
     * already exists, so repeated taps do not rebuild it.
     */
    public void openStudentInfo(TeacherClassChartStudentBean studentInfo) {
        StudentInfoFragment studentFragment;
        boolean doFullAnimation;

        // In two-pane mode the child back stack, for example an open lookup screen, is emptied
        // before the check below, so it is cleared even when the method returns early.
        if (mIsTwoPane) {
            // find the student info even if not visible, since it may still be on the back stack
            studentFragment = (StudentInfoFragment) getChildFragmentManager().findFragmentByTag("student_info");

            //clear student info stack
            while(getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStackImmediate();
            }

            // A full animation is requested only when no student_info fragment exists yet.
            doFullAnimation = studentFragment == null;
            if(studentFragment != null && selectedStudentBean != null && selectedStudentBean.equals(studentInfo)) {
                // if have the same student, don't recreate but move along. Otherwise need to update student info
                return;
            }

        } else {
            studentFragment = (StudentInfoFragment) getFragmentManager().findFragmentByTag("student_info");
            doFullAnimation = studentFragment == null;
            if (studentFragment != null && selectedStudentBean != null && selectedStudentBean.equals(studentInfo)) {
                // if have the same student, don't recreate but move along. Otherwise need to update student info
                return;
            }
        }
        // Updated before the fragment is built so the next call can recognise this student as
        // already shown.
        selectedStudentBean = studentInfo;
        Bundle arguments = new Bundle();
        arguments.putParcelable("selectedStudent", studentInfo);
        arguments.putBoolean("isTwoPane", mIsTwoPane);
        arguments.putBoolean("doFullAnimation", doFullAnimation);

        studentFragment = StudentInfoFragment.newInstance(arguments);

        // The two-pane detail replaces the pane without a back-stack entry, while the single-pane
        // detail is added to the activity back stack so Back returns to the list.
        if (mIsTwoPane) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.student_detail, studentFragment, "student_info")
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.teachermode_fragment_container, studentFragment, "student_info")
                    .addToBackStack("student_info")
                    .commit();
        }
    }

    /**
     * Called with fresh server data; indexOf must find the matching entry in students, since a -1
     * position would make the get below throw.
     */
    public void updateAndShowStudentInfo(TeacherClassChartStudentBean selectedStudent) {
        // refresh the main student list with the data received from the server
        int pos = getTeacherModeBean().getTeacherInfoBean().students.indexOf(selectedStudent);
        // keep the login status of the existing entry
        selectedStudent.hasRecentlyLoggedIn = getTeacherModeBean().getTeacherInfoBean().students.get(pos).hasRecentlyLoggedIn;
        // The fresh bean replaces the old one in the shared list, so later filtering and the
        // adapter see the server data.
        getTeacherModeBean().getTeacherInfoBean().students.set(pos, selectedStudent);

        openStudentInfo(selectedStudent);
    }

    /**
     * Back first pops screens stacked inside the two-pane detail area; returning false leaves Back
     * to the activity.
     */
    @Override
    public boolean onBackPressed(boolean leaveApp) {

        //if have any inner windows, pop those first

        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }

        // With an empty child back stack, nothing is consumed here.
        return false;
    }

    /**
     * Only clears focus so the keyboard closes; the list is already filtered on every text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        studentSearchView.clearFocus();  // hide the soft keyboard
        return false;
    }

    /**
     * Each keystroke rebuilds the list through filterStudentList, which also applies the current
     * spinner choices, including ones not yet confirmed with Apply.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        List<TeacherClassChartStudentBean> studentList = filterStudentList(newText);

        resetClassChart(studentList, TeacherModeConst.CLASSCHART_SCROLL_TO_TOP);

        return true;
    }

    /**
     * The filters run in a fixed order (teacher, group, login, classroom, then search text); each
     * step returns a new list, so the shared students list is never changed here.
     */
    private List<TeacherClassChartStudentBean> filterStudentList(String filter) {
        List<TeacherClassChartStudentBean> listToFilter;
        listToFilter = getTeacherModeBean().getTeacherInfoBean().students;
        listToFilter = filterStudentListByTeacher(listToFilter, selectedSharedTeacherIdFilter, getTeacherModeBean().getTeacherInfoBean().id);
        listToFilter = filterStudentListByStudentGroups(listToFilter, selectedStudentGroupIdFilter);
        listToFilter = filterStudentListByStudentLogin(listToFilter, selectedStudentLoginFilter);
        listToFilter = filterStudentListByClassroom(listToFilter, selectedClassroomFilter);
        listToFilter = searchStudentList(listToFilter, filter);
        return listToFilter;
    }

    /**
     * replaceAll swaps the adapter's contents; the scroll to the top is optional because login
     * updates re-filter without moving the list.
     */
    private void resetClassChart(List<TeacherClassChartStudentBean> studentList, Boolean doScrollToTop) {
        classChartAdapter.replaceAll(studentList);
        if (doScrollToTop) {
            studentRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * A student is kept when any search word is a substring of the screen name, first name or last
     * name. For example, "ann lee" keeps a student named Joanne and one named Lee; an empty query
     * splits to one empty word that every name contains, so all students are kept.
     */
    private static List<TeacherClassChartStudentBean> searchStudentList(List<TeacherClassChartStudentBean> listToFilter, String filter) {
        filter = filter.toLowerCase();        //decapitalize user input
        // Consecutive spaces yield empty words, and an empty word matches every student.
        String[] searchTerms = filter.split(" ");    //split by space
        List<TeacherClassChartStudentBean> filteredList = new ArrayList<>();
        for (TeacherClassChartStudentBean student : listToFilter) {
            String screenName = student.screenName.toLowerCase();
            String firstName = student.firstName.toLowerCase();
            String lastName = student.lastName.toLowerCase();

            // The break keeps a student from being added once for each matching word.
            for (String word : searchTerms) {
                if (screenName.contains(word) || firstName.contains(word) || lastName.contains(word)) {
                    filteredList.add(student);
                    break;
                }

            }
        }
        return filteredList;
    }

    /**
     * "ALL" keeps every student; otherwise only exact classroomId matches are kept.
     */
    private List<TeacherClassChartStudentBean> filterStudentListByClassroom(List<TeacherClassChartStudentBean> listToFilter, String classroomId) {
        List<TeacherClassChartStudentBean> filteredList = new ArrayList<>();
        for (int i = 0; i < listToFilter.size(); ++i) {
            TeacherClassChartStudentBean currentStudent = listToFilter.get(i);
            if (classroomId.equals("ALL") || currentStudent.classroomId.equals(classroomId)) {
                filteredList.add(currentStudent);
            }
        }
        return filteredList;
    }

    /**
     * "ALL" keeps everyone, "ACTIVE" keeps students with hasRecentlyLoggedIn set, and any other
     * value, such as "INACTIVE", keeps those without it.
     */
    private List<TeacherClassChartStudentBean> filterStudentListByStudentLogin(List<TeacherClassChartStudentBean> listToFilter, String filterStudentLogin) {
        List<TeacherClassChartStudentBean> filteredList = new ArrayList<>();
        for (int i = 0; i < listToFilter.size(); ++i) {
            TeacherClassChartStudentBean currentStudent = listToFilter.get(i);
            if ((filterStudentLogin.equals("ALL")) ||
                    (filterStudentLogin.equals("ACTIVE") && currentStudent.hasRecentlyLoggedIn) ||
                    (!filterStudentLogin.equals("ACTIVE") && !currentStudent.hasRecentlyLoggedIn)) {
                filteredList.add(currentStudent);
            }
        }
        return filteredList;
    }

    /**
     * "ALL" keeps everyone, "UNGROUPED" keeps students with an empty studentGroupList, and any
     * other value is treated as a group id the student must belong to.
     */
    private static List<TeacherClassChartStudentBean> filterStudentListByStudentGroups(List<TeacherClassChartStudentBean> listToFilter, String filterStudentGroupId) {
        List<TeacherClassChartStudentBean> filteredList = new ArrayList<>();
        List<String> currentGroupIdList;
        for (int i = 0; i < listToFilter.size(); ++i) {
            TeacherClassChartStudentBean currentStudent = listToFilter.get(i);
            // A fresh id list is built for each student so the contains check sees only that
            // student's groups.
            currentGroupIdList = new ArrayList();
            for (StudentGroupBean studentGroup : currentStudent.studentGroupList) {
                currentGroupIdList.add(studentGroup.id);
            }
            if ((filterStudentGroupId.equals("ALL")) ||
                    (filterStudentGroupId.equals("UNGROUPED") && currentStudent.studentGroupList.size() == 0) ||
                    (!filterStudentGroupId.equals("UNGROUPED") && !filterStudentGroupId.equals("ALL") && currentGroupIdList.contains(filterStudentGroupId))) {
                filteredList.add(currentStudent);
            }
        }
        return filteredList;
    }

    /**
     * "MINE" keeps students whose homeroom teacher is the signed-in teacher, "SHARED" keeps all
     * others, and any other non-"ALL" value is compared as a teacher id against the homeroom
     * teacher.
     */
    private static List<TeacherClassChartStudentBean> filterStudentListByTeacher(List<TeacherClassChartStudentBean> listToFilter, String filterSharedTeacherId, String currentTeacherId) {
        List<TeacherClassChartStudentBean> filteredList = new ArrayList<>();
        for (int i = 0; i < listToFilter.size(); ++i) {
            TeacherClassChartStudentBean currentStudent = listToFilter.get(i);
            if ((filterSharedTeacherId.equals("ALL")) ||
                    (filterSharedTeacherId.equals("MINE") && currentStudent.homeroomTeacher.id.equals(currentTeacherId)) ||
                    (filterSharedTeacherId.equals("SHARED") && !currentStudent.homeroomTeacher.id.equals(currentTeacherId)) ||
                    (!filterSharedTeacherId.equals("ALL") && !filterSharedTeacherId.equals("MINE") && !filterSharedTeacherId.equals("SHARED") &&
                            currentStudent.homeroomTeacher.id.equals(filterSharedTeacherId))) {
                filteredList.add(currentStudent);
            }

        }
        return filteredList;
    }

    // generate student group filter list
    public void initializeStudentGroupFilterList() {
        // Positions 0 and 1 are fixed ("All", "Ungrouped"); each group follows in studentGroupList
        // order, which the selection listener depends on.
        List<String> studentGroupList = new ArrayList();
        studentGroupList.add("All");
        studentGroupList.add("Ungrouped");

        // Initialize the list with student group name
        for (StudentGroupBean studentGroupBean : getTeacherModeBean().getTeacherInfoBean().studentGroupList) {
            studentGroupList.add(studentGroupBean.groupName);
        }

        ArrayAdapter dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.teacher_class_chart_filter_listitem);
        dataAdapter.addAll(studentGroupList);

        studentGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // handle student group filter list selections
                // filter for a specific student group
                if (position >= 2) {
                    // For example, position 3 selects studentGroupList.get(1) and stores its id.
                    selectedStudentGroupIdFilter = getTeacherModeBean().getTeacherInfoBean().studentGroupList.get(position - 2).id;
                }
                // filter for ungrouped students
                else if (position == 1) {
                    selectedStudentGroupIdFilter = "UNGROUPED";
                }
                // filter for all students
                else {
                    selectedStudentGroupIdFilter = "ALL";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The listener is set before the adapter, so the first selection the spinner reports
        // reaches it.
        studentGroupSpinner.setAdapter(dataAdapter);

        // getView() is null while onCreateView is still running, so this block only acts when the
        // method is called again later, and it then shows the section and both buttons.
        if (getView() != null) {
            getView().findViewById(R.id.student_group_container).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.clear_button).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.apply_button).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.filter_empty_text).setVisibility(View.GONE);
        }
    }

    /**
     * The three fixed entries map to "ALL", "ACTIVE" and "INACTIVE" by position in the listener
     * below.
     */
    private void initializeStudentLoginFilterList() {
        List<String> studentLoginList = new ArrayList();
        studentLoginList.add("All");
        studentLoginList.add("Logged In");
        studentLoginList.add("Inactive");

        ArrayAdapter dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.teacher_class_chart_filter_listitem);
        dataAdapter.addAll(studentLoginList);

        studentLoginStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // handle active student filter list selections
                if (position == 2) {
                    // filter for inactive students
                    selectedStudentLoginFilter = "INACTIVE";
                } else if (position == 1) {
                    // filter for active students
                    selectedStudentLoginFilter = "ACTIVE";
                }
                // filter for all students
                else {
                    selectedStudentLoginFilter = "ALL";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        studentLoginStatusSpinner.setAdapter(dataAdapter);
    }

    /**
     * Shows the login filter only when activeStudentFilterApplies; a null rootView, as from
     * getView() after the view is gone, does nothing.
     */
    private void manageStudentLoginFilterDisplay(View rootView) {
        if (rootView != null) {
            if (activeStudentFilterApplies()) {
                rootView.findViewById(R.id.student_login_status_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.clear_button).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.apply_button).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.filter_empty_text).setVisibility(View.GONE);
            } else {
                // Hiding the section also resets its filter, so the list is not filtered on a
                // login status the user can no longer see or change.
                selectedStudentLoginFilter = "ALL";

                rootView.findViewById(R.id.student_login_status_container).setVisibility(View.INVISIBLE);
            }
        }
    }

    // generate classroom filter list
    public void initializeClassroomFilterList() {
        // Only position 0 is fixed; classrooms follow in the order of the classrooms list.
        List<String> classroomList = new ArrayList<>();
        classroomList.add("All Students");
        // Initialize the list with the classroom name
        for (ClassChartClassroomBean classroomBean: getTeacherModeBean().getTeacherInfoBean().classrooms) {
            classroomList.add(classroomBean.classroomName);
        }
        ArrayAdapter dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.teacher_class_chart_filter_listitem);
        dataAdapter.addAll(classroomList);
        classroomFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // handle classroom filter list selections
                // filter for a specific classroom
                if (position >= 1) {
                    // For example, position 2 picks classrooms.get(1) and stores its classroomId.
                    selectedClassroomFilter = getTeacherModeBean().getTeacherInfoBean().classrooms.get(position - 1).classroomId;
                }
                // filter for all students
                else {
                    selectedClassroomFilter = "ALL";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        classroomFilterSpinner.setAdapter(dataAdapter);
        // As in the group list, this block only acts when called after the view exists.
        if (getView() != null) {
            getView().findViewById(R.id.classroom_filter_container).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.clear_button).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.apply_button).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.filter_empty_text).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the list from the current search text and filter strings, updates filterState, and
     * sends an analytics event naming the filters in use.
     */
    public void applyFilters(Boolean doScrollToTop) {
        String filter = studentSearchView.getQuery().toString();

        // A null argument is treated as false, so nothing scrolls.
        if (doScrollToTop != null) {
            resetClassChart(filterStudentList(filter), doScrollToTop);
        } else {
            // a null doScrollToTop means no scrolling
            resetClassChart(filterStudentList(filter), false);
        }

        // Uses the same all-"ALL" test as onCreateView, so both agree on when the header reads as
        // applied.
        if (selectedSharedTeacherIdFilter.equals("ALL") && selectedStudentGroupIdFilter.equals("ALL") && selectedStudentLoginFilter.equals("ALL") && selectedClassroomFilter.equals("ALL")) {
            filterState = TeacherClassChartFragment.FilterState.UNAPPLIED;
        } else {
            filterState = TeacherClassChartFragment.FilterState.APPLIED;
        }


        // When at least one filter is "ALL", the non-"ALL" filters are joined with commas. For
        // example, a teacher and a classroom filter give "teacher,classroom".
        StringBuilder event = new StringBuilder("");
        // create the describe string for tracking
        // if any filter is set to ALL, list the applied filters
        if (selectedSharedTeacherIdFilter.equals("ALL") || selectedStudentGroupIdFilter.equals("ALL") || selectedStudentLoginFilter.equals("ALL") || selectedClassroomFilter.equals("ALL")) {

            if (!selectedSharedTeacherIdFilter.equals("ALL")) {
                event.append(getSeparator(event.toString()) + "teacher");
            }

            if (!selectedStudentGroupIdFilter.equals("ALL")) {
                event.append(getSeparator(event.toString()) + "student_group");
            }

            if (!selectedStudentLoginFilter.equals("ALL")) {
                event.append(getSeparator(event.toString()) + "student_login");
            }

            if (!selectedClassroomFilter.equals("ALL")) {
                event.append(getSeparator(event.toString()) + "classroom");
            }

        } else {
            // append 'all'
            event.append("all");
        }

        // With all four filters at "ALL" the string stays empty and no event is sent.
        if (event.length() > 0) {
            AnalyticsTracker.trackEvent("teacher_mode", "class_chart_filter", event.toString());
        }
    }

    /**
     * Returns a comma only when the event string already has text, so the first name gets no
     * leading separator.
     */
    private String getSeparator(String event) {
        return event.equals("") ? "" : ",";
    }

    // Opens student lookup window if not already open
    private void openStudentLookupScreen() {
        // The lookup fragment is told the pane mode so it can use the same fragment manager this
        // fragment uses.
        Bundle arguments = new Bundle();
        arguments.putBoolean("isTwoPane", mIsTwoPane);

        StudentLookupFragment studentLookupFragment = StudentLookupFragment.newInstance(arguments);
        // Both branches add a "student_lookup" back-stack entry; the add-student button looks up
        // that tag to avoid opening the screen twice.
        if (mIsTwoPane) {
            getChildFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.student_detail, studentLookupFragment, "student_lookup")
                    .addToBackStack("student_lookup")
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.teachermode_fragment_container, studentLookupFragment, "student_lookup")
                    .addToBackStack("student_lookup")
                    .commit();
        }
    }

    // Opens student info screen from lookup screen
    public void openStudentFromId(String studentId) {
        // Finds student in list
        for(TeacherClassChartStudentBean student:getTeacherModeBean().getTeacherInfoBean().students) {
            // The search runs over the full student list, not the filtered view, and stops at the
            // first id match; an unknown id does nothing.
            if(student.studentId.equals(studentId)) {
                // Clears backstack so info page isnt shown on top of student lookup page
                if (!mIsTwoPane && getFragmentManager().getBackStackEntryCount() > 0) {
                    // Only single-pane mode uses the activity back stack for the lookup screen.
                    clearBackStack();
                }

                // Marks student as focused
                classChartAdapter.replaceAll(getTeacherModeBean().getTeacherInfoBean().students);
                // replaceAll above puts the full list back in the adapter, so the student can be
                // highlighted even if the current filters would hide them; the filter strings
                // themselves stay unchanged.
                classChartAdapter.updateSelectedStudent(student);
                scrollToCurrentStudent();
                onStudentSelected(student);
                break;
            }
        }
    }

    /**
     * Handles the server reply after a student is removed: the shared student list and classroom
     * flags are replaced, then a neighbouring student is selected or the detail is closed.
     */
    public void onStudentRemoved(AddStudentResponseBean addStudentResponseBean) {
        Fragment studentInfoFragment;
        // The index is taken before the list is replaced, so the next student can take the same
        // position.
        int currentPosition = classChartAdapter.getIndexOfSelectedStudent();
        getTeacherModeBean().getTeacherInfoBean().students = addStudentResponseBean.updatedStudentList;
        getTeacherModeBean().getTeacherInfoBean().isClassroomFull = addStudentResponseBean.isClassroomFull;
        getTeacherModeBean().getTeacherInfoBean().isAddStudentEnabled = addStudentResponseBean.isAddStudentEnabled;

        // The adapter gets the full new list, so filtered views are dropped after a removal.
        classChartAdapter.replaceAll(getTeacherModeBean().getTeacherInfoBean().students);

        // Clears backstack so info page isnt shown on top of student lookup page
        if (!mIsTwoPane && getFragmentManager().getBackStackEntryCount() > 0) {
            clearBackStack();
        }

        // Select student according to index of previous student
        // If they removed the last student, index will be out of bounds, so we select the last student instead
        // If there are no students, automatically close the student info page
        if (getTeacherModeBean().getTeacherInfoBean().students.size() > 0 && currentPosition < getTeacherModeBean().getTeacherInfoBean().students.size()) {
            // For example, removing the student at index 2 of five leaves four, and the student
            // now at index 2 is selected.
            TeacherClassChartStudentBean currentStudent = classChartAdapter.getSortedList().get(currentPosition);
            classChartAdapter.updateSelectedStudent(currentStudent);
            scrollToCurrentStudent();
            if (mIsTwoPane) {
                onStudentSelected(currentStudent);
            }
        } else if (getTeacherModeBean().getTeacherInfoBean().students.size() > 0 && currentPosition >= getTeacherModeBean().getTeacherInfoBean().students.size()) {
            // When the removed student was last, for example index 4 of five, the index is out of
            // range and the new last student, index 3, is selected.
            TeacherClassChartStudentBean currentStudent = classChartAdapter.getSortedList().get(getTeacherModeBean().getTeacherInfoBean().students.size() - 1);
            classChartAdapter.updateSelectedStudent(currentStudent);
            scrollToCurrentStudent();
            if (mIsTwoPane) {
                onStudentSelected(currentStudent);
            }
        } else {
            // Clears all fragments on back stack, then manually removes fragment
            while (getFragmentManager().getBackStackEntryCount() > 0) {
                // With no students left, the detail screen is removed: the activity back stack is
                // popped and, in two-pane mode, the student_info child fragment is removed at
                // once.
                getFragmentManager().popBackStackImmediate();
            }
            if (mIsTwoPane) {
                studentInfoFragment = getChildFragmentManager().findFragmentByTag("student_info");
                getChildFragmentManager().beginTransaction()
                        .remove(studentInfoFragment)
                        .commitNow();
            }
        }
        // In two-pane mode the add-student button is set up again because the removal reply may
        // have changed isClassroomFull and isAddStudentEnabled.
        if (mIsTwoPane) {
            initializeFabButton();
        }
    }

    /**
     * Scrolls only when a student is recorded here and the adapter also finds a selected student
     * at some index.
     */
    private void scrollToCurrentStudent() {
        int position = classChartAdapter.getIndexOfSelectedStudent();
        if (selectedStudentBean != null && position != -1) {
            studentRecyclerView.getLayoutManager().smoothScrollToPosition(studentRecyclerView, null, position);
        }
    }

    // Clears the whole backstack and puts the student detail fragment back in place
    private void clearBackStack() {
        // The fragment in student_detail is captured before popping and put back afterwards with
        // commitNow, so the detail container is not left empty.
        Fragment studentLookupFragment = getFragmentManager().findFragmentById(R.id.student_detail);
        while (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate();
        }
        if (studentLookupFragment != null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.student_detail, studentLookupFragment)
                    .commitNow();
        }
    }

    /**
     * Picks one of three button states: active when addStudentFabEnabled, greyed out with a
     * classroom-full message when only isAddStudentEnabled is set, and hidden otherwise.
     */
    public void initializeFabButton() {
        //only activate add student button if requested
        if (getTeacherModeBean().getTeacherInfoBean().addStudentFabEnabled()) {
            // The button either opens the lookup screen or, in two-pane mode, brings an existing
            // hidden one back by popping the child back stack to the "student_lookup" entry.
            addStudentFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment studentLookupFragment;
                    if (mIsTwoPane) {
                        // Finds student lookup fragment even if currently invisible in two pane mode, since it could still be on back stack.
                        studentLookupFragment = (StudentLookupFragment) getChildFragmentManager().findFragmentByTag("student_lookup");
                    } else {
                        studentLookupFragment = (StudentLookupFragment) getFragmentManager().findFragmentByTag("student_lookup");
                    }

                    // In single-pane mode an existing lookup fragment means the screen is already
                    // open, so the tap does nothing.
                    if (studentLookupFragment == null) {
                        openStudentLookupScreen();
                    } else if (mIsTwoPane && !studentLookupFragment.isVisible()) {
                        // In two-pane mode, pops student lookup return to front
                        getChildFragmentManager().popBackStackImmediate("student_lookup", 0);
                    }
                }
            });
        } else {
            // if the classroom is full, style the add student button as disabled and show a message on click.
            if (getTeacherModeBean().getTeacherInfoBean().isAddStudentEnabled) {
                // The button stays visible but is tinted with the disabled color, and its listener
                // only shows the full-classroom message.
                addStudentFab.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(getContext(), R.color.teachermode_button_disabled)));
                addStudentFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getContext(),
                                "The classroom is full.  A student must be removed before another can be added.",
                                Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                // With adding turned off entirely, the button is hidden.
                addStudentFab.hide();
            }
        }
    }

    /**
     * True only for a non-null, non-empty active student list; it decides whether the login filter
     * section is shown.
     */
    private Boolean activeStudentFilterApplies() {
        if (getTeacherModeBean().getTeacherInfoBean().activeStudentList != null) {
            if (getTeacherModeBean().getTeacherInfoBean().activeStudentList.size() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStudentLoginChange(ActiveStudentsBean activeStudentsBean) {
        // A null update from the monitor is ignored.
        if (activeStudentsBean != null) {
            updateActiveStudents(activeStudentsBean.getActiveStudentList());
        }
    }

    /**
     * Compares the new active ids with the stored ones and, when they differ, updates the flags,
     * stores the new list and re-filters.
     */
    private void updateActiveStudents(List<String> updatedStudentLogins) {
        HashSet<String> updatedList = new HashSet<>(updatedStudentLogins);
        // Built as a set so comparing and differencing do not depend on order or repeated ids.
        HashSet<String> previousList = new HashSet<>();

        // A null stored list is treated as an empty set, so every new id counts as a fresh login.
        if (getTeacherModeBean().getTeacherInfoBean().activeStudentList != null) {
            previousList.addAll(getTeacherModeBean().getTeacherInfoBean().activeStudentList);
        }

        // if equals, then nothing has changed and don't need to do anything.  Otherwise, process the changes.
        if (!updatedList.equals(previousList)) {
            // set the logged in status for every student that has stopped being logged in
            processStaleStudentLogins(updatedList, new HashSet<>(previousList));

            // set the logged in status for every student that has recently logged in
            processNewStudentLogins(updatedList, previousList);

            // store the new list of active students
            getTeacherModeBean().getTeacherInfoBean().activeStudentList = updatedStudentLogins;

            // update the login filter display and the filtered list
            manageStudentLoginFilterDisplay(getView());
            // Re-filters without scrolling, so a "Logged In" or "Inactive" view picks up students
            // whose status just changed.
            applyFilters(TeacherModeConst.CLASSCHART_DO_NOT_SCROLL);
            // Redraws every row after the per-row updates made by editLogin.
            classChartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * previousList is changed in place by removeAll and ends up holding only the ids that were
     * active before but are missing from updatedList. When updatedList is empty, every previously
     * active student is marked as not logged in.
     */
    private void processStaleStudentLogins(HashSet<String> updatedList, HashSet<String> previousList) {
        // For example, previous {a, b} and updated {b, c} leave {a}, which is then marked as
        // logged out.
        previousList.removeAll(updatedList);

        if (previousList.isEmpty()) {
            // nothing left to update
            return;
        }
        // set every student that is no longer active to non-logged in.
        editLogin(previousList, false);
    }

    /**
     * updatedList is changed in place and ends up holding only the ids not found in previousList.
     * When previousList is empty, as in the call from onResume, every id in updatedList is marked
     * as logged in. In updateActiveStudents, previousList is the full set of ids that were active
     * before, since processStaleStudentLogins is given its own copy.
     */
    private void processNewStudentLogins(HashSet<String> updatedList, HashSet<String> previousList) {
        // With the same sets, {b, c} minus {a, b} leaves {c}, which is marked as logged in.
        updatedList.removeAll(previousList);

        if (updatedList.isEmpty()) {
            // nothing left to update
            return;
        }

        // process every student that has recently logged in, set them to logged in status.
        editLogin(updatedList, true);
    }

    // function to set the logged in status for every student in the list passed in
    private void editLogin(HashSet<String> studentList, Boolean loggedIn) {
        // Changes the shared student beans in place, so the adapter and later filters see the new
        // flags.
        List<TeacherClassChartStudentBean> studentInfoList = getTeacherModeBean().getTeacherInfoBean().students;
        // Counts matches so the loop stops once every id in the set has been found. For example,
        // one id found at index 0 stops the scan after that row.
        int studentLookupCount = 0;
        // exit early once every student in the passed in list has been found and modified
        for (int i = 0; i < studentInfoList.size() && studentLookupCount < studentList.size(); ++i) {
            TeacherClassChartStudentBean student = studentInfoList.get(i);
            // Ids with no matching student are never counted, and then the loop runs to the end of
            // the list.
            if (studentList.contains(student.studentId)) {
                ++studentLookupCount;
                // update the login status of the student
                student.hasRecentlyLoggedIn = loggedIn;

                // notify the recycler view to redraw the changed student
                int position = classChartAdapter.getSortedList().indexOf(student);
                // A student hidden by the current filters is not in the sorted list, so only the
                // flag changes and no row is redrawn.
                if (position != -1) {
                    classChartAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Puts the tinted arrow at the end side of the peek button; hasRtl is passed through to
     * UIUtil.getDrawableFromId.
     */
    private void setPeekButtonIcon(int iconResource, boolean hasRtl) {
        // The drawable is wrapped before tinting so the tint applies to this copy through
        // DrawableCompat.
        Drawable icon = DrawableCompat.wrap(UIUtil.getDrawableFromId(iconResource, hasRtl));
        DrawableCompat.setTint(icon, ContextCompat.getColor(getContext(), R.color.teachermode_inverted_button_text));
        // The relative method puts the icon at the end position, which is right or left depending
        // on layout direction.
        peekButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);
    }
}
