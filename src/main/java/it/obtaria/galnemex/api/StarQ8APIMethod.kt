/*
 * Exposes the SDK's API interfaces by forwarding each Italian-named entry point to an inherited
 * English-named call, with the arguments passed in the same order. It adds no logic of its own on
 * that path. A few extra helpers that are not interface members go through the global
 * StarQ8Sdk.API() instance inside Single.create. They hand the inner Disposable to the emitter and
 * wrap upstream errors in a new Exception. The Wallet payment-code helpers share one piece of
 * persisted state: the Wallet preauthorization, read and written through Utils with the inherited
 * context. richiestaCodicePagamentoWallet stores it after an "OK" reply, and
 * generaCodicePagamentoWallet reads it, fails at once when it is empty, and clears it after an
 * "OK" reply, so the request must come first. dettaglioPremioCatalogo first searches the inherited
 * cachedValue map for a catalog and only fetches the full catalog when none is cached.
 */
package it.obtaria.galnemex.api

import android.annotation.SuppressLint
import io.reactivex.Completable
import io.reactivex.Single
import it.obtaria.galnemex.StarQ8Sdk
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
import it.obtaria.galnemex.api.model.catalog.CatalogItem
import it.obtaria.galnemex.api.model.catalog.CatalogResponse
import it.obtaria.galnemex.api.model.catalog.CatalogSignatureResponse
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
import it.obtaria.galnemex.api.model.nr0.Nr0PopupResponse
import it.obtaria.galnemex.api.model.nr0.Nr0PromozioniResponse
import it.obtaria.galnemex.api.model.other.CmsTokenResponse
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
import it.obtaria.galnemex.api.util.Utils

/**
 * Abstract, so a concrete subclass must supply whatever StarQ8APIWrap and the interfaces leave
 * open. No member declared here can be overridden: interface members are marked final override,
 * and the extra helpers are final by default in Kotlin.
 */
abstract class StarQ8APIMethod : StarQ8APIWrap(), ApiAuth, ApiGift, ApiOther, ApiPayments, ApiUser, ApiCatalog, ApiGeolocalizzatore {
    /**
     * The three consent flags keep their positions through the forward, so reordering parameters
     * in either signature would silently send the wrong consent.
     */
    final override fun accettazionePrivacy(email: String, privacy: Boolean, marketing: Boolean, profiling: Boolean): Single<SimpleResponse> {
        return acceptPrivacy(email, privacy, marketing, profiling)
    }

    final override fun activatePromo(promoCode: String, extra: String?): Single<PromozioneResponse> {
        return activatePromo2(promoCode, extra)
    }

    final override fun adesioneCampagna(): Single<CampaignSubscriptionResponse> {
        return joinCampaign()
    }

    final override fun adesioneLoyalty(email: String): Single<SimpleResponse> {
        return joinLoyalty(email)
    }

    /**
     * Reads the inherited affiliation property instead of calling a function, and returns the
     * Single it yields unchanged.
     */
    final override fun affiliationProgram(): Single<AffilitationResponse> {
        return affiliation
    }

    final override fun aggiungiEtichetta(token: String, label: String?): Single<MetodoPagamentoResponse> {
        return addLabel(token, label)
    }

    final override fun aggiungiIndirizzoFatturazione(indirizzo: IndirizzoFatturazione): Single<IndirizzoFatturazioneResponse> {
        return addInvoiceAddress(indirizzo)
    }

    final override fun aggiungiIndirizzoSpedizione(indirizzo: IndirizzoSpedizione): Single<IndirizzoSpedizioneResponse> {
        return addShippingAddress(indirizzo)
    }

    /**
     * A null metodo or null labels are passed through as they are; nothing at this layer fills in
     * defaults.
     */
    final override fun aggiungiMetodoPagamento(metodo: TipologiaMovimento?, label: String?, labelCrypto: String?): Single<MetodoPagamentoResponse> {
        return addPaymentMethod(metodo, label, labelCrypto)
    }

