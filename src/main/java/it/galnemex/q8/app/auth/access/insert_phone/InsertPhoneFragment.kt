/*
 * Phone-number entry step of sign-up that carries the CardData received through navigation on to
 * sign-in. On creation it logs a page-state event, hands the CardData to the presenter and wires
 * the back button, the phone field and the continue button. Each keystroke in the phone field is
 * forwarded to the presenter's inputChanged. enableButton and goNext are the View-contract
 * callbacks that toggle the continue button and perform the navigation.
 */
package it.galnemex.q8.app.auth.access.insert_phone

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.data_models.CardData
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import app.auth.access.listeners.insertphone.InsertPhoneBackClickListener
import app.auth.access.listeners.insertphone.InsertPhoneNextClickListener

class InsertPhoneFragment : BaseFragment(), InsertPhoneContract.View {

    override val statusBarColor: StatusBarColor get() = StatusBarColor.LIGHT
    override fun createPresenter() = InsertPhoneContract.Presenter()
    override fun getLayoutId(): Int = R.layout.fragment_insert_phone

    /**
     * Resolved lazily on first access in onViewCreated, by reading the fragment's arguments
     * through InsertPhoneFragmentArgs.fromBundle.
     */
    private val navArgs by navArgs<InsertPhoneFragmentArgs>()

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back to this screen logs both events again.
        Q8Application.instance.let {
            FirebaseAnalytics.getInstance(it).logEvent("GOAL_LP", bundleOf("value" to "ACCEDI-CELLULARE"))

            AppsFlyerLib.getInstance().logEvent(context, "af_registration_cellulare", emptyMap())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The CardData is handed to the presenter before setUpUi runs, so it is set before any
        // listener can call the presenter; setUpUi is reached only when the presenter's view is
        // non-null.
        StarQ8SdkAnalytics
            .Analytics()
            .logEvent(EventType.STATE, null, null, "clubq8:registration:insert-mobile-number",
                HashMap<String, String>().apply {
                    putAll(mapOf(
                        "livello1" to "account",
                        "pagetype" to "account"
                    ))
                    // Added after the page keys, so any matching key from the common params
                    // overrides livello1 or pagetype.
                    putAll(Preferences.getAdobeCommonParams())
                }
            )
        (presenter as InsertPhoneContract.Presenter)
            .apply { cardData = navArgs.cardData }
            .view?.setUpUi()
    }

    override fun setUpUi() {
        view?.findViewById<ImageView>(R.id.imgInsertPhoneBack)?.setOnClickListener(InsertPhoneBackClickListener(this))
        view?.findViewById<AppCompatEditText>(R.id.tieInsertPhonePhone)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) { }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            // Fires on each edit, including programmatic ones; a null sequence is passed on as
            // null, not as an empty string.
            override fun onTextChanged(phone: CharSequence?, start: Int, before: Int, count: Int) { (presenter as InsertPhoneContract.Presenter).inputChanged(phone?.toString()) }
        })
        view?.findViewById<AppCompatButton>(R.id.btnInsertPhoneContinue)?.setOnClickListener(InsertPhoneNextClickListener(this))
    }

    override fun goNext(cardData: CardData) {
        // The email argument keeps its null default, so only the card data travels to sign-in.
        findNavController().navigateSafe(InsertPhoneFragmentDirections.ActionInsertPhoneToSignIn(cardData = cardData))
    }

    override fun enableButton(enabled: Boolean) {
        view?.findViewById<AppCompatButton?>(R.id.btnInsertPhoneContinue)?.let {
            // With INITIAL_STATE at 0, enabled gives alpha 1.0 and disabled gives 0.5, and
            // clickability follows the same flag.
            it.alpha = if (enabled) INITIAL_STATE + 1f else INITIAL_STATE + 0.5f; it.isEnabled = enabled
        }
    }

    override fun onDestroyView() { super.onDestroyView() }

    companion object { private const val INITIAL_STATE: Int = 0 }
}
