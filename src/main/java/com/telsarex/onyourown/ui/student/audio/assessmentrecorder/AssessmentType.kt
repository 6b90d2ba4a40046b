/*
 * Names the three assessment kinds used by the recorder package.
 */
package com.telsarex.onyourown.ui.student.audio.assessmentrecorder

@Suppress("EnumEntryName")
enum class AssessmentType {
    READ,
    RETELL,
    SAY_THE_WORD
}
