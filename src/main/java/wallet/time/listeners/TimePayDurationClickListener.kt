/*
 * Reports a tap on a duration page to the adapter's optional callback with the page position
 * rather than its minutes.
 */
package wallet.time.listeners

import android.view.View
import it.galnemex.q8.app.main.pay.wallet.time.TimePayPagerAdapter

class TimePayDurationClickListener(private val adapter: TimePayPagerAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.onTimeSelected?.invoke(position)
    }
}