    /**
     * A null tipologia is forwarded unchanged; the Wallet helper below is the one that fixes it to
     * WALLET.
     */
    final override fun annullaCodicePagamento(tipologia: TipologiaMovimento?): Single<SimpleResponse> {
        return cancelPaymentCode(tipologia)
    }

    /**
     * Annulla il codice di pagamento attivo del Wallet.
     *
     * @see SimpleResponse
     */
    @SuppressLint("CheckResult")
    fun annullaCodicePagamentoWallet(): Single<SimpleResponse> {
        // Calls annullaCodicePagamento on the object returned by StarQ8Sdk.API() rather than on
        // this instance, with the type fixed to WALLET. setDisposable ties the inner subscription
        // to the outer one, so disposing the returned Single also disposes the inner one. A
        // failure reaches subscribers as a new Exception whose cause is the original Throwable.
        return Single.create { emitter ->
            emitter.setDisposable(StarQ8Sdk.API().annullaCodicePagamento(TipologiaMovimento.WALLET)
                .subscribe({ response: SimpleResponse ->
                    emitter.onSuccess(
                        response
                    )
                }) { e: Throwable? -> emitter.onError(Exception(e)) })
        }
    }

    final override fun annullaResiduo(codice: String, motivo: String): Single<SimpleResponse> {
        return cancelResidue(codice, motivo)
    }

    /**
     * Forwards the centre coordinates, the raggio radius and the servizio and metodo filter
     * strings in the same order, and returns the list untouched.
     */
    final override fun around(latitude: Double, longitude: Double, raggio: Double, servizio: String, metodo: String): Single<List<GeolocalizzatoreItem>> {
        return fetchGeolocalizzatoriAround(latitude, longitude, raggio, servizio, metodo)
    }

    /**
     * The nonce is forwarded unchanged alongside the chosen recharge method and amount.
     */
    final override fun avviaPagamentoRicarica(metodo: MetodoPagamentoRicarica, amount: Double, nonce: String): Single<AvviaPagamentoResponse> {
        return startRechargePayment(metodo, amount, nonce)
    }

    final override fun bloccoCarta(motivo: String): Single<LockCardResponse> {
        return blockCard(motivo)
    }

    final override fun bonus(): Single<BonusResponse> {
        return fetchBonus()
    }

    final override fun cambioResidenza(indirizzo: String, numeroCivico: String, localita: String, cap: String, provincia: String): Single<ChangeAddressResponse> {
        return changeAddress(indirizzo, numeroCivico, localita, cap, provincia)
    }

    /**
     * Tutto il catalogo premi.
     *
     * @see CatalogResponse
     */
    @SuppressLint("CheckResult")
    final override fun catalogoPremi(): Single<CatalogResponse> {
        // dettaglioPremioCatalogo reaches this method through StarQ8Sdk.API() whenever no catalog
        // is cached under the "catalog" key.
        return fetchCatalog()
    }

    final override fun checksumCatalogo(): Single<CatalogSignatureResponse> {
        throw Exception("Not yet implemented")
    }

    /**
     * Recupera il codice di pagamento attivo del Wallet.
     *
     * @see CodicePagamentoResponse
     */
    @SuppressLint("CheckResult")
    fun codicePagamentoWalletAttivo(): Single<CodicePagamentoResponse> {
        // Same wrapping as annullaCodicePagamentoWallet: it fetches the active code for WALLET
        // through the SDK instance, passes the response through as is, and wraps errors in a new
        // Exception.
        return Single.create { emitter ->
            emitter.setDisposable(StarQ8Sdk.API().recuperaCodicePagamentoAttivo(TipologiaMovimento.WALLET)
                .subscribe({ response: CodicePagamentoResponse ->
                    emitter.onSuccess(
                        response
                    )
                }) { e: Throwable? -> emitter.onError(Exception(e)) })
        }
    }

    /**
     * Both the p filter and the search term may be null and are forwarded unchanged.
     */
    final override fun comuni(p: String?, term: String?): Single<List<String>> {
        return searchMunicipalities(p, term)
    }

