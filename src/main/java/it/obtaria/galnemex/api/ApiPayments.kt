/*
 * Declares the payment, top-up, electric-charging and digital-pay remote calls, each tagged with
 * the project's GET or POST marker and returning an RxJava Single that yields one response or an
 * error. Payment types are passed sometimes as the TipologiaMovimento or MetodoPagamentoRicarica
 * enums and sometimes as plain strings, so callers must convert to whichever form a given method
 * takes. Transaction ids also change type: dettaglioRicarica takes an Int idRifornimento while
 * every energy call takes a Long. The interface holds no state; any order between calls is left to
 * the caller.
 */
package it.obtaria.galnemex.api

import io.reactivex.Single

import it.obtaria.galnemex.api.annotations.GET
import it.obtaria.galnemex.api.annotations.POST
import it.obtaria.galnemex.api.enums.EnergyConnectorType
import it.obtaria.galnemex.api.enums.MetodoPagamentoRicarica
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import it.obtaria.galnemex.api.model.BaseResponse
import it.obtaria.galnemex.api.model.SimpleResponse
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
import it.obtaria.galnemex.api.model.user.InvoiceResponse

interface ApiPayments {
    /**
     * paymentType defaults to BRAINTREE but is nullable, so an explicit null replaces the default
     * instead of falling back to it; token and cardType have no default and must always be given.
     */
    @POST
    fun aggiungiMetodoPagamento(paymentType: TipologiaMovimento? = TipologiaMovimento.BRAINTREE,
                                token: String?, cardType: String?): Single<MetodoPagamentoResponse>

    /**
     * Called with no arguments it uses WALLET with amount and fuelingType null; the result type is
     * the initialisation response, not the CodicePagamentoResponse that generaCodicePagamento
     * returns.
     */
    @POST
    fun richiediCodicePagamento(paymentType: TipologiaMovimento? = TipologiaMovimento.WALLET,
                                amount: Double? = null, fuelingType: String? = null):
            Single<InizializzaCodicePagamentoResponse>

    /**
     * paymentType is a plain String here rather than TipologiaMovimento, and amount is required
     * while quantity, cardType and fuelingType default to null.
     */
    @POST
    fun generaCodicePagamento(paymentType: String, amount: Double, quantity: Int? = null,
                              cardType: String? = null, fuelingType: String? = null): Single<CodicePagamentoResponse>

    /**
     * groupedMeansPayment is a required Int, while the other three arguments are nullable and have
     * no default, so each must be passed, even as null.
     */
    @GET
    fun convertiPuntiERicarica(paymentType: String?, groupedMeansPayment: Int, amount: Double?, fuelingType: String?)
            : Single<ChangePointsResponse>

    @POST
    fun richiestaTokenPayPal(): Single<PayPalResponse>

    /**
     * Takes the same String paymentType and Double amount as generaCodicePagamento, plus an
     * idAtto, and yields the same CodicePagamentoResponse type.
     */
    @POST
    fun generaCodicePagamento3DSecure(paymentType: String, idAtto: String, amount: Double): Single<CodicePagamentoResponse>

    @GET
    fun parametriRicarica(): Single<SearchParametersResponse>

    @GET
    fun elencoMetodiPagamento(): Single<MetodiPagamentoResponse>

    /**
     * Omitting the argument sends TipologiaMovimento.`$UNKNOWN`; annullaCodicePagamento uses the
     * same default.
     */
    @GET
    fun recuperaCodicePagamentoAttivo(paymentType: TipologiaMovimento? = TipologiaMovimento.`$UNKNOWN`) : Single<CodicePagamentoResponse>

    /**
     * idRifornimento is an Int here, whereas the energy calls below use Long and ApiUser uses
     * String for a parameter of the same name.
     */
    @GET
    fun dettaglioRicarica(idRifornimento: Int) : Single<ChargeResponse>

    @POST
    fun annullaCodicePagamento(paymentType: TipologiaMovimento? = TipologiaMovimento.`$UNKNOWN`): Single<SimpleResponse>

    @GET
    fun dettaglioCodicePagamento(pin: String): Single<CodicePagamentoResponse>

    /**
     * label defaults to null, so aggiungiEtichetta(pan) passes only the pan.
     */
    @POST
    fun aggiungiEtichetta(pan: String, label: String? = null): Single<MetodoPagamentoResponse>

