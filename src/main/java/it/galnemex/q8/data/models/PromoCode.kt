/*
 * Immutable wrapper holding a single promo validation code string.
 */
package it.galnemex.q8.data.models

data class PromoCode(
    val promoValidationCode: String,
)
