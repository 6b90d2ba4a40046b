package com.telsarex.onyourown.ui.student.recorder.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.ui.common.extension.MeasureUnconstrainedViewWidth

@Composable
fun Timestamp(
        text: String
) {
    // Row width comes from the width measured for viewToMeasure (the text with every digit set to 0),
    // so the row's width does not follow the digit values. Text starts at the left edge.
    MeasureUnconstrainedViewWidth(
            viewToMeasure = {
                Text(
                        text = text.replace(Regex("\\d"), "0"),
                        fontSize = 18.sp
                )
            }
    ) { measuredWidth ->
        Row(
                modifier = Modifier.width(measuredWidth),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                    text = text,
                    fontSize = 18.sp
            )
        }
    }
}
