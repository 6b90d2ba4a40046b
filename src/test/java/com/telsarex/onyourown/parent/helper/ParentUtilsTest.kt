/*
 * Checks ParentUtils' email and password validation and its two report date formats against fixed
 * inputs.
 */
package com.telsarex.onyourown.parent.helper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParentUtilsTest {
    @Test
    fun parentLoginChecksEmailAndPassword() {
        assertTrue(ParentUtils.isValidEmail("pat@example.com"))
        assertFalse(ParentUtils.isValidEmail("pat.example.com"))
        assertFalse(ParentUtils.isValidEmail(""))
        // A null password is rejected rather than throwing.
        assertFalse(ParentUtils.isValidPassword(null))
    }

    @Test
    fun reportDatesAreShortened() {
        assertEquals("Mar 05, 2024", ParentUtils.formatDateString("2024-03-05 14:30:00"))
        // The same timestamp in the short format loses the zero padding and the time, and keeps a
        // two-digit year.
        assertEquals("3/5/24", ParentUtils.formatDateStringShorter("2024-03-05 14:30:00"))
        // A null date gives an empty result instead of an exception.
        assertEquals("", ParentUtils.formatDateString(null))
    }
}
