/*
 * Stand-in for part of the axe accessibility engine (com.deque.axe.android, from the vendor's
 * library, which no registry serves in the version this tree was written against): written from its
 * callers in this tree. The engine's own rules and the statuses a rule gives.
 */
package com.deque.axe.android.constants

import com.deque.axe.android.rules.ActiveViewName
import com.deque.axe.android.rules.AxeRuleViewHierarchy
import com.deque.axe.android.rules.ColorContrast
import com.deque.axe.android.rules.ImageViewName
import com.deque.axe.android.rules.TouchSizeWcag

object Constants {
    const val STATUS_PASS = "PASS"
    const val STATUS_FAIL = "FAIL"
    /** The rule could not decide: a person must look. */
    const val STATUS_INCOMPLETE = "INCOMPLETE"

    const val STANDARD_WCAG_2 = "WCAG 2.1"
    const val STANDARD_PLATFORM = "Platform"

    @JvmField
    val AXE_RULE_CLASSES: List<Class<out AxeRuleViewHierarchy>> = listOf(
        ActiveViewName::class.java,
        ImageViewName::class.java,
        TouchSizeWcag::class.java,
        ColorContrast::class.java
    )
}
