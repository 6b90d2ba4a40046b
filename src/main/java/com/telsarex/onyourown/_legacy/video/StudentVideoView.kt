package com.telsarex.onyourown._legacy.video

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * The video screen's VideoView: seeking (the media controller's seek bar, rewind and fast
 * forward) is allowed only while canSeek is set.
 */
class StudentVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {
    var canSeek = true

    override fun canSeekBackward(): Boolean = canSeek && super.canSeekBackward()

    override fun canSeekForward(): Boolean = canSeek && super.canSeekForward()
}
