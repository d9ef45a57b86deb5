/*
 * Runs the five-box code entry screen that checks the user's phone number. onViewCreated wires the
 * five VerifyEditText boxes. Touching a box clears it, and typing a digit moves focus forward.
 * When the fifth box is filled and all five are non-blank, the digits are joined and passed to the
 * presenter's verifyCode. The presenter answers through the View methods: a failure calls
 * shakeFields, and success leads to one of the navigation methods. A single resendTimer drives the
 * resend label's countdown; startResendTimer replaces it, and shakeFields and onDestroyView stop
 * it.
 */
package it.galnemex.q8.app.auth.signup.verify_phone

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.SignUpRepository
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.widgets.VerifyEditText
import kotlinx.android.synthetic.main.fragment_sign_up_third_step.*

class VerifyPhoneFragment : BaseFragment(), VerifyPhoneContract.View, VerifyEditText.EditListener {

    // This is only read in this class, so statusBarColor always reports LIGHT.
    private var statusBarColor8: StatusBarColor = StatusBarColor.LIGHT
    private val args: VerifyPhoneFragmentArgs by navArgs()
    // This is non-null only while a countdown is running; onFinish sets it back to null.
    private var resendTimer: CountDownTimer? = null

    override val statusBarColor: StatusBarColor
        get() = statusBarColor8

