package com.deque.axe.android.moshi

/**
 * Holds the Moshi configuration, including any extra JSON adapters.
 */
internal object MoshiConfig {

    /**
     * Global and mutable. Whatever it holds when getAxeMoshiConfig runs is passed on.
     */
    @JvmField
    val extraAdapters: MutableSet<Any> = mutableSetOf()

    fun getAxeMoshiConfig(): AxeMoshiConfig {
        return AxeMoshiConfig(extraAdapters)
    }

}
