/*
 * Lets a teacher view and change one student's current science assignment. Three linked spinners
 * pick a domain, a unit within it and a stage within that, all from the student's
 * ScienceAssignmentBean, and a RecyclerView lists that unit's materials with per-material toggles.
 * onCreateView either takes the indices from the bean's current unit or keeps the ones saved at
 * pause, then rebuilds the spinners and list in a fixed order. Touch-gated listeners rebuild all
 * four views on each user change and carry the enabled materials forward. The update button posts
 * the chosen unit, the student id and the enabled materials as JSON; on success the student's bean
 * is replaced and the screen closes.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.adapters.StudentScienceAssignmentResourcesAdapter;
import com.telsarex.onyourown.teacher.classchart.beans.ScienceAssignmentBean;
import com.telsarex.onyourown.teacher.classchart.beans.ScienceAssignmentMaterialsBean;
import com.telsarex.onyourown.teacher.classchart.beans.ScienceAssignmentUnitBean;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherClassChartStudentBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentScienceCurrentAssignmentFragment extends LazBaseFragment implements AnalyticsTrackable, TeacherModeInterfaces.StudentScienceAssignmentResourcesInterface {

    // Params.
    // 1 of 2: Parcelable: Selected Student
    private static final String PARAM_SELECTED_STUDENT = "selectedStudent";
    // 2 of 2: boolean: isTwoPane
    private static final String PARAM_IS_TWO_PANE = "isTwoPane";

    /**
     * Keys for saved instance state; onSaveInstanceState writes them and onCreate reads the same
     * keys back, so renaming one side alone loses that value on recreation.
     */
    private static final String SI_SELECTED_STUDENT = "mSelectedStudent";
    private static final String SI_IS_TWO_PANE = "mIsTwoPane";
    private static final String SI_IS_ROTATING = "mIsRotating";
    private static final String SI_SELECTED_DOMAIN_INDEX = "currentSelectedDomainIndex";
    private static final String SI_SELECTED_UNIT_INDEX = "currentSelectedUnitIndex";
    private static final String SI_SELECTED_STAGE_INDEX = "currentSelectedStageIndex";
    private static final String SI_ENABLED_MATERIAL_TYPES = "currentEnabledMaterialTypes";

    private View rootView;
    private Spinner scienceDomainList;
    private Spinner scienceUnitList;
    private Spinner scienceStageList;
    private RecyclerView resourcesList;
    private Button updateButton;

    private TeacherClassChartStudentBean mSelectedStudent;
    private ScienceAssignmentBean scienceAssignmentBean; // shortcut reference. (from the student object)
    StudentScienceAssignmentResourcesAdapter resourcesAdapter;
    ArrayAdapter<String> scienceDomainListAdapter;
    ArrayAdapter<String> scienceUnitListAdapter;
    ArrayAdapter<String> scienceStageListAdapter;

    private boolean mIsTwoPane;
    /**
     * Set true in onPause and cleared at the end of onCreateView; while true, onCreateView keeps
     * the saved indices instead of deriving them again from the bean's current unit.
     */
    private boolean mIsRotating = false;

    /**
     * Positions into the domain list, the unit list of that domain and the stage list of that
     * domain and unit. Each set*Adapter method reads them with get(), so they must lie within
     * those lists.
     */
    private int currentSelectedDomainIndex;
    private int currentSelectedUnitIndex;
    private int currentSelectedStageIndex;
    /**
     * Materials toggled on. They are passed to each new resources adapter as its starting set and
     * read back from the old adapter before every rebuild, so toggles survive spinner changes.
     */
    private ArrayList<ScienceAssignmentMaterialsBean> currentEnabledMaterialTypes;

    /**
     * Assigned at the end of onCreateView and handed to the update runnable, which keeps it only
     * through a WeakReference.
     */
    private StudentScienceCurrentAssignmentFragment weakSelf;

    /**
     * onCreate reads these arguments only when there is no saved state.
     */
    public static StudentScienceCurrentAssignmentFragment newInstance(TeacherClassChartStudentBean selectedStudent, boolean isTwoPane) {
        Bundle args = new Bundle();
        args.putParcelable(PARAM_SELECTED_STUDENT, selectedStudent);
        args.putBoolean(PARAM_IS_TWO_PANE, isTwoPane);
        StudentScienceCurrentAssignmentFragment fragment = new StudentScienceCurrentAssignmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over arguments, so the spinner positions and toggles chosen
        // before recreation come back.
        if (savedInstanceState != null) {
            mSelectedStudent = savedInstanceState.getParcelable(SI_SELECTED_STUDENT);
            mIsTwoPane = savedInstanceState.getBoolean(SI_IS_TWO_PANE);
            mIsRotating = savedInstanceState.getBoolean(SI_IS_ROTATING);
            currentSelectedDomainIndex = savedInstanceState.getInt(SI_SELECTED_DOMAIN_INDEX);
            currentSelectedUnitIndex = savedInstanceState.getInt(SI_SELECTED_UNIT_INDEX);
            currentSelectedStageIndex = savedInstanceState.getInt(SI_SELECTED_STAGE_INDEX);
            currentEnabledMaterialTypes = savedInstanceState.getParcelableArrayList(SI_ENABLED_MATERIAL_TYPES);
        } else {
            Bundle bundle = getArguments();
            mSelectedStudent = bundle.getParcelable(PARAM_SELECTED_STUDENT);
            mIsTwoPane = bundle.getBoolean(PARAM_IS_TWO_PANE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the single-pane layout sets the action bar title; in two-pane mode the title is
        // left as is.
        if (!mIsTwoPane) {
            // Set Title and subtitle.
            ((KazActivity) getActivity()).setActionBarTitle(buildActionBarTitle(), null, false, R.string.oyo_teacher_mode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SI_SELECTED_STUDENT, mSelectedStudent);
        outState.putBoolean(SI_IS_TWO_PANE, mIsTwoPane);
        outState.putBoolean(SI_IS_ROTATING, mIsRotating);
        outState.putInt(SI_SELECTED_DOMAIN_INDEX, currentSelectedDomainIndex);
        outState.putInt(SI_SELECTED_UNIT_INDEX, currentSelectedUnitIndex);
        outState.putInt(SI_SELECTED_STAGE_INDEX, currentSelectedStageIndex);
        outState.putParcelableArrayList(SI_ENABLED_MATERIAL_TYPES, currentEnabledMaterialTypes);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the next onCreateView as a restore and snapshots the positions and toggles from
        // the live views, because onSaveInstanceState writes these fields and does not read the
        // views.
        mIsRotating = true;
        currentSelectedDomainIndex = scienceDomainList.getSelectedItemPosition();
        currentSelectedUnitIndex = scienceUnitList.getSelectedItemPosition();
        currentSelectedStageIndex = scienceStageList.getSelectedItemPosition();
        // getEnabledMaterials is typed as a List; the cast requires an ArrayList at runtime, which
        // putParcelableArrayList then stores.
        currentEnabledMaterialTypes = (ArrayList<ScienceAssignmentMaterialsBean>) resourcesAdapter.getEnabledMaterials();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ma_current_science_assignment_page, container, false);
        scienceDomainList = (Spinner) rootView.findViewById(R.id.rcm_domain);
        scienceUnitList = (Spinner) rootView.findViewById(R.id.rcm_unit);
        scienceStageList = (Spinner) rootView.findViewById(R.id.rcm_stage);
        resourcesList = (RecyclerView) rootView.findViewById(R.id.rcm_resources);
        updateButton = (Button) rootView.findViewById(R.id.update_button);

        // The bean is read from the student each time the view is built, so a bean replaced after
        // a successful update is picked up here.
        scienceAssignmentBean = mSelectedStudent.scienceAssignmentBean;
        ScienceAssignmentUnitBean unitBean = scienceAssignmentBean.getCurrentUnit();

        // On a fresh view, each index is found by name with indexOf. For example, a current unit
        // whose domain is third in the domain list gives domain index 2, and unit and stage are
        // then searched only within that domain's and unit's lists.
        if (!mIsRotating && unitBean != null) {
            currentSelectedDomainIndex = scienceAssignmentBean.getListOfDomainNames().indexOf(unitBean.domain);
            currentSelectedUnitIndex = scienceAssignmentBean.getListOfUnitNamesForDomain(unitBean.domain).indexOf(unitBean.unit);
            currentSelectedStageIndex = scienceAssignmentBean.getListOfStageNamesForDomainAndUnit(unitBean.domain, unitBean.unit).indexOf(unitBean.stage);
            // The bean's own list object is assigned here, with no copy made in this method.
            currentEnabledMaterialTypes = (ArrayList<ScienceAssignmentMaterialsBean>) scienceAssignmentBean.materialsEnabled;
        } else if (!mIsRotating && unitBean == null) {
            currentSelectedDomainIndex = 0;
            currentSelectedUnitIndex = 0;
            currentSelectedStageIndex = 0;
            currentEnabledMaterialTypes = new ArrayList<>();
        }

        // Order matters. The unit list needs the domain index, the stage list needs both, and the
        // resources list needs all three, each looked up again from the bean.
        setDomainListAdapter();
        setUnitListAdapter();
        setStageListAdapter();
        setResourcesListAdapter();

        updateButton.setOnClickListener(new UpdateAssignmentClickListener());

        // Cleared so that a later view creation without a pause derives the indices from the bean
        // again.
        mIsRotating = false;

        weakSelf = this;
        return rootView;
    }

    @Override
    public void onResourceToggled(boolean currentState, String bookId, String bookLanguage) {
        // The button follows whether at least one material is on: enabled and opaque (alpha 255)
        // if so, otherwise disabled and drawn at alpha 128.
        if (resourcesAdapter.anyMaterialsEnabled()) {
            updateButton.setEnabled(true);
            updateButton.setClickable(true);
            updateButton.getBackground().setAlpha(255);
        } else {
            updateButton.setEnabled(false);
            updateButton.setClickable(false);
            updateButton.getBackground().setAlpha(128);
        }
    }

    private void setDomainListAdapter() {
        scienceDomainListAdapter = new ArrayAdapter<>(getContext(), R.layout.ma_simple_spinner_item_000, scienceAssignmentBean.getListOfDomainNames());
        scienceDomainListAdapter.setDropDownViewResource(R.layout.ma_simple_spinner_dropdown_item_001);
        scienceDomainList.setAdapter(scienceDomainListAdapter);

        // The selection is set before the listener is attached. The listener also ignores any
        // selection callback that no touch preceded.
        scienceDomainList.setSelection(currentSelectedDomainIndex);

        ScienceDomainListListener scienceDomainListListener = new ScienceDomainListListener();
        scienceDomainList.setOnTouchListener(scienceDomainListListener);
        scienceDomainList.setOnItemSelectedListener(scienceDomainListListener);
    }


    private void setUnitListAdapter() {
        // The domain name at the current index picks which unit names fill this spinner.
        String domain = (String) scienceAssignmentBean.getListOfDomainNames().get(currentSelectedDomainIndex);
        scienceUnitListAdapter = new ArrayAdapter<>(getContext(), R.layout.ma_simple_spinner_item_000, scienceAssignmentBean.getListOfUnitNamesForDomain(domain));
        scienceUnitListAdapter.setDropDownViewResource(R.layout.ma_simple_spinner_dropdown_item_001);
        scienceUnitList.setAdapter(scienceUnitListAdapter);
        scienceUnitList.setSelection(currentSelectedUnitIndex);
        ScienceUnitListListener scienceUnitListListener = new ScienceUnitListListener();
        scienceUnitList.setOnTouchListener(scienceUnitListListener);
        scienceUnitList.setOnItemSelectedListener(scienceUnitListListener);
    }

    private void setStageListAdapter() {
        String domain = (String) scienceAssignmentBean.getListOfDomainNames().get(currentSelectedDomainIndex);
        String unit = (String) scienceAssignmentBean.getListOfUnitNamesForDomain(domain).get(currentSelectedUnitIndex);

        ArrayList<String> stages = scienceAssignmentBean.getListOfStageNamesForDomainAndUnit(domain, unit);
        // With a single stage there is nothing to choose, so the spinner is disabled; more than
        // one re-enables it.
        if (stages.size() == 1) {
            scienceStageList.setEnabled(false);
            scienceStageList.setClickable(false);
        } else {
            scienceStageList.setEnabled(true);
            scienceStageList.setClickable(true);
        }

        scienceStageListAdapter = new ArrayAdapter<>(getContext(), R.layout.ma_simple_spinner_item_000, stages);
        scienceStageListAdapter.setDropDownViewResource(R.layout.ma_simple_spinner_dropdown_item_001);
        scienceStageList.setAdapter(scienceStageListAdapter);
        scienceStageList.setSelection(currentSelectedStageIndex);
        ScienceStageListListener scienceStageListListener = new ScienceStageListListener();
        scienceStageList.setOnTouchListener(scienceStageListListener);
        scienceStageList.setOnItemSelectedListener(scienceStageListListener);
    }

    private void setResourcesListAdapter() {
        String domain = (String) scienceAssignmentBean.getListOfDomainNames().get(currentSelectedDomainIndex);
        String unit = (String) scienceAssignmentBean.getListOfUnitNamesForDomain(domain).get(currentSelectedUnitIndex);
        String stage = (String) scienceAssignmentBean.getListOfStageNamesForDomainAndUnit(domain, unit).get(currentSelectedStageIndex);

        // Turns the three chosen names into a unit bean, then lists that unit's materials by its
        // id.
        ScienceAssignmentUnitBean unitBean = scienceAssignmentBean.getUnitBeanForDomainUnitStage(domain, unit, stage);
        List<ScienceAssignmentMaterialsBean> materialList = scienceAssignmentBean.getMaterialsListForUnitId(unitBean.id);

        // This fragment is the adapter's callback, so each toggle comes back through
        // onResourceToggled.
        resourcesAdapter = new StudentScienceAssignmentResourcesAdapter(materialList, currentEnabledMaterialTypes, scienceAssignmentBean, this);

        resourcesList.setAdapter(resourcesAdapter);
        resourcesList.setLayoutManager(new LinearLayoutManager(getContext()));
        resourcesList.setItemAnimator(new DefaultItemAnimator());
        resourcesList.setNestedScrollingEnabled(false);

        // Applies the same rule as onResourceToggled to the newly built list.
        if (resourcesAdapter.anyMaterialsEnabled()) {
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
     * Reacts only to selections the user made. onTouch sets userSelect and returns false so the
     * spinner still handles the touch, and onItemSelected consumes the flag. Selections made by
     * setSelection or by a new adapter, with no touch first, are ignored.
     */
    private class ScienceDomainListListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (userSelect) {
                userSelect = false;
                ArrayList<String> domains = scienceAssignmentBean.getListOfDomainNames();
                // Accepts the position only if it is within the current domain list. A new domain
                // resets unit and stage to the first entry, saves the toggles and rebuilds all
                // four views.
                if (domains.size() > position) {
                    currentSelectedDomainIndex = position;
                    currentSelectedUnitIndex = 0;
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
     * Uses the same touch gating as the domain listener, applied to the unit spinner.
     */
    private class ScienceUnitListListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (userSelect) {
                userSelect = false;
                // Reads the domain from the spinner's current item and resyncs the domain index
                // from the spinner before the rebuild; the stage resets to the first one.
                String domain = scienceDomainList.getSelectedItem().toString();
                ArrayList<String> units = scienceAssignmentBean.getListOfUnitNamesForDomain(domain);
                if (units.size() > position) {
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
     * Uses the same touch gating, applied to the stage spinner.
     */
    private class ScienceStageListListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        boolean userSelect = false;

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
                String unit = scienceUnitList.getSelectedItem().toString();

                ArrayList<String> stages = scienceAssignmentBean.getListOfStageNamesForDomainAndUnit(domain, unit);
                if (stages.size() > position) {
                    currentSelectedDomainIndex = scienceDomainList.getSelectedItemPosition();
                    currentSelectedUnitIndex = scienceUnitList.getSelectedItemPosition();
                    // Only the stage index takes the new position; the domain and unit indices are
                    // copied from their spinners.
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

    private class UpdateAssignmentClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The request uses the spinners' current items, not the stored indices.
            String domain = scienceDomainList.getSelectedItem().toString();
            String unit = scienceUnitList.getSelectedItem().toString();
            String stage = scienceStageList.getSelectedItem().toString();

            ScienceAssignmentUnitBean bean = scienceAssignmentBean.getUnitBeanForDomainUnitStage(domain, unit, stage);

            try {
                // Body example: unit U, student S, and one enabled material in language L with
                // type ids a and b give {unit_id: U, student_id: S, enabled_materials: {L: [a,
                // b]}}. Two materials with the same language share one key, and JSONObject.put
                // keeps the later one.
                JSONObject params = new JSONObject();
                params.put("unit_id", bean.id);
                params.put("student_id", mSelectedStudent.studentId);

                JSONObject enabledMaterials = new JSONObject();
                List<ScienceAssignmentMaterialsBean> enabled = resourcesAdapter.getEnabledMaterials();
                for (ScienceAssignmentMaterialsBean b : enabled) {
                    JSONArray ids = new JSONArray();
                    for (String s : b.materialTypeIds) {
                        ids.put(s);
                    }
                    enabledMaterials.put(b.language, ids);
                }
                params.put("enabled_materials", enabledMaterials);

                // The whole JSON body travels as one string field named json_data.
                Map<String, String> jsonmap = new HashMap<String, String>();
                jsonmap.put("json_data",params.toString());


                // The unit id and enabled materials are captured at click time for the success
                // handler.
                UpdateStudentCurrentScienceAssignmentRunnable caller = new UpdateStudentCurrentScienceAssignmentRunnable(weakSelf, bean.id, resourcesAdapter.getEnabledMaterials());
                // ScienceAssignmentBean.class goes with the caller, and the runnable's run casts
                // its result to that type.
                WebUtils.startMultiUpload(ScienceAssignmentBean.class, StudentScienceCurrentAssignmentFragment.this, "/main/TeacherMobileRequestService/action/update_science_assignment", true, caller, null, null, null, null, null, null, null, null, jsonmap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, and holds the fragment only weakly, so a pending request does not keep the fragment
     * reachable. Results are dropped once the fragment is collected, detached or has no view.
     */
    private static class UpdateStudentCurrentScienceAssignmentRunnable implements WebUtils.WebRunnable {
        private WeakReference<StudentScienceCurrentAssignmentFragment> mFragmentRef;
        private String unitId;
        private List<ScienceAssignmentMaterialsBean> enabledMaterials;


        UpdateStudentCurrentScienceAssignmentRunnable(StudentScienceCurrentAssignmentFragment fragment, String unitId, List<ScienceAssignmentMaterialsBean> enabledMaterials) {
            mFragmentRef = new WeakReference<>(fragment);
            this.unitId = unitId;
            this.enabledMaterials = enabledMaterials;
        }

        @Override
        public void run(Object result) {
            StudentScienceCurrentAssignmentFragment fragment;
            if (mFragmentRef == null) {
                fragment = null;
            } else {
                fragment = mFragmentRef.get();
            }
            // All three checks are needed because the success handler uses rootView and
            // getActivity().
            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                fragment.onUpdateScienceCurrentAssignmentSuccess(unitId, enabledMaterials, (ScienceAssignmentBean) result);
            }
        }

        @Override
        public void fail(OyoException exception) {
            // A null exception produces no error handling at all.
            if (exception != null) {
                StudentScienceCurrentAssignmentFragment fragment;
                if (mFragmentRef == null) {
                    fragment = null;
                } else {
                    fragment = mFragmentRef.get();
                }
                if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                    TeacherModeUtils.handleRunnableError(exception);
                }
            }
        }
    }

    /**
     * Shows a confirmation, keeps the sent toggles, swaps in the server's bean and marks the
     * student's science option as on and assigned. The option's name is the unit followed by the
     * stage in parentheses, so unit Forces at stage 2 gives "Forces (2)".
     */
    public void onUpdateScienceCurrentAssignmentSuccess(String unitId, List<ScienceAssignmentMaterialsBean> enabledMaterials, ScienceAssignmentBean scienceAssignmentBean) {
        Snackbar.make(rootView, "Science Assignment Updated Successfully", Snackbar.LENGTH_LONG).show();

        currentEnabledMaterialTypes = (ArrayList<ScienceAssignmentMaterialsBean>) enabledMaterials;

        // The unit is looked up in the bean held before it is replaced on the next line.
        ScienceAssignmentUnitBean unitBean = mSelectedStudent.scienceAssignmentBean.getUnitBeanForUnitId(unitId);
        mSelectedStudent.scienceAssignmentBean = scienceAssignmentBean;
        mSelectedStudent.scienceActionOption.assignmentName = unitBean.unit.concat(" (").concat(unitBean.stage).concat(")");
        mSelectedStudent.scienceActionOption.isTurnedOn = true;
        mSelectedStudent.scienceActionOption.isUnassigned = false;

        // Closes this screen once the student object has been updated.
        getActivity().onBackPressed();
    }

    public String buildActionBarTitle() {
        return "Science Assignment";
    }
}
