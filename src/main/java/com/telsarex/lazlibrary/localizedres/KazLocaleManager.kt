package com.telsarex.lazlibrary.localizedres

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Reads the app's resources in the current language (Español mode) or in a given one, whatever the
 * device's language.
 */
object KazLocaleManager {
    @JvmStatic
    var currentLocale: KazLocale = KazLocale.EN

    /**
     * A context whose resources are those of the given language.
     */
    @JvmOverloads
    fun getLocaleContext(context: Context?, locale: KazLocale = currentLocale): Context? {
        if (context == null) {
            return null
        }
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale.locale)
        return context.createConfigurationContext(configuration)
    }

    @JvmOverloads
    fun getLocaleStringResource(resId: Int, context: Context?, locale: KazLocale = currentLocale): String? {
        return getLocaleContext(context, locale)?.getString(resId)
    }

    @JvmOverloads
    fun getLocaleIntegerResource(resId: Int, context: Context?, locale: KazLocale = currentLocale): Int {
        return getLocaleContext(context, locale)?.resources?.getInteger(resId) ?: 0
    }

    @JvmOverloads
    fun getLocaleDrawableResource(resId: Int, context: Context?, locale: KazLocale = currentLocale): Drawable? {
        val localeContext = getLocaleContext(context, locale) ?: return null
        return ContextCompat.getDrawable(localeContext, resId)
    }
}
