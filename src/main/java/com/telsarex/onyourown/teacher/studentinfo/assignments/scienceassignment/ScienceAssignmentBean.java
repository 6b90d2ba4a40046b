/*
 * Turns the server's science-assignment JSON into a tree of beans and answers lookups on it.
 * makeBean checks the type and hands off to the private constructor. That constructor fills level
 * options, domains (each with units, each with materials), material-type names and interactive
 * lessons, then reads the current assignment's level, unit, active flag, progress, enabled
 * materials and lesson parts. The lookup methods walk domainList for a cascading domain, unit and
 * stage choice, and they resolve ids to unit and resource beans. The tree is Parcelable, with
 * matching write and read order.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment;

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

public class ScienceAssignmentBean implements Parcelable {


	public String currentLevelId;
	private List<ScienceLevelOptionBean> levelOptions;
	public String currentUnitId;
	private List<ScienceAssignmentDomainBean> domainList;
	public int completedActivityCount;
	public int totalActivityCount;
	public boolean isTurnedOn;
	private List<ScienceAssignmentResourceBean> materialTypes;
	public List<ScienceAssignmentMaterialsBean> materialsEnabled;
	public ScienceInteractiveLessonPartsSelectionBean currentInteractiveLessonPartsBean;
	public ScienceInteractiveLessonPartsSelectionBean selectedInteractiveLessonPartsBean;
	public boolean isUnassigned;
	public ScienceInteractiveLessonsBean interactiveLessonsBean;
	public boolean constructedResponseEnabled;


	/**
	 * Accepts any value; anything other than a JSONObject raises JsonException carrying that
	 * value.
	 */
	public static ScienceAssignmentBean makeBean (Object json) throws OyoException.JsonException {
		if (!(json instanceof JSONObject)) throw new OyoException.JsonException("Not a JSONObject", json);
		JSONObject jsonObject = (JSONObject) json;
		return new ScienceAssignmentBean(jsonObject);
	}

	/**
	 * Each getJSONArray or getJSONObject call here throws if its key is missing or has the wrong
	 * type. Any such JSONException is rewrapped as OyoException.JsonException, so a partly built
	 * bean is never returned.
	 */
	private ScienceAssignmentBean (JSONObject json) throws OyoException.JsonException {

		try {

			// Starts false and is switched to true below when progress or materials are absent.
			isUnassigned = false;

			createLevelOptionsObject (json.getJSONArray("level_options"));

			createDomainListObject (json.getJSONArray("unit_options"));

			createMaterialTypesObject (json.getJSONObject("material_types"));

			interactiveLessonsBean = new ScienceInteractiveLessonsBean(json.getJSONObject("interactive_lessons_by_unit"));

			JSONObject currentAssignment = json.getJSONObject("current_assignment");

			currentLevelId = currentAssignment.optString("current_level_id");

			currentUnitId = currentAssignment.optString("unit_id");

			isTurnedOn = Util.optBoolean(currentAssignment, "active");

			// Progress is optional, but once it is present both counts are required: a missing
			// completed_activity_count or all_activity_count throws. Without progress the counts
			// stay 0 and the assignment is marked unassigned.
			if (currentAssignment.optJSONObject("progress") != null) {
				completedActivityCount = currentAssignment.getJSONObject ("progress").getInt("completed_activity_count");
				totalActivityCount = currentAssignment.getJSONObject ("progress").getInt("all_activity_count");
			} else {
				isUnassigned = true;
			}

			// Without a materials array, materialsEnabled stays null and the assignment is marked
			// unassigned.
			if (currentAssignment.optJSONArray("materials") != null) {
				JSONArray materialsEnabledJson = currentAssignment.getJSONArray("materials");
				materialsEnabled = new ArrayList<ScienceAssignmentMaterialsBean>();
				for (int i = 0; i < materialsEnabledJson.length(); i++) {
					materialsEnabled.add(new ScienceAssignmentMaterialsBean(materialsEnabledJson.getJSONObject(i)));
				}
			} else {
				isUnassigned = true;
			}

			// Two separate beans are built from the same JSON. The selected one can then be
			// replaced through setSelectedInteractiveLessonPartsBean while the current one keeps
			// the server's value. Both stay null when the key is missing.
			if (currentAssignment.optJSONObject("current_interactive_lesson_parts") != null) {
				currentInteractiveLessonPartsBean = new ScienceInteractiveLessonPartsSelectionBean(currentAssignment.getJSONObject("current_interactive_lesson_parts"));
				selectedInteractiveLessonPartsBean = new ScienceInteractiveLessonPartsSelectionBean(currentAssignment.getJSONObject("current_interactive_lesson_parts"));
			}
			
			constructedResponseEnabled = currentAssignment.optBoolean("constructed_response_enabled", false);

		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}

	}



