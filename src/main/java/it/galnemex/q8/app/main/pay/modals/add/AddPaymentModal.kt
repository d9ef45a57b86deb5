/*
 * Shows a bottom sheet listing the payment methods passed in and lets the user add one of them.
 * Card and PayPal rows are tokenized through the Braintree clients, Satispay is registered through
 * the StarQ8 API, and PostePay and Google Pay are only flagged in Preferences. onCreate must build
 * the Braintree clients before onViewCreated wires the rows, because the click callbacks and the
 * Google Pay readiness check use them. Successful additions go to listener and then dismiss the
 * sheet, while failures go to errorReceived or a toast.
 */
package it.galnemex.q8.app.main.pay.modals.add

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.Card
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.InvalidArgumentException
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalDataCollector
import com.braintreepayments.api.PayPalListener
import com.braintreepayments.api.PayPalVaultRequest
import com.braintreepayments.api.PaymentMethodNonce

import payments.satispay.intent.SatispayIntentHelper

import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.setOnDebouncedClickListener
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod
import it.galnemex.q8.base.RxRoundedBottomSheetDialogFragment
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.ext.defaultSchedulers
import it.galnemex.q8.widgets.PaymentMethodElement

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The order of methods sets the order of the rows. clientToken authorizes the BraintreeClient
 * built in onCreate.
 */
class AddPaymentModal(val listener: AddPaymentInterface, val methods: List<PaymentMethod>, val clientToken: String): RxRoundedBottomSheetDialogFragment(), AddCardModal.AddCardInterface, PayPalListener {
    /**
     * Set in onCreate. If construction throws InvalidArgumentException, these stay unset and the
     * sheet is dismissed.
     */
    lateinit var braintreeClient: BraintreeClient
    lateinit var payPalClient: PayPalClient
    lateinit var googlePlayClient: GooglePayClient

	/**
	 * onActivityResult treats any result carrying this request code as a completed Satispay
	 * addition.
	 */
	val satispayRequestCode = 5472
	/**
	 * Used to build the "satispay:" URI whose VIEW intent is checked before Satispay is
	 * registered.
	 */
	val satispayScheme = "satispay"
	val satispayPackage = "com.satispay.customer"

