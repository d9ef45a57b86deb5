/*
 * Drives a payment-method chooser screen: the presenter shows a wallet state built from the cached
 * balance, then requests the saved methods and turns them into display properties for the view.
 * handleAction maps each button action to a View call, a toast or an SDK request. Each request
 * hands its result and error to a consumer object that receives the presenter, so responses come
 * back through the presenter's public members. The flags set by initializeData default to false,
 * so any state built before that call treats every optional method as not allowed.
 * pendingSelection is set from outside, and updateMethodsUI reads it once and clears it.
 */
package it.galnemex.q8.app.main.pay.method

import android.annotation.SuppressLint
import android.text.style.RelativeSizeSpan

import com.binaryfork.spanny.Spanny

import app.main.pay.method.listeners.BraintreePrepareConsumer
import app.main.pay.method.listeners.CancelPaymentCodeConsumer
import app.main.pay.method.listeners.GenericErrorLoaderConsumer
import app.main.pay.method.listeners.HideLoaderConsumer
import app.main.pay.method.listeners.HideLoaderErrorConsumer
import app.main.pay.method.listeners.PaymentMethodsConsumer
import app.main.pay.method.listeners.PresenterErrorConsumer
import app.main.pay.method.listeners.PrepareResponseConsumer
import app.main.pay.method.listeners.RefreshConsumer
import app.main.pay.method.listeners.RequestFailureConsumer
import app.main.pay.method.listeners.SearchParamsConsumer
import app.main.pay.method.listeners.ServerErrorToastConsumer

import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodUiProperties
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.app.main.pay.method.models.CardType
import it.galnemex.q8.app.main.pay.models.PayFlow
import it.galnemex.q8.data.models.LastPaymentData

interface PaymentMethodContract {

    /**
     * Every call from the presenter goes through the nullable view, so after detach each call is
     * skipped and string lookups fall back to "".
     */
    interface View : BaseContract.BaseView {
        fun setUpUI()
        fun setUiState(state: ChooseMethodState)
        fun openWalletPay()
        fun openBraintreePay(authToken: String)
        fun showAddMethodModal(methods: List<PaymentMethod>, titleModal: String)
        fun openRemovePaymentModal(selectedItem: PaymentMethod)
        fun showRechargeWalletModal(saldoMin: Int, saldoMax: Int, step: Int, authToken: String)
        fun updatePaymentMethodsUI(methods: List<PaymentMethodUiProperties>, selectedIndex: Int)
        fun getStringFromResource(resource: Int) : String?
    }

    /**
     * Describes a card purely as text so it can be set as pendingSelection; updateMethodsUI
     * compares each field as a string against the Card entries in paymentMethods.
     */
    data class SavedCard(
        val type: String,
        val lastFour: String,
        val expirationMonth: String,
        val expirationYear: String
    )

    class Presenter : BaseContract.BasePresenter<PaymentMethodContract.View>() {
        /**
         * These four flags stay false until initializeData runs; hasAvailableMethods and
         * buildChooseState read them.
         */
        var restrictToCards = false
        var paypalAllowed = false
        var satispayAllowed = false
        var postePayAllowed = false

        /**
         * Holds the last state passed to applyUiState; it stays null until onViewAttach applies
         * the first wallet state.
         */
        var uiState: ChooseMethodState? = null
        var payFlow: PayFlow? = null
        /** The stored last payment offered on arrival (the amount last tried). */
        var lastAttemptedAmount: LastPaymentData? = null
        /**
         * Typed Any because it may hold a PaymentMethod subtype or a SavedCard; any other value
         * makes updateMethodsUI select index 0.
         */
        var pendingSelection: Any? = null
        /**
         * Read once when the presenter is created, 0.0 when there is no stored user; no presenter
         * method shown here reads it again, so later balance changes are not seen.
         */
        val walletBalance = Preferences.user?.saldoWallet ?: 0.0
        /**
         * updateMethodsUI maps this list in order, so a position in it is the index sent to the
         * view as the selection.
         */
        var paymentMethods = ArrayList<PaymentMethod>()
        /**
         * Held as a Lazy, so the utility is created on the first .value read inside
         * updateMethodsUI.
         */
        val methodUtil = lazy { PaymentMethodUtil() }
        /**
         * Shows the wallet state at once from the cached balance, then starts the methods request,
         * which shows the loader.
         */
        override fun onViewAttach() {
            view?.setUpUI()
            applyUiState(buildWalletState(hasWalletBalance()))
            getPaymentMethods()
        }

