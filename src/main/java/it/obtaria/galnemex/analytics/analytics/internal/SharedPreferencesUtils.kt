/*
 * Reads the stored access token from the EncryptedSharedPreferences file "encrypted_preferences".
 * Key names are encrypted with AES256-SIV and values with AES256-GCM, under a master key that
 * MasterKeys keeps in the Android Keystore. Each read opens the encrypted preferences again.
 */
package it.obtaria.galnemex.analytics.analytics.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import java.io.IOException
import java.security.GeneralSecurityException

class SharedPreferencesUtils {
    companion object {
        private const val ACCESS_TOKEN = "ACCESS_TOKEN"

        /**
         * Resolved once, when the companion is first used; getOrCreate makes the Keystore key on
         * the first run and reuses it afterwards.
         */
        val masterKeyAlias: String = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

        @Throws(GeneralSecurityException::class, IOException::class)
        private operator fun get(context: Context, key: String): String {
            val prefs = sharedPreferences(context)
            // An absent key gives the empty-string default instead of null.
            return prefs.getString(key, "")!!
        }

        @Throws(GeneralSecurityException::class, IOException::class)
        private fun sharedPreferences(context: Context): SharedPreferences {
            return EncryptedSharedPreferences.create("encrypted_preferences",
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
        }


        @Throws(GeneralSecurityException::class, IOException::class)
        fun getAccessToken(context: Context): String {
            return get(context, ACCESS_TOKEN)
        }

    }
}
