package org.syroto.mobile.android.m2ppay

import android.app.Application
import android.content.Context
import android.util.Base64
import app.keystore.KeyStoreHolder
import app.keystore.PaymentDeviceUtils
import com.nimbusds.jose.JOSEObjectType
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/** Device registration with a registry that answers as the library's protocol says. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class M2PPayLibraryTest {

    private val registry = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() = registry.stop(0)

    @Test
    fun registersAndActivatesTheDevice() {
        val serverKeys = PaymentDeviceUtils.generateRsaKeyPair()
        val secret = Base64.encodeToString(ByteArray(20) { it.toByte() }, Base64.NO_WRAP)
        var challenge = ""
        registry.createContext("/jod-app-registry/libregistry/v1/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val reply = when (exchange.requestURI.path.substringAfterLast('/')) {
                "registerInit" -> {
                    challenge = JSONObject(body).getString("initCodeChallenge")
                    JSONObject().put("pubServerKey", Base64.encodeToString(serverKeys.public.encoded, Base64.NO_WRAP)).toString()
                }
                "register" -> {
                    val data = PaymentDeviceUtils.decryptJwe(body, serverKeys.private.encoded)
                    val verifier = data.getString("initCodeVerifier").toByteArray()
                    assertEquals(challenge, Base64.encodeToString(PaymentDeviceUtils.sha256(verifier), Base64.NO_WRAP))
                    val claims = PaymentDeviceUtils.buildClaims("registry", "register", "1",
                        mapOf("data" to mapOf("otpSecretKey" to secret, "lib-uuid" to "device-1")), null)
                    PaymentDeviceUtils.encryptJwe(null, claims.toJSONObject().toJSONString(),
                        Base64.decode(data.getString("pubAppKey"), Base64.NO_WRAP), JOSEObjectType.JWT)
                }
                else -> {
                    PaymentDeviceUtils.decryptJwe(body, serverKeys.private.encoded)
                    ""
                }
            }
            exchange.sendResponseHeaders(200, reply.length.toLong())
            exchange.responseBody.use { it.write(reply.toByteArray()) }
        }
        registry.start()

        val context = RuntimeEnvironment.getApplication()
        val lib = M2PPayLibrary.getInstance(context)
        val config = lib.loadInitConfig()
        M2PPayLibrary.appId = config.appId
        M2PPayLibrary.appName = config.appName
        M2PPayLibrary.baseUrl = "http://127.0.0.1:" + registry.address.port
        M2PPayLibrary.initialized = true

        val nonce = "nonce-1".toByteArray()
        val init = lib.registerInit(Base64.encode(PaymentDeviceUtils.sha256(nonce), Base64.NO_WRAP), "init-token")
        assertEquals(init.errorCode, 0, init.resultCode)
        val register = lib.register(nonce)
        assertEquals(register.errorCode, 0, register.resultCode)
        val activate = lib.activate()
        assertEquals(activate.errorCode, 0, activate.resultCode)

        val holder = KeyStoreHolder(context)
        assertEquals("device-1", holder.getUuid())
        assertEquals(secret, holder.getSkIdentifier())
        assertTrue(context.getSharedPreferences("M2PP_HOLDER", Context.MODE_PRIVATE).getBoolean("ACTIVATED", false))
        assertTrue(lib.generateOtp().matches(Regex("device-1:\\d{6}:-?\\d+")))
    }
}