    final override fun confermaCellulare(pin: String): Single<ChangeMobilePinResponse> {
        return confirmMobilePin(pin)
    }

    final override fun confermaDoiCellulare(email: String, pin: String): Single<SimpleResponse> {
        return confirmMobilePhone(email, pin)
    }

    final override fun confermaDoiEmail(token: String): Single<ClientResponse> {
        return confirmEmailChange(token)
    }

    final override fun confermaOtp(otp: String): Single<SimpleResponse> {
        return confirmOtp(otp)
    }

    final override fun confermaRecuperoPassword(pin: String): Single<ConfermaRecuperoPasswordResponse> {
        return confirmPasswordRecovery(pin)
    }

    /**
     * puntiLocal is the only required numeric argument; cup, importoRicBack and batch may be null
     * and are passed through as they are.
     */
    final override fun convertiPuntiERicarica(cup: String?, puntiLocal: Int, importoRicBack: Double?, batch: String?): Single<ChangePointsResponse> {
        return convertPointsAndRecharge(cup, puntiLocal, importoRicBack, batch)
    }

    /**
     * Returns the inherited customerPrivacy property directly; no arguments are involved.
     */
    final override fun customerPrivacyFromHub(): Single<PrivacyWrapperResponse> {
        return customerPrivacy
    }

    /**
     * Every dPay call below that acts on a transaction takes the same txId string. One transaction
     * is therefore driven across abort, auth, start, status and receipt by passing the id each
     * time, and this class keeps no transaction state.
     */
    final override fun dPayAbort(txId: String): Single<BaseResponse> {
        return abortDPay(txId)
    }

    final override fun dPayAuth(txId: String, importo: Double): Single<BaseResponse> {
        return fetchDPayAuth(txId, importo)
    }

    /**
     * The two authorisation variants differ only in the credential, a nonce here and a token in
     * dPayAuthToken. pvKey is optional in both.
     */
    final override fun dPayAuthNonce(txId: String, importo: Double, nonce: String, pvKey: String?): Single<BaseResponse> {
        return fetchDPayAuthNonce(txId, importo, nonce, pvKey)
    }

    final override fun dPayAuthToken(txId: String, importo: Double, token: String, pvKey: String?): Single<BaseResponse> {
        return payWithAuthToken(txId, importo, token, pvKey)
    }

    /**
     * imAttivo may be null. storeNumber and tipologiaMovimento are always required.
     */
    final override fun dPayFuelingPoints(storeNumber: String, tipologiaMovimento: TipologiaMovimento, imAttivo: Double?): Single<DPayFuelingPointsResponse> {
        return fetchDPayFuelingPoints(storeNumber, tipologiaMovimento, imAttivo)
    }

    final override fun dPayLastTransaction(): Single<DPayTransactionResponse> {
        return lastDPayTransaction()
    }

    final override fun dPayScontrinoDigitale(txId: String): Single<DPayScontrinoResponse> {
        return fetchDPayScontrino(txId)
    }

    /**
     * puntiDaUtilizzare is passed as an Int next to the Double amount, with no conversion at this
     * layer.
     */
    final override fun dPayStart(txId: String, importo: Double, puntiDaUtilizzare: Int): Single<BaseResponse> {
        return startDPayTransaction(txId, importo, puntiDaUtilizzare)
    }

    final override fun dPayStatus(txId: String): Single<DPayStatusResponse> {
        return getDPayStatus(txId)
    }

    final override fun dPayTokenBT(): Single<BTPrepareResponse> {
        return prepareBankTransfer()
    }

    final override fun dPayTransactionHistory(): Single<DPayTransactionHistoryResponse> {
        return fetchDPayTransactionHistory()
    }

    final override fun dettaglioCodicePagamento(codice: String): Single<CodicePagamentoResponse> {
        return getPaymentCodeDetail(codice)
    }

