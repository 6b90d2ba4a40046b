/*
 * Parses a JSON object whose keys are unit IDs into two maps that share the same integer unit ID
 * as key. One maps reading-level code to that level's lesson parts, and the other holds the unit's
 * reading-level options in JSON order. Both constructors fill the two maps together for each unit,
 * and writeToParcel relies on that when it writes each unit's options after its parts. Callers
 * fetch a unit's data by ID and get null for an unknown unit.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScienceInteractiveLessonsBean implements Parcelable {
	
	// <Unit ID, <Reading level, List<Lesson Part>>>
	private Map<Integer, Map<String, List<ScienceInteractiveLessonPartBean>>> interactiveLessonsByUnit = new HashMap<Integer, Map<String, List<ScienceInteractiveLessonPartBean>>>();
	
	// <Unit ID, Lesson Part Reading Level Options>
	private Map<Integer, List<ScienceInteractiveLessonPartReadingLevelBean>> interactiveLessonPartsReadingLevelOptionsByUnit = new HashMap<Integer, List<ScienceInteractiveLessonPartReadingLevelBean>>();
	
	
	public ScienceInteractiveLessonsBean(JSONObject interactiveLessons) throws OyoException.JsonException {
		try {
			// Each key must be a decimal integer string because it is later turned into an
			// Integer. A non-numeric key makes Integer.valueOf throw NumberFormatException, which
			// the JSONException handler does not catch.
			Iterator<String> unitIdIterator = interactiveLessons.keys();
			while (unitIdIterator.hasNext()) {
				Map<String, List<ScienceInteractiveLessonPartBean>> lessonPartsByReadingLevel = new HashMap<String, List<ScienceInteractiveLessonPartBean>>();
				List<ScienceInteractiveLessonPartReadingLevelBean> readingLevels = new ArrayList<ScienceInteractiveLessonPartReadingLevelBean>();
				String unitId = unitIdIterator.next();
				JSONObject unitLessons = interactiveLessons.getJSONObject(unitId);
				
				// All levels are parsed first. Then each level's code is looked up as a key of the
				// same unit object to find its parts array, and a level without a matching array
				// fails the whole parse.
				JSONArray jsonReadingLevels = unitLessons.getJSONArray("reading_levels");
				for (int i = 0; i < jsonReadingLevels.length(); i++) {
					readingLevels.add(new ScienceInteractiveLessonPartReadingLevelBean(jsonReadingLevels.getJSONObject(i)));
				}
				
				Iterator<ScienceInteractiveLessonPartReadingLevelBean> readingLevelIterator = readingLevels.iterator();
				while (readingLevelIterator.hasNext()) {
					ScienceInteractiveLessonPartReadingLevelBean level = readingLevelIterator.next();
					List<ScienceInteractiveLessonPartBean> interactiveParts = new ArrayList<ScienceInteractiveLessonPartBean>();				
					JSONArray jsonParts = unitLessons.getJSONArray(level.getCode());
					for (int j = 0; j < jsonParts.length(); j++) {
						interactiveParts.add(new ScienceInteractiveLessonPartBean(jsonParts.getJSONObject(j)));
					}
					lessonPartsByReadingLevel.put(level.getCode(), interactiveParts);
				}
				
				// Both maps get the same key for this unit, so a unit present in one is present in
				// the other.
				interactiveLessonsByUnit.put(Integer.valueOf(unitId), lessonPartsByReadingLevel);
				interactiveLessonPartsReadingLevelOptionsByUnit.put(Integer.valueOf(unitId), readingLevels);
			}
		}
		catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	
	/**
	 * Reads in writeToParcel's order: unit count, then per unit its ID, its level count, that
	 * many code and part-list pairs, and its reading-level options.
	 */
	public ScienceInteractiveLessonsBean(Parcel in) {
		int unitIdsSize = in.readInt();
		for (int i = 0; i < unitIdsSize; i++) {
			int unitId = in.readInt();
			Map<String, List<ScienceInteractiveLessonPartBean>> interactiveLessonsByReadingLevel = new HashMap<String, List<ScienceInteractiveLessonPartBean>>();
			int readingLevelListSize = in.readInt();
			for (int j = 0; j < readingLevelListSize; j++) {
				String readingLevel = in.readString();
				List<ScienceInteractiveLessonPartBean> interactiveLessonParts = new ArrayList<ScienceInteractiveLessonPartBean>();
				// readTypedList matches writeTypedList for the part lists and rebuilds each part
				// through its CREATOR.
				in.readTypedList(interactiveLessonParts, ScienceInteractiveLessonPartBean.CREATOR);
				interactiveLessonsByReadingLevel.put(readingLevel, interactiveLessonParts);
			}
			interactiveLessonsByUnit.put(unitId, interactiveLessonsByReadingLevel);
			// The options list is read last for each unit because writeToParcel writes it after
			// the unit's level entries. Reading it earlier would misalign every later value.
			interactiveLessonPartsReadingLevelOptionsByUnit.put(unitId, in.createTypedArrayList(ScienceInteractiveLessonPartReadingLevelBean.CREATOR));
		}
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Units are written in HashMap order, which is arbitrary. Since each unit carries its own
		// ID, the reader does not depend on that order.
		dest.writeInt(interactiveLessonsByUnit.size());
		Iterator<Map.Entry<Integer, Map<String, List<ScienceInteractiveLessonPartBean>>>> unitIterator = interactiveLessonsByUnit.entrySet().iterator();
		while (unitIterator.hasNext()) {
			Map.Entry<Integer, Map<String, List<ScienceInteractiveLessonPartBean>>> entry = unitIterator.next();
			dest.writeInt(entry.getKey());
			
			Map<String, List<ScienceInteractiveLessonPartBean>> readingLevels = entry.getValue();
			dest.writeInt(readingLevels.size());
			Iterator<Map.Entry<String, List<ScienceInteractiveLessonPartBean>>> readingLevelIterator = readingLevels.entrySet().iterator();
			while (readingLevelIterator.hasNext()) {
				Map.Entry<String, List<ScienceInteractiveLessonPartBean>> subEntry = readingLevelIterator.next();
				dest.writeString(subEntry.getKey());
				dest.writeTypedList(subEntry.getValue());
			}
			// Looked up by the same key as the parts map. Both constructors put an options list
			// for every unit, so this lookup finds one.
			dest.writeTypedList(interactiveLessonPartsReadingLevelOptionsByUnit.get(entry.getKey()));
		}
	}
	
	
	/**
	 * Returns the stored map for the unit, or null when the ID was not in the data. Autoboxing
	 * turns the int into the Integer key.
	 */
	public Map<String, List<ScienceInteractiveLessonPartBean>> getInteractiveLessonsPartsByReadingLevelForUnitId(int unitId) {
		return interactiveLessonsByUnit.get(unitId);
	}

	public List<ScienceInteractiveLessonPartReadingLevelBean> getInteractiveLessonPartsReadingLevelOptions(int unitId) {
		return interactiveLessonPartsReadingLevelOptionsByUnit.get(unitId);
	}


	public static final Parcelable.Creator<ScienceInteractiveLessonsBean> CREATOR = new Parcelable.Creator<ScienceInteractiveLessonsBean>() {
        public ScienceInteractiveLessonsBean createFromParcel(Parcel in) {
            return new ScienceInteractiveLessonsBean(in);
        }
 
        public ScienceInteractiveLessonsBean[] newArray(int size) {
            return new ScienceInteractiveLessonsBean[size];
        }
    };
}
