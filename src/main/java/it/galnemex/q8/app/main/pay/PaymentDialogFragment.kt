/*
 * Runs one payment for a given amount with a saved method, either to obtain a payment code or to
 * pre-authorise a pump request, and reports the outcome to a PaymentDialogInterface listener. The
 * create helper fills the fields and shows the dialog. onCreate builds the Braintree, Google Pay
 * and 3D Secure clients, and onViewCreated picks a path from methodEnum and from whether pumpsData
 * is present. Google Pay and 3D Secure results come back through the listener overrides, which
 * route to a pump pre-authorisation by nonce or to a 3D Secure payment code. PostePay goes through
 * a redirect modal and the M2PPay library instead.
 */
package it.galnemex.q8.app.main.pay

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View

import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.GooglePayListener
import com.braintreepayments.api.GooglePayRequest
import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.ThreeDSecureAdditionalInformation
import com.braintreepayments.api.ThreeDSecureClient
import com.braintreepayments.api.ThreeDSecureListener
import com.braintreepayments.api.ThreeDSecurePostalAddress
import com.braintreepayments.api.ThreeDSecureRequest
import com.braintreepayments.api.ThreeDSecureResult
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants

import app.pay.callbacks.PaymentCodeResponseConsumer
import app.pay.callbacks.PaymentInitConsumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.main.pay.method.models.CardType
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.app.main.pay.modals.RedirectModal
import it.galnemex.q8.base.BaseDialogFragment
import it.galnemex.q8.data.models.LastPaymentData
import it.galnemex.q8.data.models.PumpsData
import it.galnemex.q8.data.storage.Preferences

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.syroto.mobile.android.m2ppay.M2PPayLibrary
import androidx.fragment.app.FragmentManager
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod

/**
 * Acts as its own Google Pay and 3D Secure listener, so both flows end in the override methods
 * below rather than in callbacks passed per request.
 */
