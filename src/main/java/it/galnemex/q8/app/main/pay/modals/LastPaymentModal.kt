/*
 * Shows a bottom sheet summarizing the last payment, with its amount and method, and asks the user
 * to confirm it. The caller puts a LastPaymentData under LAST_PAYMENT_KEY and a flag under
 * UNLOCK_AVAILABLE in the arguments. onViewCreated reads them, picks an icon and methodLabel from
 * the payment method, then decides codeMode and the description text. Taps on the positive,
 * negative and remove-unlock controls go to listener classes that receive the modal, whose public
 * fields keep the state decided here.
 */
package it.galnemex.q8.app.main.pay.modals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline

import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.models.CardType
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import it.galnemex.q8.data.models.LastPaymentData
import app.main.pay.listeners.LastPaymentCodeClickListener
import app.main.pay.listeners.LastPaymentNoListener
import app.main.pay.listeners.LastPaymentYesListener

class LastPaymentModal : RoundedBottomSheetDialogFragment() {

    /**
     * Overwritten from the UNLOCK_AVAILABLE argument in onViewCreated, falling back to false when
     * there are no arguments.
     */
    var unlockAvailable: Boolean = false
    /**
     * Set on every onViewCreated: false only when the payment is explicitly not unlocked and no
     * unlock is available, true otherwise.
     */
    var codeMode: Boolean = true
    var paymentData: LastPaymentData? = null
    /**
     * Takes a result flag, the payment data and an unlock-process flag; it is null until assigned
     * from outside this class.
     */
    var resultCallback: ((result: Boolean, paydata: LastPaymentData?, unlockProcess: Boolean) -> Unit)? =
        null
    /**
     * Filled by the method branch in onViewCreated and inserted into the description. It stays
     * empty for an unmatched method or for a card that is neither Mastercard nor Visa.
     */
    var methodLabel: String = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.modal_lastpayment, container, false)
    }

    companion object {
        /**
         * Serves as the numeric fallback 0 for the amount placeholder in the description when
         * paymentData or its amount is null.
         */
        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both values are reread from arguments each time the view is created, replacing any value
        // assigned to these fields beforehand.
        paymentData = arguments?.getParcelable("LAST_PAYMENT_KEY")
        unlockAvailable = arguments?.getBoolean("UNLOCK_AVAILABLE") ?: false

        view.findViewById<TextView>(R.id.txtAmout).text = paymentData?.amount.toString()

        when (paymentData?.methodEnum) {
            PaymentMethodEnum.WALLET -> {
                view.findViewById<AppCompatImageView>(R.id.ivMetod).setImageResource(R.drawable.ic_wallet_method)
                methodLabel = getString(R.string.last_payment_modal_method_wallet)
            }
            PaymentMethodEnum.PAYPAL -> {
                view.findViewById<AppCompatImageView>(R.id.ivMetod).setImageResource(R.drawable.ic_paypal_method)
                methodLabel = getString(R.string.last_payment_modal_method_paypal)
            }
            PaymentMethodEnum.SATISPAY -> {
                view.findViewById<AppCompatImageView>(R.id.ivMetod).setImageResource(R.drawable.ic_satispay_method)
                methodLabel = getString(R.string.last_payment_modal_method_satispay)
            }
            PaymentMethodEnum.POSTEPAY -> {
                view.findViewById<AppCompatImageView>(R.id.ivMetod).setImageResource(R.drawable.ic_postepay_method)
                methodLabel = getString(R.string.last_payment_modal_method_satispay)
            }
            PaymentMethodEnum.GOOGLE -> {
                view.findViewById<AppCompatImageView>(R.id.ivMetod).setImageResource(R.drawable.ic_google_pay_method)
                methodLabel = getString(R.string.last_payment_modal_method_googlepay)
            }
            // The card pan is formatted into the label, with a null pan becoming an empty string.
            // A null cardType leaves both icon and label untouched.
            PaymentMethodEnum.CARD -> {
                val pan = paymentData?.cardPan ?: ""
                (paymentData?.cardType)?.let {
                    when (paymentData?.cardType) {
                        CardType.MASTERCARD -> {
                            view.findViewById<AppCompatImageView>(R.id.ivMetod).setImageResource(R.drawable.ic_mastercard_method)
                            methodLabel = getString(R.string.last_payment_modal_method_mastercard, pan)
                        }
                        CardType.VISA -> {
                            view.findViewById<AppCompatImageView>(R.id.ivMetod).setImageResource(R.drawable.ic_visa_method)
                            methodLabel = getString(R.string.last_payment_modal_method_visa, pan)
                        }
                        else -> {
                            //Do nothing
                        }
                    }
                }
            }

            else -> {
                //Do nothing
            }
        }

        // Only an explicit unlock == false combined with no available unlock selects this branch.
        // A null paymentData or null unlock goes to the else branch, because null == false is
        // false. Example: unlock=false and unlockAvailable=true gives codeMode true.
        if (paymentData?.unlock == false && !unlockAvailable) {
            codeMode = false
            // The guidelines move to 0.3 and 0.7 and the unlock group is hidden, giving the
            // code-only layout.
            view.findViewById<Guideline>(R.id.guideline_amount).setGuidelinePercent(0.3f)
            view.findViewById<Guideline>(R.id.guideline_method).setGuidelinePercent(0.7f)
            view.findViewById<Group>(R.id.group_unlock).visibility = View.GONE
            view.findViewById<AppCompatButton>(R.id.btnEasyPositive).text =
                getText(R.string.last_payment_modal_code_cta)
            view.findViewById<TextView>(R.id.txtDescription).text = getString(
                R.string.last_payment_modal_code_desc,
                paymentData?.amount ?: DEFAULT_INDEX,
                methodLabel
            )
        } else {
            codeMode = true
            view.findViewById<TextView>(R.id.txtDescription).text = getString(
                R.string.last_payment_modal_unlock_desc,
                paymentData?.amount ?: DEFAULT_INDEX,
                methodLabel
            )
        }

        // All three listeners are attached whatever codeMode is, and each receives this modal
        // instance.
        view.findViewById<AppCompatButton>(R.id.btnEasyPositive)
            .setOnClickListener(LastPaymentYesListener(this))

        view.findViewById<TextView>(R.id.btnEasyNegative)
            .setOnClickListener(LastPaymentNoListener(this))

        view.findViewById<ImageView>(R.id.imgRemoveUnlock)
            .setOnClickListener(LastPaymentCodeClickListener(this))

    }
}
