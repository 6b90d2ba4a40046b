/*
 * Names each screen or section of the app and ties it to the ProductLine it belongs to, so callers
 * can go from an area to its line and from there to the line's collection name. Several areas
 * share one line; for example, four areas map to RAZKIDS.
 */
package com.telsarex.onyourown.core.beans;

public enum ProductArea {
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
     * Set once per constant where it is declared, and non-null for every constant listed.
     */
    private final ProductLine productLine;

    public ProductLine getProductLine() {
        return productLine;
    }

    ProductArea(ProductLine productLine) {
        this.productLine = productLine;
    }

    /**
     * True for exactly two constants, RAZKIDS_ASSESSMENT and ESPANOL_ASSESSMENT. A new assessment
     * area returns false unless it is added to this check.
     */
    public boolean isAssessment() {
        return this == RAZKIDS_ASSESSMENT || this == ESPANOL_ASSESSMENT;
    }

    /**
     * Only SAMPLES returns true; GALLERY and every other constant return false.
     */
    public boolean isSample() {
        return this == SAMPLES;
    }
}
