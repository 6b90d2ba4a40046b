package com.telsarex.lazlibrary.tinymce.customkeyboards.fontkeyboard;

/**
 * Hears the buttons of the font keyboard.
 */
public interface TinyMceFontKeyboardInterface {
    /**
     * @param fontSize the new size in pt, or null when no size could be found
     */
    void onFontKeyboardFontSizeChanged(Integer fontSize);

    void onFontKeyboardBoldPressed();

    void onFontKeyboardItalicsPressed();

    void onFontKeyboardUnderlinePressed();

    void onFontKeyboardStrikethroughPressed();

    void onFontKeyboardFontArialPressed();

    void onFontKeyboardFontGeorgiaPressed();

    void onFontKeyboardFontTimesNewRomanPressed();

    void onFontKeyboardFontVerdanaPressed();
}
