/*
 * Turns a network response for a finished Headsprout segment into the domain model, and replaces
 * every missing field with an empty string, zero, false or an empty list. The single book is
 * serialized through Gson into a JSON string, and each earned badge goes through the injected
 * BadgeEarnedMapper.
 */
package com.telsarex.onyourown.data.student.mapper.activitycompletion

import com.google.gson.Gson
import com.telsarex.onyourown.data.student.mapper.badges.BadgeEarnedMapper
import com.telsarex.onyourown.data.student.model.activitycompletion.HeadsproutSegmentCompletionResponse
import com.telsarex.onyourown.domain.student.model.activitycompletion.HeadsproutSegmentCompletion
import org.json.JSONObject

class HeadsproutSegmentCompletionMapper(private val badgeEarnedMapper: BadgeEarnedMapper) {
    operator fun invoke(type: HeadsproutSegmentCompletionResponse): HeadsproutSegmentCompletion {
        val bookList = type.bookList
        // Only a single-entry book list is converted to JSON
        var bookListJson = if (bookList != null && bookList.size == 1) {
            // The book is serialized into a Gson tree and then parsed again as an org.json
            // JSONObject. asJsonObject throws if the book serializes to something other than a
            // JSON object.
            val jsonTree = Gson().toJsonTree(bookList[0])
            val jsonFlat = jsonTree.asJsonObject
            JSONObject(jsonFlat.toString())
        } else {
            // A null list, an empty list or a list of two or more books all give null here, and
            // that null becomes an empty bookList string below.
            null
        }

        // hasContinue depends only on whether actionOptions has a "Continue" key, whatever its
        // value; a null map gives false.
        return HeadsproutSegmentCompletion(
            activityId = type.activityId ?: 0,
            activityType = type.activityType ?: "",
            activityFormat = type.activityFormat ?: "",
            applicationArea = type.applicationArea ?: "",
            starsEarned = type.starsEarned ?: 0,
            assignmentCompletionStars = type.assignmentCompletionStars ?: 0,
            image= type.image ?: "",
            bannerImage = type.bannerImage ?: "",
            topBannerMessage = type.topBannerMessage ?: "",
            robotInstruction = type.robotInstruction ?: "",
            actionMessage = type.actionMessage ?: "",
            nextViewType = type.nextViewType ?: "",
            returnActionMessage = type.returnActionMessage ?: "",
            audio = type.audio ?: "",
            bookList = bookListJson?.toString() ?: "",
            badgesEarned = type.badgesEarned?.map { badgeEarnedMapper(it) }?.toMutableList()
                ?: mutableListOf(),
            hasContinue = type.actionOptions?.containsKey("Continue") ?: false,
            locale = type.locale ?: "",
            segmentPackageUrl = type.segmentPackageUrl ?: "",
            nextSegmentPackageUrl = type.nextSegmentPackageUrl ?: "",
            episodeId = type.episodeId ?: 0,
            segmentNumber = type.segmentNumber ?: 0,
            speakOutLoud = type.isSpeakOutLoud ?: false,
            lastSegment = type.isLastSegment ?: false,
            description = type.description ?: "",
            studentAssignmentId = type.studentAssignmentId ?: "",
            assignmentAddedAt = type.assignmentAddedAt ?: "",
        )
    }
}
