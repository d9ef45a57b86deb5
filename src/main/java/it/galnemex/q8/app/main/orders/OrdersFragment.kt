/*
 * Lists the user's reward orders and opens a detail bottom sheet for the one tapped. On view
 * creation it attaches the orders adapter, wires back navigation and pull-to-refresh, and asks the
 * presenter to load orders. Results come back through updateOrders, which swaps the adapter's list
 * and toggles an empty state. showLoader stops the refresh spinner once loading ends. The
 * presenter comes from createPresenter and is cast back to OrdersContract.Presenter wherever a
 * load is requested.
 */
package it.galnemex.q8.app.main.orders

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.catalog.Order
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.toDate
import it.galnemex.q8.ext.toString
import it.galnemex.q8.app.main.orders.orderdetail.OrderDetailModal
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment

class OrdersFragment : BaseFragment(), OrdersContract.View {

    override fun getLayoutId(): Int = R.layout.fragment_orders

    /**
     * Created on first use with an empty list; the real orders arrive later through updateOrders.
     * Its click handler builds a fresh detail modal with the tapped order's data.
     */
    private val ordersAdapter by lazy {
        OrdersAdapter(mutableListOf()) { order ->
            OrderDetailModal().apply {
                // These keys must match what the detail modal reads. The creation date is
                // preformatted as two-digit day/month/year, and voucher_aml is true only when the
                // vendor id equals AML.
                arguments = bundleOf(
                    "orderId" to order.orderId,
                    "status" to order.stato,
                    "productName" to order.product.rewardDescription,
                    "productId" to order.product.q8RewardCode,
                    "orderPoint" to order.product.rewardPoints,
                    "orderContribution" to order.product.contributo,
                    "orderDate" to order.creationDate.toString("dd/MM/yy"),
                    "voucher_aml" to (order.product.vendorId == "AML"),
                    "voucher_code" to order.voucherCode,
                    "voucher_pin" to order.voucherPin
                ).apply {
                    // Optional entries are only stored when their source data is present
                    order.deliveredDate?.let { deliveredDate ->
                        putString("deliveryDate", deliveredDate.toString("dd/MM/yy"))
                    }
                    // Only the first voucher is used. Its start time is parsed with a
                    // date-and-minute pattern and rewritten with the full month name; if parsing
                    // yields null, the key is still stored, with a null value.
                    order.vouchers?.getOrNull(0)?.startDate?.let { startDate ->
                        putString(
                            "voucher_start",
                            startDate.toDate("yyyy-MM-dd'T'HH:mm")
                                ?.let { date -> date.toString("dd MMMM yyyy") }
                        )
                    }
                    order.vouchers?.getOrNull(0)?.endDate?.let { endDate ->
                        putString(
                            "voucher_end",
                            endDate.toDate("yyyy-MM-dd'T'HH:mm")
                                ?.let { date -> date.toString("dd MMMM yyyy") }
                        )
                    }
                    order.vouchers?.getOrNull(0)?.voucherLink?.let { voucherLink ->
                        putString("voucher_url", voucherLink)
                    }
                    // Only the first invoice document is linked. A LEGACY type builds the path
                    // from its numeroOrdine attribute, and any other type uses the order id; both
                    // paths end with the document id.
                    if (!order.invoiceDocuments.isNullOrEmpty()) {
                        if (order.invoiceDocuments!![0].type == "LEGACY") putString(
                            "invoice_url",
                            "https://www.rewards.example/areariservata/private/fattura/legacy/" + order.invoiceDocuments!![0].attributes.get(
                                "numeroOrdine"
                            ) + "/" + order.invoiceDocuments!![0].id
                        )
                        else putString(
                            "invoice_url",
                            "https://www.rewards.example/areariservata/private/fattura/" + order.orderId + "/" + order.invoiceDocuments!![0].id
                        )
                    }
                    // Splits the shipping address into three strings: recipient, street with
                    // number, and country code with city and state. The keys are absent when there
                    // is no address.
                    order.shippingAddress?.let { address ->
                        putString("orderAddressName", address.deliverTo)
                        putString("orderAddress1", address.street + " " + address.streetNumber)
                        putString(
                            "orderAddress2",
                            address.countryCode + " " + address.city + ", " + address.state
                        )
                    }
                }
            }.show(parentFragmentManager, "Order detail bottomsheet")
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return OrdersContract.Presenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Pull-to-refresh requests a load with true, while the initial load on view creation passes
     * false.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvOrders).apply {
            adapter = ordersAdapter
        }
        requireView().findViewById<ImageView>(R.id.imgBack).setOnClickListener { activity?.onBackPressed() }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).apply {
            setOnRefreshListener { (presenter as OrdersContract.Presenter).loadOrders(true) }
        }
        (presenter as OrdersContract.Presenter).loadOrders(false)

        // Records a page-view state event each time the view is created.
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            "clubq8_app_pagine",
            mapOf("ordini_premi" to "ok")
        )
    }

    override fun showLoader(show: Boolean) {
        super.showLoader(show)
        // Only the hide path touches the swipe spinner, so the indicator the user started by
        // pulling stops once loading finishes.
        if (!show) requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
            .apply { isRefreshing = show }
    }

    override fun updateOrders(ordini: List<Order>) {
        val emptyGroup = requireView().findViewById<Group>(R.id.groupEmptyCatalog)
        // An empty result shows the empty-state group, and any other result hides it, so a
        // refreshed list never keeps the placeholder visible.
        if (ordini.isEmpty()) emptyGroup.visibility = View.VISIBLE
        else emptyGroup.visibility = View.GONE

        // The list is swapped whole and every row is rebound, since the adapter has no item-level
        // diffing.
        ordersAdapter.apply {
            this.orders = ordini
            notifyDataSetChanged()
        }
    }
}
