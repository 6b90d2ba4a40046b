/*
 * Declares the parent-mode endpoints as Retrofit suspend calls, each answered with a response bean
 * converted by Gson. Every path starts with a slash, so Retrofit resolves it from the root of the
 * base url, and HostSelectionInterceptor then puts in the real host.
 */
package com.telsarex.onyourown.data.parent.api

import com.telsarex.onyourown.data.parent.model.home.HomeDataResponse
import com.telsarex.onyourown.data.parent.model.home.avatar.Avatar2BeanResponse
import com.telsarex.onyourown.data.parent.model.login.ParentResponse
import com.telsarex.onyourown.data.parent.model.recentactivity.RecentActivitiesResponse
import com.telsarex.onyourown.data.parent.model.reports.ReportsResponse
import com.telsarex.onyourown.data.parent.model.sendmessage.SendMessageResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Parent mode's calls, at the paths of the url_parent_* strings.
 */
interface ParentApiService {
    /**
     * The email goes into the path and the password into a form-encoded body. A null path value
     * makes Retrofit throw before anything is sent, while a null field is left out of the body.
     */
    @FormUrlEncoded
    @POST("/main/MobileRequestService/action/parent_login/email/{email}")
    suspend fun loginParent(@Path("email") email: String?, @Field("parent_password") password: String?): ParentResponse

    @GET("/main/MobileRequestService/action/parent_get_all_home_data/email/{email}/student_id/{studentId}")
    suspend fun getHomeData(@Path("email") email: String?, @Path("studentId") studentId: String?): HomeDataResponse

    @GET("/main/MobileRequestService/action/parent_get_avatar_data_for_rendering/student_id/{studentId}")
    suspend fun getAvatarDataForRendering(@Path("studentId") studentId: String?): Avatar2BeanResponse

    @FormUrlEncoded
    @POST("/main/MobileRequestService/action/parent_send_message/student_id/{studentId}")
    suspend fun sendMessage(@Path("studentId") studentId: String?, @Field("message") message: String?): SendMessageResponse

    /**
     * The paging values are path segments passed as strings, so the caller formats them, as in
     * .../page_number/2/items_per_page/20.
     */
    @GET("/main/MobileRequestService/action/parent_get_recent_activity/student_id/{studentId}/page_number/{pageNumber}/items_per_page/{itemsPerPage}")
    suspend fun getRecentActivity(
        @Path("studentId") studentId: String?,
        @Path("pageNumber") pageNumber: String?,
        @Path("itemsPerPage") itemsPerPage: String?,
    ): RecentActivitiesResponse

    @GET("/main/MobileRequestService/action/parent_get_reports/student_id/{studentId}")
    suspend fun getReports(@Path("studentId") studentId: String?): ReportsResponse
}
