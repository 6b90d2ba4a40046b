/*
 * Turns the home-data response into the domain model, passing the student block and each stat
 * entry to their own mappers.
 */
package com.telsarex.onyourown.data.parent.mapper.home

import com.telsarex.onyourown.data.parent.model.home.HomeDataResponse
import com.telsarex.onyourown.domain.parent.model.home.HomeData

class HomeDataMapper(
    private val studentInfoMapper: StudentInfoMapper,
    private val quickStatItemMapper: QuickStatItemMapper,
) {
    /**
     * A missing stats list becomes an empty list, and a missing student block still gives a
     * StudentInfo, so none of the result's lists is null.
     */
    operator fun invoke(type: HomeDataResponse): HomeData = HomeData(
        studentInfo = studentInfoMapper(type.studentInfo),
        lastWeekStats = type.lastWeekStats?.map { quickStatItemMapper(it) } ?: emptyList(),
        lastMonthStats = type.lastMonthStats?.map { quickStatItemMapper(it) } ?: emptyList(),
        lifetimeStats = type.lifetimeStats?.map { quickStatItemMapper(it) } ?: emptyList(),
    )
}
