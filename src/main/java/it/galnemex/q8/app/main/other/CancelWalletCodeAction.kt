/*
 * A no-argument function object that turns on the presenter's loader, then calls
 * annullaCodicePagamentoWallet on StarQ8Sdk.API() and hands the result and any error to consumers
 * built on the presenter.
 */
package it.galnemex.q8.app.main.other

import app.main.other.listeners.DismissErrorConsumer
import app.main.other.listeners.SimpleResponseConsumer
import it.obtaria.galnemex.StarQ8Sdk

class CancelWalletCodeAction(private val fragment: OtherFragment) : () -> Unit {

    override fun invoke() {
        fragment.presenter.let { presenter ->
            presenter.view?.showLoader(true)
            StarQ8Sdk.API().annullaCodicePagamentoWallet()
                .subscribe(SimpleResponseConsumer(presenter), DismissErrorConsumer(presenter))
        }
    }
}
