/*
 * Declares the user-account remote calls: contact and password changes, residual-credit codes,
 * refuelling, movement and transaction history, invoices, privacy, address and card management,
 * each tagged with the project's GET or POST marker and returning an RxJava Single with one
 * response or an error. The history calls share the Periodo enum to pick the time span. The
 * interface keeps no state, and any sequencing between related calls is up to the caller.
 */
package it.obtaria.galnemex.api

import io.reactivex.Single

import it.obtaria.galnemex.api.annotations.GET
import it.obtaria.galnemex.api.annotations.POST
import it.obtaria.galnemex.api.enums.Periodo
import it.obtaria.galnemex.api.model.BaseResponse
import it.obtaria.galnemex.api.model.SimpleResponse
import it.obtaria.galnemex.api.model.other.PrivacyWrapperResponse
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

interface ApiUser {
    /**
     * modificaCellulare sends the new number and confermaCellulare sends an OTP; each returns its
     * own response type.
     */
    @POST
    fun modificaCellulare(newMobile: String): Single<ChangeMobileNumberResponse>

    @POST
    fun confermaCellulare(otp: String): Single<ChangeMobilePinResponse>

    @POST
    fun modificaPassword(oldPassword: String, newPassword: String) : Single<BaseResponse>

    /**
     * idRifornimento is a String here, while ApiPayments takes it as Int or Long, so ids must be
     * converted between the two interfaces.
     */
    @POST
    fun generaResiduo(idRifornimento: String): Single<ResiduoItemResponse>

    @GET
    fun listaResidui(filter: String): Single<ResiduiResponse>

    /**
     * annullaResiduo requires codiceQr, whereas rigeneraResiduo lets it be omitted through a
     * default.
     */
    @POST
    fun annullaResiduo(idResiduo: String, codiceQr: String): Single<SimpleResponse>

    @POST
    fun rigeneraResiduo(idResiduo: String, codiceQr: String = ""): Single<ResiduoItemResponse>

    /**
     * Returns a bare list of RifornimentoItem, not a wrapper response; dettaglioRifornimento
     * returns a single item of the same type.
     */
    @GET
    fun listaRifornimenti(periodo: Periodo): Single<List<RifornimentoItem>>

    @GET
    fun dettaglioRifornimento(idRifornimento: String): Single<RifornimentoItem>

    @GET
    fun movimenti(periodo: Periodo): Single<MovementResponse>

    @GET
    fun transazioni(periodo: Periodo): Single<TransactionResponse>

    @GET
    fun ordini(): Single<OrderResponse>

    @GET
    fun scaricaFattura(idAtto: String): Single<InvoiceResponse>

    /**
     * metodo defaults to CanaleComunicazione.EMAIL, so richiestaRecuperoPassword(entryPoint) picks
     * that channel.
     */
    @GET
    fun richiestaRecuperoPassword(entryPoint: String, metodo: CanaleComunicazione = CanaleComunicazione.EMAIL)
            : Single<BaseResponse>

    @POST
    fun confermaRecuperoPassword(qrPassword: String): Single<ConfermaRecuperoPasswordResponse>

    @POST
    fun adesioneCampagna(): Single<CampaignSubscriptionResponse>

    @GET
    fun bloccoCarta(pan: String): Single<LockCardResponse>

    /**
     * All four consent flags are required with no defaults, so every call must state each one; the
     * result is the same PrivacyWrapperResponse that ApiOther.privacyFromHub returns.
     */
    @POST
    fun modificaPrivacy(profiling: Boolean, thirdParties: Boolean, newsletter: Boolean, tnc: Boolean): Single<PrivacyWrapperResponse>

    @GET
    fun bonus(): Single<BonusResponse>

    /**
     * All five address fields are required non-null strings.
     */
    @POST
    fun cambioResidenza(street: String, streetType: String, city: String, postalCode: String, province: String): Single<ChangeAddressResponse>

    @GET
    fun affiliationProgram(): Single<AffilitationResponse>

    @POST
    fun inviaRichiesta(email: String, phone: String, requestText: String): Single<FeedbackResponse>

    /**
     * Takes the same Periodo as movimenti and transazioni but returns StoricoMovimentiResponse.
     */
    @GET
    fun storicoMovimentiQ8Pay(periodo: Periodo): Single<StoricoMovimentiResponse>
}
