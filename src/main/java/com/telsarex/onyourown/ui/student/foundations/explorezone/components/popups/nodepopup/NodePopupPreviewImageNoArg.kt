package com.telsarex.onyourown.ui.student.foundations.explorezone.components.popups.nodepopup

// No-op callback used by the image preview.
internal fun NodePopupPreviewImageNoArg() {
}
