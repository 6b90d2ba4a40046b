/*
 * Shows a title over a scrolling list of options on a Surface padded 16dp, with each row tappable
 * across the full width.
 */
package com.telsarex.onyourown.ui.common.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * A dialog that lists options under a title; tapping one hands its index and text to onSelected.
 * Tapping outside or back calls onDismiss.
 */
@Composable
fun BasicDialogSelection(
    onDismiss: () -> Unit,
    title: String,
    options: List<String>,
    onSelected: (index: Int, option: String) -> Unit
) {
    // Selecting an option calls only onSelected, not onDismiss, so the dialog stays on screen
    // until the caller stops composing it.
    Dialog(onDismissRequest = onDismiss) {
        Surface {
            Column(modifier = Modifier.padding(16.dp)) {
                LazDialogTitle(text = title, modifier = Modifier.padding(bottom = 8.dp))
                // The rows scroll inside the dialog, and an empty options list shows just the
                // title.
                LazyColumn {
                    // Each row gets its position from itemsIndexed, so options with the same text
                    // still report different indices.
                    itemsIndexed(options) { index, option ->
                        Text(
                            text = option,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onSelected(index, option) }
                                .padding(vertical = 12.dp)
                        )
                    }
                }
            }
        }
    }
}