class PaymentDialogFragment : BaseDialogFragment(), ThreeDSecureListener, GooglePayListener {
    /**
     * Sent as is to the backend and to Google Pay, but reported to the listener truncated by
     * toInt, so 12.99 is reported as 12.
     */
    var amount: Double = 0.0
    lateinit var braintreeClient: BraintreeClient
    lateinit var braintreeToken: String
    var cardLabel: String? = null
    var cardType: CardType? = null
    /**
     * Forced to true in onViewCreated whenever pumpsData is set, so a caller cannot choose the
     * code path while passing pump data.
     */
    var isPumpRequest: Boolean = false
    var listener: PaymentDialogInterface? = null
    lateinit var tipologiaMovimento: TipologiaMovimento
    lateinit var paymentToken: String
    lateinit var methodEnum: PaymentMethodEnum
    /**
     * Counts PostePay library re-initialisations for the current request; it is reset to 0 only
     * when a re-initialisation fails.
     */
    var postePayAttempts: Int = 0
    var pumpsData: PumpsData? = null
    var requestData: String? = null
    private val layoutId: Int = R.layout.payment_dialog
    val repository: PayRepository by lazy { PayRepository() }
    var shopCode: String = ""
    lateinit var threeDSecureClient: ThreeDSecureClient
    lateinit var googlePayClient: GooglePayClient
    /**
     * Read from preferences on every access and null when nothing is stored; the calls below send
     * an empty string in that case.
     */
    val deviceData: String?
        get() {
            return Preferences.getPrefs().getString("KEY_BT_DEVICE_DATA", null as String?)
        }
    @SuppressLint("CheckResult")
    fun generaToken(next: () -> Unit) {
        StarQ8Sdk.API().richiediCodicePagamento(tipologiaMovimento, amount).subscribe(
            PaymentInitConsumer(this, next),
            { listener?.onPaymentError(message = it.localizedMessage) }
        )
    }
    @SuppressLint("CheckResult")
    fun getBraintree3DSecureCode(nonce: String?, saveGPayUsage: Boolean) {
        if (nonce != null) {
            StarQ8Sdk.API().generaCodicePagamento3DSecure(shopCode, nonce, amount).subscribe(
                {
                    if (it.result == "OK") {
                        listener?.onPaymentSuccess(amount.toInt(), methodEnum, nonce, pumpsData)
                        if (saveGPayUsage) {
                            // Stores today's date formatted as day, short Italian month and year,
                            // recording when Google Pay was last used.
                            Preferences.setGPayUsage(SimpleDateFormat("dd MMM yyyy", Locale.ITALY).format(Calendar.getInstance().time) ?: "")
                        }
                    } else {
                        listener?.onPaymentError(message = it.errorMsg)
                    }
                },
                { listener?.onPaymentError(message = it.localizedMessage) }
            )
        } else {
            // A null nonce comes from a 3D Secure result with no tokenized card, and is reported
            // with no message.
            listener?.onPaymentError()
        }
    }
    /**
     * Shows the redirect modal, whose action creates the PostePay order on the IO dispatcher from
     * requestData; listener calls are switched back to the main thread.
     */
    fun startPostePayRequest() {
        val redirectModal: RedirectModal = RedirectModal {
            CoroutineScope(Dispatchers.IO).launch {
                val postResponse = M2PPayLibrary.getInstance(requireContext()).createOrder(hashMapOf("data" to requestData))
                // This code makes the request end at once with the not-installed message and no
                // retry.
                if (postResponse.errorCode == "CODE_P01") {
                    withContext(Dispatchers.Main) {
                        listener?.onPaymentError(message = getString(R.string.postepay_method_not_installed))
                    }
                    return@launch
                }
                else
                    // Re-initialise the PostePay library and retry, at most twice
                    if ((postResponse.errorCode == "CODE_I02") && (postePayAttempts < 2)) {
                        // Counted before re-initialising, so the third CODE_I02 in a row falls
                        // through to the generic error below instead of retrying again.
                        postePayAttempts++
                        val act = activity as MainActivity
                        // On success the whole request starts again with a new redirect modal; the
                        // callback is moved to the UI thread because it may arrive on another
                        // thread.
                        act.initPosteLibrary { ok -> act.runOnUiThread {
                            if (ok) { startPostePayRequest() }
                            else {
                                postePayAttempts = 0
                                listener?.onPaymentError()
                            }
                        } }
                        Log.d("createOrder", "error:${postResponse.errorCode}")
                        return@launch
                    }
                // Any other error code gives an error with no message; a null code reports nothing
                // here, and the flow continues only when onPostePayResponse is called.
                if (postResponse.errorCode != null) {
                    withContext(Dispatchers.Main) {
                        listener?.onPaymentError()
                    }
                }
                Log.d("createOrder", "error:${postResponse.errorCode}")
            }
        }

        redirectModal.show(parentFragmentManager, "Redirect modal")
    }

    /**
     * Finishes a PostePay payment: pump requests are authorised against the pump request id,
     * otherwise a payment code is requested for shopCode and amount, without the reparto and
     * shellKey arguments used by the card path in onViewCreated.
     */
    fun onPostePayResponse() {
        if (isPumpRequest) {
            authPostePay()
        } else {
            StarQ8Sdk.API().generaCodicePagamento(shopCode, amount).subscribe(
                PaymentCodeResponseConsumer(this),
                { listener?.onPaymentError(message = it.localizedMessage) }
            )
        }
    }

