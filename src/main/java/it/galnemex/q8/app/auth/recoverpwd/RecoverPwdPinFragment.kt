/*
 * Screen where the user types the recovery code, sent by phone or e-mail, into six VerifyEditText
 * fields before moving on to set a new password. onViewCreated asks the presenter to send the
 * code. It then gives each field its position, a touch listener that clears it and a text watcher
 * that moves focus forward, and starts a 30-second countdown that keeps the resend link disabled.
 * Backspace comes back through onVerifyBackPressed. The presenter calls pinValid with a request
 * token, which navigates to the save screen carrying that token.
 */
package it.galnemex.q8.app.auth.recoverpwd

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth.recoverpwd.listeners.RecoverPwdPinBackClickListener
import app.auth.recoverpwd.listeners.RecoverPwdPinCallClickListener
import app.auth.recoverpwd.listeners.RecoverPwdPinConfirmClickListener
import app.auth.recoverpwd.listeners.RecoverPwdPinRemoveFocusClickListener
import app.auth.recoverpwd.listeners.RecoverPwdPinResendClickListener
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.widgets.VerifyEditText
import kotlinx.android.synthetic.main.fragment_recover_pwd_pin.*

class RecoverPwdPinFragment : BaseFragment(), RecoverPwdPinContract.View,
    VerifyEditText.EditListener {

    override fun getLayoutId(): Int = R.layout.fragment_recover_pwd_pin

    override fun createPresenter(): BaseContract.BasePresenter<*> = RecoverPwdPinContract.Presenter()

    // Read through the navArgs delegate from the fragment's arguments; email and recoverType feed
    // the code request and choose the description text.
    val args: RecoverPwdPinFragmentArgs by navArgs()

    private var resendTimer: CountDownTimer? = null

    // Held on the fragment instance, not in saved state, so it only covers view recreation while
    // this same instance is alive; a recreated instance relies on the savedInstanceState check
    // instead.
    private var codeRequested = false

    // Total countdown of 30 s; with the 1000 ms interval passed below, the label counts down in
    // whole seconds.
    private val resendDelayMillis = 30000L
    fun startResendTimer() {
        // Stops any countdown already running, so two timers never write to the label at the same
        // time.
        resendTimer?.cancel()
        resendTimer = null
        // The link has no click listener during the countdown, so resend cannot fire until
        // onFinish puts the listener back.
        txtSRecoverPwdPinResend.setOnClickListener(null)
        resendTimer = object : CountDownTimer(resendDelayMillis, 1000) {
            override fun onFinish() {
                txtSRecoverPwdPinResend.text = getString(R.string.auth_signup_step_tree_resend_code)
                txtSRecoverPwdPinResend.setOnClickListener(RecoverPwdPinResendClickListener(this@RecoverPwdPinFragment))
                resendTimer?.cancel()
                resendTimer = null
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates: 29 400 ms left shows "29".
                txtSRecoverPwdPinResend.text = getString(
                    R.string.signup_verify_resend_code,
                    (millisUntilFinished / 1000).toInt().toString()
                )
            }
        }.apply {
            start()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val presenter = presenter as RecoverPwdPinContract.Presenter
        // Requests the code only once for this screen, not on every view recreation.
        if (!codeRequested && savedInstanceState == null) {
            presenter.requestCode(args.email, args.recoverType)
        }
        // Set whether or not the request was made, so a later onViewCreated on this instance never
        // repeats it even when savedInstanceState is null.
        codeRequested = true

        // Positions 1 to 6 are the values VerifyEditText passes back to onVerifyBackPressed.
        edRecoverPwdPin1?.apply {
            listener = this@RecoverPwdPinFragment
            position = 1
        }
        edRecoverPwdPin2?.apply {
            listener = this@RecoverPwdPinFragment
            position = 2
        }
        edRecoverPwdPin3?.apply {
            listener = this@RecoverPwdPinFragment
            position = 3
        }
        edRecoverPwdPin4?.apply {
            listener = this@RecoverPwdPinFragment
            position = 4
        }
        edRecoverPwdPin5?.apply {
            listener = this@RecoverPwdPinFragment
            position = 5
        }
        edRecoverPwdPin6?.apply {
            listener = this@RecoverPwdPinFragment
            position = 6
        }
        // Each field gets its own listener instance; PinTouchListener holds no state.
        edRecoverPwdPin1.setOnTouchListener(PinTouchListener())
        edRecoverPwdPin2.setOnTouchListener(PinTouchListener())
        edRecoverPwdPin3.setOnTouchListener(PinTouchListener())
        edRecoverPwdPin4.setOnTouchListener(PinTouchListener())
        edRecoverPwdPin5.setOnTouchListener(PinTouchListener())
        edRecoverPwdPin6.setOnTouchListener(PinTouchListener())

        // Field 1 always jumps to field 2 on non-blank input, unlike PinTextWatcher, which first
        // checks whether the next field already holds text.
        edRecoverPwdPin1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.isNotBlank() == true) {
                    edRecoverPwdPin2.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Fields 2 to 5 chain forward; field 6 has no watcher, so typing the last digit leaves
        // focus on it.
        edRecoverPwdPin2.addTextChangedListener(
            PinTextWatcher(
                nextField = edRecoverPwdPin3,
                removeCurrentFocus = ::removeCurrentFocus
            )
        )

        edRecoverPwdPin3.addTextChangedListener(
            PinTextWatcher(
                nextField = edRecoverPwdPin4,
                removeCurrentFocus = ::removeCurrentFocus
            )
        )

        edRecoverPwdPin4.addTextChangedListener(
            PinTextWatcher(
                nextField = edRecoverPwdPin5,
                removeCurrentFocus = ::removeCurrentFocus
            )
        )

        edRecoverPwdPin5.addTextChangedListener(
            PinTextWatcher(
                nextField = edRecoverPwdPin6,
                removeCurrentFocus = ::removeCurrentFocus
            )
        )

        // Tapping the background clears focus from the fields.
        rootRecoverPwdPin.setOnClickListener(RecoverPwdPinRemoveFocusClickListener(this))
        // Description depends on the channel the code was sent through: phone first, then e-mail
        when (args.recoverType.ordinal) {
            0 -> R.string.recover_pwd_pin_desc_phone
            1 -> R.string.recover_pwd_pin_desc_email
            else -> null
        }?.let {
            txtRecoverPwdPinDesc.setText(it)
        }
        // Shows the full 30 seconds before the first tick replaces it.
        txtSRecoverPwdPinResend.text =
            getString(R.string.signup_verify_resend_code, (resendDelayMillis / 1000).toString())

        startResendTimer()
        imgRecoverPwdPinHeadset?.setOnClickListener(RecoverPwdPinCallClickListener(this))
        imgRecoverPwdPinBack?.setOnClickListener(RecoverPwdPinBackClickListener(this))
        btnRecoverPwdPin.setOnClickListener(RecoverPwdPinConfirmClickListener(this))
    }

    override fun onDestroyView() {
        // Cancelled here so onTick and onFinish do not write to views after the layout is gone.
        resendTimer?.cancel()
        super.onDestroyView()
    }

    // Steps back one field. From position 3 the lookup gives 2, so field 2 gets focus and is
    // emptied. From position 1 it gives 0, which matches nothing, so focus is removed instead.
    override fun onVerifyBackPressed(position: Int) {
        ((position - 1).let {
            when (it) {
                6 -> edRecoverPwdPin6
                5 -> edRecoverPwdPin5
                4 -> edRecoverPwdPin4
                3 -> edRecoverPwdPin3
                2 -> edRecoverPwdPin2
                1 -> edRecoverPwdPin1
                else -> null
            }
        })?.also {
            it.requestFocus()
            it.setText("")
        } ?: removeCurrentFocus()
    }

    // The token from the presenter is the only argument handed to the save screen.
    override fun pinValid(requestToken: String) {
        findNavController().navigateSafe(
            R.id.actionRecoverPwdPinToRecoverPwdSave,
            RecoverPwdSaveFragmentArgs(requestToken = requestToken).toBundle()
        )
    }

    // Empties a field whenever it is touched. Returning false leaves the event unconsumed, so the
    // field still takes focus and handles the touch as usual.
    class PinTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            val view = v as? VerifyEditText
            view?.setText("")
            return false
        }

    }

    class PinTextWatcher(
        private val nextField: VerifyEditText,
        private val removeCurrentFocus: () -> Unit
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        /**
         * Typing into field 3 while field 4 is empty moves focus to field 4. If field 4 already
         * holds a character, focus is dropped instead, so the existing value is not overwritten.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s?.isNotBlank() == true) {
                val view = nextField
                if (view.text.isNullOrBlank()) {
                    view.requestFocus()
                } else {
                    removeCurrentFocus()
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
