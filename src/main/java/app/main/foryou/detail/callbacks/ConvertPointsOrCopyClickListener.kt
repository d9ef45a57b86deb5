package app.main.foryou.detail.callbacks

import android.view.View

import it.galnemex.q8.app.main.foryou.detail.ConvertPointsCallback
import it.galnemex.q8.app.main.foryou.detail.PromoDetailFragment
import it.galnemex.q8.data.models.Promo


/**
 * Se cta1Label è "converti punti" avvia la conversione punti dopo il controllo OTP,
 * altrimenti esegue l'azione della promo in base a isCodeType.
 */
class ConvertPointsOrCopyClickListener(
    private val promo: Promo,
    private val promoDetailFragment: PromoDetailFragment,
    private val isCodeType: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The label check ignores case, and a null label falls to the promo action.
        val cta1 = promo.cta1Label?.lowercase()
        when {
            // Flusso CONVERT POINTS
            cta1 == "converti punti" ->
                promoDetailFragment.presenter.checkIfOtpIsNeeded(
                    next = ConvertPointsCallback(promoDetailFragment)
                )
            // Altrimenti azione della promo
            else ->
                promoDetailFragment.handlePromoAction(isCodeType)
        }
    }
}
