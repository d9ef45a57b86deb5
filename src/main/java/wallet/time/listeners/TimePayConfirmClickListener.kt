/*
 * On confirm, takes the duration on the pager's current page, logs it, shows the loader and
 * requests a wallet payment code for the navigation-argument amount and that duration. Results go
 * to TimePayCodeConsumer and failures to TimePayErrorConsumer, and both hide the loader again.
 */
package wallet.time.listeners

import android.view.View
import androidx.viewpager.widget.ViewPager
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.wallet.time.TimePayFragment
import it.galnemex.q8.app.main.pay.wallet.time.TimePayContract

class TimePayConfirmClickListener(private val fragment: TimePayFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        with(fragment) {
            // With no durations the click does nothing, so no loader appears and no request is
            // sent.
            if (timePagerAdapter.timeList.isNotEmpty()) {
                val selectedIndex = requireView().findViewById<ViewPager>(R.id.vpPay).currentItem
                val selectedTime = timePagerAdapter.timeList[selectedIndex]
                StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_q8pay", mapOf("rifornimento_wallet_durata_scelta" to selectedTime.toString()))
                val presenter = presenter as TimePayContract.Presenter
                // toInt drops the fractional part, for example 12.9 becomes 12, and that integer
                // is then sent as a double.
                val amount = safeArgs.amount.toInt()
                if (selectedTime % 60 == 0) {
                    val hours = selectedTime / 60
                }
                presenter.view?.showLoader(true)
                StarQ8Sdk.API().generaCodicePagamentoWallet(amount.toDouble(), selectedTime)
                    .subscribe(TimePayCodeConsumer(presenter, amount, selectedTime), TimePayErrorConsumer(presenter))
            }
        }
    }
}
