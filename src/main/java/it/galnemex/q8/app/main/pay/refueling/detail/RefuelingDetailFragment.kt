/*
 * Shows the receipt of a finished refuel: date, amount, pump, product and litres, a map and
 * address of the station, the payment method, earned stars and premium points with a progress bar.
 * The fragment hosts a MapView and passes each lifecycle callback on to it by hand. When the
 * GoogleMap is ready, it is stored and the presenter is asked for the digital invoice, so the map
 * setters only take effect after that point. Most setters show their views only when a value is
 * present, and hide a card, row or label when it is missing. The points animation starts once,
 * when the progress label scrolls into view, and both ways of leaving the screen cancel it first.
 */
package it.galnemex.q8.app.main.pay.refueling.detail

import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.math.MathUtils
import androidx.navigation.fragment.findNavController
import com.binaryfork.spanny.Spanny
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import app.pay.refueling.detail.listeners.BoldSpanFirst
import app.pay.refueling.detail.listeners.BoldSpanFourth
import app.pay.refueling.detail.listeners.BoldSpanSecond
import app.pay.refueling.detail.listeners.BoldSpanThird
import app.pay.refueling.detail.listeners.PointsAnimatorUpdateListener
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.enums.Prodotto
import it.obtaria.galnemex.api.enums.TipologiaPagamento
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.ext.show
import it.galnemex.q8.ext.toFormattedNumberString
import it.galnemex.q8.app.main.pay.models.PayFlow
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_refueling_detail.*
import org.jetbrains.anko.sdk27.coroutines.onScrollChange

