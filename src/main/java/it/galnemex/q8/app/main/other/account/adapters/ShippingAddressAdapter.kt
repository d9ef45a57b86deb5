/*
 * Lists shipping addresses, one row each with the same layout. The first line shows street and
 * number; the second shows countryCode, city, state and country. A tap passes the adapter and
 * position to ShippingAddressClickListener, which reaches the list and clickListener through
 * addresses and onItemClick.
 */
package it.galnemex.q8.app.main.other.account.adapters

import android.view.LayoutInflater
import app.account.adapter.listeners.ShippingAddressClickListener
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import it.obtaria.galnemex.api.model.catalog.IndirizzoSpedizione
import it.q8.app.clubq8.R

class ShippingAddressAdapter(
    var list: List<IndirizzoSpedizione>,
    var clickListener: (position: IndirizzoSpedizione) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The listener and the account screen name the list and the click callback so. */
    var addresses by this::list
    val onItemClick get() = clickListener

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return ShippingAddressViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_shipping_address,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        with(holder as ShippingAddressViewHolder) {
            val address = list[pos]
            itemView.findViewById<AppCompatTextView>(R.id.tvAddress1).text =
                address.street + " " + address.streetNumber
            // The second line is built as "<countryCode> <city>,<state> - <country>", with no
            // space after the comma.
            itemView.findViewById<AppCompatTextView>(R.id.tvAddress2).text =
                address.countryCode + " " + address.city + "," + address.state + " - " + address.country
            // The position is captured when the row is bound, so the listener resolves the address
            // from the list as it stands at click time.
            itemView.setOnClickListener(ShippingAddressClickListener(this@ShippingAddressAdapter, pos))
        }
    }

    inner class ShippingAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
