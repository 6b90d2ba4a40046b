package com.telsarex.onyourown._legacy.book;

import com.telsarex.onyourown.R;

/** The stamps the drawing tools offer, with the names read out for each. */
public final class BookPaintingStampInfo {
    private BookPaintingStampInfo() {
    }

    public static final int[] stampIds = {
            R.drawable.book_painting_stamp_1, R.drawable.book_painting_stamp_2, R.drawable.book_painting_stamp_3,
            R.drawable.book_painting_stamp_4, R.drawable.book_painting_stamp_5
    };

    public static final int[] stampContentDescriptions = {
            R.string.book_painting_stamp_name_1, R.string.book_painting_stamp_name_2, R.string.book_painting_stamp_name_3,
            R.string.book_painting_stamp_name_4, R.string.book_painting_stamp_name_5
    };

    /** The stamp's index by its saved name ("stamp1".."stamp5"), or -1. */
    public static int indexOf(String stampName) {
        for (int i = 0; i < stampIds.length; i++) {
            if (("stamp" + (i + 1)).equals(stampName)) {
                return i;
            }
        }
        return -1;
    }
}
