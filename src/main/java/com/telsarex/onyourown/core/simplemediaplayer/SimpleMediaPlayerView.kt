/*
 * A custom layout that inflates its binding as its own child and swaps the audio icon between an
 * idle and a playing drawable. The owner wires the click callback through initialize and calls
 * updateIsPlaying whenever playback starts or stops.
 */
package com.telsarex.onyourown.core.simplemediaplayer

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsarex.lazlibrary.databinding.SimpleMediaPlayerViewBinding
import com.telsarex.onyourown.R

/**
 * An audio button: a speaker icon that turns into a stop icon while its audio plays.
 */
class SimpleMediaPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewBinding: SimpleMediaPlayerViewBinding =
        SimpleMediaPlayerViewBinding.inflate(android.view.LayoutInflater.from(context), this, true)

    init {
        // Shows the idle icon until the owner reports playback.
        updateIsPlaying(false)
    }

    /** Calling again replaces the click callback. */
    fun initialize(onClicked: () -> Unit) {
        viewBinding.root.setOnClickListener { onClicked() }
    }

    fun updateIsPlaying(isPlaying: Boolean) {
        viewBinding.audioIcon.setImageResource(
            if (isPlaying) R.drawable.simple_media_player_audio_icon_playing else R.drawable.simple_media_player_audio_icon_idle
        )
    }

    fun setContentDescription(@StringRes resId: Int) {
        contentDescription = context.getString(resId)
        // Copied to the inflated root, which holds the click listener, so accessibility reads the
        // label on the clickable view.
        viewBinding.root.contentDescription = contentDescription
    }
}
