/*
 * Shows a bottom sheet that asks the user to confirm removing one payment method. The caller must
 * assign `method` before the view is created, because `onViewCreated` reads it and an unassigned
 * lateinit throws. `onViewCreated` picks the title, subtitle, icon, name, description and button
 * text for the method's variant and hands them to `bindContent`, or dismisses the sheet for any
 * variant it does not list. Taps on the confirm and cancel views go to separate listener objects,
 * each built with this fragment. `onStart` replaces the usual dialog dimming with a solid
 * background color.
 */
package it.galnemex.q8.app.main.pay.modals

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.models.CardType
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import kotlinx.android.synthetic.main.modal_remove_payment_method.*
import app.main.pay.listeners.RemovePaymentCancelListener
import app.main.pay.listeners.RemovePaymentClickListener

class RemovePaymentModal : RoundedBottomSheetDialogFragment() {

    /**
     * Single-callback contract for the host; an implementation can be stored in `listener`.
     */
    interface IRemovePaymentModal {
        fun onRemoveSuccess()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Must be set before the view is created, since it is read in `onViewCreated` without a check.
     */
    lateinit var method: PaymentMethod
    var listener: IRemovePaymentModal? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.modal_remove_payment_method, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val context = context
        if (context != null) {
            // A zero dim amount turns off the default darkening behind the dialog, so the window
            // background set below gives the only tint.
            dialog?.window?.attributes?.dimAmount = 0.0f
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable().apply {
                    color = ContextCompat.getColor(context, R.color.cobalt_70)
                }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each branch casts `method` again because a mutable `lateinit var` cannot be smart-cast
        // by the compiler.
        when (method) {
            is PaymentMethod.PayPal -> {
                val title = getString(R.string.remove_payment_paypal_title)
                val subtitle = getString(R.string.remove_generic_payment_subtitle, "PayPal")
                val name = "Account PayPal"
                val description = (method as PaymentMethod.PayPal).email
                val cta = getString(R.string.remove_payment_paypal_cta)

                bindContent(
                    title, subtitle, R.drawable.ic_paypal_added, name, description, cta
                )
            }
            is PaymentMethod.Satispay -> {
                val title = getString(R.string.remove_payment_satispay_title)
                val subtitle = getString(R.string.remove_generic_payment_subtitle, "Satispay")
                val name = "Account Satispay"
                val description = "${getString(R.string.choose_method_satispay_description)} ${(method as PaymentMethod.Satispay).autorizationData}"
                val cta = getString(R.string.remove_payment_paypal_cta)

                bindContent(
                    title, subtitle, R.drawable.ic_satispay_added, name, description, cta
                )
            }
            is PaymentMethod.PostePay -> {
                val title = getString(R.string.remove_payment_postepay_title)
                val subtitle = getString(R.string.remove_generic_payment_subtitle, "Postepay")
                val name = "Account Postepay"
                val description = ""
                val cta = getString(R.string.remove_payment_paypal_cta)

                bindContent(
                    title, subtitle, R.drawable.ic_poste_y_added, name, description, cta
                )
            }
            is PaymentMethod.GooglePay -> {
                val title = getString(R.string.remove_payment_google_pay_title)
                val subtitle = getString(R.string.remove_generic_payment_subtitle, "Google pay")
                val name = "Google Pay"
                val description = "Le tue carte con Google Pay"
                val cta = getString(R.string.remove_payment_google_pay_cta)

                bindContent(
                    title, subtitle, R.drawable.ic_gpay, name, description, cta
                )
            }
            is PaymentMethod.Card -> {
                // Used as an expression, this `when` must cover every `CardType`, so adding a card
                // type fails to compile until it gets an icon here.
                val imageRes = when((method as PaymentMethod.Card).type) {
                    CardType.MASTERCARD -> R.drawable.ic_mastercard_added
                    CardType.VISA -> R.drawable.ic_visa_added
                    CardType.AMEX -> R.drawable.ic_amex_added
                    CardType.GENERIC -> R.drawable.ic_generic_card_added
                }
                val title = getString(R.string.remove_payment_card_title)
                val subtitle = getString(R.string.remove_card_payment_subtitle)
                val name = (method as PaymentMethod.Card).cardNumber
                // The expiry value is substituted into the `portfolio_card_expire` format string
                // and shown in the description slot.
                val expiry = getString(R.string.portfolio_card_expire, (method as PaymentMethod.Card).expiry)
                val cta = getString(R.string.remove_payment_card_cta)

                bindContent(
                    title, subtitle, imageRes, name, expiry, cta
                )
            }
            else -> dismiss()
        }

        // Listeners are attached after the `when`, so they are set even on the path that called
        // `dismiss()`.
        txtRemovePaymentMethodCta?.setOnClickListener(
            RemovePaymentClickListener(this)
        )
        btnRemovePaymentMethodCancel?.setOnClickListener(
            RemovePaymentCancelListener(this)
        )
    }

    /**
     * Writes the six chosen values into the layout in one place so every payment variant fills the
     * same views.
     */
    private fun bindContent(
        title: String,
        subtitle: String,
        @DrawableRes iconRes: Int,
        name: String,
        description: String,
        cta: String
    ) {
        // Safe calls mean a view missing from the inflated layout is skipped instead of throwing.
        txtRemovePaymentMethodTitle?.text = title
        txtRemovePaymentMethodSubtitle?.text = subtitle
        imgRemovePaymentMethodIcon?.setImageResource(iconRes)
        txtRemovePaymentMethodName?.text = name
        txtRemovePaymentMethodDescription?.text = description
        txtRemovePaymentMethodCta?.text = cta
    }
}
