/*
 * A click action that flags Google Pay as added, notifies the modal's listener, then dismisses the
 * modal.
 */
package it.galnemex.q8.app.main.pay.modals.add

import it.galnemex.q8.data.storage.Preferences

class GooglePayAddedAction(val modal: AddPaymentModal): (() -> Unit) {
    override fun invoke() {
        Preferences.changeGPayPref(true)
        modal.listener.googlePayAdded()
        modal.dismiss()
    }
}
