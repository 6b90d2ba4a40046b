/*
 * Holds one student's login profile in a single immutable value: identity and name fields,
 * classroom and teacher, star balances, per-activity totals, background choices, badge and message
 * counts, and an optional reading level-up. As a data class, it takes equals, hashCode, toString,
 * copy and componentN from every constructor property, in declared order.
 */
package com.telsarex.onyourown.domain.student.model.login.student

import com.telsarex.onyourown.domain.student.model.legacy.StudentInterface
import com.telsarex.onyourown.domain.student.model.login.classroom.TeacherInfo

/**
 * Only the seven activity totals and readingLevelUp accept null. Every other property must be
 * given a non-null value. Nothing here checks that availableStars stays within totalStarsEarned,
 * or that activeBackgroundId appears in availableBackgroundIds.
 */
data class StudentLogin(
    val requirePassword: String,
    val activityOptions: List<StudentActivityOption>,
    val availableStars: Int,
    val classroomId: String,
    val faz15SubPlanetEnabled: Boolean,
    val firstName: String,
    val homeroomMemberId: String,
    val interfaceType: StudentInterface,
    val lastName: String,
    val loginIcon: Int,
    val screenName: String,
    val studentId: String,
    val teacherInfo: TeacherInfo,
    val totalStarsEarned: Int,
    val totalBooksHeard: Int?,
    val totalBooksRead: Int?,
    val totalEpisodesCompleted: Int?,
    val totalLessonsCompleted: Int?,
    val totalQuizzesTaken: Int?,
    val totalVideosWatched: Int?,
    val totalWorksheetsCompleted: Int?,
    val activeBackgroundId: String,
    val availableBackgroundIds: List<String>,
    val backgrounds: List<Background>,
    val earnedBadgeCount: Int,
    val newMessageCount: Int,
    val readingLevelUp: ReadingLevelUp?
)