////// PARCELABLE INTERFACE ///////

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(currentLevelId);
		out.writeString(currentUnitId);
		out.writeInt(completedActivityCount);
		out.writeInt(totalActivityCount);
		out.writeList(levelOptions);
		out.writeList(domainList);
		out.writeList(materialTypes);
		out.writeList(materialsEnabled);
		// The three flags share one array, and the reader allocates three slots in this same
		// order, so both sides must change together.
		out.writeBooleanArray(new boolean[] {isTurnedOn, isUnassigned, constructedResponseEnabled});
		out.writeParcelable(currentInteractiveLessonPartsBean, flags);
		out.writeParcelable(selectedInteractiveLessonPartsBean, flags);
		out.writeParcelable(interactiveLessonsBean, flags);
	}

	public static final Parcelable.Creator<ScienceAssignmentBean> CREATOR = new Parcelable.Creator<ScienceAssignmentBean>() {

		@Override
		public ScienceAssignmentBean createFromParcel(Parcel in) {
			return new ScienceAssignmentBean(in);
		}

		@Override
		public ScienceAssignmentBean[] newArray(int size) {
			return new ScienceAssignmentBean[size];
		}

	};

	/**
	 * Reads back in exactly the order writeToParcel wrote: two strings, two ints, four lists, the
	 * flag array, then three parcelables.
	 */
	private ScienceAssignmentBean (Parcel in) {
		currentLevelId = in.readString();
		currentUnitId = in.readString();
		completedActivityCount = in.readInt();
		totalActivityCount = in.readInt();
		// Each list is created empty first because readList appends into an existing list, using
		// the element class's loader to rebuild the beans.
		levelOptions = new ArrayList<ScienceLevelOptionBean>();
		in.readList(levelOptions, ScienceLevelOptionBean.class.getClassLoader());
		domainList = new ArrayList<ScienceAssignmentDomainBean>();
		in.readList(domainList, ScienceAssignmentDomainBean.class.getClassLoader());
		materialTypes = new ArrayList<ScienceAssignmentResourceBean>();
		in.readList(materialTypes, ScienceAssignmentResourceBean.class.getClassLoader());
		materialsEnabled = new ArrayList<ScienceAssignmentMaterialsBean>();
		in.readList(materialsEnabled, ScienceAssignmentMaterialsBean.class.getClassLoader());
		boolean[] myBooleans = new boolean[3];
		in.readBooleanArray(myBooleans);
		isTurnedOn = myBooleans[0];
		isUnassigned = myBooleans[1];
		constructedResponseEnabled = myBooleans[2];
		currentInteractiveLessonPartsBean = in.readParcelable(ScienceInteractiveLessonPartsSelectionBean.class.getClassLoader());
		selectedInteractiveLessonPartsBean = in.readParcelable(ScienceInteractiveLessonPartsSelectionBean.class.getClassLoader());
		interactiveLessonsBean = in.readParcelable(ScienceInteractiveLessonsBean.class.getClassLoader());
	}

////// OTHER PUBLIC METHODS ///////

	public String getCurrentLevelDescription () {
		// Linear search by id that returns the display text of the first level whose levelId
		// equals currentLevelId, or an empty string when none matches.
		for (ScienceLevelOptionBean levelOption : levelOptions) {
			if (levelOption.levelId.equals(currentLevelId)) {
				return levelOption.level;
			}
		}
		return "";
	}

	/**
	 * Keeps the order of level_options, so index i here matches getScienceLevelOptionForIndex(i).
	 */
	public ArrayList<String> getLevelOptionsArrayList () {
		ArrayList<String> optionsArray = new ArrayList<String>();

		for (ScienceLevelOptionBean levelOption : levelOptions) {
			optionsArray.add(levelOption.level);
		}
		return optionsArray;
	}

	public ScienceLevelOptionBean getScienceLevelOptionForIndex (int position) {
		// Returns null when position is at or past the end; with three options, position 3 gives
		// null.
		if (position < levelOptions.size()) {
			return levelOptions.get(position);
		}
		return null;
	}

