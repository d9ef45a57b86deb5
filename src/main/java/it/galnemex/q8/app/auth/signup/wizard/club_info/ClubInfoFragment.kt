/*
 * Runs the club step of the sign-up wizard. Text watchers copy the fiscal code, upper-cased, and
 * the phone number into the presenter's SignUpClubData and refresh the continue button after each
 * edit. On resume, a code scanned through MainActivity fills the code field. stepCompleted hands
 * the data and a FiscalCodeParser to the parent wizard. The welcome name is stored in the
 * fragment's arguments, so it can be shown whenever the view exists.
 */
package it.galnemex.q8.app.auth.signup.wizard.club_info

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import app.auth.signup.wizard.listeners.clubinfo.ClubInfoNextClickListener
import app.auth.signup.wizard.listeners.clubinfo.ClubInfoScannerClickListener
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.auth.signup.data_models.FiscalCodeParser
import it.galnemex.q8.app.auth.signup.data_models.SignUpClubData
import it.galnemex.q8.app.auth.signup.wizard.SignUpWizardController
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.q8.app.clubq8.R

/**
 * The club step of the sign-up wizard: fiscal code (typed or scanned from the health card) and
 * mobile number, handed to the wizard once the holder is found to be of age.
 */
class ClubInfoFragment : BaseFragment(), ClubInfoContract.View {

    override val statusBarColor = StatusBarColor.LIGHT

    override fun getLayoutId(): Int = R.layout.fragment_club_info

    override fun createPresenter(): BaseContract.BasePresenter<*> = ClubInfoContract.Presenter()

    /**
     * Works only because createPresenter returns a ClubInfoContract.Presenter; the cast throws if
     * that changes.
     */
    private val clubData get() = (presenter as ClubInfoContract.Presenter).clubData

    override fun setUpUi() {
        // A missing or blank name leaves the layout's default welcome text. setWelcomeText also
        // writes the same name back into the arguments.
        requireArguments().getString(NAME)?.takeIf { it.isNotBlank() }?.let { setWelcomeText(it) }
        requireView().findViewById<ImageView>(R.id.imgClubInfoScan).setOnClickListener(ClubInfoScannerClickListener(this))
        requireView().findViewById<Button>(R.id.btnClubInfoContinue).setOnClickListener(ClubInfoNextClickListener(this))
        // The code is stored upper-cased while the field keeps what was typed, so typing "abc"
        // stores "ABC".
        watch(R.id.tieClubInfoCode) { clubData.code = it.uppercase() }
        watch(R.id.tieClubInfoPhone) { clubData.phone = it }
        // Starts disabled, since no text change has yet run updateButtonState.
        enableButton(false)
    }

    private fun watch(id: Int, store: (String) -> Unit) {
        requireView().findViewById<EditText>(id).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun afterTextChanged(s: Editable?) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null text is stored as an empty string, so the data never receives null from
                // these fields.
                store(s?.toString() ?: "")
                (presenter as ClubInfoContract.Presenter).updateButtonState()
            }
        })
    }

    /** A fiscal code read by the scanner fills the field. */
    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.getScannedCode()?.takeIf { it.isNotBlank() }?.let {
            // Setting the text fires the code field's watcher, so a scanned code is stored and the
            // button refreshed just like a typed one.
            view?.findViewById<EditText>(R.id.tieClubInfoCode)?.setText(it.uppercase())
        }
    }

    /** The name is kept for the view, which may not exist yet. */
    fun setWelcomeText(name: String) {
        requireArguments().putString(NAME, name)
        // Does nothing while there is no view; setUpUi later reads the name from the arguments.
        view?.findViewById<TextView>(R.id.txtClubInfoWelcome)?.text = getString(R.string.auth_signup_step_two_welcome, name)
    }

    override fun enableButton(enable: Boolean) {
        view?.findViewById<Button>(R.id.btnClubInfoContinue)?.let {
            // A disabled button is drawn at half opacity.
            it.alpha = if (enable) 1f else 0.5f
            it.isEnabled = enable
        }
    }

    override fun stepCompleted(clubData: SignUpClubData) {
        // With no context, for example after detaching, or with a parent that is not a
        // SignUpWizardController, the step is not reported.
        context?.let {
            (parentFragment as? SignUpWizardController)?.stepClubCompleted(clubData, FiscalCodeParser(it, clubData.code))
        }
    }

    companion object {
        private const val NAME = "SIGN_UP_NAME"

        /** isSocial: the step follows the social name step, which gives the name later (setWelcomeText). */
        @Suppress("UNUSED_PARAMETER")
        fun newInstace(name: String?, isSocial: Boolean = false) = ClubInfoFragment().apply {
            // Only the name is stored. A null name is stored as null, and setUpUi then ignores it.
            arguments = bundleOf(NAME to name)
        }
    }
}
