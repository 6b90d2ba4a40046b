package com.telsarex.onyourown.parent.beans

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.data.LazJsonBean
import org.json.JSONObject

/**
 *  Basic Request Bean is an empty bean that can be used to make a request when no actual parameters are needed to be sent to the caller.
 */
class BasicRequestBean(): LazJsonBean, Parcelable {
    override fun populateFromJson(o: JSONObject, os: Array<Any>?) {
        //DO Nothing
    }

    /**
     * Nothing is written, so createFromParcel reads nothing back; any field added later needs both
     * sides updated together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<BasicRequestBean> {
        override fun createFromParcel(parcel: Parcel): BasicRequestBean {
            return BasicRequestBean()
        }

        override fun newArray(size: Int): Array<BasicRequestBean?> {
            return arrayOfNulls(size)
        }
    }


}
