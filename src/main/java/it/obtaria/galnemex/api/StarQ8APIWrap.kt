/*
 * Sends every backend request of the SDK through one path. A public method names an endpoint id
 * and its parameters. call, callList or callCompletable defer a StarQ8HttpClient run. baseUrl
 * chooses the host from the interface that declares the id, and request builds the headers, the
 * verb and the body or query. initLib must run before any returned source is subscribed, because
 * context, environment and the keys are lateinit. The maintenance and version-block closures are
 * stored apart and run only when maintenanceMode or bloccoVersione is called.
 */
package it.obtaria.galnemex.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.obtaria.galnemex.StarQ8SdkService
import it.obtaria.galnemex.api.annotations.POST
import it.obtaria.galnemex.api.enums.EnergyConnectorType
import it.obtaria.galnemex.api.enums.MetodoPagamentoRicarica
import it.obtaria.galnemex.api.enums.Periodo
import it.obtaria.galnemex.api.enums.PromoOrder
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import it.obtaria.galnemex.api.model.BaseResponse
import it.obtaria.galnemex.api.model.SimpleResponse
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.obtaria.galnemex.api.model.auth.PreRegistrazione
import it.obtaria.galnemex.api.model.auth.PrimoAccessoResponse
import it.obtaria.galnemex.api.model.catalog.CatalogResponse
import it.obtaria.galnemex.api.model.catalog.IndirizziFatturazioneResponse
import it.obtaria.galnemex.api.model.catalog.IndirizziSpedizioneResponse
import it.obtaria.galnemex.api.model.catalog.IndirizzoFatturazione
import it.obtaria.galnemex.api.model.catalog.IndirizzoFatturazioneResponse
import it.obtaria.galnemex.api.model.catalog.IndirizzoSpedizione
import it.obtaria.galnemex.api.model.catalog.IndirizzoSpedizioneResponse
import it.obtaria.galnemex.api.model.catalog.StoricoOrdiniResponse
import it.obtaria.galnemex.api.model.digitalpayment.DPayFuelingPointsResponse
import it.obtaria.galnemex.api.model.digitalpayment.DPayScontrinoResponse
import it.obtaria.galnemex.api.model.digitalpayment.DPayStatusResponse
import it.obtaria.galnemex.api.model.digitalpayment.DPayTransactionHistoryResponse
import it.obtaria.galnemex.api.model.digitalpayment.DPayTransactionResponse
import it.obtaria.galnemex.api.model.energy.EnergyActiveRechargeResponse
import it.obtaria.galnemex.api.model.energy.EnergyStationResponse
import it.obtaria.galnemex.api.model.energy.EnergyStationsResponse
import it.obtaria.galnemex.api.model.energy.EnergyStatusResponse
import it.obtaria.galnemex.api.model.energy.EnergyTransactionResponse
import it.obtaria.galnemex.api.model.energy.EnergyTransactionsResponse
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreItem
import it.obtaria.galnemex.api.model.gift.GiftPaymentCompletedResponse
import it.obtaria.galnemex.api.model.gift.GiftWithPaymentsResponse
import it.obtaria.galnemex.api.model.gift.GiftWithoutPaymentsResponse
import it.obtaria.galnemex.api.model.other.HomePopupResponse
import it.obtaria.galnemex.api.model.other.MgmCodiceResponse
import it.obtaria.galnemex.api.model.other.MgmInvitiResponse
import it.obtaria.galnemex.api.model.other.MgmPromozioniResponse
import it.obtaria.galnemex.api.model.other.PosteRegisterInitResponse
import it.obtaria.galnemex.api.model.other.PrivacyWrapperResponse
import it.obtaria.galnemex.api.model.other.PromozioneResponse
import it.obtaria.galnemex.api.model.other.PromozioniResponse
import it.obtaria.galnemex.api.model.other.ProvinceResponse
import it.obtaria.galnemex.api.model.other.PuntoVendita
import it.obtaria.galnemex.api.model.other.VerificaQrCodeResponse
import it.obtaria.galnemex.api.model.partner.PartnerResponse
import it.obtaria.galnemex.api.model.paymentcharge.AvviaPagamentoResponse
import it.obtaria.galnemex.api.model.paymentcharge.ChangePointsResponse
import it.obtaria.galnemex.api.model.paymentcharge.ChargeResponse
import it.obtaria.galnemex.api.model.paymentcharge.PayPalResponse
import it.obtaria.galnemex.api.model.paymentcharge.SearchParametersResponse
import it.obtaria.galnemex.api.model.paymentcodes.BTPrepareResponse
import it.obtaria.galnemex.api.model.paymentcodes.CodicePagamentoResponse
import it.obtaria.galnemex.api.model.paymentcodes.InizializzaCodicePagamentoResponse
import it.obtaria.galnemex.api.model.paymentcodes.MetodiPagamentoResponse
import it.obtaria.galnemex.api.model.paymentcodes.MetodoPagamentoResponse
import it.obtaria.galnemex.api.model.user.AffilitationResponse
import it.obtaria.galnemex.api.model.user.BonusResponse
import it.obtaria.galnemex.api.model.user.CampaignSubscriptionResponse
import it.obtaria.galnemex.api.model.user.CanaleComunicazione
import it.obtaria.galnemex.api.model.user.ChangeAddressResponse
import it.obtaria.galnemex.api.model.user.ChangeMobileNumberResponse
import it.obtaria.galnemex.api.model.user.ChangeMobilePinResponse
import it.obtaria.galnemex.api.model.user.ConfermaRecuperoPasswordResponse
import it.obtaria.galnemex.api.model.user.FeedbackResponse
import it.obtaria.galnemex.api.model.user.InvoiceResponse
import it.obtaria.galnemex.api.model.user.LockCardResponse
import it.obtaria.galnemex.api.model.user.MovementResponse
import it.obtaria.galnemex.api.model.user.OrderResponse
import it.obtaria.galnemex.api.model.user.ResiduiResponse
import it.obtaria.galnemex.api.model.user.ResiduoItemResponse
import it.obtaria.galnemex.api.model.user.RifornimentoItem
import it.obtaria.galnemex.api.model.user.StoricoMovimentiResponse
import it.obtaria.galnemex.api.model.user.TransactionResponse
import it.obtaria.galnemex.api.util.NativeLibWrapper
import it.obtaria.galnemex.api.util.Utils
import java.net.URLEncoder

