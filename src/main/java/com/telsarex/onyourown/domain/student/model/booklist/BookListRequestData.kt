package com.telsarex.onyourown.domain.student.model.booklist

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea

/**
 * A book list request: the service path (tokens filled in), the form fields to post (none for a
 * GET) and the product area the list belongs to. A list's next_request and reload_request are
 * such paths, so a list can be reloaded or followed from what the server sent.
 */
data class BookListRequestData(
    val url: String,
    val postData: Map<String, String> = emptyMap(),
    val productArea: ProductArea
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(postData.size)
        postData.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeString(productArea.name)
    }

    companion object {
        fun createFromNextRequestUrl(url: String?, productArea: ProductArea): BookListRequestData {
            return BookListRequestData(url ?: "", emptyMap(), productArea)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<BookListRequestData> = object : Parcelable.Creator<BookListRequestData> {
            override fun createFromParcel(parcel: Parcel): BookListRequestData {
                val url = parcel.readString()!!
                val postData = LinkedHashMap<String, String>()
                repeat(parcel.readInt()) {
                    postData[parcel.readString()!!] = parcel.readString()!!
                }
                return BookListRequestData(url, postData, ProductArea.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<BookListRequestData?> = arrayOfNulls(size)
        }
    }
}
