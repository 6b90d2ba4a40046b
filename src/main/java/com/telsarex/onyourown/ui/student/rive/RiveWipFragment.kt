package com.telsarex.onyourown.ui.student.rive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Text
import com.telsarex.onyourown.ui.common.rive.RiveInitializer
import com.telsarex.onyourown.ui.common.theme.lazComposeView
import dagger.hilt.android.AndroidEntryPoint

/**
 * Work-in-progress screen for the Rive animations: starts the Rive runtime and tells whether
 * this device can show them.
 */
@AndroidEntryPoint
class RiveWipFragment : Hilt_RiveWipFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        RiveInitializer.initialize(requireContext())
        val supported = RiveInitializer.areAnimationsSupported()
        return lazComposeView {
            Text(if (supported) "Rive animations supported" else "Rive animations not supported on this device")
        }
    }
}
