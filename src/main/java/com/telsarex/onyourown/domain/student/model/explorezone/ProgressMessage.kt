/*
 * Holds a progress message's text and audio URL and parcels the two strings in order, with helpers
 * that tell callers whether each part is present.
 */
package com.telsarex.onyourown.domain.student.model.explorezone

import android.os.Parcel
import android.os.Parcelable

data class ProgressMessage(
         val text: String,
         val audioUrl: String
) : Parcelable {

    /**
     * Uses isNotEmpty, unlike NodeActivity's isNotBlank checks, so text made only of spaces still
     * counts as present.
     */
    fun showText(): Boolean {
        return text.isNotEmpty()
    }

    fun hasAudio(): Boolean {
        return audioUrl.isNotEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.text)
        parcel.writeString(this.audioUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgressMessage> = object : Parcelable.Creator<ProgressMessage> {
            // Reads text then audioUrl, matching writeToParcel. A null in either slot throws
            // because of the force unwrap.
            override fun createFromParcel(parcel: Parcel): ProgressMessage {
                return ProgressMessage(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ProgressMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
