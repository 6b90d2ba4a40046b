/*
 * Pairs a material type id with its resource string, taken from one string-valued entry of
 * material_types, and carries the pair across Parcels.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ScienceAssignmentResourceBean implements Parcelable {
    public String id;
    public String resource;

    /**
     * Stores both values exactly as given, with no check for null or empty.
     */
    public ScienceAssignmentResourceBean(String inid, String inResource) {
        id = inid;
        resource = inResource;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id then resource; the Parcel constructor reads them in that order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(resource);
    }

    public static final Creator<ScienceAssignmentResourceBean> CREATOR = new Creator<ScienceAssignmentResourceBean>() {
        @Override public ScienceAssignmentResourceBean createFromParcel(Parcel source) {
            return new ScienceAssignmentResourceBean(source);
        }
        @Override public ScienceAssignmentResourceBean[] newArray(int size) {
            return new ScienceAssignmentResourceBean[size];
        }
    };

    private ScienceAssignmentResourceBean(Parcel parcel) {
        id = parcel.readString();
        resource = parcel.readString();
    }
}
