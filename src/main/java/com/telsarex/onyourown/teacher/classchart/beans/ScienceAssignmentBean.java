/*
 * Parses a science assignment response into level options, domains that hold units, material types
 * keyed by id, and the current assignment's level, unit, progress and enabled materials. It then
 * answers lookup queries over those lists. Parsing hands each JSON array or object to the nested
 * bean constructors, and any JSONException is rethrown as OyoException.JsonException. The private
 * Parcel constructor reads the fields back in exactly the order writeToParcel writes them, so the
 * two must change together. Lookups match by string equality and return the first hit, or null or
 * an empty list when nothing matches.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.Util;
import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filled either by the JSON constructor or by the Parcel constructor; levelOptions, domainList and
 * materialTypes are private, so other classes reach them only through the query methods below.
 */
public class ScienceAssignmentBean implements Parcelable {

    public String currentLevelId;
    public String currentUnitId;
    public int completedActivityCount;
    public int totalActivityCount;
    public boolean isTurnedOn;
    public List<ScienceAssignmentMaterialsBean> materialsEnabled;
    private List<ScienceLevelOptionBean> levelOptions;
    private List<ScienceAssignmentDomainBean> domainList;
    private List<ScienceAssignmentResourceBean> materialTypes;
    public boolean isUnassigned;

    /**
     * Takes an untyped response. Anything other than a JSONObject, null included, raises a
     * JsonException that carries the offending value; otherwise the JSON constructor does the
     * parsing.
     */
    public static ScienceAssignmentBean makeBean(Object response) throws OyoException.JsonException  {
        if (!(response instanceof JSONObject)) {
            throw new OyoException.JsonException("Not a JSONObject", response);
        }
        return new ScienceAssignmentBean((JSONObject)response);
    }

    // JSON extraction for ScienceAssignmentBean

