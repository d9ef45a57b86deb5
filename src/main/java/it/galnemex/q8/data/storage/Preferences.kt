/*
 * Persists the signed-in user, saved login credentials, the last payment, per-user Google Pay and
 * Poste Pay flags and store-locator filters on Android shared preferences. Data is split between
 * the plain "Q8Prefs" file and an EncryptedSharedPreferences file guarded by an AES256-GCM master
 * key. The user JSON in the encrypted file is the hub: the wallet, usage and filter keys append
 * that user's email, so they depend on saveUser having run. With no user stored, a Kotlin template
 * turns the missing email into "null", so those keys end in "null". Analytics parameters are also
 * derived from the stored user.
 */
package it.galnemex.q8.data.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.main.other.store_locator.StoreFilter
import it.galnemex.q8.data.models.LastPaymentData
import it.galnemex.q8.utils.DeCryptor
import it.galnemex.q8.utils.EnCryptor
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale

object Preferences
{
    private const val KEY_USER = "KEY_USER"
    private const val KEY_USERNAME = "KEY_USERNAME"
    private const val KEY_PASSWORD = "KEY_PASSWORD"
    private const val KEY_LAST_PAYMENT = "KEY_LAST_PAYMENT"
    // The trailing underscore separates the prefix from the user's email, which is appended to
    // form the real key.
    private const val KEY_GOOGLE_PAY_ADDED = "KEY_GOOGLE_PAY_ADDED_"
    private const val KEY_GOOGLE_PAY_LAST_USAGE = "KEY_GOOGLE_PAY_LAST_USAGE_"
    private const val KEY_POSTE_PAY_ADDED = "KEY_POSTE_PAY_ADDED_"

    private const val KEY_STORE_LOCATOR_FILTER = "KEY_STORE_LOCATOR_FILTER_"

    // PASSWORD_ALIAS is handed to the decryptor as the key alias, while PASSWORD_IV is the
    // encrypted-prefs key holding the IV string read with the password.
    private const val PASSWORD_ALIAS = "PASSWORD_ALIAS"
    private const val PASSWORD_IV = "PASSWORD_IV"