    /**
     * Recupera il dettaglio del codice di pagamento (con i dati del Wallet)
     *
     * @see CodicePagamentoResponse
     */
    @SuppressLint("CheckResult")
    fun dettaglioCodicePagamentoWallet(codice: String): Single<CodicePagamentoResponse> {
        // Forwards only codice to dettaglioCodicePagamento and passes no TipologiaMovimento, so
        // the response is exactly that method's. The only difference is the re-wrapping and the
        // Exception around errors.
        return Single.create { emitter ->
            emitter.setDisposable(StarQ8Sdk.API().dettaglioCodicePagamento(codice)
                .subscribe({ response: CodicePagamentoResponse ->
                    emitter.onSuccess(
                        response
                    )
                }) { e: Throwable? -> emitter.onError(Exception(e)) })
        }
    }

    /**
     * Il singolo premio, cercato tra i posizionamenti del catalogo.
     *
     * @param code codice del premio da recuperare
     * @see CatalogItem
     */
    @SuppressLint("CheckResult")
    fun dettaglioPremioCatalogo(code: String): Single<CatalogItem> {
        // Scans every positioning of every catalog item and emits the item itself, not the
        // positioning, for the first positioning whose code equals code. A later duplicate code is
        // never reached.
        return Single.create<CatalogItem> { emitter ->
            if (cachedValue.containsKey("catalog")) {
                val result = cachedValue["catalog"] as CatalogResponse
                // Example: items A (positionings X and Y) and B (Z), with code "Y". The scan
                // visits X, then Y, emits A and returns. Code "Q" finishes both loops and falls
                // through to the not-found error.
                for (item in result.catalog.value.items) for (p in item.posizionamenti) if (p.code == code) {
                    emitter.onSuccess(item)
                    // Leaving the create block here keeps the not-found error below from firing
                    // after a success has already been emitted.
                    return@create
                }
                // Also reached when the catalog has no items. This error carries only a message,
                // not a wrapped cause.
                emitter.onError(Exception("Elemento non trovato"))
            } else emitter.setDisposable(StarQ8Sdk.API().catalogoPremi()
                .subscribe({ response: CatalogResponse ->
                    for (item in response.catalog.value.items) for (p in item.posizionamenti) if (p.code == code) {
                        emitter.onSuccess(item)
                        // return@subscribe leaves only the success lambda, which skips the error
                        // below. This method does not itself write the fetched catalog into
                        // cachedValue.
                        return@subscribe
                    }
                    // Same not-found rule as the cached path, including for an empty fetched
                    // catalog.
                    emitter.onError(Exception("Elemento non trovato"))
                }) { e: Throwable? -> emitter.onError(Exception(e)) })
        }
    }

    /**
     * Recharge details are keyed by an Int id, while refuelling details below are keyed by the
     * txId string.
     */
    final override fun dettaglioRicarica(id: Int): Single<ChargeResponse> {
        return getRechargeDetail(id)
    }

    final override fun dettaglioRifornimento(txId: String): Single<RifornimentoItem> {
        return getRifornimentoDetail(txId)
    }

    final override fun elencoMetodiPagamento(): Single<MetodiPagamentoResponse> {
        return listPaymentMethods()
    }

    final override fun eliminaIndirizziFatturazione(id: String): Single<BaseResponse> {
        return deleteBillingAddress(id)
    }

    final override fun eliminaIndirizziSpedizione(id: String): Single<BaseResponse> {
        return deleteShippingAddress(id)
    }

    final override fun energyActiveRecharge(): Single<EnergyActiveRechargeResponse> {
        return fetchEnergyActiveRecharge()
    }

    /**
     * Energy transactions are identified by a Long, and EVSEs and stations by String ids. The
     * forwards keep those types unchanged.
     */
    final override fun energyDetail(idTransazione: Long): Single<EnergyTransactionResponse> {
        return fetchEnergyDetail(idTransazione)
    }

    final override fun energyEvseDetail(idEvse: String): Single<EnergyStationResponse> {
        return fetchEnergyEvseDetail(idEvse)
    }

