/*
 * Lets the user rename a saved payment card in a bottom sheet. The caller assigns method before
 * the view is created. onViewCreated fills the header for a card and dismisses for any other
 * method type, then enables save only while the typed name is not blank. Save and delete taps go
 * to listeners that receive this fragment. getMethodsAndCheckLabel requests the payment-method
 * list through the SDK, and its result and error go to consumers that also hold the fragment. Each
 * subscription leaves a disposer, and onDestroyView runs them all so no result arrives after the
 * view is gone.
 */
package it.galnemex.q8.app.main.pay

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import app.pay.callbacks.CheckLabelClickListener
import app.pay.callbacks.DeleteMethodClickListener
import app.pay.callbacks.EditPaymentErrorConsumer
import app.pay.callbacks.LabelCheckConsumer

import it.obtaria.galnemex.StarQ8Sdk
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.models.CardType
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment

import kotlinx.coroutines.launch

class EditPaymentModal : RoundedBottomSheetDialogFragment() {

    interface IEditPaymentModal {
        fun onEditSuccess()
    }

    companion object {
        const val defaultCode = 0
    }

    /**
     * Nullable, so the modal can be shown without a receiver for onEditSuccess.
     */
    var editListener: IEditPaymentModal? = null
    /**
     * Must be assigned before onViewCreated reads it; otherwise the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var method: PaymentMethod
    /**
     * The latest text of the name field, updated on every change. It stays empty until the user
     * types.
     */
    var cardNameInput: String = ""

    /**
     * Each call to getMethodsAndCheckLabel adds one entry here, and each entry disposes one
     * subscription.
     */
    private val methodsDisposers = mutableListOf<() -> Unit>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        return inflater.inflate(R.layout.modal_edit_payment_method, container, false)
    }

    override fun onDestroyView() {
        // Disposing before super.onDestroyView stops the consumers, which hold this fragment, from
        // acting after the view is destroyed. Clearing the list keeps a recreated view from
        // disposing the same subscriptions twice.
        methodsDisposers.forEach { it() }
        methodsDisposers.clear()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // With no attached context both window changes are skipped. Otherwise the default dim is
        // turned off and the window background becomes cobalt_70, so that color alone tints the
        // area behind the sheet.
        getContext()?.let { context ->
            dialog?.window?.attributes?.dimAmount = 0.0f
            dialog?.window?.setBackgroundDrawable(ColorDrawable().apply { color = ContextCompat.getColor(context, R.color.cobalt_70) })
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val paymentMethod = method
        // Only a Card fills the header. Any other PaymentMethod subtype dismisses the sheet.
        if (paymentMethod is PaymentMethod.Card) {
            // This when covers the four CardType values with no else branch, so a new enum value
            // needs a branch here before it compiles.
            val cardResId = when (paymentMethod.type) {
                CardType.MASTERCARD -> R.drawable.ic_mastercard_added
                CardType.VISA -> R.drawable.ic_visa_added
                CardType.AMEX -> R.drawable.ic_amex_added
                CardType.GENERIC -> R.drawable.ic_generic_card_added
            }
            val title = getString(R.string.edit_card_label_title)
            val subtitle = getString(R.string.edit_card_label_subtitle)
            // A blank description such as "  " falls back to cardNumber, while "Work" is shown
            // unchanged.
            val name = paymentMethod.description.ifBlank { paymentMethod.cardNumber }
            val expire = getString(R.string.portfolio_card_expire, paymentMethod.expiry)
            val buttonText = getString(R.string.edit_card_label_save)
            // Nullable lookups let the layout leave out any of these views without a crash.
            requireView().findViewById<TextView?>(R.id.txtEditPaymentMethodTitle)?.text = title
            requireView().findViewById<TextView?>(R.id.txtEditPaymentMethodSubtitle)?.text = subtitle
            requireView().findViewById<ImageView?>(R.id.imgEditPaymentMethodIcon)?.setImageResource(cardResId)
            requireView().findViewById<TextView?>(R.id.txtEditPaymentMethodName)?.text = name
            requireView().findViewById<TextView?>(R.id.txtEditPaymentMethodDescription)?.text = expire
            requireView().findViewById<AppCompatButton?>(R.id.btnEditPaymentMethodSave)?.text = buttonText
            requireView().findViewById<TextView?>(R.id.txtEditPaymentMethodCta)?.text = getString(R.string.remove_payment_card_cta)
        } else {
            dismiss()
        }

        // This lookup is non-null, so the layout must contain tieAddCardName. The save button
        // keeps the layout's initial enabled state until the first change to this field.
        requireView().findViewById<AppCompatEditText>(R.id.tieAddCardName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                cardNameInput = s?.toString().orEmpty()
                // Whitespace-only input such as "   " counts as blank and disables save. An alpha
                // of 0.5 gives it the disabled look.
                if (cardNameInput.isNotBlank()) {
                    requireView().findViewById<AppCompatButton>(R.id.btnEditPaymentMethodSave).isEnabled = true
                    requireView().findViewById<AppCompatButton>(R.id.btnEditPaymentMethodSave).alpha = 1.0f
                } else {
                    requireView().findViewById<AppCompatButton>(R.id.btnEditPaymentMethodSave).isEnabled = false
                    requireView().findViewById<AppCompatButton>(R.id.btnEditPaymentMethodSave).alpha = 0.5f
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        requireView().findViewById<TextView?>(R.id.txtEditPaymentMethodCta)?.let {
            it.setOnClickListener(DeleteMethodClickListener(this))
        }

        requireView().findViewById<AppCompatButton?>(R.id.btnEditPaymentMethodSave)?.let {
            it.setOnClickListener(CheckLabelClickListener(this))
        }
    }

    /**
     * lifecycleScope only launches the call; the Rx subscription lives on its own. Its disposer is
     * therefore stored for onDestroyView, which cuts it off together with the view.
     */
    fun getMethodsAndCheckLabel() {
        lifecycleScope.launch {
            val subscription = StarQ8Sdk.API().elencoMetodiPagamento()
                .subscribe(LabelCheckConsumer(this@EditPaymentModal), EditPaymentErrorConsumer(this@EditPaymentModal))
            methodsDisposers.add { subscription.dispose() }
        }
    }
}
