/*
 * Implements ParentRepository without a network. Each method builds a fixed response object and
 * passes it through the same injected mapper that real data would use, so callers receive ordinary
 * domain objects. The class keeps no state, so calls in any order give the same results. Apart
 * from the email in loginParent, the arguments are ignored.
 */
package com.telsarex.onyourown.data.parent.repository

import com.telsarex.onyourown.data.parent.mapper.home.HomeDataMapper
import com.telsarex.onyourown.data.parent.mapper.home.avatar.Avatar2BeanMapper
import com.telsarex.onyourown.data.parent.mapper.login.ParentMapper
import com.telsarex.onyourown.data.parent.mapper.recentactivity.RecentActivitiesMapper
import com.telsarex.onyourown.data.parent.mapper.reports.ReportsMapper
import com.telsarex.onyourown.data.parent.mapper.sendmessage.SendMessageMapper
import com.telsarex.onyourown.data.parent.model.home.HomeDataResponse
import com.telsarex.onyourown.data.parent.model.home.avatar.Avatar2BeanResponse
import com.telsarex.onyourown.data.parent.model.login.ParentResponse
import com.telsarex.onyourown.data.parent.model.login.StudentResponse
import com.telsarex.onyourown.data.parent.model.recentactivity.RecentActivitiesResponse
import com.telsarex.onyourown.data.parent.model.reports.ReportsResponse
import com.telsarex.onyourown.data.parent.model.sendmessage.SendMessageResponse
import com.telsarex.onyourown.domain.common.model.beans.Avatar2Bean
import com.telsarex.onyourown.domain.parent.model.home.HomeData
import com.telsarex.onyourown.domain.parent.model.login.Parent
import com.telsarex.onyourown.domain.parent.model.recentactivity.RecentActivities
import com.telsarex.onyourown.domain.parent.model.reports.Reports
import com.telsarex.onyourown.domain.parent.model.sendmessage.SendMessage
import com.telsarex.onyourown.domain.parent.repository.ParentRepository

/**
 * Offline ParentRepository: every call answers at once, through the same mappers, with a parent
 * of one child who has no activity yet. Nothing is sent anywhere.
 */
class MockParentRepositoryImpl(
    private val parentMapper: ParentMapper,
    private val homeDataMapper: HomeDataMapper,
    private val avatar2BeanMapper: Avatar2BeanMapper,
    private val sendMessageMapper: SendMessageMapper,
    private val recentActivitiesMapper: RecentActivitiesMapper,
    private val reportsMapper: ReportsMapper,
) : ParentRepository {
    /**
     * The password is not checked. The result has the given email and one student with id "1",
     * first name "Student", an empty last name and screen name "student".
     */
    override suspend fun loginParent(email: String, password: String): Parent = parentMapper(
        ParentResponse("login_success", null, null, email, mapOf("1" to StudentResponse("Student", "", "student")))
    )

    /**
     * All four sections are null, so everything in the result comes from how HomeDataMapper
     * handles missing data.
     */
    override suspend fun getHomeData(email: String, studentId: String): HomeData =
        homeDataMapper(HomeDataResponse(null, null, null, null))

    /**
     * A null list maps to a Reports object with no student reports.
     */
    override suspend fun getReports(studentId: String): Reports = reportsMapper(ReportsResponse(null))

    /**
     * All 13 fields are null. Sizes and stars become 0, tone and eye color take the bean's
     * defaults, and the positions, groups and id lists stay null.
     */
    override suspend fun getAvatarDataForRendering(studentId: String): Avatar2Bean = avatar2BeanMapper(
        Avatar2BeanResponse(null, null, null, null, null, null, null, null, null, null, null, null, null)
    )

    /**
     * Always reports success with a null error message, and the message text is dropped.
     */
    override suspend fun sendMessage(studentId: String, message: String): SendMessage =
        sendMessageMapper(SendMessageResponse("success", null))

    /**
     * The page arguments are ignored, and the result has totalItems 0 and an empty list.
     */
    override suspend fun getRecentActivity(studentId: String, pageNumber: String, itemsPerPage: String): RecentActivities =
        recentActivitiesMapper(RecentActivitiesResponse(0, null))
}