    /**
     * Both the success callback and the last saved payment use paymentToken, with no card type or
     * label, since PostePay has no card.
     */
    private fun authPostePay() {
        val requestId = pumpsData?.requestId
        if (requestId != null) {
            repository.postDPayAuthPostePay(requestId.toString(), amount, {
                if (it.result == "OK") {
                    val pumpData = pumpsData
                    if (pumpData != null) {
                        listener?.onPaymentSuccess(amount.toInt(), methodEnum, paymentToken, pumpData)
                        Preferences.saveLastPayment(LastPaymentData(amount.toInt(), tipologiaMovimento, methodEnum, paymentToken, true))
                    } else {
                        listener?.onPaymentError()
                    }
                } else if (it.result == "KO") {
                    // A KO with a blank message is reported with no message so the listener can
                    // show its own default text.
                    if (it.errorMsg.isNullOrBlank()) {
                        listener?.onPaymentError()
                    } else {
                        listener?.onPaymentError(message = it.errorMsg)
                    }
                } else {
                    listener?.onPaymentError(message = it.errorMsg)
                }
            }, {
                listener?.onPaymentError(message = it.localizedMessage)
            })
        } else {
            listener?.onPaymentError()
        }
    }

    /**
     * Pre-authorises a pump request with a saved Braintree token and the stored device data; value
     * and token are passed in rather than read from amount and paymentToken.
     */
    fun preAuthBraintreeToken(value: Double, token: String) {
        val requestId = pumpsData?.requestId
        if (requestId != null) {
            repository.postDPayAuth(requestId.toString(), value, token, deviceData ?: "", {
                if (it.result == "OK") {
                    val pumpData = pumpsData
                    if (pumpData != null) {
                        listener?.onPaymentSuccess(value.toInt(), methodEnum, token, pumpData)
                        // Saved with the card type and label, which are set only when create
                        // received a card method and stay null otherwise.
                        Preferences.saveLastPayment(LastPaymentData(value.toInt(), tipologiaMovimento, methodEnum, token, true, cardType, cardLabel))
                    } else {
                        listener?.onPaymentError()
                    }
                } else if (it.result == "KO") {
                    if (it.errorCode == "3DS_REQUIRED") {
                        // The error message carries the nonce to verify with 3D Secure
                        val response = it
                        // A fresh payment code is requested first, and only then does the 3D
                        // Secure check run on the returned nonce; its result comes back through
                        // onThreeDSecureSuccess.
                        generaToken { verify3DSecure(response.errorMsg!!) }
                    } else {
                        listener?.onPaymentError(message = it.errorMsg)
                    }
                } else {
                    listener?.onPaymentError()
                }
            }, {
                listener?.onPaymentError(message = it.localizedMessage)
            })
        } else {
            listener?.onPaymentError()
        }
    }

    /**
     * Pre-authorises a pump request with a one-time nonce from Google Pay or 3D Secure; the
     * success callback reports paymentToken, not the nonce.
     */
    fun preAuthFromBraintreeNonce(value: Float, nonce: String, saveUsage: Boolean) {
        if (pumpsData?.requestId != null) {
            // The amount arrives via toFloat and is sent as its shortest decimal form, so 0.1 is sent as 0.1.
            repository.postDPayAuthNonce(pumpsData?.requestId.toString(), value.toString().toDouble(), nonce, deviceData ?: "", {
                if (it.result == "OK") {
                    val pumpData = pumpsData
                    if (pumpData != null) {
                        listener?.onPaymentSuccess(value.toInt(), methodEnum, paymentToken, pumpData)
                        Preferences.saveLastPayment(LastPaymentData(value.toInt(), tipologiaMovimento, methodEnum, paymentToken, true, cardType, cardLabel))
                    } else {
                        listener?.onPaymentError()
                    }
                    // Checked on any OK result, so the Google Pay date is stored even when
                    // pumpsData was cleared and an error is reported.
                    if (saveUsage) {
                        Preferences.setGPayUsage(SimpleDateFormat("dd MMM yyyy", Locale.ITALY).format(Calendar.getInstance().time) ?: "")
                    }
                } else {
                    listener?.onPaymentError(message = it.errorMsg)
                }
            }, {
                listener?.onPaymentError(message = it.localizedMessage)
            })
        } else {
            listener?.onPaymentError()
        }
    }

