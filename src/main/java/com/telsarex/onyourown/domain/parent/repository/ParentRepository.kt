/*
 * Declares the parent-side data operations as suspend functions; each use case below forwards to
 * exactly one of them, passing plain strings and getting a domain model back, with storage or
 * network details left to the implementation.
 */
package com.telsarex.onyourown.domain.parent.repository

import com.telsarex.lazlibrary.LazException
import com.telsarex.onyourown.domain.common.model.beans.Avatar2Bean
import com.telsarex.onyourown.domain.parent.model.home.HomeData
import com.telsarex.onyourown.domain.parent.model.login.Parent
import com.telsarex.onyourown.domain.parent.model.recentactivity.RecentActivities
import com.telsarex.onyourown.domain.parent.model.reports.Reports
import com.telsarex.onyourown.domain.parent.model.sendmessage.SendMessage

interface ParentRepository {
    suspend fun loginParent(email: String, password: String): Parent
    suspend fun getHomeData(email: String, studentId: String): HomeData
    suspend fun getReports(studentId: String): Reports
    suspend fun getAvatarDataForRendering(studentId: String): Avatar2Bean
    suspend fun sendMessage(studentId: String, message: String): SendMessage
    /**
     * Declaring LazIoException makes it a checked exception for Java callers; page number and page
     * size arrive as strings, so any parsing is left to the implementation.
     */
    @Throws(LazException.LazIoException::class)
    suspend fun getRecentActivity(studentId: String, pageNumber: String, itemsPerPage: String): RecentActivities
}
