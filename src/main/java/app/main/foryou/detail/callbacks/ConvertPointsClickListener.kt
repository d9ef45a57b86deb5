/*
 * Handles clicks on the promo's first CTA. A label of "converti punti", in any letter case, runs
 * the OTP check with ConvertPointsCallback as the next step; any other label, or none, calls
 * handlePromoAction(false).
 */
package app.main.foryou.detail.callbacks

import android.view.View

import it.galnemex.q8.app.main.foryou.detail.ConvertPointsCallback
import it.galnemex.q8.app.main.foryou.detail.PromoDetailFragment
import it.galnemex.q8.data.models.Promo

class ConvertPointsClickListener(
    private val promo: Promo,
    private val promoDetailFragment: PromoDetailFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val cta1 = promo.cta1Label?.lowercase()
        when (cta1) {
            "converti punti" ->
                promoDetailFragment.presenter.checkIfOtpIsNeeded(next = ConvertPointsCallback(promoDetailFragment))
            else ->
                promoDetailFragment.handlePromoAction(false)
        }
    }
}