/**
 * The SDK's own implementation behind StarQ8APIMethod. Each call is sent under the name of the Api*
 * method that it serves (the id that the native endpoint lookup takes) with the verb of that
 * method's @GET/@POST annotation: the parameters go in a JSON body for POST and in the query
 * string for GET. Catalog calls go to the StarQ8CatalogEnvironment url, `around` to the
 * StarQ8GeolocalizzatoreEnvironment url (both the native url under the clubq8.backend.url
 * setting), every other call to the native url of the environment.
 * The tokens that responses carry in their headers (saved by StarQ8HttpClient) go back in the same
 * headers. A request is built when its Single is subscribed, so it carries the newest tokens. It
 * runs on the io scheduler and answers on the main thread, where the callers touch their views.
 */
open class StarQ8APIWrap : StarQ8SdkService() {
    /**
     * Set by initLib. If a request is subscribed before that, reading it throws inside
     * Single.defer, and the exception reaches the subscriber as the Single's error.
     */
    lateinit var context: Context
    private lateinit var environment: StarQ8Environment
    private lateinit var activationKey: String
    private lateinit var appVersion: String
    /**
     * One Gson instance is shared by all requests built on io threads; Gson instances may be used
     * from several threads.
     */
    private val gson = Gson()

    /** Values kept between calls: "catalog" holds the last catalog that came back OK. */
    val cachedValue = HashMap<String, Any>()

    /**
     * Both closures stay null until setMaintenanceClosures runs, and while null the two trigger
     * methods return false.
     */
    private var maintenanceClosure: (() -> Unit)? = null
    private var versionBlockedClosure: (() -> Unit)? = null

    /**
     * The activation key is kept as given. The catalog and store-locator keep their own hosts,
     * unless the clubq8.backend.url setting points every call at one backend.
     */
    fun initLib(context: Context, activationKey: String, environment: StarQ8Environment, appVersion: String) {
        this.context = context
        this.activationKey = activationKey
        this.environment = environment
        this.appVersion = appVersion
        // Only the presence of the property matters here; its value is not read, and the url comes
        // from NativeLibWrapper for this environment's type.
        if (System.getProperty("clubq8.backend.url") != null) {
            val url = NativeLibWrapper.INSTANCE.getUrl(environment.type)
            // This writes into the enum constants, so it changes the process-wide state: both PROD
            // and COLLAUDO get the same url. A later initLib without the property does not put the
            // old urls back.
            StarQ8CatalogEnvironment.values().forEach { it.url = url }
            StarQ8GeolocalizzatoreEnvironment.values().forEach { it.url = url }
        }
    }

