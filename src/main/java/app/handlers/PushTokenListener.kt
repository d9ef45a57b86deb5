/*
 * When the push token task succeeds, stores the token in Q8Application.secondaryKey and sets it as
 * the analytics push identifier. Failed tasks are ignored.
 */
package app.handlers

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.Q8Application

object PushTokenListener : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            // Only the fact of receipt is logged, not the token.
            Log.d("Q8-AJO", "token received")
            val token = task.result
            Q8Application.secondaryKey = token
            StarQ8SdkAnalytics.Analytics().setPushIdentifier(token)
        }
    }

}
