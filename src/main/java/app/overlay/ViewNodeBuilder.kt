/*
 * Adapts one Android View, which may be null, into the node properties the axe rule engine reads
 * through AxeView.Builder. Most getters fall back to null, false, an empty value or a zero colour
 * or rectangle for a null view. A few getters instead dereference the view with !!. Children are
 * wrapped as AxeDevToolsView with the scan overlay left out, labels are found by climbing the
 * parent chain, and rules to skip are merged from the maps in AxeDevtoolsMain.
 */
package app.overlay

import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.deque.axe.android.AxeView
import com.deque.axe.android.colorcontrast.AxeColor
import com.deque.axe.android.wrappers.AxeRect
import com.deque.mobile.devtools.AxeDevtoolsMain
import com.deque.mobile.devtools.R
import com.deque.mobile.devtools.extensions.AxeDevToolsView
import com.deque.networking.AxeLogger

/**
 * With ignoreChildren set, children() returns an empty list and labeledBy() returns null.
 */
class ViewNodeBuilder @JvmOverloads constructor(
    private val view: View?,
    private val ignoreChildren: Boolean = false
) : AxeView.Builder {

    private val ignoreByViewId = AxeDevtoolsMain.ignoreByViewId
    private val ignoreByClass = AxeDevtoolsMain.ignoreByClass
    private val ignoreByName = AxeDevtoolsMain.ignoreByName
    private val totallyIgnoredRules = AxeDevtoolsMain.totallyIgnoredRules

    companion object {
        @JvmStatic
        fun of(view: View): ViewNodeBuilder {
            return ViewNodeBuilder(view)
        }

        @JvmStatic
        fun ofIgnoringChildren(view: View?): ViewNodeBuilder {
            return ViewNodeBuilder(view, ignoreChildren = true)
        }
    }

    /**
     * Unions the rule sets keyed by the view's id, its hashCode and its class with the global set.
     * The HashSet drops duplicates, so id {A}, class {B} and global {A, C} give {A, B, C}; a null
     * view yields an empty set.
     */
    override fun ignoreRules(): Set<Any> {
        if (view == null) return HashSet()
        
        val ignores = HashSet<Any>()
        
        // Check ignoreByViewId
        if (ignoreByViewId.isNotEmpty() && 
            ignoreByViewId.containsKey(view.id) && 
            view.id != View.NO_ID) {
            // The NO_ID check keeps views without an id from matching an entry stored under NO_ID.
            ignoreByViewId[view.id]?.let { ignores.addAll(it) }
        }
        
        // Check ignoreByClass
        if (ignoreByClass.isNotEmpty() && ignoreByClass.containsKey(view.hashCode())) {
            ignoreByClass[view.hashCode()]?.let { ignores.addAll(it) }
        }
        
        // Check ignoreByName
        if (ignoreByName.isNotEmpty() && ignoreByName.containsKey(view.javaClass)) {
            ignoreByName[view.javaClass]?.let { ignores.addAll(it) }
        }
        
        // Add totally ignored rules
        if (totallyIgnoredRules.isNotEmpty()) {
            ignores.addAll(totallyIgnoredRules)
        }
        
        return if (ignores.isNotEmpty()) ignores else HashSet()
    }

    /**
     * Searches the view's siblings for one whose labelFor equals the view's id. Failing that, it
     * repeats with the parent, so it returns the label of the nearest ancestor that has one. It
     * returns null once the parent is not a ViewGroup; a level whose id is NO_ID matches nothing,
     * but the search still climbs.
     */
    fun findLabelFor(view: View): View? {
        val parent = view.parent

        if (parent is ViewGroup) {
            val parentGroup = parent as ViewGroup
            val count = parentGroup.childCount
            if (count > 0) {
                var index = 0
                while (true) {
                    val child = parentGroup.getChildAt(index)
                    if (view.id != View.NO_ID && child.labelFor != View.NO_ID && child.labelFor == view.id) {
                        return child
                    }
                    ++index
                    if (index >= count) break
                }
            }
            return findLabelFor(parentGroup)
        }

        return null
    }

    override fun boundsInScreen(): AxeRect {
        if (view == null) {
            return AxeRect(0, 0, 0, 0)
        } else {
            val nodeBounds = Rect()
            view.getGlobalVisibleRect(nodeBounds)
            // Arguments go in left, right, top, bottom order, so a visible area from (10,20) to
            // (110,70) becomes AxeRect(10, 110, 20, 70).
            return AxeRect(nodeBounds.left, nodeBounds.right, nodeBounds.top, nodeBounds.bottom)
        }
    }

    override fun children(): List<AxeView> {
        val list = ArrayList<AxeView>()
        if (!ignoreChildren && view is ViewGroup) {
            val viewGroup = view as ViewGroup
            val count = viewGroup.childCount
            if (count > 0) {
                var index = 0
                while (true) {
                    val child = viewGroup.getChildAt(index)
                    // Null children are left out, as is the child with id axe_overlay_view, which
                    // ScanOverlay looks up to remove its overlay.
                    if (child != null && child.id != R.id.axe_overlay_view) {
                        list.add(AxeDevToolsView(child))
                    }
                    ++index
                    if (index >= count) {
                        break
                    }
                }
            }
        }

        return list
    }

    override fun className(): String {
        // Branch order matters: CheckBox is tested before CompoundButton, so only other compound
        // buttons are reported as Switch. Any other view, including a null one, takes the else
        // branch and reports its sanitized class name, such as android.widget.Button, or
        // java.lang.Object when there is none.
        val type = when (view) {
            is EditText -> EditText::class.java
            is CheckBox -> CheckBox::class.java
            is CompoundButton -> Switch::class.java
            is ImageView -> ImageView::class.java
            else -> {
                val descriptor = Any::class.java.name
                if (view != null) {
                    val sanitizedDescriptor = TextSanitizer.sanitize(view.javaClass.name)
                    if (sanitizedDescriptor != null) {
                        return sanitizedDescriptor
                    }
                }
                return descriptor
            }
        }
        return type.name
    }

    override fun contentDescription(): String? {
        return if (view == null) null else TextSanitizer.sanitize(view.contentDescription)
    }

    override fun hintText(): String? {
        return if (view == null) null else if (view is EditText) TextSanitizer.sanitize(view.hint) else null
    }

    override fun isAccessibilityFocusable(): Boolean {
        if (view == null) {
            return false
        } else if (view.isImportantForAccessibility || isClickable() || view.isFocusable) {
            return true
        } else {
            var contentText: String? = this.text()
            if (contentText == null || contentText.length == 0) {
                contentText = this.contentDescription()
                if (contentText == null || contentText.length == 0) {
                    return false
                }
            }

            return true
        }
    }

    override fun isClickable(): Boolean {
        return if (view == null) false else view.isClickable
    }

    override fun isComposeView(): Boolean {
        // Detected by the runtime class's simple name rather than by type.
        return if (view == null) false else view.javaClass.simpleName.contains("ComposeView")
    }

    override fun isEnabled(): Boolean {
        return if (view == null) false else view.isEnabled
    }

    override fun isImportantForAccessibility(): Boolean {
        return if (view == null) false else view.isImportantForAccessibility
    }

    override fun isVisibleToUser(): Boolean {
        // Requires a non-null view; a fresh AccessibilityNodeInfo is built to read the flag.
        return view!!.createAccessibilityNodeInfo().isVisibleToUser
    }

    override fun labeledBy(): AxeView? {
        var result: AxeView? = null
        // Labels are looked up only for a view with an id, and only when children are not ignored.
        if (view != null && view.id != View.NO_ID && !ignoreChildren) {
            val labelFor = findLabelFor(view)
            if (labelFor == null) {
                result = null
            } else {
                result = AxeDevToolsView(labelFor, true)
            }
        }
        return result
    }

    override fun measuredHeight(): Int {
        return view!!.measuredHeight
    }

    override fun measuredWidth(): Int {
        return view!!.measuredWidth
    }

    override fun overridesAccessibilityDelegate(): Boolean {
        // getAccessibilityDelegate exists from API 29 on, so older versions always report false.
        if (Build.VERSION.SDK_INT >= 29) {
            if (view!!.accessibilityDelegate != null) {
                view.createAccessibilityNodeInfo()
            }

            return view.accessibilityDelegate != null
        } else {
            return false
        }
    }

    override fun packageName(): String {
        return if (view == null) "" else view.context.applicationContext.packageName
    }

    override fun paneTitle(): String? {
        // accessibilityPaneTitle exists from API 28 on; earlier versions give null.
        return if (view == null) null else if (Build.VERSION.SDK_INT >= 28) TextSanitizer.sanitize(view.accessibilityPaneTitle) else null
    }

    override fun text(): String? {
        return if (view == null) null else if (view is TextView) TextSanitizer.sanitize(view.text) else null
    }

    override fun textColor(): AxeColor {
        return if 
        (view == null) {
        AxeColor(0, 0, 0, 0)
        } 
        else if (view is EditText) {
            // For an EditText, the text colour wins when there is text, the hint colour applies
            // when only a hint is set, and the colour stays 0 when both are empty. An EditText
            // showing text uses currentTextColor even if it also has a hint.
            var color = 0
            val valueText = text() ?: ""
            val hintText = hintText() ?: ""
            if (hintText.length > 0) {
                color = view.currentHintTextColor
            }

            if (valueText.length > 0) {
                color = view.currentTextColor
            }

            return AxeColor(color)
        } 
        else if (view is TextView) {
            val color = view.currentTextColor
            AxeColor(color)
        } else {
            AxeColor(0, 0, 0, 0)
        }
    }

    override fun value(): String? {
        if (this.view == null) {
            return null;
        }

        // A CheckBox reports "true" or "false", a Switch "ON" or "OFF", and every other view null,
        // including other compound buttons that className reports as Switch.
        if (view !is CheckBox) {
            if (view !is Switch) {
                return null;
            }

            return if (view.isChecked()) "ON" else "OFF";
        }

        return if (view.isChecked) "true" else "false"
    }

    /**
     * Returns the id's resource name in package:type/entry form, or an empty string when there is
     * no view or id. When the id has no resource, it returns a fixed fallback text and logs the
     * view.
     */
    override fun viewIdResourceName(): String {
        var name = ""
        if (view != null && view.id != View.NO_ID) {
            try {
                name = view.resources.getResourceName(view.id)
            } catch (e: Resources.NotFoundException) {
                name = "No ID Available"
                AxeLogger.resourceNameNotFound(view.toString())
            }

        }

        return name
    }

    override fun visibility(): Int {
        // Requires a non-null view; returns VISIBLE, INVISIBLE or GONE.
        return view!!.visibility
    }
}
