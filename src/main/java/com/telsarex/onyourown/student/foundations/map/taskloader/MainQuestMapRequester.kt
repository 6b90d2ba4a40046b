package com.telsarex.onyourown.student.foundations.map.taskloader

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R

/**
 * Starts the main quest map request of a product on a fragment's LoaderManager, and re-attaches a
 * running one when the fragment resumes.
 */
object MainQuestMapRequester {
    @JvmStatic
    fun makeRequest(fragment: Fragment, product: String, taskLoader: MainQuestMapTaskLoader) {
        val args = Bundle(1)
        args.putString(MainQuestMapTaskLoader.PRODUCT_KEY, product)
        TaskRunner.execute(
            R.integer.task_main_quest_map,
            0,
            fragment.parentFragmentManager,
            LoaderManager.getInstance(fragment),
            taskLoader,
            taskLoader,
            true,
            args
        )
    }

    /**
     * A request still running (or finished while the screen was away, e.g. on rotation) delivers
     * to taskLoader; starts nothing otherwise.
     */
    @JvmStatic
    fun onResume(fragment: Fragment, taskLoader: MainQuestMapTaskLoader) {
        TaskRunner.init(
            R.integer.task_main_quest_map,
            0,
            fragment.parentFragmentManager,
            LoaderManager.getInstance(fragment),
            taskLoader,
            taskLoader,
            true
        )
    }
}
