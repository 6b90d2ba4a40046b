/*
 * Runs a stopwatch on the main thread. startStopwatch records a start point on the
 * elapsed-realtime clock and runs tick, which publishes the elapsed time as text and reposts
 * itself every second. stopStopwatch publishes one last value and cancels the pending tick. The
 * running flag is shared by both, so a tick that was already queued does nothing after a stop.
 */
package com.telsarex.onyourown.core.stopwatch

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Locale

/**
 * Counts the time of a recording: startStopwatch restarts it from 0:00, stopStopwatch freezes the
 * shown time. currentTime is the text "m:ss", updated every second while it runs.
 */
class StopwatchViewModel : ViewModel() {

    private val _currentTime = MutableLiveData(format(0))
    val currentTime: LiveData<String>
        get() = _currentTime

    private val handler = Handler(Looper.getMainLooper())
    private var startedAt = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            _currentTime.value = format(SystemClock.elapsedRealtime() - startedAt)
            handler.postDelayed(this, 1000)
        }
    }

    fun startStopwatch() {
        // A pending tick is removed first, so a restart never leaves two chains reposting in
        // parallel.
        handler.removeCallbacks(tick)
        startedAt = SystemClock.elapsedRealtime()
        running = true
        tick.run()
    }

    fun stopStopwatch() {
        if (running) {
            _currentTime.value = format(SystemClock.elapsedRealtime() - startedAt)
        }
        running = false
        handler.removeCallbacks(tick)
    }

    override fun onCleared() {
        stopStopwatch()
    }

    private fun format(millis: Long): String {
        val seconds = millis / 1000
        // For 75,300 ms this gives 75 seconds, shown as 1:15; minutes have no cap, so 3,600,000 ms
        // shows as 60:00.
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)
    }
}
