/*
 * Draws the reward page's main area as an animated background with a column stacked on top of it.
 * The column holds, top to bottom, an optional banner, an optional reward image and an optional
 * message, with padding spacers above and below. Each of these rows appears only when its
 * extension value on the view data is non-null. Each image row adds its own 8 dp gap after itself.
 * The showAnimations flag goes to both the background and the banner, but not to the reward image.
 */
package com.telsarex.onyourown.ui.student.rewardpage.components.maincontainer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.telsarex.onyourown.ui.common.uistringvalue.toTextString
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp

import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData
import com.telsarex.onyourown.ui.student.rewardpage.model.bannerImageContentDescriptionId
import com.telsarex.onyourown.ui.student.rewardpage.model.bannerImageId
import com.telsarex.onyourown.ui.student.rewardpage.model.rewardImageContentDescriptionId
import com.telsarex.onyourown.ui.student.rewardpage.model.rewardImageId
import com.telsarex.onyourown.ui.student.rewardpage.model.getRewardMessage
import com.telsarex.onyourownui.student.R

@Composable
fun MainContainerReward(
    mainViewData: RewardPageMainViewData.Reward,
    showAnimations: Boolean = false
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The background is declared first in the Box, so it is drawn beneath the column that
        // follows.
        RewardAnimatedBackground(showAnimations = showAnimations)

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.reward_page_reward_image_container_padding)))
            // Only draw rows if we have items in them
            mainViewData.bannerImageId?.let { bannerId ->
                BannerImage(
                    imageId = bannerId,
                    contentDescriptionId = mainViewData.bannerImageContentDescriptionId,
                    showAnimations = showAnimations
                )
                Spacer(Modifier.height(8.dp))
            }
            // Modifier.weight(1f) gives the reward image the height left over once the fixed
            // spacers and the other rows have been measured.
            mainViewData.rewardImageId?.let { rewardId ->
                RewardImage(
                    Modifier.weight(1f),
                    rewardId,
                    mainViewData.rewardImageContentDescriptionId
                )
                Spacer(Modifier.height(8.dp))
            }
            // When getRewardMessage returns null, no message row is drawn. Otherwise the message
            // is turned into a string with toTextString before it is shown.
            mainViewData.rewardMessageData.getRewardMessage()?.let { message ->
                RewardMessage(message = message.toTextString())
            }
            // This reuses the top padding dimension, so the content gets equal space above and
            // below.
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.reward_page_reward_image_container_padding)))
        }
    }
}