        /** The station's flow and which of the saved methods it accepts. */
        fun initializeData(payFlow: PayFlow, restrictToCards: Boolean, paypalAllowed: Boolean, satispayAllowed: Boolean, postePayAllowed: Boolean) {
            // Stores the values only; a state already on screen is not rebuilt, so a new state
            // must be built and applied for the flags to show.
            this.payFlow = payFlow
            this.restrictToCards = restrictToCards
            this.paypalAllowed = paypalAllowed
            this.satispayAllowed = satispayAllowed
            this.postePayAllowed = postePayAllowed
        }

        /**
         * Confirm and Skip only show a toast, Retry and Cancel each start a request behind the
         * loader, and ChooseAmount branches on its amount type.
         */
        fun handleAction(action: ChoosePaymentAction) {
            when (action) {
                is ChoosePaymentAction.ChooseAmount -> {
                    // Both AmountType values log the same analytics event name and differ only in
                    // the method value and what follows.
                    when (action.amountType) {
                        AmountType.WALLET -> {
                            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION,"clubq8_app_q8pay", mapOf("rifornimento_metodo_scelta" to "Wallet"))
                            view?.openWalletPay()
                        }

                        AmountType.BRAINTREE -> {
                            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION,"clubq8_app_q8pay", mapOf("rifornimento_metodo_scelta" to "PayPal"))
                            // The loader is shown before the token request;
                            // BraintreePrepareConsumer receives the token and HideLoaderConsumer
                            // handles a failure.
                            view?.showLoader(true)
                            StarQ8Sdk.API().dPayTokenBT().subscribe(BraintreePrepareConsumer(this), HideLoaderConsumer(this))
                        }
                    }
                }

                // Cancel cancels nothing here: it requests parametriRicarica and hands the result
                // to SearchParamsConsumer. Both state builders give this action to the button
                // shown when the wallet balance is below 1.
                ChoosePaymentAction.Cancel -> {
                    view?.showLoader(true)
                    StarQ8Sdk.API().parametriRicarica().subscribe(
                        SearchParamsConsumer(this), ServerErrorToastConsumer(this)
                    )
                }

                // Calls annullaCodicePagamentoWallet; RefreshConsumer handles success and
                // PresenterErrorConsumer handles errors.
                ChoosePaymentAction.Retry -> {
                    view?.showLoader(true)
                    StarQ8Sdk.API().annullaCodicePagamentoWallet()
                        .subscribe(RefreshConsumer(this), PresenterErrorConsumer(this))
                }

                // No request is made; the fixed key string is passed to showErrorToast as it
                // stands.
                ChoosePaymentAction.Confirm -> view?.showErrorToast("FillUp")

