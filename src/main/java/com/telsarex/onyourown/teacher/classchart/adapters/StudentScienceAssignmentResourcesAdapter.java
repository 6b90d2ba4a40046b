/*
 * Flattens materials grouped by language into one list of rows. Each language bean in
 * materialsList becomes a header row, followed by one checkable row per material type id. For
 * example, English with ids a and b, then Spanish with id c, gives five rows: 0 English header, 1
 * a, 2 b, 3 Spanish header, 4 c. Row positions are mapped back to a language and an id by walking
 * materialsList and adding up group sizes. Check state lives in materialsEnabled, which is rebuilt
 * in the constructor and changed in place by taps. getEnabledMaterials returns it, and each toggle
 * is also reported through the interface.
 */
package com.telsarex.onyourown.teacher.classchart.adapters;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.application.KazApplication;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.classchart.beans.ScienceAssignmentBean;
import com.telsarex.onyourown.teacher.classchart.beans.ScienceAssignmentMaterialsBean;

import java.util.ArrayList;
import java.util.List;

public class StudentScienceAssignmentResourcesAdapter extends RecyclerView.Adapter<StudentScienceAssignmentResourcesAdapter.StudentScienceAssignmentResourceViewHolder> {

    private TeacherModeInterfaces.StudentScienceAssignmentResourcesInterface assignmentResourcesInterface;
    /**
     * The order of this list, and of the ids inside each bean, sets the order of the rows.
     */
    private List<ScienceAssignmentMaterialsBean> materialsList;
    /**
     * Holds one bean per language of materialsList, in the same order, listing only the ids that
     * are currently checked.
     */
    private List<ScienceAssignmentMaterialsBean> materialsEnabled;
    private ScienceAssignmentBean scienceAssignmentBean;

    public StudentScienceAssignmentResourcesAdapter(List<ScienceAssignmentMaterialsBean> materialsList, List<ScienceAssignmentMaterialsBean> materialsEnabled, ScienceAssignmentBean assignmentBean, TeacherModeInterfaces.StudentScienceAssignmentResourcesInterface assignmentInterface){
        this.materialsList = materialsList;
        // The materialsEnabled argument is only read here. Toggles change the new beans, not the
        // caller's list.
        this.materialsEnabled = createEnabledResourcesListFromResourcesList(materialsList, materialsEnabled);
        this.assignmentResourcesInterface = assignmentInterface;
        this.scienceAssignmentBean = assignmentBean;
    }

