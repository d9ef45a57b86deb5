/*
 * When the save button is clicked, stores the username from the modal's arguments in the encrypted
 * preferences together with an encrypted copy of the password, then logs the choice and closes the
 * modal. The analytics event and the dismissal happen even when either argument is missing, in
 * which case nothing is stored.
 */
package app.login.listeners

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.view.View
import androidx.security.crypto.EncryptedSharedPreferences
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.login.SaveLoginModal
import it.galnemex.q8.data.storage.Preferences
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

class SaveCredentialsListener(
    private val modal: SaveLoginModal
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val username = modal.arguments?.getString("ARG_USERNAME")
        val password = modal.arguments?.getString("ARG_PASSWORD")

        if (username != null && password != null) {

            Preferences.apply {
                (encryptedPrefs as EncryptedSharedPreferences).edit().apply {
                    putString("KEY_USERNAME", username)

                    // The password is encrypted with a freshly generated AndroidKeyStore AES/GCM key;
                    // the IV is stored next to it so it can be decrypted later.
                    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                    val keyGenerator: KeyGenerator =
                        KeyGenerator.getInstance("AES", "AndroidKeyStore")
                    // The key spec uses GCM with no padding to match the cipher transformation,
                    // and each click generates a new key under the same alias.
                    keyGenerator.init(
                        KeyGenParameterSpec
                            .Builder(
                                "PASSWORD_ALIAS",
                                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                            )
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .build()
                    )
                    cipher.init(
                        Cipher.ENCRYPT_MODE,
                        keyGenerator.generateKey()
                    )

                    // Initialising in encrypt mode without parameters makes the cipher choose its
                    // own IV, which is read here into the shared encryptor; decryption needs this
                    // IV together with the key.
                    encryptor.bytes = cipher.iv
                    // The password is encoded as UTF-8 bytes, and the GCM output holds the
                    // ciphertext followed by its authentication tag.
                    val encryptedPassword = cipher.doFinal(password.toByteArray(Charset.forName("UTF-8")))
                    // Both values are stored as Base64 text with DEFAULT flags, which break long
                    // output into lines.
                    putString("KEY_PASSWORD", Base64.encodeToString(encryptedPassword, Base64.DEFAULT))
                    putString("PASSWORD_IV", Base64.encodeToString(encryptor.bytes, Base64.DEFAULT))
                    apply()
                }
            }
        }

        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.ACTION, "clubq8_app_login",
            mapOf("login_salva_credenziali" to "si")
        )

        modal.dismiss()
    }
}
