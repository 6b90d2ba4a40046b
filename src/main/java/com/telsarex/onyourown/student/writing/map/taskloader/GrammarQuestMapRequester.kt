/*
 * Packs the product into a one-entry argument bundle and hands it to TaskRunner under the grammar
 * quest map task id. The given loader serves as both the loading task and its callbacks, and the
 * fragment's own LoaderManager and its parent fragment manager host the load.
 */
package com.telsarex.onyourown.student.writing.map.taskloader

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R

/**
 * Starts the grammar quest map request of a product on a fragment's LoaderManager.
 */
object GrammarQuestMapRequester {
    @JvmStatic
    fun makeRequest(fragment: Fragment, product: String, taskLoader: GrammarQuestMapTaskLoader) {
        val args = Bundle(1)
        // GrammarQuestMapTaskLoader reads this key back in loadInBackground; without it the load
        // ends with null.
        args.putString(GrammarQuestMapTaskLoader.PRODUCT_KEY, product)
        TaskRunner.execute(
            R.integer.task_grammar_quest_map,
            0,
            fragment.parentFragmentManager,
            LoaderManager.getInstance(fragment),
            taskLoader,
            taskLoader,
            true,
            args
        )
    }
}
