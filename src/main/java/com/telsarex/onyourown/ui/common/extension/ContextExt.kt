package com.telsarex.onyourown.ui.common.extension

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap
import com.telsarex.lazlibrary.localizedres.KazLocaleManager

/** The string in the student's chosen app language (empty when it has none). */
fun Context.getLocalizedString(@StringRes resId: Int): String =
  KazLocaleManager.getLocaleStringResource(resId, this).orEmpty()

/** The drawable in the student's chosen app language. */
fun Context.getLocalizedDrawable(@DrawableRes resId: Int): Drawable? =
  KazLocaleManager.getLocaleDrawableResource(resId, this)

fun Drawable.toImageBitmap(): ImageBitmap = toBitmap().asImageBitmap()
