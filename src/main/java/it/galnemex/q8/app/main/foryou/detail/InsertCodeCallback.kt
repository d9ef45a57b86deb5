/*
 * Rebinds the fragment with the promo returned from code entry; null changes nothing.
 */
package it.galnemex.q8.app.main.foryou.detail

import it.galnemex.q8.data.models.Promo

class InsertCodeCallback(private val fragment: PromoDetailFragment): (Promo?) -> Unit {
    override fun invoke(promo: Promo?) {
        promo?.apply {
            fragment.bindPromo(this)
        }
    }
}
