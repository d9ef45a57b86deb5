/*
 * Displays station products in a RecyclerView, one text row per product, with a readable fuel name
 * for recognised product codes.
 */
package it.galnemex.q8.app.main.pay.gas_station

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreProdotto
import it.q8.app.clubq8.R

class GasStationServicesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Both getItemCount and onBindViewHolder read this list directly, and position indexes straight
   * into it.
   */
  var services: List<GeolocalizzatoreProdotto> = mutableListOf()

  override fun getItemCount(): Int = services.size

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder only creates ServiceVH; any other holder type
    // would throw ClassCastException here.
    val vh = viewHolder as ServiceVH
    val item = services[position]

    // Product codes are mapped to display names; unknown codes are shown as-is
    vh.itemView.findViewById<TextView>(R.id.txtServiceTitle).text = when (item.codiceProdotto) {
      "300004" -> "Super Senza Piombo"
      "301403" -> "V-Power Super"
      "301362" -> "V-Power Diesel"
      "300391" -> "Q8 Hi Perform Diesel"
      "300016" -> "Diesel"
      "302182" -> "Q8 HVO+"
      "301404" -> "Q8 Hi Perform 100 ottani"
      "300054" -> "GPL"
      "301471" -> "Metano"
      "300991" -> "AdBlue"
      else -> item.codiceProdotto
    }
  }

  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // attachToRoot is false because the RecyclerView adds the row view itself. The parent is still
    // passed so the row's layout params resolve against it.
    return ServiceVH(LayoutInflater.from(viewGroup.context).inflate(R.layout.view_item_gas_station_service, viewGroup, false))
  }

  class ServiceVH(itemView: View) : RecyclerView.ViewHolder(itemView)
}
