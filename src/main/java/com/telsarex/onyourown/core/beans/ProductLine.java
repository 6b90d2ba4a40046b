/*
 * Lists the product lines, each carrying the collection name it maps to. For example, RAZKIDS
 * gives "reading" and VOCAB gives "vocabulary".
 */
package com.telsarex.onyourown.core.beans;

public enum ProductLine {
    RAZKIDS("reading"), HEADSPROUT("headsprout"), SCIENCE("science"), VOCAB("vocabulary"),
    WRITING("writing"), FOUNDATIONS("foundations"), ESPANOL("espanol"), SAMPLES("samples"),
    GALLERY("gallery"), GALLERY_MORE("gallery_more");

    /**
     * Set once per constant; no two constants in this list share a name.
     */
    private final String collectionName;
    public String getCollectionName() {
        return collectionName;
    }
    ProductLine(String collectionName) {
        this.collectionName = collectionName;
    }
}
