/*
 * Wraps HttpURLConnection calls in RxJava Single and Completable sources that open a connection,
 * send stored cookies, optionally pin the server certificate and send a JSON body. They then read
 * cookies, status, body and token headers from the response. Work is deferred until subscription,
 * when a doExecute variant calls openConnection, adds Set-Cookie values to a cookie store shared
 * by every instance, reads the body and saves refresh and access tokens through Utils. The Single
 * variants parse the body with Gson and turn any exception into a fixed KO body emitted as
 * success, while the Completable variant reports failures through onError. Pinning lets the
 * platform trust manager build a trusted chain, then requires one public key in that chain to have
 * the same SHA-256 hash as a locally loaded certificate.
 */
package it.obtaria.galnemex.api

import android.content.Context
import android.net.http.X509TrustManagerExtensions
import android.text.TextUtils
import android.util.Base64
import com.google.gson.Gson
import e.b.a.a0
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.StarQ8Sdk.Companion.logE
import it.obtaria.galnemex.StarQ8Sdk.Companion.logI
import it.obtaria.galnemex.api.model.BaseResponse
import it.obtaria.galnemex.api.model.ItemList
import it.obtaria.galnemex.api.util.NativeLibWrapper
import it.obtaria.galnemex.api.util.Utils
import java.io.BufferedInputStream
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.CookieManager
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyStore
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Arrays
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.apache.commons.io.IOUtils

class StarQ8HttpClient {
    private val context: Context
    /**
     * Stays null through the public constructor, so connections use the default socket factory;
     * only the private constructor can supply one, which is then applied to https URLs in
     * openConnection.
     */
    private val sslSocketFactory: SSLSocketFactory?

    constructor(context: Context) : this(context, null) {}
    private constructor(context: Context, sslSocketFactory: SSLSocketFactory?) {
        this.context = context
        this.sslSocketFactory = sslSocketFactory
    }

    /**
     * Nothing runs until subscription, and each subscriber opens its own connection. Failures
     * never reach onError: doExecute emits a T parsed from a fallback body, so callers can spot a
     * failure only through that body's result and errorCode fields when T has them.
     */
    fun <T> execute(basePath: String, request: StarQ8Request, classOfT: Class<T>): Single<T> {

        return Single.create(SingleOnSubscribe<T> { emitter: SingleEmitter<T> ->
            doExecute(
                this,
                basePath,
                request,
                classOfT,
                emitter
            )
        })
    }

    /**
     * Same deferred flow as execute, but the body is parsed as a JSON array into a List of
     * classOfT, and any failure yields a one-element list built from the fallback array.
     */
    fun <T> executeList(basePath: String, request: StarQ8Request, classOfT: Class<T>): Single<List<T>> {

        return Single.create(SingleOnSubscribe<List<T>> { emitter: SingleEmitter<List<T>> ->
            doExecuteList(
                this,
                basePath,
                request,
                classOfT,
                emitter
            )
        })
    }

    /**
     * For calls whose body is ignored: the body is read and tokens are saved before onComplete.
     * Unlike the Single variants, failures go to onError.
     */
    fun execute(basePath: String, request: StarQ8Request): Completable {

        return Completable.create { emitter: CompletableEmitter ->
            doExecuteCompletable(
                this,
                basePath,
                request,
                emitter
            )
        }
    }

