package com.telsarex.onyourown.ui.common.uistringvalue

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * A text a view model hands to its screen: given as is, or a string resource with its format
 * arguments, resolved where the screen has a context.
 */
sealed class UiStringValue {
  data class DynamicString(val value: String) : UiStringValue()

  class StringResource(
    @StringRes val resId: Int,
    vararg val args: Any,
  ) : UiStringValue()

  fun toLocalizedTextString(context: Context): String =
    when (this) {
      is DynamicString -> value
      is StringResource -> context.getString(resId, *args)
    }
}

@Composable
fun UiStringValue.toTextString(): String = toLocalizedTextString(LocalContext.current)
