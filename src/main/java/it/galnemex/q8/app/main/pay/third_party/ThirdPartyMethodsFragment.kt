/*
 * Shows a pager of payment amounts for a third-party payment method and turns the chosen amount
 * into a payment dialog. When the view is created, the navigation args are copied into the
 * presenter and the buttons are wired. The labels are then set for either refuel mode
 * (payData.isDPAY) or code mode. The presenter is asked for an active payment code, with its own
 * getAmounts passed as the follow-up, and setAmounts fills the pager. generateCode or
 * prePayForUnlock opens a PaymentDialogFragment kept in paymentDialog. Its callbacks dismiss that
 * dialog and then show a generated code, move on to refuelling, or report an error.
 */
package it.galnemex.q8.app.main.pay.third_party

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import app.pay.thirdparty.callbacks.PayAmountClickListener
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.pay.PaymentDialogFragment
import it.galnemex.q8.app.main.pay.PostePayListener
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.app.main.pay.modals.ThirdPartyCodeModal
import it.galnemex.q8.app.main.pay.utils.PagerTransformer
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletPagerAdapter
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.models.PumpsData
import it.galnemex.q8.data.storage.Preferences
import java.util.Date
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.px
import it.galnemex.q8.ext.screenWidth

class ThirdPartyMethodsFragment :
	BaseFragment(),
	ThirdPartyMethodsContract.View,
	PostePayListener,
	PaymentDialogFragment.PaymentDialogInterface {

	override fun getLayoutId(): Int =
		R.layout.fragment_braintree_pay

	/**
	 * Supplies paymentToken, paymentMethod, btToken and lastPayment, which the presenter, the
	 * dialogs and the pager preselection all read.
	 */
	val args: ThirdPartyMethodsFragmentArgs by navArgs()

	/**
	 * Starts empty and is filled only by setAmounts. Every amount lookup here indexes amountList
	 * by the pager's current item.
	 */
	val pagerAdapter = WalletPagerAdapter(arrayListOf(), null)

	/**
	 * Set only when btToken is non-null, and cleared on both error and success. A PostePay
	 * response arriving with no open dialog therefore falls through to the generic error.
	 */
	private var paymentDialog:  PaymentDialogFragment? = null

	private val user by lazy {
		Preferences.getUser()
	}

	override fun createPresenter(): BaseContract.BasePresenter<*>
		= ThirdPartyMethodsContract.Presenter()

	override fun backToGasStationFragment() {
		findNavController().popBackStack(R.id.gasStationFragment, false)
	}

	/**
	 * The presenter must receive paymentToken and paymentMethod before
	 * recuperaCodicePagamentoAttivo runs, which is the last step here.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		(presenter as ThirdPartyMethodsContract.Presenter).paymentToken = args.paymentToken
		(presenter as ThirdPartyMethodsContract.Presenter).paymentMethod = args.paymentMethod

		requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta)
			?.setOnClickListener(PayAmountClickListener(this))

		requireView().findViewById<TextView>(R.id.txtMethodSecondaryCta)
			?.setOnClickListener {
				backToGasStationFragment()
			}

		requireView().findViewById<ImageView>(R.id.imgClose)
			?.setOnClickListener {
				goBackHome()
			}

		requireView().findViewById<ImageView>(R.id.imgBack)
			?.setOnClickListener {
				backToGasStationFragment()
			}

		// Premium users get the gold close icon. Everyone else keeps the layout's default.
		if (Preferences.getUser()?.premium == true) {
			requireView().findViewById<ImageView>(R.id.imgClose).setImageResource(R.drawable.fab_close_gold)
		}

		// The safe cast means a host that isn't MainActivity, or a null payData, takes the
		// code-mode branch.
		val mainActivity = activity as? MainActivity
		if (mainActivity?.payData?.isDPAY == true) {
			requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).setText(R.string.refueling_intro_cta)
			requireView().findViewById<TextView>(R.id.txtPayLabel2).setText(R.string.click_and_fuel)
			requireView().findViewById<AppCompatTextView>(R.id.txtScrollDescription).setText(R.string.q8_pay_scroll_and_choose)
			requireView().findViewById<TextView>(R.id.txtMethodDescription)?.setText(R.string.paypal_choose_amount_description)
			// The secondary button is made visible only in refuel mode. In code mode it keeps its
			// layout visibility.
			requireView().findViewById<TextView>(R.id.txtMethodSecondaryCta).visibility = View.VISIBLE
		} else {
			requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).setText(R.string.create_code)
			requireView().findViewById<AppCompatTextView>(R.id.txtScrollDescription).setText(R.string.q8_pay_scroll_and_choose_code)
			requireView().findViewById<TextView>(R.id.txtMethodDescription)?.setText(R.string.ten_minute_for_code)
		}

		StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_q8pay", mapOf(
				"rifornimento_paypal_importo" to ""
			)
		)

		(presenter as ThirdPartyMethodsContract.Presenter)
			.recuperaCodicePagamentoAttivo((presenter as ThirdPartyMethodsContract.Presenter)::getAmounts)
	}

	fun generateCode() {
		// Picks the float at the pager's current page. For example, amountList [10, 20, 50] with
		// currentItem 1 gives 20f, which is sent to the dialog as 20.0.
		val amount = pagerAdapter.amountList[requireView().findViewById<ViewPager>(R.id.vpPay).currentItem]

		// If btToken is null, no dialog is created and the tap has no visible effect.
		args.btToken?.let { token ->
			paymentDialog = PaymentDialogFragment.create(
				fragmentManager = parentFragmentManager,
				braintreeToken = token,
				paymentMethod = args.paymentMethod,
				amount = amount.toDouble(),
				paymentToken = args.paymentToken,
				pumpsData = null,
				requestData = null,
				listener = this
			)
		}
	}

	override fun setAmounts(amounts: ArrayList<Int>) {
		requireView().findViewById<ViewPager>(R.id.vpPay).run {
			adapter = pagerAdapter
			// Keeps up to five pages on each side attached, so neighbouring amounts stay rendered
			// for the transformer.
			offscreenPageLimit = 5
		}

		// Side padding centres a page of width 125.px and lets neighbours peek in. For example, if
		// screenWidth is 1080 and 125.px is 375, each side gets 352.
		val pad= (screenWidth - 125.px) / 2
		requireView().findViewById<ViewPager>(R.id.vpPay).setPadding(pad, 0, pad, 0)

		requireView().findViewById<ViewPager>(R.id.vpPay).setPageTransformer(
			false,
			PagerTransformer(requireContext(), true)
		)

		// Amounts arrive as Ints but the adapter holds floats. notifyDataSetChanged makes the
		// pager rebuild its pages from the new list.
		pagerAdapter.amountList = amounts.map {
			it.toFloat()
		}.toCollection(arrayListOf())
		pagerAdapter.notifyDataSetChanged()

		// Preselects the last used amount if it is present. With amounts [10, 20, 50], a last
		// amount of 50 selects index 2, while 30 gives indexOf -1, which is coerced to 0.
		requireView().findViewById<ViewPager>(R.id.vpPay).currentItem =
			args.lastPayment?.let { paymentConfig ->
				amounts.indexOf(paymentConfig.amount).coerceAtLeast(defaultIndex)
			} ?: defaultIndex

		// The button is disabled when there are no amounts or the first amount is 0. Nothing in
		// this method re-enables it.
		val isDisabled = amounts.isEmpty() || amounts.getOrNull(0) == 0
		if (isDisabled) {
			requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).isEnabled = false
			requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).alpha = 0.5f
		}
	}

	override fun goBackHome() {
		findNavController().popBackStack(R.id.mainFragment, false)
	}

	/**
	 * Works like generateCode but passes pumpsData and requestData, so a later success goes
	 * through the pump branch of onPaymentSuccess.
	 */
	override fun prePayForUnlock(pumpsData: PumpsData, requestData: String?) {
		val amount = pagerAdapter.amountList[requireView().findViewById<ViewPager>(R.id.vpPay).currentItem]

		args.btToken?.let { token ->
			paymentDialog = PaymentDialogFragment.create(
				fragmentManager = parentFragmentManager,
				braintreeToken = token,
				paymentMethod = args.paymentMethod,
				amount = amount.toDouble(),
				paymentToken = args.paymentToken,
				pumpsData = pumpsData,
				requestData = requestData,
				listener = this
			)
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onPaymentError(movementType: String?, error: String?) {
		// The dialog is dismissed and forgotten before any error is shown, so a later PostePay
		// response cannot reach it.
		paymentDialog?.dismiss()
		paymentDialog = null

		when {
			// These codes send the user back to the gas station after the toast. Any other error
			// leaves this screen open.
			error in listOf("EXPIRED_CODE", "MAX_ATTEMPT_REACHED", "MAX_USAGES", "UDID_MISMATCH", "NOT_FOUND", "NOT_CONFIRMED") -> {
				showErrorToast(movementType)
				findNavController().popBackStack(R.id.gasStationFragment, false)
			}
			movementType != null -> showErrorToast(movementType)
			else -> showGenericError()
		}
	}

	override fun onPostePayResponse() {
		paymentDialog?.onPostePayResponse()
			?: run {
				showGenericError()
			}
	}

	override fun onPaymentSuccess(paymentAmount: Int, paymentMethod: PaymentMethodEnum, paymentToken: String, pumpsData: PumpsData?, paymentCode: String?, timestamp: Long?) {
		paymentDialog?.dismiss()
		paymentDialog = null

		// A code together with a timestamp means a payment code was generated. The modal receives
		// the amount, the code and the expiry in milliseconds.
		if (paymentCode != null && timestamp != null) {
			Date(timestamp).let { expDate ->
				ThirdPartyCodeModal().apply {
					arguments = bundleOf(
						"AMOUNT_KEY" to paymentAmount,
						"CODE_KEY" to paymentCode,
						"TIME" to expDate.time
					)
				}.run {
					show(this@ThirdPartyMethodsFragment.childFragmentManager, "PayCodeModal")
					// true cancels the generated code, false returns to the main screen
					dismissCallback = { abortPayment: Boolean ->
						if (abortPayment) {
							(this@ThirdPartyMethodsFragment.presenter as ThirdPartyMethodsContract.Presenter)
								.annullaCodicePagamento(paymentCode, this@ThirdPartyMethodsFragment.resources)
						} else {
							this@ThirdPartyMethodsFragment.findNavController().popBackStack(R.id.mainFragment, false)
						}
					}
				}
			}
		} else if (pumpsData != null) {
			val context = requireContext()

			// The count stored under counterUnlockPumpInfo decides the next screen. Below 3 (for
			// example 2) opens the refuelling intro, while 3 or more goes straight to choosing a
			// pump column.
			val sharePrefs = context.getSharedPreferences("pumpInfo", Context.MODE_PRIVATE)
			val hasUserShownUnlockPumpInfo = sharePrefs.getInt("counterUnlockPumpInfo", 0)
			if (hasUserShownUnlockPumpInfo < 3) {
				// The intro receives the pager's current amount, whereas the column chooser
				// receives paymentAmount from the callback.
				val amount = pagerAdapter.amountList[requireView().findViewById<ViewPager>(R.id.vpPay).currentItem]
				ThirdPartyMethodsFragmentDirections.actionBraintreeFragmentToRefuelingIntroFragment(
					amount = amount,
					paymentMethodEnum = paymentMethod,
					paymentToken = args.paymentToken,
					pumpsData = pumpsData
				).let { paymentAction ->
					findNavController().navigateSafe(paymentAction)
				}
			} else {
				ThirdPartyMethodsFragmentDirections.actionBraintreeFragmentToChooseColumnFragment(
					amount = paymentAmount.toFloat(),
					paymentMethodEnum = paymentMethod,
					paymentToken = args.paymentToken,
					pumpsData = pumpsData
				).let { paymentAction ->
					findNavController().navigateSafe(paymentAction)
				}
			}
		} else {
			// Reached when the success carries neither a code with timestamp nor pumpsData.
			showGenericError()
		}
	}

	companion object {
		/**
		 * The fallback pager page: the first amount.
		 */
		const val defaultIndex = 0
	}
}
