/*
 * Holds a teacher's profile: address and contact text, picked values for province, country,
 * occupation and grade, two profile pictures, and the full option lists offered for each pick. The
 * JSON constructor reads the teacher fields from a "teacher_info" object and the option lists from
 * sibling arrays. populateFromJson parses into a temporary bean first and then copies it over.
 * Parcel writing and reading share one fixed field order. The helper methods turn the lists into
 * picker labels and map a picker index back to a province, with provinces whose country id is "0"
 * placed after the chosen country's own.
 */
package com.telsarex.onyourown.teacher.profileinfo

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.onyourown._legacy.framework.OyoException
import org.json.JSONException
import org.json.JSONObject

class TeacherModeProfileInfoBean : Parcelable, LazJsonBean {
    /**
     * Read with getString rather than getStringFromJsonObject, so a missing "member_id" fails the
     * whole parse instead of becoming "". It has no getter and only moves through populateFromJson
     * and the parcel.
     */
    private var memberId = ""
    var userName = ""
        private set
    var firstName = ""
        private set
    var lastName = ""
        private set
    var street1 = ""
        private set
    var street2 = ""
        private set
    var city = ""
        private set
    /**
     * Object-valued fields start as empty instances, so a bean from the no-arg constructor has no
     * null properties.
     */
    var province = TeacherProfileInfoProvince()
        private set
    var country = TeacherProfileInfoValue()
        private set
    var zip = ""
        private set
    var emailAddress = ""
        private set
    var phone = ""
        private set
    var fax = ""
        private set
    var occupation = TeacherProfileInfoValue()
        private set
    var grade = TeacherProfileInfoValue()
        private set
    var smallProfilePicture = TeacherProfilePictureBean()
        private set
    var largeProfilePicture = TeacherProfilePictureBean()
        private set

    // lists
    private var provincesList = ArrayList<TeacherProfileInfoProvince>()
        set(provincesList) {
            field = provincesList
        }
    /**
     * The option lists keep the order of their JSON arrays. The description-list helpers keep that
     * order too, so picker position i matches list element i.
     */
    var countriesList = ArrayList<TeacherProfileInfoValue>()
        private set(countriesList) {
            field = countriesList
        }
    var occupationsList = ArrayList<TeacherProfileInfoValue>()
        private set(occupationsList) {
            field = occupationsList
        }
    var gradesList = ArrayList<TeacherProfileInfoValue>()
        private set(gradesList) {
            field = gradesList
        }

    /**
     * Leaves every field at its empty default; populateFromJson can fill it later.
     */
    constructor()

    /**
     * Expects an object holding "teacher_info" plus the arrays "province_list", "countries_list",
     * "occupations_list" and "grades_list". Any missing required key or wrong type raises
     * JSONException, which is rethrown as OyoException.JsonException, so no half-built bean is
     * returned.
     */
    @Throws(OyoException.JsonException::class)
    constructor(jsonBean: JSONObject) {
        try {
            val infoBean = jsonBean.getJSONObject("teacher_info")

            // main teacher info object: attributes
            memberId = infoBean.getString("member_id")
            // Optional text fields map both a missing key and JSON null to "".
            userName = getStringFromJsonObject(infoBean, "username")
            firstName = getStringFromJsonObject(infoBean, "first_name")
            lastName = getStringFromJsonObject(infoBean, "last_name")
            street1 = getStringFromJsonObject(infoBean, "street1")
            street2 = getStringFromJsonObject(infoBean, "street2")
            city = getStringFromJsonObject(infoBean, "city")

            // The nested objects here and below are required: getJSONObject throws if the key is
            // absent or not an object.
            val provinceDescription = infoBean.getJSONObject("province")
            province = TeacherProfileInfoProvince(provinceDescription)

            val countryDescription = infoBean.getJSONObject("country")
            country = TeacherProfileInfoValue(countryDescription)
            zip = getStringFromJsonObject(infoBean, "postalcode")
            emailAddress = getStringFromJsonObject(infoBean, "email_address")
            phone = getStringFromJsonObject(infoBean, "phone")
            fax = getStringFromJsonObject(infoBean, "fax")

            val occupationDescription = infoBean.getJSONObject("occupation")
            occupation = TeacherProfileInfoValue(occupationDescription)

            val gradeDescription = infoBean.getJSONObject("grade")
            grade = TeacherProfileInfoValue(gradeDescription)

            // profile pictures
            val smallPicInfo = infoBean.getJSONObject("small_profile_pic")
            smallProfilePicture = TeacherProfilePictureBean(smallPicInfo)
            val largePicInfo = infoBean.getJSONObject("profile_pic")
            largeProfilePicture = TeacherProfilePictureBean(largePicInfo)

            // the info lists

            // provinces
            var infoList = jsonBean.getJSONArray("province_list")
            // Each list is replaced by a fresh one before filling, so an empty array gives an
            // empty list. Every element must be a JSON object.
            provincesList = ArrayList()
            var len = infoList.length()
            for (i in 0 until len) {
                provincesList.add(TeacherProfileInfoProvince(infoList.getJSONObject(i)))
            }

            // countries
            infoList = jsonBean.getJSONArray("countries_list")
            countriesList = ArrayList()
            len = infoList.length()
            for (i in 0 until len) {
                countriesList.add(TeacherProfileInfoValue(infoList.getJSONObject(i)))
            }

            // occupations
            infoList = jsonBean.getJSONArray("occupations_list")
            occupationsList = ArrayList()
            len = infoList.length()
            for (i in 0 until len) {
                occupationsList.add(TeacherProfileInfoValue(infoList.getJSONObject(i)))
            }

            // grades
            infoList = jsonBean.getJSONArray("grades_list")
            gradesList = ArrayList()
            len = infoList.length()
            for (i in 0 until len) {
                gradesList.add(TeacherProfileInfoValue(infoList.getJSONObject(i)))
            }
        } catch (je: JSONException) {
            throw OyoException.JsonException(je)
        }
    }

