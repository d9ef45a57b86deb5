/*
 * Shows the screen that follows a successful registration, asking the user to confirm the email
 * address received in the navigation arguments, and records analytics for it. When the view is
 * created, the fragment passes the email to the presenter and logs a state event. The fragment's
 * own setUpUi fills the description and attaches the open-email and back listeners, which receive
 * this fragment. Firebase and AppsFlyer goal events run in onResume, so they fire again every time
 * the screen returns to the foreground.
 */
package it.galnemex.q8.app.auth.signup.confirm_email

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.navigation.fragment.navArgs
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import app.auth.signup.confirmemail.listeners.ConfirmEmailBackClickListener
import app.auth.signup.confirmemail.listeners.OpenEmailAppClickListener

class ConfirmEmailFragment : BaseFragment(), ConfirmEmailContract.View {
    /**
     * The navArgs delegate reads the fragment arguments when first accessed, so an email argument
     * must be present by then.
     */
    private val navArgs: ConfirmEmailFragmentArgs by navArgs()

    override val statusBarColor = StatusBarColor.LIGHT

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return ConfirmEmailContract.Presenter()
    }

    override fun getLayoutId() = R.layout.fragment_confirm_email

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (presenter as ConfirmEmailContract.Presenter).setUpUi(navArgs.email)

        // Hides any loader left visible by the earlier step.
        showLoader(false)

        // Adobe
        var params = HashMap<String, String>()
        // The common parameters are added after these two entries, so any matching keys in them
        // replace "livello1" and "pagetype".
        params["livello1"] = "account"
        params["pagetype"] = "account"
        val params2 = Preferences.getAdobeCommonParams()
        params.putAll(params2)

        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            name = "clubq8_app_doimail",
            action = "clubq8:registration-ok",
            params = params
        )
    }

    override fun setUpUi(email: String) {
        // Every lookup goes through view?, so if the view is gone nothing is set and no listener
        // is attached. The email is put into the formatted string before Html.fromHtml parses it.
        view?.findViewById<TextView>(R.id.txtConfirmEmailDescription)?.text = Html.fromHtml(getString(R.string.auth_confirm_email_description, email))

        view?.findViewById<AppCompatButton>(R.id.btnConfirmEmailPositive)?.setOnClickListener(OpenEmailAppClickListener(this))
        view?.findViewById<TextView>(R.id.txtConfirmEmailNegative)?.setOnClickListener(ConfirmEmailBackClickListener(this))
    }

    companion object{
        const val initialValue = 0
    }

    /**
     * Unlike the state event in onViewCreated, these events are logged on every resume, not just
     * once per view.
     */
    override fun onResume() {
        super.onResume()

        // Firebase
        Q8Application.getInstance()?.let {
            // Obtain the FirebaseAnalytics instance.
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(it)
            val bundle: Bundle = Bundle()
            bundle.putString("value", "CONFERMA EMAIL")
            mFirebaseAnalytics.logEvent("GOAL_LP", bundle)
        }

        // AppsFlyer
        AppsFlyerLib.getInstance().logEvent(
            context,
            "af_registration_conferma_mail",
            emptyMap())
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
