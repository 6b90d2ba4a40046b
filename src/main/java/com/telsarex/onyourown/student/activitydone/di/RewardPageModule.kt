package com.telsarex.onyourown.student.activitydone.di

import com.telsarex.onyourown.core.beans.GlobalObjects
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageCallbacks
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/**
 * What the reward page tells the app: a book favourited or not there shows so in the open book's
 * bean, which the book lists draw from.
 */
@Module
@InstallIn(ViewModelComponent::class)
object RewardPageModule {
  @Provides
  fun providesRewardPageCallbacks(): RewardPageCallbacks =
    object : RewardPageCallbacks {
      override fun onFavoriteChanged(
        kidsBookNum: String,
        isFavorited: Boolean,
      ) {
        val book = GlobalObjects.currentBook ?: return
        if (book.kidsBookNum == kidsBookNum) {
          book.isFavorited = isFavorited
        }
      }
    }
}
