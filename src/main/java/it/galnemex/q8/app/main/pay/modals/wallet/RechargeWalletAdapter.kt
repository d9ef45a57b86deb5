/*
 * Supplies the two pages of the wallet recharge pager. Page 1 is a ChoosePaymentFragment that
 * receives the token under "TOKEN". Every other position is a ChooseAmountFragment that receives
 * min, max and step under "MIN", "MAX" and "STEP".
 */
package it.galnemex.q8.app.main.pay.modals.wallet

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import it.galnemex.q8.app.main.pay.modals.wallet.step1.ChooseAmountFragment
import it.galnemex.q8.app.main.pay.modals.wallet.step2.ChoosePaymentFragment
import it.galnemex.q8.widgets.SmartFragmentStatePagerAdapter

class RechargeWalletAdapter(
    fm: FragmentManager,
    private val minAmount: Int,
    private val maxAmount: Int,
    private val stepAmount: Int,
    private val token: String) : SmartFragmentStatePagerAdapter(fm) {

    override fun getCount() = 2

    /**
     * Any position other than 1, including 0, falls to the amount step, so the amount choice is
     * always the first page.
     */
    override fun getItem(position: Int): Fragment = when(position) {
        1 -> ChoosePaymentFragment().apply { arguments = bundleOf("TOKEN" to token) }
        else -> ChooseAmountFragment().apply { arguments = bundleOf("MIN" to minAmount, "MAX" to maxAmount, "STEP" to stepAmount) }
    }
}
