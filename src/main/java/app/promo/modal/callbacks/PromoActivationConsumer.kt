/*
 * Handles the reply to a promo-code activation started by PromoCodeSubmitListener. Success needs
 * both result "OK" and a value that converts to a promo; the promo is then handed to the modal's
 * promoCallback and the modal is dismissed. Any other reply keeps the modal open, toasts the
 * server error and puts an error message on the code field. The caller's loader is hidden in every
 * case, and a null fragment skips the loader and toast.
 */
package app.promo.modal.callbacks

import com.google.android.material.textfield.TextInputLayout

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.other.PromozioneResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.toPromo
import it.galnemex.q8.app.main.foryou.modals.InsertPromoCodeModal
import it.galnemex.q8.base.BaseFragment

class PromoActivationConsumer(
    val modal: InsertPromoCodeModal,
    val fragment: BaseFragment?): Consumer<Any> {

    override fun accept(t: Any) {
        val res = t as PromozioneResponse
        val promo = res.value?.let { it.toPromo() }

        if (res.result == "OK" && promo != null) {
            modal.promoCallback?.invoke(promo)
            modal.dismiss()
        }
        else {
            fragment?.showLoader(false)
            fragment?.showErrorToast(res.errorMsg ?: "")
            modal.view?.findViewById<TextInputLayout>(R.id.tilPromoCode)?.isErrorEnabled = true
            modal.view?.findViewById<TextInputLayout>(R.id.tilPromoCode)?.error = modal.getString(R.string.promo_order_errore_insert_code)
        }

        // A failed activation leaves the modal open with its field error.
        fragment?.showLoader(false)
    }
}
