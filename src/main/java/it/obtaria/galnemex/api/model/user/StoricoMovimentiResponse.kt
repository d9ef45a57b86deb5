/*
 * Wraps the list of MovimentoQ8Pay entries read from the JSON key movimenti, extending
 * SimpleResponse.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.SimpleResponse

data class StoricoMovimentiResponse(@SerializedName("movimenti") var movimenti: List<MovimentoQ8Pay>): SimpleResponse()