class RefuelingDetailFragment : BaseFragment(), RefuelingDetailContract.View,
    OnMapReadyCallback {
    /**
     * Set in onMapReady and cleared on view and fragment destruction; setUpMap and setStoreMarker
     * do nothing while it is null.
     */
    private var map: GoogleMap? = null
    /**
     * Makes the scroll listener start the points animation at most once per fragment instance;
     * nothing resets it when the view is recreated.
     */
    private var animationStarted = false
    /**
     * Held so pop and handleBackPressed can cancel a running animation before navigating away.
     */
    private var progressAnimator: ValueAnimator? = null
    override fun createPresenter(): BaseContract.BasePresenter<*> = RefuelingDetailContract.Presenter()
    override fun getLayoutId() = R.layout.fragment_refueling_detail
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView must receive onCreate with the saved state before getMapAsync; a new map is
        // requested only when no GoogleMap is held yet.
        mapRefDetail?.onCreate(savedInstanceState)
        if (map == null) {
            mapRefDetail?.getMapAsync(this)
        }
    }

    /**
     * Each lifecycle callback below is forwarded to the MapView, as MapView requires of its host;
     * start and resume run after super, while stop and pause run before it.
     */
    override fun onStart() {
        super.onStart()
        mapRefDetail?.onStart()
    }

    override fun onStop() {
        mapRefDetail?.onStop()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        mapRefDetail?.onResume()
    }

    override fun onPause() {
        mapRefDetail?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Clearing the map here makes any later setUpMap or setStoreMarker call a no-op rather
        // than touching a map whose view is gone.
        map = null
        mapRefDetail?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        map = null
        mapRefDetail?.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        mapRefDetail?.onLowMemory()
        super.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapRefDetail?.onSaveInstanceState(outState)
    }

    override fun setUpUi() {
        // Logs the pump-unlock summary state each time the UI is set up.
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            "clubq8_app_q8pay",
            mapOf("sblocco_pompa_riepilogo" to "ok")
        )
        imgRefDetailExit?.setOnClickListener { _: View? ->
            pop()
        }
        btnRefDetailClose?.setOnClickListener { handleBackPressed() }
        // The cast means this fragment must be hosted by MainActivity; the logo follows the pay
        // flow type kept in its payData.
        when ((activity as MainActivity).payData.type) {
            PayFlow.Q8,
            PayFlow.Q8Plus -> {
                imgRefDetailLogo?.setImageResource(R.drawable.ic_logo_2)
            }
            PayFlow.Q8Easy,
            PayFlow.Q8EasyPlus -> {
                imgRefDetailLogo?.setImageResource(R.drawable.ic_logo_easy)
            }
            null -> {
                // No pay flow: the logo is left as it is
            }
        }
        imgRefDetailLogo?.show()
    }

    override fun setDate(date: String?) {
        date?.let {
            txtRefDetailDate?.text = date
            txtRefDetailDate?.show()
        }
    }

    override fun setAmount(amount: String?) {
        amount?.let {
            txtRefDetailAmount?.text = amount
            txtRefDetailAmount?.show()
            txtRefDetailEuro?.show()
        }
    }

    override fun setColumn(column: Int?) {
        column?.let {
            // The pump number is formatted into the column string resource.
            txtRefDetailColumn?.text = it.let { getString(R.string.refueling_detail_column, it) }
            txtRefDetailColumn?.show()
        }
    }

    override fun setProduct(prodotto: Prodotto?, d1: Double?) {
        // The product card is shown only with a known product and a positive volume; for example,
        // a volume of 0.0 hides the whole card even when the product is known.
        if (d1 != null && d1 > 0 && prodotto != null) {
            txtRefDetailVolume?.text = d1.toFormattedNumberString()
            txtRefDetailVolume?.show()
            txtRefDetailLiters?.show()
            // ALTRO and $UNKNOWN have no icon of their own and both use the fallback drawable.
            when(prodotto){
                Prodotto.GASOLIO ->{ivRefDetailProductIcon.setImageResource(R.drawable.diesel)}
                Prodotto.SUPERNOPB ->{ivRefDetailProductIcon.setImageResource(R.drawable.senzapiombo)}
                Prodotto.ALTRO ->{ivRefDetailProductIcon.setImageResource(R.drawable.fallback)}
                Prodotto.GPL ->{ivRefDetailProductIcon.setImageResource(R.drawable.gpl)}
                Prodotto.HIQDIESEL ->{ivRefDetailProductIcon.setImageResource(R.drawable.hiperform_diesel)}
                Prodotto.METANO ->{ivRefDetailProductIcon.setImageResource(R.drawable.metano)}
                Prodotto.ADBLUE ->{ivRefDetailProductIcon.setImageResource(R.drawable.a_dblue)}
                Prodotto.`$UNKNOWN` ->{ivRefDetailProductIcon.setImageResource(R.drawable.fallback)}
            }
            txtRefDetailProductName?.text = prodotto.description
            cardView.visibility = View.VISIBLE
        } else {
            cardView.visibility = View.GONE
        }
    }

    override fun setUpMap(coordinates: LatLng) {
        map?.apply {
            // The zoom is fixed at 15 and every gesture is turned off, so the map acts as a still
            // preview of the station.
            moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 15f))
            with(uiSettings) {
                isRotateGesturesEnabled = false
                isZoomGesturesEnabled = false
                isMapToolbarEnabled = false
                isCompassEnabled = false
                isIndoorLevelPickerEnabled = false
                isScrollGesturesEnabled = false
            }
        }
    }

    override fun setStoreMarker(coordinates: LatLng) {
        map?.let {
            val marker = MarkerOptions()
            marker.position(coordinates)
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.user_marker))
            // Anchoring at 0.5, 0.5 centres the icon on the coordinates instead of placing its
            // bottom edge there.
            marker.anchor(0.5f, 0.5f)
            it.addMarker(marker)
        }
    }

    override fun setStoreAddress(s: String?, s1: String?) {
        // Null parts become empty strings, so two nulls still show ", ".
        txtRefDetailAddress?.text = "${s ?: ""}, ${s1 ?: ""}"
    }

    override fun setEarnedStar(earnedStar: Int?) {
        // With no stars, or zero, the star row and divider are hidden and the card gets a drawable
        // with rounded bottom corners.
        if (earnedStar != null && earnedStar > 0) {
            txtStartQnt.text = "+$earnedStar"
            vDivider.visibility = View.VISIBLE
            llStarContainer.visibility = View.VISIBLE
        } else {
            vDivider.visibility = View.GONE
            llStarContainer.visibility = View.GONE
            cardView.background =
                ResourcesCompat.getDrawable(resources, R.drawable.bg_bottom_round_10, null)
        }
    }

    override fun setPaymentMethod(
        paymentType: TipologiaPagamento?,
        cardPrefix: String?,
        cardSuffix: String?
    ) {
        // A null payment type hides the label; otherwise each type maps to its own string.
        paymentType?.let { tipologiaPagamento ->
            txtPaymentMetod.text = when (tipologiaPagamento) {
                TipologiaPagamento.PAY_PAL -> getString(R.string.paypal)
                TipologiaPagamento.VENMO -> getString(R.string.venmo)
                TipologiaPagamento.ANDROID_PAY -> getString(R.string.google_pay)
                TipologiaPagamento.APPLE_PAY -> getString(R.string.apple_pay)
                TipologiaPagamento.SAMSUNG_PAY -> getString(R.string.samsung_pay)
                TipologiaPagamento.VISA_CHECKOUT -> {
                    // Card text is the prefix, two spaces, four asterisks and the suffix, so
                    // "VISA" and "1234" give "VISA  ****1234"; if either part is null the generic
                    // credit card label is used.
                    if (cardPrefix == null || cardSuffix == null) {
                        getString(R.string.credit_card)
                    } else {
                        "$cardPrefix  ****$cardSuffix"
                    }
                }
                TipologiaPagamento.CREDIT_CARD -> {
                    if (cardPrefix == null || cardSuffix == null) {
                        getString(R.string.credit_card)
                    } else {
                        "$cardPrefix  ****$cardSuffix"
                    }
                }
                TipologiaPagamento.SATISPAY -> getString(R.string.satispay)
                TipologiaPagamento.POSTEPAY -> getString(R.string.postepay)
                TipologiaPagamento.WALLET -> getString(R.string.wallet)
                TipologiaPagamento.SCONSCIUTO -> getString(R.string.other_metod)
            }
        } ?: run { txtPaymentMetod.visibility = View.GONE }
    }

    override fun setPremiumPointEarned(
        user: ClientResponse,
        earnedPoints: Int,
        totalPoints: Int
    ) {
        //set up view base in isPremium status
        if (user.premium == true) {
            clPremiumPointContainer.backgroundTintList =
                ContextCompat.getColorStateList(requireContext(), R.color.dark_indigo_two)
            txtPremiumLabel.text = Spanny(
                getString(
                    R.string.refueling_detail_remain_premium_label,
                    earnedPoints.toString(),
                    getString(R.string.header_privilege_message_bolded)
                )
            ).findAndSpan(
                earnedPoints.toString(),
                BoldSpanThird.instance
            ).findAndSpan(
                getString(R.string.header_privilege_message_bolded),
                BoldSpanFourth.instance
            )
        } else {
            txtPremiumLabel.text = Spanny(
                getString(
                    R.string.refueling_detail_premium_earned_label,
                    earnedPoints.toString(),
                    getString(R.string.header_privilege_message_bolded)
                )
            ).findAndSpan(
                earnedPoints.toString(),
                BoldSpanFirst.instance
            ).findAndSpan(
                getString(R.string.header_privilege_message_bolded),
                BoldSpanSecond.instance
            )
        }
        // 4000 points is the full scale of the bar and is also shown as the target in the label.
        val maxPoints = 4000
        txtProgressPoints.text = getString(
            R.string.header_progress_points,
            totalPoints.toFormattedNumberString() ?: "0",
            maxPoints.toFormattedNumberString() ?: maxPoints.toString()
        )
        // The bar counts earned points on top of the total, while the label shows only the total;
        // for example, a total of 300 plus 100 earned gives 10%, which is then drawn at 12, and a
        // total of 2000 with none earned gives 50.
        val progress = ((totalPoints + earnedPoints) / maxPoints.toFloat()) * 100F
        val finalProgress = MathUtils.clamp(progress, 0f, 100f)
        // Any non-zero progress is shown at least at 12
        progressBarPoints.progress = when {
            finalProgress == 0f -> 0
            // The range includes 12, so 12.0 maps to 12, and 12.5 falls to the else branch and is
            // cut to 12.
            finalProgress in 0f..12f -> 12
            else -> finalProgress.toInt()
        }

        // Animates the points once the progress label scrolls into view
        scrollView.onScrollChange { _, _, _, _, _ ->
            if (!animationStarted) {
                // The label's hit rectangle is tested against the area the scroll view is
                // currently drawing, so the animation starts only once the label is on screen; if
                // the page never scrolls, the listener never fires.
                val rectProgress = Rect()
                txtProgressPoints.getHitRect(rectProgress)
                val rectVisible = Rect()
                scrollView.getDrawingRect(rectVisible)
                if (Rect.intersects(rectVisible, rectProgress)) {
                    animationStarted = true
                    // Counts from the total to the total plus earned points over three seconds,
                    // with each step handed to the update listener built on this fragment.
                    progressAnimator = ValueAnimator.ofInt(
                        totalPoints,
                        totalPoints + earnedPoints
                    )
                    progressAnimator?.duration = 3000
                    progressAnimator?.addUpdateListener(
                        PointsAnimatorUpdateListener(this@RefuelingDetailFragment)
                    )
                    progressAnimator?.start()
                }

            }
        }
    }

    /** Closes the receipt: the refuel is over, so the Pay flow ends on the main screen. */
    fun handleBackPressed() {
        // Cancels the animation, then pops back to mainFragment, which stays on the stack because
        // inclusive is false.
        progressAnimator?.cancel()
        findNavController().popBackStack(R.id.mainFragment, false)
    }

    override fun pop() {
        // Unlike handleBackPressed, this pops only the top destination.
        progressAnimator?.cancel()
        findNavController().popBackStack()
    }

    override fun onMapReady(gmap: GoogleMap) {
        // The invoice is requested only here, so the data that drives setUpMap and setStoreMarker
        // is fetched once a map exists to draw on.
        map = gmap
        (presenter as RefuelingDetailContract.Presenter).getDigitalInvoice()
    }


    override val statusBarColor = BaseFragment.StatusBarColor.LIGHT

    companion object {
        const val INITIAL_VALUE = 0
    }
}
