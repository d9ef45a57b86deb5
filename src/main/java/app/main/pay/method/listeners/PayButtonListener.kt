/*
 * On pay click, runs the presenter's current primary CTA action. Nothing happens when the UI state
 * or its primary action is null.
 */
package app.main.pay.method.listeners

import android.view.View
import it.galnemex.q8.app.main.pay.method.PaymentMethodFragment
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class PayButtonListener(private val fragment: PaymentMethodFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        (fragment.presenter as PaymentMethodContract.Presenter).uiState?.primaryCtaAction?.let { action ->
            (fragment.presenter as PaymentMethodContract.Presenter).handleAction(action)
        }
    }
}
