/*
 * Encrypts strings with an RSA public key read from a PEM resource and returns Base64 text or an
 * uppercase hex form of that text. The key is parsed once in the constructor. If parsing fails,
 * the error is logged and the key stays null, so every later encryption lands in the catch and
 * yields an empty string. One Cipher instance is re-initialized on each call.
 */
package it.obtaria.galnemex.api.util

import android.util.Base64

import it.obtaria.galnemex.StarQ8Sdk

import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Locale

import javax.crypto.Cipher

@Suppress("SpellCheckingInspection")
class PasswordEncrypter {

    private val keyResourcePath = "/assets/sdk-rsa-public-key.pem"
    private val keyAlgorithm = "RSA"
    private val cipherTransformation = "RSA/ECB/PKCS1Padding"
    private var publicKey: RSAPublicKey? = null

    private val cipher: Cipher = Cipher.getInstance(cipherTransformation)

    init {
        loadPublicKey()
    }

    private fun loadPublicKey() {
        try {
            // Removes the PEM header, footer and platform line separators so only the Base64 body
            // remains; a missing resource leaves the whole chain null.
            val fileContent =  this::class.java.getResource(keyResourcePath)
                ?.readBytes()
                ?.toString(Charsets.UTF_8)
                ?.replace("-----BEGIN PUBLIC KEY-----", "")
                ?.replace(System.lineSeparator(), "")
                ?.replace("-----END PUBLIC KEY-----", "")

            val keyBytes: ByteArray = Base64.decode(fileContent, Base64.NO_WRAP)

            val kf = KeyFactory.getInstance(keyAlgorithm)

            publicKey = kf.generatePublic(X509EncodedKeySpec(keyBytes)) as RSAPublicKey
        } catch (ex: Exception) {
            StarQ8Sdk.logE("Errore ${ex.message}")
        }
    }

    internal fun encrypt(strToEncrypt: String): String = encryptToBase64(strToEncrypt)
    /**
     * Hex-encodes the UTF-8 bytes of the Base64 text, not the raw ciphertext, so Base64 "AQ"
     * becomes "4151".
     */
    internal fun encryptToHex(strToEncrypt: String): String =
        encrypt(strToEncrypt).toByteArray(Charsets.UTF_8).bytesToHex().uppercase(Locale.ROOT)

    internal fun toHex(str: String): String = str.toByteArray(Charsets.UTF_8).bytesToHex().uppercase(Locale.ROOT)

    private fun encryptToBase64(strToEncrypt: String): String {
        try {
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            return Base64.encodeToString(cipher.doFinal(strToEncrypt.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Masking with 0xff maps negative bytes to 0..255, and padStart keeps two digits: byte -1
     * gives "ff", byte 10 gives "0a".
     */
    private fun ByteArray.bytesToHex() = joinToString("") { byte ->
        byte
            .toInt()
            .and(0xff)
            .toString(16)
            .padStart(2, '0')
    }
}
