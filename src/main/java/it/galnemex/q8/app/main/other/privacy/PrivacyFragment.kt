/*
 * Privacy-consent screen with three checkboxes for marketing, profiling and third-party consent.
 * On view creation it fills the checkboxes from the presenter's cached user, then attaches the
 * checkbox listeners. It also asks the SDK for the customer's privacy data from the hub, and the
 * result goes to PrivacyPolicyVersionConsumer. A policy version of "0" means the older wording; in
 * that case the screen shows the entrance to the newer policy modal. If the user rejects in that
 * modal, a privacy edit is sent and, on success, the save button is switched off.
 */
package it.galnemex.q8.app.main.other.privacy

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import app.privacy.PopBackClickListener
import app.privacy.PrivacyGenericErrorConsumer
import app.privacy.PrivacyCheckChangedListener
import app.privacy.PrivacyPolicyLinkClickListener
import app.privacy.PrivacyPolicyVersionConsumer
import app.privacy.SavePrivacyClickListener
import app.privacy.TermsLinkClickListener
import com.binaryfork.spanny.Spanny
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.obtaria.galnemex.StarQ8Sdk
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.latest_privacy.LatestPrivacyModal
import it.galnemex.q8.ext.makeLinks
import it.galnemex.q8.ext.setOnDebouncedClickListener
import it.galnemex.q8.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_privacy.*

internal class PrivacyFragment: BaseFragment(), PrivacyContract.View{
    companion object {
        /**
         * Turned into the string "0" both as the fallback policy version and as the value that
         * picks the older consent texts in populateUI.
         */
        const val defaultValue = 0
    }

    override fun createPresenter(): PrivacyContract.Presenter = PrivacyContract.Presenter()

    override fun getLayoutId(): Int = R.layout.fragment_privacy

    override fun onCreateView(view: android.view.View) {
        (presenter as PrivacyContract.Presenter).apply {
            // The loader is shown before the hub request starts; the consumers receive the
            // presenter itself.
            this.view?.showLoader(true)
            // Added to the presenter's compositeDisposable, so the request's lifetime follows the
            // presenter's disposables.
            compositeDisposable.add(StarQ8Sdk.API().customerPrivacyFromHub()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PrivacyPolicyVersionConsumer(this@apply), PrivacyGenericErrorConsumer(this@apply)))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is valid because createPresenter always returns a PrivacyContract.Presenter.
        val privacyPresenter = presenter as PrivacyContract.Presenter

        //preenco la pagina con le checkbox
        privacyPresenter.view?.populateUI(privacyPresenter.user?.privacy?.consensoTerzePartiGranted ?: false,
                privacyPresenter.user?.privacy?.consensoMarketingGranted ?: false,
                privacyPresenter.user?.privacy?.consensoProfilazioneGranted ?: false,
                privacyPresenter.user?.privacy?.policyVersion ?: "$defaultValue")

        btnShowHow.setOnDebouncedClickListener {
            val fragment = LatestPrivacyModal()
            // Runs only when the modal reports a rejection. Third-party is passed as null so it
            // keeps its stored value, and both newPrivacy and allowOldPolicyVersion are true.
            fragment.confirmListener = { rejected, mkting, profili ->
                if (rejected) {
                    (presenter as PrivacyContract.Presenter).editPrivacy(null, mkting, profili, true, true, DisableSaveButton(this))
                }
            }
            fragment.show(parentFragmentManager, "new privacy modal")
        }

        // One listener instance serves all three checkboxes.
        val checkListener = PrivacyCheckChangedListener(this)

        // These listeners are attached after the first populateUI, so its programmatic isChecked
        // changes on that call don't reach them.
        cbPrivacy1.setOnCheckedChangeListener(checkListener)
        cbPrivacy2.setOnCheckedChangeListener(checkListener)
        cbPrivacy3.setOnCheckedChangeListener(checkListener)
    }

    override fun populateUI(thirdParty: Boolean,
                            marketing: Boolean,
                            profiling: Boolean,
                            policyVersion: String) {
        // Click listeners are assigned again on every populateUI call.
        imgBack.setOnClickListener(PopBackClickListener(this))
        btnSavePrefs.setOnClickListener(SavePrivacyClickListener(this))

        txtTerms.makeLinks(Pair(txtTerms.resources.getString(R.string.informativa_trattamento_dati), PrivacyPolicyLinkClickListener(this)),
                Pair(txtTerms.resources.getString(R.string.condizioni_generali), TermsLinkClickListener(this)))

        // The checkbox order differs from the parameter order: cbPrivacy1 is marketing, cbPrivacy2
        // is profiling and cbPrivacy3 is third party.
        cbPrivacy1.isChecked = marketing
        cbPrivacy2.isChecked = profiling
        cbPrivacy3.isChecked = thirdParty

        tvPrivacy3.text = Spanny(getString(R.string.privacy_third_part))

        // For example, a user with no policyVersion gets "0": the older marketing and profiling
        // texts show and the new-privacy entrance is visible. Any other version switches to the
        // new texts and hides the entrance.
        if (policyVersion == "$defaultValue") {
            tvPrivacy1.text = Spanny(getString(R.string.privacy_marketing))
            tvPrivacy2.text = Spanny(getString(R.string.privacy_profiling))
            clNewPrivacyEntrance.visibility = android.view.View.VISIBLE
        } else {
            tvPrivacy1.text = Spanny(getString(R.string.privacy_new_marketing))
            tvPrivacy2.text = Spanny(getString(R.string.privacy_new_profiling))

            clNewPrivacyEntrance.visibility = android.view.View.GONE
        }
    }

    // Leaves the screen by popping the navigation back stack.
    override fun popBack() {
        findNavController().popBackStack()
    }
}
