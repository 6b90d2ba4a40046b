/*
 * Enumerates the two worksheet test types: practice and formative.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.testtype

enum class WorksheetSreTestType {
    PRACTICE, FORMATIVE
}
