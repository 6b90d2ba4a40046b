package com.telsarex.onyourown.ui.student.audio

import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.onyourown.domain.student.model.recording.UploadRecording

/**
 * The recorder under a book (practice reading, or an assessment's recording): the book hears the
 * upload's answer through the callback, and tells the recorder when it is hidden and when the
 * book is done.
 */
abstract class RecorderFragment : LazBaseFragment() {
    var uploadResponseCallback: ((UploadRecording?, Boolean) -> Unit)? = null

    /** The recorder was hidden: it stops recording. */
    abstract fun fragmentHidden()

    /** True while there is a recording the book must upload before it ends. */
    abstract fun needsToUpload(): Boolean

    /** The book is done: the recording goes up. */
    abstract fun bookFinished()
}
