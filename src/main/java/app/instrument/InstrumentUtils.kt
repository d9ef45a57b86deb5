/*
 * Keeps instrument reports as JSON files in an "instrument" folder of the app cache. writeFile,
 * readFile and deleteFile all find that folder through getInstrumentReportDir, and sendReports
 * posts a batch to the app's instruments Graph path. isEnabled settles a feature by walking its
 * parent chain and reading gatekeepers through getGateKeeperValue. The log helpers share buildTag,
 * so the level check and the write use the same tag.
 */
package app.instrument

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import app.retries.RetryFunction
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.internal.FeatureManager
import com.facebook.internal.`FeatureManager$1`
import com.facebook.internal.FetchedAppGateKeepersManager
import com.facebook.internal.Utility
import com.facebook.share.internal.OpenGraphJSONUtility
import com.facebook.share.model.ShareOpenGraphObject
import com.facebook.share.model.SharePhoto
import com.google.android.datatransport.cct.CctTransportBackend
import com.google.android.datatransport.runtime.retries.RetryStrategy
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the gatekeeper named "FBSDKFeature" plus the feature name for this app id, with
 * enabledByDefault as the fallback.
 */
fun getGateKeeperValue(feature: FeatureManager.Feature): Boolean {
    val featureName = "FBSDKFeature" + feature.toString()
    // features at these enum positions are off unless the gatekeeper turns them on
    val enabledByDefault = when (feature.ordinal) {
        4, 5, 6, 7, 8, 9, 10, 11 -> false
        else -> true
    }
    return FetchedAppGateKeepersManager.getGateKeeperForKey(
        featureName,
        FacebookSdk.getApplicationId(),
        enabledByDefault
    )
}

/**
 * Before Android O the tag is cut to 23 characters, the log tag limit there. For example,
 * "CctTransportBackend" gives 28 characters and becomes "TRuntime.CctTransportBa".
 */
fun buildTag(tag: String): String {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        var fullTag = "TRuntime.$tag"
        if (fullTag.length > 23) fullTag = fullTag.substring(0, 23)
        return fullTag
    }
    return "TRuntime.$tag"
}

/**
 * Interleaves two strings; the first one may be at most one character longer than the second.
 */
fun interleave(s1: String, s2: String): String {
  // Example: "ace" and "bd" give "abcde". Equal lengths pass too, so "ab" and "cd" give "acbd".
  val sizeDiff = s1.length - s2.length
  if (sizeDiff < 0 || sizeDiff > 1) {
    throw IllegalArgumentException("Invalid input received")
  }
  val sb = StringBuilder(s1.length + s2.length)
  for (i in 0 until s1.length) {
    sb.append(s1[i])
    if (s2.length > i) {
      sb.append(s2[i])
    }
  }
  return sb.toString()
}

/**
 * Returns nothing itself, so any answer can reach the caller only through callback.
 */
fun checkFeature(feature: FeatureManager.Feature, callback: FeatureManager.Callback): Unit =
    FetchedAppGateKeepersManager.b(`FeatureManager$1`(callback, feature))

/**
 * The message is formatted only after the level check passes, so disabled levels cost no
 * formatting.
 */
fun logDebug(tag: String, format: String, obj: Any): Unit =
    with(buildTag(tag)) {
      if (Log.isLoggable(this, Log.DEBUG)) {
        Log.d(this, String.format(format, obj))
      }
    }

/**
 * Returns false when filename is null or the folder is unavailable, and otherwise the result of
 * File.delete. The folder is still resolved, and created if missing, even for a null name.
 */
fun deleteFile(filename: String?): Boolean =
    getInstrumentReportDir()?.takeIf { filename != null }?.let { File(it, filename).delete() } ?: false

fun logError(tag: String, msg: String, tr: Throwable): Unit =
    with(buildTag(tag)) {
      if (Log.isLoggable(this, Log.ERROR)) {
        Log.e(this, msg, tr)
      }
    }

/**
 * Returns null only when the folder is missing and mkdirs fails.
 */
fun getInstrumentReportDir(): File? {
    val directory = File(FacebookSdk.getApplicationContext().cacheDir, "instrument")
    return if (!directory.exists() && !directory.mkdirs()) null else directory
}

fun logInfo(tag: String, format: String, obj: Any): Unit =
    with(buildTag(tag)) {
      if (Log.isLoggable(this, Log.INFO)) {
        Log.i(this, String.format(format, obj))
      }
    }

/**
 * Unknown is always off and Core is always on. A feature that is its own parent reads only its
 * gatekeeper. Any other feature is on only if its parent, checked recursively, and its own
 * gatekeeper are both on.
 */
fun isEnabled(feature: FeatureManager.Feature): Boolean =
    if (feature == FeatureManager.Feature.Unknown) false
    else if (feature == FeatureManager.Feature.Core) true
    else if (feature.getParent() == feature) getGateKeeperValue(feature)
    else if (!isEnabled(feature.getParent())) false
    else getGateKeeperValue(feature)


fun Context.isPermissionGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun logDebug(tag: String, format: String, vararg formatArgs: Any): Unit =
    with(buildTag(tag)) {
        if (Log.isLoggable(this, Log.DEBUG)) {
            Log.d(this, String.format(format, *formatArgs))
        }
    }

