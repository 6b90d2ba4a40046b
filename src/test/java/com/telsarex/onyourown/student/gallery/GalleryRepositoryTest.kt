package com.telsarex.onyourown.student.gallery

import com.telsarex.onyourown.data.student.api.GalleryApiService
import com.telsarex.onyourown.data.student.mapper.explorezone.AlertMessageMapper
import com.telsarex.onyourown.data.student.mapper.gallery.GalleryViewItemMapper
import com.telsarex.onyourown.data.student.mapper.gallery.GalleryViewMapper
import com.telsarex.onyourown.data.student.mapper.gallery.stats.GalleryAllStatsMapper
import com.telsarex.onyourown.data.student.mapper.gallery.stats.GalleryStatsItemMapper
import com.telsarex.onyourown.data.student.mapper.gallery.stats.GalleryStatsSliderMapper
import com.telsarex.onyourown.data.student.repository.GalleryRepositoryImpl
import com.telsarex.onyourown.domain.student.model.gallery.GalleryItemType
import com.telsarex.onyourown.domain.student.model.gallery.GallerySliderType
import com.telsarex.onyourown.student.SignedInStudent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The gallery's data path (GalleryApiService, mappers, GalleryRepositoryImpl) and the background
 * purchase, against the stand-in server.
 */
class GalleryRepositoryTest {
    private val student = SignedInStudent()

    @After
    fun stop() = student.stop()

    private fun repository() = GalleryRepositoryImpl(
        student.api(GalleryApiService::class.java),
        GalleryViewMapper(GalleryViewItemMapper(), AlertMessageMapper()),
        GalleryAllStatsMapper(GalleryStatsSliderMapper(GalleryStatsItemMapper()))
    )

    @Test
    fun galleryRowsAndStatsComeFromTheServer() = runBlocking {
        val gallery = repository().getGalleryView("intermediate_reading")
        assertEquals(listOf(GalleryItemType.SLIDER, GalleryItemType.SLIDER, GalleryItemType.TEXT), gallery.galleryList.map { it.itemType })
        assertEquals(GallerySliderType.CARD_BOOKS, gallery.galleryList[0].sliderType)
        assertEquals("my_level", gallery.galleryList[0].requestId)

        // a gift of stars shows in the stats
        student.get("/main/MobileRequestService/action/purchase_donation/donation_id/trees")
        val stars = repository().getGalleryAllStats().galleryList.first { it.header == "Stars" }
        assertEquals("25", stars.items.first { it.description == "Stars Given" }.count)
        assertEquals("gallery_stats_icon_star", stars.items[0].iconName)
    }

    @Test
    fun backgroundPurchaseSpendsTheStudentsStars() {
        assertTrue(student.get("/main/MobileRequestService/action/update_background/background_id/2").contains("\"error\""))
        assertTrue(student.get("/main/MobileRequestService/action/purchase_background/background_id/2").contains("\"available_stars\":70"))
        assertTrue(student.get("/main/MobileRequestService/action/update_background/background_id/2").contains("\"active_background_id\":\"2\""))
        // 200 stars is more than the 70 left: refused, nothing spent
        assertTrue(student.get("/main/MobileRequestService/action/purchase_background/background_id/3").contains("\"error\""))
    }
}
