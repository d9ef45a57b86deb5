/*
 * Bottom sheet that lists the user's saved payment methods and lets them add, edit or remove one.
 * Whenever the list may have changed (on view creation, after any add callback, after an edit or a
 * removal), getPaymentMethods asks StarQ8Sdk for the methods again and hands the result to
 * PortfolioMethodsConsumer. createListElement builds rows and addPaymentElement appends them to
 * the list. A row's action opens EditPaymentModal or RemovePaymentModal as a child fragment with
 * this modal as listener, so their success callbacks come back here and trigger a reload. A
 * Braintree nonce from the add flow is saved through the SDK, and the result goes to
 * SaveLabelConsumer along with its label.
 */
package it.galnemex.q8.app.main.pay.modals

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.braintreepayments.api.PaymentMethodNonce

import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.pay.EditPaymentModal
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod
import it.galnemex.q8.app.main.pay.modals.add.AddPaymentModal
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.ext.defaultSchedulers
import it.galnemex.q8.base.RxRoundedBottomSheetDialogFragment
import it.galnemex.q8.widgets.PaymentMethodElement

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.main.pay.listeners.AddPaymentClickListener
import app.main.pay.listeners.PortfolioGenericErrorConsumer
import app.main.pay.listeners.PortfolioLoaderErrorConsumer
import app.main.pay.listeners.PortfolioMethodsConsumer
import app.main.pay.listeners.SaveLabelConsumer

class PortfolioModal: RxRoundedBottomSheetDialogFragment(),
    AddPaymentModal.AddPaymentInterface,
    RemovePaymentModal.IRemovePaymentModal,
    EditPaymentModal.IEditPaymentModal {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Filled from the "clientToken" argument in onAttach; stays empty when arguments are null or
     * the key is missing.
     */
    var clientToken = ""

    var paymentMethods: List<PaymentMethod> = listOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.modal_portfolio, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            val boldSpan = StyleSpan(Typeface.BOLD)
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(it, R.color.dark_blue_grey_three))
            requireView().findViewById<TextView>(R.id.txtPortfolioSubtitle)?.let { textView ->
                textView.text = getString(R.string.portfolio_subtitle)
            }
        }
        // Click handling lives in AddPaymentClickListener, which receives this modal.
        requireView().findViewById<AppCompatButton>(R.id.btnPortfolioAdd)?.let {
            it.setOnClickListener(AddPaymentClickListener(this))
        }

        getPaymentMethods()
    }

    /**
     * Success goes to PortfolioMethodsConsumer and failure to PortfolioGenericErrorConsumer, each
     * given this modal; the subscription is kept in the base class's compositeDisposable.
     */
    fun getPaymentMethods() {
        showLoader(true)
        GlobalScope.launch {
            compositeDisposable.add(
                StarQ8Sdk.API().elencoMetodiPagamento().defaultSchedulers()
                    .subscribe(PortfolioMethodsConsumer(this@PortfolioModal), PortfolioGenericErrorConsumer(this@PortfolioModal))
            )

        }
    }

    /**
     * Every row gets a remove action, but only PaymentMethod.Card rows get the edit action.
     */
    fun createListElement(
        context: Context,
        title: String,
        label: String,
        icon: Int,
        paymentMethod: PaymentMethod
    ) : PaymentMethodElement {
        return PaymentMethodElement(
            context = context,
            title = title,
            label = label,
            icon = icon,
            removeEnabled = true,
            editEnabled = paymentMethod is PaymentMethod.Card
        ).apply {
            setRemoveListener {
                // The listener branches on type: a card opens EditPaymentModal and any other
                // method opens RemovePaymentModal; both use childFragmentManager with this modal
                // as callback target, so onEditSuccess or onRemoveSuccess lands here.
                if(paymentMethod is PaymentMethod.Card) {
                    EditPaymentModal().apply {
                        this.method = paymentMethod
                        editListener = this@PortfolioModal
                        this.show(this@PortfolioModal.childFragmentManager, "EditPaymentModal")
                    }
                } else {
                    RemovePaymentModal().apply {
                        this.method = paymentMethod
                        this.listener = this@PortfolioModal
                        this.show(this@PortfolioModal.childFragmentManager, "RemovePaymentModal")
                    }
                }
            }
        }
    }

    /**
     * Rows go after any already in llPortfolio; nothing happens when the view or the container is
     * missing.
     */
    fun addPaymentElement(paymentMethodElement: PaymentMethodElement) {
        view?.findViewById<LinearLayout>(R.id.llPortfolio)?.addView(paymentMethodElement)
    }

    /**
     * Every add callback reloads the whole list rather than inserting a single row.
     */
    override fun googlePayAdded() {
        getPaymentMethods()
    }

    override fun postePayAdded() {
        getPaymentMethods()
    }

    override fun satispayAdded() {
        getPaymentMethods()
    }

    /**
     * Reloads, then confirms the edit with a green toast.
     */
    override fun onEditSuccess() {
        getPaymentMethods()
        showGreenToast(getString(R.string.edit_card_success))
    }

    /**
     * The message is shown only when the parent fragment is a BaseFragment; otherwise it is
     * dropped.
     */
    override fun errorReceived(error: String) {
        (parentFragment as? BaseFragment)?.showErrorToast(error)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read in onAttach, so clientToken is set before onCreateView and onViewCreated run.
        arguments?.getString("clientToken")?.let {
            this.clientToken = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun nonceCreated(
        nonce: PaymentMethodNonce,
        label: String?
    ) {
        // nonce.string is sent to aggiungiMetodoPagamento as TipologiaMovimento.BRAINTREE with a
        // null third argument; SaveLabelConsumer gets the optional label, and failures go to
        // PortfolioLoaderErrorConsumer.
        GlobalScope.launch {
            compositeDisposable.add(
                StarQ8Sdk.API().aggiungiMetodoPagamento(TipologiaMovimento.BRAINTREE, nonce.string, null).defaultSchedulers()
                    .subscribe(SaveLabelConsumer(this@PortfolioModal, label), PortfolioLoaderErrorConsumer(this@PortfolioModal))
            )

        }
    }

    /**
     * Uses MainActivity's toast with the R.string.ops text; nothing is shown if the activity is of
     * another type.
     */
    fun showGenericError() {
        (activity as? MainActivity)?.showErrorToast(getString(R.string.ops))
    }

    override fun onRemoveSuccess() {
        getPaymentMethods()
    }

    override fun onStart() {
        super.onStart()

        context?.let {
            // Zero dim removes the darkening behind the sheet, and the window background is set to
            // cobalt_70 instead; both steps are skipped while no context is attached.
            dialog?.window?.attributes?.dimAmount = 0.0f
            dialog?.window?.setBackgroundDrawable(ColorDrawable().apply {
                color = ContextCompat.getColor(it, R.color.cobalt_70)
            })
        }
    }

}
