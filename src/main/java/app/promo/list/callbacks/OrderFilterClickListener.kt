/*
 * Opens the order-filter modal on click, seeding it with the presenter's current order under
 * SELECTED_ORDER and wiring a PromoOrderFilterCallback to the same fragment.
 */
package app.promo.list.callbacks

import android.os.Bundle
import android.view.View

import it.galnemex.q8.app.main.foryou.list.PromoOrderFilterCallback
import it.galnemex.q8.app.main.foryou.list.PromoListContract
import it.galnemex.q8.app.main.foryou.list.PromoListFragment
import it.galnemex.q8.app.main.foryou.modals.OrderFilterModal

class OrderFilterClickListener(val fragment: PromoListFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        val promoOrder = (fragment.presenter as PromoListContract.Presenter).order
        val modal = OrderFilterModal().also {
            val bundle = Bundle()
            bundle.putSerializable("SELECTED_ORDER", promoOrder)
            it.arguments = bundle
        }
        modal
        .show(fragment.parentFragmentManager,"Order filter modal")
        // Assigned after show(), whose commit runs later, so the callback is in place before the
        // modal's lifecycle starts.
        modal.orderCallback = PromoOrderFilterCallback(fragment)
    }
}
