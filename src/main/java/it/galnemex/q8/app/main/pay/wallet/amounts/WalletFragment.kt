/*
 * Shows the wallet payment step: a ViewPager carousel of amounts, a primary button, a secondary
 * recharge link, and close and back icons, all on the fragment_pay layout. The presenter pushes
 * amounts in through setAmounts and picks the next step through the navigation overrides. The
 * labels depend on the noNearbyStore nav argument, the host activity's payData.isDPAY flag and the
 * wallet balance stored in Preferences. Clicks are handed to listener objects that receive this
 * fragment. Results that other destinations write into the back stack entry's savedStateHandle
 * open a recharge result modal.
 */
package it.galnemex.q8.app.main.pay.wallet.amounts

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.NavGraphXmlDirections
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.app.main.pay.modals.RechargeResultModal
import it.galnemex.q8.app.main.pay.modals.WalletCodeModal
import it.galnemex.q8.app.main.pay.modals.wallet.RechargeWalletModal
import it.galnemex.q8.app.main.pay.utils.PagerTransformer
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import wallet.amounts.listeners.WalletBackClickListener
import wallet.amounts.listeners.WalletCancelClickListener
import wallet.amounts.listeners.WalletPayClickListener
import wallet.amounts.listeners.WalletRechargeClickListener
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.px
import it.galnemex.q8.ext.toFormattedNumberString

class WalletFragment : BaseFragment(), WalletContract.View {

    /**
     * noNearbyStore selects the label set in updateLabels and is sent, inverted, as NEARBY_STORE
     * to the code modal.
     */
    val args by navArgs<WalletFragmentArgs>()
    /**
     * Built once with an empty list; setAmounts swaps in a new list and calls notifyDataSetChanged
     * instead of creating another adapter.
     */
    val pagerAdapter = WalletPagerAdapter(arrayListOf(), null)
    private val user by lazy { Preferences.getUser() }

