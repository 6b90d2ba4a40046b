/*
 * Holds one shared composable lambda that draws the fixed text "55:55" at 18 sp.
 */
package com.telsarex.onyourown.ui.student.recorder.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Suppress("unused")
internal object ComposableSingletonsTimestampKt {
    internal val `lambda-1`: @Composable (() -> Unit) = { Text("55:55", fontSize = 18.sp) }
}
