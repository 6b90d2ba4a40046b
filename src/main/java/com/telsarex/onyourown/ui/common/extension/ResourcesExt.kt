package com.telsarex.onyourown.ui.common.extension

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.DimenRes

/**
 * A float kept in a dimen resource (an aspect ratio, a layout weight).
 */
fun Resources.getFloatValue(
  @DimenRes resId: Int,
): Float {
  val value = TypedValue()
  getValue(resId, value, true)
  return if (value.type == TypedValue.TYPE_FLOAT) value.float else getDimension(resId)
}

@JvmName("getFloatValueOf")
fun getFloatValue(
  resources: Resources,
  @DimenRes resId: Int,
): Float = resources.getFloatValue(resId)
