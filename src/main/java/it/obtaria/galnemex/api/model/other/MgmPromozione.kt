/*
 * Gson maps one promotion record onto this class by the JSON key in each annotation. Every
 * property except scaduto is nullable, so a missing key can be left as null.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Each element of the list in MgmPromozioniResponse is one of these. All properties are var, so
 * values can be changed after parsing, and data class equality compares every field.
 */
data class MgmPromozione(
	@SerializedName("idIns")  var idIns: String?,
	@SerializedName("tipoPromozione")  var tipoPromozione: String?,
	@SerializedName("codPromozione")  var codPromozione: String?,
	@SerializedName("tDesPromo")  var tDesPromo: String?,
	@SerializedName("nGiorniValiditaCodice")  var nGiorniValiditaCodice: Int?,
	@SerializedName("flagMgm")  var flagMgm: String?,
	@SerializedName("dVincita")  var dVincita: Date?,
	@SerializedName("dFineRedemption")  var dFineRedemption: Date?,
	@SerializedName("cStato")  var cStato: String?,
	@SerializedName("nPunti")  var nPunti: Int?,
	@SerializedName("tipologia")  var tipologia: String?,
	@SerializedName("nPuntiPromozione")  var nPuntiPromozione: Int?,
	@SerializedName("nImportoCodice")  var nImportoCodice: Int?,
	@SerializedName("nImportoMinimo")  var nImportoMinimo: Int?,
	@SerializedName("dataScadenzaCodice")  var dataScadenzaCodice: Date?,
	@SerializedName("scaduto")  var scaduto: Boolean)
