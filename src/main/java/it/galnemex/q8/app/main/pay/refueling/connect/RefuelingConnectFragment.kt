/*
 * Shows the screen that waits for a fuel pump to connect, then hands the refueling over to the
 * in-progress screen. Navigation arguments are read lazily through args, and onResume asks the
 * presenter to connect. The presenter answers through connected() or popToAmount(). connected()
 * swaps the loading animation for the done animation and plays it. The listener attached in
 * setUpUi moves forward only when that animation ends, so it must be attached before connected()
 * runs.
 */
package it.galnemex.q8.app.main.pay.refueling.connect

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.airbnb.lottie.LottieAnimationView
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.hide
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.show
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import app.pay.refueling.connect.listeners.RefuelingSupportListener

class RefuelingConnectFragment :
    BaseFragment(),
    RefuelingConnectContract.View {

    /**
     * Built on first access from the fragment's arguments by
     * RefuelingConnectFragmentArgs.fromBundle, so a missing required key throws at that moment,
     * not when the fragment is created.
     */
    private val args: RefuelingConnectFragmentArgs by navArgs()

    /**
     * The cast in onResume relies on this returning a RefuelingConnectContract.Presenter.
     */
    override fun createPresenter(): BaseContract.BasePresenter<*> = RefuelingConnectContract.Presenter()

    override fun getLayoutId(): Int = R.layout.fragment_refueling_connect

    override val statusBarColor: StatusBarColor =
        StatusBarColor.DARK

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on every resume, so coming back from the background calls connectToPump again with the
     * same request id, column and amount.
     */
    override fun onResume() {
        super.onResume()

        // Starts the pump connection unless this request is already in progress
        (presenter as RefuelingConnectContract.Presenter).connectToPump(args.requestId, args.column, args.amount)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            page = "clubq8:refueling:connessione-erogatore",
            params = HashMap<String, Any>().apply {
                // Common params are added after the page params, so a key present in both, such as
                // livello1, ends up with the common value.
                putAll(mapOf("livello1" to "refueling", "pagetype" to "refueling-checkout"))
                putAll(Preferences.getAdobeCommonParams())
            }
        )
    }

    override fun setUpUi() {
        // With safe calls, if the view or lottieDone is absent no listener is attached, and no
        // other path in this screen navigates forward.
        view?.findViewById<LottieAnimationView>(R.id.lottieDone)?.addAnimatorListener(object:
            Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                StarQ8SdkAnalytics.Analytics().logEvent(
                    EventType.STATE,
                    page = "clubq8:refueling:inizia-il-rifornimento",
                    params = HashMap<String, Any>().apply {
                        putAll(mapOf("livello1" to "refueling", "pagetype" to "refueling-checkout"))
                        putAll(Preferences.getAdobeCommonParams())
                    }
                )
                // The action takes requestId, amount, column in that order, unlike the
                // column-first order of the args class. The bundle keys are named, so only this
                // call's order has to match.
                findNavController().navigateSafe(RefuelingConnectFragmentDirections.actionRefuelingConnectToRefuelingInProgress(
                        args.requestId,
                        args.amount,
                        args.column
                    )
                )
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        //Configuro il titolo passando la colonnà
        view?.findViewById<TextView>(R.id.txtRefuelingConnectTitle)?.text =
            getString(R.string.refueling_connect_title, args.column)

        view?.findViewById<TextView>(R.id.txtRefuelingConnectCta)?.let {
            it.setOnClickListener(RefuelingSupportListener(this))
        }
    }

    override fun connected() {
        // Counts pump unlocks in the private pumpInfo preferences file. An absent key reads as 0,
        // so the first connection stores 1. apply() writes in the background without blocking the
        // UI thread.
        val preferences = requireContext().getSharedPreferences("pumpInfo",
            Context.MODE_PRIVATE
        )
        val counter = preferences.getInt("counterUnlockPumpInfo", 0)
        val editor = preferences.edit()
        editor.putInt(
            "counterUnlockPumpInfo",
            counter + 1
        )
        editor.apply()

        view?.findViewById<TextView>(R.id.txtRefuelingConnectTitle)?.text =
            getString(R.string.refueling_connected_title)

        view?.findViewById<TextView>(R.id.txtRefuelingConnectSubtitle)?.text =
            getString(R.string.refueling_connected_subtitle)

        // Both buttons are disabled so support or cancel cannot be triggered while the done
        // animation leads to the next screen.
        view?.findViewById<TextView>(R.id.txtRefuelingConnectCta)?.setEnabled(false)
        view?.findViewById<TextView>(R.id.txtRefuelingConnectCancel)?.setEnabled(false)

        view?.findViewById<LottieAnimationView>(R.id.lottieLoading)?.let { it.hide() }
        view?.findViewById<LottieAnimationView>(R.id.lottieDone)?.let { it.show() }

        // The end of this animation fires the listener from setUpUi, which logs the start event
        // and navigates to the in-progress screen.
        view?.findViewById<LottieAnimationView>(R.id.lottieDone)?.playAnimation()
    }

    override fun popToAmount() {
        // Returns to the amount screen of the payment flow in use: the wallet screen for WALLET,
        // the Braintree screen for any other method. false keeps that destination on the back
        // stack.
        if (args.paymentMethodEnum == PaymentMethodEnum.WALLET) {
            findNavController().popBackStack(
                R.id.walletFragment, false
            )
        } else {
            findNavController().popBackStack(
                R.id.braintreeFragment, false
            )
        }
    }

}