    override fun onGooglePaySuccess(paymentMethodNonce: PaymentMethodNonce) {
        // This is true only when the activity is a MainActivity whose payData has isDPAY set; any
        // other case, including a missing activity, gives false.
        val dPayEnabled = (activity as? MainActivity)?.payData?.isDPAY == true
        // Example: a pump request with isDPAY true is pre-authorised from the nonce, while the
        // same request with isDPAY false gets a 3D Secure payment code.
        if (dPayEnabled != false && isPumpRequest) {
            preAuthFromBraintreeNonce(amount.toFloat(), paymentMethodNonce.string, true)
        } else {
            // The true flag makes a successful code also store the Google Pay usage date.
            getBraintree3DSecureCode(paymentMethodNonce.string, true)
        }
    }

    override fun onGooglePayFailure(error: Exception) {
        listener?.onPaymentError()
    }

    override fun onThreeDSecureSuccess(threeDSecureResult: ThreeDSecureResult) {
        val dPayEnabled = (activity as? MainActivity)?.payData?.isDPAY == true
        // Same routing as Google Pay, but with false, so 3D Secure never stores the Google Pay
        // date.
        if (dPayEnabled != false && isPumpRequest) {
            preAuthFromBraintreeNonce(
                amount.toFloat(),
                threeDSecureResult.tokenizedCard?.string ?: "",
                false
            )
        } else {
            getBraintree3DSecureCode(threeDSecureResult.tokenizedCard?.string, false)
        }
    }

    override fun onThreeDSecureFailure(error: Exception) {
        listener?.onPaymentError()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, the dialog has lost its payment and its listener, so it closes.
        if (!::braintreeToken.isInitialized) return dismissAllowingStateLoss()
        // Both listeners are attached here, so results arrive through the overrides below.
        braintreeClient = BraintreeClient(requireContext(), braintreeToken, "braintree-scheme")
        // The clients are built in onCreate, so they exist before onViewCreated starts any
        // request.
        googlePayClient = GooglePayClient(this, braintreeClient)
        threeDSecureClient = ThreeDSecureClient(this, braintreeClient)
        googlePayClient.setListener(this)
        threeDSecureClient.setListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same guard as onCreate, so nothing runs on a dialog that is closing.
        if (!::braintreeToken.isInitialized) return
        if (pumpsData != null) isPumpRequest = true
        if (!isPumpRequest)
            // For a payment code every method first gets a code from generaToken, and only then is
            // the method-specific step run.
            generaToken {
                when (methodEnum) {
                    PaymentMethodEnum.POSTEPAY -> startPostePayRequest()
                    PaymentMethodEnum.GOOGLE -> startGooglePayRequest()
                    else -> {
                        // Saved cards and other methods request the code directly, passing
                        // paymentToken as reparto and the device data as shellKey.
                        StarQ8Sdk.API().generaCodicePagamento(
                            shopCode,
                            amount,
                            reparto = paymentToken,
                            shellKey = deviceData ?: ""
                        ).subscribe(
                            PaymentCodeResponseConsumer(this),
                            { listener?.onPaymentError(message = it.localizedMessage) }
                        )
                    }
                }
            }
        else {
            // Without a requestId, the flow ends with an error callback.
            if (pumpsData?.requestId != null) //PreAuth before performing transaction
            {
                when (methodEnum) {
                    PaymentMethodEnum.PAYPAL -> preAuthBraintreeToken(amount, paymentToken)
                    PaymentMethodEnum.CARD -> preAuthBraintreeToken(amount, paymentToken)
                    // Google Pay needs a fresh payment code before the sheet opens; PostePay needs
                    // none, and the pump path of onPostePayResponse authorises it later.
                    PaymentMethodEnum.GOOGLE -> generaToken { startGooglePayRequest() }
                    PaymentMethodEnum.SATISPAY -> preAuthBraintreeToken(amount, paymentToken)
                    PaymentMethodEnum.POSTEPAY -> startPostePayRequest()
                    else -> { listener?.onPaymentError()
                    }
                }
            } else {
                listener?.onPaymentError()
            }
        }
    }
    /**
     * Opens the Google Pay sheet for the final amount in euros; the result comes back through
     * onGooglePaySuccess or onGooglePayFailure.
     */
    fun startGooglePayRequest() {
        var request: GooglePayRequest = GooglePayRequest()
        request.transactionInfo = TransactionInfo.newBuilder()
            .setTotalPrice(amount.toString())
            .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
            .setCurrencyCode("EUR")
            .build()
        // Debug builds switch Google Pay to its test environment; the default environment is used
        // otherwise.
        if (Q8Application.isDebugEnvironment) {
            request.environment = "TEST"
        }
        request.isBillingAddressRequired = true
        this.googlePayClient.requestPayment(requireActivity(), request)
    }

