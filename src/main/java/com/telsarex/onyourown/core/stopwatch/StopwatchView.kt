/*
 * A layout that inflates its own children at construction and, once initialize is called, copies
 * each time string a StopwatchViewModel publishes into its text view.
 */
package com.telsarex.onyourown.core.stopwatch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.telsarex.onyourown.databinding.StopwatchViewBinding

/** Shows a StopwatchViewModel's time. */
class StopwatchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewBinding: StopwatchViewBinding = StopwatchViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun initialize(viewModel: StopwatchViewModel, lifecycleOwner: LifecycleOwner) {
        // LiveData drops this observer when lifecycleOwner is destroyed; each further initialize
        // call adds another observer.
        viewModel.currentTime.observe(lifecycleOwner) { viewBinding.currentTime.text = it }
    }
}
