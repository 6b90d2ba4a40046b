/*
 * Sets up the set of accessibility rules a scan uses and runs a scan on the stored view.
 * Construction registers the custom rule classes, records the names of built-in and custom rules
 * in rulesList, and then fully ignores the two hidden-focus rules. runRuleOnView works on the
 * Default dispatcher. It captures a screenshot of the view and window, passes it to setAxeImage,
 * builds device info, and hands everything to configureRuleRunner with the screen title. Callers
 * must set window, screenTitle and the view before calling it, as AxeDevTools.scan does. The
 * ignore tables live in the companion object, so every instance shares them.
 */
package com.deque.mobile.devtools

import android.os.Build
import android.view.View
import android.view.Window

import androidx.annotation.Keep

import device.DeviceInfo
import device.ScreenshotHolder

import com.deque.axe.android.AxeResult
import com.deque.axe.android.colorcontrast.AxeImage
import com.deque.axe.android.constants.Constants
import com.deque.mobile.devtools.extensions.AxeDevToolsView
import com.deque.mobile.devtools.rules.FocusableText
import com.deque.mobile.devtools.rules.HiddenActiveViewFocus
import com.deque.mobile.devtools.rules.HiddenInformativeViewFocus
import com.deque.mobile.devtools.rules.InactiveAccessibleView
import com.deque.mobile.devtools.rules.LabelInName
import com.deque.mobile.devtools.rules.NestedActiveControl
import com.deque.mobile.devtools.rules.NestedElementName
import com.deque.mobile.devtools.rules.ScreenOrientation
import com.deque.mobile.devtools.rules.ScreenTitle
import com.deque.mobile.devtools.testingconfigs.AxeDevToolsEspressoConfig
import com.deque.networking.AxeLogger

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class AxeDevtoolsMain() : DevTools() {
    /**
     * While this is null, runRuleOnView skips the screenshot and scans with a null image.
     */
    internal var window: Window? = null
    // a record of all available rules available to the axe dev tools
    val rulesList = HashSet<String>()
    internal var screenTitle: CharSequence = ""

    /**
     * Reading this casts the inherited view, so a non-null view of another type throws a
     * ClassCastException.
     */
    internal var axeDevToolsView: AxeDevToolsView?
        get() = view as AxeDevToolsView?
        set(value) {
            view = value
        }

    override fun getEspressoConfig(): AxeDevToolsEspressoConfig? {
        return null
    }

    override fun getExternalFile(): File {
        // Returns a File with an empty path when there is no view or context, or when
        // getExternalFilesDir returns null.
        return axeDevToolsView?.view?.context?.getExternalFilesDir(null) ?: File("")
    }

    /**
     * Custom rules are added before collectAllRules so that their names land in rulesList. The two
     * ignored rules stay listed there.
     */
    init {
        customRules.add(HiddenActiveViewFocus::class.java)
        customRules.add(HiddenInformativeViewFocus::class.java)
        customRules.add(InactiveAccessibleView::class.java)
        customRules.add(LabelInName::class.java)
        customRules.add(ScreenTitle::class.java)
        customRules.add(ScreenOrientation::class.java)
        customRules.add(NestedElementName::class.java)
        customRules.add(NestedActiveControl::class.java)
        customRules.add(FocusableText::class.java)
        collectAllRules()
        ignoreRules(mutableListOf("HiddenActiveViewFocus", "HiddenInformativeViewFocus"))
    }

    fun collectAllRules() {
        // rulesList is a set, so calling this again adds no duplicate names.
        Constants.AXE_RULE_CLASSES.forEach {
            rulesList.add(it.simpleName)
        }

        customRules.forEach {
            rulesList.add(it.simpleName)
        }
    }

    /**
     * Anything added to this list will totally ignore a rule.
     *
     * @param rulesToIgnore names of the rules to ignore
     */
    fun ignoreRules(rulesToIgnore: List<String>) {
        // totallyIgnoredRules is shared across instances, so ignoring a rule here affects every
        // instance. Repeated names collapse into one entry.
        totallyIgnoredRules.addAll(rulesToIgnore)
    }

    internal suspend fun runRuleOnView(): AxeResult? {
        return withContext(Dispatchers.Default) {
            // run the auto screenshot, then continue afterwards
            var bitmap: AxeImage? = null
            // If the capture throws, the error is logged and runRuleOnView returns null without
            // running any rule.
            runCatching {
                bitmap = if (axeDevToolsView?.view != null && window != null) {
                    ScreenshotHolder(
                        ScreenshotHolder.capture(
                            axeDevToolsView!!.view, window!!
                        )
                    )
                } else {
                    null
                }
            }.onFailure { exception ->
                AxeLogger.errorWhileCreatingScreenshot(exception)
                return@withContext null
            }

            // This is called even when bitmap is null, so an image from an earlier scan is
            // replaced.
            setAxeImage(bitmap)
            val deviceInfo = DeviceInfo(
                DeviceInfo.displayMetrics(this@AxeDevtoolsMain.axeDevToolsView?.view),
                DeviceInfo.deviceName(),
                "Android ${Build.VERSION.RELEASE} API Level ${Build.VERSION.SDK_INT}"
            )
            return@withContext configureRuleRunner(
                deviceInfo,
                screenTitle.toString(),
                RuleCallback(this@AxeDevtoolsMain)
            )
        }
    }

    @Keep
    companion object {
        /**
         * These tables are static, so any entry added here applies to every scan in the process.
         */
        internal val ignoreByViewId: HashMap<Int, Set<String>> = HashMap()
        internal val ignoreByClass: HashMap<Int, Set<String>> = HashMap()
        internal val ignoreByName: HashMap<Class<out View>, Set<String>> = HashMap()
        internal val totallyIgnoredRules: HashSet<String> = HashSet()
    }
}
