package it.galnemex.q8

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Before a test's environment is set up (its main looper is then reset), the API calls that the
 * test before left in flight end, so that their answers never reach the new test's main thread.
 */
class CallsOfTheLastTest : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        TestApp.awaitRequests()
    }
}
