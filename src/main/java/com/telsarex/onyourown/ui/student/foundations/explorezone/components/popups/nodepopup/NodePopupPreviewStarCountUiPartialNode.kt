package com.telsarex.onyourown.ui.student.foundations.explorezone.components.popups.nodepopup

import com.telsarex.onyourown.domain.student.model.explorezone.Node

// No-op node callback used by the partial star count preview.
internal fun NodePopupPreviewStarCountUiPartialNode(
    node: Node,
) {
}
