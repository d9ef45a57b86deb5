/*
 * On click, logs the email-confirmation goal to Firebase and a state event to the StarQ8 SDK. It
 * then opens a chooser listing the installed email apps, so the user can read the confirmation
 * mail.
 */
package app.auth.signup.confirmemail.listeners

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.confirm_email.ConfirmEmailFragment
import it.galnemex.q8.data.storage.Preferences

class OpenEmailAppClickListener(private val fragment: ConfirmEmailFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        FirebaseAnalytics.getInstance(Q8Application.getInstance())
            .logEvent("GOAL_LP", bundleOf("value" to "CONFERMA EMAIL-LEGGI"))

        StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, label = "clubq8:registration:popup-select-email-client", params = Preferences.getAdobeCommonParams())

        // ACTION_MAIN with CATEGORY_APP_EMAIL targets the main screen of email apps rather than a
        // compose screen.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_APP_EMAIL)
        // The chosen email app is launched in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Wrapping the intent in createChooser makes Android show the app picker on every click
        // instead of using a default app.
        fragment.startActivity(Intent.createChooser(
            intent,
            fragment.getString(R.string.auth_confirm_email_choose_app)))
    }
}