/**
 * Any failure, such as a missing file or malformed JSON, yields null and deletes the file unless
 * keepFile is true.
 */
fun readFile(filename: String?, keepFile: Boolean): JSONObject? =
    getInstrumentReportDir()
        ?.takeIf { filename != null }
        ?.let { File(it, filename) }
        ?.let { file ->
            try {
                JSONObject(Utility.readStreamToString(FileInputStream(file)))
            } catch (e: Exception) {
                if (!keepFile) deleteFile(filename)
                null
            }
        }

/**
 * Sends the given request and follows the redirects returned by the CCT backend until the
 * redirect limit is reached or the response is not redirecting.
 */
@Suppress("UNCHECKED_CAST")
fun <TInput, TResult, TException : Throwable> retry(
    maxRedirects: Int,
    request: TInput,
    bin: RetryFunction<TInput, TResult, TException>,
    strategy: RetryStrategy<TInput, TResult>
): TResult {
    // Below one, the request is sent once and no redirect is followed.
    if (maxRedirects < 1) {
        return bin.apply(request)
    }
    var currentRequest: TInput? = request
    var remainingRedirects = maxRedirects
    var response: TResult
    // The casts require TInput and TResult to be CctTransportBackend's HttpRequest and
    // HttpResponse. Example: maxRedirects 2, with b set on both responses, sends twice; the
    // counter then reaches zero and the second response is returned.
    do {
        response = bin.apply(currentRequest as TInput)
        val httpRequest = currentRequest as CctTransportBackend.HttpRequest
        val httpResponse = response as CctTransportBackend.HttpResponse
        currentRequest = if (httpResponse.b != null) {
            logDebug("CctTransportBackend", "Following redirect to: %s", httpResponse.b)
            CctTransportBackend.HttpRequest(httpResponse.b, httpRequest.b, httpRequest.c) as TInput
        } else {
            null
        }
    } while (currentRequest != null && --remainingRedirects >= 1)

    return response
}

fun sendReports(save:String,reports: JSONArray, callback: GraphRequest.Callback?) {
    // An empty batch sends nothing and never calls callback.
    if (reports.length() == 0) {
        return
    }
    val params = JSONObject()
    try {
        // All reports go as one string under the key given in save. If that fails, nothing is
        // sent.
        params.put(save, reports.toString())
    } catch (e: JSONException) {
        return
    }
    // Posts to "<app id>/instruments" asynchronously, with no access token.
    val postRequest = GraphRequest.newPostRequest(
        null,
        String.format("%s/instruments", FacebookSdk.getApplicationId()),
        params,
        callback
    )
    postRequest.executeAsync()
}

@Throws(JSONException::class)
fun toJSONValue(
        o: Any?, photoJSONProcessor: OpenGraphJSONUtility.PhotoJSONProcessor?): Any? {
    // JSONObject.NULL keeps the key present in a JSONObject, where a plain null would remove it.
    if (o == null) {
        return JSONObject.NULL
    }
    if (o is String || o is Boolean || o is Double || o is Float || o is Int || o is Long) {
        return o;
    }
    if (o is SharePhoto) {
        // Without a processor a photo maps to null, which removes its key in a JSONObject. With
        // one, only web URIs pass and the result holds just "url".
        if (photoJSONProcessor != null) {
            val photoWithoutBitmap = o as SharePhoto
            val imageUrl: Uri? = photoWithoutBitmap.c
            if (!Utility.isWebUri(imageUrl)) {
                throw FacebookException(
                    "Only web images may be used in OG objects shared via the web dialog")
            }
            val jsonObj = JSONObject()
            try {
                jsonObj.put("url", imageUrl.toString())
                return jsonObj
            } catch (e: JSONException) {
                throw FacebookException("Unable to attach images", e)
            }
        }
        return null
    }
    if (o is ShareOpenGraphObject) {
        val jsonObj = JSONObject()
        val graphObject: ShareOpenGraphObject = o
        for (key in graphObject.a.keySet()) {
            val jsonValue: Any? = toJSONValue(
                graphObject.a.get(key), photoJSONProcessor)
            jsonObj.put(key, jsonValue)
        }
        return jsonObj
    }
    if (o is List<*>) {
        val jsonObj = JSONArray()
        val list = o as List<*>
        for (listValue in list) {
            jsonObj.put(toJSONValue(listValue, photoJSONProcessor))
        }
        return jsonObj
    }
    // Unknown, throw an exception
    throw IllegalArgumentException("Invalid object found for JSON serialization: $o")
}

fun writeFile(filename: String?, content: String?) {
    val directory = getInstrumentReportDir()
    if (directory == null || filename == null || content == null) {
        return
    }
    try {
        // Overwrites any existing file. use closes the stream, and write errors are swallowed.
        val stream = FileOutputStream(File(directory, filename))
        stream.use { it.write(content.toByteArray()) }
    } catch (e: Exception) {
        // ignore
    }
}

/**
 * The delimiter goes after every item but the last, so ["a","b","c"] gives "a,b,c".
 */
fun Array<String>.flatString(delim: Char = ','): String {
  val sb = StringBuilder()
  var i = 0
  for (item in this) {
    sb.append(item)
    if (i != size - 1) sb.append(delim)
    i++
  }
  return sb.toString()
}
