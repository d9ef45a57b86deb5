/*
 * Logs an analytics action event each time the notifications switch changes, recording the new
 * state as "si" or "no".
 */
package account.listeners

import android.widget.CompoundButton
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics

object NotificationsCheckedListener : CompoundButton.OnCheckedChangeListener{
    /**
     * The object itself, for callers that expect an instance.
     */
    val instance = this
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_pagine", mapOf("notifiche" to if (isChecked) "si" else "no"))
    }
}
