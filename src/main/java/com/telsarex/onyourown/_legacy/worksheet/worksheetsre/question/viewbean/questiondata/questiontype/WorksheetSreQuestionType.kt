/*
 * Enumerates three question kinds, WORDS, SENTENCE and IMAGE_ONLY, with no data or behaviour
 * attached.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewbean.questiondata.questiontype

enum class WorksheetSreQuestionType {
    WORDS,
    SENTENCE,
    IMAGE_ONLY
}
