package app.overlay

/**
 * Text read from a view as it goes into a scan: a plain string, without control or invisible
 * formatting characters and the space around it. Null stays null.
 */
object TextSanitizer {
    private val invisible = Regex("\\p{Cc}|\\p{Cf}")

    @JvmStatic
    fun sanitize(text: CharSequence?): String? = text?.toString()?.replace(invisible, "")?.trim()
}
