/*
 * Runs the payment library's device registration with the initToken from a registration init
 * response and reports the outcome through a boolean callback. Under the lock it checks, in order,
 * that initPosteLibrary has marked the library initialized, that a token is present and whether
 * the device is already activated. It then calls registerInit, register and activate, each only
 * after the previous one returned 0. Logging and the callback run after the lock is released.
 */
package it.galnemex.q8.app

import app.keystore.PaymentDeviceUtils
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import it.obtaria.galnemex.api.model.other.PosteRegisterInitResponse
import java.util.UUID
import org.syroto.mobile.android.m2ppay.M2PPayLibrary
import org.syroto.mobile.android.m2ppay.values.M2PResult

/**
 * Registers the device with the payment library using the response's initToken. It holds the same
 * lock as initPosteLibrary, and callback receives true only when the final result.resultCode is 0.
 */
internal class PosteRegistryTask(
    private val activity: MainActivity,
    private val response: PosteRegisterInitResponse,
    private val callback: ((Boolean) -> Unit)?
) {
    /**
     * Runs on the calling thread and waits for each library call to return; result always holds
     * the outcome of the last step reached.
     */
    fun run() {
        val lib = M2PPayLibrary.getInstance(activity.applicationContext)
        val initToken = response.initToken

        var result: M2PResult
        synchronized(lib){
            result =  M2PResult()
            if (!M2PPayLibrary.initialized) {
                result.resultCode = -1
                result.errorCode = "CODE_R00"
            } else if (initToken == null || "" == initToken) {
                result.resultCode = -1
                result.errorCode = "CODE_R09"
            } else {
                try {
                    // A null context throws here and, like any later exception, ends as CODE_G00.
                    var ctx: Context = lib.contextHolder.context ?:throw java.lang.Exception("Contesto non valido!")
                    var isTokenActivated = false
                    try {
                        // Read failures are printed and leave isTokenActivated false, so
                        // registration is attempted.
                        val tokenSPM: SharedPreferences = ctx.applicationContext.getSharedPreferences("M2PP_HOLDER",
                            Context.MODE_PRIVATE)
                        isTokenActivated = tokenSPM.getBoolean("ACTIVATED", false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (isTokenActivated) {
                        // For an already activated device, success is reported without contacting
                        // the library, so the callback gets true.
                        result.resultCode = 0
                    } else {

                        // The nonce is a random UUID string as bytes; registerInit gets its
                        // SHA-256 hash in Base64 without line breaks, and register gets the raw
                        // nonce bytes.
                        val nonce = java.util.UUID.randomUUID().toString().toByteArray()
                        val encodedIdentifier: ByteArray? = PaymentDeviceUtils.sha256(nonce)
                        val b64EncIdentifier = Base64.encode(encodedIdentifier, Base64.NO_WRAP)
                        var nonceRegistry = java.util.UUID.randomUUID().toString()
                        // Each step replaces result, so the resultCode and errorCode of a failing
                        // step are what the log and the callback see.
                        result = lib.registerInit(b64EncIdentifier, initToken)
                        if (result.resultCode == 0) {
                            val urlsNoCACHE: ArrayList<String> = ArrayList<String>()
                            result = lib.register(nonce)
                            if (result.resultCode == 0) {
                                result = lib.activate()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception is reported as resultCode -1 with CODE_G00.
                    result.resultCode = -1
                    result.errorCode = "CODE_G00"
                    e.printStackTrace()
                }
            }
        }

        Log.d("posteRegistry", "status:${result.resultCode}")
        Log.d("posteRegistry", "error:${result.errorCode}")

        // The callback runs on the thread that called run, after the lock has been released.
        callback?.invoke(result.resultCode == 0)
    }
}
