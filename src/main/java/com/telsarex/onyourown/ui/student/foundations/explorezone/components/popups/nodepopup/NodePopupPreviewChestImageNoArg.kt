package com.telsarex.onyourown.ui.student.foundations.explorezone.components.popups.nodepopup

// No-op callback used by the chest image preview.
internal fun NodePopupPreviewChestImageNoArg() {
}
