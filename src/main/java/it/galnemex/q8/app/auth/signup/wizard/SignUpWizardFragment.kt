/*
 * Runs the multi-step sign-up wizard: a ViewPager whose pages are built from the navigation args,
 * plus step-completion callbacks that the pages invoke. Each callback copies its step's data into
 * the presenter's signUpData and logs an analytics event. It then either advances the pager
 * through presenter.nextStep or opens the terms modal. First-step data is also mirrored into the
 * shared SignUpRepository singleton. Approved consents go back to the presenter, and navigation to
 * email confirmation or the fidelity card is exposed through the View contract.
 */
package it.galnemex.q8.app.auth.signup.wizard

import android.os.Bundle
import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth.signup.wizard.listeners.SignUpBackClickListener
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.auth.signup.SignUpRepository
import it.galnemex.q8.app.auth.signup.data_models.FiscalCodeParser
import it.galnemex.q8.app.auth.signup.data_models.SignUpClubData
import it.galnemex.q8.app.auth.signup.data_models.SignUpConsents
import it.galnemex.q8.app.auth.signup.data_models.SignUpQ8Data
import it.galnemex.q8.app.auth.signup.modals.SignUpTermsModal
import it.galnemex.q8.app.auth.signup.wizard.club_info.ClubInfoFragment
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.setOnDebouncedClickListener
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_sign_up_wizard.*

