/*
 * Gives a reusable semantics block that sets an element's accessibility content description to
 * "Chest Reward" wherever a SemanticsPropertyReceiver lambda is accepted.
 */
package com.telsarex.onyourown.student.foundations.explorezone.components.popups.nodepopup

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

private object ChestRewardSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "Chest Reward"
    }
}
