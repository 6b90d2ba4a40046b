package com.telsarex.onyourown.ui.student.rewardpage.components.maincontainer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp

import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData
import com.telsarex.onyourown.ui.student.rewardpage.model.getBannerImageContentDescriptionId
import com.telsarex.onyourown.ui.student.rewardpage.model.getBannerImageId
import com.telsarex.onyourown.ui.student.rewardpage.model.getRewardImageContentDescriptionId
import com.telsarex.onyourown.ui.student.rewardpage.model.getRewardImageId
import com.telsarex.onyourown.ui.student.rewardpage.model.getRewardMessage
import com.telsarex.onyourownui.student.R

/**
 * Each row is optional and is skipped when its getter returns null.
 */
@Composable
fun MainContainerReward(
    mainViewData: RewardPageMainViewData.Reward,
    showAnimations: Boolean = false
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Box stacks children in call order, so the background is drawn first and the column sits
        // on top of it.
        RewardAnimatedBackground(shouldUseAnimations = showAnimations)

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.reward_page_reward_image_container_padding)))
            // Only draw rows if we have items in them
            mainViewData.getBannerImageId()?.let { bannerId ->
                BannerImage(
                    imageId = bannerId,
                    contentDescriptionId = mainViewData.getBannerImageContentDescriptionId(),
                    showAnimations = showAnimations
                )
                // The gap is added only with the banner, so a missing banner leaves no empty
                // space.
                Spacer(Modifier.height(8.dp))
            }
            // The reward image takes weight 1, so it fills whatever height the padding, banner,
            // message and spacers leave.
            mainViewData.getRewardImageId()?.let { rewardId ->
                RewardImage(
                    Modifier.weight(1f),
                    rewardId,
                    mainViewData.getRewardImageContentDescriptionId()
                )
                Spacer(Modifier.height(8.dp))
            }
            mainViewData.rewardMessageData.getRewardMessage()?.let { message ->
                RewardMessage(rewardMessageText = message.toLocalizedTextString(LocalContext.current))
            }
            // Same padding as the top spacer, keeping the content evenly inset.
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.reward_page_reward_image_container_padding)))
        }
    }
}