    /**
     * Runs a 3D Secure check on a nonce for the current amount; the billing parameters are not
     * read, and the same empty postal address is sent as billing and shipping address.
     */
    fun verify3DSecure(nonce3DSecure: String, billingLastName: String? = null, billingFirstName: String? = null,
                       billingVatNumber: String? = null, billingTaxID: String? = null, billingCompany: String? = null,
                       billingLocality: String? = null, billingLine1: String? = null, billingPostalCode: String? = null,
                       billingPhone: String? = null, billingEmail: String? = null) {

        val request = ThreeDSecureRequest()
        request.amount = amount.toString()
        val postalAddress = ThreeDSecurePostalAddress()
        request.billingAddress = postalAddress
        request.nonce = nonce3DSecure
        val additionalInformation = ThreeDSecureAdditionalInformation()
        additionalInformation.shippingAddress = postalAddress
        request.additionalInformation = additionalInformation

        // When the first step returns a result, the verification is continued from it, and the
        // final outcome arrives through onThreeDSecureSuccess or onThreeDSecureFailure; a missing
        // result is reported at once with the error's message.
        this.threeDSecureClient.performVerification(requireActivity(), request) { threeDSecureResult, error ->
            if (threeDSecureResult != null) {
                threeDSecureClient.continuePerformVerification(requireActivity(), request, threeDSecureResult)
            } else {
                listener?.onPaymentError(message = error?.localizedMessage)
            }
        }
    }

    override fun getLayoutId(): Int = layoutId

    override fun shouldBeCancelable(): Boolean = false

    interface PaymentDialogInterface {
        /**
         * Amounts are whole units after truncation. A generated payment code comes with its expiry
         * (qrCode, validUntil in epoch milliseconds); a pump pre-authorisation comes with pumps.
         */
        fun onPaymentSuccess(amount: Int, method: PaymentMethodEnum, token: String, pumps: PumpsData? = null, qrCode: String? = null, validUntil: Long? = null)
        /**
         * This class passes only message, or nothing at all, and never sets trxId.
         */
        fun onPaymentError(message: String? = null, trxId: String? = null)
    }

    companion object {
        /** Shows the dialog that pays amount with the saved method (its token), for a code or a pump. */
        fun create(fragmentManager: FragmentManager, braintreeToken: String, paymentMethod: PaymentMethod, amount: Double, paymentToken: String,
                   pumpsData: PumpsData?, requestData: String?, listener: PaymentDialogInterface): PaymentDialogFragment =
            PaymentDialogFragment().apply {
                // Every field is set before show, so onCreate finds braintreeToken set and can
                // build the clients.
                this.braintreeToken = braintreeToken
                methodEnum = paymentMethod.methodEnum
                tipologiaMovimento = paymentMethod.methodCode
                (paymentMethod as? PaymentMethod.Card)?.let { cardType = it.type; cardLabel = it.cardNumber }
                this.amount = amount
                this.paymentToken = paymentToken
                this.pumpsData = pumpsData
                this.requestData = requestData
                this.listener = listener
                show(fragmentManager, "PaymentDialogFragment")
            }
    }
}
