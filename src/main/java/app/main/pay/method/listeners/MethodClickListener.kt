/*
 * Forwards a click to the adapter's onItemClick callback with the position fixed at construction.
 * Nothing happens while the callback is null.
 */
package app.main.pay.method.listeners

import android.view.View
import it.galnemex.q8.app.main.pay.method.MethodPagerAdapter

class MethodClickListener(private val adapter: MethodPagerAdapter,
                          private val position: Int): View.OnClickListener {


    override fun onClick(v: View?) {
        adapter.onItemClick?.invoke(position)

    }

}
