/*
 * Success path of payment removal: it hides the loader, notifies the modal's listener if one is
 * set, then dismisses the modal.
 */
package app.main.pay.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.main.pay.modals.RemovePaymentModal

class RemovePaymentSuccessConsumer(val modal: RemovePaymentModal) : Consumer<Any> {

    override fun accept(response: Any) {

        response as SimpleResponse

        modal.showLoader(false)

        modal.listener?.onRemoveSuccess()

        modal.dismiss()
    }
}
