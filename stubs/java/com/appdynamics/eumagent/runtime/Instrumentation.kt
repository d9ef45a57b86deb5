/*
 * Stand-in for the AppDynamics mobile monitoring agent, which is not served here: the app starts
 * it with a configuration; nothing is collected or sent.
 */
package com.appdynamics.eumagent.runtime

import android.content.Context

class AgentConfiguration private constructor() {
    class Builder {
        fun withAppKey(appKey: String) = this
        fun withScreenshotURL(url: String) = this
        fun withCollectorURL(url: String) = this
        fun withContext(context: Context) = this
        fun build() = AgentConfiguration()
    }

    companion object {
        @JvmStatic fun builder() = Builder()
    }
}

object Instrumentation {
    @JvmStatic fun start(configuration: AgentConfiguration) {}
}
