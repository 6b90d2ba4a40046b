/*
 * Flattens one nested report, section by section, into a single StudentReport. The two reading
 * levels go to LevelMapper, the episode icon goes to EpisodeIconBeanMapper, and each recent
 * activity goes to ActivityMapper.
 */
package com.telsarex.onyourown.data.parent.mapper.reports

import com.telsarex.onyourown.data.parent.model.reports.StudentReportResponse
import com.telsarex.onyourown.domain.parent.model.reports.StudentReport

/**
 * Every section is read with safe calls, so a missing section only blanks its own fields. The
 * level and episode mappers accept null input and return null for it, so a report without
 * assignment_progress or percentage_stat still maps fully. The recent activity items are the one
 * case that becomes an empty list rather than null.
 */
class StudentReportMapper(
    private val levelMapper: LevelMapper,
    private val episodeIconBeanMapper: EpisodeIconBeanMapper,
    private val activityMapper: ActivityMapper,
) {
    /** A missing section gives empty texts and null values. */
    operator fun invoke(type: StudentReportResponse): StudentReport = StudentReport(
        title = type.title ?: "",
        readyTestTitle = type.readyTest?.title ?: "",
        readyTestName = type.readyTest?.testName ?: "",
        assignmentProgressTitle = type.assignmentProgress?.title ?: "",
        assignmentProgressName = type.assignmentProgress?.assignmentName ?: "",
        assignmentProgressText = type.assignmentProgress?.progressText ?: "",
        assignmentProgressPercentageComplete = type.assignmentProgress?.percentageComplete,
        assignmentProgressCurrentReadingLevel = levelMapper(type.assignmentProgress?.currentLevel),
        assignmentProgressNextReadingLevel = levelMapper(type.assignmentProgress?.nextLevel),
        percentageStatTitle = type.percentageStat?.title ?: "",
        headsproutEpisode = episodeIconBeanMapper(type.percentageStat?.headsproutEpisode),
        percentageStatValue = type.percentageStat?.value,
        headsproutEpisodesCompletedTitle = type.headsproutEpisodesCompleted?.title ?: "",
        headsproutEpisodesCompletedValue = type.headsproutEpisodesCompleted?.value ?: "",
        recentActivityTitle = type.recentActivities?.title ?: "",
        recentActivityItems = type.recentActivities?.activities?.map { activityMapper(it) } ?: emptyList(),
    )
}
