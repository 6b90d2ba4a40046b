package com.telsarex.lazlibrary.localizedres

import java.util.Locale

/**
 * The languages the app shows its own texts in.
 */
enum class KazLocale(val locale: Locale) {
    EN(Locale.ENGLISH),
    ES(Locale("es")),
}
