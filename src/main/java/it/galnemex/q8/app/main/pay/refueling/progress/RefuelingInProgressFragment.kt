/*
 * Shows a refueling in progress, taking the amount, the column and the request id from the
 * navigation arguments, and hands status polling to the contract's presenter. When the presenter
 * calls finished, the progress animation is replaced by a completion animation. When that
 * animation ends, it routes to the full or the empty detail screen according to the presenter's
 * detailAvailable. The animator listener is attached before recoverStatus starts polling, so a
 * completion reported later is routed. Error and cancelled outcomes pop back to the wallet, and a
 * state event is logged to analytics when the view is created.
 */
package it.galnemex.q8.app.main.pay.refueling.progress

import android.animation.Animator
import android.os.Bundle
import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.handlers.ErrorIgnoringConsumer
import app.handlers.SaveUserConsumer
import app.refueling.progress.listeners.CancelRefuelingClickListener
import app.refueling.progress.listeners.OpenRefuelingSupportClickListener
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8AnalyticsMethod
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import kotlinx.android.synthetic.main.fragment_refueling_in_progress.*
import it.galnemex.q8.ext.hide
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.show

class RefuelingInProgressFragment : BaseFragment(), RefuelingInProgressContract.View {

    override fun createPresenter() = RefuelingInProgressContract.Presenter()
    override fun getLayoutId() = R.layout.fragment_refueling_in_progress
    val args: RefuelingInProgressFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The amount gets a euro sign appended, for example 20 becomes "20€".
        txtRefuelingProgressTopLeft?.text = "${args.amount}€"
        txtRefuelingProgressTopRight?.text = args.column.toString()
        txtRefuelingProgressCta?.setOnClickListener(OpenRefuelingSupportClickListener(this))
        txtRefuelingProgressCancel?.setOnClickListener(CancelRefuelingClickListener(this))
        lottieDone?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // Runs after finished() has started the completion animation; detailAvailable is false
            // only when the last status polled was FINISHED.
            override fun onAnimationEnd(animation: Animator) {
                val refuelingPresenter = presenter as RefuelingInProgressContract.Presenter
                if (refuelingPresenter.detailAvailable) {
                    refuelingPresenter.view?.goToDetail()
                } else {
                    refuelingPresenter.view?.goToEmptyDetail()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        (presenter as RefuelingInProgressContract.Presenter).recoverStatus(args.requestId)

        val analytics: StarQ8AnalyticsMethod = StarQ8SdkAnalytics.Analytics()
        val params = HashMap<String, String>()
        params.putAll(mapOf("livello1" to "refueling", "pagetype" to "refueling-checkout"))
        // These are added after the fixed pairs, so a common parameter with the key livello1 or
        // pagetype replaces the fixed value.
        params.putAll(Preferences.getAdobeCommonParams())
        analytics.logEvent(
            EventType.STATE,
            "clubq8_app_q8pay",
            mapOf("sblocco_pompa_erogazione" to "ok"),
            "clubq8:refueling:rifornimento-in-corso",
            params
        )
    }

    override fun onBackPressed(): Boolean {
        // Cancels the completion animation if it is running before leaving the screen.
        stopDoneAnimation()
        return false
    }

    override fun onDestroyView() {
        // Hides any loader still shown before the view is torn down.
        showLoader(false)
        super.onDestroyView()
    }

    override fun disableCancelButton() {
        txtRefuelingProgressCancel?.isEnabled = false
    }

    override fun finished() {
        // Marks the screen as completed and disables the support CTA before starting the
        // completion animation, whose end listener navigates on.
        txtRefuelingProgressTitle?.text = getString(R.string.refueling_progress_completed)
        txtRefuelingProgressCta?.isEnabled = false
        lottieProgress?.hide()
        lottieDone?.show()
        lottieDone?.playAnimation()
    }

    override fun refreshProfile() {
        // Reloads the profile only when the fragment is hosted in MainActivity; the result goes to
        // SaveUserConsumer and errors go to ErrorIgnoringConsumer.instance.
        if (activity is MainActivity) {
            StarQ8Sdk.API().ricaricaAnagrafica().subscribe(SaveUserConsumer, ErrorIgnoringConsumer.instance)
        }

    }




    override fun goToDetail() {
        findNavController().navigateSafe(ActionOnlyNavDirections(R.id.action_refuelingInProgress_to_refuelingDetail))
    }

    override fun goToEmptyDetail() {
        findNavController().navigateSafe(ActionOnlyNavDirections(R.id.action_refuelingInProgress_to_refuelingEmptyDetail))

    }

    override fun pop() {
        stopDoneAnimation()
        // Pops back to walletFragment and keeps it on the stack, because inclusive is false.
        findNavController().popBackStack(R.id.walletFragment, false)

    }

    fun stopDoneAnimation() {
        // Cancels only while the animation is running; the null-safe check turns this into a no-op
        // once the view is gone.
        if (lottieDone?.isAnimating == true) {
            lottieDone?.cancelAnimation()
        }
    }
}
