/*
 * Shows one catalog prize that arrives as JSON in the navigation arguments and lets the user start
 * redeeming it. onViewCreated decodes the JSON into item, which every other method reads. It then
 * fills the labels and image pager, builds the SKU adapter, decides the redeem buttons' state from
 * navArgs.points and the stock status, and logs a product-view analytics event. The top redeem
 * button, the icon and the label collapse the tall header through a ConstraintSet, and
 * topClickArea expands it again. The bottom redeem button passes the selected SKU to
 * openRedeemWebView, which logs an action event and opens the global web view, while onSkuSelected
 * re-checks that button whenever the list selection changes.
 */
package it.galnemex.q8.app.main.catalog.detail

import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.catalog.CatalogItem
import it.obtaria.galnemex.api.model.catalog.CatalogPosizionamento
import it.galnemex.q8.NavGraphXmlDirections
import it.galnemex.q8.ext.formatForAdobe
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.px
import it.galnemex.q8.ext.toFormattedNumberNoZeroString
import it.galnemex.q8.ext.toFormattedNumberString
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import it.q8.app.clubq8.R
import kotlinx.android.synthetic.main.fragment_catalog_detail.*
import java.util.Locale

/**
 * Implements CatalogSkuAdapter.ItemClickListener so that the SKU list built in onViewCreated
 * reports taps to onSkuSelected.
 */
class CatalogDetailFragment : BaseFragment(), BaseContract.BaseView, CatalogSkuAdapter.ItemClickListener {

    /**
     * Supplies stringJson, the serialized CatalogItem, and points, the user's balance that each
     * affordability check compares against.
     */
    val navArgs by navArgs<CatalogDetailFragmentArgs>()
    /**
     * Shared by the collapse and expand paths; both clone the current layout into it first, so
     * each edit starts from what is on screen.
     */
    val topConstraintSet = ConstraintSet()
    /**
     * Assigned only when stringJson is not blank, before any listener is registered; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var item: CatalogItem
    /**
     * Null until onViewCreated builds it; the bottom button falls back to position 0 while it is
     * null.
     */
    var skuAdapter: CatalogSkuAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_catalog_detail

    /**
     * Logs a show-detail event, then shrinks the header by moving flTop's bottom edge up to
     * topGuideline. It also swaps the expanded views for the collapsed group and reveals the
     * bottom area and topClickArea, which undoes the change.
     */
    fun collapseTopHeader() {
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION,
            screenName = "${item.title.formatForAdobe()}:showdetail",
            params = HashMap<String, String?>().apply {
                putAll(mapOf("show-detail-product-catalog" to "1",
                    "product-name" to item.title.formatForAdobe()
                ))
                putAll(Preferences.adobeCommonParams)
            }
        )

        // Cloning copies the root's current constraints, so only flTop's bottom anchor changes and
        // every other view keeps its position.
        topConstraintSet.clone(rootCatalogDetail)
        // The existing bottom anchor is removed before the new one is connected.
        topConstraintSet.clear(R.id.flTop, ConstraintSet.BOTTOM)
        topConstraintSet.connect(R.id.flTop, ConstraintSet.BOTTOM, R.id.topGuideline, ConstraintSet.TOP, 0)
        topConstraintSet.applyTo(rootCatalogDetail)

