/*
 * Shows the recharge payment-method chooser inside a RechargeWalletModal parent. Back, radio,
 * button and read-more events go to listener objects that receive this fragment. PayPal runs
 * through a Braintree DropInClient, whose nonce is passed to the presenter together with
 * rechargeAmount. The presenter answers through the View methods, which open a web view, pass a
 * URL to the parent or show a result modal, and each of those paths dismisses the parent. When the
 * parent is not a RechargeWalletModal, every parent call is skipped.
 */
package it.galnemex.q8.app.main.pay.modals.wallet.step2

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.navigation.fragment.findNavController

import com.braintreepayments.api.DropInClient
import com.braintreepayments.api.DropInListener
import com.braintreepayments.api.DropInResult

import app.pay.wallet.disclaimer.BackToAmountListener
import app.pay.wallet.disclaimer.DisclaimerExpandListener
import app.pay.wallet.disclaimer.PaymentMethodClickListener
import app.pay.wallet.disclaimer.PaymentMethodDisclaimerListener

import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.enums.MetodoPagamentoRicarica
import it.q8.app.clubq8.R
import it.galnemex.q8.NavGraphXmlDirections
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.main.pay.modals.RechargeResultModal
import it.galnemex.q8.app.main.pay.modals.wallet.RechargeWalletModal
import it.galnemex.q8.base.BaseContract

class ChoosePaymentFragment : it.galnemex.q8.base.BaseFragment(),
    ChoosePaymentContract.View, DropInListener {
    /**
     * Stays 0 until set. It is converted to Double through its decimal text for the payment,
     * so 10.1f is sent as 10.1.
     */
    var rechargeAmount: Float = 0f
    override fun getLayoutId(): Int {
        return R.layout.fragment_choose_payment
    }

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return ChoosePaymentContract.Presenter()
    }

    //paypal
    lateinit var dropInClient: DropInClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate from the TOKEN argument, so it exists before onViewCreated wires the
        // listeners that can start the drop-in flow. A missing argument passes null.
        dropInClient = DropInClient(
            this,
            arguments?.getString("TOKEN")
        )
        dropInClient.setListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each listener is given this fragment to act on.
        requireView().findViewById<ImageView>(R.id.imgBack).setOnClickListener(BackToAmountListener(this))
        val rgPaymentChooser =
            requireView().findViewById<RadioGroup>(R.id.rgPaymentChooser)
        rgPaymentChooser.setOnCheckedChangeListener(PaymentMethodDisclaimerListener(this))

        val primaryCTA = requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta)
        primaryCTA.setOnClickListener(PaymentMethodClickListener(this))

        val readMore = requireView().findViewById<AppCompatTextView>(R.id.tvDisclaimerReadMore)
        readMore.setOnClickListener(DisclaimerExpandListener(this))

        // Logged each time the view is created, so recreating the view logs the event again.
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            "clubq8_app_ricarica",
            mapOf("ricarica_wallet_metodo" to "ok")
        )
    }

    override fun openFabrikWebView(paymentUrl: String) {
        // The parent is dismissed first, and then its onErrorCallback receives the payment URL.
        // Both steps are skipped when the parent is not a RechargeWalletModal.
        dismiss()
        (parentFragment as? RechargeWalletModal)?.onErrorCallback?.invoke(paymentUrl)
    }

    override fun openRechargeResultModal(success: Boolean, fromConvertPoint: Boolean) {
        (parentFragment as? RechargeWalletModal)?.let {
            // The result modal is shown on the parent's own fragment manager rather than a child
            // manager, so dismissing the parent does not remove it. The "bonifico" key carries
            // fromConvertPoint.
            RechargeResultModal().apply {
                arguments = Bundle().apply {
                    putBoolean("success", success)
                    putBoolean("bonifico", fromConvertPoint)
                }
                show(it.parentFragmentManager, "RechargeResultModal")
            }
        }
        // On success, the parent's onConvertPoint runs before the parent is dismissed. On failure,
        // only the dismissal happens.
        if (success) {
            (parentFragment as? RechargeWalletModal)?.let {
                it.onConvertPoint?.invoke()
                it.dismiss()
            }
        } else {
            dismiss()
        }
    }

    override fun openWebView(paymentUrl: String) {
        // Navigates with the URL first, then closes the parent modal.
        findNavController().navigateSafe(NavGraphXmlDirections.actionGlobalWebView(paymentUrl))
        dismiss()
    }

    fun dismiss() {
        (parentFragment as? RechargeWalletModal)?.dismiss()
    }

    /**
     * *Paypal
     * This function is invoked when a user successfully completes drop-in authentication flow.
     */
    override fun onDropInSuccess(dropInResult: DropInResult) {
        // A null nonce starts no payment and shows nothing. For a rechargeAmount of 25f, the
        // presenter gets PAY_PAL, 25.0 and the nonce string.
        dropInResult.paymentMethodNonce?.let {
            (presenter as ChoosePaymentContract.Presenter).startPayment(
                MetodoPagamentoRicarica.PAY_PAL,
                rechargeAmount.toString().toDouble(),
                it.string
            )
        }
    }

    /**
     * *Paypal
     * This function is invoked if an error occurs during drop-in authentication flow.
     */
    override fun onDropInFailure(error: Exception) {
        // Any drop-in error only shows the generic ops toast, and no payment call is made.
        showErrorToast("${getString(R.string.ops)}")
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
