/*
 * Describes one nozzle as Gson parses it; price is kept as the raw string, beside uom, grade and
 * mode.
 */
package it.obtaria.galnemex.api.model.digitalpayment

import com.google.gson.annotations.SerializedName

class DPayNozzle
(
		@SerializedName("id") var id: Int,
		@SerializedName("uom") var uom: String,
		@SerializedName("price") var price: String,
		@SerializedName("grade") var grade: String,
		@SerializedName("mode") var mode: String
)
