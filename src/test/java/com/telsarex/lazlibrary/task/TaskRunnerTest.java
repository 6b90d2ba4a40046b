/*
 * A Robolectric test of TaskRunner running a loader task on a FragmentActivity's LoaderManager.
 * One DoubleTask serves as both the background work and the callbacks, and it records each outcome
 * in a list. waitFor polls that list while it idles the main looper. The test checks a result
 * being delivered, the same result reaching new callbacks through init on the same loader id, and
 * an exception from the background work reaching onLoadFailed.
 */
package com.telsarex.lazlibrary.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.application.LazApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LazApplication.class)
public class TaskRunnerTest {
    /** Doubles its "n" argument, or fails when it is negative. */
    static class DoubleTask implements TaskLoaderInterface<Integer>, TaskLoaderCallbacksInterface<Integer> {
        /**
         * Filled by the callbacks, which run when waitFor idles the main looper; a test reads it
         * once it is non-empty.
         */
        final List<Object> outcomes = new ArrayList<>();

        @Override
        public Integer loadInBackground(Bundle args, AsyncTaskLoader<AsyncTaskResult<Integer>> loader) {
            int n = args.getInt("n");
            if (n < 0) {
                throw new IllegalArgumentException("negative");
            }
            // For example, n = 21 gives 42, and any n below 0 throws instead.
            return n * 2;
        }

        @Override
        public void onLoadFinished(Loader loader, Integer result, TaskLoaderInterface<Integer> task) {
            outcomes.add(result);
        }

        @Override
        public void onLoadFailed(Loader loader, Exception e, TaskLoaderInterface<Integer> task) {
            outcomes.add(e);
        }

        @Override
        public void onLoadCanceled(Loader loader, TaskLoaderInterface<Integer> task) {
            outcomes.add("canceled");
        }
    }

    private static void waitFor(List<Object> outcomes) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about 5 s in all. On a timeout it returns
        // quietly, and the get that follows fails.
        for (int i = 0; i < 500 && outcomes.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void deliversTheResultAndTheFailure() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoaderManager loaderManager = LoaderManager.getInstance(activity);
        DoubleTask task = new DoubleTask();
        // init returns false on id 7 before any execute, and true once a loader has run there.
        assertFalse(TaskRunner.init(7, 0, null, loaderManager, task, task, false));

        Bundle args = new Bundle();
        args.putInt("n", 21);
        TaskRunner.execute(7, 0, null, loaderManager, task, task, false, args);
        waitFor(task.outcomes);
        assertEquals(42, task.outcomes.get(0));

        // a screen made again reconnects to the finished task and gets its result
        DoubleTask again = new DoubleTask();
        // No execute this time: new callbacks attached through init on id 7 receive the finished
        // loader's 42.
        assertTrue(TaskRunner.init(7, 0, null, loaderManager, again, again, false));
        waitFor(again.outcomes);
        assertEquals(42, again.outcomes.get(0));

        args.putInt("n", -1);
        TaskRunner.execute(7, 1, null, loaderManager, task, task, false, args);
        // Cleared so that waitFor waits for the new outcome instead of returning on the earlier
        // 42.
        task.outcomes.clear();
        waitFor(task.outcomes);
        // The IllegalArgumentException thrown in loadInBackground reaches onLoadFailed as the same
        // exception type.
        assertTrue(task.outcomes.get(0) instanceof IllegalArgumentException);
    }
}
