/*
 * Holds one collection's reading room settings as a mutable value object: enabled and float flags,
 * the float levels below and above, start and end filters, and listen and quiz flags. The
 * constructor sets everything, and every field except the collection id has a setter.
 */
package com.telsarex.onyourown.teacher.studentinfo.readingroom;

public class UpdateBookroomCollectionConfigBean {
    /**
     * There is no setter, so the id is fixed once constructed.
     */
    private int bookroomCollectionId;
    private boolean isEnabled;
    private boolean isFloatEnabled;
    private int floatLevelsBelow;
    private int floatLevelsAbove;
    private int startFilter;
    private int endFilter;
    /**
     * Listen and quiz are boxed so they can be null, unlike the other flags.
     */
    private Boolean listenEnabled;
    private Boolean quizEnabled;

    /**
     * levelsBelow comes before levelsAbove, and startFilter before endFilter; because the ints sit
     * side by side, swapped arguments still compile.
     */
    public UpdateBookroomCollectionConfigBean(final int bookroomCollectionId, final boolean enabled, final boolean floatEnabled, final int levelsBelow, final int levelsAbove, final int startFilter, final int endFilter, final Boolean listen, final Boolean quiz) {
        this.bookroomCollectionId = bookroomCollectionId;
        isEnabled = enabled;
        isFloatEnabled = floatEnabled;
        floatLevelsBelow = levelsBelow;
        floatLevelsAbove = levelsAbove;
        this.startFilter = startFilter;
        this.endFilter = endFilter;
        listenEnabled = listen;
        quizEnabled = quiz;
    }

    public int getBookroomCollectionId() {
        return bookroomCollectionId;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    public boolean isFloatEnabled() {
        return isFloatEnabled;
    }

    public void setFloatEnabled(boolean floatEnabled) {
        this.isFloatEnabled = floatEnabled;
    }

    public int getFloatLevelsAbove() {
        return floatLevelsAbove;
    }

    public void setFloatLevelsAbove(int floatLevelsAbove) {
        this.floatLevelsAbove = floatLevelsAbove;
    }

    public int getFloatLevelsBelow() {
        return floatLevelsBelow;
    }

    public void setFloatLevelsBelow(int floatLevelsBelow) {
        this.floatLevelsBelow = floatLevelsBelow;
    }

    public int getStartFilter() {
        return startFilter;
    }

    public void setStartFilter(int startFilter) {
        this.startFilter = startFilter;
    }

    public int getEndFilter() {
        return endFilter;
    }

    public void setEndFilter(int endFilter) {
        this.endFilter = endFilter;
    }

    /**
     * Takes a primitive, so once listen holds a value this setter cannot set it back to null.
     */
    public void setListenEnabled(boolean listenEnabled) {
        this.listenEnabled = listenEnabled;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it into a boolean then throws
     * NullPointerException.
     */
    public Boolean isListenEnabled() {
        return listenEnabled;
    }

    public void setQuizEnabled(boolean quizEnabled) {
        this.quizEnabled = quizEnabled;
    }

    public Boolean isQuizEnabled() {
        return quizEnabled;
    }
}