    /**
     * Callbacks through which the sheet reports each finished addition or failure to its host.
     */
    interface AddPaymentInterface {
        fun satispayAdded()
        fun postePayAdded()
        fun googlePayAdded()
        /**
         * Card nonces pass the user's card label in deviceData, and PayPal nonces pass null.
         */
        fun nonceCreated(nonce: PaymentMethodNonce, deviceData: String?)
        fun errorReceived(message: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // The third argument is the return URL scheme the Braintree SDK uses to come back from
            // browser-based flows.
            braintreeClient = BraintreeClient(requireContext(), clientToken, "braintree-scheme")
            googlePlayClient = GooglePayClient(this, braintreeClient)
            payPalClient = PayPalClient(this, braintreeClient)
            // The listener must be set before any tokenizePayPalAccount call, or PayPal results
            // would have nowhere to go.
            payPalClient.setListener(this)
            val dataCollector = PayPalDataCollector(braintreeClient)
            // The empty callback discards the collected device data.
            dataCollector.collectDeviceData(requireContext()) { _, _ -> }
        } catch(ex: InvalidArgumentException) {
			listener.errorReceived(getString(R.string.ops))
            dismiss()
        }
    }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.modal_add_payment_method, container, false)
	}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the fragment is already detached, no rows are built.
        context?.let { context ->
            methods.forEach {
                when (it) {
                    is PaymentMethod.Card -> {
                        val title = getString(R.string.add_payment_card_title)
                        val description = getString(R.string.add_payment_card_label)
                        addPaymentElement(createListElement(context, title, description, R.drawable.ic_credit_card_method, {
                            // The child modal reports the entered card back through cardInserted.
                            val modal = AddCardModal(this)
                            modal.show(childFragmentManager, "AddCardModal")
                        }))
                    }
                    is PaymentMethod.PayPal -> {
                        val title = getString(R.string.add_payment_paypal_title)
                        val description = getString(R.string.add_payment_paypal_label)
                        addPaymentElement(createListElement(context, title, description, R.drawable.ic_paypal_method, {
                            val request = PayPalVaultRequest()
                            request.localeCode = "IT"
                            // the result arrives through onPayPalSuccess / onPayPalFailure
                            payPalClient.tokenizePayPalAccount(requireActivity(), request)
                        }))
                    }
                    is PaymentMethod.Satispay -> {
						val title = getString(R.string.add_payment_satispay_title)
						val description = getString(R.string.add_payment_satispay_label)
						addPaymentElement(createListElement(context, title, description, R.drawable.ic_satispay_method, {
                            val satispayContext = requireContext()
                            if (TextUtils.isEmpty(satispayScheme)) {
                                throw IllegalArgumentException("Required: scheme")
                            }
                            val satispayUri = Uri.parse(String.format("%s:", satispayScheme))
							// The backend call is made only when the helper accepts a VIEW intent
							// for "satispay:". Otherwise only a toast is shown.
							if(SatispayIntentHelper.isIntentSafe(satispayContext, Intent(Intent.ACTION_VIEW).setData(satispayUri))) {
                                GlobalScope.launch {
                                    // The subscription is kept in the base class's
                                    // compositeDisposable. On success the host is told and the
                                    // sheet closes.
                                    this@AddPaymentModal.compositeDisposable.add(StarQ8Sdk.API().aggiungiMetodoPagamento(TipologiaMovimento.SATISPAY, null, null).defaultSchedulers().subscribe({
                                            listener.satispayAdded()
                                            dismiss()
                                        }, {
                                            // On failure the sheet stays open. The host gets a
                                            // generic error, and a MainActivity host also shows a
                                            // toast.
                                            listener.errorReceived(getString(R.string.ops))
                                            val activity = activity
                                            if(activity is MainActivity) {
                                                activity.showErrorToast(getString(R.string.add_payment_satispay_not_fund))
                                            }
                                        }))
                                }
							}else{
                                (activity as? MainActivity)?.showErrorToast(getString(R.string.add_payment_satispay_not_fund))
                            }
						}))
                    }
                    is PaymentMethod.PostePay -> {
                        // Once the PostePay flag is set, this row is no longer offered.
                        if(!Preferences.isPPayAdded()) {
                            val title = getString(R.string.add_payment_postepay_title)
                            val description = getString(R.string.add_payment_postepay_label)
                            addPaymentElement(createListElement(context, title, description, R.drawable.ic_postepay_y_method, {
                                var packageExist = true
                                try {
                                    // getPackageInfo throws NameNotFoundException when the
                                    // PostePay app is not installed.
                                    requireContext().packageManager.getPackageInfo("posteitaliane.posteapp.apppostepay", 0)
                                }catch (e: PackageManager.NameNotFoundException) {
                                    packageExist = false
                                }
                                // When the app is installed, the flag is saved and the sheet
                                // closes. When it is not, its Play Store page opens and the sheet
                                // stays up.
                                if(packageExist) {
                                    Preferences.changePPayPref(true)
                                    listener.postePayAdded()
                                    dismiss()
                                }else{
                                    val posteIntent = Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=posteitaliane.posteapp.apppostepay"))
                                    startActivity(posteIntent)
                                }
                            }))
                        }
                    }
                    is PaymentMethod.GooglePay -> {
                        // Google Pay adds no row. The whole sheet view is hidden behind the loader
                        // until the asynchronous readiness check returns.
                        if(!Preferences.isGPayAdded()) {
                            view.visibility = View.INVISIBLE
                            (activity as? MainActivity)?.showLoader(true)
                            googlePlayClient.isReadyToPay(requireActivity()) { isReadyToPay, error ->
                                view.visibility = View.VISIBLE
                                // Only if there is no error and the device is ready does a click
                                // anywhere on the sheet's root view run GooglePayAddedAction.
                                // Otherwise the view is shown again without that handler.
                                if(error == null && isReadyToPay) {
                                    view.setOnDebouncedClickListener { GooglePayAddedAction(this)() }
                                }
                                (activity as? MainActivity)?.showLoader(false)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

	override fun onStart() {
		super.onStart()
        context?.let {
            // Turns off the dim behind the sheet and paints the window with the cobalt_70 colour
            // instead.
            dialog?.window?.attributes?.dimAmount = 0.0f
            dialog?.window?.setBackgroundDrawable(ColorDrawable().apply {
				setColor(ContextCompat.getColor(it, R.color.cobalt_70))
			})
        }
	}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // resultCode is not checked, so any result with this request code counts as success.
        if (requestCode == satispayRequestCode) {
            val code = data?.getIntExtra("code", 0)
            val version = data?.getIntExtra("version", 0)
            val message = data?.getStringExtra("message")
            val deprecated = data?.getBooleanExtra("deprecated", false)
            val maxVersion = data?.getIntExtra("maxVersion", 0)
			listener.satispayAdded()
			dismiss()
        }
    }

	/**
	 * Builds one row. The debounced listener keeps rapid repeated taps from running the callback
	 * twice.
	 */
	fun createListElement(context: Context, title: String, description: String, drawable: Int, callback: (() -> Unit)): PaymentMethodElement {
		val element = PaymentMethodElement(context, null, 0, title, description, drawable, false, false)
		element.setOnDebouncedClickListener { callback() }
		return element
	}

	fun addPaymentElement(element: PaymentMethodElement) {
		// If the view is null or lacks llAddPaymentMethod, the row is silently dropped. This is
		// why rows are added only from onViewCreated.
		view?.findViewById<LinearLayout>(R.id.llAddPaymentMethod)?.addView(element)
	}

	/**
	 * Called by AddCardModal. A failed tokenization reports an error but leaves this sheet open
	 * for another try.
	 */
	override fun cardInserted(card: Card, label: String) {
		val cardClient = CardClient(braintreeClient)
		cardClient.tokenize(card) { cardNonce, error ->
			if (cardNonce != null) {
				listener.nonceCreated(cardNonce, label)
				dismiss()
			} else {
				listener.errorReceived(getString(R.string.ops))
			}
		}
	}

    /**
     * PayPal nonces carry no label, so null goes in the second argument.
     */
    override fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce) {
        listener.nonceCreated(payPalAccountNonce, null)
        dismiss()
    }

    /**
     * The exception is not passed on; the host only gets the generic message.
     */
    override fun onPayPalFailure(error: Exception) {
        listener.errorReceived(getString(R.string.ops))
    }
}
