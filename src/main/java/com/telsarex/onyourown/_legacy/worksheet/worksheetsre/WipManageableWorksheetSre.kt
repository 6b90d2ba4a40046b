/*
 * Builds the "SRE" work-in-progress category: a WipCategory whose list pairs a display label with
 * a fragment instance for each screen. The first entry is the tester fragment. The rest come in
 * PRACTICE and FORMATIVE pairs, each built from a mock WorksheetSreViewBean supplied by the bean's
 * CREATOR. Calibration entries open WorksheetSreCalibrationFragment, and every other entry opens
 * WorksheetSreQuestionFragment. Nothing is cached, so every call to getCategoryData runs the
 * mock-data factories and fragment factories again.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre

import com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.WorksheetSreCalibrationFragment
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.WorksheetSreQuestionFragment
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewbean.questiondata.questiontype.WorksheetSreQuestionType
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.tester.SreTesterFragment
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.WorksheetSreViewBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.sredata.sretype.WorksheetSreType
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.testtype.WorksheetSreTestType
import com.telsarex.onyourown.core.wipselector.WipCategory
import com.telsarex.onyourown.core.wipselector.WipCategoryItem
import com.telsarex.onyourown.core.wipselector.WipManageable

/**
 * Contributes one category of 17 entries through the WipManageable contract. The entries are a
 * tester, four calibration entries, and twelve question entries covering audio, intermediate
 * words, words, sentence, passage and image-only.
 */
class WipManageableWorksheetSre : WipManageable {
    /**
     * The list order is the order written here. All 17 fragments and their mock beans are created
     * eagerly when this function runs, not when an entry is chosen. In the createMockData calls,
     * the third argument is a question type: calibration passes null because it has no question
     * type, while QUESTION entries pass WORDS, SENTENCE or IMAGE_ONLY. Audio, passage and the
     * intermediate variants use their own dedicated factory methods, which take only the test
     * type.
     */
    override fun getCategoryData(): WipCategory =
        WipCategory(
            "SRE",
            arrayListOf(
                WipCategoryItem("SRE Tester", SreTesterFragment.newInstance()),
                WipCategoryItem("Calibration (Practice)",
                    WorksheetSreViewBean.CREATOR.createMockData(
                        WorksheetSreTestType.PRACTICE,
                        WorksheetSreType.CALIBRATION,
                        null
                    ).let { data -> WorksheetSreCalibrationFragment.newInstance(data) }
                ),
                WipCategoryItem("Calibration (Formative)",
                    WorksheetSreViewBean.CREATOR.createMockData(
                        WorksheetSreTestType.FORMATIVE,
                        WorksheetSreType.CALIBRATION,
                        null
                    ).let { data -> WorksheetSreCalibrationFragment.newInstance(data) }
                ),
                WipCategoryItem("Calibration (Intermediate, Practice)",
                    WorksheetSreViewBean.CREATOR.createMockDataCalibrationIntermediate(
                        WorksheetSreTestType.PRACTICE
                    ).let { data -> WorksheetSreCalibrationFragment.newInstance(data) }
                ),
                WipCategoryItem("Calibration (Intermediate, Formative)",
                    WorksheetSreViewBean.CREATOR.createMockDataCalibrationIntermediate(
                        WorksheetSreTestType.FORMATIVE
                    ).let { data -> WorksheetSreCalibrationFragment.newInstance(data) }
                ),
                WipCategoryItem("Audio (Practice)",
                    WorksheetSreViewBean.CREATOR.createMockDataAudio(
                        WorksheetSreTestType.PRACTICE
                    ).let { data -> WorksheetSreQuestionFragment.newInstance(data) }
                ),
                WipCategoryItem("Audio (Formative)",
                    WorksheetSreViewBean.CREATOR.createMockDataAudio(
                        WorksheetSreTestType.FORMATIVE
                    ).let { data -> WorksheetSreQuestionFragment.newInstance(data) }
                ),
                WipCategoryItem("Words (Intermediate, Practice)",
                    WorksheetSreViewBean.CREATOR.createMockDataIntermediate(
                        WorksheetSreTestType.PRACTICE
                    ).let { data -> WorksheetSreQuestionFragment.newInstance(data) }
                ),
                WipCategoryItem("Words (Intermediate, Formative)",
                    WorksheetSreViewBean.CREATOR.createMockDataIntermediate(
                        WorksheetSreTestType.FORMATIVE
                    ).let { data -> WorksheetSreQuestionFragment.newInstance(data) }
                ),
                WipCategoryItem("Words (Practice)",
                    WorksheetSreViewBean.CREATOR.createMockData(
                        WorksheetSreTestType.PRACTICE,
                        WorksheetSreType.QUESTION,
                        WorksheetSreQuestionType.WORDS
                    ).let { data -> WorksheetSreQuestionFragment.newInstance(data) }
                ),
                WipCategoryItem("Words (Formative)",
                    WorksheetSreViewBean.CREATOR.createMockData(
                        WorksheetSreTestType.FORMATIVE,
                        WorksheetSreType.QUESTION,
                        WorksheetSreQuestionType.WORDS
                    ).let { data -> WorksheetSreQuestionFragment.newInstance(data) }
                ),
                WipCategoryItem("Sentence (Practice)",
                    WorksheetSreViewBean.CREATOR.createMockData(
                        WorksheetSreTestType.PRACTICE,
                        WorksheetSreType.QUESTION,
                        WorksheetSreQuestionType.SENTENCE
                    ).let { data -> WorksheetSreQuestionFragment.newInstance(data) }
                ),
                WipCategoryItem("Sentence (Formative)",
                    WorksheetSreViewBean.CREATOR.createMockData(
                        WorksheetSreTestType.FORMATIVE,
                        WorksheetSreType.QUESTION,
                        WorksheetSreQuestionType.SENTENCE
                    ).let { data -> WorksheetSreQuestionFragment.newInstance(data) }
                ),
                WipCategoryItem("Passage (Practice)",
                    WorksheetSreViewBean.CREATOR.createMockDataPassage(
                        WorksheetSreTestType.PRACTICE
                    ).let { data -> WorksheetSreQuestionFragment.newInstance(data) }
                ),
                WipCategoryItem("Passage (Formative)",
                    WorksheetSreViewBean.CREATOR.createMockDataPassage(
                        WorksheetSreTestType.FORMATIVE
                    ).let { data -> WorksheetSreQuestionFragment.newInstance(data) }
                ),
                WipCategoryItem("Image Only (Practice)",
                    WorksheetSreViewBean.CREATOR.createMockData(
                        WorksheetSreTestType.PRACTICE,
                        WorksheetSreType.QUESTION,
                        WorksheetSreQuestionType.IMAGE_ONLY
                    ).let { data -> WorksheetSreQuestionFragment.newInstance(data) }
                ),
                WipCategoryItem("Image Only (Formative)",
                    WorksheetSreViewBean.CREATOR.createMockData(
                        WorksheetSreTestType.FORMATIVE,
                        WorksheetSreType.QUESTION,
                        WorksheetSreQuestionType.IMAGE_ONLY
                    ).let { data -> WorksheetSreQuestionFragment.newInstance(data) }
                )
            ))

}
