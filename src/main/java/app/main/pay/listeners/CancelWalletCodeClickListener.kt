/*
 * Cancels the current wallet payment code on click. It logs an analytics action, then calls the
 * cancel API and sends the result to WalletCodeResponseConsumer and any error to
 * WalletCodeErrorConsumer, both bound to the same modal.
 */
package app.main.pay.listeners

import android.view.View
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.main.pay.modals.WalletCodeModal

class CancelWalletCodeClickListener(private val modal: WalletCodeModal) : View.OnClickListener {

    override fun onClick(view: View?) {
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.ACTION,
            "clubq8_app_q8pay",
            mapOf("rifornimento_codice_scelta" to "ok")
        )

        // The subscription goes into the modal's composite disposable, so it can be disposed along
        // with the modal's other subscriptions.
        modal.compositeDisposable.add(
            StarQ8Sdk.API().annullaCodicePagamentoWallet().subscribe(
                WalletCodeResponseConsumer(
                    modal
                ),
                WalletCodeErrorConsumer(modal)
            )
        )
    }
}
