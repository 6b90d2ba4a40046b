/*
 * Draws a reading-progress row for the parent reports: a LevelBox for the current level, a bar of
 * percentage progress with a text label over it, and a LevelBox for the next level. Each part is
 * shown only when its parameter is non-null. The row can therefore hold any subset of the three,
 * always in that left-to-right order. Level labels and background colors come from
 * ReadingLevelIconBean, while the bar and its border use a shared accent color.
 */
package com.telsarex.onyourown.ui.parent.reports.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.domain.parent.model.reports.ReadingLevelIconBean
import com.telsarex.onyourownui.parent.R

@Composable
fun ReportsAssignmentProgress(
    modifier: Modifier = Modifier,
    progress: Float?,
    progressText: String?,
    currentLevel: ReadingLevelIconBean?,
    nextLevel: ReadingLevelIconBean?
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // colorBg must be a string that android.graphics.Color.parseColor accepts, such as the
        // #RRGGBB form. Any other string makes parseColor throw an IllegalArgumentException while
        // composing.
        if (currentLevel != null) {
            // The Int overload of RoundedCornerShape takes a percent of the shape's size. The
            // corner radius therefore scales with the LevelBox.
            LevelBox(
                shape = RoundedCornerShape(10),
                text = currentLevel.levelName,
                color = Color(android.graphics.Color.parseColor(currentLevel.colorBg))
            )
        }
        if (progress != null) {
            // weight(1f) gives the bar all the width left over after the level boxes. For example,
            // a progress of 62.5 becomes 0.625, which fills that share of the bar. When progress
            // is null, the two level boxes sit side by side at the start of the row.
            Box(
                modifier = Modifier.weight(1.0F)
                    .border(
                        width = 1.dp,
                        color = colorResource(id=R.color.parent_reports_assignment_progress_accent)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // progress is a percentage; the indicator expects 0..1
                LinearProgressIndicator(
                    progress = progress / 100,
                    modifier = Modifier.fillMaxWidth()
                        .height(18.dp),
                    color = colorResource(id=R.color.parent_reports_assignment_progress_accent),
                    backgroundColor = Color.White
                )
                // The text is declared after the indicator inside the Box, so it is drawn on top
                // of the bar and centred by the Box's alignment. A null progressText renders as
                // empty text while the bar still shows.
                Text(
                    text = progressText ?: "",
                    color = colorResource(id=R.color.parentmode_text_color),
                    fontSize = 14.sp
                )
            }
        }
        // The next level follows the same colorBg parsing rule as the current level and sits after
        // the bar at the row's end.
        if (nextLevel != null) {
            LevelBox(
                shape = RoundedCornerShape(10),
                text = nextLevel.levelName,
                color = Color(android.graphics.Color.parseColor(nextLevel.colorBg))
            )
        }
    }
}
