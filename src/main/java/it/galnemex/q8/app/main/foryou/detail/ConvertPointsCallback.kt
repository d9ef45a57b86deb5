/*
 * When invoked, shows the presenter's loader, requests a token from the SDK API and subscribes,
 * sending the result to ConvertPointsResponseConsumer and errors to ActivePaymentCodeLoader, both
 * built on that presenter.
 */
package it.galnemex.q8.app.main.foryou.detail

import app.main.foryou.detail.callbacks.ActivePaymentCodeLoader
import app.main.foryou.detail.callbacks.ConvertPointsResponseConsumer
import it.obtaria.galnemex.StarQ8Sdk

class ConvertPointsCallback(private val fragment: PromoDetailFragment): () -> Unit {
    override fun invoke() {
        val presenter = fragment.presenter as PromoDetailContract.Presenter
        presenter.view?.showLoader(true)
        StarQ8Sdk.API().richiestaTokenPayPal().subscribe(ConvertPointsResponseConsumer(presenter), ActivePaymentCodeLoader(presenter))
    }
}
