package com.telsarex.onyourown.student.writing.audiobutton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsarex.onyourown.databinding.ReferenceTextMediaPlayerViewBinding

/**
 * The reference text's audio player bar (reference_text_fragment): play/pause, rewind and the
 * time, from its own layout.
 */
class ReferenceTextMediaPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    init {
        ReferenceTextMediaPlayerViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