    final override fun energyFeedback(transactionId: Long, rating: String): Single<BaseResponse> {
        return sendEnergyFeedback(transactionId, rating)
    }

    /**
     * energyInit returns an EnergyTransactionResponse. The preauth, start, stop, status, feedback
     * and invoice calls take a Long transactionId, which callers carry between these calls since
     * nothing here stores it.
     */
    final override fun energyInit(codPv: String, payment: TipologiaMovimento): Single<EnergyTransactionResponse> {
        return initEnergyPayment(codPv, payment)
    }

    final override fun energyInvoice(transactionId: Long): Single<InvoiceResponse> {
        return getEnergyInvoice(transactionId)
    }

    final override fun energyList(periodo: String): Single<EnergyTransactionsResponse> {
        return getEnergyTransactions(periodo)
    }

    /**
     * cro, nonce and pvk are all nullable and forwarded as they are.
     */
    final override fun energyPreauth(transactionId: Long, cro: String?, nonce: String?, pvk: String?): Single<BaseResponse> {
        return preauthEnergyPayment(transactionId, cro, nonce, pvk)
    }

    final override fun energyStart(transactionId: Long): Single<BaseResponse> {
        return startEnergy(transactionId)
    }

    final override fun energyStationDetail(id: String): Single<EnergyStationResponse> {
        return fetchEnergyStationDetail(id)
    }

    /**
     * connector, max, offset and availableOnly are optional filters that reach
     * fetchEnergyStationsAround as null when not given. radiusKm is an Int.
     */
    final override fun energyStationsAround(latitude: Double, longitude: Double, radiusKm: Int, connector: EnergyConnectorType?, max: Int?, offset: Int?, availableOnly: Boolean?): Single<EnergyStationsResponse> {
        return fetchEnergyStationsAround(latitude, longitude, radiusKm, connector, max, offset, availableOnly)
    }

    final override fun energyStatus(transactionId: Long): Single<EnergyStatusResponse> {
        return fetchEnergyStatus(transactionId)
    }

    final override fun energyStop(transactionId: Long): Single<BaseResponse> {
        return stopEnergy(transactionId)
    }

    final override fun eseguiPrimoAccesso(numeroCarta: String, cellulare: String, email: String, password: String): Single<ClientResponse> {
        return firstAccess(numeroCarta, cellulare, email, password)
    }

    /**
     * Genera un codice di pagamento a partire dalla preautorizzazione [cro].
     *
     * @see CodicePagamentoResponse
     */
    final override fun generaCodicePagamento(cro: String, amount: Double, homePay: Int?, reparto: String?, shellKey: String?): Single<CodicePagamentoResponse> {
        // homePay, reparto and shellKey may be null; cro and amount are always required.
        return generatePaymentCode(cro, amount, homePay, reparto, shellKey)
    }

    /**
     * The 3-D Secure variant takes a nonce in addition to cro and amount and none of the optional
     * extras.
     */
    final override fun generaCodicePagamento3DSecure(cro: String, nonce: String, amount: Double): Single<CodicePagamentoResponse> {
        return generatePaymentCode3DS(cro, nonce, amount)
    }

    /**
     * Genera un codice di pagamento usando la preautorizzazione salvata del Wallet,
     * che viene rimossa se la generazione va a buon fine.
     *
     * @param importo importo bloccato
     * @param minuti  validità del codice in minuti
     * @see CodicePagamentoResponse
     */
    @SuppressLint("CheckResult")
    fun generaCodicePagamentoWallet(importo: Double, minuti: Int): Single<CodicePagamentoResponse> {
        return Single.create<CodicePagamentoResponse> { emitter ->
            val cro = Utils.getCroWallet(context)
            // An empty stored preauthorization ends the Single with an error before any request is
            // made, so richiestaCodicePagamentoWallet must have succeeded first. Only a result of
            // "OK" removes the stored value; any other response leaves it in place for a later
            // call.
            if ("" == cro) emitter.onError(Exception("Preautorizzazione assente!")) else emitter.setDisposable(StarQ8Sdk.API()
                .generaCodicePagamento(cro, importo, minuti)
                .subscribe({ response: CodicePagamentoResponse ->
                    if ("OK" == response.result) Utils.removeCroWallet(context)
                    // Success is emitted for every response, including results other than "OK", so
                    // subscribers must check response.result themselves.
                    emitter.onSuccess(
                        response
                    )
                }) { e: Throwable? -> emitter.onError(Exception(e)) })
        }
    }

