/*
 * Holds one student's avatar state as parsed from a JSON response: the reference canvas size, the
 * star balance, part image URL templates, part positions, the part groups keyed by ID, the owned,
 * in-use and pending group IDs, and the catalog sections and items. populateFromJson fills every
 * field in one pass. It must parse the in-use IDs before it filters part groups, and it must build
 * both the part groups and the categories before it marks each catalog item removable. The static
 * helpers read a populated bean to map parts by position and to build a spoken description.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.telsarex.onyourown.student.avatar2.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Avatar2Bean implements Parcelable, LazJsonBean {
/* Note that some fields on this bean are only populated for a full parse. When populateFromJson is called with
 * CHARACTER_ONLY, message_text, message_image, part_categories, catalog_section_items, catalog_sections and
 * owned_part_group_ids are skipped, and only in-use part groups are kept.
 */

    // flag passed to populateFromJson to parse only the character data
    public static final Boolean CHARACTER_ONLY = Boolean.TRUE;

    /**
     * Fallback when the JSON has no in-use skin color or an empty one; Avatar2BuyResponseBean uses
     * the same fallback.
     */
    public static final String DEFAULT_SKIN_TONE = "skin_color01";
    /**
     * Fallback when the JSON has no in-use eye color or an empty one, applied the same way as the
     * skin tone.
     */
    public static final String DEFAULT_EYE_COLOR = "eye_color01";

    /**
     * The comparator holds no state, so every sort shares this one instance.
     */
    public static final PartPositionComparator PART_TYPE_COMPARATOR = new PartPositionComparator();

    /**
     * populateFromJson sets this to -1 when the JSON has no "available_stars" key.
     */
    public int                                availableStars;
    /**
     * These three templates stay as they were when the JSON has no "part_image_templates" object;
     * when that object is present, all three keys are required.
     */
    public String                             partImageTemplateWithoutSkinColor;
    public String                             partImageTemplateWithSkinColor;
    public String                             partImageTemplateWithSkinAndEyeColor;
    public String                             messageText;
    public String                             messageImageUrl;
    public String                             inUseSkinTone;
    public String                             inUseEyeColor;
    /**
     * Sorted with the highest zIndex first, and accessibilityDescription walks the positions in
     * this order.
     */
    public List<Avatar2PartPositionBean>      sortedPartPositions;
    /**
     * Holds only the entries whose isPrimary flag is set, keyed by their id; a later duplicate id
     * replaces an earlier one.
     */
    public Map<String, Avatar2StudentData>    studentAvatarDataMap;
    /**
     * Keyed by part group ID; after a character-only parse it holds only the groups listed in
     * inUsePartGroupIds.
     */
    public Map<String, Avatar2PartGroupBean>  partGroupsMap;
    public List<String>                       ownedPartGroupIds;
    public List<String>                       inUsePartGroupIds;
    /**
     * populateFromJson resets this to an empty list on every call, and getPendingParts reads it.
     */
    public List<String>                       pendingPartGroupIds;
    /**
     * populateFromJson never assigns the pending colors; they keep their values and are carried
     * through the parcel.
     */
    public String                             pendingSkinTone;
    public String                             pendingEyeColor;
    /**
     * Both reference dimensions are required keys, so a response without them fails the whole
     * parse.
     */
    public int                                overallReferenceWidth;
    public int                                overallReferenceHeight;
    public List<Avatar2CatalogSectionBean>    catalogSections;
    /**
     * Keyed by item id; it stays empty after a character-only parse.
     */
    public Map<String, Avatar2CatalogSectionItemBean>   catalogSectionItemsMap;

    /**
     * Returns {width, height}. With a bean, the fields are returned as they are, even when they
     * are 0; only a null bean falls back to {428, 564}.
     */
    public static int[] getOverallReferenceSize(Avatar2Bean avatar2Bean) {
        // 428 x 564 is the fallback reference size when no bean is available
        return new int[]{ (avatar2Bean == null ? 428 : avatar2Bean.overallReferenceWidth),
                          (avatar2Bean == null ? 564 : avatar2Bean.overallReferenceHeight) };
    }

    /**
     * Maps each position name to the part that fills it, over every in-use group, in list order.
     * When two groups both fill position "hat", the later group's part wins. Group IDs missing
     * from partGroupsMap are skipped. partGroupsMap must be non-null whenever inUsePartGroupIds
     * is.
     */
    public static Map<String, Avatar2PartBean> getUsedPartsByPartPosition(Avatar2Bean avatar2Bean) {
        Map<String, Avatar2PartBean> partsByPartPosition = new HashMap<>();

        if( avatar2Bean == null ) {
            return partsByPartPosition;
        }

        if( avatar2Bean.inUsePartGroupIds != null ) {
            for( String partGroupId : avatar2Bean.inUsePartGroupIds ) {
                Avatar2PartGroupBean partGroup = avatar2Bean.partGroupsMap.get(partGroupId);

                if( partGroup != null && partGroup.parts != null ) {
                    for( Avatar2PartBean part : partGroup.parts ) {
                        partsByPartPosition.put(part.position, part);
                    }
                }
            }
        }

        return partsByPartPosition;
    }

    /**
     * Mirrors getUsedPartsByPartPosition for pendingPartGroupIds, but a null bean returns null,
     * not an empty map.
     */
    public static Map<String, Avatar2PartBean> getPendingParts(Avatar2Bean avatar2Bean) {
        Map<String, Avatar2PartBean> pendingPartsByPartPosition = new HashMap<>();

        if( avatar2Bean == null ) {
            return null;
        }

        if( avatar2Bean.pendingPartGroupIds != null ) {
            for( String pendingPartGroupId : avatar2Bean.pendingPartGroupIds ) {
                Avatar2PartGroupBean pendingPartGroup = avatar2Bean.partGroupsMap.get(pendingPartGroupId);

                if( pendingPartGroup != null && pendingPartGroup.parts != null ) {
                    for( Avatar2PartBean part : pendingPartGroup.parts ) {
                        pendingPartsByPartPosition.put(part.position, part);
                    }
                }
            }
        }

        // An empty result also becomes null, so callers test for null rather than emptiness. For
        // example, a pending list of ["g1"] with no "g1" in partGroupsMap gives null.
        return pendingPartsByPartPosition.size() == 0 ? null : pendingPartsByPartPosition;
    }

    /**
     * Builds a phrase such as "Student avatar, with red hair, blue shirt". For each position in z
     * order it takes the pending part when it is in a different group from the used part. It then
     * appends the description of every part in that part's group. Any other case returns the plain
     * "Student avatar".
     */
    public static String accessibilityDescription(Avatar2Bean avatar2Bean) {
        if( avatar2Bean != null && avatar2Bean.studentAvatarDataMap != null ) {
            StringBuilder builder = new StringBuilder("Student avatar, with ");
            Map<String, Avatar2PartBean> partsByPartPosition = getUsedPartsByPartPosition(avatar2Bean);
            Map<String, Avatar2PartBean> pendingPartsByPartPosition = getPendingParts(avatar2Bean);

            boolean containsPart = false;

            // sortedPartPositions must be non-null here; populateFromJson and the Parcel
            // constructor both set it, but the no-arg constructor does not.
            for( int i = 0; i < avatar2Bean.sortedPartPositions.size(); i++ ) {
                Avatar2PartPositionBean partPosition = avatar2Bean.sortedPartPositions.get(i);

                Avatar2PartBean      part = partsByPartPosition.get(partPosition.name);
                Avatar2PartBean pendingPart = ( pendingPartsByPartPosition == null ? null : pendingPartsByPartPosition.get(partPosition.name) );

                // use the pending part if it's different from the existing part
                part = ( pendingPart != null && ( part == null || ! pendingPart.partGroupId.equals(part.partGroupId)) ) ? pendingPart : part;

                // A part is described only when its group is still in partGroupsMap; after a
                // character-only parse, that means only in-use groups.
                if( part != null && avatar2Bean.partGroupsMap != null && avatar2Bean.partGroupsMap.get(part.partGroupId) != null ) {
                    List<Avatar2PartBean> parts = avatar2Bean.partGroupsMap.get(part.partGroupId).parts;

                    for( Avatar2PartBean p : parts ) {
                        String description = p.description;
                        // This is a substring check on the whole text so far, so a description
                        // contained in an earlier one is skipped. For example, "hair" is not added
                        // after "red hair".
                        if( ! builder.toString().contains(description) ) {
                            builder.append(description);
                            builder.append(", ");
                        }
                    }

                    containsPart = true;
                }
            }

            if( containsPart ) {
                // Removes the trailing ", " (two characters) left by the last appended
                // description.
                return builder.substring(0, builder.length() - 2);
            }
        }

        return "Student avatar";
    }

    @Override
    public void populateFromJson(JSONObject jsonObject, Object... args) throws LazException.LazJsonException {
        // the boolean arg determines which parsing method to use
        boolean isJsonCharacterOnly = (args != null && args.length >=1 && args[0] instanceof Boolean && (Boolean)args[0] == CHARACTER_ONLY);

        try {
            // A missing required key throws JSONException, which is rethrown as LazJsonException
            // below. Fields assigned before the failure keep their new values.
            overallReferenceWidth  = jsonObject.getInt("overall_reference_width");
            overallReferenceHeight = jsonObject.getInt("overall_reference_height");
            // optInt yields -1 when the key is absent.
            availableStars = jsonObject.optInt("available_stars", -1);

            // parse part image URL templates
            JSONObject partImageTemplates = (jsonObject.has("part_image_templates") ? jsonObject.getJSONObject("part_image_templates") : null);
            if( partImageTemplates != null ) {
                partImageTemplateWithoutSkinColor = partImageTemplates.getString("without_skin_color");
                partImageTemplateWithSkinColor = partImageTemplates.getString("with_skin_color");
                partImageTemplateWithSkinAndEyeColor = partImageTemplates.getString("with_skin_color_and_eye_color");
            }

            // On a character-only parse, messageText and messageImageUrl are not reassigned and
            // keep their earlier values.
            if( !isJsonCharacterOnly ) {
                // parse any pending message
                messageText = jsonObject.optString("message_text", null);
                messageImageUrl = jsonObject.optString("message_image", null);
            }

            // parse list of part positions, sort in descending z-index order
            sortedPartPositions = Avatar2PartPositionBean.getList(jsonObject.getJSONArray("part_positions"));
            // Collections.sort is stable, so positions with equal zIndex keep their JSON order.
            Collections.sort(sortedPartPositions, PART_TYPE_COMPARATOR);

            // parse list of part categories (will use isRemovable flag for determining whether an item can be removed or not)
            Map<String, Avatar2PartCategoryBean> partCategories = new HashMap<>();
            // Categories are used only by the removability pass at the end, which has no items to
            // process in a character-only parse.
            List<Avatar2PartCategoryBean> partCategoriesList = (isJsonCharacterOnly ? new ArrayList<Avatar2PartCategoryBean>() : Avatar2PartCategoryBean.getList(jsonObject.getJSONArray("part_categories")));
            for( Avatar2PartCategoryBean partCategory : partCategoriesList ) {
                partCategories.put(partCategory.name, partCategory);
            }

            // parse in_use skin tone and eye color
            inUseSkinTone = jsonObject.optString("in_use_skin_color");
            if( TextUtils.isEmpty(inUseSkinTone) ) {
                inUseSkinTone = DEFAULT_SKIN_TONE;
            }
            inUseEyeColor = jsonObject.optString("in_use_eye_color");
            if( TextUtils.isEmpty(inUseEyeColor) ) {
                inUseEyeColor = DEFAULT_EYE_COLOR;
            }

            // parse catalog sections
            catalogSectionItemsMap = new HashMap<>();
            if( !isJsonCharacterOnly ) {
                // getList drops items that fail isValid; if two items share an id, the later one
                // replaces the earlier in the map.
                List<Avatar2CatalogSectionItemBean> catalogSectionItems = Avatar2CatalogSectionItemBean.getList(jsonObject.getJSONArray("catalog_section_items"));
                for( Avatar2CatalogSectionItemBean item : catalogSectionItems ) {
                    catalogSectionItemsMap.put(item.id, item);
                }

                catalogSections = Avatar2CatalogSectionBean.getList(jsonObject.getJSONArray("catalog_sections"));
            } else {
                catalogSections = new ArrayList<>();
            }

            // parse owned part group IDs
            ownedPartGroupIds = new ArrayList<>();
            if( !isJsonCharacterOnly ) {
                JSONArray ownedPartGroups = jsonObject.optJSONArray("owned_part_group_ids");
                if( ownedPartGroups != null && ownedPartGroups.length() > 0 ) {
                    for( int i = 0; i < ownedPartGroups.length(); i++ ) {
                        ownedPartGroupIds.add(ownedPartGroups.getString(i));
                    }
                }
            }

            // parse in-use part group IDs
            inUsePartGroupIds = new ArrayList<>();
            // In-use IDs are parsed in both modes, and they must be ready before the part-group
            // filter below reads them.
            JSONArray inUsePartGroups = jsonObject.optJSONArray("in_use_part_group_ids");
            if( inUsePartGroups != null && inUsePartGroups.length() > 0 ) {
                for( int i = 0; i < inUsePartGroups.length(); i++ ) {
                    inUsePartGroupIds.add(inUsePartGroups.getString(i));
                }
            }

            // pending part group IDs start out empty
            pendingPartGroupIds = new ArrayList<>();

            // parse student data
            List<Avatar2StudentData> studentAvatarDatas = Avatar2StudentData.getList(jsonObject.getJSONArray("student_avatar_data"));
            studentAvatarDataMap = new HashMap<>();
            for( Avatar2StudentData data : studentAvatarDatas ) {
                if( data.isPrimary ) {
                    studentAvatarDataMap.put(data.id, data);
                }
            }

            // parse part groups, indexed by their ID
            List<Avatar2PartGroupBean> partGroups = Avatar2PartGroupBean.getList(jsonObject.getJSONArray("part_groups"));
            partGroupsMap = new HashMap<>();
            for( Avatar2PartGroupBean partGroup : partGroups ) {

                // a character-only parse keeps only the in-use part groups
                if( !isJsonCharacterOnly || inUsePartGroupIds.contains(partGroup.id) ) {
                    partGroupsMap.put(partGroup.id, partGroup);
                }
            }

            // parse removable section/items
            for( Avatar2CatalogSectionItemBean item : catalogSectionItemsMap.values() ) {
                boolean allRemovable = true;
                boolean anyRemovable = false;

                for( String partGroupId : item.partGroupIds ) {
                    Avatar2PartGroupBean partGroup = partGroupsMap.get(partGroupId);
                    if( partGroup == null ) {
                        continue;
                    }
                    Avatar2PartCategoryBean partCategory = partCategories.get(partGroup.category);
                    if( partCategory == null ) {
                        continue;
                    }

                    if( partCategory.isRemovable ) {
                        anyRemovable = true;
                    } else {
                        allRemovable = false;
                        // anyRemovable is set for non-removable categories too, so in practice it
                        // records that at least one category resolved.
                        anyRemovable = true;
                    }
                }

                item._isRemovable = allRemovable && anyRemovable;
            }
        } catch (JSONException e) {
            // Only JSONException is wrapped here; exceptions thrown directly by the getList
            // helpers propagate unchanged.
            throw new LazException.LazJsonException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor exactly, or every later
        // field is read from the wrong position.
        dest.writeInt(overallReferenceWidth);
        dest.writeInt(overallReferenceHeight);
        dest.writeInt(availableStars);

        dest.writeString(partImageTemplateWithoutSkinColor);
        dest.writeString(partImageTemplateWithSkinColor);
        dest.writeString(partImageTemplateWithSkinAndEyeColor);
        dest.writeString(messageText);
        dest.writeString(messageImageUrl);

        dest.writeList(sortedPartPositions);

        dest.writeString(inUseSkinTone);
        dest.writeString(inUseEyeColor);

        dest.writeMap(studentAvatarDataMap);
        dest.writeMap(partGroupsMap);
        dest.writeList(ownedPartGroupIds);
        dest.writeList(inUsePartGroupIds);
        dest.writeList(pendingPartGroupIds);

        dest.writeString(pendingSkinTone);
        dest.writeString(pendingEyeColor);

        dest.writeList(catalogSections);
        dest.writeMap(catalogSectionItemsMap);
    }

    public static final Parcelable.Creator<Avatar2Bean> CREATOR = new Parcelable.Creator<Avatar2Bean>() {
        public Avatar2Bean createFromParcel(Parcel in) {
            return new Avatar2Bean(in);
        }

        public Avatar2Bean[] newArray(int size) {
            return new Avatar2Bean[size];
        }
    };

    /**
     * Each collection is created empty before readList or readMap, because those calls fill an
     * existing container. Each element type's class loader is passed so its parcelled elements can
     * be recreated.
     */
    private Avatar2Bean(Parcel in) {
        overallReferenceWidth = in.readInt();
        overallReferenceHeight = in.readInt();
        availableStars = in.readInt();

        partImageTemplateWithoutSkinColor = in.readString();
        partImageTemplateWithSkinColor = in.readString();
        partImageTemplateWithSkinAndEyeColor = in.readString();
        messageText = in.readString();
        messageImageUrl = in.readString();

        sortedPartPositions = new ArrayList<>();
        in.readList(sortedPartPositions, Avatar2PartPositionBean.class.getClassLoader());

        inUseSkinTone = in.readString();
        inUseEyeColor = in.readString();

        studentAvatarDataMap = new HashMap<>();
        partGroupsMap = new HashMap<>();
        ownedPartGroupIds = new ArrayList<>();
        inUsePartGroupIds = new ArrayList<>();
        pendingPartGroupIds = new ArrayList<>();

        in.readMap(studentAvatarDataMap, Avatar2StudentData.class.getClassLoader());
        in.readMap(partGroupsMap, Avatar2PartGroupBean.class.getClassLoader());
        in.readList(ownedPartGroupIds, String.class.getClassLoader());
        in.readList(inUsePartGroupIds, String.class.getClassLoader());
        in.readList(pendingPartGroupIds, String.class.getClassLoader());

        pendingSkinTone = in.readString();
        pendingEyeColor = in.readString();

        catalogSections = new ArrayList<>();
        catalogSectionItemsMap = new HashMap<>();
        in.readList(catalogSections, Avatar2CatalogSectionBean.class.getClassLoader());
        in.readMap(catalogSectionItemsMap, Avatar2CatalogSectionItemBean.class.getClassLoader());
    }

    /**
     * Leaves every field null or 0 until populateFromJson runs; accessibilityDescription needs
     * sortedPartPositions to be set.
     */
    public Avatar2Bean() {}

    /**
     * Orders part positions by descending zIndex. For example, zIndex 5 sorts before zIndex 2, and
     * equal values compare as 0.
     */
    public static class PartPositionComparator implements Comparator<Avatar2PartPositionBean> {
        @Override
        public int compare(Avatar2PartPositionBean lhs, Avatar2PartPositionBean rhs) {
            // The arguments are swapped to reverse the order, and Integer.compare avoids the
            // overflow that subtracting the two values could cause.
            return Integer.compare(rhs.zIndex, lhs.zIndex);
        }
    }
}
