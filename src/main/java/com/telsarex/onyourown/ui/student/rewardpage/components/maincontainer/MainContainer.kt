/*
 * Fills the available space with the reward page background colour and picks the inner content
 * from the subtype of the main view data; only the Reward case receives the showAnimations flag.
 */
package com.telsarex.onyourown.ui.student.rewardpage.components.maincontainer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData
import com.telsarex.onyourownui.student.R

@Composable
fun MainContainer(
    modifier: Modifier,
    mainViewData: RewardPageMainViewData,
    showAnimations: Boolean = false
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.reward_page_main_background)),
        contentAlignment = Alignment.TopStart,
    ) {
        // A Reward draws MainContainerReward and a RobotInstruction draws
        // MainContainerRobotInstruction; for any other subtype the Box stays empty, so only its
        // background colour shows.
        when (mainViewData) {
            is RewardPageMainViewData.Reward -> {
                MainContainerReward(mainViewData, showAnimations)
            }
            is RewardPageMainViewData.RobotInstruction -> {
                MainContainerRobotInstruction(mainViewData)
            }
            // Other view types show nothing
            else -> {}
        }
    }
}