    override fun getLayoutId(): Int {
        return R.layout.fragment_sign_up_third_step
    }

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return VerifyPhoneContract.Presenter()
    }

    // 30000 ms with a 1000 ms tick gives a 30-second countdown, the same figure hard-coded as "30"
    // in setPhoneNumber.
    private val timeoutMillis: Long = 30000

    // Each call requests a new code from the presenter and restarts the countdown. Any running
    // timer is cancelled first so two countdowns never write to the same label.
    @Suppress("NestedLambdaShadowedImplicitParameter")
    @SuppressLint("SetTextI18n")
    fun startResendTimer() {
        resendTimer?.cancel()

        resendTimer = null

        (presenter as VerifyPhoneContract.Presenter).sendCode()

        // Removing the click listener stops the label from sending another code until the
        // countdown ends.
        txtSignUpStepTreeResend.setOnClickListener(null)

        resendTimer = object : CountDownTimer(timeoutMillis, 1000) {
            // The label text and click listener are restored here, so the next tap calls
            // startResendTimer and sends a fresh code.
            override fun onFinish() {
                txtSignUpStepTreeResend.text = getString(R.string.auth_signup_step_tree_resend_code)
                txtSignUpStepTreeResend.setOnClickListener { startResendTimer() }
                resendTimer?.cancel()
                resendTimer = null
            }

            // The remaining time is truncated to whole seconds; for example, 12800 ms left shows
            // "12".
            override fun onTick(millisTillNext: Long) {
                txtSignUpStepTreeResend.text =
                        getString(R.string.signup_verify_resend_code, (millisTillNext / 1000).toInt().toString())
            }
        }
        resendTimer!!.start()

    }

    // The description is built from R.string._39 and the number. The resend label is preset to
    // "30", but no timer is started here.
    override fun setPhoneNumber(number: String) {
        txtSignUpStepTreeDescription.text = getString(R.string.signup_verify_description,
                getString(R.string._39), number)

        txtSignUpStepTreeResend.text = getString(R.string.signup_verify_resend_code, "30")
    }

    // This runs on every resume, so coming back to the screen logs both events again.
    override fun onResume() {
        super.onResume()

        val params: Bundle = bundleOf("value" to "VERIFICA-SICUREZZA")
        FirebaseAnalytics.getInstance(Q8Application.getInstance()).logEvent("GOAL_LP", params)

        AppsFlyerLib.getInstance()
                .logEvent(context, "af_registration_PIN_cellulare", mapOf())
    }

    override fun goToConfirmEmail(email: String) {
        findNavController().navigateSafe(VerifyPhoneFragmentDirections.actionVerifyPhoneToConfirmEmail(email))
    }

    override fun goToHome() {
        findNavController().navigateSafe(R.id.action_verifyPhone_to_main)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The common parameters are added after the two level keys. A common key with the same
        // name therefore overwrites "livello1" or "livello2".
        val analyticsParams = HashMap<String, Any>()
        analyticsParams.putAll(mapOf("livello1" to "registration", "livello2" to "q8pay-activation"))
        analyticsParams.putAll(Preferences.getAdobeCommonParams())
        StarQ8SdkAnalytics.Analytics().logEvent(
                EventType.STATE,
                name = "clubq8:registration:insert-pin",
                params = analyticsParams
        )

        // Boxes get the 1-based positions 1 to 5 in screen order; onVerifyBackPressed relies on
        // this numbering.
        edSignUpStepTree1?.apply {
            setListener(this@VerifyPhoneFragment)
            setPosition(1)
        }

        edSignUpStepTree2?.apply {
            setListener(this@VerifyPhoneFragment)
            setPosition(2)
        }

        edSignUpStepTree3?.apply {
            setListener(this@VerifyPhoneFragment)
            setPosition(3)
        }

        edSignUpStepTree4?.apply {
            setListener(this@VerifyPhoneFragment)
            setPosition(4)
        }

        edSignUpStepTree5?.apply {
            setListener(this@VerifyPhoneFragment)
            setPosition(5)
        }

        ivBack.setOnClickListener { activity?.onBackPressed() }

        // touching a digit field clears it so the digit can be typed again
        edSignUpStepTree1.setOnTouchListener { _, _ ->
            edSignUpStepTree1.setText("")
            // Returning false leaves the touch unconsumed, so the box still takes focus normally
            // after being cleared.
            false
        }
        edSignUpStepTree2.setOnTouchListener { _, _ ->
            edSignUpStepTree2.setText("")
            false
        }
        edSignUpStepTree3.setOnTouchListener { _, _ ->
            edSignUpStepTree3.setText("")
            false
        }
        edSignUpStepTree4.setOnTouchListener { _, _ ->
            edSignUpStepTree4.setText("")
            false
        }
        edSignUpStepTree5.setOnTouchListener { _, _ ->
            edSignUpStepTree5.setText("")
            false
        }

        // Unlike boxes 2 to 4, box 1 always moves focus to the next box without checking whether
        // that box is already filled.
        edSignUpStepTree1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Blank text returns early, so clearing a box with setText("") never moves focus.
                if (s.isNullOrBlank()) return
                edSignUpStepTree2.requestFocus()
            }
        })
        edSignUpStepTree2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrBlank()) return
                // If the next box already holds a digit, focus is dropped instead of jumping
                // ahead, for example when retyping box 2 while box 3 is filled.
                if (edSignUpStepTree3.text.isNullOrBlank())
                    edSignUpStepTree3.requestFocus()
                else removeCurrentFocus()
            }
        })
        edSignUpStepTree3.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrBlank()) return
                if (edSignUpStepTree4.text.isNullOrBlank())
                    edSignUpStepTree4.requestFocus()
                else
                    removeCurrentFocus()
            }
        })
        edSignUpStepTree4.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrBlank()) return
                if (edSignUpStepTree5.text.isNullOrBlank())
                    edSignUpStepTree5.requestFocus()
                else
                    removeCurrentFocus()
            }
        })
        // Only this watcher starts verification. Codes finished in an earlier box are not
        // submitted until box 5 changes to a non-blank value.
        edSignUpStepTree5.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrBlank()) {
                    // The leading "" makes the Editables join as text; for example, boxes holding
                    // 1, 2, 3, 4 and 5 send "12345".
                    if (!edSignUpStepTree1.text.isNullOrBlank() && !edSignUpStepTree2.text.isNullOrBlank() &&
                            !edSignUpStepTree3.text.isNullOrBlank() && !edSignUpStepTree4.text.isNullOrBlank() &&
                            !edSignUpStepTree5.text.isNullOrBlank()
                    ) {
                        val params: Bundle = bundleOf("value" to "VERIFICA-SICUREZZA-CONTINUA")
                        FirebaseAnalytics.getInstance(Q8Application.getInstance()).logEvent("GOAL_LP", params)

                        (presenter as VerifyPhoneContract.Presenter).verifyCode("" +
                                edSignUpStepTree1.text + edSignUpStepTree2.text + edSignUpStepTree3.text +
                                edSignUpStepTree4.text + edSignUpStepTree5.text
                        )
                    } else {
                        // Box 5 is filled but an earlier box is empty, so focus is only cleared
                        // and nothing is sent.
                        removeCurrentFocus()
                    }
                }
            }
        })

        // Tapping the background clears focus.
        rootSignUpStepTree.setOnClickListener { removeCurrentFocus() }

        // This local value shadows the presenter property for the rest of the method.
        val presenter = presenter as VerifyPhoneContract.Presenter
        val singUpData = SignUpRepository.getInstance().signUpData
        // A second step marked fromLogin gets the login wording; any other case gets the signup
        // wording. If the phone or secondStep is null, neither setter runs and the layout's own
        // text stays.
        if (singUpData.secondStep?.fromLogin == true) {
            singUpData.secondStep?.phone?.let { presenter.view?.setFromLoginLabel(it) }
        } else {
            singUpData.secondStep?.phone?.let { presenter.view?.setPhoneNumber(it) }
        }

    }

    override fun setFromLoginLabel(number: String) {
        // Shows only the last two characters, e.g. "3331234567" gives "67".
        val lastDigits = number.takeLast(2)
        // The description is made visible here.
        txtSignUpStepTreeDescription.visibility = View.VISIBLE
        txtSignUpStepTreeDescription.text = getString(R.string.signup_verify_fromlogin_description, lastDigits)

        txtSignUpStepTreeTitle.text = getString(R.string.signup_verify_fromlogin_title)
        txtSignUpStepTreeLabel.text = getString(R.string.signup_verify_fromlogin_label)

        ivBack.visibility = View.VISIBLE

        txtSignUpStepTreeResend.visibility = View.VISIBLE
        txtSignUpStepTreeResend.text = getString(R.string.auth_signup_step_tree_resend_code)
        // This method does not request a code itself; the first sendCode happens when the user
        // taps the label.
        txtSignUpStepTreeResend.setOnClickListener { startResendTimer() }
    }

    // Each setText("") fires the box's watcher, which returns early on blank text, so clearing
    // sends nothing.
    override fun shakeFields() {
        edSignUpStepTree1.setText("")
        edSignUpStepTree2.setText("")
        edSignUpStepTree3.setText("")
        edSignUpStepTree4.setText("")
        edSignUpStepTree5.setText("")

        resendTimer?.cancel()
        // Calling onFinish by hand restores the resend label and listener at once, so the user can
        // ask for a new code without waiting. If no timer is running, the label is left as it is.
        resendTimer?.onFinish()

        removeCurrentFocus()

        // The keyframes are spread over 800 ms with a shrinking offset (25, 15, 6). They end at 0,
        // so the container comes back to its place.
        val animator = ObjectAnimator.ofFloat(clSignUpStepTree, "translationX",
                0.0f, 25.0f, -25.0f, 25.0f, -25.0f,
                15.0f, -15.0f, 6.0f, -6.0f, 0.0f
        )
        animator.duration = 800
        animator.start()
    }

    override fun onVerifyBackPressed(position: Int) {
        // The box before the caller is chosen; for example, back pressed in box 3 focuses and
        // clears box 2. Position 1 maps to 0, which matches no box, so focus is just removed.
        val edittext: EditText? = when (position - 1) {
            1 -> edSignUpStepTree1
            2 -> edSignUpStepTree2
            3 -> edSignUpStepTree3
            4 -> edSignUpStepTree4
            5 -> edSignUpStepTree5
            else -> null
        }

        if (edittext != null) {
            edittext.requestFocus()
            edittext.setText("")
        } else removeCurrentFocus()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun popBackToLogin() {
        // The toast is shown first. The back stack is then popped down to accessFragment, which
        // stays because the inclusive flag is false.
        showGreenToast(getString(R.string.signup_social_finished))
        findNavController().popBackStack(R.id.accessFragment, false)

    }

    override fun onDestroyView() {
        // Cancelling here stops the ticks from updating the resend label after the view is gone.
        resendTimer?.cancel()
        super.onDestroyView()
    }
}
