/*
 * Maps a level and its nodes. Null node entries are dropped before NodeMapper sees them, and a
 * missing list gives no nodes.
 */
package com.telsarex.onyourown.data.student.mapper.explorezone

import com.telsarex.onyourown.data.student.model.explorezone.LevelResponse
import com.telsarex.onyourown.domain.student.model.explorezone.Level

class LevelMapper(private val nodeMapper: NodeMapper) {
    operator fun invoke(response: LevelResponse) = Level(
        name = response.name ?: "",
        nodes = response.nodes.orEmpty().filterNotNull().map(nodeMapper::invoke)
    )
}
