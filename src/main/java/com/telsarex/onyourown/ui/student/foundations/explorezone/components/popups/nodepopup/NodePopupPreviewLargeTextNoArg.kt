package com.telsarex.onyourown.ui.student.foundations.explorezone.components.popups.nodepopup

// No-op callback used by the large text preview.
internal fun NodePopupPreviewLargeTextNoArg() {
}
