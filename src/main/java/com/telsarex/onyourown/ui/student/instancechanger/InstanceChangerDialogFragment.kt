/*
 * Shows a list of the service instance aliases that the view model reads from its callbacks, with
 * the current alias in bold. Tapping an alias passes it, together with this fragment, to the
 * callbacks' onServiceInstanceChosen and then closes the dialog, so the callbacks run while the
 * dialog is still attached.
 */
package com.telsarex.onyourown.ui.student.instancechanger

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint

/**
 * Lets a developer point the app at another service instance.
 */
@AndroidEntryPoint(DialogFragment::class)
class InstanceChangerDialogFragment : Hilt_InstanceChangerDialogFragment() {

    /**
     * Held in the fragment's view model store, so the alias list survives configuration changes.
     */
    private val viewModel: InstanceChangerViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                InstanceChangerScreen(viewModel.aliases, viewModel.currentAlias) { alias ->
                    viewModel.callbacks.onServiceInstanceChosen(this@InstanceChangerDialogFragment, alias)
                    // Dismisses even when the host's state has already been saved, where a plain
                    // dismiss would throw.
                    dismissAllowingStateLoss()
                }
            }
        }

    companion object {
        const val TAG = "instanceChanger"

        @JvmStatic
        fun newInstance() = InstanceChangerDialogFragment()
    }
}

@Composable
private fun InstanceChangerScreen(aliases: List<String>, currentAlias: String, onChosen: (String) -> Unit) {
    Column(modifier = Modifier.padding(16.dp)) {
        // An empty alias list leaves the column empty, and no alias is bold when none equals the
        // current alias.
        aliases.forEach { alias ->
            Text(
                text = alias,
                fontWeight = if (alias == currentAlias) FontWeight.Bold else FontWeight.Normal,
                modifier = Modifier.clickable { onChosen(alias) }.padding(12.dp)
            )
        }
    }
}
