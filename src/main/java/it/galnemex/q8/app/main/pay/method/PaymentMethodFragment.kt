/*
 * Drives the payment-method chooser: a horizontal carousel of the user's payment methods, with a
 * title, a description and up to two call-to-action controls below it that change with the
 * selected page. setUpUI passes the navigation arguments to the presenter, which answers through
 * updatePaymentMethodsUI with per-page UI properties. Each page selection builds a
 * ChooseMethodState for that method and sends it through the presenter's applyUiState back into
 * setUiState. While a page is dragged, background icons and a shadow tint blend between
 * neighbouring pages. Add, remove and recharge modals report back through the implemented
 * callbacks, which either edit the presenter's method list in place or reload it.
 */
package it.galnemex.q8.app.main.pay.method

import android.animation.ArgbEvaluator
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import com.binaryfork.spanny.Spanny
import com.braintreepayments.api.PaymentMethodNonce
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import it.q8.app.clubq8.R
import it.galnemex.q8.NavGraphXmlDirections
import app.main.pay.method.listeners.CancelMethodClickListener
import app.main.pay.method.listeners.GenericErrorConsumer
import app.main.pay.method.listeners.PayButtonListener
import app.main.pay.method.listeners.RemoveMethodClickListener
import app.main.pay.method.listeners.SaveNonceConsumer
import app.main.pay.method.listeners.WalletRechargeClickListener
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodUiProperties
import it.galnemex.q8.app.main.pay.modals.RechargeResultModal
import it.galnemex.q8.app.main.pay.modals.RemovePaymentModal
import it.galnemex.q8.app.main.pay.modals.add.AddPaymentModal
import it.galnemex.q8.app.main.pay.modals.wallet.RechargeWalletModal
import it.galnemex.q8.app.main.pay.utils.ScaleTransformer
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import kotlinx.android.synthetic.main.fragment_payment_method.*
import it.galnemex.q8.app.main.pay.method.models.CardType
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.px
import it.galnemex.q8.ext.screenWidth
import it.galnemex.q8.ext.toFormattedNumberString

/**
 * Serves as the contract view and as the listener for the add and remove modals. The presenter is
 * reached by casting the base presenter in many places, so createPresenter must keep returning
 * PaymentMethodContract.Presenter, or each of those casts throws ClassCastException.
 */