    var encryptor = EnCryptor()
    private var decryptor = DeCryptor()
    // Built lazily, once, on first encrypted access, so the application instance must already
    // exist by then.
    private val masterKeyAlias = lazy { MasterKey.Builder(Q8Application.instance.applicationContext) .setKeyScheme(MasterKey.KeyScheme.AES256_GCM) .build() }
    // Each call creates a new wrapper over the "secret_q8_prefs" file. Keys are encrypted with
    // AES256-SIV, so the same key name always maps to the same stored entry; values use
    // AES256-GCM.
    private fun getEncryptedPrefs(): SharedPreferences {
        return EncryptedSharedPreferences.create(Q8Application.instance.applicationContext, "secret_q8_prefs", masterKeyAlias.value, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
    }
    @JvmStatic
    fun getPrefs(): SharedPreferences
    {
        return Q8Application.instance.getSharedPreferences("Q8Prefs", Context.MODE_PRIVATE)
    }

    /** The object itself, for callers that take it as a value. */
    @JvmField
    val instance: Preferences = this

    /** The plain store, under the names its callers use. */
    val prefs: SharedPreferences @JvmName("prefsStore") get() = getPrefs()
    // These getters do no caching and reach the store again on every read.
    val sharedPreferences: SharedPreferences @JvmName("sharedPreferencesStore") get() = getPrefs()
    val encryptedPrefs: SharedPreferences @JvmName("encryptedPrefsStore") get() = getEncryptedPrefs()
    val masterKey: MasterKey get() = masterKeyAlias.value
    val user: ClientResponse? @JvmName("storedUser") get() = getUser()
    val adobeCommonParams: Map<String, String> @JvmName("adobeCommonParamsValue") get() = getAdobeCommonParams()
    // The setter stores an empty string for null rather than removing the entry.
    var gPayUsage: String?
        @JvmName("gPayUsageValue") get() = getPrefs().getString("$KEY_GOOGLE_PAY_LAST_USAGE${getUser()?.email}", null)
        @JvmName("gPayUsageUpdate") set(value) = setGPayUsage(value ?: "")

    /** The home popup with this id has been seen: HomePopupConsumer reads it back. */
    fun savePopupId(id: String) = getPrefs().edit().putString("KEY_POPUP_ID_STR", id).apply()

    /** The consents given at sign-up, read back when the registration is tracked. */
    fun saveConsentChoice(promo: Boolean, targeting: Boolean, thirdParty: Boolean) = getPrefs().edit()
        .putBoolean("KEY_SIGNUP_PROMO", promo)
        .putBoolean("KEY_SIGNUP_TARGETING", targeting)
        .putBoolean("KEY_SIGNUP_THIRD_PART", thirdParty)
        .apply()

    @JvmStatic
    fun getUser(): ClientResponse? {
        // The "" default, the blank check and the catch all lead to null, so a missing, blank or
        // unparsable entry reads as no user.
        val data = getEncryptedPrefs().getString(KEY_USER, "")
        return if (!data.isNullOrBlank()) {
            try {
                Gson().fromJson(data, ClientResponse::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    fun saveUser(clientResponse: ClientResponse?)
    {
        // A null response serializes to the text null, which getUser parses back to null.
        val dataString = Gson().toJson(clientResponse)
        val editor = getEncryptedPrefs().edit()
        editor.putString(KEY_USER, dataString)
        editor.apply()
    }

    fun removeUser()
    {
        val editor = getEncryptedPrefs().edit()
        // In SharedPreferences, putting null removes the key.
        editor.putString(KEY_USER, null)
        editor.apply()

        // The last payment is cleared together with the user.
        removeLastPayment()
    }

    fun getLastPayment(): LastPaymentData? {
        // Unlike the user, the last payment lives in the unencrypted file.
        val data = getPrefs().getString(KEY_LAST_PAYMENT, null)
        return if (!data.isNullOrBlank()) {
            try {
                Gson().fromJson(data, LastPaymentData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    fun saveLastPayment(lastPaymentData: LastPaymentData)
    {
        val dataToSave = Gson().toJson(lastPaymentData)
        val editor = getPrefs().edit()
        editor.putString(KEY_LAST_PAYMENT, dataToSave)
        editor.apply()
    }

    fun removeLastPayment()
    {
        val editor = getPrefs().edit()
        editor.putString(KEY_LAST_PAYMENT, null)
        editor.apply()
    }

    fun changeGPayPref(isAdded: Boolean) {
        val editor = getPrefs().edit()
        val user = getUser()
        // For a user whose email is E, the flag is stored under KEY_GOOGLE_PAY_ADDED_ followed by
        // E.
        editor.putBoolean("$KEY_GOOGLE_PAY_ADDED${user?.email}", isAdded)
        editor.apply()
    }
    fun isGPayAdded(): Boolean {
        // Any user for whom no flag was ever written reads as not added.
        val localAdded = getPrefs().getBoolean("$KEY_GOOGLE_PAY_ADDED${getUser()?.email}", false)
        return localAdded
    }

    fun setGPayUsage(date: String) {
        val editor = getPrefs().edit()
        val user = getUser()
        editor.putString("$KEY_GOOGLE_PAY_LAST_USAGE${user?.email}", date)
        editor.apply()
    }

    fun changePPayPref(isAdded: Boolean) {
        val editor = getPrefs().edit()
        val user = getUser()
        editor.putBoolean("$KEY_POSTE_PAY_ADDED${user?.email}", isAdded)
        editor.apply()
    }
    fun isPPayAdded(): Boolean {
        val localAdded = getPrefs().getBoolean("$KEY_POSTE_PAY_ADDED${getUser()?.email}", false)
        return localAdded
    }

    fun loadStoreLocatorFilter(): HashMap<String, MutableList<StoreFilter>?>? = try {
        // An absent filter reads as the empty string, which Gson turns into null; malformed JSON
        // is caught and also yields null.
        val str = getPrefs().getString("$KEY_STORE_LOCATOR_FILTER${getUser()?.email}", "")
        val listPersoType = object : TypeToken<HashMap<String, MutableList<StoreFilter>>>() {}.type
        Gson().fromJson(str, listPersoType)
    } catch (e: Exception) {
        null
    }

    fun getSavedCredentials(): Pair<String, String>? {
        val prefs = getEncryptedPrefs()
        val username = prefs.getString(KEY_USERNAME, null)
        val encryptedValue = prefs.getString(KEY_PASSWORD, null)
        val ivBytesString = prefs.getString(PASSWORD_IV, null)
        // Decryption yields null when no IV has been stored
        val decryptedValue = encryptedValue?.let {
            decryptor.decryptData(
                PASSWORD_ALIAS,
                ivBytesString,
                it,
            )
        }
        // Credentials are returned only when both the username and the decrypted password are
        // present.
        return if (username != null && decryptedValue != null) username to decryptedValue else null
    }

    fun getAdobeCommonParams(): Map<String, String> {
        val user = getUser()
        return if (user != null) {
            // Comparison is case-insensitive: "F" and "w" both map to "w", and a null or unknown
            // value maps to "x".
            val gender = when (user.sesso?.lowercase()) {
                "m" -> "m"
                "w", "f" -> "w"
                else -> "x"
            }
            // The stored user must have an email here; the !! throws otherwise.
            val emailHash = user.email!!
                .lowercase()
                .toByteArray(StandardCharsets.UTF_8)
                .let {
                    // The email is lowercased, encoded as UTF-8 and digested with MD5. Formatting
                    // each Byte with %02x gives two hex digits even for negative bytes, so -1
                    // becomes "ff" and the hash is always 32 characters.
                    MessageDigest.getInstance("MD5").digest(it)
                }
                .joinToString("") { "%02x".format(it) }
                .lowercase()

            mapOf(
                "loginstatus" to "logged",
                "customeremail" to emailHash,
                "customergender" to gender,
                "customerbirth" to (user.dataNascita?.let { SimpleDateFormat("yyyy", Locale.getDefault()).format(it) } ?: "")
            )
        } else {
            // When logged out, the map carries only the login status.
            mapOf("loginstatus" to "not logged")
        }
    }
}
