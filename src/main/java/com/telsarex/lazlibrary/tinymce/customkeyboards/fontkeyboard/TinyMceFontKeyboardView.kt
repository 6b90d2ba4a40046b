/*
 * A font-styling keyboard for a TinyMCE editor: it inflates its layout, forwards each button press
 * to a weakly held listener, and shows the styling state it receives as active buttons and a font
 * size label. The size buttons read the number in the label, find its position in the resource
 * array of allowed sizes, step one position with clamping at both ends, and send the size at that
 * position to the listener. The label itself only changes when styling JSON arrives, so repeated
 * presses step from the last reported size. Until setFontKeyboardInterface is called, clicks do
 * nothing.
 */
package com.telsarex.lazlibrary.tinymce.customkeyboards.fontkeyboard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.telsarex.lazlibrary.R
import com.telsarex.lazlibrary.databinding.TinymceKeyboardFontBinding
import com.telsarex.lazlibrary.tinymce.customkeyboards.TinyMceCustomKeyboardView
import org.json.JSONObject
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class TinyMceFontKeyboardView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TinyMceCustomKeyboardView(context, attrs, defStyleAttr) {

    private var mViewBinding: TinymceKeyboardFontBinding? = null
    // Held weakly so this view does not keep the listener alive; once it is collected, presses are
    // silently dropped.
    private var mFontInterfaceRef: WeakReference<TinyMceFontKeyboardInterface>? = null

     init {
        View.inflate(context, R.layout.tinymce_keyboard_font, this)
        mViewBinding = TinymceKeyboardFontBinding.bind(rootView)
        initCloseButton(mViewBinding?.keyboardCloseButton)

        mViewBinding?.fontSizeDecreaseButton?.let { view ->
            view.setOnClickListener {
                // If the label is not an allowed size, the default index is sent without stepping;
                // an out-of-range index makes the listener receive null.
                mFontInterfaceRef?.get()?.onFontKeyboardFontSizeChanged(getFontSizeForIndex(getFontSizeDecrement()))
            }
        }
        mViewBinding?.fontSizeIncreaseButton?.let { view ->
            view.setOnClickListener {
                mFontInterfaceRef?.get()?.onFontKeyboardFontSizeChanged(getFontSizeForIndex(getFontSizeIncrement()))
            }
        }
        mViewBinding?.fontBoldButton?.let { view ->
            view.setOnClickListener {
                mFontInterfaceRef?.get()?.onFontKeyboardBoldPressed()
            }
        }
        mViewBinding?.fontItalicButton?.let { view ->
            view.setOnClickListener {
                mFontInterfaceRef?.get()?.onFontKeyboardItalicsPressed()
            }
        }
        mViewBinding?.fontUnderlineButton?.let { view ->
            view.setOnClickListener {
                mFontInterfaceRef?.get()?.onFontKeyboardUnderlinePressed()
            }
        }
        mViewBinding?.fontStrikethroughButton?.let { view ->
            view.setOnClickListener {
                mFontInterfaceRef?.get()?.onFontKeyboardStrikethroughPressed()
            }
        }
        mViewBinding?.fontTypeArialButton?.let { view ->
            view.setOnClickListener {
                mFontInterfaceRef?.get()?.onFontKeyboardFontArialPressed()
            }
        }
        mViewBinding?.fontTypeGeorgiaButton?.let { view ->
            view.setOnClickListener {
                mFontInterfaceRef?.get()?.onFontKeyboardFontGeorgiaPressed()
            }
        }
        mViewBinding?.fontTypeTimesNewRomanButton?.let { view ->
            view.setOnClickListener {
                mFontInterfaceRef?.get()?.onFontKeyboardFontTimesNewRomanPressed()
            }
        }
        mViewBinding?.fontTypeVerdanaButton?.let { view ->
            view.setOnClickListener {
                mFontInterfaceRef?.get()?.onFontKeyboardFontVerdanaPressed()
            }
        }
    }

    fun setFontKeyboardInterface(fontInterface: TinyMceFontKeyboardInterface){
        mFontInterfaceRef = WeakReference(fontInterface)
    }

    // Get the value correlating to the font size at the position in the array
    private fun getFontSizeForIndex(index: Int) : Int? {
        // Returns null for any index outside the array, such as -1 or the array size.
        val fontSizeValues: IntArray = resources.getIntArray(R.array.tinymce_toolbar_font_settings_text_size)
        if ((index >= 0) && (index <fontSizeValues.size)) {
            return fontSizeValues[index]
        }
        return null
    }

    private fun getFontSizeIncrement() : Int {
        // Find current index, return next index, or current if at max; default index if unknown
        var resultIndex = getCurrentFontSizeIndex() ?: return getDefaultFontSizeIndex()
        val fontSizeValues: IntArray = resources.getIntArray(R.array.tinymce_toolbar_font_settings_text_size)
        val nextIndex = resultIndex + 1
        // With five sizes and current index 4, nextIndex 5 is not below 5, so index 4 is kept.
        if (nextIndex < fontSizeValues.size) {
            resultIndex = nextIndex
        }
        return resultIndex
    }

    private fun getFontSizeDecrement() : Int {
        // Find current index, return previous index, or current if at min; default index if unknown
        var resultIndex = getCurrentFontSizeIndex() ?: return getDefaultFontSizeIndex()
        val nextIndex = resultIndex - 1
        // At index 0, nextIndex -1 fails the check, so the smallest size is kept.
        if (nextIndex >= 0) {
            resultIndex = nextIndex
        }
        return resultIndex
    }

    private fun getCurrentFontSizeIndex() : Int? {
        // Get the font size value
        return getIndexOfFontSize(mViewBinding?.fontSizeValue?.text?.toString()?.toIntOrNull())
    }

    // Check for the index of the provided font size
    private fun getIndexOfFontSize(fontSizeValue: Int?) : Int? {
        // Check for number in available options
        fontSizeValue?.let { fontSize ->
            val fontSizeValues = resources.getIntArray(R.array.tinymce_toolbar_font_settings_text_size)
            // With duplicate entries, indexOf gives the first one.
            if (fontSizeValues.contains(fontSize)) {
                return fontSizeValues.indexOf(fontSize)
            }
        }
        return null
    }

    private fun convertPxToPt(pxValue: Float?) : Int? {
        // Multiplies by 0.75 and rounds; 16px gives 12pt, and 13px gives 9.75, which rounds to 10.
        return pxValue?.let { px ->
            (px * 0.75f).roundToInt()
        }
    }


    // Tries three parses in order. The first is px: "16px" gives 12. A bare number also parses
    // here as a float, so it is treated as px: "12" gives 9. "12pt" fails the float parse and is
    // read by the pt step as 12.
    @SuppressLint("SetTextI18n")
    private fun updateTextSizeDescription(fontSizeText: String?) {
        // Remove potential px size indicator, parse as float, and convert to int pt equivalent
        var fontSizePt: Int? = fontSizeText?.removeSuffix("px")?.toFloatOrNull()?.let { fontSizePx ->
            convertPxToPt(fontSizePx)
        }
        // Remove potential pt size indicator and parse as int
        if (fontSizePt == null) {
            fontSizePt = fontSizeText?.removeSuffix("pt")?.toIntOrNull()
        }
        // Remove other letters if still null
        if (fontSizePt == null) {
            // This keeps only the digits, so "10.5pt" becomes 105, which then fails the
            // allowed-size check below.
            fontSizePt = fontSizeText?.filter { it.isDigit() }?.toIntOrNull()
        }

        // Fall back to the default size if missing or not an available option
        if (fontSizePt != null) {
            // A parsed size that is not in the array is replaced by the default, so the label only
            // ever shows an allowed value.
            if (getIndexOfFontSize(fontSizePt) == null) {
                fontSizePt = getDefaultFontSizeValue()
            }
        } else {
            fontSizePt = getDefaultFontSizeValue()
        }

        setFontSizeDescription(fontSizePt)
    }

    // The update runs only when the context is an Activity; with any other context the label stays
    // unchanged.
    private fun setFontSizeDescription(fontSize: Int) {
        (context as? Activity)?.runOnUiThread {
            // Ensure font size is a valid one
            val fontSizeValues = resources.getIntArray(R.array.tinymce_toolbar_font_settings_text_size)
            if (fontSizeValues.contains(fontSize)) {
                mViewBinding?.fontSizeValue?.text = fontSize.toString()
            }
        }
    }

    // Uses exact string equality against the resource names, so any other value, including an
    // empty one, leaves all four font buttons inactive.
    private fun updateTextNameDescription(fontName: String) {
        setButtonActive(mViewBinding?.fontTypeArialButton, fontName == resources.getString(R.string.tinymce_font_arial))
        setButtonActive(mViewBinding?.fontTypeTimesNewRomanButton, fontName == resources.getString(R.string.tinymce_font_times_new_roman))
        setButtonActive(mViewBinding?.fontTypeGeorgiaButton, fontName == resources.getString(R.string.tinymce_font_georgia))
        setButtonActive(mViewBinding?.fontTypeVerdanaButton, fontName == resources.getString(R.string.tinymce_font_verdana))
    }

    private fun getDefaultFontSizeIndex() : Int {
        return resources.getInteger(R.integer.tinymce_toolbar_font_settings_default_text_size_index)
    }

    private fun getDefaultFontSizeValue() : Int {
        val fontSizeValues: IntArray = resources.getIntArray(R.array.tinymce_toolbar_font_settings_text_size)
        val defaultFontSizeIndex = getDefaultFontSizeIndex()
        // Falls back to 14 when the configured default index is outside the array.
        return if ((defaultFontSizeIndex >= 0) && (defaultFontSizeIndex <fontSizeValues.size)) {
            fontSizeValues[defaultFontSizeIndex]
        } else 14
    }

    // optString gives an empty string for a missing key, which fails every parse and shows the
    // default size. optBoolean gives false for a missing key, which clears that button.
    override fun stylingInfoRetrieved(data: JSONObject) {
        updateTextSizeDescription(data.optString("FontSize"))
        setButtonActive(mViewBinding?.fontBoldButton, data.optBoolean("Bold"))
        setButtonActive(mViewBinding?.fontItalicButton, data.optBoolean("Italic"))
        setButtonActive(mViewBinding?.fontUnderlineButton, data.optBoolean("Underline"))
        setButtonActive(mViewBinding?.fontStrikethroughButton, data.optBoolean("Strikethrough"))
        updateTextNameDescription(data.optString("FontName"))
    }
}
