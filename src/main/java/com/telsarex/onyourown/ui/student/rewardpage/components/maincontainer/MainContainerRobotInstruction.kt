/*
 * Lays out the robot instruction version of the reward page's main area as a full-size column. Two
 * weight-1 spacers around the content center it vertically. An optional banner, with animations
 * always turned off, sits above an optional instruction row. Each appears only when its value is
 * non-null.
 */
package com.telsarex.onyourown.ui.student.rewardpage.components.maincontainer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData
import com.telsarex.onyourown.ui.common.extension.getFloatValue
import com.telsarex.onyourown.ui.student.rewardpage.model.bannerImageContentDescriptionId
import com.telsarex.onyourown.ui.student.rewardpage.model.bannerImageId
import com.telsarex.onyourownui.student.R

@Composable
fun MainContainerRobotInstruction(
    mainViewData: RewardPageMainViewData.RobotInstruction
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Equal-weight spacers above and below center the content vertically
        Spacer(Modifier.weight(1f))

        mainViewData.bannerImageId?.let { bannerId ->
            BannerImage(
                imageId = bannerId,
                contentDescriptionId = mainViewData.bannerImageContentDescriptionId,
                showAnimations = false
            )
            // The banner is followed by a 4 dp gap here, while the reward container uses 8 dp.
            Spacer(Modifier.height(4.dp))
        }

        mainViewData.text?.let { instructionText ->
            Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // The instruction sits between two weight-1 spacers, so it is centered
                // horizontally and gets a width share of w/(w+2). For example, a resource weight
                // of 2 gives it half the row.
                Spacer(Modifier.weight(1f))
                // The weight is read as a float from a dimension resource through getFloatValue,
                // so it can differ by resource configuration.
                RobotInstruction(
                    modifier = Modifier.weight(LocalContext.current.resources.getFloatValue(
                        R.dimen.reward_page_robot_instruction_weight
                    )),
                    message = instructionText,
                )
                Spacer(Modifier.weight(1f))
            }
        }
        Spacer(Modifier.weight(1f))
    }
}
