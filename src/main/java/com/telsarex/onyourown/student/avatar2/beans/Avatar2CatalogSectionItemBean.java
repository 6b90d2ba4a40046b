/*
 * Represents one purchasable catalog item: its id, price, texts, image name, and what it applies,
 * which is either part groups, an eye color or a skin tone. getList parses a JSON array and keeps
 * only items for which isValid finds exactly one of those three kinds. Avatar2Bean sets
 * _isRemovable after parsing, and the Parcelable methods carry it along with the parsed fields.
 */
package com.telsarex.onyourown.student.avatar2.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telsarex.lazlibrary.LazException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Avatar2CatalogSectionItemBean implements Parcelable {
    public String id;
    /**
     * Required in the JSON; getInt throws when it is missing.
     */
    public int price;
    public String annotation;
    public String description;
    public String imageName;
    public String skinTone;
    public String eyeColor;
    public List<String> partGroupIds;

    // not a true bean property - just caching whether this item is removable (i.e., whether all of its
    // categorized part groups belong to removable categories)
    public boolean _isRemovable;

    /**
     * Malformed items make the whole call throw, while well-formed items that fail isValid are
     * dropped without notice.
     */
    public static ArrayList<Avatar2CatalogSectionItemBean> getList(Object jsonArrayOfAvatar2CatalogSectionItemBean) throws LazException.LazJsonException {
        ArrayList<Avatar2CatalogSectionItemBean> list = new ArrayList<>();

        try {
            if( jsonArrayOfAvatar2CatalogSectionItemBean instanceof JSONArray ) {
                for( int i = 0; i < ((JSONArray) jsonArrayOfAvatar2CatalogSectionItemBean).length(); i++ ) {
                    Avatar2CatalogSectionItemBean item = new Avatar2CatalogSectionItemBean(((JSONArray) jsonArrayOfAvatar2CatalogSectionItemBean).getJSONObject(i));

                    // Dropping an item here also keeps it out of Avatar2Bean's
                    // catalogSectionItemsMap.
                    if( isValid(item) ) {
                        list.add(item);
                    }
                }
            } else {
                throw new LazException.LazJsonException("Not a JSONArray", jsonArrayOfAvatar2CatalogSectionItemBean);
            }
        } catch(JSONException e) {
            throw new LazException.LazJsonException(e);
        }

        return list;
    }

    /**
     * Accepts exactly one kind of content. For example, groups [g1] with no colors is valid, and
     * no groups with only an eye color is valid. Groups plus a skin tone, both colors, or nothing
     * at all are invalid. The JSON constructor always creates partGroupIds and turns empty colors
     * into null, so the null and isEmpty checks agree for parsed items.
     */
    private static boolean isValid(Avatar2CatalogSectionItemBean avatar2CatalogSectionItemBean) {
        // PART GROUPS ONLY
        if( avatar2CatalogSectionItemBean.partGroupIds != null && avatar2CatalogSectionItemBean.partGroupIds.size() > 0 &&
            avatar2CatalogSectionItemBean.eyeColor == null && avatar2CatalogSectionItemBean.skinTone == null ) {
            return true;

        // EYE COLOR ONLY
        } else if( (avatar2CatalogSectionItemBean.partGroupIds == null || avatar2CatalogSectionItemBean.partGroupIds.size() == 0) &&
                   !TextUtils.isEmpty(avatar2CatalogSectionItemBean.eyeColor) && TextUtils.isEmpty(avatar2CatalogSectionItemBean.skinTone) ) {
            return true;

        // SKIN TONE ONLY
        } else if( (avatar2CatalogSectionItemBean.partGroupIds == null || avatar2CatalogSectionItemBean.partGroupIds.size() == 0) &&
                   TextUtils.isEmpty(avatar2CatalogSectionItemBean.eyeColor) && !TextUtils.isEmpty(avatar2CatalogSectionItemBean.skinTone) ) {
            return true;
        }

        return false;
    }

    private Avatar2CatalogSectionItemBean(JSONObject jsonObject) throws LazException.LazJsonException {
        try {
            // "id", "price", "annotation", "unit_description" and "image" are required; a missing
            // key fails the whole list in getList.
            id            = jsonObject.getString("id");
            price         = jsonObject.getInt("price");
            annotation    = jsonObject.getString("annotation");
            description   = jsonObject.getString("unit_description");
            imageName     = jsonObject.getString("image");
            // An absent or empty color stays null, which the part-groups check in isValid and
            // the catalog screen's owned and used checks rely on.
            skinTone      = jsonObject.optString("apply_skin_color", null);
            eyeColor      = jsonObject.optString("apply_eye_color", null);
            if( TextUtils.isEmpty(skinTone) ) skinTone = null;
            if( TextUtils.isEmpty(eyeColor) ) eyeColor = null;

            // An absent or empty "part_group_ids" leaves an empty list, which isValid treats as
            // having no part groups.
            partGroupIds = new ArrayList<>();
            JSONArray groups = jsonObject.optJSONArray("part_group_ids");
            if( groups != null && groups.length() > 0 ) {
                for( int i = 0; i < groups.length(); i++ ) {
                    partGroupIds.add(groups.getString(i));
                }
            }
        } catch(JSONException e) {
            throw new LazException.LazJsonException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(price);
        dest.writeString(annotation);
        dest.writeString(description);
        dest.writeString(imageName);
        dest.writeString(skinTone);
        dest.writeString(eyeColor);
        dest.writeList(partGroupIds);
        // The flag is written as a one-element boolean array, and the Parcel constructor reads it
        // back the same way.
        dest.writeBooleanArray(new boolean[]{_isRemovable});
    }

    public static final Parcelable.Creator<Avatar2CatalogSectionItemBean> CREATOR = new Parcelable.Creator<Avatar2CatalogSectionItemBean>() {
        public Avatar2CatalogSectionItemBean createFromParcel(Parcel in) {
            return new Avatar2CatalogSectionItemBean(in);
        }

        public Avatar2CatalogSectionItemBean[] newArray(int size) {
            return new Avatar2CatalogSectionItemBean[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel writes them; the list is created before
     * readList fills it.
     */
    private Avatar2CatalogSectionItemBean(Parcel in) {
        id           = in.readString();
        price        = in.readInt();
        annotation   = in.readString();
        description  = in.readString();
        imageName    = in.readString();
        skinTone     = in.readString();
        eyeColor     = in.readString();

        partGroupIds = new ArrayList<>();
        in.readList(partGroupIds, String.class.getClassLoader());

        // readBooleanArray needs an array whose length matches the written one, which is a single
        // element here.
        boolean[] booleans = new boolean[1];
        in.readBooleanArray(booleans);
        _isRemovable = booleans[0];
    }


}
