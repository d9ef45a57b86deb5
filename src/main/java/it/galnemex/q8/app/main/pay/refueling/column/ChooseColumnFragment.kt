/*
 * Hosts the pump-choice screen. On view creation it reads the store code from MainActivity's
 * payData and the optional PumpsData argument and hands them to the presenter. It wires the
 * confirm, back and close buttons to listener classes, shows the formatted amount and logs an
 * analytics state event. The presenter calls back setPumps to fill a ViewPager of pump numbers,
 * goToConnect to pass the chosen column to the connect step, and pop or popToHome to abandon the
 * payment.
 */
package it.galnemex.q8.app.main.pay.refueling.column

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionManager
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.pay.utils.PagerTransformer
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.models.PumpsData
import it.galnemex.q8.data.storage.Preferences
import kotlinx.android.synthetic.main.fragment_choose_column.*
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.HashMap
import java.util.Locale
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.px
import it.galnemex.q8.ext.screenWidth
import app.pay.refueling.column.listeners.ColumnBackListener
import app.pay.refueling.column.listeners.ColumnCancelListener
import app.pay.refueling.column.listeners.ColumnConfirmListener

class ChooseColumnFragment : BaseFragment(), ChooseColumnContract.View {

    val args: ChooseColumnFragmentArgs by navArgs()
    val pagerAdapter: ColumnPagerAdapter = ColumnPagerAdapter(mutableListOf())

    override fun getLayoutId() = R.layout.fragment_choose_column

    override fun createPresenter() = ChooseColumnContract.Presenter()

    /**
     * Every exit shows the abort toast first. When pumpData was passed in, the back stack returns
     * to the braintree screen, otherwise to the wallet screen, and that destination itself is kept
     * (inclusive false).
     */
    override fun pop() {
        showErrorToast(getString(R.string.payment_abort))
        if(args.pumpData != null) findNavController().popBackStack(R.id.braintreeFragment, false)
        else {
            findNavController().popBackStack(R.id.walletFragment, false)
        }
    }

    override fun popToHome() {
        showErrorToast(getString(R.string.payment_abort))
        findNavController().popBackStack(R.id.mainFragment, false)
    }

    /**
     * The payment method and token are forwarded unchanged from this fragment's own arguments.
     */
    override fun goToConnect(requestId: Long, column: Int, amount: Float) {
        findNavController().navigateSafe(
            ChooseColumnFragmentDirections.actionChooseColumnToRefuelingConnect(
                column = column,
                amount = amount,
                requestId = requestId,
                paymentMethodEnum = args.paymentMethodEnum,
                paymentToken = args.paymentToken
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires MainActivity as host; any other activity throws ClassCastException
        // here.
        val storeCode = ((activity as MainActivity).payData.storeCode)
        val pumpData: PumpsData? = args.pumpData
        (presenter as ChooseColumnContract.Presenter).getPumps(resources, storeCode, pumpData)
        // When no user is stored, the user counts as non-premium and the default close icon stays.
        val isPremium = Preferences.getUser()?.premium ?: false
        if (isPremium)
            imgClose.setImageResource(R.drawable.fab_close_gold)
        btnMethodPrimaryCta?.setOnClickListener(ColumnConfirmListener(this))
        imgBack?.setOnClickListener(ColumnBackListener(this))
        imgClose?.setOnClickListener(ColumnCancelListener(this))
        // A numeric amount is formatted with Italian symbols, so 1234.5 becomes "1.234,50". If
        // formatting throws, the raw argument is shown instead, and a null amount stays null.
        val amount = args.amount?.let {
            try {
                val decimalFormatSymbols =
                    DecimalFormatSymbols(Locale.ITALY)
                DecimalFormat(
                    "#,##0.00",
                    decimalFormatSymbols
                ).format(it)
            } catch (e: Exception) {
                null
            }
            ?: run {
                args.amount
            }
        }
        txtColumnLabel2?.text = getString(R.string.refueling_column_label, amount)
        // The extra map puts the fixed page keys in first and the common parameters from
        // Preferences last, so a common parameter with the same key wins.
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE,
                "clubq8_app_q8pay",
            mapOf(
                "sblocco_pompa_erogatore" to "ok"
            ),
                "clubq8:refueling:scegli-erogatore", HashMap<String, String>().apply {
                    putAll(
                        mapOf(
                            "livello1" to "refueling",
                            "pagetype" to "refueling-checkout"
                        )
                    )
                    putAll(
                        Preferences.getAdobeCommonParams()
                    )
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun setPumps(pumpsNumbers: List<Int>) {
        // Each side gets half of what remains after 125.px. For example, if screenWidth is 1080
        // and 125.px is 375, each side gets 352, leaving a 375-wide centred page with its
        // neighbours showing in the padding.
        val padding = (screenWidth - 125.px) / 2
        vpColumn.adapter = pagerAdapter
        // Up to five pages on each side stay alive, so the transformer keeps styling neighbours
        // without rebuilding them.
        vpColumn.offscreenPageLimit = 5
        vpColumn.setPadding(padding, 0, padding, 0)
        vpColumn.setPageTransformer(false,
            PagerTransformer(context = vpColumn.context, focused = true))
        // The transition starts before updateData so that the data change on the pager is
        // animated.
        TransitionManager.beginDelayedTransition(vpColumn, null)
        pagerAdapter.updateData(pumpsNumbers)
    }

    companion object {
        const val defaultIndex = 0
    }
}