    private fun <T> doExecute(
        client: StarQ8HttpClient,
        basePath: String,
        request: StarQ8Request,
        classOfT: Class<T>,
        emitter: SingleEmitter<T>
    ) {

        try {
            // Pinning is applied here only when basePath contains the fuelcard.example fragment,
            // whereas doExecuteList and doExecuteCompletable always pin https connections through
            // the two-argument overload.
            val connection =
                client.openConnection(basePath, request, basePath.contains("fuelcard.example"))
            // a0 is notified before and after each call on the connection
            a0.requestAboutToBeSent(connection)
            // Reading headerFields makes the connection send the request if it has not been sent
            // yet; for POST and PUT the body was already written inside openConnection.
            val headerMap: Map<String?, List<String?>?> = try {
                val fields = connection.headerFields
                a0.requestHarvestable(connection)
                fields
            } catch (ioe: IOException) {
                a0.networkError(connection, ioe)
                throw ioe
            }
            // A missing Set-Cookie header gives an empty list and the loop is skipped. Only the
            // first cookie that HttpCookie.parse returns from each header is kept, and it is
            // stored with a null URI.
            val cookies = headerMap["Set-Cookie"] ?: ArrayList()

            for (cookie in cookies) {
                cookieManager.cookieStore.add(null, HttpCookie.parse(cookie)[0])
            }
            a0.requestAboutToBeSent(connection)
            val responseCode = try {
                val code = connection.responseCode
                a0.requestHarvestable(connection)
                code
            } catch (ioe: IOException) {
                a0.networkError(connection, ioe)
                throw ioe
            }
            logI("RESPONSE CODE: $responseCode")
            // HttpURLConnection reports -1 when no valid status line can be read; that case
            // reaches the IOException below and ends in the fallback body.
            if (responseCode != -1) {
                // A stream from a0.getErrorStream takes precedence over a0.getInputStream. The
                // status code is only logged and never checked, so the body is parsed into T
                // whatever the status.
                val inputStream = BufferedInputStream(
                    if (null == a0.getErrorStream(connection)) a0.getInputStream(connection)
                    else a0.getErrorStream(connection)
                )
                val response = inputStream.use { IOUtils.toString(it, "UTF-8") }
                logI("RESPONSE: $response")
                val responseObject: T = Gson().fromJson(response, classOfT)
                if (responseObject is BaseResponse) {
                    // For maintenance or obsolete, the matching StarQ8Sdk hook decides: if it
                    // returns true, the method returns without saving tokens and without calling
                    // the emitter; if it returns false, processing continues as for any other
                    // code.
                    when ((responseObject as BaseResponse).errorCode) {
                        "maintenance" -> if (StarQ8Sdk.API().maintenanceMode()) {
                            return
                        }
                        "obsolete" -> if (StarQ8Sdk.API().bloccoVersione()) {
                            return
                        }
                        else -> {}
                    }
                }
                // Token headers are read only after the body has been parsed, so a Gson failure
                // here skips the token update.
                client.updateTokens2(connection)
                emitter.onSuccess(responseObject)
                return
            }
            throw IOException("Could not retrieve response code from HttpUrlConnection.")
        } catch (e: Exception) {
            // Every exception ends here, including I/O, pinning and Gson parse failures, and is
            // emitted as a success value.
            client.throwError2(e, emitter, classOfT)
        }
    }

    private fun <T> doExecuteList(
        client: StarQ8HttpClient,
        basePath: String,
        request: StarQ8Request,
        classOfT: Class<T>,
        emitter: SingleEmitter<List<T>>
    ) {

        try {
            // The two-argument overload always pins https connections.
            val connection = client.openConnection(basePath, request)
            a0.requestAboutToBeSent(connection)
            val headerMap: Map<String?, List<String?>?> = try {
                val fields = connection.headerFields
                a0.requestHarvestable(connection)
                fields
            } catch (ioe: IOException) {
                a0.networkError(connection, ioe)
                throw ioe
            }
            val cookies = headerMap["Set-Cookie"] ?: ArrayList()
            for (cookie in cookies) {
                cookieManager.cookieStore.add(null, HttpCookie.parse(cookie)[0])
            }
            a0.requestAboutToBeSent(connection)
            val responseCode = try {
                val code = connection.responseCode
                a0.requestHarvestable(connection)
                code
            } catch (ioe: IOException) {
                a0.networkError(connection, ioe)
                throw ioe
            }
            logI("RESPONSE CODE: $responseCode")
            if (responseCode != -1) {
                val inputStream = BufferedInputStream(
                    if (null == a0.getErrorStream(connection)) a0.getInputStream(connection)
                    else a0.getErrorStream(connection)
                )
                val response = inputStream.use { IOUtils.toString(it, "UTF-8") }
                logI("RESPONSE: $response")
                // Tokens are saved before parsing, so new tokens are kept even if the array cannot
                // be parsed, unlike in doExecute.
                client.updateTokens2(connection)
                val responseObject: List<T> =
                    Gson().fromJson<List<T>>(response, ItemList(classOfT))
                emitter.onSuccess(responseObject)
            } else {
                throw IOException("Could not retrieve response code from HttpUrlConnection.")
            }
        } catch (e: Exception) {
            client.throwListError2(e, emitter, classOfT)
        }
    }

