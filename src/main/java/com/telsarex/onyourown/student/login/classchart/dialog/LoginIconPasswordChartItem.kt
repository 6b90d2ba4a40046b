/*
 * Holds one password icon cell: its image resource, spoken text and mutable selection flag.
 */
package com.telsarex.onyourown.student.login.classchart.dialog

data class LoginIconPasswordChartItem(
    val passwordIconId: Int,
    val altText: String,
    var selected: Boolean
) {
}
