/*
 * Lets the user pick a payment method and passes the Braintree Drop-in result to the enclosing
 * conversion modal. onCreate builds the DropInClient from the "TOKEN" argument and registers this
 * fragment as its listener, so the callbacks below get its results. Every click listener attached
 * in onViewCreated is built from this fragment. A success that carries a nonce calls
 * performConvert on the parent, while a failure only shows a toast.
 */
package it.galnemex.q8.app.main.other.convert.step3

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.braintreepayments.api.DropInClient
import com.braintreepayments.api.DropInListener
import com.braintreepayments.api.DropInResult
import it.galnemex.q8.app.main.other.convert.ConvertModal
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.q8.app.clubq8.R
import app.convert.payment.click.CreditCardSelectClickListener
import app.convert.payment.click.DisclaimerExpandClickListener
import app.convert.payment.click.PayPalSelectClickListener
import app.convert.payment.click.PaymentBackClickListener
import app.convert.payment.click.PaymentSubmitClickListener

class ConvertChoosePaymentFragment : BaseFragment(), BaseContract.BaseView, DropInListener {

    val paypalCode = "PP"
    val creditCardCode = "CC"

    override fun getLayoutId(): Int {
        return R.layout.fragment_convert_choose_payment
    }

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return ConvertChoosePaymentContract.Presenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, before the view exists, so it is ready by the time any click
        // listener can reach it; a missing argument passes null as the token.
        dropInClient = DropInClient(this, arguments?.getString("TOKEN"))
        dropInClient.setListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.imgBack).setOnClickListener(PaymentBackClickListener(this))
        requireView().findViewById<AppCompatTextView>(R.id.tvDisclaimerReadMore).setOnClickListener(DisclaimerExpandClickListener(this))
        requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).setOnClickListener(PaymentSubmitClickListener(this))
        requireView().findViewById<ImageView>(R.id.imgCreditCard).setOnClickListener(CreditCardSelectClickListener(this))
        requireView().findViewById<ImageView>(R.id.imgPaypal).setOnClickListener(PayPalSelectClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    lateinit var dropInClient: DropInClient
    var selectedIndex = DEFAULT_INDEX
    /**
     * performConvert receives 0.0 if nothing assigns this first.
     */
    var amount = 0.0
    val cardMethodId = 1

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onDropInSuccess(dropInResult: DropInResult) {
        val paymentNonce = dropInResult.paymentMethodNonce
        // A result without a nonce is dropped silently. The conversion runs only when the parent
        // is a ConvertModal, always with the "PP" code and the nonce string as pin.
        if(paymentNonce!=null) {
            (parentFragment as? ConvertModal)?.performConvert(
                 paypalCode, amount = amount, pin = paymentNonce.string)
        }
    }

    override fun onDropInFailure(error: Exception) {
        // Every failure gets the same generic message, whatever the exception.
        showErrorToast(getString(R.string.ops))
    }

}
