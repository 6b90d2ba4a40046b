/*
 * Polls on the main thread: while the fragment is resumed, a runnable re-posts itself every
 * intervalMs and asks the hosting KazActivity to reload the student whenever a student is set and
 * its studentTime is zero. onResume starts the chain and onPause removes it, so no check runs
 * while the host is paused. The companion returns the fragment already added under its tag, or
 * adds a new one with the interval in its arguments.
 */
package com.telsarex.onyourown.core.datareloader

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.setting.AppSettings

/**
 * A headless fragment of KazActivity that checks, every interval while the activity is resumed,
 * whether the signed-in student's info was marked for the soonest update
 * (GlobalStateBean.triggerSoonestStudentUpdate) and reloads it then.
 */
class DataReloaderFragment : Fragment() {
  private val handler = Handler(Looper.getMainLooper())
  private val check =
    object : Runnable {
      override fun run() {
        val state = AppSettings.getInstance().globalStateBean
        if (state.student != null && state.studentTime == 0L) {
          (activity as? KazActivity)?.reloadStudentData()
        }
        // Re-posting from inside run keeps the chain going; only removeCallbacks in onPause ends
        // it.
        handler.postDelayed(this, intervalMs)
      }
    }

  /**
   * Falls back to 5000 ms when the fragment has no arguments.
   */
  private val intervalMs: Long
    get() = arguments?.getLong(ARG_INTERVAL_MS) ?: DEFAULT_INTERVAL_MS

  override fun onResume() {
    super.onResume()
    handler.postDelayed(check, intervalMs)
  }

  override fun onPause() {
    super.onPause()
    handler.removeCallbacks(check)
  }

  companion object {
    private const val TAG = "DataReloaderFragment"
    private const val ARG_INTERVAL_MS = "intervalMs"
    private const val DEFAULT_INTERVAL_MS = 5000L

    @JvmStatic
    fun findOrCreateReloadFragment(
      fragmentManager: FragmentManager,
      intervalMs: Long,
    ): DataReloaderFragment {
      (fragmentManager.findFragmentByTag(TAG) as? DataReloaderFragment)?.let { return it }
      // Reached only when no fragment has the tag; an existing one keeps the interval it was made
      // with, whatever is passed here.
      val fragment = DataReloaderFragment()
      fragment.arguments = Bundle().apply { putLong(ARG_INTERVAL_MS, intervalMs) }
      // commitNow adds the fragment synchronously, so a later findFragmentByTag call returns it
      // instead of adding a second one.
      fragmentManager.beginTransaction().add(fragment, TAG).commitNow()
      return fragment
    }
  }
}
