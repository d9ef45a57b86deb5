/*
 * Sends HTTP and HTTPS requests and turns each outcome into an HttpResponse that holds a status
 * code, a body and headers. In production environments the constructor builds a key store once
 * from one or two certificate assets, and createSslSocketFactory turns it into the TLS trust for
 * each HTTPS request. request() joins the base URL and action path, attaches the cookies and
 * headers that ConfigStore holds for the base URL, and sends the call. It then saves the
 * response's Set-Cookie and other headers back under that base URL for the next call, and maps 2xx
 * replies, error replies and exceptions to status codes.
 */
package app.network;

import android.content.res.AssetManager;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import e.b.a.a0;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.m2ppay.internal.security.keystore.context.AppContext;
import org.syroto.mobile.android.m2ppay.M2PPayLibrary;

/**
 * HTTP(S) client that trusts the configured asset certificates and keeps cookies and headers per URL.
 */
public class HttpClient {

    /**
     * Static, so every instance shares it; it is loaded at most once per process while it stays
     * non-null, and a null value makes the trust manager factory use the platform's default
     * trusted CAs.
     */
    public static KeyStore keyStore;
    /**
     * When false, createSslSocketFactory returns null and HTTPS connections keep their default
     * socket factory.
     */
    public boolean sslEnabled = true;

    /**
     * Replaced on every request and disconnected at the end of it, so calls to request() on one
     * instance must not overlap.
     */
    public HttpURLConnection connection;


