/*
 * Describes a level's icon by numeric id, name and background and border colour strings, and
 * passes it between Android components as a Parcel. The private Parcel constructor must read the
 * fields in the order writeToParcel writes them.
 */
package com.telsarex.onyourown.teacher.classchart.beans

import android.os.Parcel
import android.os.Parcelable

class LevelIconBean : Parcelable {
    @JvmField
    var id: Int
    @JvmField
    var levelName: String
    @JvmField
    var colorBg: String
    @JvmField
    var colorBorder: String


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeInt(this.id)
        out.writeString(this.levelName)
        out.writeString(this.colorBg)
        out.writeString(this.colorBorder)
    }

    private constructor(`in`: Parcel) {
        this.id = `in`.readInt()
        // A null string read from the Parcel becomes "", which keeps these fields non-null.
        this.levelName = `in`.readString() ?: ""
        this.colorBg = `in`.readString() ?: ""
        this.colorBorder = `in`.readString() ?: ""
    }

    constructor(id: Int, name_: String, colorBg_: String, colorBorder_: String) {
        this.id = id
        this.levelName = name_
        this.colorBg = colorBg_
        this.colorBorder = colorBorder_
    }

    constructor(id_: String, name_: String, colorBg_: String, colorBorder_: String) {
        // toInt parses a decimal integer, so "3" gives 3, while "3a" or "" throws
        // NumberFormatException.
        this.id = id_.toInt()
        this.levelName = name_
        this.colorBg = colorBg_
        this.colorBorder = colorBorder_
    }

    companion object CREATOR : Parcelable.Creator<LevelIconBean> {
        override fun createFromParcel(`in`: Parcel): LevelIconBean {
            return LevelIconBean(`in`)
        }

        override fun newArray(size: Int): Array<LevelIconBean?> {
            return arrayOfNulls(size)
        }
    }
}
