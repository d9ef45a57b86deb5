/*
 * Supplies the two pages of the payment movements pager, with the count fixed at 2. A new page
 * fragment is built on each getItem call, and the base adapter decides when to call it.
 */
package it.galnemex.q8.app.main.other.pay_movements

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import it.galnemex.q8.app.main.other.pay_movements.refuel_movement.RefuelMovementsFragment
import it.galnemex.q8.app.main.other.pay_movements.wallet_recharge_movement.WalletRechargeMovementFragment
import it.galnemex.q8.widgets.SmartFragmentStatePagerAdapter

class PayMovementsPageAdapter(fm: FragmentManager) : SmartFragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment {
        // Only index 0 gives the refuel list; any other index gives the wallet recharge list.
        return if (position == REFUEL_MOVEMENTS_DEFAULT_INDEX) RefuelMovementsFragment()
        else WalletRechargeMovementFragment()
    }

    companion object {
        const val REFUEL_MOVEMENTS_DEFAULT_INDEX = 0
    }
}
