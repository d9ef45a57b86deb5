/*
 * Describes one fueling point parsed by Gson from JSON: its type, numeric id, nozzle list, and
 * grade and capability strings.
 */
package it.obtaria.galnemex.api.model.digitalpayment

import com.google.gson.annotations.SerializedName

class DPayFuelingPoint
(
		@SerializedName("type") var type : String,
		@SerializedName("id") var id : Int,
		@SerializedName("nozzles") var nozzles : List<DPayNozzle>,
		@SerializedName("grades") var grades : List<String>,
		@SerializedName("capabilities") var capabilities : List<String>
)
