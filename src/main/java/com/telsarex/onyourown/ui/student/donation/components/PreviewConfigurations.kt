package com.telsarex.onyourown.ui.student.donation.components

import com.telsarex.onyourown.ui.common.component.DefaultPreview
import com.telsarex.onyourown.ui.common.component.FontScalePreview

/** The donation components' previews: the default configuration and large system fonts. */
@DefaultPreview
@FontScalePreview
annotation class PreviewConfigurations
