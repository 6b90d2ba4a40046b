/*
 * Converts between AxeResult and its AxeResultJSON wire form for Moshi. When reading, Moshi first
 * parses the JSON into AxeResultJSON, and fromJson then rebuilds the domain objects through the
 * extension helpers below. When writing, toJson only wraps the result in AxeResultJSON, which does
 * the field-by-field copy.
 */
package com.deque.axe.android.moshi

import com.deque.axe.android.AxeConf
import com.deque.axe.android.AxeContext
import com.deque.axe.android.AxeDevice
import com.deque.axe.android.AxeEvent
import com.deque.axe.android.AxeMetaData
import com.deque.axe.android.AxeResult
import com.deque.axe.android.AxeRuleResult
import com.deque.axe.android.colorcontrast.AxeImage
import com.deque.axe.android.conf.IssueFilterConf
import com.deque.axe.android.conf.RuleConf
import com.deque.axe.android.wrappers.AxeEventStream
import com.deque.axe.android.wrappers.AxeProps
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class AxeResultAdapter {
    @FromJson
    fun fromJson(
        axeResultJson: AxeResultJSON
    ): AxeResult {
        // A null conf or context stays null, and a null rule-result list stays null; otherwise the
        // rule results are copied into a mutable list.
        return AxeResult(
            axeResultJson.axeConf?.toAxeConf(),
            axeResultJson.axeContext?.toAxeContext(),
            axeResultJson.toAxeRuleResult()?.toMutableList(),
            axeResultJson.scanName,
            axeResultJson.tags
        )
    }

    @ToJson
    fun toJson(axeResult: AxeResult): AxeResultJSON {
        return AxeResultJSON(axeResult)
    }

    /**
     * Each rule result gets a new AxeProps filled from the JSON props map, so null props leave an
     * empty AxeProps rather than null.
     */
    fun AxeResultJSON.toAxeRuleResult() = axeRuleResults?.map { ruleResultsJson ->
            val props = AxeProps()
            ruleResultsJson.props?.let { props.putAll(it) }
            AxeRuleResult(
                ruleResultsJson.ruleId,
                ruleResultsJson.ruleSummary,
                ruleResultsJson.axeViewId,
                ruleResultsJson.status,
                ruleResultsJson.impact,
                props,
                ruleResultsJson.isVisibleToUser
            )
        }

    fun AxeContextJSON.toAxeContext(): AxeContext {
        return AxeContext(
            axeView.toLocalModel(),
            axeDevice?.let { AxeDevice(it.dpi, it.name, it.osVersion, it.screenHeight, it.screenWidth) },
            object : AxeImage() {
                override fun toBase64Png(): String {
                    return screenshot
                }
            },
            AxeEventStream().apply {
                // A missing event stream becomes an empty AxeEventStream, never null.
                addAll(axeEventStream?.map {
                    AxeEvent(
                        it.eventType,
                        it.packageName,
                        it.axeView,
                        it.id
                    )
                } ?: listOf())
            },
            axeMetaData?.let { AxeMetaData(it.appIdentifier, it.screenTitle, it.analysisTimestamp) }
        )
    }

    fun AxeConfJSON.toAxeConf(): AxeConf {
        return AxeConf(
            standards.toMutableSet(),
            ruleIds.toMutableSet(),
            rules.mapValues {
                // Comparing experimental with true maps a null flag to false.
                RuleConf(
                    it.value.impact,
                    it.value.standard,
                    it.value.summary,
                    it.value.experimental == true)
            }.toMutableMap(),
            IssueFilterConf().apply {
                // Only this flag is copied from the JSON filter settings.
                onlyShowResultsVisibleToUser = issueFilterConf.onlyShowResultsVisibleToUser
            },
            customRules.toMutableSet()
        )
    }
}
