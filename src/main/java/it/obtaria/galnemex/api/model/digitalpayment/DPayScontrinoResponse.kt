/*
 * Wraps a single receipt under the JSON key scontrinoDigitale, on top of BaseResponse fields.
 */
package it.obtaria.galnemex.api.model.digitalpayment

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.BaseResponse

class DPayScontrinoResponse
(
		@SerializedName("scontrinoDigitale") var scontrinoDigitale: DPayScontrino
): BaseResponse()
