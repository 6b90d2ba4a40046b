package com.deque.axe.android.wrappers

import com.deque.axe.android.AxeEvent

import java.util.HashSet
import java.util.LinkedList

class AxeEventStream : LinkedList<AxeEvent>() {
    private val applicableEvents: MutableSet<Any?> = HashSet()

    override operator fun contains(element: AxeEvent): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: AxeEvent): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: AxeEvent): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: AxeEvent): Boolean {
        return super.remove(element)
    }

    /**
     * Adds an event to the stream. A view change event clears the stream first,
     * and the oldest event is dropped once the stream is full.
     *
     * @return false if applicableEvents is not empty and does not contain the event's type
     */
    fun addEvent(axeEvent: AxeEvent): Boolean {
        // A view change event empties the stream before the type filter runs, so even a
        // filtered-out view change still drops all earlier events.
        if (axeEvent.isViewChangeEvent) {
            clear()
        }
        // An empty applicableEvents set accepts every event type.
        if (applicableEvents.isNotEmpty()
            && !applicableEvents.contains(axeEvent.eventType)
        ) {
            return false
        }
        // Caps the stream at 100 events. When full, the oldest event at the head is removed before
        // appending, so the 101st add evicts the first.
        if (size == EVENT_STREAM_SIZE_LIMIT) {
            removeAt(0)
        }
        return add(axeEvent)
    }

    companion object {
        private const val EVENT_STREAM_SIZE_LIMIT = 100
    }
}
