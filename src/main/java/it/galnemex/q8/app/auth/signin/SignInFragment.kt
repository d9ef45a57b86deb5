/*
 * Runs the sign-in screen and its card-signup variant. It hands user input to a SignInContract
 * presenter, and the presenter calls back into the navigation, layout and error methods here.
 * After logging the page state, onViewCreated passes the navigation args to the presenter, which
 * can then switch the layout with showCardSignupLayout or showForgotField. Typed credentials reach
 * onContinueClicked with the saved flag false, and biometric success sends stored credentials with
 * the flag true. goToHome may offer to save the login and always navigates to the main screen.
 */
package it.galnemex.q8.app.auth.signin

import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.SignUpRepository
import it.galnemex.q8.app.auth.signup.data_models.SignUpClubData
import it.galnemex.q8.ext.getTextString
import it.galnemex.q8.app.login.SaveLoginModal
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.px
import it.galnemex.q8.ext.setOnDebouncedClickListener
import it.galnemex.q8.ext.setWithPrivacyAcceptedTerms
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.utils.biometric.BiometricCallback
import kotlinx.android.synthetic.main.fragment_sign_in.*

class SignInFragment : BaseFragment(), SignInContract.View, BiometricCallback {

	override val statusBarColor = StatusBarColor.LIGHT

	// Navigation arguments: a missing or blank email shows the card signup layout
	val args: SignInFragmentArgs by navArgs()

	override fun getLayoutId(): Int = R.layout.fragment_sign_in

	override fun createPresenter(): BaseContract.BasePresenter<*> = SignInContract.Presenter()

