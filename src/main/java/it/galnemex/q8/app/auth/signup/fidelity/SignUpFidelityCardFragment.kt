/*
 * Runs the signup card screen as a fragment that implements the contract's View. Its lifecycle
 * hooks log analytics: a page-state event each time the view is created, and goal events on every
 * resume.
 */
package it.galnemex.q8.app.auth.signup.fidelity

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import app.auth.signup.fidelity.listeners.FidelityAcceptClickListener
import app.auth.signup.fidelity.listeners.FidelityBackClickListener
import app.auth.signup.fidelity.listeners.FidelityDeclineClickListener
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import kotlinx.android.synthetic.main.fragment_sign_up_fidelity_card.*

class SignUpFidelityCardFragment : BaseFragment(), SignUpFidelityCardContract.View {

    override fun getLayoutId(): Int  = R.layout.fragment_sign_up_fidelity_card

    override fun createPresenter(): BaseContract.BasePresenter<*> = SignUpFidelityCardContract.Presenter()

    override val statusBarColor = StatusBarColor.LIGHT

    override fun setUpUi() {
        // The three benefit texts come from string resources, and BenefitAdapter renders them as
        // HTML.
        val list = arrayListOf(getString(R.string.auth_sign_up_fidelity_card_benefit_1),
                getString(R.string.auth_sign_up_fidelity_card_benefit_2),
                getString(R.string.auth_sign_up_fidelity_card_benefit_3))

        lvBenefits.adapter = BenefitAdapter(requireContext(), list)

        // Each listener gets this fragment, so accept, decline and close are handled outside the
        // fragment. The safe calls skip any view that is missing from the layout.
        btnSignUpFidelityPositive?.setOnClickListener(FidelityAcceptClickListener(this))
        txtSignUpFidelityNegative?.setOnClickListener(FidelityDeclineClickListener(this))
        imgClose?.setOnClickListener(FidelityBackClickListener(this))
    }

    override fun goToVerifyPhone() {
        // The action receives false and the literal string "null" as its arguments.
        findNavController().navigateSafe(SignUpFidelityCardFragmentDirections
                .actionSignUpFidelityCardToVerifyPhone(false,"null"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params =  HashMap<String, Any>()
        // Page-level keys go in first, and the common parameters are merged after them. If a key
        // appears in both, the common value wins.
        params.putAll(mapOf(
                "livello1" to "registration",
                "livello2" to "q8pay-activation"
        ))
         params.putAll(Preferences.getAdobeCommonParams())
        // Logged from onViewCreated, so the page-state event fires again whenever the view is
        // recreated, for example after navigating back to this screen.
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, pageName = "clubq8:registration:star-q8pay-activation",
            data = params)
    }

    override fun onResume() {
        super.onResume()
        // These goal events fire on every resume, not only on first display. Returning from the
        // background logs them again.
        FirebaseAnalytics.getInstance(Q8Application.instance).logEvent("GOAL_LP", bundleOf("value" to "ADESIONE STAR Q8"))
        AppsFlyerLib.getInstance().logEvent(context, "af_registration_accetta_galneMex", mapOf())
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
