package com.telsarex.onyourown.ui.student.foundations.explorezone.components.popups.nodepopup

// No-op callback used by the watch star count preview.
internal fun NodePopupPreviewStarCountUiWatchNoArg() {
}
