/*
 * A no-argument function object that turns on the presenter's loader, then calls
 * richiestaTokenPayPal on StarQ8Sdk.API() and sends the result to PayPalResponseConsumer and
 * failures to PresenterFailureConsumer.
 */
package it.galnemex.q8.app.main.other

import app.main.other.listeners.PayPalResponseConsumer
import app.main.other.listeners.PresenterFailureConsumer
import it.obtaria.galnemex.StarQ8Sdk

class RequestPayPalTokenAction(private val fragment: OtherFragment) : () -> Unit {

    override fun invoke() {
        fragment.presenter.let { presenter ->
            presenter.view?.showLoader(true)
            StarQ8Sdk.API().richiestaTokenPayPal()
                .subscribe(PayPalResponseConsumer(presenter), PresenterFailureConsumer(presenter))
        }
    }
}
