/*
 * Lists each book-listing area with its ProductLine, so code can go from an area to its product
 * line and ask whether an area is an assessment or the samples. BookListRequestData parcels an
 * area by its name and reads it back with valueOf, so renaming a constant breaks parcels written
 * under the old name.
 */
package com.telsarex.onyourown.domain.student.model.legacy

/**
 * A part of a product that lists books; each belongs to one product line.
 */
enum class ProductArea(@JvmField val productLine: ProductLine) {
    RAZKIDS_LEVEL_UP(ProductLine.RAZKIDS),
    RAZKIDS_MY_ASSIGNMENT(ProductLine.RAZKIDS),
    RAZKIDS_READING_ROOM(ProductLine.RAZKIDS),
    RAZKIDS_ASSESSMENT(ProductLine.RAZKIDS),
    HEADSPROUT_BOOK_ROOM(ProductLine.HEADSPROUT),
    HEADSPROUT_ASSIGNMENT(ProductLine.HEADSPROUT),
    HEADSPROUT_ASSIGNMENT_TEACHER_PREVIEW(ProductLine.HEADSPROUT),
    SCIENCE_ASSIGNMENT(ProductLine.SCIENCE),
    SCIENCE_LIBRARY(ProductLine.SCIENCE),
    SCIENCE_NEWS(ProductLine.SCIENCE),
    VOCAB_MY_ASSIGNMENT(ProductLine.VOCAB),
    WRITING_WRITING_QUESTS(ProductLine.WRITING),
    WRITING_GRAMMAR_QUESTS(ProductLine.WRITING),
    WRITING_LIBRARY(ProductLine.WRITING),
    FOUNDATIONS_MY_ASSIGNMENT(ProductLine.FOUNDATIONS),
    ESPANOL_LEVEL_UP(ProductLine.ESPANOL),
    ESPANOL_MY_ASSIGNMENT(ProductLine.ESPANOL),
    ESPANOL_READING_ROOM(ProductLine.ESPANOL),
    ESPANOL_ASSESSMENT(ProductLine.ESPANOL),
    SAMPLES(ProductLine.SAMPLES),
    GALLERY(ProductLine.GALLERY);

    /**
     * Only the Raz-Kids and Español assessment areas count; any other area, including assignments
     * of the same lines, is false.
     */
    fun isAssessment(): Boolean = this == RAZKIDS_ASSESSMENT || this == ESPANOL_ASSESSMENT

    fun isSample(): Boolean = this == SAMPLES
}
