/*
 * Binds a promo to an action as a no-argument callback passing false, false.
 */
package it.galnemex.q8.ext

import it.galnemex.q8.data.models.Promo

internal class BindPromoStandard3(
    private val action: (Promo, Boolean, Boolean) -> Unit,
    private val promo: Promo
) : () -> Unit {
    override fun invoke() = action(promo, false, false)
}
