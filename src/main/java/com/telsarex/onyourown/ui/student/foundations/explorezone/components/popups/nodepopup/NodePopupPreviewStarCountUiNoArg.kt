package com.telsarex.onyourown.ui.student.foundations.explorezone.components.popups.nodepopup

// No-op callback used by the star count preview.
internal fun NodePopupPreviewStarCountUiNoArg() {
}
