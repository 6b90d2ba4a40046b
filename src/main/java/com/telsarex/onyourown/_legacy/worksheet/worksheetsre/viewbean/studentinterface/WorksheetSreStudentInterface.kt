/*
 * Enumerates the two student interface levels: primary and intermediate.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.studentinterface

enum class WorksheetSreStudentInterface {
    PRIMARY, INTERMEDIATE
}
