/*
 * Loads the student's rocket room and shows it. On the first view it fetches the room off the main
 * thread, wraps the JSON in a RocketBean and puts a new RocketSurfaceView into a bare FrameLayout.
 * If the fetch fails or comes back empty, it shows an error text instead. The bean is kept, so a
 * new view redraws from it without fetching again. The surface's thread is paused and resumed with
 * the fragment, and it is stopped when the view goes.
 */
package com.telsarex.onyourown._legacy.rocket

import android.graphics.Bitmap
import android.os.Bundle
import android.util.LruCache
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.telsarex.lazlibrary.net.HttpRequester
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.beans.RocketBean
import com.telsarex.onyourown._legacy.framework.WebUtils
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.student.KazStudentBaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The student's rocket room (the drawer's rocket item): the room the server keeps for the student,
 * drawn and animated by RocketSurfaceView; tapping the light switches it. Leaving the room tells
 * the server the visit ended.
 */
class RocketFragment : KazStudentBaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. showRoom and showError return early while
     * it is null, so a late call draws nothing.
     */
    private var mContainer: FrameLayout? = null
    private var mSurfaceView: RocketSurfaceView? = null
    /**
     * This lives with the fragment rather than its view, so onViewCreated on a recreated view
     * skips the network request.
     */
    private var mRocketBean: RocketBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(requireContext())
        mContainer = frame
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copied to a local so the null check smart-casts.
        val rocketBean = mRocketBean
        if (rocketBean != null) {
            showRoom(rocketBean)
        } else {
            loadRoom()
        }
    }

    override fun updateTitle(studentBean: StudentBean?) {
        (activity as? KazActivity)?.setActionBarTitle(R.string.screen_title_rocket, -1, true, R.id.nav_rocket)
    }

    private fun loadRoom() {
        (activity as? KazActivity)?.setTopLevelLoadingSpinnerVisibility(true)
        // The coroutine runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed. The request runs on Dispatchers.IO, and the code after withContext resumes on
        // the main thread.
        viewLifecycleOwner.lifecycleScope.launch {
            val rocketBean = try {
                withContext(Dispatchers.IO) {
                    JsonRequester.makeJsonRequest(null, R.string.url_rocket_room, JSONObject::class.java, null, false, true,
                        null, null, null, null, 0, null)
                }?.let { RocketBean(it) }
            } catch (e: Exception) {
                // An exception and a null response both end as a null bean, and either one leads
                // to the error text.
                null
            }
            (activity as? KazActivity)?.setTopLevelLoadingSpinnerVisibility(false)
            if (rocketBean == null) {
                showError()
            } else {
                mRocketBean = rocketBean
                showRoom(rocketBean)
            }
        }
    }

    private fun showRoom(rocketBean: RocketBean) {
        val container = mContainer ?: return
        // The paints are static and shared, so they must match the bean's light state before the
        // first frame is drawn.
        RocketPaints.setLights(rocketBean.isLightOn())
        // Only the first sprite with the light's sprite id is wired; with none, the room is drawn
        // and the light is never switched. Each state change of that sprite updates the bean and
        // the shared paints together, so a later showRoom from the same bean starts with the same
        // light.
        rocketBean.rocketAnimationSprites.firstOrNull { it.mSprite?.spriteId == RocketBean.SPRITE_ID_LIGHT }?.let { light ->
            light.setActive(rocketBean.isLightOn())
            light.setSpriteStateListener { active ->
                rocketBean.setLightOn(active)
                RocketPaints.setLights(active)
            }
        }
        val surfaceView = RocketSurfaceView(requireContext(), null)
        surfaceView.init(rocketBean)
        // a quarter of the heap for the room's images, measured in bytes
        val cacheSize = (Runtime.getRuntime().maxMemory() / 4).toInt()
        // Once the summed byteCount of the cached bitmaps passes the limit, the least recently
        // used ones are evicted. For example, a 256 MB maximum heap gives a limit of 67108864
        // bytes.
        surfaceView.setCache(object : LruCache<Int, Bitmap>(cacheSize) {
            override fun sizeOf(key: Int, value: Bitmap): Int = value.byteCount
        })
        // Drops any earlier surface or error text, so exactly one child fills the frame.
        container.removeAllViews()
        container.addView(surfaceView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        mSurfaceView = surfaceView
    }

    private fun showError() {
        val container = mContainer ?: return
        container.removeAllViews()
        container.addView(TextView(requireContext()).apply {
            setText(R.string.error_norocketdata)
            gravity = Gravity.CENTER
        }, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    override fun onPause() {
        // The drawing thread is held while the fragment is not in the foreground; onResume lets it
        // run again.
        mSurfaceView?.pauseThread(true)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mSurfaceView?.pauseThread(false)
    }

    override fun onDestroyView() {
        mSurfaceView?.stopThread()
        // Clearing these means any later pause or resume finds no surface and does nothing.
        mSurfaceView = null
        mContainer = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // isRemoving is false when the fragment is destroyed only to be recreated, so the exit is
        // reported only on a real removal, and only after a room was loaded.
        if (isRemoving && mRocketBean != null) {
            // A one-way request: nothing waits for or reads a response.
            HttpRequester.makeOneWayRequest(WebUtils.ROCKET_TRACK_EXIT, null, null, false)
        }
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance() = RocketFragment()
    }
}
