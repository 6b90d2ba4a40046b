/*
 * Builds the episode icon of a report's percentage stat, or returns null.
 */
package com.telsarex.onyourown.data.parent.mapper.reports

import com.telsarex.onyourown.data.parent.model.reports.EpisodeResponse
import com.telsarex.onyourown.domain.parent.model.reports.EpisodeIconBean

class EpisodeIconBeanMapper {
    /**
     * Returns null when the section or its episode text is missing.
     */
    operator fun invoke(type: EpisodeResponse?): EpisodeIconBean? =
        type?.episode?.let {
            // A missing id becomes 0. Each color falls back to "#FFFFFF" on its own, so a colors
            // object with only bg leaves border as "#FFFFFF".
            EpisodeIconBean(type.episodeId ?: 0, it, type.colors?.bg ?: "#FFFFFF", type.colors?.border ?: "#FFFFFF")
        }
}
