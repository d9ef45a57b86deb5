/*
 * Runnable that dismisses the redirect modal it was built with whenever it runs.
 */
package app.main.pay.listeners

import it.galnemex.q8.app.main.pay.modals.RedirectModal

class DismissRedirectRunnable(val modal: RedirectModal) : Runnable {
    override fun run() {
        modal.dismiss()
    }
}