    /**
     * Fills the texts in two passes: first one of three branches (no nearby store, DPAY, or code
     * generation), then a low-balance override that replaces part of what the branch set. It calls
     * requireView, so it may only run while the view exists.
     */
    private fun updateLabels() {
        // Reads Preferences on every call rather than the lazy user field, so running it again
        // after a points conversion shows the balance stored at that moment; a missing user counts
        // as 0.0.
        val saldoWallet = Preferences.getUser()?.saldoWallet ?: 0.0
        // If formatting returns null, the label falls back to the literal "0,00".
        val formattedSaldo = saldoWallet
            .toFormattedNumberString()
            ?: "0,00"

        val cta = resources.getString(R.string.next)
        val secondary = resources.getString(R.string.q8_pay_step_recharge_wallet)

        // No nearby store: the label shows the formatted balance and the secondary recharge link
        // is made visible.
        if (args.noNearbyStore) {
            val label = resources.getString(R.string.q8_pay_label_wallet, formattedSaldo)
            val description = resources.getString(R.string.q8_pay_step_recharge_wallet_message)
            val descriptionScroll = resources.getString(R.string.q8_pay_scroll_and_choose_code)

            requireView().findViewById<TextView>(R.id.txtPayLabel2).text = label
            requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).text = cta
            requireView().findViewById<TextView>(R.id.txtMethodSecondaryCta).text = secondary
            requireView().findViewById<TextView>(R.id.txtMethodSecondaryCta).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txtMethodDescription).text = description
            requireView().findViewById<AppCompatTextView>(R.id.txtScrollDescription).text =
                descriptionScroll
        } else {
            // The cast needs the host activity to be MainActivity, or a ClassCastException is
            // thrown; the DPAY branch uses the refuelling intro texts.
            if ((activity as MainActivity).payData.isDPAY) {
                val label = resources.getString(R.string.click_and_fuel)
                val cta = resources.getString(R.string.refueling_intro_cta)
                val secondaryLabel = resources.getString(R.string.refueling_intro_label)
                val description =
                    resources.getString(R.string.paypal_choose_amount_description)
                val descriptionScroll = resources.getString(R.string.q8_pay_scroll_and_choose)

                requireView().findViewById<TextView>(R.id.txtPayLabel2).text = label
                requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).text = cta
                requireView().findViewById<TextView>(R.id.txtMethodSecondaryCta).text =
                    secondaryLabel
                requireView().findViewById<TextView>(R.id.txtMethodSecondaryCta).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txtMethodDescription).text =
                    description
                requireView().findViewById<AppCompatTextView>(R.id.txtScrollDescription).text =
                    descriptionScroll
            } else {
                // Code-generation branch: the primary button reads as generating a code and the
                // secondary link is hidden.
                val label = resources.getString(R.string.braintree_choose_amount_message)
                val description = resources.getString(R.string.ten_minute_for_code)
                val cta = resources.getString(R.string.generate_code)
                val descriptionScroll = resources.getString(R.string.q8_pay_scroll_and_choose_code)


                requireView().findViewById<TextView>(R.id.txtPayLabel2).text = label
                requireView().findViewById<TextView>(R.id.txtMethodDescription).text =
                    description
                requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).text = cta
                requireView().findViewById<AppCompatTextView>(R.id.txtScrollDescription).text =
                    descriptionScroll

                requireView().findViewById<TextView>(R.id.txtMethodSecondaryCta).visibility = View.GONE
            }
        }

        // if saldo < 1€
        if (saldoWallet < 1f){
            // This block runs after the branch above, so it always wins. For example, a balance of
            // 0.40 shows the balance label, turns the primary button into the recharge action and
            // hides the secondary link, whichever branch ran first.
            val label = resources.getString(R.string.q8_pay_label_wallet, formattedSaldo)
            val secondary = resources.getString(R.string.q8_pay_step_recharge_wallet)

            requireView().findViewById<TextView>(R.id.txtPayLabel2).text = label

            requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).text = secondary
            requireView().findViewById<TextView>(R.id.txtMethodSecondaryCta).visibility = View.GONE

            // The scroll hint is cleared because no amount is chosen in this state.
            requireView().findViewById<AppCompatTextView>(R.id.txtScrollDescription).text = ""
        }
    }


    override fun createPresenter(): BaseContract.BasePresenter<*> = WalletContract.Presenter()

    /**
     * The chosen amount moves on to column selection, tagged with the WALLET payment method.
     */
    override fun goToChooseColumn(amount: Float) {
        val action = WalletFragmentDirections.actionWalletFragmentToChooseColumnFragment(
            amount,
            paymentMethodEnum = PaymentMethodEnum.WALLET
        )
        NavHostFragment.findNavController(this).navigateSafe(action)
    }

    /**
     * With inclusive set to false, the stack is popped back to gasStationFragment and that
     * destination stays on top.
     */
    override fun backToGasStationFragment() {
        NavHostFragment.findNavController(this)
            .popBackStack(R.id.gasStationFragment, false)
    }

    /**
     * Same arguments as goToChooseColumn, but the target is the refuelling intro.
     */
    override fun goToColumnIntro(amount: Float) {
        val action = WalletFragmentDirections.actionWalletToRefuelingIntro(
            amount = amount,
            paymentMethodEnum = PaymentMethodEnum.WALLET
        )
        NavHostFragment.findNavController(this).navigateSafe(action)
    }

    /**
     * Only the amount is passed here; no payment method argument goes with it.
     */
    override fun goToTime(amount: Float) {
        val action =
            WalletFragmentDirections.actionPayToTimePay(amount)
        NavHostFragment.findNavController(this).navigateSafe(action)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_pay

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every listener gets this fragment, so click handling calls back into the fragment or its
        // presenter.
        requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).setOnClickListener(
            WalletPayClickListener(this)
        )
        requireView().findViewById<TextView>(R.id.txtMethodSecondaryCta).setOnClickListener(
            WalletRechargeClickListener(this)
        )

        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener(
            WalletCancelClickListener(this)
        )

        // Safe call: if imgBack is not found in this layout, no back listener is attached.
        requireView().findViewById<ImageView>(R.id.imgBack)?.setOnClickListener(
            WalletBackClickListener(this)
        )

        // Premium users get the gold close icon; a missing user or a false flag keeps the default
        // one.
        if (Preferences.getUser()?.premium == true) {
            requireView().findViewById<ImageView>(R.id.imgClose)
                .setImageResource(R.drawable.fab_close_gold)
        }

        // Runs after the listeners are set and needs the view that super.onViewCreated has made
        // available.
        updateLabels()

        // Another destination reports a bank-transfer outcome under "bonificoSuccess". The key is
        // removed after handling, so a recreated view does not show the modal a second time.
        NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>(
            "bonificoSuccess"
        )?.observe(viewLifecycleOwner, Observer { result ->
            openRechargeResultModal(result, true)
            findNavController()
                .currentBackStackEntry?.savedStateHandle?.remove<Boolean>("bonificoSuccess")
        })

        // Same pattern for the card recharge outcome, with bonifico passed as false.
        NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>(
            "ricaricaCartaSuccess"
        )?.observe(viewLifecycleOwner, Observer { result ->
            openRechargeResultModal(result, false)
            findNavController()
                .currentBackStackEntry?.savedStateHandle?.remove<Boolean>("ricaricaCartaSuccess")
        })

        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            "clubq8_app_q8pay",
            mapOf("importo" to "ok"),
        )
    }

    /**
     * The modal reads its outcome from the "success" and "bonifico" argument keys.
     */
    private fun openRechargeResultModal(success: Boolean, bonifico: Boolean) {
        val rechargeCardSuccessModal = RechargeResultModal()

        val bundle = Bundle()
        bundle.putBoolean("success", success)
        bundle.putBoolean("bonifico", bonifico)
        rechargeCardSuccessModal.arguments = bundle

        rechargeCardSuccessModal.show(childFragmentManager, "RechargeResultModal")
    }

    /**
     * Configures the pager on every call, then loads the amounts. The side padding centres one
     * page of width 125.px: with a 1080-pixel screen and 125.px equal to 328, each side gets (1080
     * - 328) / 2 = 376.
     */
    override fun setAmounts(amounts: ArrayList<Float>) {
        requireView().findViewById<ViewPager>(R.id.vpPay).apply {
            adapter = pagerAdapter
            // Keeps up to five pages on each side of the current one alive, so the transformer can
            // act on neighbours that are visible through the padding.
            offscreenPageLimit = 5

            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            val padding = (displayMetrics.widthPixels - 125.px) / 2

            setPadding(padding, 0, padding, 0)
            setPageTransformer(false, PagerTransformer(context, true))
        }

        // Started before the adapter changes so the coming layout changes inside rootWallet are
        // animated.
        TransitionManager.beginDelayedTransition(
            requireView().findViewById<ConstraintLayout>(R.id.rootWallet),
            null
        )

        pagerAdapter.amountList = amounts
        pagerAdapter.notifyDataSetChanged()

        // The isEmpty check comes first so amounts[0] is never read on an empty list; an empty
        // list or a zero first amount disables and dims the primary button and shows the empty
        // message.
        if ((amounts.isEmpty()) || (amounts[0] == 0f)) {
            requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).isEnabled = false
            requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).alpha = 0.5f

            requireView().findViewById<TextView>(R.id.txtMethodDescription).text =
                resources.getString(R.string.pay_empty_message)
        } else {
            requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).isEnabled = true
            requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).alpha = 1f
        }
    }

    /**
     * The modal gets its amount, code, time and nearby-store flag as arguments. Whenever it is
     * dismissed, navigation pops back to mainFragment; the aborted-code toast is shown only when
     * the callback flag is true.
     */
    override fun showCodeModal(amount: Int, code: String, time: Int) {
        WalletCodeModal().apply {
            arguments = bundleOf(
                "AMOUNT_KEY" to amount,
                "CODE_KEY" to code,
                "TIME" to time,
                "NEARBY_STORE" to !this@WalletFragment.args.noNearbyStore
            )
            show(this@WalletFragment.childFragmentManager, "PayCodeModal")

            onDismissCallback = {
                if(it){
                    this@WalletFragment.showGreenToast(this@WalletFragment.resources.getString(R.string.payment_code_aborted))
                }
                this@WalletFragment.findNavController().popBackStack(R.id.mainFragment, false)
            }
        }
    }

    /**
     * Passes the recharge limits, step and token to the modal as arguments. After a points
     * conversion it refreshes the labels and asks the presenter for the amounts again, which calls
     * setAmounts; the cast requires the presenter to be a WalletContract.Presenter.
     */
    override fun showRechargeWalletModal(min: Int, max: Int, step: Int, token: String) {

        RechargeWalletModal().apply {
            onConvertPoint = {
                updateLabels()
                (this@WalletFragment.presenter as WalletContract.Presenter).getAmounts()
            }

            arguments = bundleOf(
                "MIN" to min,
                "MAX" to max,
                "STEP" to step,
                "TOKEN" to token
            )

            // The error callback gets a URL and opens it through the global web view action.
            onErrorCallback = {
                findNavController().navigateSafe(NavGraphXmlDirections.actionGlobalWebView(url = it))
            }

            show(this@WalletFragment.childFragmentManager, "RechargeWalletModal")
        }
    }

}
