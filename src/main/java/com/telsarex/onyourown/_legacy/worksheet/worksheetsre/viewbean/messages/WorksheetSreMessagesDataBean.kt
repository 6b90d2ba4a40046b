/*
 * Groups up to five optional messages for a worksheet SRE screen, each a MessageDataBean, parsed
 * from JSON or restored from a Parcel. The JSON constructor builds a MessageDataBean for every
 * message key present as an object. The Parcel constructor reads the five fields back in exactly
 * the order writeToParcel writes them, so both sequences must change together.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.messages

import android.os.Parcel
import android.os.Parcelable

import com.telsarex.onyourown._legacy.framework.OyoException

import org.json.JSONException
import org.json.JSONObject

open class WorksheetSreMessagesDataBean() : Parcelable {

    var instruction: MessageDataBean? = null
        private set

    var banner: MessageDataBean? = null
        private set

    var success: MessageDataBean? = null
        private set

    var failure1: MessageDataBean? = null
        private set

    var failure2: MessageDataBean? = null
        private set

    @Throws(OyoException.JsonException::class)
    constructor(json: JSONObject) : this() {

        try {
            // A key that is absent or not a JSON object yields null from optJSONObject, leaving
            // that field null.
            json.optJSONObject("instruction_message")?.let { instruction = MessageDataBean(it) }
            json.optJSONObject("banner_message")?.let { banner = MessageDataBean(it) }
            json.optJSONObject("success_message")?.let { success = MessageDataBean(it) }
            json.optJSONObject("failure1_message")?.let { failure1 = MessageDataBean(it) }
            json.optJSONObject("failure2_message")?.let { failure2 = MessageDataBean(it) }
        } catch (e: JSONException) {
            throw OyoException.JsonException(e)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeParcelable also records null fields, so readParcelable returns null for them and
        // later fields stay in their slots.
        out.writeParcelable(instruction, 0)
        out.writeParcelable(banner, 0)
        out.writeParcelable(success, 0)
        out.writeParcelable(failure1, 0)
        out.writeParcelable(failure2, 0)
    }

    constructor(source: Parcel) : this() {
        // MessageDataBean's class loader lets readParcelable find its CREATOR when it rebuilds
        // each message.
        instruction = source.readParcelable(MessageDataBean::class.java.classLoader)
        banner = source.readParcelable(MessageDataBean::class.java.classLoader)
        success = source.readParcelable(MessageDataBean::class.java.classLoader)
        failure1 = source.readParcelable(MessageDataBean::class.java.classLoader)
        failure2 = source.readParcelable(MessageDataBean::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<WorksheetSreMessagesDataBean> {
        override fun createFromParcel(parcel: Parcel): WorksheetSreMessagesDataBean {
            return WorksheetSreMessagesDataBean(parcel)
        }

        override fun newArray(size: Int): Array<WorksheetSreMessagesDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
