/*
 * Serves the parent side of the app by calling a remote API service and turning each raw response
 * into a domain model, using one injected mapper per operation. Every method is a suspend function
 * that awaits one API call, passes the response to the matching mapper's invoke and returns the
 * mapped result. Only login inspects the response before mapping. Calls share no state beyond the
 * injected dependencies.
 */
package com.telsarex.onyourown.data.parent.repository

import com.telsarex.lazlibrary.LazException
import com.telsarex.onyourown.data.parent.api.ParentApiService
import com.telsarex.onyourown.data.parent.mapper.home.HomeDataMapper
import com.telsarex.onyourown.data.parent.mapper.home.avatar.Avatar2BeanMapper
import com.telsarex.onyourown.data.parent.mapper.login.ParentMapper
import com.telsarex.onyourown.data.parent.mapper.recentactivity.RecentActivitiesMapper
import com.telsarex.onyourown.data.parent.mapper.reports.ReportsMapper
import com.telsarex.onyourown.data.parent.mapper.sendmessage.SendMessageMapper
import com.telsarex.onyourown.domain.common.model.beans.Avatar2Bean
import com.telsarex.onyourown.domain.parent.exception.ParentLoginException
import com.telsarex.onyourown.domain.parent.model.home.HomeData
import com.telsarex.onyourown.domain.parent.model.login.Parent
import com.telsarex.onyourown.domain.parent.model.recentactivity.RecentActivities
import com.telsarex.onyourown.domain.parent.model.reports.Reports
import com.telsarex.onyourown.domain.parent.model.sendmessage.SendMessage
import com.telsarex.onyourown.domain.parent.repository.ParentRepository

class ParentRepositoryImpl(
    private val apiService: ParentApiService,
    private val parentMapper: ParentMapper,
    private val homeDataMapper: HomeDataMapper,
    private val avatar2BeanMapper: Avatar2BeanMapper,
    private val sendMessageMapper: SendMessageMapper,
    private val recentActivitiesMapper: RecentActivitiesMapper,
    private val reportsMapper: ReportsMapper,
) : ParentRepository {
    override suspend fun loginParent(email: String, password: String): Parent {
        val parentResponse = apiService.loginParent(email, password)

        // The status check runs before mapping, so a failed login is raised as a
        // ParentLoginException and never reaches the parent mapper.
        if (parentResponse.status == "login_failure") {
            // A null error code becomes "unknown error", while errorMessage is passed through as
            // received, even if null.
            throw ParentLoginException(parentResponse.error ?: "unknown error", parentResponse.errorMessage)
        }

        return parentMapper.invoke(parentResponse)
    }

    override suspend fun getHomeData(email: String, studentId: String): HomeData =
        homeDataMapper.invoke(apiService.getHomeData(email, studentId))

    override suspend fun getAvatarDataForRendering(studentId: String): Avatar2Bean =
        avatar2BeanMapper.invoke(apiService.getAvatarDataForRendering(studentId))

    override suspend fun sendMessage(studentId: String, message: String): SendMessage =
        sendMessageMapper.invoke(apiService.sendMessage(studentId, message))

    /**
     * Kotlin has no checked exceptions, so this annotation only declares LazIoException to Java
     * callers. Paging values are passed to the API as strings, unchanged.
     */
    @Throws(LazException.LazIoException::class)
    override suspend fun getRecentActivity(studentId: String, pageNumber: String, itemsPerPage: String): RecentActivities =
        recentActivitiesMapper.invoke(apiService.getRecentActivity(studentId, pageNumber, itemsPerPage))

    override suspend fun getReports(studentId: String): Reports =
        reportsMapper.invoke(apiService.getReports(studentId))
}
