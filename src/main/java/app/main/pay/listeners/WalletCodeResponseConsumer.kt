/*
 * Handles a wallet code API response. It casts the response to SimpleResponse and marks the modal
 * confirmed when the result is "OK". Otherwise it shows the error message as a toast on the host
 * activity. The modal is dismissed in every case.
 */
package app.main.pay.listeners

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.BaseResponse
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.pay.modals.WalletCodeModal

class WalletCodeResponseConsumer(private val modal: WalletCodeModal): Consumer<Any> {

    override fun accept(t: Any?) {
        // The cast throws ClassCastException if the emitted item is not a SimpleResponse.
        val response: BaseResponse = t as SimpleResponse
        if (response.result == "OK") {
            modal.confirmed = true
        } else {
            modal.activity?.let {
                (it as MainActivity).showErrorToast(response.errorMsg)
            } ?: run {
                // When no activity is attached, the error text is logged to Crashlytics and
                // recorded with a new Throwable, so the event is still captured.
                val message = StringBuilder("activity is null: not showed toast '")
                    .append(response.errorMsg)
                    .append("'")
                    .toString()
                FirebaseCrashlytics.getInstance().apply {
                    log(message)
                    recordException(Throwable())
                }
            }
        }
        // confirmed is set again from the result, so any result other than "OK" leaves it false
        // before dismiss.
        modal.confirmed = response.result == "OK"
        modal.dismiss()
    }
}
