/*
 * Opens the remove-payment modal for the method currently shown in the fragment's method pager.
 */
package app.main.pay.method.listeners

import android.view.View
import androidx.viewpager.widget.ViewPager
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.PaymentMethodFragment
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class RemoveMethodClickListener(private val fragment: PaymentMethodFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        (fragment.presenter as PaymentMethodContract.Presenter).run {
            // The pager's current index selects the presenter's method. Nothing opens if the
            // fragment has no view, the pager is not found, or the index is out of range.
            fragment.view?.findViewById<ViewPager>(R.id.vpMethod)?.let { viewPager ->
                paymentMethods.getOrNull(viewPager.currentItem)?.let { paymentMethod ->
                    this.view?.openRemovePaymentModal(paymentMethod)
                }
            }
        }
    }
}
