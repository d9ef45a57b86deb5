/*
 * Shows the duration choices for a timed wallet payment in a centred, swipeable pager and wires
 * the confirm, back and close buttons to listeners that receive this fragment. The durations are
 * fixed minute values held in an adapter the fragment creates along with itself. When a payment
 * code is ready, showCodeModal opens a code dialog and, once it is dismissed, returns the back
 * stack to mainFragment. Every onViewCreated also logs a state event to analytics.
 */
package it.galnemex.q8.app.main.pay.wallet.time

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager

import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.px
import it.galnemex.q8.app.main.pay.modals.WalletCodeModal
import it.galnemex.q8.app.main.pay.utils.PagerTransformer
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import wallet.time.listeners.TimePayBackClickListener
import wallet.time.listeners.TimePayCancelClickListener
import wallet.time.listeners.TimePayConfirmClickListener

class TimePayFragment : BaseFragment(), TimePayContract.View {

    /**
     * Built lazily from the fragment's arguments through TimePayFragmentArgs on first access,
     * which fails if "amount" is absent.
     */
    val safeArgs: TimePayFragmentArgs by navArgs()

    companion object {
        const val ZERO = 0
    }

    /**
     * Values are minutes: the adapter shows 10 as "10m" and 360 as "6h".
     */
    val timePagerAdapter: TimePayPagerAdapter =
            TimePayPagerAdapter(arrayListOf(10, 20, 30, 60, 360, 720, 1440), null)

    override fun createPresenter() = TimePayContract.Presenter()

    override fun getLayoutId() = R.layout.fragment_time_pay

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val vpPay = requireView().findViewById<ViewPager>(R.id.vpPay)
        vpPay.adapter = timePagerAdapter
        vpPay.offscreenPageLimit = 5

        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // Side padding of half the leftover width centres a page 125.px wide; if the screen is
        // 1080 pixels and 125.px is 375, each side gets 352.
        val padding = (displayMetrics.widthPixels - 125.px) / 2
        vpPay.setPadding(padding, ZERO, padding, ZERO)
        vpPay.setPageTransformer(false, PagerTransformer(vpPay.context, true))

        requireView().findViewById<AppCompatButton>(R.id.btnCreateCode).setOnClickListener(TimePayConfirmClickListener(this))
        requireView().findViewById<ImageView>(R.id.imgBack).setOnClickListener(TimePayBackClickListener(this))
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener(TimePayCancelClickListener(this))

        val user = Preferences.instance.user
        if (user?.premium == true) {
            requireView().findViewById<ImageView>(R.id.imgClose).setImageResource(R.drawable.fab_close_gold)
        }

        val params = mapOf("rifornimento_wallet_durata" to "ok")
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, "clubq8_app_q8pay", params)
    }

    override fun showCodeModal(amount: Int, code: String, time: Int) {
        val modal = WalletCodeModal()
        modal.arguments = bundleOf(
                "AMOUNT_KEY" to amount,
                "CODE_KEY" to code,
                "TIME" to time,
                "NEARBY_STORE" to false
        )
        modal.show(childFragmentManager, "PayCodeModal")
        // The callback is set after show and receives a flag; when it is true a toast reports the
        // code as aborted, and in both cases the stack is popped to mainFragment, which stays on
        // top.
        modal.onDismissCallback = {
            if (it) showGreenToast(resources.getString(R.string.payment_code_aborted))
            findNavController().popBackStack(R.id.mainFragment, false)
        }
    }
}
