/*
 * Bottom sheet that the user cannot cancel, shown during a redirect; it schedules
 * DismissRedirectRunnable and reports its own dismissal to the caller's lambda.
 */
package it.galnemex.q8.app.main.pay.modals

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import it.q8.app.clubq8.R
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import app.main.pay.listeners.DismissRedirectRunnable

/** Recreated by the system (no-argument constructor), it has no callback; its payment dialog closes it. */
class RedirectModal(private val onDismissListener: () -> Unit = {}): RoundedBottomSheetDialogFragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.modal_redirect, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and taps outside the sheet do not close it.
        isCancelable = false

        // DismissRedirectRunnable runs with this modal on the main thread 3000 ms after each
        // onViewCreated.
        Handler(Looper.getMainLooper()).postDelayed(
            DismissRedirectRunnable(this), 3000)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback runs before super.onDismiss, whatever closed the sheet; the default lambda
        // does nothing.
        onDismissListener()
        super.onDismiss(dialog)
    }
}
