/*
 * Declares the two GET calls behind the gallery, both resolved from the host root.
 */
package com.telsarex.onyourown.data.student.api

import com.telsarex.onyourown.data.student.model.gallery.GalleryViewResponse
import com.telsarex.onyourown.data.student.model.gallery.stats.GalleryAllStatsResponse
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The gallery's calls; the paths are those of url_gallery_view and url_get_intermediate_stats.
 */
interface GalleryApiService {
    /**
     * requestId fills one path segment, and Retrofit percent-encodes it.
     */
    @GET("/main/MobileRequestService/action/get_gallery_view/request_id/{requestId}")
    suspend fun getGalleryView(@Path("requestId") requestId: String): GalleryViewResponse

    /**
     * Takes no parameters and returns all stats in one GalleryAllStatsResponse.
     */
    @GET("/main/MobileRequestService/action/get_intermediate_stats")
    suspend fun getGalleryAllStats(): GalleryAllStatsResponse
}