    public HttpClient() {
        // Pinning applies to every environment except DEV and STAGE; in those two the shared key
        // store is cleared so default trust is used.
        boolean pinCertificates = !(AppContext.getInstance().environment.equals(M2PPayLibrary.Environment2.DEV) || AppContext.getInstance().environment.equals(M2PPayLibrary.Environment2.STAGE));
        if (pinCertificates) {
            if (keyStore == null)
                try {
                    keyStore = loadCertificates();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else
            keyStore = null;
    }

    public SSLSocketFactory createSslSocketFactory() throws Exception {

        if (sslEnabled) {
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
            // Initialising with the asset key store limits trust to its CA entries; with null the
            // factory uses the system defaults.
            tmf.init(keyStore);
            TrustManager[] trustManagers = tmf.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are passed, so no client certificate is offered, and a null random
            // source lets the provider pick its own.
            sslContext.init(null, trustManagers, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            return sslSocketFactory;
        } else return null;
    }

    public HttpResponse post(String url, String path, String payload) {
        return request("POST", url, path, payload);
    }

    /**
     * Requires at least one of caAsset and secondaryCaAsset to name a readable X.509 certificate
     * asset; a blank or null name skips that slot.
     */
    public final KeyStore loadCertificates() throws Exception {

        InputStream caInput1 = null;
        InputStream caInput2 = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            AssetManager assetManager = AppContext.getInstance().context.getAssets();

            // From the app's assets

            Certificate ca1 = null;

            if (AppContext.getInstance().caAsset != null && !"".equals(AppContext.getInstance().caAsset)) {
                caInput1 = new BufferedInputStream(assetManager.open(AppContext.getInstance().caAsset));
                ca1 = cf.generateCertificate(caInput1);
                String caInfo = "ca=" + ((X509Certificate) ca1).getSubjectDN();
            }

            Certificate ca2 = null;

            if (AppContext.getInstance().secondaryCaAsset != null && !"".equals(AppContext.getInstance().secondaryCaAsset)) {
                caInput2 = new BufferedInputStream(assetManager.open(AppContext.getInstance().secondaryCaAsset));
                ca2 = cf.generateCertificate(caInput2);
                String caInfo = "ca=" + ((X509Certificate) ca2).getSubjectDN();
            }

            // Thrown when both asset names are null or empty, so the constructor logs it and keeps
            // the default trust.
            if (ca1 == null && ca2 == null)
                throw new Exception("input public certificate not valid");

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream creates an empty store before the entries are added.
            keyStore.load(null, null);
            // Fixed aliases keep the two slots apart, so the secondary CA never overwrites the
            // primary one.
            if (ca1 != null)
                keyStore.setCertificateEntry("ca0", ca1);
            if (ca2 != null)
                keyStore.setCertificateEntry("ca1", ca2);

            return keyStore;
        } catch (Throwable e) {
            throw e;
        } finally {
            // Runs whether or not parsing succeeded, so an opened asset stream is always closed.
            if (caInput1 != null)
                caInput1.close();
            if (caInput2 != null)
                caInput2.close();
        }
    }

    public final boolean isDebugSsl() {
        // True only in DEV or STAGE with the first debug flag set to 1; in production the flag is
        // ignored.
        if ((AppContext.getInstance().environment.equals(M2PPayLibrary.Environment2.DEV) || AppContext.getInstance().environment.equals(M2PPayLibrary.Environment2.STAGE)) && AppContext.getInstance().debugFlags[0] == 1)
            return true;
        else
            return false;
    }

    /**
     * Sends a request and maps the outcome to a response. GET appends the payload to the URL,
     * POST sends it as a JSON body.
     *
     * @param method     HTTP method
     * @param url        base URL
     * @param actionPath path appended to the base URL, may be empty
     * @param payload    request payload
     * @return the response
     */
    public final HttpResponse request(String method, String url, String actionPath, String payload) {
        HttpResponse response = new HttpResponse();
        try {

            URL connectingURL = null;

            // Cookies, headers and the HTTPS check are keyed by the URL before the action path is
            // added, so every path under one base URL shares the same stored state.
            String baseUrl = url;

            if (actionPath != null && !"".equals(actionPath)) {
                url = url + actionPath;
            }

            if ("GET".equals(method)) {
                connectingURL = new URL(url + payload); // add payload to url
            } else {
                connectingURL = new URL(url);
            }

            if (!baseUrl.startsWith("https://")) {
                connection = (HttpURLConnection) connectingURL.openConnection();
            } else {

                connection = (HttpsURLConnection) connectingURL.openConnection();

                // With debug SSL off, the pinned factory from createSslSocketFactory is used when
                // it is non-null.
                if (!isDebugSsl()) {
                    SSLSocketFactory sslSocketFactory = createSslSocketFactory();
                    if (sslSocketFactory != null)
                        ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                } else {
                    // Allow untrusted certificate
                    TrustManager[] trustAllCerts = new TrustManager[]{
                            new X509TrustManager() {
                                // Both check methods return without throwing, so any certificate
                                // chain is accepted.
                                @Override
                                public void checkClientTrusted(X509Certificate[] certs, String authType) {}

                                @Override
                                public void checkServerTrusted(X509Certificate[] certs, String authType) {}

                                @Override
                                public X509Certificate[] getAcceptedIssuers() {
                                    return new X509Certificate[0];
                                }
                            }
                    };
                    // Returns true for every host name, so the name in the certificate is not
                    // compared with the URL.
                    HostnameVerifier allHostsValid = new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return true;
                        }
                    };
                    try {
                        SSLContext sc = SSLContext.getInstance("SSL");
                        sc.init(null, trustAllCerts, new SecureRandom());
                        ((HttpsURLConnection) connection).setSSLSocketFactory(sc.getSocketFactory());
                        ((HttpsURLConnection) connection).setHostnameVerifier(allHostsValid);
                    } catch (Exception e) {
                        // If the context cannot be set up, the connection keeps its default
                        // factory and verifier.
                        e.printStackTrace();
                    }
                }
            }

            CookieManager cookieManager =
                    new CookieManager();
            Collection<HttpCookie> storedCookies = ConfigStore.getInstance().getCookies(baseUrl);

            if (storedCookies != null && !storedCookies.isEmpty()) {
                // Stored cookies are joined with ";" into one Cookie header.
                String cookiesToSend = TextUtils.join(";", storedCookies);
                connection.setRequestProperty("Cookie", cookiesToSend);
            }


            Map<String, List<String>> headers = ConfigStore.getInstance().getHeaders(baseUrl);
            if (headers != null) {
                // Each stored header's values are joined with ";", and setRequestProperty replaces
                // any earlier value for the same name.
                for (String header : headers.keySet()) {
                    String value = TextUtils.join(";", headers.get(header));
                    connection.setRequestProperty(header, value);
                }
            }


            if ("POST".equals(method)) {
                // Only POST opens the output stream; GET carries its data in the URL.
                connection.setDoOutput(true);
            }

            // A chunk length of 0 selects the default chunk size, so the body is streamed without
            // a Content-Length header.
            connection.setChunkedStreamingMode(0);
            // Asks for an uncompressed response so readBody can decode the raw stream as UTF-8.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);

            // Redirects are not followed, so a 3xx status falls through to the error path and is
            // returned as it is.
            connection.setInstanceFollowRedirects(false);

            if ("POST".equals(method)) {
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                a0.requestAboutToBeSent(connection);
                OutputStream os;
                try {
                    os = connection.getOutputStream();
                    a0.requestSent(connection);
                } catch (IOException e) {
                    a0.networkError(connection, e);
                    throw e;
                }
                // A null payload throws here and is mapped to status 999 by the last catch.
                os.write(payload.getBytes("UTF-8"));
                os.close();
            }


            // store the response cookies and headers for later requests
            a0.requestAboutToBeSent(connection);
            // Reading the header fields sends the request and waits for the response if that has
            // not yet happened.
            Map<String, List<String>> responseheaders = connection.getHeaderFields();
            a0.requestHarvestable(connection);

            if (responseheaders != null && responseheaders.keySet() != null) {
                for (String key : responseheaders.keySet()) {
                    if ("Set-Cookie".equals(key)) {
                        List<String> cookiesToStore = responseheaders.get("Set-Cookie");
                        List<HttpCookie> cookieList = new ArrayList<HttpCookie>();

                        if (cookiesToStore != null) {

                            for (String cookiestring : cookiesToStore) {
                                // only the first cookie of each header is kept
                                List<HttpCookie> cookies = HttpCookie.parse(cookiestring);

                                // HttpCookie.parse can return several cookies for one header line,
                                // but only the first one is kept.
                                cookieList.add(cookies.get(0));
                            }

                            // The cookies parsed from the Set-Cookie values are passed to
                            // ConfigStore under the base URL once this loop finishes.
                            ConfigStore.getInstance().setCookies(baseUrl, cookieList);
                        }

                    } else {
                        List<String> values = responseheaders.get(key);

                        // Every header other than Set-Cookie goes to ConfigStore under the base
                        // URL, which request() reads back as request headers on the next call to
                        // that base URL.
                        ConfigStore.getInstance().putHeader(baseUrl, key, values);
                    }
                }
            }

            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(a0.getInputStream(connection));
            } catch (Exception e) {
                // Getting the body stream fails for error statuses; in then stays null and the
                // error stream is read further down.
                e.printStackTrace();
            }
            a0.requestAboutToBeSent(connection);
            int returnCode;
            try {
                returnCode = connection.getResponseCode();
                a0.requestHarvestable(connection);
            } catch (IOException e) {
                a0.networkError(connection, e);
                throw e;
            }
            // Only codes 200 to 299 take the success branch; every 2xx is reported as 200.
            if (returnCode >= 200) {
                a0.requestAboutToBeSent(connection);
                try {
                    returnCode = connection.getResponseCode();
                    a0.requestHarvestable(connection);
                } catch (IOException e) {
                    a0.networkError(connection, e);
                    throw e;
                }
                if (returnCode <= 299) {
                    response.statusCode = 200;
                    // A 2xx reply whose input stream could not be opened is returned with status
                    // 200 and no body or headers.
                    if (in != null) {

                        // BODY
                        response.body = readBody(in);

                        // HEADERS
                        a0.requestAboutToBeSent(connection);
                        Map<String, List<String>> successHeaders = connection.getHeaderFields();
                        a0.requestHarvestable(connection);
                        response.headers = successHeaders;

                    }
                    return response;
                }
            }

            // Reached for codes below 200 or above 299; the error body is read before the code is
            // taken again for the response.
            String errorBody = readBody(new BufferedInputStream(a0.getErrorStream(connection)));
            a0.requestAboutToBeSent(connection);
            int errorCode;
            try {
                errorCode = connection.getResponseCode();
                a0.requestHarvestable(connection);
            } catch (IOException e) {
                a0.networkError(connection, e);
                throw e;
            }
            response = createResponse(errorCode, errorBody);
        } catch (MalformedURLException e) {
            // A bad URL and any other I/O failure both report 404, with the body prefix telling
            // them apart.
            response = createResponse(404, "MALFORMED URL " + e.getLocalizedMessage());
        } catch (SocketTimeoutException e1) {
            // Caught before IOException, of which it is a subclass; a timeout on connect or read
            // becomes 799.
            response = createResponse(799, e1.getLocalizedMessage());
        } catch (IOException e2) {
            response = createResponse(404, "IOEX e=" + e2.getLocalizedMessage());
        } catch (NetworkOnMainThreadException ee) {
            // Thrown when the call runs on Android's main thread; it becomes 600.
            response = createResponse(600, ee.getLocalizedMessage());
        } catch (Exception eee) {
            // Any other failure, such as the null POST payload, becomes 999.
            response = createResponse(999, eee.getLocalizedMessage());
        } finally {
            // Runs after every path, including early success returns, so each request releases its
            // connection.
            if (connection != null)
                connection.disconnect();
        }
        return response;
    }

    /**
     * Decodes the whole stream as UTF-8 in 1024-char reads until end of stream, and closes the
     * stream even when reading fails.
     */
    public String readBody(InputStream stream) throws IOException {

        Writer writer = new StringWriter();
        try {
            char[] buffer = new char[1024];
            Reader reader = new BufferedReader(new InputStreamReader(stream,
                    "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            return writer.toString();
        } finally {
            stream.close();
            writer.close();
        }

    }

    public HttpResponse createResponse(int code, String body) {
        HttpResponse response = new HttpResponse();
        response.statusCode = code;
        response.body = body;

        // A 401 body is replaced with a fixed message that ends in the code, so the server's own
        // text is dropped.
        if (code == 401) {
            response.body = "AUTHENTICATION ERROR : RESOLVE ERROR " + code;
        }

        return response;
    }


}