    /**
     * Generates a residue for the point of sale code and returns the single created item.
     */
    final override fun generaResiduo(pvCodice: String): Single<ResiduoItemResponse> {
        return generateResiduo(pvCodice)
    }

    /**
     * CheckResult is suppressed here and on the Wallet helpers, which subscribe inside
     * Single.create and hand the returned Disposable to the emitter.
     */
    @SuppressLint("CheckResult")
    fun homePopup(): Single<HomePopupResponse> {
        // Not a member of any implemented interface, so it is declared without override and simply
        // forwards to fetchHomePopup.
        return fetchHomePopup()
    }

    final override fun indirizziFatturazione(): Single<IndirizziFatturazioneResponse> {
        // Billing and shipping address lists come from inherited properties, not from function
        // calls.
        return billingAddresses
    }

    final override fun indirizziSpedizione(): Single<IndirizziSpedizioneResponse> {
        return shippingAddresses
    }

    final override fun inviaRichiesta(nome: String, email: String, msg: String): Single<FeedbackResponse> {
        return sendFeedback(nome, email, msg)
    }

    final override fun iscrizioneGalneMex(): Single<SimpleResponse> {
        return registerGalneMex()
    }

    final override fun listaInvitiMgm(): Single<MgmInvitiResponse> {
        return listMgmInvites()
    }

    final override fun listaPromozioniMgm(): Single<MgmPromozioniResponse> {
        return listMgmPromotions()
    }

    final override fun listaResidui(filtro: String): Single<ResiduiResponse> {
        return fetchResidui(filtro)
    }

    /**
     * The period is passed as the Periodo enum, and the list of refuelling items comes back
     * unwrapped.
     */
    final override fun listaRifornimenti(periodo: Periodo): Single<List<RifornimentoItem>> {
        return getRefuelingList(periodo)
    }

    /**
     * Returns a Completable, so callers observe only completion or an error and receive no
     * response body.
     */
    final override fun logoff(): Completable {
        return performLogoff()
    }

    final override fun logon(username: String, password: String): Single<ClientResponse> {
        return login(username, password)
    }

    /**
     * Social login takes a single token, unlike logon's username and password pair.
     */
    final override fun logonSocial(token: String): Single<ClientResponse> {
        return loginSocial(token)
    }

    final override fun maintenance(): Single<SimpleResponse> {
        return checkMaintenance()
    }

    final override fun modificaCellulare(cellulare: String): Single<ChangeMobileNumberResponse> {
        return changeMobileNumber(cellulare)
    }

    final override fun modificaIndirizzoFatturazione(indirizzo: IndirizzoFatturazione): Single<IndirizzoFatturazioneResponse> {
        return updateInvoiceAddress(indirizzo)
    }

    final override fun modificaIndirizzoSpedizione(indirizzo: IndirizzoSpedizione): Single<IndirizzoSpedizioneResponse> {
        return updateShippingAddress(indirizzo)
    }

    final override fun modificaPassword(token: String, password: String): Single<BaseResponse> {
        return changePassword(token, password)
    }

    /**
     * The four flags go to updatePrivacy in the same order. registrazioneUtente forwards the same
     * privacy, commerciali, profiling and platform group at the end of its arguments.
     */
    final override fun modificaPrivacy(privacy: Boolean, commerciali: Boolean, profiling: Boolean, platform: Boolean): Single<PrivacyWrapperResponse> {
        return updatePrivacy(privacy, commerciali, profiling, platform)
    }

    final override fun movimenti(periodo: Periodo): Single<MovementResponse> {
        return fetchMovements(periodo)
    }

