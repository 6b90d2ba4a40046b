/*
 * Lays out one level of the explore-zone path in Compose: a title banner, then one row per node,
 * with each node shifted sideways so that the path zigzags. Level gives each node a running index,
 * which is startingIndex plus the node's position in the level. NodeRow turns that index into
 * weighted spacers on either side of a node slot of weight 2. It also places an arrow beside the
 * current node. The click callback is passed down unchanged to ActivityNode or ChestNode.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.student.model.explorezone.ActivityNode
import com.telsarex.onyourown.domain.student.model.explorezone.ChestNode
import com.telsarex.onyourown.domain.student.model.explorezone.Level
import com.telsarex.onyourown.domain.student.model.explorezone.Node

@Composable
fun Level(
    modifier: Modifier = Modifier,
    level: Level,
    startingIndex: Int,
    onNodeClicked: (Node, Rect) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(16.dp))
        LevelTitle(level.name)
        Spacer(Modifier.height(16.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            level.nodes.forEach { node ->
                NodeRow(index = startingIndex + level.nodes.indexOf(node), node = node, onNodeClicked)
            }
        }
    }
}

@Composable
private fun NodeRow(index: Int, node: Node, onNodeClicked: (Node, Rect) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Nodes zigzag across the row: the offset goes 0..4 and back down over every ten nodes.
        val prefixWeight = (index % 10).let { if (it < 5) it.toFloat() else (9 - it).toFloat() }
        // Prefix, node slot and suffix always add up to a weight of 6. For index 13, 13 % 10 = 3,
        // so the prefix is 3 and the suffix is 1. For index 17, 17 % 10 = 7, so the prefix is 9 −
        // 7 = 2 and the suffix is 2.
        val suffixWeight = 4 - prefixWeight
        if (prefixWeight > 0) {
            // The last unit of the prefix is kept as a separate slot so it can hold the left-side
            // arrow.
            if (prefixWeight > 1)
                Spacer(modifier = Modifier.weight(prefixWeight - 1f))
            // The arrow goes on the left, mirrored, only when there is no room on the right. That
            // happens when the suffix is 0, which is when index % 10 is 4 or 5.
            if (suffixWeight == 0f && node.isCurrentNode)
                CurrentNodeIcon(Modifier.weight(1f), true)
            else
                Spacer(modifier = Modifier.weight(1f))

        }
        // Any node that is neither an ActivityNode nor a ChestNode leaves this slot empty, but it
        // still takes up its width.
        Box(Modifier.weight(2f), contentAlignment = Alignment.TopStart) {
            if (node is ActivityNode) {
                ActivityNode(Modifier, node, onNodeClicked)
            } else if (node is ChestNode) {
                ChestNode(Modifier, node, onNodeClicked)
            }
        }
        if (suffixWeight > 0) {
            // The first unit of the suffix, next to the node, holds the arrow when this is the
            // current node.
            if (node.isCurrentNode)
                CurrentNodeIcon(Modifier.weight(1f), false)
            else
                Spacer(modifier = Modifier.weight(1f))
            if (suffixWeight > 1)
                Spacer(modifier = Modifier.weight(suffixWeight - 1f))
        }
    }
}

@Composable
private fun LevelTitle(title: String) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The text row is drawn over this full-width background image, aligned to its top.
        Image(
            painterResource(id = R.drawable.ic_explore_zone_level_title_background),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth()
        )
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // With weights 1.1, 2 and 1, the title sits slightly right of the banner's centre.
            Spacer(Modifier.weight(1.1f))
            Text(
                title.uppercase(),
                Modifier.weight(2f),
                colorResource(id = R.color.explore_zone_level_name),
                dimensionResource(id = R.dimen.foundations_explore_zone_title_text_size).value.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.weight(1f))
        }
    }
}

@Composable
private fun CurrentNodeIcon(modifier: Modifier, mirror: Boolean) {
    // The 6dp padding always lands on the side facing the node. When the arrow is mirrored it sits
    // left of the node, so the padding goes at its end. A scale of −1 flips it horizontally.
    Image(
        painterResource(id = R.drawable.ic_explore_zone_arrow),
        contentDescription = null,
        modifier = modifier
            .padding(start = if (mirror) 0.dp else 6.dp, end = if (!mirror) 0.dp else 6.dp)
            .scale(if (mirror) -1f else 1f, 1f)
    )
}
