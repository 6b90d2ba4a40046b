/*
 * Pairs a list of reading-level options with each level's lesson parts, keyed by level code. It
 * tracks which level is current through the levels' own enabled flags rather than a separate
 * field. getSelectedReadingLevel finds the first enabled level, and getInteractiveLessonParts
 * looks up that level's parts. When no level is enabled, both non-Parcel constructors pick one
 * level, enable it and enable all of its parts. Because the selection lives in the shared level
 * objects, calling setEnabled on a level taken from getReadingLevelOptions changes what these
 * getters return.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScienceInteractiveLessonPartsSelectionBean implements Parcelable {
	
	/**
	 * List order matters: it decides which enabled level wins and which level becomes the default.
	 */
	private List<ScienceInteractiveLessonPartReadingLevelBean> readingLevelOptions = new ArrayList<ScienceInteractiveLessonPartReadingLevelBean>();
	private Map<String, List<ScienceInteractiveLessonPartBean>> interactiveLessonPartsByReadingLevel = new HashMap<String, List<ScienceInteractiveLessonPartBean>>();
	
	
	/**
	 * Must read in writeToParcel's order: the typed level list, then an entry count followed by
	 * that many code and part-list pairs. No default selection runs here, so the flags stay as
	 * they were written.
	 */
	public ScienceInteractiveLessonPartsSelectionBean(Parcel in) {
		this.readingLevelOptions = in.createTypedArrayList(ScienceInteractiveLessonPartReadingLevelBean.CREATOR);
		
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			String readingLevelCode = in.readString();
			List<ScienceInteractiveLessonPartBean> interactivePartList = new ArrayList<ScienceInteractiveLessonPartBean>();
			in.readList(interactivePartList, ScienceInteractiveLessonPartBean.class.getClassLoader());
			this.interactiveLessonPartsByReadingLevel.put(readingLevelCode, interactivePartList);
		}
	}
	
	
	/**
	 * Keeps the given list and map by reference, so the default selection below sets flags on the
	 * caller's objects.
	 */
	public ScienceInteractiveLessonPartsSelectionBean(List<ScienceInteractiveLessonPartReadingLevelBean> readingLevels,
													  Map<String, List<ScienceInteractiveLessonPartBean>> partsByReadingLevel) {
		this.readingLevelOptions = readingLevels;
		this.interactiveLessonPartsByReadingLevel = partsByReadingLevel;
		
		ScienceInteractiveLessonPartReadingLevelBean selectedLevel = getSelectedReadingLevel();
		if (selectedLevel == null) {
			// Select the first available level as a default, or the "high" level if available
			for (ScienceInteractiveLessonPartReadingLevelBean level : readingLevels) {
				// After the first level is taken, only a level coded "high" replaces it. For
				// levels low, high, mid the result is high, and for low, mid it stays low.
				if (selectedLevel == null || level.getCode().equals("high")) {
					selectedLevel = level;
				}
			}
			
			if (selectedLevel != null) {
				selectedLevel.setEnabled(true);
			}
			
			// Runs after the level is enabled, so the lookup returns the new level's parts. It is
			// null if the map has no entry for that code or there are no levels.
			List<ScienceInteractiveLessonPartBean> interactiveParts = getInteractiveLessonParts();
			if (interactiveParts != null) {
				for (ScienceInteractiveLessonPartBean part : interactiveParts) {
					part.setEnabled(true);
				}
			}
		}
	}
	
	
	public ScienceInteractiveLessonPartsSelectionBean(JSONObject data) throws OyoException.JsonException {
		try {
			// load reading level options
			JSONArray jsonReadingLevels = data.getJSONArray("reading_levels");
			for (int i = 0; i < jsonReadingLevels.length(); i++) {
				ScienceInteractiveLessonPartReadingLevelBean readingLevel = new ScienceInteractiveLessonPartReadingLevelBean(jsonReadingLevels.getJSONObject(i));
				readingLevelOptions.add(readingLevel);
				
				// Each level's code must also be a top-level key holding that level's parts array,
				// or getJSONArray fails and the whole parse throws.
				JSONArray jsonParts = data.getJSONArray(readingLevel.getCode());
				List<ScienceInteractiveLessonPartBean> interactiveParts = new ArrayList<ScienceInteractiveLessonPartBean>();				
				for (int j = 0; j < jsonParts.length(); j++) {
					interactiveParts.add(new ScienceInteractiveLessonPartBean(jsonParts.getJSONObject(j)));
				}
				interactiveLessonPartsByReadingLevel.put(readingLevel.getCode(), interactiveParts);
			}
			
			ScienceInteractiveLessonPartReadingLevelBean selectedLevel = getSelectedReadingLevel();
			if (selectedLevel == null) {
				// Select the first available level as a default, or the "high" level if available
				for (ScienceInteractiveLessonPartReadingLevelBean level : readingLevelOptions) {
					if (selectedLevel == null || level.getCode().equals("high")) {
						selectedLevel = level;
					}
				}
				
				if (selectedLevel != null) {
					selectedLevel.setEnabled(true);
				}
				
				List<ScienceInteractiveLessonPartBean> interactiveParts = getInteractiveLessonParts();
				if (interactiveParts != null) {
					for (ScienceInteractiveLessonPartBean part : interactiveParts) {
						part.setEnabled(true);
					}
				}
			}
		}
		catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(this.readingLevelOptions);
		
		// HashMap order is arbitrary, so each entry writes its key together with its list, and the
		// reader rebuilds the map without needing a fixed order.
		dest.writeInt(this.interactiveLessonPartsByReadingLevel.size());
		for (Map.Entry<String, List<ScienceInteractiveLessonPartBean>> entry : interactiveLessonPartsByReadingLevel.entrySet()) {
			dest.writeString(entry.getKey());
			dest.writeList(entry.getValue());
		}
	}
	
	
	/**
	 * Returns null when no level is enabled or the selected code has no entry in the map.
	 * Otherwise it returns the stored list itself.
	 */
	public List<ScienceInteractiveLessonPartBean> getInteractiveLessonParts() {
		ScienceInteractiveLessonPartReadingLevelBean selectedLevel = getSelectedReadingLevel();
		List<ScienceInteractiveLessonPartBean> result = null;
		if (selectedLevel != null) {
			result = interactiveLessonPartsByReadingLevel.get(selectedLevel.getCode());
		}
		return result;
	}

	
	public ScienceInteractiveLessonPartReadingLevelBean getSelectedReadingLevel() {
		for (ScienceInteractiveLessonPartReadingLevelBean level : readingLevelOptions) {
			if (level.isEnabled()) {
				return level;
			}
		}
		return null;
	}

	
	public List<ScienceInteractiveLessonPartReadingLevelBean> getReadingLevelOptions() {
		return readingLevelOptions;
	}
	
	
	public static final Parcelable.Creator<ScienceInteractiveLessonPartsSelectionBean> CREATOR = new Parcelable.Creator<ScienceInteractiveLessonPartsSelectionBean>() {
        public ScienceInteractiveLessonPartsSelectionBean createFromParcel(Parcel in) {
            return new ScienceInteractiveLessonPartsSelectionBean(in);
        }
 
        public ScienceInteractiveLessonPartsSelectionBean[] newArray(int size) {
            return new ScienceInteractiveLessonPartsSelectionBean[size];
        }
    };
}
