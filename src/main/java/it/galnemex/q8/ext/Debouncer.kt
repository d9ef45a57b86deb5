/*
 * Runs the action only if more than intervalMillis passed since the previous call; blocked calls
 * still reset the timer.
 */
package it.galnemex.q8.ext

import android.os.SystemClock

class Debouncer(private val intervalMillis: Long = 600L) {
    private var lastTriggerTime = 0L

    fun runIfAllowed(action: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        val shouldRun = now - lastTriggerTime > intervalMillis
        lastTriggerTime = now
        if (shouldRun) action()
    }
}