    final override fun nr0HomePopup(authorizationToken: String): Single<Nr0PopupResponse> {
        throw Exception("Not yet implemented")
    }

    final override fun nr0PromoForCustomer(authorizationToken: String?, includeExpired: Boolean?, order: PromoOrder): Single<Nr0PromozioniResponse> {
        throw Exception("Not yet implemented")
    }

    final override fun nr0UserToken(): Single<CmsTokenResponse> {
        throw Exception("Not yet implemented")
    }

    final override fun ordini(): Single<OrderResponse> {
        return fetchOrders()
    }

    final override fun pagamentoPremioCompletato(orderCode: Int): Single<GiftPaymentCompletedResponse> {
        return confirmPrizePayment(orderCode)
    }

    final override fun parametriRicarica(): Single<SearchParametersResponse> {
        // Returns the inherited rechargeParameters property unchanged.
        return rechargeParameters
    }

    final override fun partnerPromoForCustomer(): Single<PartnerResponse> {
        return fetchPartnerPromos()
    }

    final override fun posteRegisterInit(bundle: String, appName: String, applicationID: String, activityName: String): Single<PosteRegisterInitResponse> {
        return initPosteRegister(bundle, appName, applicationID, activityName)
    }

    final override fun privacyFromHub(): Single<PrivacyWrapperResponse> {
        return fetchPrivacyFromHub()
    }

    @SuppressLint("CheckResult")
    fun promoForCustomer(includeExpired: Boolean?, includeUsed: Boolean? = null, order: PromoOrder? = null): Single<PromozioniResponse> {
        return getPromotions2(includeExpired, includeUsed, order)
    }

    final override fun province(regione: String?): Single<List<ProvinceResponse>> {
        return listProvinces(regione)
    }

    /**
     * All five filters are nullable and forwarded in the same order.
     */
    final override fun puntiVendita(reg: String?, prov: String?, loc: String?, cap: String?, cod: String?): Single<List<PuntoVendita>> {
        return getPointsOfSale(reg, prov, loc, cap, cod)
    }

    final override fun puntiVenditaAbitualiCliente(): Single<List<PuntoVendita>> {
        return fetchHabitualPointsOfSale()
    }

    final override fun recuperaCodicePagamentoAttivo(tipologia: TipologiaMovimento?): Single<CodicePagamentoResponse> {
        return fetchActivePaymentCode(tipologia)
    }

    final override fun registrazioneUtente(nome: String, cognome: String, email: String, cf: String, sesso: String, dataNascita: String, comuneNascita: String, proNascita: String?, tel: String, privacy: Boolean, commerciali: Boolean, profiling: Boolean, platform: Boolean): Single<SimpleResponse> {
        // All thirteen arguments are forwarded positionally. proNascita is the only nullable one.
        return registerUser(nome, cognome, email, cf, sesso, dataNascita, comuneNascita, proNascita, tel, privacy, commerciali, profiling, platform)
    }

    final override fun rejectPrivacy(): Single<SimpleResponse> {
        return sendRejectPrivacy()
    }

    final override fun ricaricaAnagrafica(): Single<ClientResponse> {
        return reloadCustomerData()
    }

    final override fun richiediCodiceMgm(): Single<MgmCodiceResponse> {
        return requestMgmCode()
    }

    /**
     * All three arguments are nullable. richiestaCodicePagamentoWallet calls this through
     * StarQ8Sdk.API() with only the WALLET type.
     */
    final override fun richiediCodicePagamento(tipologia: TipologiaMovimento?, importo: Double?, data: String?): Single<InizializzaCodicePagamentoResponse> {
        return requestPaymentCode(tipologia, importo, data)
    }

    final override fun richiediOtp(): Single<SimpleResponse> {
        return requestOtp()
    }

    final override fun richiediPremioConPagamento(codPremio: String, pvRitiro: String): Single<GiftWithPaymentsResponse> {
        return requestGiftWithPayment(codPremio, pvRitiro)
    }

