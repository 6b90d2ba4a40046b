/*
 * Small stateless mappers for the parts of a book list: levels, languages, vocabulary words,
 * recording rules, and the per-activity delivery objects that BookListItemMapper gathers into its
 * activity map. Missing strings mostly become "", and missing flags take a fixed default.
 */
package com.telsarex.onyourown.data.student.mapper.booklist

import com.telsarex.onyourown.data.student.mapper.login.student.LevelColorsMapper
import com.telsarex.onyourown.data.student.model.booklist.BookListLanguageResponse
import com.telsarex.onyourown.data.student.model.booklist.BookListLevelResponse
import com.telsarex.onyourown.data.student.model.booklist.DeliveryObjectResponse
import com.telsarex.onyourown.data.student.model.booklist.RecordingUploadRulesResponse
import com.telsarex.onyourown.data.student.model.booklist.VocabWordListWordResponse
import com.telsarex.onyourown.domain.student.model.booklist.BookListLanguage
import com.telsarex.onyourown.domain.student.model.booklist.BookListLevel
import com.telsarex.onyourown.domain.student.model.booklist.RecordingUploadRules
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.booklist.VocabWordListWord

class BookListLevelMapper(private val levelColorsMapper: LevelColorsMapper) {
    /**
     * active defaults to false here, whereas delivery objects and assignment items default to
     * true. Missing colors stay null and do not go through LevelColorsMapper.
     */
    operator fun invoke(type: BookListLevelResponse) = BookListLevel(
        name = type.name ?: "",
        bookListId = type.bookListId ?: "",
        colors = type.colors?.let(levelColorsMapper::invoke),
        active = type.active ?: false
    )
}

class BookListLanguageMapper {
    /**
     * colorBackground keeps the raw bg string without parsing it, and is "" when colors or bg is
     * missing.
     */
    operator fun invoke(type: BookListLanguageResponse) = BookListLanguage(
        name = type.name ?: "",
        bookListId = type.bookListId ?: "",
        languageId = type.languageId ?: "",
        colorBackground = type.colors?.bg ?: ""
    )
}

class VocabWordListWordMapper {
    /**
     * The arguments are positional: the word first, the audio URL second.
     */
    operator fun invoke(type: VocabWordListWordResponse) = VocabWordListWord(type.word ?: "", type.audioUrl ?: "")
}

class RecordingUploadRulesMapper {
    /**
     * A missing flag denies: an absent allowRecord or allowUpload maps to false.
     */
    operator fun invoke(type: RecordingUploadRulesResponse) =
        RecordingUploadRules(type.allowRecord ?: false, type.allowUpload ?: false)
}

/**
 * As the old BookActivityBean: "perfect" and "true" are done and perfect, "passed" done only; a
 * missing runtime is "c2".
 */
class DeliveryObjectMapper {
    operator fun invoke(activityType: String, type: DeliveryObjectResponse): ResourceActivity {
        // Matching is exact and case-sensitive, so "Perfect", "failed" or null leave both
        // activityDone and activityPerfect false.
        val perfect = type.completionStatus == "perfect" || type.completionStatus == "true"
        // The raw key from the deliveryObjects map decides the type, not a field of the object.
        val resourceActivityType = ResourceActivity.ActivityType.fromActivityString(activityType)
        // activityIcon gets the resolved type and the raw, possibly null gameTypeId, not the ""
        // default stored in gameTypeId. active defaults to true and locked to false.
        return ResourceActivity(
            activityType = resourceActivityType,
            resourceDeploymentId = type.resourceDeploymentId ?: "",
            licenseDeliveryId = type.licenseDeliveryId ?: "",
            contentLocation = type.contentLocation ?: "",
            starPotential = type.starPotential ?: "",
            gameTypeId = type.gameTypeId ?: "",
            nextRequest = type.nextRequest ?: "",
            bookmark = type.bookmark ?: 0,
            activityIcon = ResourceActivity.ActivityIcon.fromValue(resourceActivityType, type.gameTypeId),
            activityDone = perfect || type.completionStatus == "passed",
            activityPerfect = perfect,
            hasBookmark = type.hasBookmark ?: false,
            active = type.active ?: true,
            locked = type.locked ?: false,
            videoDescription = type.videoDescription ?: "",
            videoSubtitlesLocation = type.videoSubtitlesLocation ?: "",
            runtime = type.runtime ?: "c2",
            recordingUrl = type.recordingUrl ?: ""
        )
    }
}
