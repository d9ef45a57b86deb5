/*
 * Describes the customer profile returned by the auth API as a Gson-mapped object. Each
 * constructor property carries a SerializedName equal to its own name, so JSON keys map one-to-one
 * onto properties, and renaming a property leaves the wire key unchanged. The class adds no
 * behaviour beyond extending SimpleResponse and implementing Serializable. Identity, contact and
 * address data come first as non-null values. Nullable card, wallet, points, loyalty, premium,
 * access-date, token and account-type fields follow.
 */
package it.obtaria.galnemex.api.model.auth

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.enums.Flag
import it.obtaria.galnemex.api.enums.StatoAnagrafica
import it.obtaria.galnemex.api.enums.StatoDoi
import it.obtaria.galnemex.api.model.SimpleResponse
import java.io.Serializable
import java.util.Date

/**
 * Because tipoCarta, the other leading parameters and privacy have no default, Kotlin generates no
 * no-argument constructor. Gson without a registered instance creator therefore allocates the
 * object without running this constructor. In that path no default applies and no null check runs.
 * A missing or null key leaves walletBloccato, oneClickPayPal, utenteClub, doiEmailRequired and
 * registrazioneSocial null rather than false or true. It also leaves non-null properties such as
 * cognome or dataNascita null despite their types. Non-null Booleans like googleAccount compile to
 * primitive fields, so they stay false when their key is absent or null. The defaults only take
 * effect when Kotlin code calls this constructor directly; utenteClub, for example, is true unless
 * passed. Keys are case-sensitive, so dataUltimaconnessione and dataUltimaConnessione are filled
 * from two distinct keys, each only by its exact spelling.
 */
class ClientResponse(
    @SerializedName("tipoCarta")
    var tipoCarta: String,
    @SerializedName("cognome")
    var cognome: String,
    @SerializedName("nome")
    var nome: String,
    @SerializedName("codiceFiscale")
    var codiceFiscale: String,
    @SerializedName("sesso")
    var sesso: String,
    @SerializedName("dataNascita")
    var dataNascita: Date,
    @SerializedName("comuneNascita")
    var comuneNascita: String,
    @SerializedName("email")
    var email: String,
    @SerializedName("cellulare")
    var cellulare: String,
    @SerializedName("confermaCell")
    var confermaCell: String,
    @SerializedName("telefonoPos")
    var telefonoPos: String,
    @SerializedName("indirizzo")
    var indirizzo: String,
    @SerializedName("numCivico")
    var numCivico: String,
    @SerializedName("localita")
    var localita: String,
    @SerializedName("provincia")
    var provincia: String,
    @SerializedName("cap")
    var cap: String,
    @SerializedName("statoAnagrafica")
    var statoAnagrafica: StatoAnagrafica? = null,
    @SerializedName("privacyIncompleta")
    var privacyIncompleta: Boolean? = null,
    @SerializedName("residenzaIncompleta")
    var residenzaIncompleta: Boolean? = null,
    @SerializedName("virtualCard")
    var virtualCard: Boolean? = null,
    @SerializedName("supercard")
    var supercard: Boolean? = null,
    @SerializedName("truck")
    var truck: Boolean? = null,
    @SerializedName("pan")
    var pan: String? = null,
    @SerializedName("barcode")
    var barcode: String? = null,
    @SerializedName("loyalty")
    var loyalty: Boolean? = null,
    @SerializedName("premium")
    var premium: Boolean? = null,
    @SerializedName("adesioneCampagnaOnlineCompletata")
    var adesioneCampagnaOnlineCompletata: Boolean? = null,
    @SerializedName("facebookId")
    var facebookId: String? = null,
    @SerializedName("googleId")
    var googleId: String? = null,
    @SerializedName("statoDoiCellulare")
    var statoDoiCellulare: StatoDoi? = null,
    @SerializedName("dataDoiCellulare")
    var dataDoiCellulare: Date? = null,
    @SerializedName("saldoWallet")
    var saldoWallet: Double? = null,
    @SerializedName("dataSaldoWallet")
    var dataSaldoWallet: Date? = null,
    @SerializedName("walletBloccato")
    var walletBloccato: Boolean? = false,
    @SerializedName("saldoPunti")
    var saldoPunti: Int? = null,
    @SerializedName("dataSaldoPunti")
    var dataSaldoPunti: Date? = null,
    @SerializedName("saldoPuntiPremium")
    var saldoPuntiPremium: Int? = null,
    @SerializedName("dataSaldoPuntiPremium")
    var dataSaldoPuntiPremium: Date? = null,
    @SerializedName("dataInizioPremium")
    var dataInizioPremium: Date? = null,
    @SerializedName("dataFinePremium")
    var dataFinePremium: Date? = null,
    @SerializedName("dataUltimaconnessione")
    var dataUltimaconnessione: Date? = null,
    @SerializedName("authToken")
    var authToken: String? = null,
    @SerializedName("accessToken")
    var accessToken: String? = null,
    @SerializedName("flagLoyalty")
    var flagLoyalty: Flag? = null,
    @SerializedName("dataInizioLoyalty")
    var dataInizioLoyalty: Date? = null,
    @SerializedName("dataFineLoyalty")
    var dataFineLoyalty: Date? = null,
    @SerializedName("dataPrimoAccessoMobile")
    var dataPrimoAccessoMobile: Date? = null,
    @SerializedName("dataPrimoLoginMobile")
    var dataPrimoLoginMobile: Date? = null,
    @SerializedName("dataUltimoAccessoMobile")
    var dataUltimoAccessoMobile: Date? = null,
    @SerializedName("dataUltimaAttivitaMobile")
    var dataUltimaAttivitaMobile: Date? = null,
    @SerializedName("appVersion")
    var appVersion: String? = null,
    @SerializedName("appCustomMessage")
    var appCustomMessage: String? = null,
    @SerializedName("dataUltimaConnessione")
    var dataUltimaConnessione: Date? = null,
    @SerializedName("googleAccount")
    var googleAccount: Boolean = false,
    @SerializedName("starQ8Account")
    var starQ8Account: Boolean = false,
    @SerializedName("facebookAccount")
    var facebookAccount: Boolean = false,
    @SerializedName("doiCellulareConfermato")
    var doiCellulareConfermato: Boolean = false,
    @SerializedName("numeroCarta")
    var numeroCarta: String? = null,
    @SerializedName("recardingCompletato")
    var recardingCompletato: Boolean = false,
    @SerializedName("panRecard")
    var panRecard: String? = null,
    @SerializedName("denominazione")
    var denominazione: String? = null,
    @SerializedName("customerId")
    var customerId: String? = null,
    @SerializedName("oneClickPayPal")
    var oneClickPayPal: Boolean? = false,
    @SerializedName("utenteClub")
    var utenteClub: Boolean? = true,
    @SerializedName("doiEmailRequired")
    var doiEmailRequired: Boolean? = false,
    @SerializedName("registrazioneSocial")
    var registrazioneSocial: Boolean? = false,
    @SerializedName("privacy")
    var privacy: Privacy?
) : SimpleResponse(), Serializable {
}
