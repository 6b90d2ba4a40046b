package com.telsarex.onyourown.ui.common.component

import androidx.compose.ui.tooling.preview.Preview

/** The components' preview in the default configuration. */
@Preview(name = "Default", showBackground = true)
annotation class DefaultPreview

/** The components' preview with large system fonts. */
@Preview(name = "Font scale", fontScale = 1.5f, showBackground = true)
annotation class FontScalePreview
