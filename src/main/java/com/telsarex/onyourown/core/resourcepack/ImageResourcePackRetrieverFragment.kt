package com.telsarex.onyourown.core.resourcepack

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.telsarex.lazlibrary.resourcepack.ResourcePackChangeListener

/**
 * A headless fragment of KazActivity that keeps the listeners told when an image resource pack
 * starts downloading or replaces the app's images (KazActivity shows its spinner meanwhile).
 */
class ImageResourcePackRetrieverFragment : Fragment() {
  private val listeners = LinkedHashSet<ResourcePackChangeListener>()

  fun addResourcePackChangeListener(listener: ResourcePackChangeListener) {
    listeners.add(listener)
  }

  fun removeResourcePackChangeListener(listener: ResourcePackChangeListener) {
    listeners.remove(listener)
  }

  /**
   * Tells every listener of a pack download starting or of the pack's images taking effect.
   */
  fun notifyResourcePackChange(
    startingPackDownload: Boolean,
    resourcesReplaced: Boolean,
  ) {
    for (listener in ArrayList(listeners)) {
      listener.onResourcePackChange(startingPackDownload, resourcesReplaced)
    }
  }

  companion object {
    private const val TAG = "ImageResourcePackRetrieverFragment"
    private const val ARG_INTERVAL_MS = "intervalMs"
    private const val ARG_TASK_ID = "taskId"

    @JvmStatic
    fun findOrCreateRetrieverFragment(
      fragmentManager: FragmentManager,
      intervalMs: Long,
      taskId: Int,
    ): ImageResourcePackRetrieverFragment {
      (fragmentManager.findFragmentByTag(TAG) as? ImageResourcePackRetrieverFragment)?.let { return it }
      val fragment = ImageResourcePackRetrieverFragment()
      fragment.arguments = Bundle().apply {
        putLong(ARG_INTERVAL_MS, intervalMs)
        putInt(ARG_TASK_ID, taskId)
      }
      fragmentManager.beginTransaction().add(fragment, TAG).commitNow()
      return fragment
    }
  }
}
