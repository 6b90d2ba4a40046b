/*
 * Builds a list of interface option beans from the "interface_data" array of a JSON object and
 * carries that list through a Parcel. The JSON constructor and getBean raise
 * OyoException.JsonException on bad input. populateFromJson reuses the same constructor, takes the
 * list from the new instance, and rewraps any error as LazException.LazJsonException. Parceling
 * writes the list as one value and reads it back into a fresh ArrayList.
 */
package com.telsarex.onyourown.teacher.studentinfo.studentportal

import android.os.Parcel
import android.os.Parcelable

import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.onyourown._legacy.framework.OyoException

import org.json.JSONException
import org.json.JSONObject

/**
 * List of Student Interface Data for each interface option
 * Implements Parcelable to allow passing via Fragment.setArguments
 */
class StudentInterfaceDataListBean : Parcelable, LazJsonBean {
    /**
     * Outside code cannot assign this list; inside the class, only populateFromJson replaces it.
     */
    var studentInterfaceDataBeans: MutableList<StudentInterfaceDataBean> = ArrayList()
        private set

    @Throws(OyoException.JsonException::class)
    constructor(jo: JSONObject) {
        studentInterfaceDataBeans = ArrayList<StudentInterfaceDataBean>()
        try {
            // getJSONArray throws when the key is missing or is not an array, so the whole parse
            // fails. An empty array gives an empty list.
            val studentInterfaceDataArray = jo.getJSONArray("interface_data")
            for (i in 0 until studentInterfaceDataArray.length()) {
                val studentInterfaceDataItem = studentInterfaceDataArray.getJSONObject(i)
                val studentInterfaceDataBean = StudentInterfaceDataBean(studentInterfaceDataItem)
                studentInterfaceDataBeans.add(studentInterfaceDataBean)
            }
        } catch (e: JSONException) {
            throw OyoException.JsonException(e)
        }
    }

    /*
     * Implements LazJsonBean
     */
    @Throws(LazException.LazJsonException::class)
    override fun populateFromJson(json: JSONObject, os: Array<Any?>?) {
        try {
            // The JSON is parsed into a temporary instance first, so if parsing fails the current
            // list stays unchanged.
            val bean = StudentInterfaceDataListBean(json)
            studentInterfaceDataBeans = bean.studentInterfaceDataBeans
        } catch (e: OyoException) {
            throw LazException.LazJsonException(e.title, e.rawData)
        }
    }

    /*
     * Implements Parcelable
     */
    private constructor(`in`: Parcel) {
        this.studentInterfaceDataBeans = ArrayList<StudentInterfaceDataBean>()
        // readList needs the element class loader to rebuild each StudentInterfaceDataBean.
        `in`.readList(this.studentInterfaceDataBeans, StudentInterfaceDataBean::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(studentInterfaceDataBeans)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudentInterfaceDataListBean> {
        override fun createFromParcel(`in`: Parcel): StudentInterfaceDataListBean {
            return StudentInterfaceDataListBean(`in`)
        }

        override fun newArray(size: Int): Array<StudentInterfaceDataListBean?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        @Throws(OyoException.JsonException::class)
        fun getBean(o: Any?): StudentInterfaceDataListBean {
            // Any input that is not a JSONObject, null included, is rejected, and the offending
            // value is attached to the exception.
            if (o !is JSONObject) throw OyoException.JsonException("Not a JSONObject", o)
            return StudentInterfaceDataListBean(o)
        }
    }
}
