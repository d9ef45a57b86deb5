package app.main.foryou.detail.callbacks

import android.view.View

import androidx.navigation.fragment.NavHostFragment

import it.galnemex.q8.NavGraphXmlDirections
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.main.foryou.detail.PromoDetailFragment
import it.galnemex.q8.data.models.Promo

/**
 * Click sulla CTA della promo:
 *   - Se c'è un promoCode valido → copia il codice negli appunti
 *   - Apre cta1Uri nella web view
 */
class PromoCtaClickListener(
    private val promo: Promo,
    private val promoDetailFragment: PromoDetailFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Copia codice se presente
        if (!promo.promoCode.isNullOrBlank()) {
            promoDetailFragment.copyToClipboard(promo.promoCode)
        }
        val cta1 = promo.cta1Uri.orEmpty()
        val navController = NavHostFragment.findNavController(promoDetailFragment)
        // The web view opens whether or not a code was copied.
        navController.navigateSafe(
            NavGraphXmlDirections.actionGlobalWebView(cta1)
        )
    }
}
