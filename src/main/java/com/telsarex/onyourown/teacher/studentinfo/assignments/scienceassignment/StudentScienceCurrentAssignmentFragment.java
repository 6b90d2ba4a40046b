/*
 * Lets a teacher view and change one student's current science assignment. Three cascading
 * spinners choose domain, unit and stage from the student's ScienceAssignmentBean, and a
 * RecyclerView lists the toggleable materials for the chosen unit. The chosen positions live in
 * the currentSelected*Index fields and currentEnabledMaterialTypes, which every set*Adapter method
 * reads, so each change first updates those fields and then rebuilds domain, unit, stage and
 * resources in that order. The update button packs the chosen unit, materials and interactive
 * lesson parts into one JSON parameter and posts it through WebUtils. A runnable then hands the
 * returned bean to onUpdateScienceCurrentAssignmentSuccess.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.messaging.MessagingUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentScienceCurrentAssignmentFragment extends LazBaseFragment implements AnalyticsTrackable, TeacherModeInterfaces.StudentScienceAssignmentResourcesInterface {

    /**
     * The arguments are read back in onCreate only on first creation; when there is saved state,
     * the student comes from SharedPreferences and the flags come from the Bundle instead.
     */
    public static StudentScienceCurrentAssignmentFragment newInstance(TeacherClassChartStudentBean selectedStudent, boolean isTwoPane) {

        Bundle args = new Bundle();

        args.putParcelable("selectedStudent", selectedStudent);
        args.putBoolean("isTwoPane", isTwoPane);

        StudentScienceCurrentAssignmentFragment fragment = new StudentScienceCurrentAssignmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds a plain reference to this fragment, assigned in onCreateView; it is what gets handed
     * to the update runnable, which wraps it in a WeakReference itself.
     */
    private StudentScienceCurrentAssignmentFragment weakSelf;
    private TeacherClassChartStudentBean mSelectedStudent;
    private ScienceAssignmentBean scienceAssignmentBean;
    private boolean mIsTwoPane;
    /**
     * Set by every onPause and cleared at the end of onCreateView; while true, onCreateView keeps
     * the index fields as they are instead of reseeding them from the bean's current unit.
     */
    private boolean mIsRotating = false;

    private View rootView;
    private Spinner scienceDomainList;
    public ArrayAdapter<String> scienceDomainListAdapter;
    private Spinner scienceUnitList;
    public ArrayAdapter<String> scienceUnitListAdapter;
    private Spinner scienceStageList;
    public ArrayAdapter<String> scienceStageListAdapter;
    private RecyclerView resourcesList;
    public StudentScienceAssignmentResourcesAdapter resourcesAdapter;
    private Button updateButton;

    /**
     * Positions into, in turn, the bean's domain names, the unit names of that domain, and the
     * stage names of that domain and unit; each one is only meaningful relative to the ones before
     * it.
     */
    private int currentSelectedDomainIndex;
    private int currentSelectedUnitIndex;
    private int currentSelectedStageIndex;
    /**
     * Material toggles to show when the resources adapter is next built; it is refreshed from the
     * live adapter before every rebuild so that toggles survive spinner changes.
     */
    private ArrayList<ScienceAssignmentMaterialsBean> currentEnabledMaterialTypes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            //Restore the fragment's state
            SharedPreferences sharedpreferences = this.getActivity().getSharedPreferences(this.getActivity().getPackageName() + "_large_instance_state", Context.MODE_PRIVATE);
            // The student bean is kept as Gson JSON in a private preferences file rather than in
            // the Bundle, while the small flags and indices still go through the Bundle.
            Gson gson = new Gson();

            Type typeTeacherClassChartStudentBean = new TypeToken<TeacherClassChartStudentBean>() {
            }.getType();
            mSelectedStudent = gson.fromJson(sharedpreferences.getString("mSelectedStudent_student_current_assignment_science", null), typeTeacherClassChartStudentBean);

            // The entry is consumed once on restore; onSaveInstanceState writes it again each time
            // state is saved.
            sharedpreferences.edit().remove("mSelectedStudent_student_current_assignment_science").apply();

            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
            // Restoring mIsRotating as true makes onCreateView keep the restored indices and
            // materials below rather than resetting them from the student's current unit.
            mIsRotating = savedInstanceState.getBoolean("mIsRotating");
            currentSelectedDomainIndex = savedInstanceState.getInt("currentSelectedDomainIndex");
            currentSelectedUnitIndex = savedInstanceState.getInt("currentSelectedUnitIndex");
            currentSelectedStageIndex = savedInstanceState.getInt("currentSelectedStageIndex");
            currentEnabledMaterialTypes = savedInstanceState.getParcelableArrayList("currentEnabledMaterialTypes");
        } else {
            // First creation: take the student and layout mode from the arguments set by
            // newInstance.
            mSelectedStudent = getArguments().getParcelable("selectedStudent");
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In two-pane mode the action bar title is left unchanged; otherwise the activity is
        // assumed to be a KazActivity, and the cast fails for any other activity.
        if (!mIsTwoPane) {
            ((KazActivity) getActivity()).setActionBarTitle(buildActionBarTitle(), null, false, R.id.nav_none);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        //Save the fragment's state
        SharedPreferences sharedpreferences = this.getActivity().getSharedPreferences(this.getActivity().getPackageName() + "_large_instance_state", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        // Written under the same preferences name and key that onCreate reads and then removes.
        sharedpreferences.edit().putString("mSelectedStudent_student_current_assignment_science", gson.toJson(mSelectedStudent)).apply();

        savedInstanceState.putBoolean("mIsTwoPane", mIsTwoPane);
        savedInstanceState.putBoolean("mIsRotating", mIsRotating);
        savedInstanceState.putInt("currentSelectedDomainIndex", currentSelectedDomainIndex);
        savedInstanceState.putInt("currentSelectedUnitIndex", currentSelectedUnitIndex);
        savedInstanceState.putInt("currentSelectedStageIndex", currentSelectedStageIndex);
        savedInstanceState.putParcelableArrayList("currentEnabledMaterialTypes", currentEnabledMaterialTypes);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Snapshots the spinner positions and the adapter's current toggles into the fields, so
        // that the next onCreateView, and any saved Bundle, reflect what the user last chose
        // rather than the assignment stored on the server.
        mIsRotating = true;
        currentSelectedDomainIndex = scienceDomainList.getSelectedItemPosition();
        currentSelectedUnitIndex = scienceUnitList.getSelectedItemPosition();
        currentSelectedStageIndex = scienceStageList.getSelectedItemPosition();
        currentEnabledMaterialTypes = (ArrayList<ScienceAssignmentMaterialsBean>) resourcesAdapter.getEnabledMaterials();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        weakSelf = this;

        rootView = inflater.inflate(R.layout.teacher_class_chart_student_science_current_science_assignment_fragment, container, false);

        scienceDomainList = rootView.findViewById(R.id.science_domain_list);
        scienceUnitList = rootView.findViewById(R.id.science_unit_list);
        scienceStageList = rootView.findViewById(R.id.science_stage_list);
        resourcesList = rootView.findViewById(R.id.resources_list);
        updateButton = rootView.findViewById(R.id.update_assignment_button);

        // Requires mSelectedStudent and its scienceAssignmentBean to be set, both here and in
        // every adapter builder that follows.
        scienceAssignmentBean = mSelectedStudent.scienceAssignmentBean;

        ScienceAssignmentUnitBean currentUnit = scienceAssignmentBean.getCurrentUnit();

        // Fresh view: seed the indices by looking up the current unit's names. For example, with
        // domains [A, B] and a current unit in domain B, the domain index becomes 1, and the unit
        // and stage indices are found the same way within B.
        if (!mIsRotating && currentUnit != null) {
            currentSelectedDomainIndex = scienceAssignmentBean.getListOfDomainNames().indexOf(currentUnit.domain);
            currentSelectedUnitIndex = scienceAssignmentBean.getListOfUnitNamesForDomain(currentUnit.domain).indexOf(currentUnit.unit);
            currentSelectedStageIndex = scienceAssignmentBean.getListOfStageNamesForDomainAndUnit(currentUnit.domain, currentUnit.unit).indexOf(currentUnit.stage);
            currentEnabledMaterialTypes = (ArrayList<ScienceAssignmentMaterialsBean>) scienceAssignmentBean.materialsEnabled;
        } else if (!mIsRotating && currentUnit == null) {
            currentSelectedDomainIndex = 0;
            currentSelectedUnitIndex = 0;
            currentSelectedStageIndex = 0;
            currentEnabledMaterialTypes = new ArrayList<>();
        }

        // Order matters: the unit adapter reads the domain index, the stage adapter reads domain
        // and unit, and the resources adapter needs all three.
        setDomainListAdapter();

        setUnitListAdapter();

        setStageListAdapter();

        setResourcesListAdapter();

        updateButton.setOnClickListener(new UpdateAssignmentClickListener());

        mIsRotating = false;

        return rootView;
    }

    /**
     * Builds the update request from what the spinners currently display and the adapter's
     * toggles; it sends nothing if any lookup fails or if no interactive lesson part is chosen.
     */
    public class UpdateAssignmentClickListener implements View.OnClickListener {

        private UpdateAssignmentClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (scienceAssignmentBean == null) {
                return;
            }
            // Reads the displayed spinner items rather than the index fields; if no unit bean
            // matches that domain, unit and stage, the click does nothing.
            String domain = scienceDomainList.getSelectedItem().toString();
            String unitName = scienceUnitList.getSelectedItem().toString();
            String stage = scienceStageList.getSelectedItem().toString();
            ScienceAssignmentUnitBean unitBean = scienceAssignmentBean.getUnitBeanForDomainUnitStage(domain, unitName, stage);
            if (unitBean != null) {
                try {
                    if (mSelectedStudent != null && resourcesAdapter != null) {
                        // The payload has the form {unit_id, student_id, enabled_materials:
                        // {language: [materialTypeId, ...]}, science_assignment_config_materials:
                        // [materialId, ...], constructed_response_enabled}.
                        JSONObject jsonData = new JSONObject();

                        jsonData.put("unit_id", unitBean.id);
                        jsonData.put("student_id", mSelectedStudent.studentId);


                        JSONObject materialsEnabledJSONObject = new JSONObject();

                        List<ScienceAssignmentMaterialsBean> materials_enabled = resourcesAdapter.getEnabledMaterials();

                        if(materials_enabled != null)
                        {
                            // One JSON array per material bean, keyed by its language; for
                            // example, a bean with language L and ids ["3","7"] yields
                            // "L":["3","7"]. Two beans with the same language leave only the later
                            // one, because JSONObject.put replaces the earlier value.
                            for (ScienceAssignmentMaterialsBean scienceAssignmentMaterialsBean : materials_enabled) {
                                JSONArray materialTypeIds = new JSONArray();

                                for (String materialTypeId : scienceAssignmentMaterialsBean.materialTypeIds) {
                                    materialTypeIds.put(materialTypeId);
                                }

                                materialsEnabledJSONObject.put(scienceAssignmentMaterialsBean.language, materialTypeIds);
                            }
                        }

                        jsonData.put("enabled_materials", materialsEnabledJSONObject);

                        // The interactive-lessons key is added only when a selection bean and its
                        // parts list exist; if both exist but no part is enabled, an error toast
                        // is shown and the request is abandoned.
                        ScienceInteractiveLessonPartsSelectionBean scienceInteractiveLessonPartsSelectionBean = scienceAssignmentBean.getSelectedInteractiveLessonPartsBean();
                        if (scienceInteractiveLessonPartsSelectionBean != null) {
                            JSONArray interactiveLessonPartsSelected = new JSONArray();

                            List<ScienceInteractiveLessonPartBean> interactiveLessonParts = scienceInteractiveLessonPartsSelectionBean.getInteractiveLessonParts();

                            if (interactiveLessonParts != null) {

                                for (ScienceInteractiveLessonPartBean interactiveLessonPartBean : interactiveLessonParts) {
                                    if (interactiveLessonPartBean.isEnabled()) {
                                        interactiveLessonPartsSelected.put(interactiveLessonPartBean.getMaterialId());
                                    }
                                }

                                if (interactiveLessonPartsSelected.length() > 0) {
                                    jsonData.put("science_assignment_config_materials", interactiveLessonPartsSelected);
                                } else {
                                    MessagingUtil.showErrorToast("Please select at least one resource for Interactive Lessons.", null);
                                    return;
                                }
                            }
                        }

                        jsonData.put("constructed_response_enabled", scienceAssignmentBean.constructedResponseEnabled);

                        Map<String, String> params = new HashMap<>();

                        // The server receives the whole payload as a single string form parameter
                        // named json_data.
                        params.put("json_data", jsonData.toString());

                        // The runnable carries the unit id and enabled materials so that the
                        // success handler can apply them once the server answers.
                        UpdateStudentCurrentScienceAssignmentRunnable updateStudentCurrentScienceAssignmentRunnable = new UpdateStudentCurrentScienceAssignmentRunnable(weakSelf, unitBean.id, resourcesAdapter.getEnabledMaterials());

                        // ScienceAssignmentBean.class matches the cast the runnable applies to the
                        // response in run.
                        WebUtils.startMultiUpload(ScienceAssignmentBean.class, StudentScienceCurrentAssignmentFragment.this, "/main/TeacherMobileRequestService/action/update_science_assignment", true, updateStudentCurrentScienceAssignmentRunnable, null, null, null, null, null, null, null, null, params);
                    }
                } catch (JSONException e) {
                    // A JSON failure is only logged; no request is sent and the user sees nothing.
                    e.printStackTrace();
                }
            }
        }
    }

    public String buildActionBarTitle() {
        return "Science Assignment";
    }

    /**
     * Callback from the resources adapter; it ignores its arguments and recomputes the button
     * state from the adapter, using the same rule as setResourcesListAdapter: full opacity and
     * clickable only when at least one material is enabled, otherwise half alpha (128 of 255) and
     * disabled.
     */
    @Override
    public void onResourceToggled(boolean enabled, String resourceKeyType, String language) {
        if(resourcesAdapter.anyMaterialsEnabled()) {
            updateButton.setEnabled(true);
            updateButton.setClickable(true);
            updateButton.getBackground().setAlpha(255);
        } else {
            updateButton.setEnabled(false);
            updateButton.setClickable(false);
            updateButton.getBackground().setAlpha(128);
        }
    }

    /**
     * The touch flag separates user picks from the onItemSelected calls that setAdapter and
     * setSelection trigger during rebuilds; without it, every rebuild would trigger another
     * rebuild.
     */
    public class ScienceDomainListListener implements Spinner.OnItemSelectedListener, View.OnTouchListener {
        public boolean userSelect = false;

        private ScienceDomainListListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the Spinner still handle the touch and open its dropdown.
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (userSelect) {
                // The flag is cleared before rebuilding; the rebuild also installs a new listener
                // whose flag starts false, so the programmatic selection it causes is ignored.
                userSelect = false;
                if (scienceAssignmentBean.getListOfDomainNames().size() > position) {
                    currentSelectedDomainIndex = position;
                    // A new domain has a different unit list, so unit and stage fall back to the
                    // first entry.
                    currentSelectedUnitIndex = 0;
                    currentSelectedStageIndex = 0;
                    // The live toggles are captured before setResourcesListAdapter replaces the
                    // adapter that holds them.
                    currentEnabledMaterialTypes = (ArrayList<ScienceAssignmentMaterialsBean>) resourcesAdapter.getEnabledMaterials();
                    setDomainListAdapter();
                    setUnitListAdapter();
                    setStageListAdapter();
                    setResourcesListAdapter();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    /**
     * Each call creates a new adapter and a new listener, re-applying the current domain index as
     * the selection.
     */
    private void setDomainListAdapter() {
        scienceDomainListAdapter = new ArrayAdapter<String>(getContext(), R.layout.teacher_class_chart_science_assignment_listitem, scienceAssignmentBean.getListOfDomainNames());
        scienceDomainListAdapter.setDropDownViewResource(R.layout.teacher_class_chart_student_science_assignment_dropdown_item);
        scienceDomainList.setAdapter(scienceDomainListAdapter);
        scienceDomainList.setSelection(currentSelectedDomainIndex);
        ScienceDomainListListener scienceDomainListListener = new ScienceDomainListListener();
        scienceDomainList.setOnTouchListener(scienceDomainListListener);
        scienceDomainList.setOnItemSelectedListener(scienceDomainListListener);
    }

    public class ScienceUnitListListener implements Spinner.OnItemSelectedListener, View.OnTouchListener {
        public boolean userSelect = false;

        private ScienceUnitListListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (userSelect) {
                userSelect = false;

                String domain = scienceDomainList.getSelectedItem().toString();

                if (scienceAssignmentBean.getListOfUnitNamesForDomain(domain).size() > position) {
                    // The domain index is taken from the spinner so that the rebuild keeps the
                    // displayed domain.
                    currentSelectedDomainIndex = scienceDomainList.getSelectedItemPosition();
                    currentSelectedUnitIndex = position;
                    currentSelectedStageIndex = 0;
                    currentEnabledMaterialTypes = (ArrayList<ScienceAssignmentMaterialsBean>) resourcesAdapter.getEnabledMaterials();
                    setDomainListAdapter();
                    setUnitListAdapter();
                    setStageListAdapter();
                    setResourcesListAdapter();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    /**
     * currentSelectedDomainIndex must be within the domain list, and currentSelectedUnitIndex
     * within that domain's unit list when setSelection applies it.
     */
    private void setUnitListAdapter() {
        String domain = scienceAssignmentBean.getListOfDomainNames().get(currentSelectedDomainIndex);
        scienceUnitListAdapter = new ArrayAdapter<String>(getContext(), R.layout.teacher_class_chart_science_assignment_listitem, scienceAssignmentBean.getListOfUnitNamesForDomain(domain));
        scienceUnitListAdapter.setDropDownViewResource(R.layout.teacher_class_chart_student_science_assignment_dropdown_item);
        scienceUnitList.setAdapter(scienceUnitListAdapter);
        scienceUnitList.setSelection(currentSelectedUnitIndex);
        ScienceUnitListListener scienceUnitListListener = new ScienceUnitListListener();
        scienceUnitList.setOnTouchListener(scienceUnitListListener);
        scienceUnitList.setOnItemSelectedListener(scienceUnitListListener);
    }

    public class ScienceStageListListener implements Spinner.OnItemSelectedListener, View.OnTouchListener {
        public boolean userSelect = false;

        private ScienceStageListListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (userSelect) {
                userSelect = false;

                String domain = scienceDomainList.getSelectedItem().toString();

                String unitName = scienceUnitList.getSelectedItem().toString();

                // The position is accepted only when it falls within the stage list for the
                // displayed domain and unit; a higher position is ignored.
                if (scienceAssignmentBean.getListOfStageNamesForDomainAndUnit(domain, unitName).size() > position) {
                    currentSelectedDomainIndex = scienceDomainList.getSelectedItemPosition();
                    currentSelectedUnitIndex = scienceUnitList.getSelectedItemPosition();
                    currentSelectedStageIndex = position;
                    currentEnabledMaterialTypes = (ArrayList<ScienceAssignmentMaterialsBean>) resourcesAdapter.getEnabledMaterials();
                    setDomainListAdapter();
                    setUnitListAdapter();
                    setStageListAdapter();
                    setResourcesListAdapter();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    private void setStageListAdapter() {
        String domain = scienceAssignmentBean.getListOfDomainNames().get(currentSelectedDomainIndex);
        String unitName = scienceAssignmentBean.getListOfUnitNamesForDomain(domain).get(currentSelectedUnitIndex);
        ArrayList<String> listOfStageNamesForDomainAndUnit = scienceAssignmentBean.getListOfStageNamesForDomainAndUnit(domain, unitName);

        // With exactly one stage there is nothing to choose, so the spinner is shown but disabled.
        if (listOfStageNamesForDomainAndUnit.size() == 1) {
            scienceStageList.setEnabled(false);
            scienceStageList.setClickable(false);
        } else {
            scienceStageList.setEnabled(true);
            scienceStageList.setClickable(true);
        }

        scienceStageListAdapter = new ArrayAdapter<String>(getContext(), R.layout.teacher_class_chart_science_assignment_listitem, listOfStageNamesForDomainAndUnit);

        scienceStageListAdapter.setDropDownViewResource(R.layout.teacher_class_chart_student_science_assignment_dropdown_item);
        scienceStageList.setAdapter(scienceStageListAdapter);
        scienceStageList.setSelection(currentSelectedStageIndex);
        ScienceStageListListener scienceStageListListener = new ScienceStageListListener();
        scienceStageList.setOnTouchListener(scienceStageListListener);
        scienceStageList.setOnItemSelectedListener(scienceStageListListener);
    }

    /**
     * Resolves the three indices to names and then to a unit bean; when no bean matches, the
     * previous adapter and button state stay in place.
     */
    private void setResourcesListAdapter() {
        String domain = scienceAssignmentBean.getListOfDomainNames().get(currentSelectedDomainIndex);
        String unitName = scienceAssignmentBean.getListOfUnitNamesForDomain(domain).get(currentSelectedUnitIndex);
        String stageName = scienceAssignmentBean.getListOfStageNamesForDomainAndUnit(domain, unitName).get(currentSelectedStageIndex);
        ScienceAssignmentUnitBean unitBean = scienceAssignmentBean.getUnitBeanForDomainUnitStage(domain, unitName, stageName);
        if (unitBean != null) {
            // Runs before the adapter is built, so the shared bean already carries the interactive
            // lesson selection for this unit when the adapter receives it.
            setSelectedInteractiveLessonPartsForNewUnit(unitBean);

            // The adapter gets the unit's materials, the toggles carried over in
            // currentEnabledMaterialTypes, and this fragment as its toggle callback.
            resourcesAdapter = new StudentScienceAssignmentResourcesAdapter(scienceAssignmentBean.getMaterialsListForUnitId(unitBean.id), currentEnabledMaterialTypes, scienceAssignmentBean, this);
            resourcesList.setAdapter(resourcesAdapter);
            resourcesList.setLayoutManager(new LinearLayoutManager(getContext()));
            resourcesList.setItemAnimator(new DefaultItemAnimator());

            resourcesList.setNestedScrollingEnabled(false);
            
            if(resourcesAdapter.anyMaterialsEnabled()) {
                updateButton.setEnabled(true);
                updateButton.setClickable(true);
                updateButton.getBackground().setAlpha(255);
            } else {
                updateButton.setEnabled(false);
                updateButton.setClickable(false);
                updateButton.getBackground().setAlpha(128);
            }
        }
    }

    /**
     * Picks the interactive lesson selection for the unit being shown. Unit ids must be numeric
     * strings, because Integer.parseInt throws on anything else.
     */
    private void setSelectedInteractiveLessonPartsForNewUnit(ScienceAssignmentUnitBean unitBean) {
        if (unitBean == null) {
            return;
        }

        int newUnitId = Integer.parseInt(unitBean.id);

        if (scienceAssignmentBean != null) {
            ScienceAssignmentUnitBean currentUnit = scienceAssignmentBean.getCurrentUnit();
            // Stays -1 when the student has no current unit, so any parsed new id other than -1
            // counts as a change of unit.
            int currentUnitId = -1;
            if (currentUnit != null) {
                currentUnitId = Integer.parseInt(currentUnit.id);
            }

            ScienceInteractiveLessonPartsSelectionBean interactiveLessonPartsBean = scienceAssignmentBean.getCurrentInteractiveLessonPartsBean();

            ScienceInteractiveLessonPartsSelectionBean scienceInteractiveLessonPartsSelectionBean = null;

            // For example, with current unit 12: showing unit 15 builds a fresh selection, while
            // showing unit 12 again reuses the existing selection if there is one, keeping the
            // earlier choices.
            if (newUnitId != currentUnitId || interactiveLessonPartsBean == null) {
                ScienceInteractiveLessonsBean interactiveLessonsBean = scienceAssignmentBean.getInteractiveLessonsBean();

                Map<String, List<ScienceInteractiveLessonPartBean>> interactiveLessonsPartsBeanMap = interactiveLessonsBean.getInteractiveLessonsPartsByReadingLevelForUnitId(newUnitId);
                List<ScienceInteractiveLessonPartReadingLevelBean> scienceInteractiveLessonPartReadingLevelBeanList = interactiveLessonsBean.getInteractiveLessonPartsReadingLevelOptions(newUnitId);

                // Unless both the reading-level options and the parts map exist for the unit, the
                // selection stays null.
                if (interactiveLessonsPartsBeanMap != null && scienceInteractiveLessonPartReadingLevelBeanList != null) {
                    scienceInteractiveLessonPartsSelectionBean = new ScienceInteractiveLessonPartsSelectionBean(scienceInteractiveLessonPartReadingLevelBeanList, interactiveLessonsPartsBeanMap);
                }
            } else {

                scienceInteractiveLessonPartsSelectionBean = interactiveLessonPartsBean;

            }

            // Storing null clears any earlier selection; the click listener then leaves
            // science_assignment_config_materials out of the payload.
            scienceAssignmentBean.setSelectedInteractiveLessonPartsBean(scienceInteractiveLessonPartsSelectionBean);
        }

    }

    /**
     * Applied only after the server confirms the update. The unit is looked up in the student's
     * old bean before that bean is replaced; only when the unit is found is the student's bean
     * swapped and the assignment name set, for example unit U at stage S gives "U (S)". The
     * fragment then navigates back.
     */
    public void onUpdateScienceCurrentAssignmentSuccess(String newUnitId, List<ScienceAssignmentMaterialsBean> newEnabledMaterials, ScienceAssignmentBean newScienceAssignmentBean) {
        Snackbar.make(rootView, "Science Assignment Updated Successfully", Snackbar.LENGTH_LONG).show();

        currentEnabledMaterialTypes = (ArrayList<ScienceAssignmentMaterialsBean>) newEnabledMaterials;

        ScienceAssignmentUnitBean unitBean = mSelectedStudent.scienceAssignmentBean.getUnitBeanForUnitId(newUnitId);

        if (unitBean != null) {
            mSelectedStudent.scienceAssignmentBean = newScienceAssignmentBean;
            mSelectedStudent.scienceActionOption.assignmentName = unitBean.unit.concat(" (").concat(unitBean.stage).concat(")");
            mSelectedStudent.scienceActionOption.isTurnedOn = true;
            mSelectedStudent.scienceActionOption.isUnassigned = false;
        }

        // Back navigation is skipped if the fragment is no longer attached to an activity.
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    /**
     * Holds the fragment weakly, so a pending request does not keep it alive; both callbacks act
     * only while the fragment is still added and has a view.
     */
    public static class UpdateStudentCurrentScienceAssignmentRunnable implements WebUtils.WebRunnable {
        private WeakReference<StudentScienceCurrentAssignmentFragment> mFragmentRef;
        private String unitId;
        private List<ScienceAssignmentMaterialsBean> enabledMaterials;

        public UpdateStudentCurrentScienceAssignmentRunnable(StudentScienceCurrentAssignmentFragment studentScienceCurrentAssignmentFragment, String newUnitId, List<ScienceAssignmentMaterialsBean> newEnabledMaterials) {
            mFragmentRef = new WeakReference<StudentScienceCurrentAssignmentFragment>(studentScienceCurrentAssignmentFragment);
            unitId = newUnitId;
            enabledMaterials = newEnabledMaterials;
        }

        @Override public void run(Object response) {
            StudentScienceCurrentAssignmentFragment studentScienceCurrentAssignmentFragment = (mFragmentRef == null) ? null : mFragmentRef.get();

            // Besides reaching the fragment, this check ensures that rootView exists for the
            // Snackbar in the success handler.
            if (studentScienceCurrentAssignmentFragment != null && studentScienceCurrentAssignmentFragment.isAdded() && studentScienceCurrentAssignmentFragment.getView() != null) {
                studentScienceCurrentAssignmentFragment.onUpdateScienceCurrentAssignmentSuccess(unitId, enabledMaterials, (ScienceAssignmentBean) response);
            }
        }

        @Override public void fail(OyoException error) {
            // A null error, or a fragment that is gone or detached, causes the failure to be
            // dropped without any message.
            if (error != null) {
                StudentScienceCurrentAssignmentFragment studentScienceCurrentAssignmentFragment = (mFragmentRef == null) ? null : mFragmentRef.get();

                if (studentScienceCurrentAssignmentFragment != null && studentScienceCurrentAssignmentFragment.isAdded() && studentScienceCurrentAssignmentFragment.getView() != null) {
                    TeacherModeUtils.handleRunnableError(error);
                }
            }
        }
    }
}
