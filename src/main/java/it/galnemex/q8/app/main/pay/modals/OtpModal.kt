/*
 * Collects a four- or five-digit one-time code in a bottom sheet, one character per
 * VerifyEditText. Text watchers move focus forward as each field fills, onVerifyBackPressed moves
 * it back, and checkBtnEnable turns the confirm button on only when every field used by otpType
 * has text. An SMS detector is registered in onViewCreated. When a matching message arrives, it
 * fills the fields and, after a delay, hands the code to otpCallback. onDismiss unregisters the
 * detector and then fires dismissCallback. Resend and confirm clicks go to listener objects that
 * are given this fragment.
 */
package it.galnemex.q8.app.main.pay.modals

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.hide
import it.galnemex.q8.ext.show
import it.galnemex.q8.app.smsretriever.AutoDetectOTP
import app.main.pay.listeners.OtpResendClickListener
import app.main.pay.listeners.OtpSubmitClickListener
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.widgets.VerifyEditText
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern

/**
 * otpType is fixed at construction and drives three things: which fields are shown, which regex is
 * used on incoming SMS, and whether field 5 counts in checkBtnEnable. Leaving it out gives the
 * four-digit layout.
 */
class OtpModal(val otpType: OtpModalType = OtpModalType.FOUR_DIGITS) :
    RoundedBottomSheetDialogFragment(), VerifyEditText.EditListener {

    companion object {
        /**
         * The base for the field positions, which become 1 to 5 in onViewCreated; the when in
         * onVerifyBackPressed relies on exactly these numbers.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * This is assigned only in onViewCreated, so onDismiss must not run before the view is created
     * or reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var autoDetectOTP: AutoDetectOTP
    /**
     * Read once when the fragment is constructed; it may be null, which is why the instructions
     * text uses a safe call with an empty fallback.
     */
    private val clientResponse = Preferences.user
    var onCompleteCallback: (() -> Unit)? = null
    /**
     * Receives the auto-detected code string; it is invoked from a java.util.Timer task, so it
     * runs on the timer's background thread, not the main thread.
     */
    var otpCallback: ((String) -> Unit)? = null
    /**
     * Called on every dismissal, after the SMS detector has been unregistered.
     */
    var dismissCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false to inflate leaves attaching the view to the fragment machinery rather than
        // to the container directly.
        return inflater.inflate(R.layout.modal_otp, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Stops the detector registered in onViewCreated before the caller is notified of the
        // dismissal.
        autoDetectOTP.unregister()
        dismissCallback?.invoke()
        super.onDismiss(dialog)
    }

    // Moves focus back to the field before the given position and clears it;
    // on the first field the keyboard is hidden instead.
    override fun onVerifyBackPressed(position: Int) {
        // This subtracts one from the position to find the previous field. For example, backspace
        // in etOtp3 (position 3) gives 2, so etOtp2 is focused and emptied; etOtp1 (position 1)
        // gives 0, which falls to the else branch.
        val currentView: VerifyEditText? = when (position - 1) {
            1 -> requireView().findViewById(R.id.etOtp1)
            2 -> requireView().findViewById(R.id.etOtp2)
            3 -> requireView().findViewById(R.id.etOtp3)
            4 -> requireView().findViewById(R.id.etOtp4)
            5 -> requireView().findViewById(R.id.etOtp5)
            else -> null
        }
        if (currentView != null) {
            currentView.requestFocus()
            currentView.setText("")
        } else {
            hideSoftKeyboard(activity?.currentFocus)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new detector is built each time the view is created, tied to the hosting activity.
        autoDetectOTP = AutoDetectOTP(requireActivity())

        requireView().findViewById<AppCompatTextView>(R.id.tvResendOtp).setOnClickListener(
            OtpResendClickListener(this)
        )
        requireView().findViewById<AppCompatButton>(R.id.btnConfirm)
            .setOnClickListener(OtpSubmitClickListener(this))

        // Each field gets this fragment as its EditListener and a 1-based position, which comes
        // back to onVerifyBackPressed on backspace.
        requireView().findViewById<VerifyEditText>(R.id.etOtp1).listener = this
        requireView().findViewById<VerifyEditText>(R.id.etOtp1).position = DEFAULT_INDEX + 1
        requireView().findViewById<VerifyEditText>(R.id.etOtp2).listener = this
        requireView().findViewById<VerifyEditText>(R.id.etOtp2).position = DEFAULT_INDEX + 2
        requireView().findViewById<VerifyEditText>(R.id.etOtp3).listener = this
        requireView().findViewById<VerifyEditText>(R.id.etOtp3).position = DEFAULT_INDEX + 3
        requireView().findViewById<VerifyEditText>(R.id.etOtp4).listener = this
        requireView().findViewById<VerifyEditText>(R.id.etOtp4).position = DEFAULT_INDEX + 4
        requireView().findViewById<VerifyEditText>(R.id.etOtp5).listener = this
        requireView().findViewById<VerifyEditText>(R.id.etOtp5).position = DEFAULT_INDEX + 5

        // Touching a field empties it. The resulting text change runs checkBtnEnable and disables
        // the button. Returning false lets the normal touch handling go on, so the field still
        // takes focus.
        requireView().findViewById<VerifyEditText>(R.id.etOtp1).setOnTouchListener { v, event ->
            if (v is VerifyEditText) {
                v.setText("")
            }
            return@setOnTouchListener false
        }
        requireView().findViewById<VerifyEditText>(R.id.etOtp2).setOnTouchListener { v, event ->
            if (v is VerifyEditText) {
                v.setText("")
            }
            return@setOnTouchListener false
        }
        requireView().findViewById<VerifyEditText>(R.id.etOtp3).setOnTouchListener { v, event ->
            if (v is VerifyEditText) {
                v.setText("")
            }
            return@setOnTouchListener false
        }
        requireView().findViewById<VerifyEditText>(R.id.etOtp4).setOnTouchListener { v, event ->
            if (v is VerifyEditText) {
                v.setText("")
            }
            return@setOnTouchListener false
        }
        requireView().findViewById<VerifyEditText>(R.id.etOtp5).setOnTouchListener { v, event ->
            if (v is VerifyEditText) {
                v.setText("")
            }
            return@setOnTouchListener false
        }

        // Once a field gets non-blank text, focus moves to the next field if that one is empty. If
        // the next field is already filled, the keyboard is hidden instead. Every change, clears
        // included, rechecks the button.
        requireView().findViewById<VerifyEditText>(R.id.etOtp1)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (!s.isNullOrBlank()) {
                        val nextEdit = requireView().findViewById<VerifyEditText>(R.id.etOtp2)
                        if (nextEdit.text.isNullOrBlank()) {
                            nextEdit.requestFocus()
                        } else {
                            hideSoftKeyboard(requireView().findViewById(R.id.etOtp1))
                        }
                    }
                    checkBtnEnable()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

        requireView().findViewById<VerifyEditText>(R.id.etOtp2)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (!s.isNullOrBlank()) {
                        val nextEdit = requireView().findViewById<VerifyEditText>(R.id.etOtp3)
                        if (nextEdit.text.isNullOrBlank()) {
                            nextEdit.requestFocus()
                        } else {
                            hideSoftKeyboard(requireView().findViewById(R.id.etOtp2))
                        }
                    }
                    checkBtnEnable()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

        requireView().findViewById<VerifyEditText>(R.id.etOtp3)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (!s.isNullOrBlank()) {
                        val nextEdit = requireView().findViewById<VerifyEditText>(R.id.etOtp4)
                        if (nextEdit.text.isNullOrBlank()) {
                            nextEdit.requestFocus()
                        } else {
                            hideSoftKeyboard(requireView().findViewById(R.id.etOtp3))
                        }
                    }
                    checkBtnEnable()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

        requireView().findViewById<VerifyEditText>(R.id.etOtp4)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (!s.isNullOrBlank()) {
                        val nextEdit = requireView().findViewById<VerifyEditText>(R.id.etOtp5)
                        if (nextEdit.text.isNullOrBlank()) {
                            // In four-digit mode etOtp5 is hidden, so filling etOtp4 hides the
                            // keyboard instead of focusing the invisible field.
                            if (otpType == OtpModalType.FIVE_DIGITS) {
                                nextEdit.requestFocus()
                            } else {
                                hideSoftKeyboard(requireView().findViewById(R.id.etOtp3))
                            }
                        } else {
                            hideSoftKeyboard(requireView().findViewById(R.id.etOtp3))
                        }
                    }
                    checkBtnEnable()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

        requireView().findViewById<VerifyEditText>(R.id.etOtp5)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (!s.isNullOrBlank()) {
                        // The fifth field is the last one, so there is no next field to focus; a
                        // non-blank entry just closes the keyboard.
                        hideSoftKeyboard(requireView().findViewById(R.id.etOtp4))
                    }
                    checkBtnEnable()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

        autoDetectOTP.setCallback(object : AutoDetectOTP.SmsCallback {
            override fun smsCallback(sms: String) {
                // Messages are ignored unless they contain the word "codice" and the sheet is
                // currently visible.
                if (sms.contains("codice")
                    && isVisible
                ) {
                    // find() takes the first run of the required length anywhere in the text, so
                    // with the four-digit pattern "codice 123456" yields "1234". Group 0 is the
                    // whole match.
                    val parsed = when (otpType) {
                        OtpModalType.FOUR_DIGITS -> "(\\d{4})"
                        OtpModalType.FIVE_DIGITS -> "(\\d{5})"
                    }
                    val p = Pattern.compile(parsed)
                    val m = p.matcher(sms)
                    if (m.find()) {
                        val code = m.group(0)
                        // Each setText fires that field's watcher, so focus moves along and the
                        // button is rechecked. After the last digit is set, checkBtnEnable enables
                        // it. For example, "4821" puts 4, 8, 2 and 1 in fields 1 to 4.
                        requireView().findViewById<VerifyEditText>(R.id.etOtp1)
                            .setText(code.subSequence(0, 1))
                        requireView().findViewById<VerifyEditText>(R.id.etOtp2)
                            .setText(code.subSequence(1, 2))
                        requireView().findViewById<VerifyEditText>(R.id.etOtp3)
                            .setText(code.subSequence(2, 3))
                        requireView().findViewById<VerifyEditText>(R.id.etOtp4)
                            .setText(code.subSequence(3, 4))
                        if (otpType == OtpModalType.FIVE_DIGITS) {
                            requireView().findViewById<VerifyEditText>(R.id.etOtp5)
                                .setText(code.subSequence(4, 5))
                        }
                        // A new Timer is created per detected message, and the code is delivered
                        // 500 ms after the fields are filled.
                        Timer().schedule(object : TimerTask() {
                            override fun run() {
                                otpCallback?.invoke(code)
                            }
                        }, 500)

                    }
                }
            }

            override fun connectionFailed() {

            }

            override fun connectionSuccess() {

            }
        })
        // Registered only after the callback has been set, so the first message detected already
        // has a handler.
        autoDetectOTP.register()
        // Shows the last three digits of the user's phone number
        requireView().findViewById<AppCompatTextView>(R.id.tvInstructions).text = getString(
            R.string.otp_modal_instructions,
            clientResponse?.cellulare?.takeLast(3) ?: ""
        )
        // In four-digit mode only fields 1 to 4 are shown; in five-digit mode all five are.
        when (otpType) {
            OtpModalType.FOUR_DIGITS -> {
                requireView().findViewById<VerifyEditText>(R.id.etOtp1).show()
                requireView().findViewById<VerifyEditText>(R.id.etOtp2).show()
                requireView().findViewById<VerifyEditText>(R.id.etOtp3).show()
                requireView().findViewById<VerifyEditText>(R.id.etOtp4).show()
                requireView().findViewById<VerifyEditText>(R.id.etOtp5).hide()
            }
            OtpModalType.FIVE_DIGITS -> {
                requireView().findViewById<VerifyEditText>(R.id.etOtp1).show()
                requireView().findViewById<VerifyEditText>(R.id.etOtp2).show()
                requireView().findViewById<VerifyEditText>(R.id.etOtp3).show()
                requireView().findViewById<VerifyEditText>(R.id.etOtp4).show()
                requireView().findViewById<VerifyEditText>(R.id.etOtp5).show()
            }
        }
    }

    /**
     * The button is enabled at full opacity only when fields 1 to 4 are non-blank and, in
     * five-digit mode, field 5 as well. Otherwise it is disabled at half opacity. Whitespace-only
     * text counts as empty because of isNullOrBlank.
     */
    private fun checkBtnEnable() {
        val btnConfirm = requireView().findViewById<AppCompatButton>(R.id.btnConfirm)
        val txt1 = requireView().findViewById<VerifyEditText>(R.id.etOtp1).text
        val txt2 = requireView().findViewById<VerifyEditText>(R.id.etOtp2).text
        val txt3 = requireView().findViewById<VerifyEditText>(R.id.etOtp3).text
        val txt4 = requireView().findViewById<VerifyEditText>(R.id.etOtp4).text

        if (txt1.isNullOrBlank()
            || txt2.isNullOrBlank()
            || txt3.isNullOrBlank()
            || txt4.isNullOrBlank()
        ) {
            btnConfirm.isEnabled = false
            btnConfirm.alpha = .5f
        } else {
            // In four-digit mode the hidden fifth field is never read, so any text left in it does
            // not affect the button.
            if (otpType == OtpModalType.FOUR_DIGITS) {
                btnConfirm.isEnabled = true
                btnConfirm.alpha = 1f
            } else {
                val txt5 = requireView().findViewById<VerifyEditText>(R.id.etOtp5).text
                if (txt5.isNullOrBlank()) {
                    btnConfirm.isEnabled = false
                    btnConfirm.alpha = .5f
                } else {
                    btnConfirm.isEnabled = true
                    btnConfirm.alpha = 1f
                }
            }
        }
    }
}
