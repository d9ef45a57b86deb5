/*
 * Sends a back-button click on the column-choice screen to the fragment's presenter, which cancels
 * the transaction with false, where the cancel listener passes true.
 */
package app.pay.refueling.column.listeners

import android.view.View
import it.galnemex.q8.app.main.pay.refueling.column.ChooseColumnFragment
import it.galnemex.q8.app.main.pay.refueling.column.ChooseColumnContract

/** DESCRIPTION
 *
 * Back button listener.
 */

class ColumnBackListener(val chooseColumnFragment: ChooseColumnFragment) : View.OnClickListener {

    override fun onClick(p0: View?) {
        (chooseColumnFragment.presenter as ChooseColumnContract.Presenter).cancelTransaction(false)
    }
}