    @POST
    fun rimuoviMetodoPagamento(tokenId: String?): Single<SimpleResponse>

    @GET
    fun ultimoMetodoPagamento(): Single<MetodoPagamentoResponse>

    /**
     * All three arguments are required and non-null; paymentType uses the MetodoPagamentoRicarica
     * enum rather than TipologiaMovimento.
     */
    @POST
    fun avviaPagamentoRicarica(paymentType: MetodoPagamentoRicarica, amount: Double, idAtto: String) : Single<AvviaPagamentoResponse>

    /**
     * Only position and distance are required; the connector type, power bounds and availability
     * filters each default to null, so a call such as energyStationsAround(45.0, 9.0, 5) sends no
     * extra filters.
     */
    @GET
    fun energyStationsAround(lat: Double, lng: Double, distance: Int,
                             type: EnergyConnectorType? = null, powerMin: Int? = null,
                             powerMax: Int? = null, available: Boolean? = null): Single<EnergyStationsResponse>

    /**
     * energyStationDetail and energyEvseDetail share the same evseId parameter and the same
     * EnergyStationResponse result type.
     */
    @GET
    fun energyStationDetail(evseId: String): Single<EnergyStationResponse>

    @GET
    fun energyEvseDetail(evseId: String): Single<EnergyStationResponse>

    /**
     * paymentType has no default here, unlike most payment calls in this interface.
     */
    @POST
    fun energyInit(evseId: String, paymentType: TipologiaMovimento): Single<EnergyTransactionResponse>

    /**
     * Only idRifornimento is required; token, pindt and method default to null and are nullable.
     */
    @POST
    fun energyPreauth(idRifornimento: Long,
                      token: String? = null,
                      pindt: String? = null,
                      method: String? = null): Single<BaseResponse>

    @POST
    fun energyStart(idRifornimento: Long): Single<BaseResponse>

    @POST
    fun energyStop(idRifornimento: Long): Single<BaseResponse>

    @GET
    fun energyStatus(idRifornimento: Long): Single<EnergyStatusResponse>

    @GET
    fun energyDetail(idRifornimento: Long): Single<EnergyTransactionResponse>

    @POST
    fun energyFeedback(idRifornimento: Long, review: String): Single<BaseResponse>

    @GET
    fun energyList(paymentType: String): Single<EnergyTransactionsResponse>

    @GET
    fun energyInvoice(idRifornimento: Long): Single<InvoiceResponse>

    @GET
    fun energyActiveRecharge(): Single<EnergyActiveRechargeResponse>

    /**
     * The dPay calls are keyed by the String codice; dPayStart alone also takes an Int terminal
     * id.
     */
    @GET
    fun dPayStart(codice: String, importo: Double, idTerminalDPay: Int): Single<BaseResponse>
    @GET
    fun dPayAuth(codice: String, importo: Double): Single<BaseResponse>
    /**
     * authId defaults to null, so callers may omit it; dPayAuthToken has the same signature.
     */
    @GET
    fun dPayAuthNonce(codice: String, importo: Double, idDPay: String, authId: String? = null): Single<BaseResponse>
    @GET
    fun dPayAuthToken(codice: String, importo: Double, idDPay: String, authId: String? = null): Single<BaseResponse>
    /**
     * dPayAbort needs only codice, with no amount.
     */
    @GET
    fun dPayAbort(codice: String): Single<BaseResponse>

    /**
     * paymentType is non-null with a WALLET default, so, unlike the nullable defaults elsewhere,
     * null cannot be passed; amount defaults to null.
     */
    @GET
    fun dPayFuelingPoints(codice: String,
                          paymentType: TipologiaMovimento = TipologiaMovimento.WALLET,
                          amount: Double? = null): Single<DPayFuelingPointsResponse>

    @GET
    fun dPayTokenBT(): Single<BTPrepareResponse>

    @GET
    fun dPayTransactionHistory(): Single<DPayTransactionHistoryResponse>

    @GET
    fun dPayScontrinoDigitale(codice: String): Single<DPayScontrinoResponse>

    @GET
    fun dPayStatus(codice: String): Single<DPayStatusResponse>

    @GET
    fun dPayLastTransaction(): Single<DPayTransactionResponse>
}