        // show/hide top component
        groupBottomCollapsed.visibility = View.GONE
        // INVISIBLE rather than GONE keeps these views' space in the layout while they are hidden.
        clCatalogDetailTop.visibility = View.INVISIBLE
        btnRedeemTop.visibility = View.INVISIBLE
        groupTopCollapsed.visibility = View.VISIBLE
        topClickArea.visibility = View.VISIBLE
        clBottomArea.visibility = View.VISIBLE
    }

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return CatalogDetailContract.Presenter()
    }

    /**
     * A null status counts as in stock, and otherwise only the code "A" does; for example, any
     * other code makes this false.
     */
    private fun isInStock(): Boolean =
        item.statoGiacenza == null || item.statoGiacenza == "A"

    /**
     * Out of stock, the button turns red and shows the stock description as its text. In stock,
     * only the text is reset to the redeem label. The callers reach this only when
     * descrizioneStatoGiacenza is non-null.
     */
    private fun setRedeemButtonState(button: AppCompatButton, isInStock: Boolean) {
        if (!isInStock) {
            val context = button.context
            button.setTextColor(ContextCompat.getColor(context, R.color.red))
            button.text = item.descrizioneStatoGiacenza.toString()
            return
        }

        button.text = getString(R.string.catalog_detail_redeem)
    }

    /**
     * A null posizionamento does nothing. Otherwise it logs the redeem action and navigates, and
     * the chosen SKU supplies the vendor, event values and JSON.
     */
    fun openRedeemWebView(posizionamento: CatalogPosizionamento?) {
        posizionamento?.let {
            // The chosen posizionamento must be within the user's points. When it is not, it
            // returns silently, with no analytics and no navigation.
            if (it.loyaltyPoints.toInt() > navArgs.points) {
                return
            }

            // Only pcat and pbrand are added as query parameters; the SKU details travel
            // separately as the JSON argument of the web view action.
            val uriBuilder = Uri.parse("https://www.loyalty-portal.example/areariservata/private/riepilogoOrdine").buildUpon()

            // Uses the first category's description, lowercased with the default locale, or an
            // empty string when there is no category or description.
            uriBuilder.appendQueryParameter("pcat", item.categories.getOrNull(0)?.description?.lowercase(Locale.getDefault()) ?: "")
            uriBuilder.appendQueryParameter("pbrand", item.brand.description)
            val customParams = mapOf("request_catalog_prize" to item.code.toString())

            // psku, ppoints and paddition list every posizionamento, not just the chosen one; for
            // example, codes 31700 and 31701 give psku "31700_31701". The &&products value is the
            // shared product prefix followed by the chosen SKU's own amount, points, cashback,
            // code and vendor fields.
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "view_content",
                customParams,
                "action.richiedi",
                HashMap<String, String?>().apply {
                    putAll(
                        mapOf(
                            "livello1" to "catalogo",
                            "pagetype" to "product",
                            "nomepagina" to "clubq8:${item.title.formatForAdobe()}", //nome del prodotto
                            "click.prodotto.richiedi" to "1",
                            "idvenditore" to it.vendorCode,
                            "pbrand" to item.brand.description,
                            "psku" to item.posizionamenti?.joinToString("_") { it.code }, // Concatenata nel caso di multi, Codice(s) Emissione. es: "31700"
                            "ppoints" to item.posizionamenti?.joinToString(" - ") { it.loyaltyPoints.toString() }, // Concatenata nel caso di multi, valore dei punti
                            "paddition" to item.posizionamenti?.joinToString(" - ") { it.amount.toString() }, // Concatenata nel caso di multi, valore del saldo
                            "ptype" to "${item.posizionamenti?.firstOrNull()?.typeCode ?: ""}",
                            "&&products" to "${generateProductAdobeParam()}" +
                                ("event20=${it.amount};event21=${it.loyaltyPoints};event22=${it.cashback};" +
                                        "eVar45=${it.code};" +
                                        "eVar47=${it.vendorCode};" +
                                        "eVar48=${it.vendorItem};")
                        )
                    )
                    putAll(Preferences.adobeCommonParams)
                }

            )

            val url = uriBuilder.toString()

            // Passes the built URL, the flag true and the chosen SKU's json to the global web view
            // destination through navigateSafe.
            val action = NavGraphXmlDirections.actionGlobalWebView(url, true, it.json)
            val navController = findNavController()
            navController.navigateSafe(action)
        }
    }

    /**
     * Builds the semicolon-separated product prefix category;title;quantity;brand, with the
     * quantity fixed at 1. For example, category "Sport", title "Pallone" and brand "Acme" give
     * "sport;pallone;1;eVar46=acme;". A missing category leaves its slot empty.
     */
    fun generateProductAdobeParam() =
        "" +
            "${item.categories.getOrNull(0)?.description?.lowercase(Locale.getDefault()) ?: ""};" +
            "${item.title?.lowercase(Locale.getDefault())};" +
            "1;" +
            "eVar46=${item.brand?.description?.lowercase(Locale.getDefault())};"

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showLoader(false)

        // size the top area to the screen height minus a fixed offset
        clCatalogDetailTop.layoutParams.height = Point().let {
            // getSize fills the Point with the display size in pixels, and its y, the height, is
            // then reduced by the 95.px offset.
            activity?.windowManager?.defaultDisplay?.getSize(it)
            it.y
        } - 95.px
        // Asks for a new layout pass so the changed height is applied.
        view.requestLayout()

        // A blank argument skips all setup and goes to the error branch, which closes the screen.
        if (navArgs.stringJson.isNotBlank()) {
            // Gson maps the JSON onto CatalogItem; a parse failure is not caught here.
            item = Gson().fromJson(navArgs.stringJson, CatalogItem::class.java)

            // functional buttons
            imgCatalogDetailClose.setOnClickListener { findNavController().popBackStack() }
            btnRedeemBot.setOnClickListener {
                // Uses the adapter's selected index, or 0 when there is no adapter; getOrNull
                // turns an out-of-range index into null, which openRedeemWebView ignores.
                openRedeemWebView(item.posizionamenti.getOrNull(skuAdapter?.selectedPosition ?: 0))
            }
            // The top button does not redeem; it collapses the header to reveal the SKU area and
            // the bottom button.
            btnRedeemTop.setOnClickListener { collapseTopHeader() }

            val invokeDetailListener = View.OnClickListener { collapseTopHeader() }
            imgCatalogDetailIcon.setOnClickListener(invokeDetailListener)
            txtCatalogDetailLabel.setOnClickListener(invokeDetailListener)
            topClickArea.setOnClickListener {
                // expand the top header again
                topConstraintSet.clone(rootCatalogDetail)
                // Re-anchoring flTop's bottom to the parent's bottom restores the full-height
                // header.
                topConstraintSet.connect(R.id.flTop, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
                topConstraintSet.applyTo(rootCatalogDetail)
                groupBottomCollapsed.visibility = View.VISIBLE
                clCatalogDetailTop.visibility = View.VISIBLE
                // Follows the same availability rule as the initial setup, so re-expanding never
                // shows the top button for an unavailable item.
                btnRedeemTop.visibility = if (item.available) View.VISIBLE else View.INVISIBLE
                groupTopCollapsed.visibility = View.GONE
                topClickArea.visibility = View.GONE
            }

            // Without images the pager is left without an adapter.
            if (item.images.isNotEmpty()) {
                vpCatalogDetail.adapter = CatalogDetailAdapter(item.images)
            }

            txtCatalogDetailTitle.text = item.title
            txtCatalogDetailTitleCollapesed.text = item.title
            txtCatalogDetailBrand.text = item.brand?.description ?: ""
            txtCatalogDetailBrandCollapesed.text = item.brand?.description ?: ""

            if (item.categories.isNotEmpty()) {
                txtCatalogDetailCategory.text = item.categories[0]?.description
                txtCatalogDetailCategoryCollapesed.text = item.categories[0]?.description

                // The colour comes from an exact, case-sensitive match on the first category's
                // description, so "Sport" gets the default dark colour. If the fragment has no
                // context, neither label is recoloured.
                item.categories[0]?.description?.apply {
                    context?.let { context ->
                        when (this) {
                            "tempo libero" -> {
                                txtCatalogDetailCategory.setTextColor(ContextCompat.getColor(context, R.color.orange))
                                txtCatalogDetailCategoryCollapesed.setTextColor(ContextCompat.getColor(context, R.color.orange))
                            }
                            "edicola" -> {
                                txtCatalogDetailCategory.setTextColor(ContextCompat.getColor(context, R.color.rouge))
                                txtCatalogDetailCategoryCollapesed.setTextColor(ContextCompat.getColor(context, R.color.rouge))
                            }
                            "cucina" -> {
                                txtCatalogDetailCategory.setTextColor(ContextCompat.getColor(context, R.color.pink))
                                txtCatalogDetailCategoryCollapesed.setTextColor(ContextCompat.getColor(context, R.color.pink))
                            }
                            "tavola e cucina" -> {
                                txtCatalogDetailCategory.setTextColor(ContextCompat.getColor(context, R.color.gold))
                                txtCatalogDetailCategoryCollapesed.setTextColor(ContextCompat.getColor(context, R.color.gold))
                            }
                            "amici a 4 zampe" -> {
                                txtCatalogDetailCategory.setTextColor(ContextCompat.getColor(context, R.color.dark_green))
                                txtCatalogDetailCategoryCollapesed.setTextColor(ContextCompat.getColor(context, R.color.dark_green))
                            }
                            "bambini" -> {
                                txtCatalogDetailCategory.setTextColor(ContextCompat.getColor(context, R.color.deep_blue))
                                txtCatalogDetailCategoryCollapesed.setTextColor(ContextCompat.getColor(context, R.color.deep_blue))
                            }
                            "elettrodomestici" -> {
                                txtCatalogDetailCategory.setTextColor(ContextCompat.getColor(context, R.color.grey))
                                txtCatalogDetailCategoryCollapesed.setTextColor(ContextCompat.getColor(context, R.color.grey))
                            }
                            "moda" -> {
                                txtCatalogDetailCategory.setTextColor(ContextCompat.getColor(context, R.color.red))
                                txtCatalogDetailCategoryCollapesed.setTextColor(ContextCompat.getColor(context, R.color.red))
                            }
                            "sport" -> {
                                txtCatalogDetailCategory.setTextColor(ContextCompat.getColor(context, R.color.light_blue))
                                txtCatalogDetailCategoryCollapesed.setTextColor(ContextCompat.getColor(context, R.color.light_blue))
                            }
                            "elettronica" -> {
                                txtCatalogDetailCategory.setTextColor(ContextCompat.getColor(context, R.color.purple))
                                txtCatalogDetailCategoryCollapesed.setTextColor(ContextCompat.getColor(context, R.color.purple))
                            }
                            "giftcard" -> {
                                txtCatalogDetailCategory.setTextColor(ContextCompat.getColor(context, R.color.black))
                                txtCatalogDetailCategoryCollapesed.setTextColor(ContextCompat.getColor(context, R.color.black))
                            }
                            "onlus e progetti" -> {
                                txtCatalogDetailCategory.setTextColor(ContextCompat.getColor(context, R.color.green))
                                txtCatalogDetailCategoryCollapesed.setTextColor(ContextCompat.getColor(context, R.color.green))
                            }
                            else -> {
                                txtCatalogDetailCategory.setTextColor(ContextCompat.getColor(context, R.color.dark))
                                txtCatalogDetailCategoryCollapesed.setTextColor(ContextCompat.getColor(context, R.color.dark))
                            }
                        }
                    }
                }
            }

            when {
                // Extended HTML wins over the plain description. Each list item becomes a
                // tab-bullet line ended by a break, and the change is written back into item. If
                // both fields are blank, neither view is changed.
                !item.descriptionExtended.isNullOrBlank() -> {
                    item.descriptionExtended = item.descriptionExtended?.replace("<li>", "\t•")
                    item.descriptionExtended = item.descriptionExtended?.replace("</li>", "<br>")
                    txtCatalogDetailDescription.text = Html.fromHtml(item.descriptionExtended)
                    txtCatalogDetailFeatures.text = Html.fromHtml(item.descriptionExtended)
                }
                !item.description.isNullOrBlank() -> {
                    txtCatalogDetailDescription.text = item.description
                    txtCatalogDetailFeatures.text = item.description
                }
            }

            if (!item.features.isNullOrBlank()) {
                // Features are appended only to the description view, after a newline. The string
                // template turns both parts into plain text, so any HTML styling is dropped.
                txtCatalogDetailDescription.text = "${txtCatalogDetailDescription.text}\n${Html.fromHtml(item.features)}"
            }

            // The adapter gets a copy of the SKU list, the user's points and the stock status,
            // which it uses for its own rows.
            skuAdapter = CatalogSkuAdapter(ArrayList(item.posizionamenti), this, navArgs.points, isInStock())

            // No SKU, or a first SKU worth zero points, hides the points group; only the first
            // SKU's value is shown.
            val isNoPoint = (item.posizionamenti.getOrNull(0)?.loyaltyPoints ?: 0).toString() == "0"
            if (isNoPoint) {
                groupDetailPoints.visibility = View.GONE
            } else {
                txtCatalogDetailPoints.text = item.posizionamenti[0].loyaltyPoints.toInt().toFormattedNumberString() ?: "0"
                groupDetailPoints.visibility = View.VISIBLE
            }

            // The extra amount also comes from the first SKU only and is shown as "+<amount>€".
            // When it formats to "0", the label is made INVISIBLE but keeps its space.
            val tax = item.posizionamenti.getOrNull(0)?.amount?.toDouble().toFormattedNumberNoZeroString() ?: "0"
            txtCatalogDetailTax.text = "+${tax}\u20ac"

            if (tax == "0") {
                txtCatalogDetailTax.visibility = View.INVISIBLE
            } else {
                txtCatalogDetailTax.visibility = View.VISIBLE
            }

            btnRedeemTop.visibility = if (!item.available) View.INVISIBLE else View.VISIBLE

            // The user counts as able to afford the item when their balance covers the cheapest
            // SKU. For example, SKUs of 800 and 1500 with 1000 points make hasPoints true. An
            // empty list gives a minimum of 0.
            val minPointPosizionamento = item.posizionamenti.map { it.loyaltyPoints.toInt() }.minOrNull() ?: 0
            val hasPoints = navArgs.points >= minPointPosizionamento
            val isInStock = isInStock()

            // Dimming to 0.55 signals that even the cheapest SKU is out of reach; the button is
            // still disabled below on its own.
            btnRedeemTop.alpha = if (hasPoints) 1f else 0.55f

            // Both buttons get the stock treatment only when a stock description exists.
            item.descrizioneStatoGiacenza?.apply {
                setRedeemButtonState(btnRedeemTop, isInStock)
                setRedeemButtonState(btnRedeemBot, isInStock)
            }

            btnRedeemTop.isEnabled = hasPoints && isInStock
            // The bottom button mirrors the top one's visibility, so an unavailable item hides
            // both.
            btnRedeemBot.visibility = if (btnRedeemTop.visibility == View.INVISIBLE) View.INVISIBLE else View.VISIBLE
            btnRedeemBot.isEnabled = hasPoints && isInStock

            // With several SKUs, the horizontal list is shown and the bottom button stays disabled
            // until onSkuSelected enables it for an affordable, in-stock choice.
            if (item.posizionamenti.size > 1) {
                rvSku.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = skuAdapter
                }

                btnRedeemBot.isEnabled = false
            } else {
                // With one SKU or none, there is nothing to pick. Position 0 is preselected, and
                // both the bottom button's state and the top button's alpha are set from the same
                // points-and-stock test.
                if (hasPoints && isInStock) {
                    skuAdapter?.selectedPosition = 0
                    btnRedeemBot.isEnabled = true
                    btnRedeemTop.alpha = 1f
                } else {
                    btnRedeemBot.isEnabled = false
                    btnRedeemTop.alpha = 0.55f
                }

                // The list and its heading are hidden when there is no choice to make.
                txtWhichPrize.visibility = View.GONE
                rvSku.visibility = View.GONE
            }

            // Adobe Product Detail View Invoke
            val products: Map<String, String?> = mapOf("premio_catalogo" to item.posizionamenti.map { it.code }.joinToString(separator = "|"))
            // Any exception from logging the view event is only written to the log, so the screen
            // stays usable.
            try {
                StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE,
                    "clubq8_app_pagine",
                    products,
                    "clubq8:${item.title?.lowercase(Locale.getDefault())}",
                    HashMap<String, String?>().apply {
                        putAll(
                            mapOf(
                                "livello1" to "catalogo",
                                "view.product" to "1",
                                "pagetype" to "product",
                                "pbrand" to item.brand.description,
                                "psku" to item.posizionamenti?.joinToString("_") { it.code },
                                "ppoints" to item.posizionamenti?.joinToString(" - ") { it.loyaltyPoints.toString() },
                                "paddition" to item.posizionamenti?.joinToString(" - ") { it.amount.toString() },
                                "ptype" to "${item.posizionamenti?.firstOrNull()?.typeCode ?: ""}",
                                "&&products" to "${generateProductAdobeParam()}"
                            )
                        )
                        putAll(Preferences.adobeCommonParams)
                    }
                )
            } catch (ex: Exception) {
                Log.e("CatalogDetailFragment", ex.localizedMessage ?: "")
            }

        } else {
            /* Show error message and close */
            showGenericError()
            // Leaves the screen after the error is shown, because there is no item to display.
            findNavController().popBackStack()
        }
    }

    // SELECT A SKU
    override fun onSkuSelected(position: Int) {
        // A position outside the list is ignored. Otherwise the bottom button is enabled only when
        // the user's points cover that SKU and the item is in stock; for example, 1000 points
        // against a 1500-point SKU disables it.
        item.posizionamenti.getOrNull(position)?.let {
            val isEnabled = navArgs.points >= it.loyaltyPoints.toInt()
            btnRedeemBot.isEnabled = isEnabled && isInStock()
        }
    }
}
