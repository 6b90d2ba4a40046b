/*
 * Maps an audio name from the reward data to a bundled raw sound resource ID. The name is first
 * stripped of a Spanish locale suffix, then matched exactly against a fixed table of known clip
 * names. Any name that is not in the table gives null instead of a resource.
 */
package com.telsarex.onyourown.ui.student.rewardpage.model

import com.telsarex.onyourown.domain.student.model.rewardpage.RewardAudioData
import com.telsarex.onyourownui.student.R

/**
 * Returns the raw resource ID for this clip, or null when the cleaned name matches no entry in the
 * table. Callers must handle the null case.
 */
fun RewardAudioData.getAudioFile(): Int? {
    // removeSuffix strips the text only when it sits at the very end; otherwise the name is left
    // unchanged. For example, "raz_robo_end_hints_01-es-MX" and "raz_robo_end_hints_01" both
    // become "raz_robo_end_hints_01", so both resolve to the same raw resource.
    val cleanedName = this.audioName.removeSuffix("-es-MX")

    // The names are matched exactly and are case-sensitive. Adding a new clip needs both a raw
    // file and a new branch here. An unknown, misspelled or differently cased name falls through
    // to else and returns null.
    return when(cleanedName) {
        "raz_robo_end_mid_incorrect_01" -> R.raw.raz_robo_end_mid_incorrect_01
        "raz_robo_end_mid_incorrect_02" -> R.raw.raz_robo_end_mid_incorrect_02
        "raz_robo_end_mid_incorrect_03" -> R.raw.raz_robo_end_mid_incorrect_03
        "raz_robo_end_mid_incorrect_04" -> R.raw.raz_robo_end_mid_incorrect_04
        "raz_robo_end_pass_nostars_noattempts_01" -> R.raw.raz_robo_end_pass_nostars_noattempts_01
        "raz_robo_end_pass_nostars_noattempts_02" -> R.raw.raz_robo_end_pass_nostars_noattempts_02
        "raz_robo_end_pass_nostars_noattempts_03" -> R.raw.raz_robo_end_pass_nostars_noattempts_03
        "raz_robo_end_pass_nostars_noattempts_04" -> R.raw.raz_robo_end_pass_nostars_noattempts_04
        "raz_robo_end_pass_nostars_noattempts_05" -> R.raw.raz_robo_end_pass_nostars_noattempts_05
        "raz_robo_end_pass_nostars_noattempts_06" -> R.raw.raz_robo_end_pass_nostars_noattempts_06
        "raz_robo_end_pass_nostars_noattempts_07" -> R.raw.raz_robo_end_pass_nostars_noattempts_07
        "raz_robo_end_mid_correct_01" -> R.raw.raz_robo_end_mid_correct_01
        "raz_robo_end_mid_correct_02" -> R.raw.raz_robo_end_mid_correct_02
        "raz_robo_end_mid_correct_03" -> R.raw.raz_robo_end_mid_correct_03
        "raz_robo_end_mid_correct_04" -> R.raw.raz_robo_end_mid_correct_04
        "raz_robo_end_mid_correct_05" -> R.raw.raz_robo_end_mid_correct_05
        "raz_robo_end_pass_morestars_01" -> R.raw.raz_robo_end_pass_morestars_01
        "raz_robo_end_pass_morestars_02" -> R.raw.raz_robo_end_pass_morestars_02
        "raz_robo_end_pass_morestars_03" -> R.raw.raz_robo_end_pass_morestars_03
        "raz_robo_end_pass_morestars_04" -> R.raw.raz_robo_end_pass_morestars_04
        "raz_robo_end_pass_morestars_05" -> R.raw.raz_robo_end_pass_morestars_05
        "raz_robo_end_hints_01" -> R.raw.raz_robo_end_hints_01
        "raz_robo_end_hints_02" -> R.raw.raz_robo_end_hints_02
        "raz_robo_end_fail_nostars_01" -> R.raw.raz_robo_end_fail_nostars_01
        "raz_robo_end_fail_nostars_02" -> R.raw.raz_robo_end_fail_nostars_02
        "raz_robo_end_fail_nostars_03" -> R.raw.raz_robo_end_fail_nostars_03
        "raz_robo_end_fail_nostars_04" -> R.raw.raz_robo_end_fail_nostars_04
        "raz_robo_end_fail_nostars_05" -> R.raw.raz_robo_end_fail_nostars_05
        "raz_robo_end_perfect_nostars_01" -> R.raw.raz_robo_end_perfect_nostars_01
        "raz_robo_end_perfect_nostars_02" -> R.raw.raz_robo_end_perfect_nostars_02
        "raz_robo_end_perfect_nostars_03" -> R.raw.raz_robo_end_perfect_nostars_03
        "raz_robo_end_perfect_nostars_04" -> R.raw.raz_robo_end_perfect_nostars_04
        "raz_robo_end_perfect_nostars_05" -> R.raw.raz_robo_end_perfect_nostars_05
        "raz_robo_end_perfect_nostars_06" -> R.raw.raz_robo_end_perfect_nostars_06
        "raz_robo_end_toofast_01" -> R.raw.raz_robo_end_toofast_01
        "raz_robo_end_toofast_02" -> R.raw.raz_robo_end_toofast_02
        else -> null
    }
}
