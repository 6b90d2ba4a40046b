/*
 * Lists the SRE kinds that decide which data bean gets parsed.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.sredata.sretype

enum class WorksheetSreType {
    QUESTION, CALIBRATION
}