    final override fun richiediPremioSenzaPagamento(codPremio: String, pvRitiro: String): Single<GiftWithoutPaymentsResponse> {
        return requestGiftWithoutPayment(codPremio, pvRitiro)
    }

    /**
     * Invoca il recupero della richiesta di pagamento dal Server (con i dati del Wallet)
     * e salva la preautorizzazione ricevuta.
     *
     * @see InizializzaCodicePagamentoResponse
     */
    @SuppressLint("CheckResult")
    fun richiestaCodicePagamentoWallet(): Single<InizializzaCodicePagamentoResponse> {
        // Issues the Wallet payment-code request through the SDK instance. It is the step that
        // must succeed before generaCodicePagamentoWallet can find a stored preauthorization.
        return Single.create { emitter ->
            emitter.setDisposable(StarQ8Sdk.API().richiediCodicePagamento(TipologiaMovimento.WALLET)
                .subscribe({ response: InizializzaCodicePagamentoResponse ->
                    if ("OK" == response.result) Utils.saveCroWallet(
                        context,
                        response.value.cro
                    )
                    // Success is emitted whatever the result. Only "OK" stores value.cro, so that
                    // path requires the response to carry a value.
                    emitter.onSuccess(
                        response
                    )
                }) { e: Throwable? -> emitter.onError(Exception(e)) })
        }
    }

    final override fun richiestaRecuperoPassword(email: String, canale: CanaleComunicazione): Single<BaseResponse> {
        return requestPasswordRecovery(email, canale)
    }

    final override fun richiestaTokenPayPal(): Single<PayPalResponse> {
        return requestPayPalToken()
    }

    final override fun rigeneraResiduo(codice: String, motivo: String): Single<ResiduoItemResponse> {
        return regenerateResidue(codice, motivo)
    }

    /**
     * A null token is passed through unchanged.
     */
    final override fun rimuoviMetodoPagamento(token: String?): Single<SimpleResponse> {
        return removePaymentMethod(token)
    }

    final override fun scaricaFattura(token: String): Single<InvoiceResponse> {
        return downloadInvoice(token)
    }

    /**
     * Movements, order history and transactions all take the same Periodo enum to select the time
     * range.
     */
    final override fun storicoMovimentiQ8Pay(periodo: Periodo): Single<StoricoMovimentiResponse> {
        return fetchStoricoMovimenti(periodo)
    }

    final override fun storicoOrdini(periodo: Periodo): Single<StoricoOrdiniResponse> {
        return orderHistory(periodo)
    }

    final override fun transazioni(periodo: Periodo): Single<TransactionResponse> {
        return getTransactions(periodo)
    }

    final override fun ultimoMetodoPagamento(): Single<MetodoPagamentoResponse> {
        return fetchLastPaymentMethod()
    }

    final override fun verificaOtp(): Single<SimpleResponse> {
        return verifyOtp()
    }

    final override fun verificaPresenzaEmail(email: String): Single<SimpleResponse> {
        return checkEmailPresence(email)
    }

    final override fun verificaPresenzaSocial(token: String): Single<SimpleResponse> {
        return checkSocialPresence(token)
    }

    final override fun verificaPrimoAccesso(numeroCarta: String): Single<PrimoAccessoResponse> {
        return verifyFirstAccess(numeroCarta)
    }

    final override fun verificaQrCode(codice: String): Single<VerificaQrCodeResponse> {
        return verifyQrCode(codice)
    }

    /**
     * The email, password and name pair go to preRegister, while the social variant below replaces
     * email and password with a token.
     */
    final override fun verificaRegistrazione(email: String, password: String, nome: String, cognome: String): Single<PreRegistrazione> {
        return preRegister(email, password, nome, cognome)
    }

    final override fun verificaRegistrazioneSocial(token: String, nome: String, cognome: String): Single<PreRegistrazione> {
        return verifyRegistration(token, nome, cognome)
    }

    /**
     * An empty companion object, which gives the class a Companion reference with no members of
     * its own.
     */
    companion object
}
