/*
 * Keeps session values and loads X.509 certificates from assets. The access token, refresh token
 * and wallet string live in EncryptedSharedPreferences under fixed key names, encrypted with a
 * keystore-backed master key. The profile is instead Java-serialized to a private app file named
 * CUSTOMER. Both stores are opened anew on each call, and the two certificates are parsed once and
 * then cached.
 */
package it.obtaria.galnemex.api.util

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.obtaria.galnemex.api.model.auth.ClientSharedData

import java.io.BufferedInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.HashMap

internal class Utils {
    companion object {

        /**
         * Resolved once when the companion is first used; getOrCreate generates the keystore key
         * on first use and afterwards returns the alias of the existing key.
         */
        private val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

        /**
         * Key names are encrypted deterministically with AES256-SIV so lookups by name still work,
         * while values use AES256-GCM.
         */
        private fun getPreferences(context: Context): SharedPreferences {
            return EncryptedSharedPreferences.create(
                    "encrypted_preferences",
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }

        private fun getEncryptedString(context: Context, key: String): String {
            val encryptedSharedPreferences = getPreferences(context)
            // An absent key yields the empty string, so callers cannot tell a missing token from
            // an empty one.
            return encryptedSharedPreferences.getString(key, "")!!
        }

        private fun removeValue(context: Context, key: String) {
            getPreferences(context).edit {
                remove(key)
            }
        }

        fun getAccessToken(context: Context): String {
            return getEncryptedString(context, "ACCESS_TOKEN")
        }

        fun getBaseParams(): HashMap<String, String> {
            val params = HashMap<String, String>()
            return params
        }

        fun getCroWallet(context: Context): String {
            return getEncryptedString(context, "CRO_WALLET")
        }

        fun getProfile(context: Context): ClientSharedData? {
            // Any failure, such as a never-written or removed CUSTOMER file or a stream that no
            // longer matches the class, becomes null.
            return try {
                loadObject(context, "CUSTOMER")
            } catch (ex: Exception) {
                null
            }
        }

        fun getRefreshToken(context: Context): String {
            return getEncryptedString(context, "REFRESH_TOKEN")
        }

        private lateinit var certList: List<X509Certificate>

        fun loadLocalCerts(context: Context):List<X509Certificate>{
            if (::certList.isInitialized){
                return certList
            }
            val certs = ArrayList<X509Certificate>()
            val cf = CertificateFactory.getInstance("X.509")

            // Each asset stream is closed by use after parsing; a missing asset or malformed
            // certificate throws before certList is set, so the next call tries again.
            certs.add(context.resources.assets.open("star_q8_it_2023.crt").use { cf.generateCertificate(BufferedInputStream(it)) } as X509Certificate)
            certs.add(context.resources.assets.open("star_q8_it_2024.crt").use { cf.generateCertificate(BufferedInputStream(it)) } as X509Certificate)

            certList = certs

            return certs
        }

        fun removeAccessToken(context: Context) = removeValue(context, "ACCESS_TOKEN")

        fun removeCroWallet(context: Context) = removeValue(context, "CRO_WALLET")

        fun removeProfile(context: Context) = removeValue(context, "CUSTOMER")

        fun removeRefreshToken(context: Context) = removeValue(context, "REFRESH_TOKEN")

        /**
         * A null value goes through putString, which SharedPreferences treats as removing the key,
         * so a later read returns the empty string.
         */
        fun saveAccessToken(context: Context, value: String?) = saveString(context, "ACCESS_TOKEN", value)

        fun saveCroWallet(context: Context, value: String?) = saveString(context, "CRO_WALLET", value)

        @Throws(IOException::class)
        fun saveProfile(context: Context, client: ClientResponse?) {
            // A null client is ignored and any earlier profile file stays; only loyalty, premium,
            // truck and tipoCarta are copied into the stored object.
            client?.let {
                val customer = ClientSharedData(
                    client.loyalty,
                    client.premium,
                    client.truck,
                    client.tipoCarta
                )
                saveObject(context, customer, "CUSTOMER");
            }
        }

        fun saveRefreshToken(context: Context, value: String?) = saveString(context, "REFRESH_TOKEN", value)

        fun sha256Signer(value: String): String = NativeLibWrapper.INSTANCE.sha256Signer(value)

        /**
         * The core-ktx edit applies asynchronously, so this returns before the write reaches disk,
         * though reads in the same process already see it.
         */
        private fun saveString(context: Context, key: String, value: String?) {
            getPreferences(context).edit {
                putString(key, value)
            }
        }

        @Throws(IOException::class)
        private fun saveObject(context: Context, obj: Serializable, fileName: String) {
            // MODE_PRIVATE replaces any existing file of that name; closing the object stream also
            // flushes it and closes the file stream.
            context.openFileOutput(fileName, Context.MODE_PRIVATE).use { fos ->
                ObjectOutputStream(fos).use { it.writeObject(obj) }
            }
        }

        @Throws(IOException::class, ClassNotFoundException::class)
        private fun <T>  loadObject(context: Context, fileName: String): T {
            val fis = context.openFileInput(fileName)
            val obj = fis.use {
                val isr = ObjectInputStream(it)
                isr.use { isr.readObject() }
            }

            // The cast is unchecked here, so a stored object of another type fails only where the
            // result is used as T.
            @Suppress("UNCHECKED_CAST")
            return obj as T
        }

    }
}