	// The analytics action name follows the same blank-email test as the layout choice, and it is
	// logged before the presenter sees the args.
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		StarQ8SdkAnalytics.Analytics().logEvent(
			type = EventType.STATE,
			action = if (args.email.isNullOrBlank()) "clubq8:registration:insert-pwd" else "clubq8:insert-pwd",
			commonData = hashMapOf(
					"livello1" to "account",
					"pagetype" to "account"
			).apply { putAll(Preferences.getAdobeCommonParams()) }
		)
		(presenter as SignInContract.Presenter).onViewCreated(args)
	}

	override fun setUpUI() {
		// The presenter cast holds because createPresenter returns a SignInContract.Presenter, and
		// the click listener is debounced to limit repeated taps.
		btnSignInContinue?.setOnDebouncedClickListener {
			(presenter as SignInContract.Presenter).also {
				FirebaseAnalytics.getInstance(Q8Application.getInstance())
						.logEvent("GOAL_LP", bundleOf("value" to "ACCEDI-LOGIN-CONTINUA"))
				AppsFlyerLib.getInstance().logEvent(context, "af_login_password", emptyMap())
				StarQ8SdkAnalytics.Analytics().userSignIn()

				// takeUnless turns a blank email into null, so an email of "  " is treated exactly
				// like a missing one and the typed fields are used.
				val registeredEmail = args.email?.takeUnless { it.isBlank() }
				// When a non-blank email argument exists, it fills both the email and the confirmation, so
				// the two always match. Otherwise the two typed fields are compared.
				val signupEmail = registeredEmail ?: tieSignInEmail.getTextString()

				val confirmEmail = registeredEmail ?: tieSignInConfirmEmail.getTextString()

				// The final false marks these credentials as typed by the user, while
				// onAuthenticationSuccessful passes true for stored ones.
				it.onContinueClicked(
					signupEmail,
					confirmEmail,
					tieSignInPassword.getTextString(),
					false
				)
			}
		}
		imgSignInBack?.let { it.setOnClickListener(BackClickListener()) }
		txtSignInPasswordForgotten?.let { it.setOnClickListener(RecoverPasswordClickListener()) }
		imgSignInHeadset?.setOnDebouncedClickListener {
			NavHostFragment.findNavController(this@SignInFragment)
					.navigateSafe(ActionOnlyNavDirections(R.id.action_global_assistance))
		}
		txtSignInTerms.setWithPrivacyAcceptedTerms(
			this,
			true
		)
	}

	// A disabled button is also dimmed to half opacity, so its look matches its state.
	fun setContinueButtonEnabled(enabled: Boolean) {
		btnSignInContinue?.let {
			it.alpha = if (enabled) 1f else 0.5f
			it.isEnabled = enabled
		}
	}

	override fun goToClubRegistration(email: String, name: String, surname: String) {
		val action = SignInFragmentDirections.actionSignInToSignUpWizard(
			email, name, surname, true, false, null, null, null, null
		)
		NavHostFragment.findNavController(this)
				.navigateSafe(action)
	}

	override fun goToConfirmEmail(email: String) {
		val action = SignInFragmentDirections.actionSignInToConfirmEmail(email)
		NavHostFragment.findNavController(this)
				.navigateSafe(action)
	}

	override fun goToConfirmPhone(phoneNumber: String) {
		// The phone is written into the shared SignUpRepository step before navigating, replacing
		// any earlier second step, with fromLogin set so the verification flow can tell it came
		// from sign-in.
		SignUpRepository.getInstance().signUpData.secondStep = SignUpClubData().apply {
			phone = phoneNumber
			fromLogin = true
		}
		val action = SignInFragmentDirections.actionSignInFragmentToVerifyPhoneFragment(true, phoneNumber)
		NavHostFragment.findNavController(this)
				.navigateSafe(action)
	}

	override fun goToHome(email: String, password: String, isSaved: Boolean) {

		// For example, with fingerprint hardware present, prints enrolled and isSaved false, the
		// save-login modal is shown. If isSaved is true, it is skipped. Either way, the code below
		// still runs and navigates to main.
		if (
				FingerprintManagerCompat.from(requireActivity()).isHardwareDetected == true
				&&
				FingerprintManagerCompat.from(requireActivity()).hasEnrolledFingerprints() == true &&
				isSaved.not()
		) {
			Bundle()
			// This local args shadows the fragment's navigation args inside this block and carries
			// the credentials to SaveLoginModal.
			val args = Bundle().apply {
				putString("ARG_USERNAME", email)
				putString("ARG_PASSWORD", password)
			}

			val saveModal = SaveLoginModal()

			saveModal.arguments = args
			saveModal.show(this, parentFragmentManager, "SaveLoginModal")
		}

		// pendingFlag is read and then cleared, so a later login is not also labelled "card". If
		// the activity is not a MainActivity, the value defaults to false and the login is
		// reported as "email".
		val isCard = (activity as? MainActivity)?.pendingFlag ?: false
		(activity as? MainActivity)?.pendingFlag = false

		StarQ8SdkAnalytics.Analytics().logEvent(
			type = EventType.ACTION,
			action = "login:ok",
			commonData = hashMapOf(
					"login" to "1",
					"login type" to if (isCard) "card" else "email"
			).apply { putAll(Preferences.getAdobeCommonParams()) }
		)
		NavHostFragment.findNavController(this)
				.navigateSafe(R.id.action_signIn_to_main)
	}

	override fun goToNewPrivacyAcceptance() {

		NavHostFragment.findNavController(this)
				.navigateSafe(R.id.action_signIn_to_latest_privacy)

	}

	// Only errors routed through this override add the Firebase "login" event.
	// credentialsNotValid, passwordNotValid and differentEmailFields call super directly and skip
	// it.
	override fun showErrorToast(message: String?) {
		super.showErrorToast(message)
		context?.let { context ->
			FirebaseAnalytics.getInstance(context).logEvent("login", Bundle())
		}
	}

	// In this layout, continue stays disabled until the terms checkbox is checked, and unchecking
	// it disables the button again.
	override fun showCardSignupLayout() {
		tilSignInEmail?.visibility = View.VISIBLE
		tilSignInConfirmEmail?.visibility = View.VISIBLE
		setContinueButtonEnabled(false)
		cbSignInTerms.setOnCheckedChangeListener(RememberMeCheckListener())
		groupSignInTerms.visibility = View.VISIBLE
		txtSignInWelcome.text = getString(R.string.complete_registration)
		txtSignInTitle.text = getString(R.string.signup)
		txtSignInDescription.visibility = View.GONE
		txtSignInPasswordRule.text = getString(R.string.auth_signup_step_one_password_rule)
		// onCreateActionMode returns false for both the insertion and the selection callbacks, so
		// no copy or paste menu can start. Together with the disabled long click and selection,
		// this makes the user type the email by hand.
		tieSignInEmail.apply {

			isLongClickable = false
			setTextIsSelectable(false)

			customInsertionActionModeCallback = object : ActionMode.Callback {
				override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

				override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

				override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

				override fun onDestroyActionMode(mode: ActionMode?) {}
			}
			customSelectionActionModeCallback = object : ActionMode.Callback {
				override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

				override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

				override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

				override fun onDestroyActionMode(mode: ActionMode?) {}
			}
		}
		// The confirmation field gets the same lock, so neither email can be filled by pasting the
		// other.
		tieSignInConfirmEmail.apply {

			isLongClickable = false
			setTextIsSelectable(false)

			customInsertionActionModeCallback = object : ActionMode.Callback {
				override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

				override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

				override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

				override fun onDestroyActionMode(mode: ActionMode?) {}
			}
			customSelectionActionModeCallback = object : ActionMode.Callback {
				override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

				override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

				override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

				override fun onDestroyActionMode(mode: ActionMode?) {}

			}
		}
		// The constraints are cloned from the current layout, and only the continue button's top
		// is re-anchored below the terms text with a 20.px margin, because the terms group is now
		// visible.
		clBody.let {
			val constraintSet = ConstraintSet()
			constraintSet.clone(it)
			constraintSet.clear(R.id.btnSignInContinue, ConstraintSet.TOP)
			constraintSet.connect(R.id.btnSignInContinue, ConstraintSet.TOP, R.id.txtSignInTerms, ConstraintSet.BOTTOM, 20.px)
			constraintSet.applyTo(it)
		}
	}

	override fun showForgotField() {
		txtSignInPasswordForgotten?.visibility = View.VISIBLE
	}

	private inner class RecoverPasswordClickListener : View.OnClickListener {
		/**
		 * args.email is passed as it stands and may be null or blank.
		 */
		override fun onClick(p0: View?) {
			val action = SignInFragmentDirections.actionSignInToRecoverPassword(
					args.email
			)
			NavHostFragment.findNavController(this@SignInFragment)
					.navigateSafe(action)
		}
	}

	private inner class BackClickListener : View.OnClickListener {
		override fun onClick(p0: View?) {
			requireActivity().onBackPressed()
		}
	}

	// Despite its name, this listener is attached to the terms checkbox and mirrors its checked
	// state onto the continue button.
	private inner class RememberMeCheckListener() : CompoundButton.OnCheckedChangeListener {
		override fun onCheckedChanged(p0: CompoundButton?, checked: Boolean) {
			setContinueButtonEnabled(checked)
		}
	}

	override fun credentialsNotValid() {
		super.showErrorToast(getString(R.string.auth_signin_invalid_credentials))
	}

	override fun passwordNotValid() {
		super.showErrorToast(getString(R.string.recover_pwd_invalid))
	}

	override fun differentEmailFields() {
		super.showErrorToast(getString(R.string.auth_signin_different_email_fields))
	}

	override fun onResume() {
		super.onResume()
		FirebaseAnalytics.getInstance(Q8Application.getInstance()).logEvent("GOAL_LP", bundleOf("value" to "ACCEDI-LOGIN"))
	}

	override fun onAuthenticationSuccessful() {

		// The email is passed as both email and confirmation so the equality check passes, and
		// true marks the credentials as saved. When nothing is stored, the method does nothing.
		Preferences.getSavedCredentials()?.let { (email, password) ->
			(presenter as SignInContract.Presenter).onContinueClicked(
				email,
				email,
				password,
				true
			)
		}

	}

	// Biometric errors, failures, cancellations and help messages are all ignored, and the user
	// stays on the form to type credentials.
	override fun onAuthenticationError(errorCode: Int, message: CharSequence?) {
		// Do nothing
	}

	override fun onAuthenticationFailed() {
		// Do nothing
	}

	override fun onAuthenticationCancelled() {
		// Do nothing
	}

	override fun onAuthenticationHelp(helpCode: Int, helpMessage: CharSequence?) {
		// Do nothing
	}
}
