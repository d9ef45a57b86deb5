/*
 * Copies the code and description of an Nr0PromoAzione into its own mutable fields at
 * construction.
 */
package it.obtaria.galnemex.api.model.other

import it.obtaria.galnemex.api.model.nr0.Nr0PromoAzione

class CtaTipo(promoAzione: Nr0PromoAzione) {

    var code: String? = promoAzione.code
    var description: String? = promoAzione.description
}
