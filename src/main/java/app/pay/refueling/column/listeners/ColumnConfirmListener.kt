/*
 * Confirms the column on the pager's current page and moves on to the connect step through the
 * presenter's view, passing the request id, the column and the amount from the fragment's
 * arguments.
 */
package app.pay.refueling.column.listeners

import android.view.View
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.refueling.column.ChooseColumnFragment
import androidx.viewpager.widget.ViewPager
import it.galnemex.q8.app.main.pay.refueling.column.ChooseColumnContract

class ColumnConfirmListener(val chooseColumnFragment: ChooseColumnFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // With an empty column list the click does nothing, and the index lookup below never runs
        // on an empty list.
        if (chooseColumnFragment.pagerAdapter.columns.isNotEmpty()) {
            val position =
                chooseColumnFragment.requireView().findViewById<ViewPager>(R.id.vpColumn).currentItem
            // The page index is used as the list index, so pager and adapter must list columns in
            // the same order; for example, page 2 selects columns[2].
            val column = chooseColumnFragment.pagerAdapter.columns[position]
            StarQ8SdkAnalytics.Analytics().logEvent(
                EventType.ACTION,
                "clubq8_app_q8pay",
                mapOf("sblocco_pompa_erogatore_scelta" to "$column")
            )

            val presenter = chooseColumnFragment.presenter as ChooseColumnContract.Presenter
            val amount = chooseColumnFragment.args.amount
            // Without a request id or a view, the flow cannot continue
            presenter.requestId?.let {
                // If requestId is null, or view is null so that the let block yields null, the run
                // branch shows the generic error.
                presenter.view?.goToConnect(it.toLong(), column, amount)
            } ?: run {
                presenter.showGenericErrorAndExit()
            }
        }
    }
}
