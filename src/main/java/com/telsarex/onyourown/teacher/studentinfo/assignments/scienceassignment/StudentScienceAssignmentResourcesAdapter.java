/*
 * Shows a scrollable, editable list of one assignment's science resources for a teacher, grouped
 * by language. The constructor flattens the materials list into ViewItem rows and records the
 * positions of interactive-lesson rows. Clicks on a row change that ViewItem, the
 * enabled-materials copy and the lesson, reading-level or assignment beans, and then report to the
 * listener interface. The recorded positions are indexes into viewItems, so rows must not be
 * added, removed or reordered after construction. Callers read the result through
 * getEnabledMaterials and anyMaterialsEnabled.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Each ViewItem's view type picks the layout and click handling: 0 is a material checkbox row, 1 a
 * heading, 2 an interactive lesson part, 3 the reading-level radio group and 4 the
 * constructed-response checkbox.
 */
public class StudentScienceAssignmentResourcesAdapter extends RecyclerView.Adapter<StudentScienceAssignmentResourcesAdapter.StudentScienceAssignmentResourceViewHolder> {

    /**
     * The full list of materials that can be offered; it drives which rows are built.
     */
    private List<ScienceAssignmentMaterialsBean> materialsList;
    /**
     * A separate list holding, for each language in materialsList, only the material type ids that
     * are currently checked; checkbox clicks change it in place.
     */
    private List<ScienceAssignmentMaterialsBean> materialsEnabled;
    private TeacherModeInterfaces.StudentScienceAssignmentResourcesInterface assignmentResourcesInterface;
    private ScienceAssignmentBean scienceAssignmentBean;
    /**
     * Positions in viewItems of the interactive lesson part rows (type 2), in the same order as
     * the parts list they were built from.
     */
    private List<Integer> interactiveLessonPartViewPositions;
    /**
     * Positions of type 2 and type 3 rows, used to enable or disable them together when the
     * interactive lessons material is toggled.
     */
    private List<Integer> allInteractiveLessonRelatedViewPositions;

    private List<ViewItem> viewItems = new ArrayList<>();

