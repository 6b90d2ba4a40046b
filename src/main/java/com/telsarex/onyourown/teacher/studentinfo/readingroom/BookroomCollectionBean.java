/*
 * Holds one bookroom collection node and its nested child collections, built either from a JSON
 * object or from an Android Parcel. The JSON path fills each field through the setters, then
 * builds each entry of the child array with the same constructor, so a whole tree is parsed in one
 * call and a JSONException at any depth aborts it as an OyoException.JsonException. The Parcel
 * path mirrors writeToParcel field for field, with the child list and the configuration written
 * and read as nested parcelables. Only the category name, filter type, child list and
 * configuration have getters.
 */
package com.telsarex.onyourown.teacher.studentinfo.readingroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookroomCollectionBean implements Parcelable {
    private int bookroomCollectionId;
    private int parentCollectionId;
    private String categoryName;
    private String kidViewCategoryName;
    private int categoryId;
    private String collectionType;
    private int languageId;
    private String filterType;
    private boolean isActive;
    private String bookroomIconName;
    private boolean isEnabled;
    /**
     * When built from JSON this is never null, only possibly empty; the adapter calls size() on it
     * without a null check.
     */
    private List<BookroomCollectionBean> childBookroomCollections;
    /**
     * Required in the JSON, and dereferenced without a check when the adapter binds a collection
     * row.
     */
    private BookroomCollectionConfigBean configuration;

    /**
     * Throws if "configuration" or "child_collections" is missing or of the wrong type, at this
     * level or in any nested child.
     */
    public BookroomCollectionBean(JSONObject bookroomCollectionBeanJSON) throws OyoException.JsonException {
        initBookroomCollectionBeanFromJSONObject(this, bookroomCollectionBeanJSON);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving one read shifts every
     * later field onto the wrong bytes. Booleans come back from a single byte, where any non-zero
     * value means true.
     */
    public BookroomCollectionBean(Parcel in) {
        bookroomCollectionId = in.readInt();
        parentCollectionId = in.readInt();
        categoryName = in.readString();
        kidViewCategoryName = in.readString();
        categoryId = in.readInt();
        collectionType = in.readString();
        languageId = in.readInt();
        filterType = in.readString();
        isActive = in.readByte() != 0;
        bookroomIconName = in.readString();
        isEnabled = in.readByte() != 0;
        // Rebuilds the children recursively through this class's own CREATOR, matching
        // writeTypedList below.
        childBookroomCollections = in.createTypedArrayList(BookroomCollectionBean.CREATOR);
        // The config class's loader lets the Parcel resolve the nested parcelable's type.
        configuration = in.readParcelable(BookroomCollectionConfigBean.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract, and also used above to recreate each child in the list.
     */
    public static final Creator<BookroomCollectionBean> CREATOR = new Creator<BookroomCollectionBean>() {
        @Override
        public BookroomCollectionBean createFromParcel(Parcel in) {
            return new BookroomCollectionBean(in);
        }

        @Override
        public BookroomCollectionBean[] newArray(int size) {
            return new BookroomCollectionBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero: the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in step with the Parcel constructor.
        dest.writeInt(bookroomCollectionId);
        dest.writeInt(parentCollectionId);
        dest.writeString(categoryName);
        dest.writeString(kidViewCategoryName);
        dest.writeInt(categoryId);
        dest.writeString(collectionType);
        dest.writeInt(languageId);
        dest.writeString(filterType);
        // Booleans go out as one byte, 1 or 0, read back with a non-zero test.
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeString(bookroomIconName);
        dest.writeByte((byte) (isEnabled ? 1 : 0));
        dest.writeTypedList(childBookroomCollections);
        dest.writeParcelable(configuration, flags);
    }

    /**
     * The constructor passes this, so the setter calls and the direct field write below reach the
     * same object. Absent keys do not fail: optInt gives 0 and optString gives an empty string.
     */
    private void initBookroomCollectionBeanFromJSONObject(BookroomCollectionBean currentBookroomCollectionBean, JSONObject bookroomCollectionBeanJSON) throws OyoException.JsonException {
        try {
            currentBookroomCollectionBean.setBookroomCollectionId(bookroomCollectionBeanJSON.optInt("bookroom_collection_id"));
            currentBookroomCollectionBean.setParentCollectionId(bookroomCollectionBeanJSON.optInt("parent_collection_id"));
            currentBookroomCollectionBean.setCategoryName(bookroomCollectionBeanJSON.optString("category_name"));
            currentBookroomCollectionBean.setKidViewCategoryName(bookroomCollectionBeanJSON.optString("kid_view_category_name"));
            currentBookroomCollectionBean.setCategoryId(bookroomCollectionBeanJSON.optInt("category_id"));
            currentBookroomCollectionBean.setCollectionType(bookroomCollectionBeanJSON.optString("collection_type"));
            currentBookroomCollectionBean.setLanguageId(bookroomCollectionBeanJSON.optInt("language_id"));
            currentBookroomCollectionBean.setFilterType(bookroomCollectionBeanJSON.optString("filter_type"));
            // Only the exact lowercase "y" makes the collection active; "Y", "yes" or a missing
            // key (empty string) all give false.
            String is_active = bookroomCollectionBeanJSON.optString("is_active");
            currentBookroomCollectionBean.setActive(is_active != null && is_active.equals("y"));
            currentBookroomCollectionBean.setBookroomIconName(bookroomCollectionBeanJSON.optString("bookroom_icon_name"));
            // Unlike is_active this is a JSON boolean, and a missing key gives false.
            currentBookroomCollectionBean.setEnabled(bookroomCollectionBeanJSON.optBoolean("is_enabled"));
            // getJSONObject throws when the key is absent, so every collection, child ones
            // included, must carry a configuration.
            currentBookroomCollectionBean.setConfiguration(new BookroomCollectionConfigBean(bookroomCollectionBeanJSON.getJSONObject("configuration")));
            this.childBookroomCollections = new ArrayList<>();
            // Also required; an empty array yields an empty but non-null child list.
            JSONArray array = bookroomCollectionBeanJSON.getJSONArray("child_collections");
            for (int idx = 0; idx < array.length(); idx++) {
                // Recursive: each child goes through this same parse, with its own nested
                // children.
                childBookroomCollections.add(new BookroomCollectionBean(array.getJSONObject(idx)));
            }
            currentBookroomCollectionBean.setChildBookroomCollections(childBookroomCollections);
        } catch (JSONException e) {
            // Wraps the parse error so callers only handle the project's exception type.
            throw new OyoException.JsonException(e);
        }
    }

    public void setBookroomCollectionId(int bookroomCollectionId) {
        this.bookroomCollectionId = bookroomCollectionId;
    }

    public void setParentCollectionId(int parentCollectionId) {
        this.parentCollectionId = parentCollectionId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setKidViewCategoryName(String kidViewCategoryName) {
        this.kidViewCategoryName = kidViewCategoryName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setBookroomIconName(String bookroomIconName) {
        this.bookroomIconName = bookroomIconName;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<BookroomCollectionBean> getChildBookroomCollections() {
        return childBookroomCollections;
    }

    public void setChildBookroomCollections(List<BookroomCollectionBean> childBookroomCollections) {
        this.childBookroomCollections = childBookroomCollections;
    }

    public BookroomCollectionConfigBean getConfiguration() {
        return configuration;
    }

    public void setConfiguration(BookroomCollectionConfigBean configuration) {
        this.configuration = configuration;
    }
}
