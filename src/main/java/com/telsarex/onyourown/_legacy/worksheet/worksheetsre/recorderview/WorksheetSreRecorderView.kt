/*
 * A custom record button built as a ConstraintLayout that inflates and binds its own layout. It
 * repaints its text, colour, icon, background and enabled flag whenever mState is assigned.
 * Callers wire clicks through initialize and feed live volume through updateRecordingVolume. The
 * volume resizes an energy overlay container to a fraction of the view height and hides it at
 * zero. The view holds no recording logic, since clicks go straight to the supplied callback.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.recorderview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.telsarex.onyourown.R
import com.telsarex.onyourown.databinding.WorksheetSreRecorderViewBinding

class WorksheetSreRecorderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each assignment repaints, even when the value is unchanged. The initial IDLE bypasses the
     * setter, so the layout's own look stays until the first assignment.
     */
    var mState: RecorderState = RecorderState.IDLE
        set(value) {
            field = value
            updateViewState()
        }

    /**
     * Set in init. Every use still goes through a null check or safe call.
     */
    private var mViewBinding: WorksheetSreRecorderViewBinding? = null

    init {
        // During construction the view has no parent, so rootView is this view itself, which now
        // holds the inflated children that bind looks up.
        inflate(context, R.layout.worksheet_sre_recorder_view, this)
        mViewBinding = WorksheetSreRecorderViewBinding.bind(rootView)
    }

    fun initialize(
        onClickCallback: () -> Unit
    ) {
        val viewBinding = mViewBinding
        // setOnClickListener keeps a single listener, so each call replaces the previous callback.
        viewBinding?.recordButton?.setOnClickListener {
            onClickCallback()
        }
    }

    /**
     * volume scales the view height: a 200 px view with volume 0.25 gives a 50 px container.
     * Nothing clamps the value, so anything above 1 makes the container taller than the view.
     */
    fun updateRecordingVolume(volume: Float) {
        val viewBinding = mViewBinding
        if (viewBinding != null) {
            setHeightOfEnergyOverlay(viewBinding, volume)
        }
    }

    private fun setHeightOfEnergyOverlay(viewBinding: WorksheetSreRecorderViewBinding, scale: Float) {
        // On every call the overlay is stretched to the full view height, and that height is the
        // maximum the container is scaled from.
        val maxHeight = setAndGetHeightOfEnergyOverlay(viewBinding)
        // toInt truncates, so 0.004 on 200 px gives 0, and the container is hidden.
        setEnergyContainerViewHeight(viewBinding, (maxHeight * scale).toInt())
    }

    private fun setAndGetHeightOfEnergyOverlay(viewBinding: WorksheetSreRecorderViewBinding): Int {
        // Before the first layout pass this is 0, which leaves the container at 0 and hidden
        // whatever the volume.
        val newHeight = viewBinding.root.height

        val params = viewBinding.recordButtonEnergyOverlay.layoutParams
        params.height = newHeight
        viewBinding.recordButtonEnergyOverlay.layoutParams = params

        return newHeight
    }

    private fun setEnergyContainerViewHeight(viewBinding: WorksheetSreRecorderViewBinding, newHeight: Int) {
        val params = viewBinding.recordButtonEnergyOverlayContainer.layoutParams
        params.height = newHeight
        viewBinding.recordButtonEnergyOverlayContainer.layoutParams = params

        // Zero height switches to GONE, and any positive height makes the container visible again.
        if (newHeight == 0) {
            viewBinding.recordButtonEnergyOverlayContainer.visibility = View.GONE
        } else {
            viewBinding.recordButtonEnergyOverlayContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Picks a string, text colour, icon and background for mState and applies them to the bound
     * views. Resources are looked up again on every call.
     */
    private fun updateViewState() {
        // The when covers every RecorderState without an else, so all locals are assigned before
        // use. A new state needs its own branch here.
        lateinit var message: String
        var messageColor: Int
        var icon: Drawable?
        var drawable: Drawable?
        var enabled = true
        when (mState) {
            RecorderState.IDLE -> {
                message = context.resources.getString(R.string.worksheet_sre_record_button_idle)
                messageColor = ContextCompat.getColor(context, R.color.worksheet_sre_recorder_text_color_idle)
                icon = ResourcesCompat.getDrawable(context.resources, R.drawable.sre_recorder_icon_idle, null)
                drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.sre_recorder_button_idle, null)
                enabled = true
            }
            // PENDING reuses every RECORDED resource and is disabled too, so on screen the two
            // states look identical.
            RecorderState.PENDING -> {
                message = context.resources.getString(R.string.worksheet_sre_record_button_recorded)
                messageColor = ContextCompat.getColor(context, R.color.worksheet_sre_recorder_text_color_recorded)
                icon = ResourcesCompat.getDrawable(context.resources, R.drawable.sre_recorder_icon_recorded, null)
                drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.sre_recorder_button_recorded, null)
                enabled = false
            }
            RecorderState.RECORDING -> {
                message = context.resources.getString(R.string.worksheet_sre_record_button_recording)
                messageColor = ContextCompat.getColor(context, R.color.worksheet_sre_recorder_text_color_recording)
                icon = ResourcesCompat.getDrawable(context.resources, R.drawable.sre_recorder_icon_recording, null)
                drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.sre_recorder_button_recording, null)
                enabled = true
            }
            RecorderState.RECORDED -> {
                message = context.resources.getString(R.string.worksheet_sre_record_button_recorded)
                messageColor = ContextCompat.getColor(context, R.color.worksheet_sre_recorder_text_color_recorded)
                icon = ResourcesCompat.getDrawable(context.resources, R.drawable.sre_recorder_icon_recorded, null)
                drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.sre_recorder_button_recorded, null)
                enabled = false
            }
        }
        mViewBinding?.recordButtonOverlayText?.text = message
        mViewBinding?.recordButtonOverlayText?.setTextColor(messageColor)
        mViewBinding?.recordButtonOverlayImage?.setImageDrawable(icon)
        mViewBinding?.recordButton?.background = drawable
        mViewBinding?.recordButton?.isEnabled = enabled
    }

    /**
     * Purely visual states. The formative model maps its question steps onto them in
     * getRecorderState.
     */
    enum class RecorderState {
        IDLE, RECORDING, PENDING, RECORDED
    }
}