    /**
     * Builds every row up front, in list order. For a language English with ids 10 and 93, where
     * 93 is enabled and has three parts and two reading levels, the rows are: English heading, row
     * 10 unchecked, row 93 checked, Interactive Lessons heading, reading-level row, three part
     * rows, then More Options and the constructed-response row.
     */
    public StudentScienceAssignmentResourcesAdapter(List<ScienceAssignmentMaterialsBean> originalMaterialsList, List<ScienceAssignmentMaterialsBean> enabledMaterialsList, ScienceAssignmentBean scienceAssignmentBean, TeacherModeInterfaces.StudentScienceAssignmentResourcesInterface assignmentResourcesInterface) {
        this.materialsList = originalMaterialsList;
        // materialsEnabled must be set before the loop below, because materialTypeEnabled reads it
        // to decide each row's checked state.
        this.materialsEnabled = createEnabledResourcesListFromResourcesList(originalMaterialsList, enabledMaterialsList);
        this.assignmentResourcesInterface = assignmentResourcesInterface;
        this.scienceAssignmentBean = scienceAssignmentBean;
        this.interactiveLessonPartViewPositions = new ArrayList<>();
        this.allInteractiveLessonRelatedViewPositions = new ArrayList<>();
        for(ScienceAssignmentMaterialsBean materialsBean : originalMaterialsList) {
            // These are reset for each language, so the lesson section added below only uses data
            // found while scanning that language's material ids.
            List<ScienceInteractiveLessonPartBean> interactiveLessonParts = null;
            List<ScienceInteractiveLessonPartReadingLevelBean> interactiveLessonPartsReadingLevelOptions = null;
            boolean interactiveLessonsEnabled = false;
            String language = materialsBean.language;
            // Heading row for the language; in binding its text is shown in upper case.
            viewItems.add(new ViewItem(1, language, null, null, false, true));
            for(String materialId : materialsBean.materialTypeIds) {
                // The row's checked state comes from materialsEnabled, while its clickable state
                // starts as true.
                boolean enabled = materialTypeEnabled(language, materialId);
                ScienceAssignmentResourceBean bean = scienceAssignmentBean.getResourceBeanForMaterialTypeId(materialId);
                // A material id with no resource bean gets no row, so it can't be toggled from
                // this list.
                if(bean != null) {
                    viewItems.add(new ViewItem(0, bean.resource, materialId, language, enabled, true));
                    // "93" is the interactive lessons material type
                    if(materialId.equals("93")) {
                        // Whether the interactive lessons material is checked decides whether the
                        // reading-level and part rows start out clickable.
                        interactiveLessonsEnabled = enabled;
                        ScienceInteractiveLessonPartsSelectionBean interactiveLessonPartsSelectionBean = scienceAssignmentBean.getSelectedInteractiveLessonPartsBean();
                        if(interactiveLessonPartsSelectionBean != null) {
                            interactiveLessonParts = interactiveLessonPartsSelectionBean.getInteractiveLessonParts();
                            interactiveLessonPartsReadingLevelOptions = interactiveLessonPartsSelectionBean.getReadingLevelOptions();
                        }
                    }
                }
            }

            // The lesson section is added only when the interactive lessons id had a resource bean
            // and a non-null parts selection bean.
            if(interactiveLessonParts != null) {
                viewItems.add(new ViewItem(1, "Interactive Lessons", null, null, false, true));
                // A reading-level picker is shown only when there are at least two options; with
                // one option there is nothing to choose.
                if(interactiveLessonPartsReadingLevelOptions.size() > 1) {
                    viewItems.add(new ViewItem(3, null, null, language, false, interactiveLessonsEnabled, interactiveLessonPartsReadingLevelOptions));
                    // The index of the row just added is size minus one; it is stored so later
                    // clicks can find this row.
                    allInteractiveLessonRelatedViewPositions.add(viewItems.size() - 1);
                }

                for(ScienceInteractiveLessonPartBean interactiveLessonPartBean : interactiveLessonParts) {
                    viewItems.add(new ViewItem(2, interactiveLessonPartBean.getTitle(), null, language, interactiveLessonPartBean.isEnabled(), interactiveLessonsEnabled, interactiveLessonPartBean));
                    // Each part row's checked state comes from its part bean, and it is clickable
                    // only if interactive lessons is enabled.
                    interactiveLessonPartViewPositions.add(viewItems.size() - 1);
                    allInteractiveLessonRelatedViewPositions.add(viewItems.size() - 1);
                }
            }
        }

        // These two rows close the list and don't belong to any language, so their language is
        // null.
        viewItems.add(new ViewItem(1, "More Options", null, null, false, true));
        // The constructed-response row starts checked or unchecked from the assignment bean's
        // flag.
        viewItems.add(new ViewItem(4, "Include constructed response in quiz", null, null, scienceAssignmentBean.constructedResponseEnabled, true));
    }

    @Override
    public int getItemViewType(int position) {
        return viewItems.get(position).getViewType();
    }

