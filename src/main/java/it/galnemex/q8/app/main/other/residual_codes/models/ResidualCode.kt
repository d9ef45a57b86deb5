/*
 * Holds an optional code amount, number and expiry date, each null by default.
 */
package it.galnemex.q8.app.main.other.residual_codes.models

import java.util.Date

data class ResidualCode(var codeAmount: Double? = null,
                        var codeNumber: String? = null,
                        var expiry: Date? = null)
