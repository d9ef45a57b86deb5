/*
 * Handles an error raised by the activation request: hides the caller's loader, toasts the
 * throwable's message and flags the code field, leaving the modal open. With a null fragment only
 * the field is marked.
 */
package app.promo.modal.callbacks

import com.google.android.material.textfield.TextInputLayout

import io.reactivex.functions.Consumer

import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.foryou.modals.InsertPromoCodeModal
import it.galnemex.q8.base.BaseFragment

class PromoActivationErrorConsumer(
    val fragment: BaseFragment?,
    val modal: InsertPromoCodeModal): Consumer<Any> {

    override fun accept(t: Any) {
        val e = t as Throwable
        fragment?.showLoader(false)
        fragment?.showErrorToast(e.message ?: e.localizedMessage)
        modal.view?.findViewById<TextInputLayout>(R.id.tilPromoCode)?.isErrorEnabled = true
        modal.view?.findViewById<TextInputLayout>(R.id.tilPromoCode)?.error = modal.getString(R.string.promo_order_errore_insert_code)
    }
}
