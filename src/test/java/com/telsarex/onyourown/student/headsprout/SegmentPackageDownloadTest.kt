package com.telsarex.onyourown.student.headsprout

import android.os.Looper
import com.telsarex.lazlibrary.application.LazApplication
import com.telsarex.lazlibrary.net.HttpUtil
import com.telsarex.onyourown.student.StandInProcess
import com.telsarex.onyourown.student.headsprout.downloadutils.DownloadAsync
import com.telsarex.onyourown.student.headsprout.downloadutils.FilePathFinder
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An episode segment's package as the segment player gets it: downloaded from the stand-in server
 * through the dev certificate, unzipped into the ready folder, its page found for the web view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LazApplication::class)
class SegmentPackageDownloadTest {
    private lateinit var server: StandInProcess

    @Before
    fun start() {
        server = StandInProcess()
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun segmentPackageIsDownloadedAndUnzipped() {
        val root = LazApplication.getAppContext().getExternalFilesDir(null)!!.absolutePath
        var done: Boolean? = null
        var error: Exception? = null
        val download = DownloadAsync(root)
        download.setProgressUpdateCallBack { success -> done = success }
        download.setNetworkResultsCallBack(object : DownloadAsync.NetworkResultsCallBack<JSONObject> {
            override fun onClientResponse(exception: Exception?, ofClient: JSONObject?) {
                error = exception
            }
        })
        download.execute(HttpUtil._makeUrl("/main/MobileRequestService/action/get_segment_package/episode/1/segment/1"))
        for (i in 0 until 500) {
            if (done != null || error != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertNull(error)
        assertEquals(true, done)
        val page = FilePathFinder("$root/headsprout/uncompressed_segment_dir_ready/", "index.html").loadFile
        assertTrue(File(page).readText().contains("LazSegmentConnector.recordProgress"))
    }
}
