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
import java.io.File
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StubServer

/**
 * The gallery's data path (GalleryApiService, mappers, GalleryRepositoryImpl) against the stand-in
 * server, as a signed-in student; the client trusts the server's certificate from res/raw/dev_content.
 */
class GalleryRepositoryTest {
    private lateinit var server: StubServer
    private lateinit var client: OkHttpClient
    private lateinit var baseUrl: String

    @Before
    fun signIn() {
        server = StubServer.start(0)
        baseUrl = "https://localhost:${server.port()}"
        val cert = File("src/main/res/raw/dev_content").inputStream().use { CertificateFactory.getInstance("X.509").generateCertificate(it) }
        val trustStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null); setCertificateEntry("dev", cert) }
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trustStore) }
        val ssl = SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
        val cookies = mutableListOf<Cookie>()
        client = OkHttpClient.Builder()
            .sslSocketFactory(ssl.socketFactory, tmf.trustManagers[0] as X509TrustManager)
            .cookieJar(object : CookieJar {
                override fun saveFromResponse(url: HttpUrl, cookies2: List<Cookie>) { cookies.addAll(cookies2) }
                override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies
            })
            .build()
        // Ava (msrivera's class, 120 stars) signs in with her text password
        get("/main/MobileRequestService/action/get_class_chart/teacher_id/msrivera/classroom_id/")
        get("/main/MobileRequestService/action/student_login/student_id/2001")
        get("/main/MobileRequestService/action/student_login_with_password/password/cat")
    }

    @After
    fun stop() {
        server.stop()
    }

    private fun get(path: String): String =
        client.newCall(Request.Builder().url(baseUrl + path).build()).execute().use { it.body!!.string() }

    private fun repository(): GalleryRepositoryImpl {
        val api = Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(GalleryApiService::class.java)
        return GalleryRepositoryImpl(api, GalleryViewMapper(GalleryViewItemMapper(), AlertMessageMapper()),
            GalleryAllStatsMapper(GalleryStatsSliderMapper(GalleryStatsItemMapper())))
    }

    @Test
    fun galleryRowsAndStatsComeFromTheServer() = runBlocking {
        val gallery = repository().getGalleryView("intermediate_reading")
        assertEquals(listOf(GalleryItemType.SLIDER, GalleryItemType.SLIDER, GalleryItemType.TEXT), gallery.galleryList.map { it.itemType })
        assertEquals(GallerySliderType.CARD_BOOKS, gallery.galleryList[0].sliderType)
        assertEquals("my_level", gallery.galleryList[0].requestId)

        // a gift of stars shows in the stats
        get("/main/MobileRequestService/action/purchase_donation/donation_id/trees")
        val stars = repository().getGalleryAllStats().galleryList.first { it.header == "Stars" }
        assertEquals("25", stars.items.first { it.description == "Stars Given" }.count)
        assertEquals("gallery_stats_icon_star", stars.items[0].iconName)
    }

    @Test
    fun backgroundPurchaseSpendsTheStudentsStars() {
        assertTrue(get("/main/MobileRequestService/action/update_background/background_id/2").contains("\"error\""))
        assertTrue(get("/main/MobileRequestService/action/purchase_background/background_id/2").contains("\"available_stars\":70"))
        assertTrue(get("/main/MobileRequestService/action/update_background/background_id/2").contains("\"active_background_id\":\"2\""))
        // 200 stars is more than the 70 left: refused, nothing spent
        assertTrue(get("/main/MobileRequestService/action/purchase_background/background_id/3").contains("\"error\""))
    }
}