    /**
     * Because the whole response is parsed into newBean before any field is assigned, a parse
     * failure leaves this instance unchanged. The OyoException is turned into the LazJsonException
     * this override declares, keeping its title and raw data.
     */
    @Throws(LazException.LazJsonException::class)
    override fun populateFromJson(json: JSONObject, os: Array<Any>) {
        try {
            val newBean = TeacherModeProfileInfoBean(json)

            // main teacher object data
            memberId = newBean.memberId
            userName = newBean.userName
            firstName = newBean.firstName
            lastName = newBean.lastName
            street1 = newBean.street1
            street2 = newBean.street2
            city = newBean.city
            province = newBean.province
            country = newBean.country
            zip = newBean.zip
            emailAddress = newBean.emailAddress
            phone = newBean.phone
            fax = newBean.fax
            occupation = newBean.occupation
            grade = newBean.grade
            smallProfilePicture = newBean.smallProfilePicture
            largeProfilePicture = newBean.largeProfilePicture

            // lists
            provincesList = newBean.provincesList
            countriesList = newBean.countriesList
            occupationsList = newBean.occupationsList
            gradesList = newBean.gradesList
        } catch (e: OyoException) {
            throw LazException.LazJsonException(e.title, e.rawData)
        }
    }

    /**
     * isNull is true both for an absent key and for JSON null. For example, {"fax": null} and {}
     * both give fax = "".
     */
    @Throws(JSONException::class)
    private fun getStringFromJsonObject(jsonObject: JSONObject, key: String): String {
        return if (jsonObject.isNull(key)) "" else jsonObject.getString(key)
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly. A new field has
     * to be added at the same position in both, or every later value is read into the wrong field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(memberId)
        out.writeString(userName)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(street1)
        out.writeString(street2)
        out.writeString(city)
        out.writeParcelable(province, 0)
        out.writeParcelable(country, 0)
        out.writeString(zip)
        out.writeString(emailAddress)
        out.writeString(phone)
        out.writeString(fax)
        out.writeParcelable(occupation, 0)
        out.writeParcelable(grade, 0)
        out.writeParcelable(smallProfilePicture, 0)
        out.writeParcelable(largeProfilePicture, 0)
        out.writeList(provincesList)
        out.writeList(countriesList)
        out.writeList(occupationsList)
        out.writeList(gradesList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. A null string or parcelable falls
     * back to the empty default, so properties stay non-null.
     */
    private constructor(inParcel: Parcel) {
        memberId = inParcel.readString() ?: ""
        userName = inParcel.readString() ?: ""
        firstName = inParcel.readString() ?: ""
        lastName = inParcel.readString() ?: ""
        street1 = inParcel.readString() ?: ""
        street2 = inParcel.readString() ?: ""
        city = inParcel.readString() ?: ""
        province = inParcel.readParcelable(TeacherProfileInfoProvince::class.java.classLoader)
            ?: TeacherProfileInfoProvince()
        country = inParcel.readParcelable(TeacherProfileInfoValue::class.java.classLoader)
            ?: TeacherProfileInfoValue()
        zip = inParcel.readString() ?: ""
        emailAddress = inParcel.readString() ?: ""
        phone = inParcel.readString() ?: ""
        fax = inParcel.readString() ?: ""
        occupation = inParcel.readParcelable(TeacherProfileInfoProvince::class.java.classLoader)
            ?: TeacherProfileInfoProvince()
        grade = inParcel.readParcelable(TeacherProfileInfoValue::class.java.classLoader)
            ?: TeacherProfileInfoValue()
        smallProfilePicture = inParcel.readParcelable(TeacherProfilePictureBean::class.java.classLoader)
            ?: TeacherProfilePictureBean()
        largeProfilePicture = inParcel.readParcelable(TeacherProfilePictureBean::class.java.classLoader)
            ?: TeacherProfilePictureBean()
        // readList appends into the list it is given, so each list is created empty just before it
        // is read.
        provincesList = java.util.ArrayList()
        inParcel.readList(provincesList, TeacherProfileInfoProvince::class.java.classLoader)
        countriesList = java.util.ArrayList()
        inParcel.readList(countriesList, TeacherProfileInfoValue::class.java.classLoader)
        occupationsList = java.util.ArrayList()
        inParcel.readList(occupationsList, TeacherProfileInfoValue::class.java.classLoader)
        gradesList = java.util.ArrayList()
        inParcel.readList(gradesList, TeacherProfileInfoValue::class.java.classLoader)
    }

    /**
     * Checks the code of the country passed in, not this bean's own country field. Only "US" and
     * "CA" return true; a code such as "GB" returns false.
     */
    fun zipRequiredForCountry(country: TeacherProfileInfoValue): Boolean {
        return country.code == "US" || country.code == "CA"
    }

    /**
     * Counts positions in the same order getProvincesDescriptionListForCountry builds its labels:
     * the country's own provinces in list order, then the country-id "0" entries. For example,
     * with [A(US), X(0), B(US)] and country US the order is A, B, X. Index 2 returns X, while
     * index 3 or a negative index returns null.
     */
    fun getProvinceForIndexSelected(country: TeacherProfileInfoValue, selectedIndex: Int): TeacherProfileInfoProvince? {
        val defaultProvinces = ArrayList<TeacherProfileInfoProvince>()
        var currentIndex = 0
        for (province in provincesList) {
            if (province.countryId == country.id) {
                if (currentIndex == selectedIndex) {
                    return province
                }
                currentIndex++
            }
            else if (province.countryId == "0") { // provinces with country id "0" are listed after the country's own
                defaultProvinces.add(province)
            }
        }

        // fell through
        for (defaultProv in defaultProvinces) {
            if (currentIndex == selectedIndex) {
                return defaultProv
            }
            currentIndex++
        }

        // if we fell through to here, nothing was in the list that matched `selectedIndex`
        return null
    }

    /**
     * Builds the picker labels that getProvinceForIndexSelected indexes into, so both methods must
     * keep the same ordering. A country with no provinces of its own and no "0" entries gets an
     * empty list.
     */
    fun getProvincesDescriptionListForCountry(country: TeacherProfileInfoValue): ArrayList<String> {
        val provinces = ArrayList<String>()
        val defaultProvinces = ArrayList<String>()
        for (province in provincesList) {
            if (province.countryId == country.id) {
                provinces.add(province.description)
            } else if (province.countryId == "0") {
                defaultProvinces.add(province.description)
            }
        }
        for (defaultProv in defaultProvinces) {
            provinces.add(defaultProv)
        }
        return provinces
    }

    /**
     * Position i in the result is countriesList[i]; the occupation and grade versions below follow
     * the same rule.
     */
    fun getCountriesDescriptionList(): ArrayList<String> {
        val list = ArrayList<String>()
        for (c in countriesList) {
            list.add(c.description)
        }
        return list
    }

    fun getOccupationsDescriptionList(): ArrayList<String> {
        val list = ArrayList<String>()
        for (o in occupationsList) {
            list.add(o.description)
        }
        return list
    }

    fun getGradesDescriptionList(): ArrayList<String> {
        val list = ArrayList<String>()
        for (g in gradesList) {
            list.add(g.description)
        }
        return list
    }

    /* CREATOR field is required by Parcelable API contract (see android.os.Parcelable) */
    companion object CREATOR : Parcelable.Creator<TeacherModeProfileInfoBean> {
        /**
         * Delegates to the private Parcel constructor, which reads fields in writeToParcel order.
         */
        override fun createFromParcel(inParcel: Parcel): TeacherModeProfileInfoBean {
            return TeacherModeProfileInfoBean(inParcel)
        }

        override fun newArray(size: Int): Array<TeacherModeProfileInfoBean?> {
            return arrayOfNulls(size)
        }

        /**
         * Takes any value. Anything that is not a JSONObject, null included, raises
         * OyoException.JsonException carrying that value; otherwise the JSON constructor parses
         * it.
         */
        @JvmStatic
        @Throws(OyoException.JsonException::class)
        fun makeBean(o: Any?): TeacherModeProfileInfoBean {
            if (o !is JSONObject) {
                throw OyoException.JsonException("Not a JSONObject", o)
            }
            return TeacherModeProfileInfoBean(o)
        }
    }
}
