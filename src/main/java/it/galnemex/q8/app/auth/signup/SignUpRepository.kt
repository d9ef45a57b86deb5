/*
 * Keeps one lazily created SignUpRepository, and with it one SignUpData, for the whole process.
 * Kotlin reads instance and Java calls getInstance(). The getter is renamed sharedInstance so its
 * JVM signature does not clash with getInstance().
 */
package it.galnemex.q8.app.auth.signup

import it.galnemex.q8.app.auth.signup.data_models.SignUpData

class SignUpRepository {

    class InvalidData : Throwable()

    val signUpData = SignUpData()

    companion object {
        @get:JvmName("sharedInstance") val instance by lazy {
            SignUpRepository()
        }

        @JvmStatic
        fun getInstance(): SignUpRepository {
            return instance
        }
    }
}
