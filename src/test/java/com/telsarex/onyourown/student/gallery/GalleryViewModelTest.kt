/*
 * Loads a gallery and the stats gallery through GalleryViewModel, its two use cases and
 * GalleryRepositoryImpl on the signed-in student's API service. The view model publishes each load
 * through LiveData, and awaitResult runs the main looper until a Success or Error appears. Some
 * steps go through student.get, which sends a request and returns the body as a string. One test
 * uses it to give stars before reading the stats, and another uses it to buy and apply
 * backgrounds, checking the JSON text it returns.
 */
package com.telsarex.onyourown.student.gallery

import android.app.Application
import androidx.lifecycle.LiveData
import com.telsarex.onyourown.waitFor
import com.telsarex.onyourown.data.student.api.GalleryApiService
import com.telsarex.onyourown.data.student.mapper.explorezone.AlertMessageMapper
import com.telsarex.onyourown.data.student.mapper.gallery.GalleryViewItemMapper
import com.telsarex.onyourown.data.student.mapper.gallery.GalleryViewMapper
import com.telsarex.onyourown.data.student.mapper.gallery.stats.GalleryAllStatsMapper
import com.telsarex.onyourown.data.student.mapper.gallery.stats.GalleryStatsItemMapper
import com.telsarex.onyourown.data.student.mapper.gallery.stats.GalleryStatsSliderMapper
import com.telsarex.onyourown.data.student.repository.GalleryRepositoryImpl
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.gallery.GalleryItemType
import com.telsarex.onyourown.domain.student.model.gallery.GallerySliderType
import com.telsarex.onyourown.domain.student.usecase.gallery.GetGalleryViewUseCase
import com.telsarex.onyourown.domain.student.usecase.gallery.stats.GetGalleryAllStatsUseCase
import com.telsarex.onyourown.student.SignedInStudent
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A gallery's rows and the stats gallery through GalleryViewModel, its use cases and
 * GalleryRepositoryImpl, against the stand-in server; and the background purchase the gallery
 * sends (Conscrypt off, as the stand-in server serves with the JDK's own TLS).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalleryViewModelTest {
    /**
     * A new signed-in student for each test, stopped after it.
     */
    private val student = SignedInStudent()

    @After
    fun stop() = student.stop()

    private fun viewModel(): GalleryViewModel {
        val repository = GalleryRepositoryImpl(
            student.api(GalleryApiService::class.java),
            GalleryViewMapper(GalleryViewItemMapper(), AlertMessageMapper()),
            GalleryAllStatsMapper(GalleryStatsSliderMapper(GalleryStatsItemMapper()))
        )
        return GalleryViewModel(GetGalleryViewUseCase(repository, Dispatchers.IO), GetGalleryAllStatsUseCase(repository, Dispatchers.IO))
    }

    /** Runs the main looper until the load ends. */
    private fun <T> awaitResult(liveData: LiveData<Result<T>>): Result<T> =
        waitFor { liveData.value?.takeIf { it is Result.Success || it is Result.Error } }

    @Test
    fun galleryRowsAndStatsComeFromTheServer() {
        val viewModel = viewModel()
        // Loads the gallery by id. The result arrives later in getGalleryView's LiveData.
        viewModel.getGalleryViewData("intermediate_reading")
        val gallery = (awaitResult(viewModel.getGalleryView()) as Result.Success).data
        // The intermediate reading gallery has three sliders, then a text row, then a button, in
        // this order.
        assertEquals(listOf(GalleryItemType.SLIDER, GalleryItemType.SLIDER, GalleryItemType.SLIDER, GalleryItemType.TEXT, GalleryItemType.BUTTON), gallery.galleryList.map { it.itemType })
        assertEquals(GallerySliderType.CARD_BOOKS, gallery.galleryList[0].sliderType)
        assertEquals("my_level", gallery.galleryList[0].requestId)
        // The view model also keeps the loaded gallery, and getGalleryViewDataOrNull returns one
        // equal to it.
        assertEquals(gallery, viewModel.getGalleryViewDataOrNull())

        // a gift of stars shows in the stats
        student.get("/main/MobileRequestService/action/purchase_donation/donation_id/trees")
        // The stats load comes after the gift of stars above, so the count already includes it.
        viewModel.getAllStatsViewData()
        val stats = (awaitResult(viewModel.getGalleryAllStats()) as Result.Success).data
        val stars = stats.galleryList.first { it.header == "Stars" }
        // The 25 stars given match the trees donation.
        assertEquals("25", stars.items.first { it.description == "Stars Given" }.count)
        // The Stars section's first item uses the star icon.
        assertEquals("gallery_stats_icon_star", stars.items[0].iconName)
    }

    @Test
    fun anUnknownGalleryIsAnError() {
        val viewModel = viewModel()
        // A gallery id the server does not know ends in Error rather than Success.
        viewModel.getGalleryViewData("no_such_gallery")
        assertTrue(awaitResult(viewModel.getGalleryView()) is Result.Error)
    }

    @Test
    fun backgroundPurchaseSpendsTheStudentsStars() {
        // Applying background 2 fails with an error while it is not yet bought.
        assertTrue(student.get("/main/MobileRequestService/action/update_background/background_id/2").contains("\"error\""))
        // Buying it leaves 70 stars available.
        assertTrue(student.get("/main/MobileRequestService/action/purchase_background/background_id/2").contains("\"available_stars\":70"))
        // Once bought, it can be applied and becomes the active background.
        assertTrue(student.get("/main/MobileRequestService/action/update_background/background_id/2").contains("\"active_background_id\":\"2\""))
        // 200 stars is more than the 70 left: refused, nothing spent
        assertTrue(student.get("/main/MobileRequestService/action/purchase_background/background_id/3").contains("\"error\""))
    }
}