    @Override
    public StudentScienceAssignmentResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_science_assignment_resource_row, parent, false);
        return new StudentScienceAssignmentResourceViewHolder(layoutView, assignmentResourcesInterface);
    }

    class StudentScienceAssignmentResourceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout resourceContainer;
        TextView resourceName;
        CheckBox resourceCheckBox;
        TeacherModeInterfaces.StudentScienceAssignmentResourcesInterface assignmentResourcesInterface;

        StudentScienceAssignmentResourceViewHolder(View view, TeacherModeInterfaces.StudentScienceAssignmentResourcesInterface assignmentResourcesInterface){
            super(view);
            resourceContainer = (LinearLayout)view.findViewById(R.id.layout_ViewRubricRow);
            resourceContainer.setOnClickListener(this);
            resourceName = (TextView)view.findViewById(R.id.tv_ScienceAssignmentResource);
            resourceCheckBox = (CheckBox)view.findViewById(R.id.cb_ScienceAssignmentResource);
            resourceCheckBox.setOnClickListener(this);
            this.assignmentResourcesInterface = assignmentResourcesInterface;
        }

        @Override
        public void onClick(View v) {
            // A tap on the row container flips the checkbox. A tap on the checkbox has already
            // flipped it itself, so checked is the new state either way.
            if(v instanceof LinearLayout){
                resourceCheckBox.toggle();
            }
            boolean checked = resourceCheckBox.isChecked();
            String language = getLanguageForPosition(getAdapterPosition());
            String materialTypeId = getMaterialTypeIdForPosition(getAdapterPosition());
            // Updates every enabled bean whose language matches, adding or removing this id so
            // that later binds show the tapped state.
            for(ScienceAssignmentMaterialsBean resourceEnabled : materialsEnabled){
                if(resourceEnabled.language.equals(language)){
                    if(checked){
                        resourceEnabled.materialTypeIds.add(materialTypeId);
                    }else{
                        resourceEnabled.materialTypeIds.remove(materialTypeId);
                    }
                }
            }
            assignmentResourcesInterface.onResourceToggled(checked, language, materialTypeId);
        }
    }

    @Override
    public void onBindViewHolder(StudentScienceAssignmentResourceViewHolder holder, int position) {
        String resourceLanguage = getLanguageForPosition(position);
        String materialTypeId = getMaterialTypeIdForPosition(position);
        // There is only one view type, so the same holder may show a header and later a resource
        // row. For that reason each branch sets clickability, background, padding, height, text
        // style and checkbox visibility itself.
        if(isHeader(position)){
            holder.resourceContainer.setClickable(false);
            holder.resourceContainer.setBackground(null);
            holder.resourceContainer.setPaddingRelative(OyoUtils.getPixelsFromDp(8), OyoUtils.getPixelsFromDp(24), OyoUtils.getPixelsFromDp(8), 0);
            ViewGroup.LayoutParams containerParams = holder.resourceContainer.getLayoutParams();
            containerParams.height = OyoUtils.getPixelsFromDp(72);
            holder.resourceContainer.setLayoutParams(containerParams);
            // Header text is the language name in upper case and bold, in a row 72dp tall with
            // extra top padding.
            holder.resourceName.setText(resourceLanguage.toUpperCase());
            holder.resourceName.setTypeface(holder.resourceName.getTypeface(), Typeface.BOLD);
            // The checkbox is hidden here. The resource branch makes it visible again.
            holder.resourceCheckBox.setVisibility(View.GONE);
        }else{
            holder.resourceContainer.setClickable(true);
            Drawable drawable = ContextCompat.getDrawable(KazApplication.getAppContext(), R.drawable.teacher_list_selector);
            holder.resourceContainer.setBackground(drawable);
            holder.resourceContainer.setPaddingRelative(OyoUtils.getPixelsFromDp(24), 0, OyoUtils.getPixelsFromDp(24), 0);
            ViewGroup.LayoutParams containerParams = holder.resourceContainer.getLayoutParams();
            containerParams.height = OyoUtils.getPixelsFromDp(48);
            holder.resourceContainer.setLayoutParams(containerParams);
            // The row label comes from the resource bean that scienceAssignmentBean returns for
            // this material type id.
            holder.resourceName.setText(scienceAssignmentBean.getResourceBeanForMaterialTypeId(materialTypeId).resource);
            // Typeface.create with NORMAL removes any bold style left over from binding this
            // holder as a header.
            holder.resourceName.setTypeface(Typeface.create(holder.resourceName.getTypeface(), Typeface.NORMAL));
            holder.resourceCheckBox.setVisibility(View.VISIBLE);
            // The check state is read from materialsEnabled, not from the view, so reused holders
            // show the correct state.
            holder.resourceCheckBox.setChecked(materialTypeEnabled(resourceLanguage, materialTypeId));
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        for(ScienceAssignmentMaterialsBean resourceList : materialsList){
            // Each language adds its ids plus one header. A language with no ids still adds its
            // header row.
            itemCount = itemCount + resourceList.materialTypeIds.size() + 1;
        }
        return itemCount;
    }

    public List<ScienceAssignmentMaterialsBean> getEnabledMaterials(){
        return materialsEnabled;
    }

    /**
     * Returns true once any language has at least one checked id. An empty materialsEnabled
     * returns false.
     */
    public boolean anyMaterialsEnabled(){
        boolean materialsSelected = false;
        for(ScienceAssignmentMaterialsBean materials : materialsEnabled){
            if(materials.materialTypeIds.size() > 0){
                materialsSelected = true;
                break;
            }
        }
        return materialsSelected;
    }

    /**
     * For each language, keeps only those of its ids that an enabled bean of the same language
     * also lists. For example, materials English [a, b] with enabled English [b, z] gives English
     * [b]; z is dropped because it has no row. A language missing from enabledList gets an empty
     * bean.
     */
    private List<ScienceAssignmentMaterialsBean> createEnabledResourcesListFromResourcesList(List<ScienceAssignmentMaterialsBean> materialsList, List<ScienceAssignmentMaterialsBean> enabledList){
        List<ScienceAssignmentMaterialsBean> assetsList = new ArrayList<>();
        for(ScienceAssignmentMaterialsBean listItem : materialsList){
            ScienceAssignmentMaterialsBean newBean = new ScienceAssignmentMaterialsBean(listItem.language, listItem.sazLanguageId, listItem.razLanguageId);
            for(String materialTypeId : listItem.materialTypeIds){
                for(ScienceAssignmentMaterialsBean item : enabledList){
                    if(item.language.equals(listItem.language) && item.materialTypeIds.contains(materialTypeId)){
                        newBean.materialTypeIds.add(materialTypeId);
                    }
                }
            }
            assetsList.add(newBean);
        }
        return assetsList;
    }

    /**
     * Header positions are running totals of group size plus one. In the five-row example these
     * are 0 and 3. Any position past the last group returns false.
     */
    private boolean isHeader(int position){
        int headerPosition = 0;
        for(ScienceAssignmentMaterialsBean listItem : materialsList){
            if(position == headerPosition){
                return true;
            }else{
                headerPosition = headerPosition + listItem.materialTypeIds.size() + 1;
            }
        }
        return false;
    }

    //get the resource language for a position in an assets list with headers
    private String getLanguageForPosition(int assetPosition){
        // Returns the language of the group whose block of rows contains the position, or "" past
        // the end. Position 4: English covers 0 to 2, since 4 < 0 + 2 + 1 fails; the count becomes
        // 3, and 4 < 3 + 1 + 1 holds, so the result is Spanish.
        String assetLanguage = "";
        int currentListCount = 0;
        for(ScienceAssignmentMaterialsBean resourceWrapper : materialsList){
            if(assetPosition < currentListCount + resourceWrapper.materialTypeIds.size() + 1){
                assetLanguage = resourceWrapper.language;
                break;
            }else{
                currentListCount = currentListCount + resourceWrapper.materialTypeIds.size() + 1;
            }
        }
        return assetLanguage;
    }

    //get the material type id for a position in an assets list with headers
    private String getMaterialTypeIdForPosition(int assetPosition){
        String materialTypeId = "";
        // The count starts at 1 to skip the first header, and it marks where each group's ids
        // begin. Position 4: English ids cover 1 to 2, so the count moves to 4; Spanish covers 4
        // to 4, giving index 0, which is c. Header positions fall outside every range and return
        // "".
        int currentListCount = 1;
        for(ScienceAssignmentMaterialsBean bean : materialsList){
            if(assetPosition < currentListCount + bean.materialTypeIds.size() && assetPosition >= currentListCount){
                materialTypeId = bean.materialTypeIds.get(assetPosition-currentListCount);
                break;
            }
            currentListCount = currentListCount + bean.materialTypeIds.size() + 1;
        }
        return materialTypeId;
    }

    private boolean materialTypeEnabled(String language, String materialTypeId){
        boolean materialTypeEnabled = false;
        for(ScienceAssignmentMaterialsBean listItem: materialsEnabled){
            if(listItem.language.equals(language) && listItem.materialTypeIds.contains(materialTypeId)){
                materialTypeEnabled = true;
                break;
            }
        }
        return materialTypeEnabled;
    }
}
