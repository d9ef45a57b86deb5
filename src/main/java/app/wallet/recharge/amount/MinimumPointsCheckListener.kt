/*
 * Click handler that checks the user's saldoPunti against 110 before letting the recharge modal
 * close.
 */
package app.wallet.recharge.amount

import android.view.View
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.wallet.RechargeWalletModal
import it.galnemex.q8.app.main.pay.modals.wallet.step1.ChooseAmountFragment
import it.galnemex.q8.data.storage.Preferences

class MinimumPointsCheckListener(val amountFragment : ChooseAmountFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val modal = amountFragment.parentFragment

        if( modal !is RechargeWalletModal ) return

        // A missing user counts as 0 points, so the error toast shows. At 110 or more the modal's
        // onDismissCallback runs, if one is set.
        if((Preferences.user?.saldoPunti ?: 0) < 110){
            modal.showErrorToast(modal.getString(R.string.other_detail_convert_error))
        }
        else{
            modal.onDismissCallback?.invoke()
        }
    }
}
