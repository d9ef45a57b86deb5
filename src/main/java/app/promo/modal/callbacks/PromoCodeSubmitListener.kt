/*
 * Sends the code typed in the insert-promo modal with its PROMO_ID argument to activatePromo and
 * routes the reply to PromoActivationConsumer or PromoActivationErrorConsumer.
 */
package app.promo.modal.callbacks

import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import it.obtaria.galnemex.StarQ8Sdk
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.foryou.modals.InsertPromoCodeModal
import it.galnemex.q8.base.BaseFragment

class PromoCodeSubmitListener(val modal: InsertPromoCodeModal): View.OnClickListener {

    override fun onClick(v: View?) {
        modal.apply {

            val promoId = arguments?.getString("PROMO_ID")
            val promoCode = view!!.findViewById<AppCompatEditText>(R.id.tiePromoCode).text.toString()

            // Loader and toasts reach the parent only when it is a BaseFragment; otherwise both
            // consumers receive null.
            val callerFragment = if (parentFragment is BaseFragment) (parentFragment as BaseFragment) else null

            // A missing or blank id sends nothing, so the click has no effect.
            if (!promoId.isNullOrBlank()) {
                callerFragment?.showLoader(true)
                // Keeps the user from dismissing the modal while the request runs.
                isCancelable = false

                compositeDisposable.add(
                    StarQ8Sdk.API().activatePromo(promoId, promoCode)
                        .subscribe(
                            PromoActivationConsumer(this, callerFragment),
                            PromoActivationErrorConsumer(callerFragment, this)
                        )
                )
            }

        }
    }
}
