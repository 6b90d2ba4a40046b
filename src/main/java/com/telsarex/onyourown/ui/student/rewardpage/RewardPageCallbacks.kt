package com.telsarex.onyourown.ui.student.rewardpage

/** What the reward page tells the rest of the app: the book's new favourite state, for the lists that show it. */
interface RewardPageCallbacks {
    fun onFavoriteChanged(kidsBookNum: String, isFavorited: Boolean)
}
