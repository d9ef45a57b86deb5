/*
 * Error path of payment removal: it hides the modal's loader and, only when the parent fragment is
 * a BaseFragment, shows that fragment's generic error. The modal stays open.
 */
package app.main.pay.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.modals.RemovePaymentModal
import it.galnemex.q8.base.BaseFragment

class RemovePaymentErrorConsumer(val modal: RemovePaymentModal) : Consumer<Any> {

    override fun accept(response: Any) {

        response as Throwable

        modal.showLoader(false)

        val parent = modal.parentFragment

        if (parent is BaseFragment)
            parent.showGenericError()
    }
}
