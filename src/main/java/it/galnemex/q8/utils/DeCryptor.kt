package it.galnemex.q8.utils

import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class DeCryptor {
    /**
     * load(null) must run before this Android keystore can be queried.
     */
    private var keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    /**
     * Decrypts Base64 AES/GCM data with the key stored under alias and the Base64 IV saved beside
     * it. No IV, no key or data that does not decrypt gives null.
     */
    fun decryptData(alias: String, ivBase64: String?, dataBase64: String): String? = try {
        val key = keyStore.getKey(alias, null) as SecretKey
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, Base64.decode(ivBase64!!, Base64.DEFAULT)))
        String(cipher.doFinal(Base64.decode(dataBase64, Base64.DEFAULT)), Charsets.UTF_8)
    } catch (e: Exception) {
        null
    }

}