    /**
     * Emits a one-element list parsed from a fixed KO array with errorCode NETWORK_ERROR; only the
     * exception's message is logged.
     */
    private fun <T> throwListError2(e: Exception, emitter: SingleEmitter<List<T>>, c: Class<T>) {
        logE("RESPONSE: " + e.message)
        val defaultBody =
            "[{ \"result\":\"KO\",\"errorCode\":\"NETWORK_ERROR\",\"errorMsg\":\"Errore di rete. Se il problema persiste contatta il Supporto Clienti\" }]"
        val responseObject: List<T> = Gson().fromJson<List<T>>(defaultBody, ItemList(c))
        emitter.onSuccess(responseObject)
    }

    /**
     * Each token is saved only when its header is present and non-empty, so a response without
     * these headers keeps the previously stored tokens.
     */
    private fun updateTokens2(connection: HttpURLConnection) {
        a0.requestAboutToBeSent(connection)
        val refreshToken: String? = try {
            val header = connection.getHeaderField("X-ClubQ8-RefreshToken")
            a0.requestHarvestable(connection)
            header
        } catch (ioe: IOException) {
            a0.networkError(connection, ioe)
            throw ioe
        }
        if (refreshToken != null && refreshToken != "") {
            Utils.saveRefreshToken(context, refreshToken)
        }
        a0.requestAboutToBeSent(connection)
        val accessToken: String? = try {
            val header = connection.getHeaderField("X-ClubQ8-AccessToken")
            a0.requestHarvestable(connection)
            header
        } catch (ioe: IOException) {
            a0.networkError(connection, ioe)
            throw ioe
        }
        if (accessToken != null && accessToken != "") {
            Utils.saveAccessToken(context, accessToken)
        }
    }

    /**
     * Mirrors doExecute without parsing: the body is read fully, then tokens are saved and
     * completion is signalled.
     */
    private fun doExecuteCompletable(
        client: StarQ8HttpClient,
        basePath: String,
        request: StarQ8Request,
        emitter: CompletableEmitter
    ) {

        try {
            val connection = client.openConnection(basePath, request)
            a0.requestAboutToBeSent(connection)
            val headerMap: Map<String?, List<String?>?> = try {
                val fields = connection.headerFields
                a0.requestHarvestable(connection)
                fields
            } catch (ioe: IOException) {
                a0.networkError(connection, ioe)
                throw ioe
            }
            val cookies = headerMap["Set-Cookie"] ?: ArrayList()

            for (cookie in cookies) {
                cookieManager.cookieStore.add(null, HttpCookie.parse(cookie)[0])
            }
            a0.requestAboutToBeSent(connection)
            val responseCode = try {
                val code = connection.responseCode
                a0.requestHarvestable(connection)
                code
            } catch (ioe: IOException) {
                a0.networkError(connection, ioe)
                throw ioe
            }
            logI("RESPONSE CODE: $responseCode")
            if (responseCode != -1) {
                val inputStream = BufferedInputStream(
                    if (null == a0.getErrorStream(connection)) a0.getInputStream(connection)
                    else a0.getErrorStream(connection)
                )
                val response = inputStream.use { IOUtils.toString(it, "UTF-8") }
                client.updateTokens2(connection)
                logI("RESPONSE: $response")
                emitter.onComplete()
                return
            }
            throw IOException("Could not retrieve response code from HttpUrlConnection.")
        } catch (e: Exception) {
            // Unlike the Single variants, the original exception is passed on.
            logE("RESPONSE: " + e.message)
            emitter.onError(e)
        }
    }

    /**
     * Parses a fixed KO object with errorCode NETWORK_ERROR into c, and fields of c with other
     * names keep Gson's defaults. If Gson cannot build c from this JSON, the exception leaves
     * doExecute, and Single.create passes it to onError.
     */
    private fun <T> throwError2(e: Exception, emitter: SingleEmitter<T>, c: Class<T>) {
        logE("RESPONSE: " + e.message)
        val defaultBody =
            "{\"result\":\"KO\",\"errorCode\":\"NETWORK_ERROR\",\"errorMsg\":\"Errore di rete. Se il problema persiste contatta il Supporto Clienti\"}"
        val responseObject: T = Gson().fromJson(defaultBody, c)
        emitter.onSuccess(responseObject)
    }

