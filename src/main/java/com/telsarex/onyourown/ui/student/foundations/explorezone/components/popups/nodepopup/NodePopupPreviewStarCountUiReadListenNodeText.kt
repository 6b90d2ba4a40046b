package com.telsarex.onyourown.ui.student.foundations.explorezone.components.popups.nodepopup

import com.telsarex.onyourown.domain.student.model.explorezone.Node

// No-op node/text callback used by the read/listen star count preview.
internal fun NodePopupPreviewStarCountUiReadListenNodeText(
    node: Node,
    text: String,
) {
}
