package com.deque.mobile.devtools.rules

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.deque.axe.android.Axe
import com.deque.axe.android.AxeConf
import com.deque.axe.android.AxeContext
import com.deque.axe.android.AxeDevice
import com.deque.axe.android.colorcontrast.AxeColor
import com.deque.axe.android.colorcontrast.AxeImage
import com.deque.axe.android.conf.IssueFilterConf
import com.deque.axe.android.rules.ActiveViewName
import com.deque.axe.android.rules.AxeRuleViewHierarchy
import com.deque.axe.android.rules.ColorContrast
import com.deque.axe.android.rules.ImageViewName
import com.deque.axe.android.rules.TouchSizeWcag
import com.deque.axe.android.wrappers.AxeEventStream
import com.deque.axe.android.wrappers.AxeProps
import com.deque.mobile.devtools.AxeDevtoolsMain
import com.deque.mobile.devtools.ScanTestSupport
import com.deque.mobile.devtools.extensions.AxeDevToolsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DevToolsRulesTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var screen: LinearLayout
    private val portrait = AxeDevice(160f, "device", "Android", 800, 480)

    @Before
    fun setUp() {
        activity = ScanTestSupport.brokenScreen()
        screen = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        activity.setContentView(screen)
    }

    private fun <T : View> add(view: T, width: Int = 200, height: Int = 100): T {
        screen.addView(view, width, height)
        return view
    }

    private fun tree(title: String = "Home"): AxeDevToolsView {
        ScanTestSupport.idleMain()
        return AxeDevToolsView(activity.window.decorView).also {
            it.screenTitle = title
            HiddenItemFocus.setup(it)
        }
    }

    /** The rule's status for one view, or null where it does not apply. */
    private fun check(rule: AxeRuleViewHierarchy, target: View, root: AxeDevToolsView = tree(), device: AxeDevice = portrait, image: AxeImage? = null): String? {
        val node = root.flatten().first { (it as AxeDevToolsView).view === target }
        rule.setup(AxeContext(root, device, image, AxeEventStream(), null))
        val props = AxeProps()
        rule.collectProps(node, props)
        return if (rule.isApplicable(props)) rule.runRule(props) else null
    }

    private fun clickableGroup(vararg children: View) = add(LinearLayout(activity).apply {
        isClickable = true
        children.forEach { addView(it) }
    })

    @Test
    fun controlsAndImagesNeedANameThatHoldsTheirText() {
        val unlabelled = add(ImageButton(activity))
        assertEquals("FAIL", check(ImageViewName(), unlabelled))
        unlabelled.contentDescription = "Add a book"
        assertEquals("PASS", check(ImageViewName(), unlabelled))

        assertEquals("FAIL", check(ActiveViewName(), add(Button(activity))))
        val send = add(Button(activity).apply { text = "Send" })
        assertEquals("PASS", check(ActiveViewName(), send))
        assertNull(check(LabelInName(), send))
        send.contentDescription = "Submit"
        assertEquals("FAIL", check(LabelInName(), send))
        send.contentDescription = "Send message"
        assertEquals("PASS", check(LabelInName(), send))

        val group = clickableGroup(TextView(activity).apply { text = "Settings" })
        assertEquals("PASS", check(ActiveViewName(), group))
        assertEquals("PASS", check(NestedElementName(), group))
        group.contentDescription = "Open"
        assertEquals("FAIL", check(NestedElementName(), group))
        group.contentDescription = "Open settings"
        assertEquals("PASS", check(NestedElementName(), group))
    }

    @Test
    fun aControlMustNotHoldAnotherWorkingControl() {
        val inner = Button(activity).apply { text = "Go" }
        val group = clickableGroup(inner)
        assertEquals("FAIL", check(NestedActiveControl(), group))
        assertEquals("PASS", check(NestedActiveControl(), inner))
        inner.isEnabled = false
        assertEquals("PASS", check(NestedActiveControl(), group))
    }

    @Test
    fun theScreenNeedsATitleAndTheDevicesOrientation() {
        val label = add(TextView(activity).apply { text = "Hello" })
        assertEquals("FAIL", tree("").let { check(ScreenTitle(), it.view, it) })
        assertEquals("PASS", tree("Home").let { check(ScreenTitle(), it.view, it) })
        assertNull(check(ScreenTitle(), label))

        val root = tree()
        val tallScreen = root.measuredHeight > root.measuredWidth
        val matching = AxeDevice(160f, "device", "Android", if (tallScreen) 800 else 480, if (tallScreen) 480 else 800)
        val turned = AxeDevice(160f, "device", "Android", matching.screenWidth, matching.screenHeight)
        assertEquals("PASS", check(ScreenOrientation(), root.view, root, matching))
        assertEquals("FAIL", check(ScreenOrientation(), root.view, root, turned))
    }

    @Test
    fun viewsThatCannotBeSeenMustNotTakeFocus() {
        val button = add(Button(activity).apply { text = "Hidden" })
        val note = add(TextView(activity).apply { text = "Note" })
        assertNull(check(HiddenActiveViewFocus(), button))
        button.alpha = 0f
        note.alpha = 0f
        assertEquals("FAIL", check(HiddenActiveViewFocus(), button))
        assertEquals("FAIL", check(HiddenInformativeViewFocus(), note))
        assertNull(check(HiddenInformativeViewFocus(), button))
    }

    @Test
    fun focusGoesToTextButNotToEmptyViewsAndControlsAreBigEnough() {
        val empty = add(View(activity))
        assertEquals("PASS", check(InactiveAccessibleView(), empty))
        empty.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        assertEquals("FAIL", check(InactiveAccessibleView(), empty))

        val chapter = add(TextView(activity).apply { text = "Chapter one" })
        assertEquals("PASS", check(FocusableText(), chapter))
        assertNull(check(FocusableText(), add(Button(activity).apply { text = "Next" })))

        assertEquals("FAIL", check(TouchSizeWcag(), add(Button(activity).apply { text = "x" }, 20, 20)))
        assertEquals("PASS", check(TouchSizeWcag(), add(Button(activity).apply { text = "Go" }, 60, 60)))
    }

    @Test
    fun textContrastIsReadFromTheScreenshot() {
        val faint = add(TextView(activity).apply { text = "Faint" })
        val white = AxeColor(255, 255, 255, 255)
        fun striped(ink: AxeColor) = object : AxeImage() {
            override fun toBase64Png() = ""
            override fun pixel(x: Int, y: Int) = if (x % 5 == 0) ink else white
        }
        assertEquals("FAIL", check(ColorContrast(), faint, image = striped(AxeColor(255, 170, 170, 170))))
        assertEquals("PASS", check(ColorContrast(), faint, image = striped(AxeColor(255, 0, 0, 0))))
        assertEquals("INCOMPLETE", check(ColorContrast(), faint, image = striped(white)))
        assertNull(check(ColorContrast(), faint))
    }

    @Test
    fun theRunnerSkipsAViewThatIgnoresARuleAndCanKeepOnlyVisibleResults() {
        val image = add(ImageButton(activity).apply { id = View.generateViewId() })
        val hidden = add(ImageButton(activity)).apply { visibility = View.INVISIBLE }
        fun imageResults(onlyVisible: Boolean) = Axe(AxeConf(mutableSetOf(), mutableSetOf(), mutableMapOf(),
            IssueFilterConf().apply { onlyShowResultsVisibleToUser = onlyVisible }, mutableSetOf()))
            .run(AxeContext(tree(), portrait, null, AxeEventStream(), null))
            .axeRuleResults!!.filter { it.ruleId == "ImageViewName" }
        assertEquals(2, imageResults(false).size)
        assertEquals(1, imageResults(true).size)
        AxeDevtoolsMain.ignoreByViewId[image.id] = setOf("ImageViewName")
        try {
            assertTrue(imageResults(false).size == 1 && hidden.visibility == View.INVISIBLE)
        } finally {
            AxeDevtoolsMain.ignoreByViewId.clear()
        }
    }
}