                ChoosePaymentAction.Skip -> view?.showErrorToast("UseExistingCode")
            }
        }

        /**
         * Results go to CancelPaymentCodeConsumer and failures to RequestFailureConsumer, with no
         * loader shown first.
         */
        @SuppressLint("CheckResult")
        //Check if there's a payment code to be used
        fun loadActivePaymentCode() {
            StarQ8Sdk.API().recuperaCodicePagamentoAttivo()
                .subscribe(CancelPaymentCodeConsumer(this), RequestFailureConsumer(this))
        }

        /**
         * title is a string resource id whose text is used only when summaryFormatted is blank.
         * For example, with summaryFormatted "" and a title text "Pay", the summary is "Pay\n"
         * followed by cardLabel at 75% size. With summaryFormatted "12,00", the title resource is
         * ignored and the summary begins "12,00\n".
         */
        fun buildChooseState(
            showSavedCard: Boolean,
            title: Int,
            cardLabel: String,
            cardLastFour: String,
            summaryFormatted: String
        ): ChooseMethodState {
            val titlePrefix = view?.getStringFromResource(title) ?: ""
            val summaryTitle = if (summaryFormatted.isNotBlank()) summaryFormatted + "\n" else titlePrefix + "\n"
            val summary = Spanny(summaryTitle).append(cardLabel,
                RelativeSizeSpan(0.75f)
            )
            val subtitle: String
            val primaryCta: String
            val secondaryCta: String
            val action: ChoosePaymentAction
            if (showSavedCard) {
                // Empty when cardLastFour is empty; otherwise it is the description text, a space
                // and the digits, for example "<description> 1234".
                subtitle = if (cardLastFour.isNotEmpty()) view?.getStringFromResource(R.string.choose_method_card_description)?.let { "$it $cardLastFour" } ?: "" else ""
                // The card's secondary label goes in the first button slot
                primaryCta = view?.getStringFromResource(R.string.choose_method_card_secondary_cta) ?: ""
                secondaryCta = view?.getStringFromResource(R.string.choose_method_card_primary_cta) ?: ""
                // Choosing the saved card always leads to the Braintree branch of handleAction.
                action = ChoosePaymentAction.ChooseAmount(AmountType.BRAINTREE)
            } else {
                // Without a saved card, the subtitle depends only on paypalAllowed, not on the
                // other flags.
                subtitle = if (paypalAllowed) {
                    view?.getStringFromResource(R.string.choose_method_credit_card_not_available) ?: ""
                } else {
                    view?.getStringFromResource(R.string.choose_method_only_wallet) ?: ""
                }
                // The button label and the action both follow hasWalletBalance: with a balance of
                // 1 or more it pays from the wallet, otherwise it gets the recharge label and
                // Cancel.
                primaryCta = if (hasWalletBalance()) {
                    view?.getStringFromResource(R.string.choose_method_add_disabled_primary_cta_pay) ?: ""
                } else {
                    view?.getStringFromResource(R.string.choose_method_add_disabled_primary_cta_recharge) ?: ""
                }
                action = if (hasWalletBalance()) {
                    ChoosePaymentAction.ChooseAmount(AmountType.WALLET)
                } else {
                    ChoosePaymentAction.Cancel
                }
                // This is an empty string, not null as in buildWalletState, so the view receives a
                // blank secondary label rather than none.
                secondaryCta = ""
            }

            // Arguments are positional: the third (the balance slot filled in buildWalletState)
            // and the seventh (the secondary action) are null here, so this state carries no
            // balance and no second action.
            return ChooseMethodState(
                summary,
                subtitle,
                null,
                primaryCta,
                secondaryCta,
                action,
                null,
                false,
                false
            )
        }


        /**
         * With a balance, the primary button pays from the wallet and the wallet_secondary_cta
         * label sits on the second button with Cancel. Without one, that same label moves to the
         * primary button with Cancel, and the second button, its action and the balance are all
         * null.
         */
        fun buildWalletState(hasBalance: Boolean): ChooseMethodState {
            val subtitle = if (hasBalance) view?.getStringFromResource(R.string.choose_method_wallet_description) ?: "" else {
                view?.getStringFromResource(R.string.choose_method_wallet_description_recharge) ?: ""
            }
            val primaryCta = if (hasBalance) view?.getStringFromResource(R.string.choose_method_wallet_primary_cta) ?: "" else {
                view?.getStringFromResource(R.string.choose_method_wallet_secondary_cta) ?: ""
            }
            val secondaryCta = if (hasBalance) view?.getStringFromResource(R.string.choose_method_wallet_secondary_cta) ?: "" else null
            val primaryAction = if (hasBalance) ChoosePaymentAction.ChooseAmount(AmountType.WALLET) else ChoosePaymentAction.Cancel
            val secondaryAction = if (hasBalance) ChoosePaymentAction.Cancel else null
            val titleState = view?.getStringFromResource(R.string.choose_method_wallet_title) ?: ""
            val title = Spanny(titleState)
            return ChooseMethodState(
                title,
                subtitle,
                if (hasBalance) walletBalance else null,
                primaryCta,
                secondaryCta,
                primaryAction,
                secondaryAction,
                false,
                false
            )
        }

        /**
         * This makes the same token request as the Braintree branch of handleAction, but success
         * goes to PrepareResponseConsumer and failure to HideLoaderErrorConsumer.
         */
        @SuppressLint("CheckResult")
        fun requestBraintreeToken() {
            view?.showLoader(true)
            StarQ8Sdk.API().dPayTokenBT().subscribe(PrepareResponseConsumer(this), HideLoaderErrorConsumer(this))
        }

        /**
         * The threshold is 1.0 in the balance's own unit: 0.99 gives false, so the wallet state
         * offers a recharge, while 1.0 gives true.
         */
        fun hasWalletBalance(): Boolean {
            return walletBalance >= 1
        }

        // True if at least one method type, not yet saved and allowed by the flags, can still be added
        fun hasAvailableMethods(savedCardsResponse: List<PaymentMethod>): Boolean {
            // Records which of the four single-instance method types are already saved; Card and
            // any other type are ignored here.
            var payPalFound = false
            var googlePayFound = false
            var satispayFound = false
            var postePayFound = false
            savedCardsResponse.forEach {
                when (it) {
                    is PaymentMethod.PayPal -> {
                        payPalFound = true
                    }
                    is PaymentMethod.GooglePay -> {
                        googlePayFound = true
                    }
                    is PaymentMethod.Satispay -> {
                        satispayFound = true
                    }
                    is PaymentMethod.PostePay -> {
                        postePayFound = true
                    }
                    else -> {}
                }
            }
            // Card is always a candidate whatever cards are saved; each other type is a candidate
            // only if none of it was found.
            var listPaymentMethods: MutableList<PaymentMethod> = mutableListOf(PaymentMethod.Card())
            if (!payPalFound) listPaymentMethods.add(PaymentMethod.PayPal())
            if (!googlePayFound) listPaymentMethods.add(PaymentMethod.GooglePay())
            if (!satispayFound) listPaymentMethods.add(PaymentMethod.Satispay())
            if (!postePayFound) listPaymentMethods.add(PaymentMethod.PostePay())
            when {
                // In this branch only the first false flag, checked in the order PayPal, Satispay,
                // PostePay, removes its type. Card is never removed here, so the result is always
                // true.
                restrictToCards -> {
                    when {
                        !paypalAllowed -> listPaymentMethods = listPaymentMethods.filter { it !is PaymentMethod.PayPal }.toMutableList()
                        !satispayAllowed -> listPaymentMethods = listPaymentMethods.filter { it !is PaymentMethod.Satispay }.toMutableList()
                        !postePayAllowed -> listPaymentMethods = listPaymentMethods.filter { it !is PaymentMethod.PostePay }.toMutableList()
                    }
                }
                else -> listPaymentMethods = listPaymentMethods.filterNot { it is PaymentMethod.GooglePay || it is PaymentMethod.Card }.toMutableList()
            }
            return listPaymentMethods.isNotEmpty()
        }

        @SuppressLint("CheckResult")
        fun getPaymentMethods() {
            // The loader goes up before the request; PaymentMethodsConsumer receives the list and
            // GenericErrorLoaderConsumer handles errors.
            view?.showLoader(true)
            StarQ8Sdk.API().elencoMetodiPagamento().subscribe(PaymentMethodsConsumer(this), GenericErrorLoaderConsumer(this))
        }

        /**
         * Keeps the state in uiState before pushing it, so later reads of uiState match what the
         * view was given.
         */
        fun applyUiState(state: ChooseMethodState) {
            uiState = state
            view?.setUiState(state)
        }

        fun updateMethodsUI() {
            // Copied to a local and cleared below, so the selection applies to one refresh only;
            // later calls select index 0 unless it is set again.
            val selection = pendingSelection
            val index = when {
                // Each branch picks the first entry of the matching type and uses its position in
                // the full list, or 0 when there is none.
                selection is PaymentMethod.GooglePay ->
                    paymentMethods.filterIsInstance<PaymentMethod.GooglePay>().firstOrNull()?.let { paymentMethods.indexOf(it) } ?: 0
                // A card matches when its expiry starts with the month, ends with the year, its
                // number ends with lastFour, and its type name equals the type ignoring case. For
                // example, an expiry of "05/27" matches month "05" and year "27", and so does
                // "05/2027".
                selection is SavedCard ->
                    paymentMethods.filterIsInstance<PaymentMethod.Card>()
                        .filter { it.expiry.startsWith(selection.expirationMonth) && it.expiry.endsWith(selection.expirationYear) }
                        .filter { it.cardNumber.endsWith(selection.lastFour) }
                        .filter { it.type.name.equals(selection.type, true) }
                        .firstOrNull()
                        ?.let { paymentMethods.indexOf(it) } ?: 0
                selection is PaymentMethod.PayPal ->
                    paymentMethods.filterIsInstance<PaymentMethod.PayPal>().firstOrNull()?.let { paymentMethods.indexOf(it) } ?: 0
                selection is PaymentMethod.Satispay ->
                    paymentMethods.filterIsInstance<PaymentMethod.Satispay>().firstOrNull()?.let { paymentMethods.indexOf(it) } ?: 0
                selection is PaymentMethod.PostePay ->
                    paymentMethods.filterIsInstance<PaymentMethod.PostePay>().firstOrNull()?.let { paymentMethods.indexOf(it) } ?: 0
                else -> 0
            }
            pendingSelection = null
            view?.run {
                // Maps each entry in list order, so the list sent to the view lines up with
                // paymentMethods and with the computed index.
                updatePaymentMethodsUI(paymentMethods.ifEmpty { listOf() }.map {
                    with (methodUtil.value) {
                        when (it) {
                            is PaymentMethod.Wallet -> {
                                PaymentMethodUiProperties(
                                    backgroundColor = R.color.walletColor,
                                    paymentIcon = R.drawable.ic_wallet_logo,
                                    paymentBackgroundIcon = R.drawable.ic_wallet_circle_only,
                                    isEnabled = it.isEnabled
                                )
                            }
                            is PaymentMethod.PayPal -> {
                                PaymentMethodUiProperties(
                                    backgroundColor = R.color.payPalColor,
                                    paymentIcon = R.drawable.ic_paypal_logo,
                                    paymentBackgroundIcon = R.drawable.ic_paypal_circle_only,
                                    isEnabled = it.isEnabled
                                )
                            }
                            is PaymentMethod.Satispay -> {
                                PaymentMethodUiProperties(
                                    backgroundColor = R.color.satispayColor,
                                    paymentIcon = R.drawable.ic_satispay_logo,
                                    paymentBackgroundIcon = R.drawable.ic_satispay_circle_only,
                                    isEnabled = it.isEnabled
                                )
                            }
                            is PaymentMethod.PostePay -> {
                                PaymentMethodUiProperties(
                                    backgroundColor = R.color.posteColor,
                                    paymentIcon = R.drawable.ic_postepay_logo,
                                    paymentBackgroundIcon = R.drawable.ic_postepay_circle_only,
                                    isEnabled = it.isEnabled
                                )
                            }
                            is PaymentMethod.GooglePay -> {
                                PaymentMethodUiProperties(
                                    backgroundColor = R.color.googleColor,
                                    paymentIcon = R.drawable.ic_gpay,
                                    paymentBackgroundIcon = R.drawable.ic_google_pay_circle_only,
                                    isEnabled = it.isEnabled
                                )
                            }
                            is PaymentMethod.Card -> {
                                // Each CardType value has its own colour and icons, and GENERIC
                                // covers any other card.
                                when (it.type) {
                                    // The when covers the four CardType values named here, and the
                                    // result must be a PaymentMethodUiProperties.
                                    CardType.VISA -> {
                                        PaymentMethodUiProperties(
                                            backgroundColor = R.color.visaColor,
                                            paymentIcon = R.drawable.ic_visa_logo,
                                            paymentBackgroundIcon = R.drawable.ic_visa_circle_only,
                                            isEnabled = it.isEnabled
                                        )
                                    }
                                    CardType.MASTERCARD -> {
                                        PaymentMethodUiProperties(
                                            backgroundColor = R.color.mastercardColor,
                                            paymentIcon = R.drawable.ic_mastercard_logo,
                                            paymentBackgroundIcon = R.drawable.ic_mastercard_circle_only,
                                            isEnabled = it.isEnabled
                                        )
                                    }
                                    CardType.AMEX -> {
                                        PaymentMethodUiProperties(
                                            backgroundColor = R.color.amexColor,
                                            paymentIcon = R.drawable.ic_amex_logo,
                                            paymentBackgroundIcon = R.drawable.ic_amex_circle_only,
                                            isEnabled = it.isEnabled
                                        )
                                    }
                                    CardType.GENERIC -> {
                                        PaymentMethodUiProperties(
                                            backgroundColor = R.color.genericColor,
                                            paymentIcon = R.drawable.ic_fallbank_logo,
                                            paymentBackgroundIcon = R.drawable.ic_fallbank_circle_only,
                                            isEnabled = it.isEnabled
                                        )
                                    }
                                }
                            }
                            is PaymentMethod.AddNewMethod -> {
                                // Uses the wallet colour and circle, and only the plus icon
                                // changes with isEnabled.
                                PaymentMethodUiProperties(
                                    backgroundColor = R.color.walletColor,
                                    paymentIcon = if (it.isEnabled) R.drawable.ic_plus_logo else R.drawable.ic_plus_logo_disabled,
                                    paymentBackgroundIcon = R.drawable.ic_wallet_circle_only,
                                    isEnabled = it.isEnabled
                                )
                            }
                        }
                    }
                }, index)
            }
        }
    }
}