class PaymentMethodFragment : BaseFragment(), PaymentMethodContract.View,
    AddPaymentModal.AddPaymentInterface, RemovePaymentModal.IRemovePaymentModal {

    /**
     * navArgs reads the fragment's arguments Bundle lazily, so it can only be read once the
     * arguments have been set.
     */
    private val navArgs: PaymentMethodFragmentArgs by navArgs()
    /**
     * Public accessor for the navigation arguments, usable by any code that holds a reference to
     * this fragment.
     */
    fun getArgs() = navArgs

    /**
     * Lets the presenter resolve strings without its own Context. Fragment.getString goes through
     * requireContext, so this throws if the fragment is detached, even though the return type is
     * nullable.
     */
    override fun getStringFromResource(resId: Int): String? = getString(resId)

    override fun createPresenter(): BaseContract.BasePresenter<*> = PaymentMethodContract.Presenter()

    /**
     * Per-page visual data, index-aligned with the pager pages. It is replaced as a whole in
     * updatePaymentMethodsUI and read by the scroll listener. It starts empty, so scroll callbacks
     * that arrive before any data return early.
     */
    private var uiProperties = emptyList<PaymentMethodUiProperties>()

    companion object {
        const val defaultValue = 0
    }

    /**
     * Created on first use and then shared by every description styled in setUiState.
     */
    private val boldSpan = lazy { StyleSpan(Typeface.BOLD) }
    /**
     * Lazy because requireContext only succeeds once the fragment is attached, which is not yet
     * true when the field initialisers run.
     */
    private val easyColorSpan = lazy { ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.dark_blue_grey_three)) }

    override fun getLayoutId(): Int = R.layout.fragment_payment_method

    /**
     * Results from other destinations arrive as Boolean flags in this back stack entry's
     * SavedStateHandle. They are observed with viewLifecycleOwner so the observers go away
     * together with the view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A true or false flag opens the result modal. The second argument tells the modal which
        // recharge kind finished: true for this flag.
        findNavController().currentBackStackEntry?.savedStateHandle?.let { handle ->
            handle.getLiveData<Boolean>("bonificoSuccess").observe(viewLifecycleOwner, Observer { result ->
                openRechargeResultModal(result, true)

                // Removing the key means a later getLiveData for it, such as after the view is
                // recreated, starts without a value, so the same result does not open the modal a
                // second time.
                findNavController().currentBackStackEntry?.savedStateHandle?.remove<Boolean>("bonificoSuccess")
            })
        }
        // Same handling for the card recharge flag, which passes false as the recharge kind.
        findNavController().currentBackStackEntry?.savedStateHandle?.let { handle ->
            handle.getLiveData<Boolean>("ricaricaCartaSuccess").observe(viewLifecycleOwner, Observer { result ->
                openRechargeResultModal(result, false)

                findNavController().currentBackStackEntry?.savedStateHandle?.remove<Boolean>("ricaricaCartaSuccess")
            })
        }
    }

    /**
     * Shows RechargeResultModal in the child fragment manager, with the outcome under "success"
     * and the recharge kind under "bonifico". It is public, so code outside the observers above
     * can call it too.
     */
    fun openRechargeResultModal(success: Boolean, bonifico: Boolean){
        val rechargeResultModal = RechargeResultModal()
        val bundle = Bundle()
        bundle.putBoolean("success", success)
        bundle.putBoolean("bonifico", bonifico)
        rechargeResultModal.arguments = bundle
        rechargeResultModal.show(childFragmentManager, "RechargeResultModal")

    }

    /**
     * Seeds the presenter before the pager is wired, so the presenter's flags are in place for the
     * page callbacks that later read them.
     */
    override fun setUpUI() {
        (presenter as PaymentMethodContract.Presenter).lastAttemptedAmount = getArgs().lastPayment
        (presenter as PaymentMethodContract.Presenter).initializeData(
            payFlow = getArgs().payFlow,
            restrictToCards =  getArgs().isBraintreeAvailable,
            paypalAllowed = getArgs().isPayPalAvailable,
            satispayAllowed = getArgs().isSatispayAvailable,
            postePayAllowed = getArgs().isPostepayAvailable
        )

        // Logs the screen view as a STATE event. The first map is the event payload and the
        // HashMap carries the page-level context parameters.
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            "clubq8_app_q8pay", mapOf("rifornimento_metodo" to "ok"),
            "clubq8:refueling:scegli-il-metodo-di-pagamento", HashMap<String,String>().apply {
                // The screen-specific keys go in first and the common parameters after them.
                // Because putAll overwrites existing keys, a common parameter named "livello1" or
                // "pagetype" would replace the value set here.
                putAll(mapOf(
                    "livello1" to "refueling",
                    "pagetype" to "refueling-checkout"))
                putAll(Preferences.getAdobeCommonParams())
            })

        // Only a user whose premium flag is exactly true gets the gold close icon. A missing user
        // or a false flag keeps the layout's default icon.
        if(Preferences.getUser()?.premium == true){
            imgClose.setImageResource(R.drawable.fab_close_gold)
        }

        // Keeps up to three pages on each side of the current one alive, so neighbours stay
        // rendered and scaled while the user swipes.
        vpMethod.offscreenPageLimit = 3

        // Equal side padding narrows the visible slot to about one 125-wide page and lets
        // neighbours peek in. For example, on a 1080-pixel screen where 125.px yields 375, each
        // side gets (1080 − 375) / 2 = 352 pixels.
        val padding = (screenWidth - 125.px) / 2
        vpMethod.setPadding(padding, 0, padding, 0)
        // The transformer is applied to each page as it scrolls. Passing false keeps the normal
        // drawing order of the pages.
        val mTransformer: ViewPager.PageTransformer = ScaleTransformer(vpMethod.context)
        vpMethod.setPageTransformer(false, mTransformer)

        vpMethod.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // position is the left-hand page of the pair being shown, and positionOffset runs from
            // 0 (fully on that page) to 1 (fully on position + 1).
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Skips the last page, which has no right neighbour to blend with. It also skips
                // every callback while uiProperties is still empty.
                if(uiProperties.getOrNull(position + 1) == null){
                    return
                }
                // The blend is dimmed to 60% only when the page being left is disabled. For
                // example, at offset 0.25 from a disabled page, the outgoing circle's alpha is (1
                // − 0.25) × 0.6 = 0.45 and the incoming one's is 0.25 × 0.6 = 0.15.
                val posOffset = if(this@PaymentMethodFragment.uiProperties[position].isEnabled) {
                    1f
                } else {
                    0.6f
                }
                // Even positions are drawn by imgInnerCircle1 and odd ones by imgInnerCircle2, so
                // a page keeps its image view as it moves from the right slot to the left slot.
                // For example, while swiping from page 1 toward 2, circle1 shows page 2; once
                // position becomes 2 (even), circle1 still shows page 2, so its image does not
                // jump.
                if (position % 2 == 0) {
                    imgInnerCircle1?.setImageResource(this@PaymentMethodFragment.uiProperties[position].paymentBackgroundIcon)
                    imgInnerCircle2?.setImageResource(this@PaymentMethodFragment.uiProperties[position + 1].paymentBackgroundIcon)
                    imgInnerCircle1?.alpha = (1 - positionOffset) * (posOffset)
                    imgInnerCircle2?.alpha = (positionOffset) * (posOffset)
                } else {
                    imgInnerCircle2?.setImageResource(this@PaymentMethodFragment.uiProperties[position].paymentBackgroundIcon)
                    imgInnerCircle1?.setImageResource(this@PaymentMethodFragment.uiProperties[position + 1].paymentBackgroundIcon)
                    imgInnerCircle1?.alpha = (positionOffset) * (posOffset)
                    imgInnerCircle2?.alpha = (1 - positionOffset) * (posOffset)
                }
                // backgroundColor holds color resource ids, which are resolved through
                // ContextCompat before interpolation.
                val fromColor: Int = this@PaymentMethodFragment.uiProperties[position].backgroundColor
                val toColor: Int =this@PaymentMethodFragment.uiProperties[position + 1].backgroundColor

                // ArgbEvaluator gives fromColor at offset 0 and toColor at offset 1, with the
                // colors in between as the swipe progresses. The safe cast guards its untyped
                // return value.
                val resultColor = ArgbEvaluator().evaluate(positionOffset, ContextCompat.getColor(requireContext(), fromColor), ContextCompat.getColor(requireContext(), toColor)) as? Int

                if (resultColor != null) {
                    // Splits the packed ARGB int into channels. For example, 0xFF3366CC gives r =
                    // 51, g = 102 and b = 204.
                    val r = resultColor shr 16 and 0xff
                    val g = resultColor shr 8 and 0xff
                    val b = resultColor and 0xff

                    // Normalises each channel to 0..1. Continuing the example, the factors are
                    // 0.2, 0.4 and 0.8.
                    val rA = r / 255f
                    val gA = g / 255f
                    val bA = b / 255f

                    // Tints the shadow with the color interpolated between the two pages
                    val matrix = ColorMatrix().apply {
                        set(floatArrayOf(
                            rA, 0f, 0f, 0f, 0f,
                            0f, gA, 0f, 0f, 0f,
                            0f, 0f, bA, 0f, 0f,
                            0f, 0f, 0f, 1f, 0f))
                    }
                    // With this diagonal matrix each channel of the shadow image is multiplied by
                    // its factor and alpha is kept. A white shadow therefore takes on exactly the
                    // interpolated color, and darker parts are scaled down in proportion.
                    val cf = ColorMatrixColorFilter(matrix)
                    imgOvalShadowBlue?.colorFilter = cf
                }
            }

            // Reads paymentMethods at the selected index, on the premise that the presenter's list
            // is ordered like the pages. An index outside the list gives null, and then no state
            // is applied.
            override fun onPageSelected(position: Int) {
                (presenter as PaymentMethodContract.Presenter).run {
                    (paymentMethods.getOrNull(position)?.let { method ->
                        when (method) {
                            is PaymentMethod.AddNewMethod -> {
                                // AddNewMethod resolves to one of three texts, in priority order:
                                // enabled, then warned, then disabled.
                                val isEnabled = method.isEnabled
                                // The "full" warning is only shown when PayPal is also allowed. A
                                // full entry without PayPal falls through to the disabled texts.
                                val isWarned = method.isFull && paypalAllowed
                                val walletEnough = method.enoughWallet
                                val title = if (isEnabled) {
                                    view?.getStringFromResource(R.string.choose_method_add_enabled_title) ?: ""
                                } else if (isWarned) {
                                    view?.getStringFromResource(R.string.choose_method_add_full_title) ?: ""
                                } else {
                                    view?.getStringFromResource(R.string.choose_method_add_disabled_title) ?: ""
                                }
                                val description = if (isEnabled) {
                                    view?.getStringFromResource(R.string.choose_method_add_enabled_description) ?: ""
                                } else if (isWarned) {
                                    view?.getStringFromResource(R.string.choose_method_add_full_description) ?: ""
                                } else {
                                    view?.getStringFromResource(R.string.choose_method_add_disabled_description) ?: ""
                                }
                                // Despite its name, this label is passed as primaryCtaLabel below.
                                val secondaryCta: String
                                val primaryCtaAction: ChoosePaymentAction?
                                if (isEnabled) {
                                    primaryCtaAction = ChoosePaymentAction.Retry
                                    secondaryCta = view?.getStringFromResource(R.string.choose_method_add_enabled_primary_cta) ?: ""
                                } else if (isWarned) {
                                    primaryCtaAction = null
                                    secondaryCta = ""
                                } else if (walletEnough) {
                                    primaryCtaAction = ChoosePaymentAction.ChooseAmount(AmountType.WALLET)
                                    secondaryCta = view?.getStringFromResource(R.string.choose_method_add_disabled_primary_cta_pay) ?: ""
                                } else {
                                    primaryCtaAction = ChoosePaymentAction.ChooseWalletRecharge
                                    secondaryCta = view?.getStringFromResource(R.string.choose_method_add_disabled_primary_cta_recharge) ?: ""
                                }
                                // Only the warned case turns on the group of available methods.
                                // The null secondary action means setUiState collapses the
                                // secondary text.
                                ChooseMethodState(
                                    title = Spanny(title),
                                    description = description,
                                    walletAmountToSpanAndAppend = null,
                                    primaryCtaLabel = secondaryCta,
                                    secondaryCtaLabel = null,
                                    primaryCtaAction = primaryCtaAction,
                                    secondaryCtaAction = null,
                                    isRemovable = false,
                                    easySpanNeeded = false,
                                    showAvailableMethod = isWarned
                                ).also { applyUiState(it) }
                            }
                            is PaymentMethod.Card -> {
                                // The card branches differ only in their title resource. The
                                // presenter's buildChooseState turns the enabled flag, card
                                // number, last use date and description into the state.
                                when(method.type){
                                    CardType.GENERIC -> {
                                        buildChooseState(
                                            method.isEnabled,
                                            R.string.choose_method_card_generic_title,
                                            method.cardNumber,
                                            method.lastUseDate,
                                            method.description,
                                        ).also { applyUiState(it) }
                                    }
                                    CardType.MASTERCARD -> {
                                        buildChooseState(
                                            method.isEnabled,
                                            R.string.choose_method_card_mastercard_title,
                                            method.cardNumber,
                                            method.lastUseDate,
                                            method.description,
                                        ).also { applyUiState(it) }
                                    }
                                    CardType.VISA -> {
                                        buildChooseState(
                                            method.isEnabled,
                                            R.string.choose_method_card_visa_title,
                                            method.cardNumber,
                                            method.lastUseDate,
                                            method.description,
                                        ).also { applyUiState(it) }
                                    }
                                    CardType.AMEX -> {
                                        buildChooseState(
                                            method.isEnabled,
                                            R.string.choose_method_card_amex_title,
                                            method.cardNumber,
                                            method.lastUseDate,
                                            method.description,
                                        ).also { applyUiState(it) }
                                    }
                                }
                            }
                            is PaymentMethod.PayPal -> {
                                // For PayPal, the account email goes into the title and the
                                // last-use date goes into the description.
                                val enabled = method.isEnabled
                                val account = method.email
                                val lastCheckTime = method.lastUseDate
                                val methodTitle = view?.getStringFromResource(R.string.choose_method_paypal_title) ?: ""

                                // Enabled shows the localized label followed by the date, or
                                // nothing when there is no date. Disabled shows "not available"
                                // when any other non-wallet route is allowed, and the wallet-only
                                // text otherwise.
                                val description = if (enabled) {
                                    if (lastCheckTime.isNotEmpty()) {
                                        view?.getStringFromResource(R.string.choose_method_paypal_description)?.let { localizedDescription ->
                                            "$localizedDescription $lastCheckTime"
                                        } ?: ""
                                    } else {
                                        ""
                                    }
                                } else if (restrictToCards || satispayAllowed || postePayAllowed) {
                                    view?.getStringFromResource(R.string.choose_method_paypal_not_available) ?: ""
                                } else {
                                    view?.getStringFromResource(R.string.choose_method_only_wallet) ?: ""
                                }

                                val secondaryCta = if (enabled) {
                                    view?.getStringFromResource(R.string.choose_method_paypal_primary_cta) ?: ""
                                } else ""


                                val primaryCta: String
                                val action: ChoosePaymentAction?

                                when {
                                    // Checked in order: an enabled method pays through the
                                    // Braintree amount flow; otherwise a wallet balance allows
                                    // paying from the wallet; otherwise only a recharge is
                                    // offered.
                                    enabled -> {
                                        primaryCta = view?.getStringFromResource(R.string.choose_method_paypal_secondary_cta) ?: ""
                                        action = ChoosePaymentAction.ChooseAmount(AmountType.BRAINTREE)
                                    }
                                    hasWalletBalance() -> {
                                        primaryCta = view?.getStringFromResource(R.string.choose_method_add_disabled_primary_cta_pay) ?: ""
                                        action = ChoosePaymentAction.ChooseAmount(AmountType.WALLET)
                                    }
                                    else -> {
                                        primaryCta = view?.getStringFromResource(R.string.choose_method_add_disabled_primary_cta_recharge) ?: ""
                                        action = ChoosePaymentAction.ChooseWalletRecharge
                                    }
                                }

                                // Puts the method name on the first line and the account on a
                                // second line at 75% text size.
                                ChooseMethodState(
                                    title = Spanny(methodTitle+"\n").also {
                                        it.append(account, RelativeSizeSpan(0.75f))
                                    },
                                    description = description,
                                    walletAmountToSpanAndAppend = null,
                                    primaryCtaLabel = primaryCta,
                                    secondaryCtaLabel = secondaryCta,
                                    primaryCtaAction = action,
                                    secondaryCtaAction = null,
                                    isRemovable = true,
                                    easySpanNeeded = false
                                ).also { applyUiState(it) }
                            }
                            is PaymentMethod.Satispay -> {
                                // Satispay follows the PayPal branch, with two differences: the
                                // authorization data is appended to the description instead of to
                                // the title, and its "not available" check looks at PayPal instead
                                // of Satispay.
                                val enabled = method.isEnabled
                                val account = method.autorizationData
                                val methodTitle = view?.getStringFromResource(R.string.choose_method_satispay_title) ?: ""

                                val description = if (enabled) {
                                    if (account.isNotEmpty()) {
                                        view?.getStringFromResource(R.string.choose_method_satispay_description)?.let { localizedDescription ->
                                            "$localizedDescription $account"
                                        } ?: ""
                                    } else {
                                        ""
                                    }
                                } else if (restrictToCards || paypalAllowed || postePayAllowed) {
                                    view?.getStringFromResource(R.string.choose_method_satispay_not_available) ?: ""
                                } else {
                                    view?.getStringFromResource(R.string.choose_method_only_wallet) ?: ""
                                }

                                val secondaryCta = if (enabled) {
                                    view?.getStringFromResource(R.string.choose_method_paypal_primary_cta) ?: ""
                                } else ""


                                val primaryCta: String
                                val action: ChoosePaymentAction?

                                when {
                                    enabled -> {
                                        primaryCta = view?.getStringFromResource(R.string.choose_method_paypal_secondary_cta) ?: ""
                                        action = ChoosePaymentAction.ChooseAmount(AmountType.BRAINTREE)
                                    }
                                    hasWalletBalance() -> {
                                        primaryCta = view?.getStringFromResource(R.string.choose_method_add_disabled_primary_cta_pay) ?: ""
                                        action = ChoosePaymentAction.ChooseAmount(AmountType.WALLET)
                                    }
                                    else -> {
                                        primaryCta = view?.getStringFromResource(R.string.choose_method_add_disabled_primary_cta_recharge) ?: ""
                                        action = ChoosePaymentAction.ChooseWalletRecharge
                                    }
                                }

                                ChooseMethodState(
                                    title = Spanny(methodTitle),
                                    description = description,
                                    walletAmountToSpanAndAppend = null,
                                    primaryCtaLabel = primaryCta,
                                    secondaryCtaLabel = secondaryCta,
                                    primaryCtaAction = action,
                                    secondaryCtaAction = null,
                                    isRemovable = true,
                                    easySpanNeeded = false
                                ).also { applyUiState(it) }
                            }
                            is PaymentMethod.PostePay -> {
                                // PostePay follows the same pattern, but its disabled text depends
                                // only on restrictToCards.
                                val enabled = method.isEnabled
                                val account = method.autorizationData
                                val methodTitle = view?.getStringFromResource(R.string.choose_method_postepay_title) ?: ""

                                val description = if (enabled) {
                                    if (account.isNotEmpty()) {
                                        view?.getStringFromResource(R.string.choose_method_satispay_description)?.let { localizedDescription ->
                                            "$localizedDescription $account"
                                        } ?: ""
                                    } else {
                                        ""
                                    }
                                } else if (restrictToCards) {
                                    view?.getStringFromResource(R.string.choose_method_postepay_not_available) ?: ""
                                } else {
                                    view?.getStringFromResource(R.string.choose_method_only_wallet) ?: ""
                                }

                                val secondaryCta = if (enabled) {
                                    view?.getStringFromResource(R.string.choose_method_paypal_primary_cta) ?: ""
                                } else ""


                                val primaryCta: String
                                val action: ChoosePaymentAction?

                                when {
                                    enabled -> {
                                        primaryCta = view?.getStringFromResource(R.string.choose_method_paypal_secondary_cta) ?: ""
                                        action = ChoosePaymentAction.ChooseAmount(AmountType.BRAINTREE)
                                    }
                                    hasWalletBalance() -> {
                                        primaryCta = view?.getStringFromResource(R.string.choose_method_add_disabled_primary_cta_pay) ?: ""
                                        action = ChoosePaymentAction.ChooseAmount(AmountType.WALLET)
                                    }
                                    else -> {
                                        primaryCta = view?.getStringFromResource(R.string.choose_method_add_disabled_primary_cta_recharge) ?: ""
                                        action = ChoosePaymentAction.ChooseWalletRecharge
                                    }
                                }

                                ChooseMethodState(
                                    title = Spanny(methodTitle),
                                    description = description,
                                    walletAmountToSpanAndAppend = null,
                                    primaryCtaLabel = primaryCta,
                                    secondaryCtaLabel = secondaryCta,
                                    primaryCtaAction = action,
                                    secondaryCtaAction = null,
                                    isRemovable = true,
                                    easySpanNeeded = false
                                ).also { applyUiState(it) }
                            }
                            is PaymentMethod.GooglePay -> {
                                // Google Pay builds everything in a single if: an enabled method
                                // always pays through Braintree, and a disabled one gets a blank
                                // secondary label and falls back to the wallet choices.
                                val enabled = method.isEnabled
                                val description: String
                                val account = method.lastUseDate
                                val methodTitle = view?.getStringFromResource(R.string.choose_method_google_pay_title) ?: ""
                                val secondaryCta: String
                                val primaryCta: String
                                val action: ChoosePaymentAction?

                                if (enabled) {
                                    description = if (account.isNotEmpty()) {
                                        view?.getStringFromResource(R.string.choose_method_google_pay_description)?.let { localizedDescription ->
                                            "$localizedDescription $account"
                                        } ?: ""
                                    } else {
                                        ""
                                    }
                                    primaryCta = view?.getStringFromResource(R.string.choose_method_google_pay_secondary_cta) ?: ""
                                    secondaryCta = view?.getStringFromResource(R.string.choose_method_google_pay_primary_cta) ?: ""
                                    action = ChoosePaymentAction.ChooseAmount(AmountType.BRAINTREE)
                                } else {
                                    description = if (restrictToCards) {
                                        view?.getStringFromResource(R.string.choose_method_google_pay_not_available) ?: ""
                                    } else {
                                        view?.getStringFromResource(R.string.choose_method_only_wallet) ?: ""
                                    }

                                    secondaryCta = ""

                                    when {
                                        hasWalletBalance() -> {
                                            primaryCta = view?.getStringFromResource(R.string.choose_method_add_disabled_primary_cta_pay) ?: ""
                                            action = ChoosePaymentAction.ChooseAmount(AmountType.WALLET)
                                        }
                                        else -> {
                                            primaryCta = view?.getStringFromResource(R.string.choose_method_add_disabled_primary_cta_recharge) ?: ""
                                            action = ChoosePaymentAction.ChooseWalletRecharge
                                        }
                                    }
                                }

                                ChooseMethodState(
                                    title = Spanny(methodTitle),
                                    description = description,
                                    walletAmountToSpanAndAppend = null,
                                    primaryCtaLabel = primaryCta,
                                    secondaryCtaLabel = secondaryCta,
                                    primaryCtaAction = action,
                                    secondaryCtaAction = null,
                                    isRemovable = true,
                                    easySpanNeeded = false
                                ).also { applyUiState(it) }
                            }
                            is PaymentMethod.Wallet -> {
                                // The presenter's buildWalletState builds the wallet state from
                                // whether the balance is enough.
                                buildWalletState(method.enoughWallet).also { applyUiState(it) }
                            }
                        }
                    })
                }
            }

            // No handling is needed when the scroll state changes.
            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Each click handler is a separate listener class built with this fragment. setUiState
        // decides which of these controls are visible.
        imgClose?.setOnClickListener(CancelMethodClickListener(this))
        btnMethodPrimaryCta?.setOnClickListener(PayButtonListener(this))
        txtMethodSecondaryCta?.setOnClickListener(WalletRechargeClickListener(this))
        imgRemoveMethod?.setOnClickListener(RemoveMethodClickListener(this))
    }

    /**
     * uiProperties is set before the adapter so that scroll callbacks raised by the new adapter or
     * by setCurrentItem read the new list. The adapter's callback index is scrolled to with
     * animation.
     */
    override fun updatePaymentMethodsUI(uiPropertiesList: List<PaymentMethodUiProperties>, defaultIndex: Int) {
        this.uiProperties = uiPropertiesList
        vpMethod?.apply {
            adapter = MethodPagerAdapter(uiPropertiesList){
                setCurrentItem(it, true)
            }
        }
        // A fresh adapter starts at page 0, and selecting the page that is already current does
        // not fire onPageSelected. So for index 0 the state is applied directly below; here page 0
        // is treated as the wallet page.
        vpMethod?.currentItem = defaultIndex
        if(defaultIndex == 0){
            (presenter as PaymentMethodContract.Presenter).run {
                // Here sufficiency comes from the presenter's hasWalletBalance, not from a
                // method's enoughWallet flag.
                applyUiState(buildWalletState(hasWalletBalance()))
            }
        }
    }

    /**
     * Maps a ChooseMethodState onto the views. The remove icon and the secondary text collapse
     * with GONE, while the primary button and the available-methods group use INVISIBLE, so they
     * keep their space in the layout.
     */
    override fun setUiState(state: ChooseMethodState) {
        imgRemoveMethod?.visibility = if(state.isRemovable) { View.VISIBLE } else { View.GONE }
        groupAvailabeMethods.visibility = if(state.showAvailableMethod) { View.VISIBLE } else { View.INVISIBLE }
        txtMethodTitle?.text = state.title
        // The "easy" styling bolds and colors the last six characters of the description, so such
        // a description needs at least six characters or setSpan gets a negative start.
        txtMethodDescription?.text = if(state.easySpanNeeded){
            SpannableString(state.description).apply {
                setSpan(boldSpan.value, state.description.length - 6, state.description.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(easyColorSpan.value,  state.description.length - 6, state.description.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            // With a wallet amount, the formatted number is appended bold at 1.3× size, followed
            // by a bold euro sign at 1.1×. For example, the description "Balance" with 25 becomes
            // "Balance 25€", with the exact digits depending on toFormattedNumberString. Without
            // an amount, the plain description is shown.
            state.walletAmountToSpanAndAppend?.let { rechargeValue ->
                Spanny(state.description).append(
                    " ${rechargeValue.toFormattedNumberString()}",
                    StyleSpan(Typeface.BOLD),
                    RelativeSizeSpan(1.3f)
                ).append("€", StyleSpan(Typeface.BOLD), RelativeSizeSpan(1.1f))
            } ?: state.description
        }
        // Button visibility follows whether an action exists, not whether a label exists, so a
        // label with a null action is never shown.
        btnMethodPrimaryCta?.visibility = if(state.primaryCtaAction != null) { View.VISIBLE } else { View.INVISIBLE }
        btnMethodPrimaryCta?.text = state.primaryCtaLabel
        txtMethodSecondaryCta?.visibility = if(state.secondaryCtaAction != null) { View.VISIBLE } else { View.GONE }
        txtMethodSecondaryCta?.text = state.secondaryCtaLabel ?: ""
    }

    override fun errorReceived(error: String) = showErrorToast(error)

    /**
     * Passes the amount limits, step and token under the MIN, MAX, STEP and TOKEN keys. The
     * modal's error callback navigates to the web view with the string it supplies. Unlike the
     * other modals, this one is shown in the fragment's own manager instead of
     * childFragmentManager.
     */
    override fun showRechargeWalletModal(minimumImport: Int, maximumImport: Int, importStep: Int, token: String) {
        RechargeWalletModal().apply {
            onConvertPoint = null
            arguments = bundleOf("MIN" to minimumImport, "MAX" to maximumImport, "STEP" to importStep, "TOKEN" to token)
            onErrorCallback = {
                val action = NavGraphXmlDirections.actionGlobalWebView(it)
                findNavController().navigateSafe(action)
            }
        }.show(requireFragmentManager(), "RechargeWalletModal")
    }

    /**
     * The modal receives this fragment as its listener, so its results come back through the add
     * callbacks overridden below.
     */
    override fun showAddMethodModal(methodsToAdd: List<PaymentMethod>, clientToken: String) = AddPaymentModal(this, methodsToAdd, clientToken).show(childFragmentManager, "AddPaymentModal")

    /**
     * A blocked wallet only shows an error toast. A missing user or an unblocked wallet navigates
     * to the pay screen with false as its argument.
     */
    override fun openWalletPay()  {
        if (Preferences.getUser()?.walletBloccato == true) {
            showErrorToast(getString(R.string.wallet_locked))
        } else {
            PaymentMethodFragmentDirections.actionPaymentMethodToPay(false).run {
                findNavController().navigateSafe(this)
            }
        }
    }

    /**
     * The modal holds the method to remove and reports back to this fragment, which reloads the
     * list in onRemoveSuccess.
     */
    override fun openRemovePaymentModal(method: PaymentMethod) {
        RemovePaymentModal().apply {
            this.method = method
            listener = this@PaymentMethodFragment
        }.show(childFragmentManager, "RemovePaymentModal")
    }

    /**
     * Uses the page currently shown to look up the method. It navigates only when that method
     * exists and has its own token, passing that token, the Google Pay flag, the method, the
     * Braintree token supplied here and the last payment amount. Any missing piece shows the
     * generic error.
     */
    override fun openBraintreePay(btToken: String) {
        vpMethod?.currentItem?.let {
            val method = (presenter as PaymentMethodContract.Presenter).paymentMethods.getOrNull(it)
            val googlePay = method is PaymentMethod.GooglePay
            val bToken = method?.token
            if(bToken != null && method != null) {
                PaymentMethodFragmentDirections.actionPaymentMethodToBraintree(bToken, googlePay, method, btToken, getArgs().lastPayment).run {
                    findNavController().navigateSafe(this)
                } ?: run {
                    showGenericError()
                }
            } else {
                showGenericError()
            }
        } ?: run {
            showGenericError()
        }
    }

    /**
     * After a removal, the whole method list is fetched again, so the pager rebuilds from fresh
     * data.
     */
    override fun onRemoveSuccess() {
        (presenter as PaymentMethodContract.Presenter).getPaymentMethods()
    }

    /**
     * Unlike satispayAdded, Google Pay is inserted into the local list without a reload. Inserting
     * at size − 1 needs at least one entry: for example, [A, B, C] becomes [A, B, GooglePay, C],
     * while an empty list would throw IndexOutOfBoundsException.
     */
    override fun googlePayAdded() {
        (presenter as PaymentMethodContract.Presenter).run {
            view?.getStringFromResource(R.string.add_payment_confirm_label)?.let {
                view?.showGreenToast(it)
            }
            // pendingSelection is set before the list changes, so it is already in place when
            // updateMethodsUI runs.
            pendingSelection = PaymentMethod.GooglePay(restrictToCards)
            // The new method goes right before the last entry of the list
            paymentMethods.add(paymentMethods.size - 1, PaymentMethod.GooglePay(restrictToCards))
            updateMethodsUI()
        }
    }

    /**
     * PostePay is added the same way as Google Pay, but its entry is constructed with
     * postePayAllowed instead of restrictToCards.
     */
    override fun postePayAdded() {
        (presenter as PaymentMethodContract.Presenter).run {
            view?.getStringFromResource(R.string.add_payment_confirm_label)?.let {
                view?.showGreenToast(it)
            }
            pendingSelection = PaymentMethod.PostePay(postePayAllowed)
            paymentMethods.add(paymentMethods.size - 1, PaymentMethod.PostePay(postePayAllowed))
            updateMethodsUI()
        }
    }

    /**
     * Satispay shows no toast and makes no local insert. It records the pending selection and then
     * reloads the whole list through getPaymentMethods.
     */
    override fun satispayAdded() {
        (presenter as PaymentMethodContract.Presenter).run {
            pendingSelection = PaymentMethod.Satispay()
            getPaymentMethods()
        }
    }

    /**
     * Sends the nonce string as a BRAINTREE method. On success SaveNonceConsumer receives the
     * presenter and the nonce, and errors go to GenericErrorConsumer.
     */
    override fun nonceCreated(nonce: PaymentMethodNonce, deviceData: String?) {
        (presenter as PaymentMethodContract.Presenter).run {
            StarQ8Sdk.API().aggiungiMetodoPagamento(TipologiaMovimento.BRAINTREE, nonce.string, null)
                .subscribe(SaveNonceConsumer(this, nonce), GenericErrorConsumer(this))
        }
    }
}