    @NonNull
    @Override
    public StudentScienceAssignmentResourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Types 0, 2 and 4 share the checkbox row layout; 3 uses the radio group layout and any
        // other type, in practice 1, uses the heading layout.
        switch(viewType) {
            case 0:
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_class_chart_student_science_assignment_resource_listitem, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_class_chart_interactive_science_lesson_reading_level,parent,false);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_class_chart_student_science_assignment_resource_listitem, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_class_chart_student_science_assignment_resource_heading, parent, false);
                break;
        }

        // The holder looks up all of its widgets whatever the layout, so fields missing from a
        // layout are left null and the bind switch only touches those its layout has.
        StudentScienceAssignmentResourceViewHolder viewHolder = new StudentScienceAssignmentResourceViewHolder(view, assignmentResourcesInterface);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull StudentScienceAssignmentResourceViewHolder holder, int position) {
        ViewItem viewItem = viewItems.get(position);
        int viewType = viewItem.getViewType();
        switch(viewType) {
            case 0:
            case 2:
                // Rows are recycled, so every field, including the clickable state, is set again
                // on each bind.
                holder.resourceName.setText(viewItem.getText());
                holder.resourceCheckBox.setChecked(viewItem.isSelected());
                holder.resourceCheckBox.setOnClickListener(holder);
                holder.resourceCheckBox.setEnabled(viewItem.isEnabled());
                holder.resourceContainer.setEnabled(viewItem.isEnabled());
                break;
            case 1:
                holder.resourceName.setText(viewItem.getText().toUpperCase());
                break;
            case 3:
                // Clearing the group first keeps recycled holders from collecting buttons from
                // earlier binds.
                holder.interactiveLessonPartsReadingLevelRadioGroup.removeAllViews();
                final List<ScienceInteractiveLessonPartReadingLevelBean> interactiveLessonPartsReadingLevelOptions = viewItem.getInteractiveLessonPartsReadingLevelOptions();
                for(final ScienceInteractiveLessonPartReadingLevelBean interactiveLessonPartReadingLevelBean : interactiveLessonPartsReadingLevelOptions) {
                    LayoutInflater.from(holder.interactiveLessonPartsReadingLevelRadioGroup.getContext()).inflate(R.layout.reading_level_radio_button, holder.interactiveLessonPartsReadingLevelRadioGroup, true);
                    // give the freshly inflated button a unique id so the next lookup finds the next one
                    RadioButton rb = holder.interactiveLessonPartsReadingLevelRadioGroup.findViewById(R.id.reading_level_radio_button);
                    rb.setId(View.generateViewId());
                    rb.setText(interactiveLessonPartReadingLevelBean.getDisplayName());
                    // A button starts checked if its reading-level bean is enabled.
                    rb.setChecked(interactiveLessonPartReadingLevelBean.isEnabled());
                    // The buttons follow the row's enabled state, which the interactive lessons
                    // checkbox changes.
                    rb.setEnabled(viewItem.isEnabled());
                    rb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks only the clicked level enabled by comparing codes, so exactly
                            // one option with that code stays enabled.
                            for(ScienceInteractiveLessonPartReadingLevelBean bean : interactiveLessonPartsReadingLevelOptions) {
                                bean.setEnabled(bean.getCode().equals(interactiveLessonPartReadingLevelBean.getCode()));
                            }

                            // Picking a reading level checks every interactive lesson part again
                            // and puts the assignment's part beans back into their rows.
                            List<ScienceInteractiveLessonPartBean> interactiveLessonParts = scienceAssignmentBean.getSelectedInteractiveLessonPartsBean().getInteractiveLessonParts();
                            for(int i = 0; i < interactiveLessonParts.size(); i++) {
                                ScienceInteractiveLessonPartBean bean = interactiveLessonParts.get(i);
                                bean.setEnabled(true);
                                // Part i's row is found through
                                // interactiveLessonPartViewPositions, which relies on that list
                                // being filled in the same order as this parts list.
                                final int viewPosition = interactiveLessonPartViewPositions.get(i);
                                ViewItem viewItem = viewItems.get(viewPosition);
                                viewItem.setSelected(true);
                                viewItem.setInteractiveLessonPartBean(bean);
                                notifyItemChanged(viewPosition);
                            }
                        }
                    });
                }
                break;
            case 4:
                // Binds the same way as material rows; the click handler tells them apart by view
                // type.
                holder.resourceName.setText(viewItem.getText());
                holder.resourceCheckBox.setChecked(viewItem.isSelected());
                holder.resourceCheckBox.setOnClickListener(holder);
                holder.resourceCheckBox.setEnabled(viewItem.isEnabled());
                holder.resourceContainer.setEnabled(viewItem.isEnabled());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return viewItems.size();
    }

    /**
     * Handles clicks on both the row container and its checkbox, turning them into a single new
     * checked state.
     */
    public class StudentScienceAssignmentResourceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout resourceContainer;
        public TextView resourceName;
        public CheckBox resourceCheckBox;
        public TeacherModeInterfaces.StudentScienceAssignmentResourcesInterface assignmentResourcesInterface;
        public RadioGroup interactiveLessonPartsReadingLevelRadioGroup;

        public StudentScienceAssignmentResourceViewHolder(View view, TeacherModeInterfaces.StudentScienceAssignmentResourcesInterface assignmentResourcesInterface) {
            super(view);

            resourceContainer = view.findViewById(R.id.resource_container);
            // Clicking anywhere on the row is handled, not only the checkbox itself.
            resourceContainer.setOnClickListener(this);
            resourceName = view.findViewById(R.id.resource_name);

            resourceCheckBox = view.findViewById(R.id.resource_checkbox);
            // The heading and reading-level layouts have no checkbox, so the null check stops a
            // crash here, and onClick returns early for them.
            if(resourceCheckBox != null) {
                resourceCheckBox.setOnClickListener(this);
            }

            this.assignmentResourcesInterface = assignmentResourcesInterface;

            interactiveLessonPartsReadingLevelRadioGroup = view.findViewById(R.id.interactive_lesson_parts_reading_level);
        }

        @Override
        public void onClick(View v) {
            // Rows without a checkbox, such as headings, have no state to change.
            if(resourceCheckBox == null) {
                return;
            }

            // A click on the checkbox toggles it on its own; a click on the container does not, so
            // it is toggled here to match.
            if(v instanceof LinearLayout) {
                resourceCheckBox.toggle();
            }

            // The checkbox is read after any toggle, so newState is the value the user now sees.
            boolean newState = resourceCheckBox.isChecked();
            ViewItem viewItem = viewItems.get(getAdapterPosition());
            viewItem.setSelected(newState);
            switch(viewItem.getViewType()) {
                case 0:
                    // Material rows carry their language and material type id, which tie the click
                    // back to materialsEnabled.
                    String clickedLanguage = getLanguageForPosition(getAdapterPosition());
                    String clickedMaterialTypeId = getMaterialTypeIdForPosition(getAdapterPosition());
                    // Adds or removes the id in the language's entry in place, so the list
                    // returned by getEnabledMaterials changes with each click.
                    for(ScienceAssignmentMaterialsBean bean : materialsEnabled) {
                        if(bean.language.equals(clickedLanguage)) {
                            if(newState) {
                                bean.materialTypeIds.add(clickedMaterialTypeId);
                            } else {
                                bean.materialTypeIds.remove(clickedMaterialTypeId);
                            }
                        }
                    }

                    // Turning interactive lessons off or on disables or enables that language's
                    // reading-level and part rows, and refreshes them so the new state is drawn.
                    if(clickedMaterialTypeId.equals("93")) {
                        for(final int viewPosition : allInteractiveLessonRelatedViewPositions) {
                            if(clickedLanguage.equals(viewItems.get(viewPosition).getLanguage())) {
                                viewItems.get(viewPosition).setEnabled(newState);
                                notifyItemChanged(viewPosition);
                            }
                        }
                    }

                    // The listener gets the new state together with the language and material type
                    // id that changed.
                    assignmentResourcesInterface.onResourceToggled(newState, clickedLanguage, clickedMaterialTypeId);
                    break;
                case 2:
                    // A part row changes only its part bean; the listener is not called.
                    viewItem.getInteractiveLessonPartBean().setEnabled(newState);
                    break;
                case 4:
                    // The constructed-response flag is written onto the assignment bean, and the
                    // listener is called with a null language and id.
                    scienceAssignmentBean.constructedResponseEnabled = newState;
                    assignmentResourcesInterface.onResourceToggled(newState, null, null);
                default:
                    break;
            }
        }
    }

    /**
     * Returns the live list that clicks change, not a copy.
     */
    public List<ScienceAssignmentMaterialsBean> getEnabledMaterials() {
        return materialsEnabled;
    }

    /**
     * True if at least one language has a checked material id; false when the list is empty or
     * every language has none.
     */
    public boolean anyMaterialsEnabled() {
        for(ScienceAssignmentMaterialsBean bean : materialsEnabled) {
            if(bean.materialTypeIds.size() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds one entry per language in the original list, even when none of its ids are enabled,
     * so click handling can always find an entry for a language.
     */
    private List<ScienceAssignmentMaterialsBean> createEnabledResourcesListFromResourcesList(List<ScienceAssignmentMaterialsBean> originalMaterialsList, List<ScienceAssignmentMaterialsBean> enabledMaterialsList) {
        List<ScienceAssignmentMaterialsBean> enabledResources = new ArrayList<>();
        for(ScienceAssignmentMaterialsBean originalBean : originalMaterialsList) {
            // The new bean is built from the original's language and ids, and its material id list
            // is filled only with matches below.
            ScienceAssignmentMaterialsBean enabledResource = new ScienceAssignmentMaterialsBean(originalBean.language, originalBean.sazLanguageId, originalBean.razLanguageId);
            for(String materialTypeId : originalBean.materialTypeIds) {
                // An id is added once for each entry in the enabled list that has the same
                // language and contains that id, keeping the original list's id order.
                for(ScienceAssignmentMaterialsBean bean : enabledMaterialsList) {
                    if(bean.language.equals(originalBean.language) && bean.materialTypeIds.contains(materialTypeId)) {
                        enabledResource.materialTypeIds.add(materialTypeId);
                    }
                }
            }

            enabledResources.add(enabledResource);
        }

        return enabledResources;
    }

    private String getLanguageForPosition(int position) {
        return viewItems.get(position).getLanguage();
    }

    private String getMaterialTypeIdForPosition(int position) {
        return viewItems.get(position).getMaterialTypeId();
    }

    /**
     * Linear search over materialsEnabled; false for a language with no entry or an id that is not
     * listed.
     */
    private boolean materialTypeEnabled(String language, String materialTypeId) {
        for(ScienceAssignmentMaterialsBean bean : materialsEnabled) {
            if(bean.language.equals(language) && bean.materialTypeIds.contains(materialTypeId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Holds one row's data and its changeable state; the adapter reads it on bind and changes it
     * on click.
     */
    public static class ViewItem {
        private int viewType;
        private String text;
        private String materialTypeId;
        private String language;
        /**
         * selected is the checked state, while enabled is whether the row can be clicked.
         */
        private boolean selected;
        private boolean enabled;
        private List<ScienceInteractiveLessonPartReadingLevelBean> interactiveLessonPartsReadingLevelOptions;
        private ScienceInteractiveLessonPartBean interactiveLessonPartBean;

        public ViewItem(int viewType, String text, String materialTypeId, String language, boolean selected, boolean enabled) {
            this.viewType = viewType;
            this.text = text;
            this.materialTypeId = materialTypeId;
            this.language = language;
            this.selected = selected;
            this.enabled = enabled;
        }

        /**
         * Used for the reading-level row, whose options list is what binding reads.
         */
        public ViewItem(int viewType, String text, String materialTypeId, String language, boolean selected, boolean enabled, List<ScienceInteractiveLessonPartReadingLevelBean> interactiveLessonPartsReadingLevelOptions) {
            this(viewType, text, materialTypeId, language, selected, enabled);
            this.interactiveLessonPartsReadingLevelOptions = interactiveLessonPartsReadingLevelOptions;
        }

        /**
         * Used for interactive lesson part rows, so part clicks can update the part bean directly.
         */
        public ViewItem(int viewType, String text, String materialTypeId, String language, boolean selected, boolean enabled, ScienceInteractiveLessonPartBean interactiveLessonPartBean) {
            this(viewType, text, materialTypeId, language, selected, enabled);
            this.interactiveLessonPartBean = interactiveLessonPartBean;
        }

        public int getViewType() {
            return viewType;
        }

        public String getText() {
            return text;
        }

        public String getMaterialTypeId() {
            return materialTypeId;
        }

        public String getLanguage() {
            return language;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<ScienceInteractiveLessonPartReadingLevelBean> getInteractiveLessonPartsReadingLevelOptions() {
            return interactiveLessonPartsReadingLevelOptions;
        }

        public ScienceInteractiveLessonPartBean getInteractiveLessonPartBean() {
            return interactiveLessonPartBean;
        }

        /**
         * Replaced when a reading level is chosen, so the row points at the part bean from the
         * assignment's current selection.
         */
        public void setInteractiveLessonPartBean(ScienceInteractiveLessonPartBean interactiveLessonPartBean) {
            this.interactiveLessonPartBean = interactiveLessonPartBean;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