    @Throws(IOException::class)
    private fun openConnection(basePath: String, request: StarQ8Request): HttpURLConnection {
        return openConnection(basePath, request, true)
    }

    @Throws(IOException::class)
    private fun openConnection(
        basePath: String,
        request: StarQ8Request,
        pinCertificates: Boolean
    ): HttpURLConnection {

        val headers = request.requestHeaders
        // The endpoint template comes from NativeLibWrapper, keyed by methodName. basePath, path
        // and queryString are then joined with no separator added, so slashes and the question
        // mark must already be part of those values.
        val path = fillPathParams(NativeLibWrapper.INSTANCE.getEndpoint(request.methodName), request.params)
        val url = URL("$basePath$path${request.queryString}")
        val connection: HttpURLConnection
        // The stored socket factory is used only for https URLs and only when one was supplied.
        if ("https" == url.protocol && sslSocketFactory != null) {
            connection = url.openConnection() as HttpsURLConnection
            connection.sslSocketFactory = sslSocketFactory
        } else {
            connection = url.openConnection() as HttpURLConnection
        }
        connection.requestMethod = request.method
        connection.useCaches = false
        connection.doInput = true
        logI("URL: $url")
        logI("BODY: " + request.jsonBody)
        // Redirects are not followed, so a 3xx status and its body come back to the caller.
        connection.instanceFollowRedirects = false
        // The same request.timeout, in milliseconds, limits both connecting and each read.
        connection.readTimeout = request.timeout
        connection.connectTimeout = request.timeout

        for (key in headers.keys) {
            connection.setRequestProperty(key, headers[key])
            logI("$key : ${headers[key]}")
        }
        // All stored cookies, from any host, are joined with semicolons into one Cookie header
        // using HttpCookie.toString. If that throws, only the value of a JSESSIONID cookie is
        // sent, without its name.
        if (cookieManager.cookieStore.cookies.size > 0) {
            try {
                connection.addRequestProperty(
                    "Cookie",
                    TextUtils.join(
                        ";",
                        cookieManager.cookieStore.cookies
                    )
                )
            } catch (ex: Exception) {
                for (cookie in cookieManager.cookieStore.cookies) {
                    if (cookie.name == "JSESSIONID") {
                        connection.addRequestProperty("Cookie", cookie.value)
                        break
                    }
                }
            }
        }
        // The TLS handshake and chain check run before any body is written, so a pinning failure
        // disconnects before the JSON body is sent.
        if (pinCertificates && connection is HttpsURLConnection) {
            try {
                connection.connect()
            } catch (ioe: IOException) {
                a0.networkError(connection, ioe)
                throw ioe
            }
            try {
                // SSLPeerUnverifiedException and SSLException are both IOExceptions, so every
                // pinning failure passes through this catch.
                validatePinning2(connection)
            } catch (ioe: IOException) {
                connection.disconnect()
                throw ioe
            }
        }
        // Only POST and PUT send a body. When jsonBody is null, doOutput is still set but nothing
        // is written.
        if (request.method == "POST" || request.method == "PUT") {
            connection.doOutput = true
            if (request.jsonBody != null) {
                a0.requestAboutToBeSent(connection)
                val outputStream: OutputStream = try {
                    val stream = connection.outputStream
                    a0.requestSent(connection)
                    stream
                } catch (ioe: IOException) {
                    a0.networkError(connection, ioe)
                    throw ioe
                }
                // The writer uses the platform default charset and is flushed but not closed.
                val writer = OutputStreamWriter(outputStream)
                writer.write(request.jsonBody)
                writer.flush()
            } else {
                request.body
            }
        }

        return connection
    }

    /**
     * Replaces every occurrence of each {key} placeholder, case-sensitively, so
     * /cards/{id}/movements with params {id=42} becomes /cards/42/movements. A null params map
     * returns path unchanged, while a null path with non-null params, or a null value, throws
     * NullPointerException through !!.
     */
    private fun fillPathParams(path: String?, params: Map<String?, String?>?): String? {
        var pathParam = path
        if (params != null) {
            for (entry in params.entries) {
                pathParam = pathParam!!.replace(
                    "{${entry.key}}",
                    entry.value!!,
                    false
                )
            }
        }
        return pathParam
    }

