/*
 * Gives a dialog fragment a view binding whose root is inflated into a FrameLayout made in
 * onCreateView. Subclasses set up views in onBindingCreated, once for each view, and may start
 * coroutines in launchRestartableJobs. repeatOnLifecycle cancels those coroutines on each stop and
 * calls launchRestartableJobs again on each start. binding is cleared in onDestroyView, so code
 * running after that sees null.
 */
package com.solsanor.budtvu.utils

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A dialog fragment over a view binding, null once the view is gone. */
abstract class BindingDialogFragment<B : Any>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> B,
) : DialogFragment() {

    var binding: B? = null
        private set

    abstract fun onBindingCreated(binding: B, dialog: ComponentDialog)

    /** Jobs run while the view is started, and started again each time it is. */
    open fun launchRestartableJobs(scope: CoroutineScope) {}

    fun toPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = ComponentDialog(requireContext(), theme)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).also { binding = inflate(inflater, it, true) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast holds because onCreateDialog always builds a ComponentDialog, and binding!!
        // holds because onCreateView set it just before.
        onBindingCreated(binding!!, dialog as ComponentDialog)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { launchRestartableJobs(this) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