    /**
     * Both closures are replaced together on each call; the previous pair is dropped.
     */
    fun setMaintenanceClosures(maintenance: () -> Unit, versionBlocked: () -> Unit) {
        maintenanceClosure = maintenance
        versionBlockedClosure = versionBlocked
    }

    /** Runs the installed closure on the main thread and returns true; false when none is installed. */
    fun maintenanceMode(): Boolean = maintenanceClosure?.let { closure -> Handler(Looper.getMainLooper()).post { closure() }; true } ?: false

    /**
     * Works like maintenanceMode for the version block. True means only that the closure was
     * posted: it runs after the main thread finishes its current work.
     */
    fun bloccoVersione(): Boolean = versionBlockedClosure?.let { closure -> Handler(Looper.getMainLooper()).post { closure() }; true } ?: false

    /**
     * Inside defer, the client, url and request are created again on every subscription, so a
     * retry picks up the tokens saved since the last attempt. Exceptions thrown while building
     * become the Single's error.
     */
    private fun <T> call(id: String, type: Class<T>, vararg params: Pair<String, Any?>): Single<T> =
        Single.defer { StarQ8HttpClient(context).execute(baseUrl(id), request(id, params), type) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Same path as call, but the response is parsed as a list whose elements have the given type.
     */
    private fun <T> callList(id: String, type: Class<T>, vararg params: Pair<String, Any?>): Single<List<T>> =
        Single.defer { StarQ8HttpClient(context).executeList(baseUrl(id), request(id, params), type) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Sends no parameters, and the result is only completion or error, with no parsed body.
     */
    private fun callCompletable(id: String): Completable =
        Completable.defer { StarQ8HttpClient(context).execute(baseUrl(id), request(id, emptyArray())) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** The Api* interface that declares the call; null for the helpers (homePopup, promoForCustomer). */
    private fun api(id: String) = StarQ8APIMethod::class.java.interfaces.firstOrNull { c -> c.methods.any { it.name == id } }

    /**
     * Any environment other than PROD uses the COLLAUDO host. Ids declared outside ApiCatalog and
     * ApiGeolocalizzatore, and ids with no declaring interface, go to the native url.
     */
    private fun baseUrl(id: String): String = when (api(id)) {
        ApiCatalog::class.java -> (if (environment == StarQ8Environment.PROD) StarQ8CatalogEnvironment.PROD else StarQ8CatalogEnvironment.COLLAUDO).url
        ApiGeolocalizzatore::class.java -> (if (environment == StarQ8Environment.PROD) StarQ8GeolocalizzatoreEnvironment.PROD else StarQ8GeolocalizzatoreEnvironment.COLLAUDO).url
        else -> NativeLibWrapper.INSTANCE.getUrl(environment.type)
    }

    /** Null parameters are left out; enums go by their JSON names, as in the responses. */
    private fun request(id: String, params: Array<out Pair<String, Any?>>): StarQ8Request {
        // POST is used only when the declaring method carries the POST annotation. Everything
        // else, including ids with no interface, goes as GET.
        val post = api(id)?.methods?.first { it.name == id }?.isAnnotationPresent(POST::class.java) == true
        // Parameters become one JSON object; if a key repeats, toMap keeps the last value.
        val json = gson.toJsonTree(params.toMap()).asJsonObject
        val headers = hashMapOf<String, String?>("Content-Type" to "application/json; charset=UTF-8")
        // A token header is added only when the stored token is non-empty, so an empty stored
        // token sends no header at all.
        Utils.getAccessToken(context).takeIf { it.isNotEmpty() }?.let { headers["X-ClubQ8-AccessToken"] = it }
        Utils.getRefreshToken(context).takeIf { it.isNotEmpty() }?.let { headers["X-ClubQ8-RefreshToken"] = it }
        if (post) return StarQ8Request(id, "POST", headers, jsonBody = json.toString())
        // Primitives are sent as plain text, while nested objects and arrays are sent as their
        // JSON text. Values are form-encoded but keys are not, so "a b" becomes "a+b" and "@"
        // becomes "%40".
        val query = json.entrySet().joinToString("&") { (k, v) ->
            k + "=" + URLEncoder.encode(if (v.isJsonPrimitive) v.asString else v.toString(), "UTF-8")
        }
        // Example: with only p = "MI" non-null, the query is "?p=MI". With no non-null parameters
        // it is "", and nothing is appended.
        return StarQ8Request(id, "GET", headers, if (query.isEmpty()) "" else "?$query")
    }

    /**
     * All four values are always sent; the booleans go as true or false.
     */
    fun acceptPrivacy(email: String, privacy: Boolean, marketing: Boolean, profiling: Boolean) = call("accettazionePrivacy", SimpleResponse::class.java, "email" to email, "privacy" to privacy, "marketing" to marketing, "profiling" to profiling)
    /**
     * The endpoint id is "activatePromo"; a null extra is left out of the request.
     */
    fun activatePromo2(promoCode: String, extra: String?) = call("activatePromo", PromozioneResponse::class.java, "promoCode" to promoCode, "extra" to extra)
    /**
     * Takes no parameters, so a POST body is "{}" and a GET carries no query.
     */
    fun joinCampaign() = call("adesioneCampagna", CampaignSubscriptionResponse::class.java)
    fun joinLoyalty(email: String) = call("adesioneLoyalty", SimpleResponse::class.java, "email" to email)
    /**
     * A property, yet each read builds a new Single, and nothing is sent until that Single is
     * subscribed.
     */
    val affiliation get() = call("affiliationProgram", AffilitationResponse::class.java)
    /**
     * A null label is dropped, so only the token is sent.
     */
    fun addLabel(token: String, label: String?) = call("aggiungiEtichetta", MetodoPagamentoResponse::class.java, "token" to token, "label" to label)
    /**
     * The address is nested under "indirizzo" as a JSON object with its own fields.
     */
    fun addInvoiceAddress(indirizzo: IndirizzoFatturazione) = call("aggiungiIndirizzoFatturazione", IndirizzoFatturazioneResponse::class.java, "indirizzo" to indirizzo)
    fun addShippingAddress(indirizzo: IndirizzoSpedizione) = call("aggiungiIndirizzoSpedizione", IndirizzoSpedizioneResponse::class.java, "indirizzo" to indirizzo)
    /**
     * metodo goes by its JSON name; every null argument is dropped.
     */
    fun addPaymentMethod(metodo: TipologiaMovimento?, label: String?, labelCrypto: String?) = call("aggiungiMetodoPagamento", MetodoPagamentoResponse::class.java, "metodo" to metodo, "label" to label, "labelCrypto" to labelCrypto)
    fun cancelPaymentCode(tipologia: TipologiaMovimento?) = call("annullaCodicePagamento", SimpleResponse::class.java, "tipologia" to tipologia)
    fun cancelResidue(codice: String, motivo: String) = call("annullaResiduo", SimpleResponse::class.java, "codice" to codice, "motivo" to motivo)
    /**
     * The response is a JSON list, and each element is parsed as a GeolocalizzatoreItem.
     */
    fun fetchGeolocalizzatoriAround(latitude: Double, longitude: Double, raggio: Double, servizio: String, metodo: String) = callList("around", GeolocalizzatoreItem::class.java, "latitude" to latitude, "longitude" to longitude, "raggio" to raggio, "servizio" to servizio, "metodo" to metodo)
    /**
     * All three values are required here; the enum is sent by its JSON name.
     */
    fun startRechargePayment(metodo: MetodoPagamentoRicarica, amount: Double, nonce: String) = call("avviaPagamentoRicarica", AvviaPagamentoResponse::class.java, "metodo" to metodo, "amount" to amount, "nonce" to nonce)
    fun blockCard(motivo: String) = call("bloccoCarta", LockCardResponse::class.java, "motivo" to motivo)
    fun fetchBonus() = call("bonus", BonusResponse::class.java)
    fun changeAddress(indirizzo: String, numeroCivico: String, localita: String, cap: String, provincia: String) = call("cambioResidenza", ChangeAddressResponse::class.java, "indirizzo" to indirizzo, "numeroCivico" to numeroCivico, "localita" to localita, "cap" to cap, "provincia" to provincia)
    /**
     * The cache is written only when result is exactly "OK". A non-OK reply or an error keeps the
     * previous catalog. Because doOnSuccess comes after observeOn, the write happens on the main
     * thread.
     */
    fun fetchCatalog() = call("catalogoPremi", CatalogResponse::class.java)
        .doOnSuccess { if (it.result == "OK") cachedValue["catalog"] = it }
    /**
     * The response is a list of plain strings; a null p or term is left out.
     */
    fun searchMunicipalities(p: String?, term: String?) = callList("comuni", String::class.java, "p" to p, "term" to term)
    fun confirmMobilePin(pin: String) = call("confermaCellulare", ChangeMobilePinResponse::class.java, "pin" to pin)
    fun confirmMobilePhone(email: String, pin: String) = call("confermaDoiCellulare", SimpleResponse::class.java, "email" to email, "pin" to pin)
    fun confirmEmailChange(token: String) = call("confermaDoiEmail", ClientResponse::class.java, "token" to token)
    fun confirmOtp(otp: String) = call("confermaOtp", SimpleResponse::class.java, "otp" to otp)
    fun confirmPasswordRecovery(pin: String) = call("confermaRecuperoPassword", ConfermaRecuperoPasswordResponse::class.java, "pin" to pin)
    /**
     * puntiLocal is always sent, while cup, importoRicBack and batch are dropped when null.
     */
    fun convertPointsAndRecharge(cup: String?, puntiLocal: Int, importoRicBack: Double?, batch: String?) = call("convertiPuntiERicarica", ChangePointsResponse::class.java, "cup" to cup, "puntiLocal" to puntiLocal, "importoRicBack" to importoRicBack, "batch" to batch)
    /**
     * Like affiliation, each read of this property creates a fresh request source.
     */
    val customerPrivacy get() = call("customerPrivacyFromHub", PrivacyWrapperResponse::class.java)
    fun abortDPay(txId: String) = call("dPayAbort", BaseResponse::class.java, "txId" to txId)
    fun fetchDPayAuth(txId: String, importo: Double) = call("dPayAuth", BaseResponse::class.java, "txId" to txId, "importo" to importo)
    /**
     * pvKey is optional and dropped when null; the other three values are always sent.
     */
    fun fetchDPayAuthNonce(txId: String, importo: Double, nonce: String, pvKey: String?) = call("dPayAuthNonce", BaseResponse::class.java, "txId" to txId, "importo" to importo, "nonce" to nonce, "pvKey" to pvKey)
    fun payWithAuthToken(txId: String, importo: Double, token: String, pvKey: String?) = call("dPayAuthToken", BaseResponse::class.java, "txId" to txId, "importo" to importo, "token" to token, "pvKey" to pvKey)
    /**
     * imAttivo is dropped when null; tipologiaMovimento goes by its JSON name.
     */
    fun fetchDPayFuelingPoints(storeNumber: String, tipologiaMovimento: TipologiaMovimento, imAttivo: Double?) = call("dPayFuelingPoints", DPayFuelingPointsResponse::class.java, "storeNumber" to storeNumber, "tipologiaMovimento" to tipologiaMovimento, "imAttivo" to imAttivo)
    fun lastDPayTransaction() = call("dPayLastTransaction", DPayTransactionResponse::class.java)
    fun fetchDPayScontrino(txId: String) = call("dPayScontrinoDigitale", DPayScontrinoResponse::class.java, "txId" to txId)
    /**
     * puntiDaUtilizzare is always sent, so zero points is sent as 0 rather than omitted.
     */
    fun startDPayTransaction(txId: String, importo: Double, puntiDaUtilizzare: Int) = call("dPayStart", BaseResponse::class.java, "txId" to txId, "importo" to importo, "puntiDaUtilizzare" to puntiDaUtilizzare)
    fun getDPayStatus(txId: String) = call("dPayStatus", DPayStatusResponse::class.java, "txId" to txId)
    fun prepareBankTransfer() = call("dPayTokenBT", BTPrepareResponse::class.java)
    fun fetchDPayTransactionHistory() = call("dPayTransactionHistory", DPayTransactionHistoryResponse::class.java)
    fun getPaymentCodeDetail(codice: String) = call("dettaglioCodicePagamento", CodicePagamentoResponse::class.java, "codice" to codice)
    /**
     * If this id goes as GET, the Int appears in the query as text, for example "?id=5".
     */
    fun getRechargeDetail(id: Int) = call("dettaglioRicarica", ChargeResponse::class.java, "id" to id)
    fun getRifornimentoDetail(txId: String) = call("dettaglioRifornimento", RifornimentoItem::class.java, "txId" to txId)
    fun listPaymentMethods() = call("elencoMetodiPagamento", MetodiPagamentoResponse::class.java)
    fun deleteBillingAddress(id: String) = call("eliminaIndirizziFatturazione", BaseResponse::class.java, "id" to id)
    fun deleteShippingAddress(id: String) = call("eliminaIndirizziSpedizione", BaseResponse::class.java, "id" to id)
    fun fetchEnergyActiveRecharge() = call("energyActiveRecharge", EnergyActiveRechargeResponse::class.java)
    /**
     * The Long transaction id is sent as a JSON number.
     */
    fun fetchEnergyDetail(idTransazione: Long) = call("energyDetail", EnergyTransactionResponse::class.java, "idTransazione" to idTransazione)
    fun fetchEnergyEvseDetail(idEvse: String) = call("energyEvseDetail", EnergyStationResponse::class.java, "idEvse" to idEvse)
    fun sendEnergyFeedback(transactionId: Long, rating: String) = call("energyFeedback", BaseResponse::class.java, "transactionId" to transactionId, "rating" to rating)
    fun initEnergyPayment(codPv: String, payment: TipologiaMovimento) = call("energyInit", EnergyTransactionResponse::class.java, "codPv" to codPv, "payment" to payment)
    fun getEnergyInvoice(transactionId: Long) = call("energyInvoice", InvoiceResponse::class.java, "transactionId" to transactionId)
    fun getEnergyTransactions(periodo: String) = call("energyList", EnergyTransactionsResponse::class.java, "periodo" to periodo)
    fun preauthEnergyPayment(transactionId: Long, cro: String?, nonce: String?, pvk: String?) = call("energyPreauth", BaseResponse::class.java, "transactionId" to transactionId, "cro" to cro, "nonce" to nonce, "pvk" to pvk)
    fun startEnergy(transactionId: Long) = call("energyStart", BaseResponse::class.java, "transactionId" to transactionId)
    fun fetchEnergyStationDetail(id: String) = call("energyStationDetail", EnergyStationResponse::class.java, "id" to id)
    /**
     * Only latitude, longitude and radiusKm are always sent; connector, max, offset and
     * availableOnly are omitted when null.
     */
    fun fetchEnergyStationsAround(latitude: Double, longitude: Double, radiusKm: Int, connector: EnergyConnectorType?, max: Int?, offset: Int?, availableOnly: Boolean?) = call("energyStationsAround", EnergyStationsResponse::class.java, "latitude" to latitude, "longitude" to longitude, "radiusKm" to radiusKm, "connector" to connector, "max" to max, "offset" to offset, "availableOnly" to availableOnly)
    fun fetchEnergyStatus(transactionId: Long) = call("energyStatus", EnergyStatusResponse::class.java, "transactionId" to transactionId)
    fun stopEnergy(transactionId: Long) = call("energyStop", BaseResponse::class.java, "transactionId" to transactionId)
    fun firstAccess(numeroCarta: String, cellulare: String, email: String, password: String) = call("eseguiPrimoAccesso", ClientResponse::class.java, "numeroCarta" to numeroCarta, "cellulare" to cellulare, "email" to email, "password" to password)
    /**
     * cro and amount are always sent; homePay, reparto and shellKey are dropped when null.
     */
    fun generatePaymentCode(cro: String, amount: Double, homePay: Int?, reparto: String?, shellKey: String?) = call("generaCodicePagamento", CodicePagamentoResponse::class.java, "cro" to cro, "amount" to amount, "homePay" to homePay, "reparto" to reparto, "shellKey" to shellKey)
    fun generatePaymentCode3DS(cro: String, nonce: String, amount: Double) = call("generaCodicePagamento3DSecure", CodicePagamentoResponse::class.java, "cro" to cro, "nonce" to nonce, "amount" to amount)
    fun generateResiduo(pvCodice: String) = call("generaResiduo", ResiduoItemResponse::class.java, "pvCodice" to pvCodice)
    /**
     * homePopup has no declaring interface, so it always goes as a GET without a query to the
     * native url.
     */
    fun fetchHomePopup() = call("homePopup", HomePopupResponse::class.java)
    /**
     * Each read of this property builds a new Single, as with shippingAddresses below.
     */
    val billingAddresses get() = call("indirizziFatturazione", IndirizziFatturazioneResponse::class.java)
    val shippingAddresses get() = call("indirizziSpedizione", IndirizziSpedizioneResponse::class.java)
    fun sendFeedback(nome: String, email: String, msg: String) = call("inviaRichiesta", FeedbackResponse::class.java, "nome" to nome, "email" to email, "msg" to msg)
    fun registerGalneMex() = call("iscrizioneGalneMex", SimpleResponse::class.java)
    fun listMgmInvites() = call("listaInvitiMgm", MgmInvitiResponse::class.java)
    fun listMgmPromotions() = call("listaPromozioniMgm", MgmPromozioniResponse::class.java)
    fun fetchResidui(filtro: String) = call("listaResidui", ResiduiResponse::class.java, "filtro" to filtro)
    /**
     * A list call: the reply is parsed as RifornimentoItem elements, and periodo goes by its JSON
     * name.
     */
    fun getRefuelingList(periodo: Periodo) = callList("listaRifornimenti", RifornimentoItem::class.java, "periodo" to periodo)
    /**
     * Only completion or failure comes back; no response body is parsed.
     */
    fun performLogoff() = callCompletable("logoff")
    fun login(username: String, password: String) = call("logon", ClientResponse::class.java, "username" to username, "password" to password)
    fun loginSocial(token: String) = call("logonSocial", ClientResponse::class.java, "token" to token)
    /**
     * Returns the reply only; nothing in this method runs the maintenance closure.
     */
    fun checkMaintenance() = call("maintenance", SimpleResponse::class.java)
    fun changeMobileNumber(cellulare: String) = call("modificaCellulare", ChangeMobileNumberResponse::class.java, "cellulare" to cellulare)
    fun updateInvoiceAddress(indirizzo: IndirizzoFatturazione) = call("modificaIndirizzoFatturazione", IndirizzoFatturazioneResponse::class.java, "indirizzo" to indirizzo)
    fun updateShippingAddress(indirizzo: IndirizzoSpedizione) = call("modificaIndirizzoSpedizione", IndirizzoSpedizioneResponse::class.java, "indirizzo" to indirizzo)
    fun changePassword(token: String, password: String) = call("modificaPassword", BaseResponse::class.java, "token" to token, "password" to password)
    /**
     * All four consent flags are always sent, so every call sets the whole privacy state.
     */
    fun updatePrivacy(privacy: Boolean, commerciali: Boolean, profiling: Boolean, platform: Boolean) = call("modificaPrivacy", PrivacyWrapperResponse::class.java, "privacy" to privacy, "commerciali" to commerciali, "profiling" to profiling, "platform" to platform)
    fun fetchMovements(periodo: Periodo) = call("movimenti", MovementResponse::class.java, "periodo" to periodo)
    fun fetchOrders() = call("ordini", OrderResponse::class.java)
    /**
     * orderCode goes as a JSON number.
     */
    fun confirmPrizePayment(orderCode: Int) = call("pagamentoPremioCompletato", GiftPaymentCompletedResponse::class.java, "orderCode" to orderCode)
    val rechargeParameters get() = call("parametriRicarica", SearchParametersResponse::class.java)
    fun fetchPartnerPromos() = call("partnerPromoForCustomer", PartnerResponse::class.java)
    fun initPosteRegister(bundle: String, appName: String, applicationID: String, activityName: String) = call("posteRegisterInit", PosteRegisterInitResponse::class.java, "bundle" to bundle, "appName" to appName, "applicationID" to applicationID, "activityName" to activityName)
    fun fetchPrivacyFromHub() = call("privacyFromHub", PrivacyWrapperResponse::class.java)
    /**
     * promoForCustomer has no declaring interface, so it is sent as a GET to the native url. Null
     * arguments drop out, for example getPromotions2(true) gives "?includeExpired=true".
     */
    fun getPromotions2(includeExpired: Boolean?, includeUsed: Boolean? = null, order: PromoOrder? = null) = call("promoForCustomer", PromozioniResponse::class.java, "includeExpired" to includeExpired, "includeUsed" to includeUsed, "order" to order)
    /**
     * A null regione sends the request with no filter.
     */
    fun listProvinces(regione: String?) = callList("province", ProvinceResponse::class.java, "regione" to regione)
    /**
     * Each filter is optional, and only the non-null ones are sent.
     */
    fun getPointsOfSale(reg: String?, prov: String?, loc: String?, cap: String?, cod: String?) = callList("puntiVendita", PuntoVendita::class.java, "reg" to reg, "prov" to prov, "loc" to loc, "cap" to cap, "cod" to cod)
    fun fetchHabitualPointsOfSale() = callList("puntiVenditaAbitualiCliente", PuntoVendita::class.java)
    fun fetchActivePaymentCode(tipologia: TipologiaMovimento?) = call("recuperaCodicePagamentoAttivo", CodicePagamentoResponse::class.java, "tipologia" to tipologia)
    /**
     * proNascita is the only optional value. dataNascita is sent exactly as the caller formatted
     * it.
     */
    fun registerUser(nome: String, cognome: String, email: String, cf: String, sesso: String, dataNascita: String, comuneNascita: String, proNascita: String?, tel: String, privacy: Boolean, commerciali: Boolean, profiling: Boolean, platform: Boolean) = call("registrazioneUtente", SimpleResponse::class.java, "nome" to nome, "cognome" to cognome, "email" to email, "cf" to cf, "sesso" to sesso, "dataNascita" to dataNascita, "comuneNascita" to comuneNascita, "proNascita" to proNascita, "tel" to tel, "privacy" to privacy, "commerciali" to commerciali, "profiling" to profiling, "platform" to platform)
    fun sendRejectPrivacy() = call("rejectPrivacy", SimpleResponse::class.java)
    fun reloadCustomerData() = call("ricaricaAnagrafica", ClientResponse::class.java)
    fun requestMgmCode() = call("richiediCodiceMgm", MgmCodiceResponse::class.java)
    /**
     * All three values are optional; with all null, the request carries no parameters.
     */
    fun requestPaymentCode(tipologia: TipologiaMovimento?, importo: Double?, data: String?) = call("richiediCodicePagamento", InizializzaCodicePagamentoResponse::class.java, "tipologia" to tipologia, "importo" to importo, "data" to data)
    fun requestOtp() = call("richiediOtp", SimpleResponse::class.java)
    /**
     * The same two parameters as requestGiftWithoutPayment, but a different endpoint id and
     * response type.
     */
    fun requestGiftWithPayment(codPremio: String, pvRitiro: String) = call("richiediPremioConPagamento", GiftWithPaymentsResponse::class.java, "codPremio" to codPremio, "pvRitiro" to pvRitiro)
    fun requestGiftWithoutPayment(codPremio: String, pvRitiro: String) = call("richiediPremioSenzaPagamento", GiftWithoutPaymentsResponse::class.java, "codPremio" to codPremio, "pvRitiro" to pvRitiro)
    /**
     * canale goes by its JSON name.
     */
    fun requestPasswordRecovery(email: String, canale: CanaleComunicazione) = call("richiestaRecuperoPassword", BaseResponse::class.java, "email" to email, "canale" to canale)
    fun requestPayPalToken() = call("richiestaTokenPayPal", PayPalResponse::class.java)
    fun regenerateResidue(codice: String, motivo: String) = call("rigeneraResiduo", ResiduoItemResponse::class.java, "codice" to codice, "motivo" to motivo)
    /**
     * A null token is dropped, and the request is then sent without it.
     */
    fun removePaymentMethod(token: String?) = call("rimuoviMetodoPagamento", SimpleResponse::class.java, "token" to token)
    fun downloadInvoice(token: String) = call("scaricaFattura", InvoiceResponse::class.java, "token" to token)
    /**
     * periodo goes by its JSON name, as in orderHistory and getTransactions below.
     */
    fun fetchStoricoMovimenti(periodo: Periodo) = call("storicoMovimentiQ8Pay", StoricoMovimentiResponse::class.java, "periodo" to periodo)
    fun orderHistory(periodo: Periodo) = call("storicoOrdini", StoricoOrdiniResponse::class.java, "periodo" to periodo)
    fun getTransactions(periodo: Periodo) = call("transazioni", TransactionResponse::class.java, "periodo" to periodo)
    fun fetchLastPaymentMethod() = call("ultimoMetodoPagamento", MetodoPagamentoResponse::class.java)
    fun verifyOtp() = call("verificaOtp", SimpleResponse::class.java)
    fun checkEmailPresence(email: String) = call("verificaPresenzaEmail", SimpleResponse::class.java, "email" to email)
    fun checkSocialPresence(token: String) = call("verificaPresenzaSocial", SimpleResponse::class.java, "token" to token)
    /**
     * Only the card number is sent; the full first access with the other details goes through
     * firstAccess.
     */
    fun verifyFirstAccess(numeroCarta: String) = call("verificaPrimoAccesso", PrimoAccessoResponse::class.java, "numeroCarta" to numeroCarta)
    fun verifyQrCode(codice: String) = call("verificaQrCode", VerificaQrCodeResponse::class.java, "codice" to codice)
    /**
     * The endpoint id is "verificaRegistrazione", not the Kotlin method name; all four values are
     * always sent.
     */
    fun preRegister(email: String, password: String, nome: String, cognome: String) = call("verificaRegistrazione", PreRegistrazione::class.java, "email" to email, "password" to password, "nome" to nome, "cognome" to cognome)
    /**
     * The endpoint id is "verificaRegistrazioneSocial"; the token is sent together with the two
     * names.
     */
    fun verifyRegistration(token: String, nome: String, cognome: String) = call("verificaRegistrazioneSocial", PreRegistrazione::class.java, "token" to token, "nome" to nome, "cognome" to cognome)
}