    /**
     * Hashes the DER-encoded public key of each certificate in the platform-validated chain and of
     * each local certificate, and returns at the first matching pair of Base64 strings. Each
     * digest() call resets the MessageDigest, so one instance serves every hash. With no match,
     * including an empty chain or no local certificates, it throws SSLPeerUnverifiedException
     * listing the hashes and subjects it checked.
     */
    private fun validatePinning2(connection: HttpsURLConnection) {
        val logMsg: String
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val trustedChain: List<X509Certificate> =
                getTrustedCertificates(trustManagerExtensions, connection)
            val peerCertificateChain: StringBuilder = StringBuilder()
            for (cert in trustedChain) {
                for (localCert in Utils.loadLocalCerts(context)) {
                    val publicKey: ByteArray = cert.publicKey.encoded
                    digest.update(publicKey, 0, publicKey.size)
                    val sha256: String =
                        Base64.encodeToString(digest.digest(), Base64.NO_WRAP)
                    // Each peer entry is repeated once per local certificate, because it is
                    // appended inside the inner loop.
                    peerCertificateChain.append("    sha256/")
                    peerCertificateChain.append(sha256)
                    peerCertificateChain.append(" : ")
                    peerCertificateChain.append(cert.subjectDN)
                    peerCertificateChain.append("\n")
                    val localPublicKey: ByteArray = localCert.publicKey.encoded
                    digest.update(localPublicKey, 0, localPublicKey.size)
                    val localSha256: String =
                        Base64.encodeToString(digest.digest(), Base64.NO_WRAP)
                    if (sha256 == localSha256) {
                        return
                    }
                }
            }
            logMsg = "Certificate pinning failure. Peer certificate chain: " +
                    peerCertificateChain.toString()
        } catch (nsa: NoSuchAlgorithmException) {
            // Wrapping in SSLException makes this an IOException, so openConnection disconnects.
            throw SSLException(nsa)
        }
        throw SSLPeerUnverifiedException(logMsg)
    }


    /**
     * Lets the platform trust manager validate the server's chain for this host name and return
     * the chain it built to a trusted root. Pinning then compares against that chain rather than
     * the raw certificates the server sent.
     */
    @Throws(SSLException::class)
    private fun getTrustedCertificates(
        trustManagerExtensions: X509TrustManagerExtensions,
        connection: HttpsURLConnection
    ): List<X509Certificate> {
        val pe = connection.serverCertificates
        val peerCertificateChain: Array<X509Certificate> =
            Arrays.copyOf(pe, pe.size, Array<X509Certificate>::class.java)
        val hostname: String = connection.url.host
        val trustedChain: List<X509Certificate>
        try {
            trustedChain = trustManagerExtensions.checkServerTrusted(
                peerCertificateChain,
                "RSA",
                hostname
            )
        } catch (ce: CertificateException) {
            // Any trust failure becomes an SSLException, which is an IOException, so
            // openConnection disconnects.
            throw SSLException(ce)
        }
        return trustedChain
    }

    companion object {
        /**
         * Shared by every client instance, so cookies stored by any request are sent on every
         * later request in the process.
         */
        private val cookieManager: CookieManager = CookieManager()

        // Used to check the server's certificate chain before pinning
        private val trustManagerExtensions: X509TrustManagerExtensions = let {
            // Wrap the platform's default X509TrustManager to get checkServerTrusted with a host name
            val tmf = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the system's default trusted roots.
            tmf.init(null as KeyStore?)
            var trustManager: X509TrustManager? = null
            // The first X509TrustManager found is the one wrapped.
            for (tm in tmf.trustManagers) {
                if (tm is X509TrustManager) {
                    trustManager = tm
                    break
                }
            }
            val trustManagerExtensions = X509TrustManagerExtensions(trustManager)
            val sslContext = SSLContext.getInstance("TLSv1.2")
            sslContext.init(null, tmf.trustManagers, null)
            trustManagerExtensions
        }
    }
}
