package com.telsarex.onyourown.domain.student.model.legacy

/**
 * The products a student can have; collectionName is the product's name in the service's paths
 * (RAZKIDS is "reading", VOCAB "vocabulary").
 */
enum class ProductLine(@JvmField val collectionName: String) {
    RAZKIDS("reading"), HEADSPROUT("headsprout"), SCIENCE("science"), VOCAB("vocabulary"),
    WRITING("writing"), FOUNDATIONS("foundations"), ESPANOL("espanol"), SAMPLES("samples"),
    GALLERY("gallery"), GALLERY_MORE("gallery_more");
}
