/*
 * Pager item click handler: it passes its fixed position to the adapter's onAmountClick, doing
 * nothing if no callback is set.
 */
package app.convert.stars.listeners

import android.view.View

import it.galnemex.q8.app.main.other.convert.step1.StarsPagerAdapter

class StarsPagerItemClickListener(val adapter: StarsPagerAdapter,
                                  val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onAmountClick?.invoke(position)
    }
}
