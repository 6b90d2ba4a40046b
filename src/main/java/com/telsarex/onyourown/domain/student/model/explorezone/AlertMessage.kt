/*
 * Holds an alert's text, audio URL and image type, lets a screen choose which parts to show
 * through three emptiness checks, and parcels the three strings by hand in a fixed order.
 */
package com.telsarex.onyourown.domain.student.model.explorezone

import android.os.Parcel
import android.os.Parcelable

/**
 * A message shown once over a screen (gallery, book list, explore zone), with optional audio and
 * picture type.
 */
data class AlertMessage(
    val text: String,
    val audioUrl: String,
    val imageType: String
) : Parcelable {
    /**
     * An empty string means the part is absent; a single space still counts as text and is shown.
     */
    fun showText(): Boolean = text.isNotEmpty()

    fun showImage(): Boolean = imageType.isNotEmpty()

    fun hasAudio(): Boolean = audioUrl.isNotEmpty()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Text, audio URL, image type is the order createFromParcel reads; a null read there throws at
     * the non-null assertion.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.text)
        parcel.writeString(this.audioUrl)
        parcel.writeString(this.imageType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlertMessage> = object : Parcelable.Creator<AlertMessage> {
            override fun createFromParcel(parcel: Parcel): AlertMessage {
                return AlertMessage(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<AlertMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
