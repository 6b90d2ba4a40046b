/*
 * One level of a mission map: its name and its nodes in order.
 */
package com.telsarex.onyourown.domain.student.model.explorezone

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Level(
    val name: String,
    val nodes: List<Node>
) : Parcelable