class SignUpWizardFragment : BaseFragment() ,
        SignUpWizardController,
        SignUpWizardContract.View ,
        SignUpTermsModal.SignUpTermsInterface {

    override var statusBarColor = StatusBarColor.LIGHT

    val args : SignUpWizardFragmentArgs by navArgs()

    companion object {
        // Pager index of the club info page when the first step is skipped.
        const val ZERO = 0
    }

    // Lazy, so it is built on first use in setUpUI, when the args are available; a null name,
    // surname, fiscal code or mobile number becomes an empty string.
    private val signUpPagerAdapter by lazy {
        SignUpWizardPageAdapter(
                childFragmentManager,
                email = args.email,
                name = args.name ?: "",
                surname = args.surname ?: "",
                skipFirst = args.skipFirst,
                socialToken = args.socialToken,
                nuovoUtenteSocial = args.nuovoUtenteSocial,
                codiceFiscale = args.codiceFiscale ?: "",
                mobileNumber = args.mobileNumber ?: "")
    }

    override fun createPresenter(): BaseContract.BasePresenter<*> = SignUpWizardContract.Presenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast holds because createPresenter returns a SignUpWizardContract.Presenter.
        val presenter = presenter as SignUpWizardContract.Presenter

        presenter.view?.setUpUI()

        // When the first step is skipped, the credentials come from the navigation args
        if (args.skipFirst) {
            SignUpRepository.instance.signUpData.firstStep = SignUpQ8Data(
                    email = args.email,
                    name = args.name ?: "",
                    surname = args.surname ?: "")

            presenter.view?.setWelcomeText(args.name ?: "")
        }
    }

    override fun setUpUI() {

        vpSignUp.apply {
            adapter = signUpPagerAdapter
            // Keeps up to three pages on each side of the current one alive, so pages keep their
            // state while the wizard moves between steps.
            offscreenPageLimit = 3
        }

        vpSignUp.setScrollEnabled(false)

        imgSignUpBack?.setOnClickListener(SignUpBackClickListener(this))

        ivAssistance.setOnDebouncedClickListener {
            findNavController().navigateSafe(ActionOnlyNavDirections(R.id.action_global_assistance))
        }
    }

    // The club info page sits after the credentials page, so it is index 1 normally and index 0
    // when skipFirst drops that page. The cast throws ClassCastException if the adapter's page at
    // that index is not a ClubInfoFragment.
    override fun setWelcomeText(name: String) {
        (signUpPagerAdapter.fragments[if (!args.skipFirst) 1 else ZERO] as ClubInfoFragment)
                .setWelcomeText(name)
    }

    override fun setStep(i: Int) {
        // Smooth scroll; the safe call does nothing once the view is gone.
        vpSignUp?.setCurrentItem(i, true)
    }

    override fun showTermsModal() {
        // Shown as a child of this fragment, which implements SignUpTermsInterface.
        SignUpTermsModal().show(childFragmentManager, "SignUpTermsModal")
    }

    // Social flow: one page supplies both the credentials and the fiscal code, so both steps are
    // filled here before advancing.
    override fun stepSocialNameCodeCompleted(q8Data: SignUpQ8Data, codeParser: FiscalCodeParser) {

        val presenter = presenter as SignUpWizardContract.Presenter

        presenter.signUpData.firstStep = q8Data

        // Replaces any earlier second step with a fresh object carrying only the code; the safe
        // calls below always reach it because it was just assigned.
        presenter.signUpData.secondStep = SignUpClubData().apply { code = q8Data.code }
        presenter.signUpData.secondStep?.gender = codeParser.getGender()
        presenter.signUpData.secondStep?.dateOfBirth = codeParser.getDateOfBirth()
        presenter.signUpData.secondStep?.region = codeParser.getRegion()

        // Every step logs the same event name; the map key tells which step finished, and both
        // second-step variants use the same key.
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_registrazione",
                mapOf("registrazione_2_cf_cell" to "ok"))

        SignUpRepository.instance.signUpData.firstStep = presenter.signUpData.firstStep

        presenter.nextStep()
    }

    override fun stepSocialNameCompleted(signUpQ8Data: SignUpQ8Data) {

        val presenter = presenter as SignUpWizardContract.Presenter

        presenter.signUpData.firstStep = signUpQ8Data

        SignUpRepository.instance.signUpData.firstStep = presenter.signUpData.firstStep

        // Sends the user's name to the club info page.
        presenter.view?.setWelcomeText(signUpQ8Data.name)

        StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_registrazione",
                mapOf("registrazione_1_credenziali" to "ok"))

        presenter.nextStep()
    }

    override fun stepSocialPhoneCompleted(signUpClubData: SignUpClubData) {

        val presenter = presenter as SignUpWizardContract.Presenter

        // If no second step has been set yet, the phone number is dropped and the terms modal
        // still opens.
        presenter.signUpData.secondStep?.phone = signUpClubData.phone

        presenter.view?.showTermsModal()
    }

    override fun stepClubCompleted(clubData: SignUpClubData, codeParser: FiscalCodeParser) {

        val presenter = presenter as SignUpWizardContract.Presenter

        // Stores the caller's object by reference, so the gender, birth date and region set below
        // also change the caller's instance.
        presenter.signUpData.secondStep = clubData
        presenter.signUpData.secondStep?.gender = codeParser.getGender()
        presenter.signUpData.secondStep?.dateOfBirth = codeParser.getDateOfBirth()
        presenter.signUpData.secondStep?.region = codeParser.getRegion()

        StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_registrazione",
                mapOf("registrazione_2_cf_cell" to "ok"))

        presenter.view?.showTermsModal()
    }

    override fun stepQ8Completed(q8Data: SignUpQ8Data) {

        val presenter = presenter as SignUpWizardContract.Presenter

        // A fiscal code or phone number in the args means a first access with an existing card
        if (args.codiceFiscale != null && args.codiceFiscale!!.isNotBlank() || args.mobileNumber != null && args.mobileNumber!!.isNotBlank()) {

            // Because && binds tighter than ||, this branch runs when either value is non-blank.
            // Each !! here (cardCode, email, mobileNumber) throws NullPointerException if that
            // value is null.
            presenter.onSignUpPrimoAccesso(args.cardCode!!,
                    email = q8Data.email!!,
                    phoneNumber = args.mobileNumber!!,
                    password = q8Data.password)

        } else {
            // Without a fiscal code or phone number in the args, a standard registration is done
            // with the credentials alone.
            presenter.q8Registration(q8Data)
        }
    }

    override fun userApprovedConsents(consents: SignUpConsents) {
        val presenter = presenter as SignUpWizardContract.Presenter

        presenter.onUserConsentsApproval(consents)
    }

    override fun goToConfirmEmail(email: String) {
        findNavController().navigateSafe(SignUpWizardFragmentDirections.actionSignUpWizardToConfirmEmail(email))
    }

    override fun goToFidelityCard() {
        findNavController().navigateSafe(ActionOnlyNavDirections(R.id.action_signUpWizard_to_signUpFidelityCard))
    }

    override fun getLayoutId(): Int = R.layout.fragment_sign_up_wizard

    override fun onBackPressed(): Boolean = false
}
