/*
 * Robolectric tests of the API client against a local backend that is started before each test and
 * stopped after it, with the key store replacement installed first. Each test clears the SDK's
 * kept instance by reflection and builds a new client for the local environment, so no client
 * state carries over between tests. One test follows a logon through a profile reload and a
 * logoff. The other turns on maintenance in the backend state and checks the closure and the
 * stream.
 */
package it.obtaria.galnemex.api

import android.app.Application
import android.os.Looper
import app.keystore.stub.AndroidKeyStoreStub
import it.galnemex.q8.TestApp
import it.obtaria.galnemex.StarQ8Sdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stub.backend.Backend

/** The API client against the replacement backend: requests, parsing, session tokens, maintenance. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
// The native library loads in one class loader only: every test that starts the SDK shares the
// start command's sandbox (native graphics).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StarQ8APITest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        AndroidKeyStoreStub.install()
        backend = Backend.start()
        // The SDK keeps its first instance: start each test from a new one, on this test's context.
        StarQ8Sdk::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The client is built for the LOCAL environment, whose answers come from the backend
        // started just above.
        StarQ8Sdk.with(false, StarQ8API.Builder(RuntimeEnvironment.getApplication(), "", StarQ8Environment.LOCAL, "1.0").build())
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun logonComesBackParsedAndItsTokenOpensTheSessionUntilLogoff() {
        // The doOnSuccess check asserts that the parsed answer is delivered on the main looper.
        val client = TestApp.answer(StarQ8Sdk.API().logon("mario.rossi@example.com", "Password1!")
            .doOnSuccess { assertSame(Looper.getMainLooper(), Looper.myLooper()) })
        assertEquals("OK", client.result)
        assertEquals("Mario", client.nome)
        assertEquals(1250, client.saldoPunti)
        assertEquals("1", client.privacy?.policyVersion)
        // The birth date is compared as milliseconds since the epoch, which avoids any time zone
        // formatting.
        assertEquals(315532800000L, client.dataNascita.time)

        assertEquals("Rossi", TestApp.answer(StarQ8Sdk.API().ricaricaAnagrafica()).cognome)
        // logoff completes without a value, so toSingleDefault(true) gives answer a Single to wait
        // on.
        TestApp.answer(StarQ8Sdk.API().logoff().toSingleDefault(true))
        val afterLogoff = TestApp.answer(StarQ8Sdk.API().ricaricaAnagrafica())
        // After logoff the same call still answers, but as KO with INVALID-TOKEN rather than as an
        // error.
        assertEquals("KO", afterLogoff.result)
        assertEquals("INVALID-TOKEN", afterLogoff.errorCode)
    }

    @Test
    fun maintenanceAnswerReachesTheClosureOnTheMainThreadAndNothingIsEmitted() {
        // The closure records true only when it runs on the main looper, so the wait below fails
        // if it is called on any other thread.
        var maintenance = false
        StarQ8Sdk.API().setMaintenanceClosures({ maintenance = Looper.myLooper() == Looper.getMainLooper() }, {})
        backend.state.maintenance = true

        // test() subscribes at once. A maintenance answer must call the closure and must neither
        // emit a value nor fail the stream.
        val observer = StarQ8Sdk.API().maintenance().test()
        assertTrue(TestApp.waitUntil { maintenance })
        observer.assertNoValues().assertNoErrors()
    }
}
