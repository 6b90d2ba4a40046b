/*
 * Turns a student login answer into StudentLogin. Activity options, teacher info, backgrounds and
 * the reading level-up block go to their own mappers, and every other field is filled directly.
 * Several counts arrive as strings and are parsed, falling back to 0 when they cannot be read.
 */
package com.telsarex.onyourown.data.student.mapper.login.student

import com.telsarex.onyourown.data.student.mapper.login.classroom.TeacherInfoMapper
import com.telsarex.onyourown.data.student.model.login.student.StudentLoginResponse
import com.telsarex.onyourown.domain.student.model.legacy.StudentInterface
import com.telsarex.onyourown.domain.student.model.login.student.StudentLogin

/**
 * An answer that still asks for a password (require_password set) carries nothing else, so every
 * other field falls back to its empty value.
 */
class StudentLoginMapper(
    private val studentActivityOptionMapper: StudentActivityOptionMapper,
    private val teacherInfoMapper: TeacherInfoMapper,
    private val backgroundMapper: BackgroundMapper,
    private val readingLevelUpMapper: ReadingLevelUpMapper
) {
    /**
     * availableStars, loginIcon, totalStarsEarned and newMessageCount use toIntOrNull, so "12"
     * gives 12 while "" or "abc" gives 0. earnedBadgeCount already arrives as a number. The total*
     * counters are copied as they are, with no default. readingLevelUp stays null when it is
     * absent. The interface type comes from StudentInterface.fromValue applied to skin, and
     * requirePassword keeps the server's string, or "" when it is absent.
     */
    operator fun invoke(type: StudentLoginResponse): StudentLogin = StudentLogin(
        requirePassword = type.requirePassword ?: "",
        activityOptions = studentActivityOptionMapper(type.activityOptions),
        availableStars = type.availableStars?.toIntOrNull() ?: 0,
        classroomId = type.classroomId ?: "",
        faz15SubPlanetEnabled = type.faz15SubPlanetEnabled ?: false,
        firstName = type.firstName ?: "",
        homeroomMemberId = type.homeroomMemberId ?: "",
        interfaceType = StudentInterface.fromValue(type.skin),
        lastName = type.lastName ?: "",
        loginIcon = type.loginIcon?.toIntOrNull() ?: 0,
        screenName = type.screenName ?: "",
        studentId = type.studentId ?: "",
        teacherInfo = teacherInfoMapper(type.teacherInfo),
        totalStarsEarned = type.totalStarsEarned?.toIntOrNull() ?: 0,
        totalBooksHeard = type.totalBooksHeard,
        totalBooksRead = type.totalBooksRead,
        totalEpisodesCompleted = type.totalEpisodesCompleted,
        totalLessonsCompleted = type.totalLessonsCompleted,
        totalQuizzesTaken = type.totalQuizzesTaken,
        totalVideosWatched = type.totalVideosWatched,
        totalWorksheetsCompleted = type.totalWorksheetsCompleted,
        activeBackgroundId = type.activeBackgroundId ?: "",
        availableBackgroundIds = type.availableBackgroundIds.orEmpty(),
        backgrounds = backgroundMapper(type.backgrounds),
        earnedBadgeCount = type.earnedBadgeCount ?: 0,
        newMessageCount = type.newMessageCount?.toIntOrNull() ?: 0,
        readingLevelUp = type.readingLevelUp?.let { readingLevelUpMapper(it) }
    )
}
