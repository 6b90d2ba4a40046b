package com.telsarex.onyourown.ui.student.foundations.explorezone.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.student.model.explorezone.Mission

/**
 * Draws a mission's banner: a box of fixed height filled with a vertical gradient between two
 * color resources. Two rows are stacked in the box. The first places ribbon images at the top
 * corners, and the second, drawn over it, centers the mission name. The only input read from the
 * mission is its name.
 */
@Composable
fun MissionHeader(
    mission: Mission,
) {
    val topColor = colorResource(R.color.explore_zone_mission_header_background_top)
    val bottomColor = colorResource(R.color.explore_zone_mission_header_background_bot)
    // The remember call has no keys. The brush therefore keeps the colors read on the first
    // composition, even if topColor or bottomColor change later.
    val brush = remember {
        Brush.verticalGradient(
            colors = listOf(
                topColor,
                bottomColor
            )
        )
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.explore_zone_mission_header_height))
            .padding()
            .background(brush = brush),
        contentAlignment = Alignment.Center
    ) {
        // SpaceBetween pushes the two ribbons to the left and right edges. Top alignment pins them
        // to the top of the banner.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // This reuses the right-ribbon drawable and mirrors it horizontally with scaleX = -1,
            // so it serves as the left ribbon.
            Image(
                painter = painterResource(id = R.drawable.foundations_explore_zone_mission_header_ribbon_right),
                modifier = Modifier.scale(
                    scaleX = -1f,
                    scaleY = 1f
                ),
                contentDescription = null
            )

            Image(
                painter = painterResource(id = R.drawable.foundations_explore_zone_mission_header_ribbon_right),
                contentDescription = null
            )
        }

        // This row is declared after the ribbon row, so inside the Box it is drawn on top of the
        // ribbons.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = mission.name,
                color = colorResource(R.color.explore_zone_mission_header_text),
                fontSize = dimensionResource(R.dimen.foundations_explore_zone_mission_header_text_size).value.sp
            )
        }
    }
}
