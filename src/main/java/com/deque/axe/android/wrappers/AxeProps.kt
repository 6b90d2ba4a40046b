/*
 * Keeps string-keyed properties in a HashMap but refuses any Throwable as a value. The three
 * insert methods, put, putIfAbsent and putAll, throw a RuntimeException that names the key and the
 * throwable's localized message. Every other override simply passes through to HashMap.
 */
package com.deque.axe.android.wrappers

import java.util.HashMap

class AxeProps : HashMap<String, Any?>() {
    override fun containsKey(key: String): Boolean {
        return super.containsKey(key)
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, Any?>>
        get() = super.entries

    override fun get(key: String): Any? {
        return super.get(key)
    }

    override val keys: MutableSet<String>
        get() = super.keys

    override fun getOrDefault(key: String, defaultValue: Any?): Any? {
        return super.getOrDefault(key, defaultValue)
    }

    override val size: Int
        get() = super.size

    override val values: MutableCollection<Any?>
        get() = super.values

    override fun put(key: String, value: Any?): Any? {
        // The check runs before the map is touched, so a rejected put leaves any earlier value for
        // the key in place.
        if (value is Throwable) {
            throw RuntimeException("Could not put value in props with key: " + key + ", reason: " + value.localizedMessage)
        }
        return super.put(key, value)
    }

    override fun putIfAbsent(key: String, value: Any?): Any? {
        // The Throwable check comes first, so it throws even when the key is already present and
        // nothing would have been stored.
        if (value is Throwable) {
            throw RuntimeException("Could not put value in props with key: " + key + ", reason: " + value.localizedMessage)
        }
        return super.putIfAbsent(key, value)
    }

    override fun remove(key: String): Any? {
        return super.remove(key)
    }

    override fun remove(key: String, value: Any?): Boolean {
        return super.remove(key, value)
    }

    override fun putAll(from: Map<out String, Any?>) {
        // Every entry is checked before anything is copied, so one Throwable anywhere in the
        // source map aborts the whole putAll and adds no entries.
        for (entry in from.entries) {
            val value = entry.value
            if (value is Throwable) {
                throw RuntimeException("Could not put value in props with key: " + entry.key + ", reason: " + value.localizedMessage)
            }
        }
        super.putAll(from)
    }
}