////// POPULATE COLLECTIONS FROM JSON ///////

	private void createLevelOptionsObject (JSONArray jsonArray) throws OyoException.JsonException {
		try {
			levelOptions = new ArrayList<ScienceLevelOptionBean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				levelOptions.add(new ScienceLevelOptionBean(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	private void createDomainListObject (JSONArray jsonArray) throws OyoException.JsonException {
		try {
			domainList = new ArrayList<ScienceAssignmentDomainBean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				domainList.add(new ScienceAssignmentDomainBean(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	private void createMaterialTypesObject (JSONObject jsonObject) throws OyoException.JsonException {
		try {
			materialTypes = new ArrayList<ScienceAssignmentResourceBean>();
			// Each key is a material-type id, and only keys whose value is a string become
			// resource beans; other value types are skipped.
			Iterator it = jsonObject.keys();
			while (it.hasNext()) {
				String id = (String) it.next();
				if (jsonObject.get (id) instanceof String) {
					String resource = jsonObject.getString(id);
					materialTypes.add(new ScienceAssignmentResourceBean(id, resource));
				}
			}
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

////// BEAN GETTER HELPERS ///////

	public ScienceAssignmentUnitBean getCurrentUnit () {
		// Resolves currentUnitId through getUnitBeanForUnitId, so it returns null when that id
		// matches no unit.
		return getUnitBeanForUnitId(currentUnitId);
	}

	public ScienceAssignmentUnitBean getUnitBeanForUnitId (String unitId) {
		// Searches all domains in order and returns the first unit with a matching id, or null.
		for (ScienceAssignmentDomainBean domain : domainList) {
			for (ScienceAssignmentUnitBean unit : domain.unitList) {
				if (unit.id.equals(unitId)) {
					return unit;
				}
			}
		}
		return null;
	}

	public ArrayList<String> getListOfDomainNames () {
		ArrayList<String> listOfDomainNames = new ArrayList<String>();
		for (ScienceAssignmentDomainBean domain : domainList) {
			listOfDomainNames.add(domain.domain);
		}
		return listOfDomainNames;
	}

	public ArrayList<String> getListOfUnitNamesForDomain (String chosenDomain) {
		ArrayList<String> listOfUnitNames = new ArrayList<String>();

		for (ScienceAssignmentDomainBean domain : domainList) {
			if (domain.domain.equals(chosenDomain)) {
				for (ScienceAssignmentUnitBean unit : domain.unitList) {
					// Unit names can repeat across unit beans, so each is added once. For example,
					// units (Weather, Stage 1) and (Weather, Stage 2) give just [Weather]. Because
					// of the break, only the first domain with a matching name is scanned.
					if (!listOfUnitNames.contains(unit.unit)) {
						listOfUnitNames.add(unit.unit);
					}
				}
				break;
			}
		}

		return listOfUnitNames;

	}

	public ArrayList<String> getListOfStageNamesForDomainAndUnit (String chosenDomain, String chosenUnit) {
		ArrayList<String> listOfStageNames = new ArrayList<String>();

		// Collects the stage of every unit in the chosen domain whose name matches, in list order
		// and without removing duplicates. For Weather, the example above gives [Stage 1, Stage
		// 2]. An unknown domain or unit gives an empty list.
		for (ScienceAssignmentDomainBean domain : domainList) {
			if (domain.domain.equals(chosenDomain)) {
				for (ScienceAssignmentUnitBean unit : domain.unitList) {
					if (unit.unit.equals(chosenUnit)) {
						listOfStageNames.add(unit.stage);
					}
				}
				break;
			}
		}

		return listOfStageNames;

	}

	public ScienceAssignmentUnitBean getUnitBeanForDomainUnitStage (String chosenDomain, String chosenUnit, String chosenStage) {

		for (ScienceAssignmentDomainBean domain : domainList) {
			if (domain.domain.equals(chosenDomain)) {
				for (ScienceAssignmentUnitBean unit : domain.unitList) {
					// Both unit name and stage must match, which ends the domain, unit and stage
					// choice; it returns null when that combination does not exist.
					if (unit.unit.equals(chosenUnit) && unit.stage.equals(chosenStage)) {
						return unit;
					}
				}
				break;
			}
		}
		return null;
	}

	public ArrayList<ScienceAssignmentMaterialsBean> getMaterialsListForUnitId (String unitId) {

		// A fresh list is returned, so adding or removing entries does not alter the unit's own
		// list; it is empty when the unit id is not found.
		ArrayList<ScienceAssignmentMaterialsBean> materialsList = new ArrayList<ScienceAssignmentMaterialsBean>();

		ScienceAssignmentUnitBean unitBean = getUnitBeanForUnitId(unitId);

		if (unitBean != null) {
			materialsList.addAll (unitBean.materials);
		}

		return materialsList;

	}

	public ScienceAssignmentResourceBean getResourceBeanForMaterialTypeId (String materialTypeId) {

		// Looks the id up among the string-valued material_types entries, and returns null for ids
		// that are absent or whose value was not a string.
		for (ScienceAssignmentResourceBean resourceBean : materialTypes) {
			if (resourceBean.id.equals(materialTypeId)) {
				return resourceBean;
			}
		}

		return null;
	}

	public ScienceInteractiveLessonPartsSelectionBean getCurrentInteractiveLessonPartsBean () {
		return currentInteractiveLessonPartsBean;
	}

	public ScienceInteractiveLessonsBean getInteractiveLessonsBean () {
		return interactiveLessonsBean;
	}

	public ScienceInteractiveLessonPartsSelectionBean getSelectedInteractiveLessonPartsBean () {
		return selectedInteractiveLessonPartsBean;
	}

	/**
	 * Only the selection changes; currentInteractiveLessonPartsBean keeps the value parsed from
	 * the server.
	 */
	public void setSelectedInteractiveLessonPartsBean (ScienceInteractiveLessonPartsSelectionBean selectedInteractiveLessonPartsBean) {
		this.selectedInteractiveLessonPartsBean = selectedInteractiveLessonPartsBean;
	}

}
