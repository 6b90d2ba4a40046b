/*
 * Static helpers that check login input and turn "yyyy-MM-dd HH:mm:ss" timestamps into display
 * text. Both formatters return "" for null input.
 */
package com.telsarex.onyourown.parent.helper

import java.text.SimpleDateFormat
import java.util.Locale

class ParentUtils {
    companion object {
        /**
         * Only checks for a non-empty value that contains "@". For example, "a@" passes.
         */
        fun isValidEmail(email: String?): Boolean = email != null && email.isNotEmpty() && email.contains("@")

        fun isValidPassword(password: String?): Boolean
             = password != null

        fun formatDateString(dateString: String?): String {
            if (dateString != null) {
                val oldFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                val newFormat = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
                // parse throws ParseException on text that does not match the pattern, and nothing
                // here catches it.
                val oldDate = oldFormat.parse(dateString)
                if (oldDate != null) {
                    return newFormat.format(oldDate)
                }
            }
            return ""
        }

        fun formatDateStringShorter(dateString: String?): String {
            if (dateString != null) {
                val oldFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                // Month and day are not zero-padded, and the year keeps two digits.
                val newFormat = SimpleDateFormat("M/d/yy", Locale.ENGLISH)
                val oldDate = oldFormat.parse(dateString)
                if (oldDate != null) {
                    return newFormat.format(oldDate)
                }
            }
            return ""
        }
    }
}
