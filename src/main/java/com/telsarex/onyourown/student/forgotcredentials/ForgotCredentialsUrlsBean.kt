package com.telsarex.onyourown.student.forgotcredentials

import com.telsarex.lazlibrary.data.LazJsonBean
import org.json.JSONObject

/**
 * The pages a teacher who forgot the username or password is sent to, as the server names them.
 */
class ForgotCredentialsUrlsBean : LazJsonBean {
    @JvmField
    var teacherForgotUsernameUrl: String? = null

    @JvmField
    var teacherForgotPasswordUrl: String? = null

    override fun populateFromJson(jsonObject: JSONObject, vararg args: Any?) {
        teacherForgotUsernameUrl = jsonObject.optString("teacher_forgot_username_url", "").ifEmpty { null }
        teacherForgotPasswordUrl = jsonObject.optString("teacher_forgot_password_url", "").ifEmpty { null }
    }
}