    private ScienceAssignmentBean(JSONObject scienceAssignmentObj) throws OyoException.JsonException {
        // The four top-level keys level_options, unit_options, material_types and
        // current_assignment are required: getJSONArray and getJSONObject throw when one is absent
        // or of the wrong type, and the catch below turns that into a JsonException. Inside
        // current_assignment, optString does not fail when current_level_id or unit_id is missing.
        try {
            JSONArray     levelOptionsArray;
            JSONArray     unitOptionsArray;
            JSONObject    materialTypesObj;
            JSONObject    assignmentObj;
            JSONObject    progressObj;

            // isUnassigned starts false, and either branch below can set it to true; nothing sets
            // it back to false afterwards.
            isUnassigned = false;

            levelOptionsArray = scienceAssignmentObj.getJSONArray("level_options");
            createLevelOptionsObject(levelOptionsArray);
            unitOptionsArray = scienceAssignmentObj.getJSONArray("unit_options");
            createDomainListObject(unitOptionsArray);
            materialTypesObj = scienceAssignmentObj.getJSONObject("material_types");
            createMaterialTypesObject(materialTypesObj);
            assignmentObj = scienceAssignmentObj.getJSONObject("current_assignment");

            currentLevelId = assignmentObj.optString("current_level_id");
            currentUnitId = assignmentObj.optString("unit_id");
            isTurnedOn = Util.optBoolean(assignmentObj, "active");

            // Without progress or materials the assignment counts as unassigned
            if (assignmentObj.optJSONObject("progress") != null) {
                // When progress is present, completed_activity_count and all_activity_count must
                // both be integers or getInt throws. Without progress, both counts keep their
                // default of 0.
                progressObj = assignmentObj.getJSONObject("progress");
                completedActivityCount = progressObj.getInt("completed_activity_count");
                totalActivityCount = progressObj.getInt("all_activity_count");
            } else {
                isUnassigned = true;
            }

            if (assignmentObj.optJSONArray("materials") != null) {
                JSONArray materialsArray = assignmentObj.getJSONArray("materials");
                // materialsEnabled is created only inside this branch, so it stays null when
                // current_assignment has no materials array.
                materialsEnabled = new ArrayList<ScienceAssignmentMaterialsBean>();
                for (int i = 0; i < materialsArray.length(); i++) {
                    ScienceAssignmentMaterialsBean materials = new ScienceAssignmentMaterialsBean(materialsArray.getJSONObject(i));
                    materialsEnabled.add(materials);
                }
            } else {
                isUnassigned = true;
            }

        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four scalars, then the four lists, then both flags packed into one boolean array;
     * the Parcel constructor reads them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        boolean[] booleans = {isTurnedOn,isUnassigned};

        parcel.writeString(currentLevelId);
        parcel.writeString(currentUnitId);
        parcel.writeInt(completedActivityCount);
        parcel.writeInt(totalActivityCount);
        parcel.writeList(levelOptions);
        parcel.writeList(domainList);
        parcel.writeList(materialTypes);
        parcel.writeList(materialsEnabled);
        parcel.writeBooleanArray(booleans);
    }

    public static final Parcelable.Creator<ScienceAssignmentBean> CREATOR = new Creator<ScienceAssignmentBean>() {
        @Override public ScienceAssignmentBean createFromParcel(Parcel source) {
            return new ScienceAssignmentBean(source);
        }
        @Override public ScienceAssignmentBean[] newArray(int size) {
            return new ScienceAssignmentBean[size];
        }
    };

    /**
     * Mirrors writeToParcel field by field. Each list is created empty first and filled by
     * readList, which is given the element class's loader so it can rebuild the Parcelable items.
     */
    private ScienceAssignmentBean(Parcel parcel) {
        boolean[] booleans;

        currentLevelId = parcel.readString();
        currentUnitId = parcel.readString();
        completedActivityCount = parcel.readInt();
        totalActivityCount = parcel.readInt();

        levelOptions = new ArrayList<ScienceLevelOptionBean>();
        parcel.readList(levelOptions, ScienceLevelOptionBean.class.getClassLoader());

        domainList = new ArrayList<ScienceAssignmentDomainBean>();
        parcel.readList(domainList, ScienceAssignmentDomainBean.class.getClassLoader());

        materialTypes = new ArrayList<ScienceAssignmentResourceBean>();
        parcel.readList(materialTypes, ScienceAssignmentResourceBean.class.getClassLoader());

        materialsEnabled = new ArrayList<ScienceAssignmentMaterialsBean>();
        parcel.readList(materialsEnabled, ScienceAssignmentMaterialsBean.class.getClassLoader());

        // Sized to the two flags writeToParcel packed, with isTurnedOn first and isUnassigned
        // second.
        booleans = new boolean[2];
        parcel.readBooleanArray(booleans);
        isTurnedOn = booleans[0];
        isUnassigned = booleans[1];
    }

    // Access Methods

    public String getCurrentLevelDescription() {
        // Maps currentLevelId to its display text by scanning the level options. When no option
        // has that id, the result is an empty string rather than null.
        for (ScienceLevelOptionBean levelOption : levelOptions) {
            if (levelOption.levelId.equals(currentLevelId)) {
                return levelOption.level;
            }
        }
        return "";
    }

    /**
     * Returns the display texts in the same order as levelOptions, so position i here matches
     * getScienceLevelOptionForIndex(i).
     */
    public ArrayList<String> getLevelOptionsArrayList() {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (ScienceLevelOptionBean levelOption : levelOptions) {
            arrayList.add(levelOption.level);
        }
        return arrayList;
    }

    public ScienceLevelOptionBean getScienceLevelOptionForIndex(int index) {
        // Only an index at or past the end of the list yields null.
        return (index < levelOptions.size()) ? levelOptions.get(index) : null;

    }

    // JSON extraction for ScienceLevelOptionBean

    private void createLevelOptionsObject(JSONArray levelOptionsArray) throws OyoException.JsonException {
        try {
            // Each element of level_options must be an object; a non-object element makes
            // getJSONObject throw, so one bad entry fails the whole parse.
            levelOptions = new ArrayList<ScienceLevelOptionBean>();
            for (int i = 0; i < levelOptionsArray.length(); i++) {
                ScienceLevelOptionBean levelOption = new ScienceLevelOptionBean(levelOptionsArray.getJSONObject(i));
                levelOptions.add(levelOption);
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    // JSON extraction for ScienceAssignmentDomainBean

    private void createDomainListObject(JSONArray unitOptionsArray) throws OyoException.JsonException {
        try {
            // Each unit_options entry becomes a domain bean that parses its own units, so an error
            // deep inside a unit also aborts this constructor.
            domainList = new ArrayList<ScienceAssignmentDomainBean>();
            for (int i = 0; i < unitOptionsArray.length(); i++) {
                ScienceAssignmentDomainBean domainBean = new ScienceAssignmentDomainBean(unitOptionsArray.getJSONObject(i));
                domainList.add(domainBean);
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    // JSON extraction for ScienceAssignmentResourceBean

    private void createMaterialTypesObject(JSONObject materialTypesObj) throws OyoException.JsonException {
        try {
            // material_types is read as an object whose keys are material type ids and whose
            // values are resource strings.
            materialTypes = new ArrayList<ScienceAssignmentResourceBean>();
            Iterator<String> keys = materialTypesObj.keys();
            while (keys.hasNext()) {
                String id = keys.next();
                // Entries whose value is not a string are skipped instead of failing the parse.
                // For example, {"7":"Lesson","8":{}} yields one bean, with id "7".
                if (materialTypesObj.get(id) instanceof String) {
                    String resource = materialTypesObj.getString(id);
                    ScienceAssignmentResourceBean material = new ScienceAssignmentResourceBean(id, resource);
                    materialTypes.add(material);
                }
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    // Unit access methods

    public ScienceAssignmentUnitBean getCurrentUnit() {
        // Resolves currentUnitId across every domain and returns null when no unit in domainList
        // has that id.
        return getUnitBeanForUnitId(currentUnitId);
    }

    public ScienceAssignmentUnitBean getUnitBeanForUnitId(String unitId) {
        // Scans the domains in order and returns the first unit whose id matches, so an id
        // repeated across domains resolves to the earliest one.
        for (ScienceAssignmentDomainBean domain : domainList) {
            for (ScienceAssignmentUnitBean unit : domain.unitList) {
                if (unit.id.equals(unitId)) {
                    return unit;
                }
            }
        }
        return null;
    }

    public ArrayList<String> getListOfDomainNames() {
        ArrayList<String> domainNames = new ArrayList<String>();
        for (ScienceAssignmentDomainBean domain : domainList) {
            // Adds one entry per domain in list order, including repeated names if two domains
            // share one.
            domainNames.add(domain.domain);
        }
        return domainNames;
    }

    public ArrayList<String> getListOfUnitNamesForDomain(String domainName) {
        ArrayList<String> unitNames = new ArrayList<String>();
        // Because of the break, only the first domain whose name matches is scanned. Units can
        // share a unit name and differ by stage, so names are deduplicated in first-seen order:
        // units (A, stage 1), (A, stage 2) and (B, stage 1) give [A, B].
        for (ScienceAssignmentDomainBean domain : domainList) {
            if (domain.domain.equals(domainName)) {
                for (ScienceAssignmentUnitBean unit : domain.unitList) {
                    if (!unitNames.contains(unit.unit)) {
                        unitNames.add(unit.unit);
                    }
                }
                break;
            }
        }
        return unitNames;
    }

    public ArrayList<String> getListOfStageNamesForDomainAndUnit (String domainName,String unitName) {
        ArrayList<String> stageNames = new ArrayList<String>();
        // Collects the stage of every unit whose name equals unitName in the first matching
        // domain, in list order and without deduplication. With the units above, unit A gives [1,
        // 2]. An unknown domain or unit gives an empty list.
        for (ScienceAssignmentDomainBean domain : domainList) {
            if (domain.domain.equals(domainName)) {
                for (ScienceAssignmentUnitBean unit : domain.unitList) {
                    if (unit.unit.equals(unitName)) {
                        stageNames.add(unit.stage);
                    }
                }
                break;
            }
        }
        return stageNames;
    }

    public ScienceAssignmentUnitBean getUnitBeanForDomainUnitStage(String domainName,String unitName, String stageName) {
        // Returns the first unit that matches both unitName and stageName in the first domain with
        // that name, or null if there is none.
        for (ScienceAssignmentDomainBean domain : domainList) {
            if (domain.domain.equals(domainName)) {
                for (ScienceAssignmentUnitBean unit : domain.unitList) {
                    if (unit.unit.equals(unitName) && unit.stage.equals(stageName)) {
                        return unit;
                    }
                }
                break;
            }
        }
        return null;
    }

    public ArrayList<ScienceAssignmentMaterialsBean> getMaterialsListForUnitId(String unitId) {
        // Returns a new list holding the unit's material beans, so adding or removing items does
        // not change the unit's own list, though the beans themselves are shared. An unknown unit
        // id gives an empty list.
        ArrayList<ScienceAssignmentMaterialsBean> materialsList = new ArrayList<ScienceAssignmentMaterialsBean>();
        ScienceAssignmentUnitBean unitBean = getUnitBeanForUnitId(unitId);
        if (unitBean == null) {
            return materialsList;
        }
        for (ScienceAssignmentMaterialsBean materialsBean : unitBean.materials) {
            materialsList.add(materialsBean);
        }
        return materialsList;
    }

    // Resource access methods

    public ScienceAssignmentResourceBean getResourceBeanForMaterialTypeId(String materialTypeId) {
        // Searches linearly by material type id and returns null when no string-valued
        // material_types entry had that key.
        for (ScienceAssignmentResourceBean resourceBean : materialTypes) {
            if (resourceBean.id.equals(materialTypeId)) {
                return resourceBean;
            }
        }
        return null;
    }
}
