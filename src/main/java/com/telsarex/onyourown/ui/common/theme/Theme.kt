package com.telsarex.onyourown.ui.common.theme

import android.content.res.Configuration
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.fragment.app.Fragment
import com.telsarex.onyourown.R

/** The app's text fonts. */
val montserrat = FontFamily(Font(R.font.montserrat_regular))
val chewy = FontFamily(Font(R.font.chewy_regular))

/**
 * The screen the Compose layouts adapt to: a tablet (smallest width 600dp and up) or a phone, held
 * upright or sideways.
 */
data class ScreenConfiguration(
  val isTablet: Boolean = false,
  val isPortrait: Boolean = true,
) {
  val isPortraitPhone: Boolean
    get() = isPortrait && !isTablet
}

val LocalScreenConfiguration = staticCompositionLocalOf { ScreenConfiguration() }

/**
 * A fragment's view made of Compose content, with the screen configuration provided to it.
 */
fun Fragment.lazComposeView(content: @Composable () -> Unit): View =
  ComposeView(requireContext()).apply {
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    setContent {
      val configuration = LocalConfiguration.current
      CompositionLocalProvider(
        LocalScreenConfiguration provides
          ScreenConfiguration(
            isTablet = configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP,
            isPortrait = configuration.orientation != Configuration.ORIENTATION_LANDSCAPE,
          ),
      ) {
        content()
      }
    }
  }

private const val TABLET_MIN_WIDTH_DP = 600
