/*
 * Hosts the conversion flow in a rounded bottom sheet whose pager shows the steps from
 * ConvertAdapter, passing on the token read from this dialog's own arguments. Outside code drives
 * the flow through the public callbacks and through the stars and amount fields, which
 * performConvert uses as defaults. performConvert shows the activity loader and sends the
 * conversion request through the SDK. It hands the result to consumer objects that receive this
 * modal, and keeps the subscription in compositeDisposable.
 */
package it.galnemex.q8.app.main.other.convert

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.convert.modal.listeners.ConvertErrorConsumer
import app.convert.modal.listeners.ConvertPointsResponseConsumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.base.RxRoundedBottomSheetDialogFragment
import it.galnemex.q8.widgets.ClickableViewPager

/**
 * Modal con i valori di ricarica del portafoglio.
 */
class ConvertModal : RxRoundedBottomSheetDialogFragment() {

    companion object {

    }

    /**
     * Built on first access in onViewCreated, so the arguments are read then and not at
     * construction; a missing "TOKEN" becomes an empty string.
     */
    val pagerAdapter by lazy {
        ConvertAdapter(
            childFragmentManager,
            arguments?.getString("TOKEN") ?:""
        )
    }

    var onDismiss: (() -> Unit)? = null
    var onSuccess: ((String) -> Unit)? = null
    var onConvertPoint: (() -> Unit)? = null
    var onErrorCallback: ((String) -> Unit)? = null
    var amount: Double? = null
    @Suppress("SENSELESS_COMPARISON")
    var stars: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.modal_recharge_wallet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Omitted stars and amount come from the fields, so callers can set those first and pass only
     * card and pin. The loader is shown only when the host is a MainActivity. The response
     * consumer gets the values actually sent, with an empty string in place of a null cardUid.
     */
    fun performConvert(cardUid: String? = null, stars: Int = this.stars, amount: Double? = this.amount, pin: String? = null) {
        (activity as? MainActivity)?.apply {
            showLoader(true)
        }

        compositeDisposable.add(
            StarQ8Sdk
                .API()
                .convertiPuntiERicarica(
                    cardUid,
                    stars,
                    amount,
                    pin
                )
                .subscribe(
                    ConvertPointsResponseConsumer(
                        this,
                        amount,
                        stars,
                        cardUid.orEmpty()
                    ), ConvertErrorConsumer(
                        this
                    )
                )
        )
    }

    override fun onStart() {
        super.onStart()
        val context = context
        if (context != null) {
            // Dimming is turned off so that the colour set below is the only backdrop behind the
            // sheet.
            dialog?.window?.attributes?.dimAmount = 0.0f
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable()
                    .apply {
                        color = ContextCompat.getColor(context, R.color.cobalt_70)
                    }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView()
            .findViewById<ClickableViewPager>(R.id.vpRechargeWallet)
            .apply {
                adapter = pagerAdapter
                // Swiping is disabled, so moving between steps has to be done in code.
                setScrollEnabled(false)
                // With three pages, a limit of 2 keeps every page alive once created, so what was
                // entered in earlier steps survives moving forward and back.
                offscreenPageLimit = 2
            }

        // Logged each time the view is created, so recreating the view logs the state again.
        StarQ8SdkAnalytics.Analytics()
            .logEvent(
                EventType.STATE,
                "clubq8_app_converti"
            )
    }
}
