/*
 * Holds one message's text and optional audio URL, built from a JSON object or restored from a
 * Parcel. The Parcel constructor reads the two strings back in the same order writeToParcel writes
 * them, and CREATOR lets Android rebuild instances from that form.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.messages

import android.os.Parcel
import android.os.Parcelable

import com.telsarex.onyourown._legacy.framework.OyoException

import org.json.JSONException
import org.json.JSONObject

open class MessageDataBean() : Parcelable {

    var text: String = ""
        private set

    var audioUrl: String? = null
        private set

    @Throws(OyoException.JsonException::class)
    constructor(json: JSONObject) : this() {

        text = ""

        try {
            text = json.optString("text")
            // optString gives an empty string for an absent key, so a missing text or audio_url
            // leaves that field empty, not null.
            audioUrl = json.optString("audio_url")
        } catch (e: JSONException) {
            throw OyoException.JsonException(e)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
        out.writeString(audioUrl)
    }

    constructor(source: Parcel) : this() {
        // A null string read back becomes empty, so text is never null.
        text = source.readString() ?: ""
        audioUrl = source.readString()
    }

    companion object CREATOR : Parcelable.Creator<MessageDataBean> {
        override fun createFromParcel(parcel: Parcel): MessageDataBean {
            return MessageDataBean(parcel)
        }

        override fun newArray(size: Int): Array<MessageDataBean?> {
            return arrayOfNulls(size)
        }
    }

}
