/*
 * Collects device facts, hashes values, and runs the client side of a device-registration and
 * payment-authorization exchange with remote services. The registry calls (registerDevice,
 * updateDevice, activateDevice, registerInit) post to one registry path and map HTTP 200 to code
 * "0" and any other status to "-1" with an error message. createOrder builds a JWT claim set with
 * buildClaims, encrypts it with encryptJwe under the server's RSA key inside sendRequest, and
 * keeps polling while the decoded response header reports "INPROGRESS". decryptJwe takes the same
 * kind of envelope apart with a PKCS#8 private key, checks its header and returns the "data"
 * object. A static initializer ranks the BouncyCastle provider first so the lookups that name it
 * by provider name resolve.
 */
package app.keystore;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import app.m2ppay.internal.security.keystore.context.AppContext;
import app.keystore.crypto.otp.OtpGenerator;
import app.network.ConfigStore;
import app.network.HttpClient;
import app.network.HttpResponse;
import app.keystore.http.ResponseDecoders.DefaultKeyHandler;
import app.keystore.http.ResponseDecoders.JwtKeyHandler;
import app.keystore.http.ResponseDecoders.KeyHandler;

import com.nimbusds.jose.Algorithm;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSADecrypter;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jose.util.Base64URL;
import com.nimbusds.jwt.JWTClaimsSet;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

import org.syroto.mobile.android.m2ppay.M2PPayLibrary;
import org.syroto.mobile.android.m2ppay.http.model.BaseResponse;
import org.syroto.mobile.android.m2ppay.http.model.Error;
import org.syroto.mobile.android.m2ppay.http.model.ResponseXKeyCreateOrder;
import org.syroto.mobile.android.m2ppay.http.model.ResponseXKeyRegister;
import org.syroto.mobile.android.m2ppay.http.model.ResponseXKeyRegisterInit;
import org.syroto.mobile.android.m2ppay.values.DeviceData;
import org.syroto.mobile.android.m2ppay.values.DeviceDataWithLibVersion;
import org.json.JSONObject;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.util.encoders.Hex;
import org.spongycastle.x509.X509V3CertificateGenerator;

public class PaymentDeviceUtils {

    public static final int DEFAULT_MODE = 0;

    static{
        // Runs once when the class loads, before any static method here is used; position 1 also
        // makes this provider the first choice for lookups that name no provider.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /**
     * Returns SHA-256 for a specified byte array.
     *
     * @param arr
     *            array which to get the digest for
     * @return digest for specified byte array
     */
    public static final byte[] sha256(byte[] arr) {
        try {
            // The whole array goes into one update call, so the result is always a 32-byte digest;
            // any failure is printed and turns into null, which callers must handle.
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256",
                    BouncyCastleProvider.PROVIDER_NAME);
            messageDigest.update(arr);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each lookup fails on its own, so one failure leaves only its field empty or unset. The
     * fields do not match their names: androidId receives the OS release, serialNumber the model,
     * imei the app's version name and simulator the root flag.
     */
    public static final DeviceData collectDeviceData(Context context) {
        final DeviceData data = new DeviceData();
        data.platform = "Android";

        String osVer;
        // model starts as an empty string so a failed read of Build.MODEL still leaves a value.
        String model = "";


        try {
            osVer = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            osVer = "";
        }

        data.androidId = osVer;

        try {
            model = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }

        data.serialNumber = model;

        try {
            // Flags of 0 ask for basic info about this app's own package; on NameNotFoundException
            // imei keeps its default.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            data.imei = pInfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The device counts as rooted when built with test keys or when a su binary is present
        boolean isRoot = false;
        // Build.TAGS may be null, hence the null check before searching it for "test-keys".
        String testKey = Build.TAGS;
        boolean keysCheck = testKey != null && testKey.contains("test-keys");

        // The file probes run only when the tags did not already show test keys, since either
        // finding alone sets the flag.
        if (!keysCheck) {
            String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                    "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                    "/system/bin/failsafe/su", "/data/local/su"};

            boolean pathCheck = false;

            // Only existence is tested, and the scan stops at the first path found; with none
            // present, pathCheck stays false.
            for (String path : paths) {
                if (new File(path).exists()) {
                    pathCheck = true;
                    break;
                }

            }
            isRoot = pathCheck;
        } else {
            isRoot = true;
        }

        // The root result goes into the simulator field.
        data.simulator = isRoot;

        return data;
    }

    /**
     * Returns sha256 hash of Android_ID
     *
     * @return hex encoded hash, or an empty string on failure
     */
    public static String androidIdHash() {
        String androidId = "";

        try {
            // Reads ANDROID_ID through the shared application context, hashes its bytes in the
            // platform default charset and hex-encodes the 32-byte digest into 64 characters. Any
            // exception on the way, such as a null ID, falls through to the empty-string return.
            androidId = Settings.Secure.getString(AppContext.getInstance().context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            return Hex.toHexString(sha256(androidId.getBytes()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * Checks whether the payment app with its notification center activity is installed.
     *
     * @param context
     * @return true if the activity was found
     */
    public static final boolean isPaymentAppInstalled(Context context) {
        // Returns true only when the fixed package is installed and one of its declared activities
        // has exactly the fixed class name. A missing package throws NameNotFoundException and
        // yields false.
        PackageManager pMan = context.getPackageManager();
        try {
            PackageInfo pInfo = pMan.getPackageInfo("posteitaliane.posteapp.apppostepay",
                    PackageManager.GET_ACTIVITIES);
            if (pInfo != null) {

                // activities is null when the package declares none, which is why it is checked
                // before the loop.
                ActivityInfo[] activityInfos = pInfo.activities;

                if (activityInfos != null) {

                    for (ActivityInfo activityInf : activityInfos) {

                        if (activityInf.name != null && activityInf.name
                                .equals("posteitaliane.posteapp.apppostepay.ui.activity.NotificationCenterActivity")) {
                            return true;
                        }
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Client for the library registry and the payment authorization services.
     */
    public static class RegistryClient {

        public static KeyHandler selectKeyHandler(Map<String, List<String>> headers) {
            // The default handler stays unless a header key equals "X-JWT" exactly
            // (case-sensitive); header values are never read. A null map also keeps the default.
            KeyHandler keyHandler = new DefaultKeyHandler();

            if (headers != null && headers.keySet() != null) {
                for (String key : headers.keySet()) {
                    if ("X-JWT".equals(key)) {
                        keyHandler = new JwtKeyHandler();
                    }
                }
            }
            return keyHandler;
        }

        public static String normalizeBaseUrl(String baseUrl) {
            // Adds one trailing slash when it is missing, so "api" becomes "api/" while "api/" is
            // left as it is; null and empty input come back unchanged.
            return (baseUrl == null || "".equals(baseUrl) || baseUrl.endsWith("/")) ? baseUrl : baseUrl + "/";
        }

        public static ResponseXKeyRegister registerDevice(String baseURL, String deviceData) {
            // Stays null if an exception is thrown before the response object is created, for
            // example when the post itself fails, so callers can receive null.
            ResponseXKeyRegister responseXKeyRegister = null;

            try {
                final String baseUrl = normalizeBaseUrl(baseURL);

                final String url = baseUrl + "jod-app-registry/libregistry/";
                HttpClient httpClient = new HttpClient();

                // deviceData is posted as given; the registry base and the relative path
                // "v1/register" are passed to post separately.
                final HttpResponse httpResponse = httpClient.post(url, "v1" + "/register", deviceData);

                int httpResponseStatus = httpResponse.statusCode;

                responseXKeyRegister = new ResponseXKeyRegister();

                // Preset to "-1" so that every path except a 200 reports failure.
                responseXKeyRegister.code = "-1";

                if (200 == httpResponseStatus) {

                    new ArrayList<>(ConfigStore.getInstance().getServiceList(baseURL));

                    // On 200 the raw response body is stored as the token without parsing.
                    responseXKeyRegister.token = httpResponse.body;
                    responseXKeyRegister.code = "0";


                } else {
                    Error error = new Error();
                    // The message carries the status, so a 404 gives "HTTP ERROR : 404".
                    error.message = "HTTP ERROR : " + httpResponse.statusCode;
                    responseXKeyRegister.error = error;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            return responseXKeyRegister;
        }

        public static BaseResponse updateDevice(String baseURL, String updateData) {
            // Follows the same flow as registerDevice but posts to "v1/update" and keeps nothing
            // from the body; only code and error are set.
            BaseResponse responseXKeyGeneric = null;

            try {
                final String baseUrl = normalizeBaseUrl(baseURL);

                final String url = baseUrl + "jod-app-registry/libregistry/";
                HttpClient httpClient = new HttpClient();

                final HttpResponse httpResponse = httpClient.post(url, "v1" + "/update", updateData);

                int httpResponseStatus = httpResponse.statusCode;

                responseXKeyGeneric = new BaseResponse();

                responseXKeyGeneric.code = "-1";

                if (200 == httpResponseStatus) {

                    new ArrayList<>(ConfigStore.getInstance().getServiceList(baseURL));

                    responseXKeyGeneric.code = "0";


                } else {
                    Error error = new Error();
                    error.message = "HTTP ERROR : " + httpResponse.statusCode;
                    responseXKeyGeneric.error = error;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            return responseXKeyGeneric;
        }

        public static BaseResponse activateDevice(String baseURL, String activationData) {
            // Same flow as updateDevice, posting to "v1/activation".
            BaseResponse responseXKeyGeneric = null;

            try {
                final String baseUrl = normalizeBaseUrl(baseURL);

                final String url = baseUrl + "jod-app-registry/libregistry/";
                HttpClient httpClient = new HttpClient();

                final HttpResponse httpResponse = httpClient.post(url, "v1" + "/activation", activationData);

                int httpResponseStatus = httpResponse.statusCode;

                responseXKeyGeneric = new BaseResponse();

                responseXKeyGeneric.code = "-1";

                if (200 == httpResponseStatus) {

                    new ArrayList<>(ConfigStore.getInstance().getServiceList(baseURL));

                    responseXKeyGeneric.code = "0";


                } else {
                    Error error = new Error();
                    error.message = "HTTP ERROR : " + httpResponse.statusCode;
                    responseXKeyGeneric.error = error;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            return responseXKeyGeneric;
        }

        public static ResponseXKeyRegisterInit registerInit(String baseURL, String packageId, String appId,
                                                            String libName, byte[] code_challenge, String transactionId) {
            // Returns null if an exception is thrown before the response object exists, for
            // example while building the JSON or posting.
            ResponseXKeyRegisterInit responseXKeyRegisterInit = null;

            try {
                final String baseUrl = normalizeBaseUrl(baseURL);

                HttpClient httpClient = new HttpClient();

                JSONObject jsInitregInit = new JSONObject();

                jsInitregInit.put("appName", packageId);
                jsInitregInit.put("appId", appId);
                // The challenge bytes become a String in the platform default charset before they
                // go into the JSON.
                jsInitregInit.put("initCodeChallenge", new String(code_challenge));
                jsInitregInit.put("libName", libName);
                // The transactionId argument travels under the key "registerToken".
                jsInitregInit.put("registerToken", transactionId);

                String initRegData = jsInitregInit.toString();

                final String url = baseUrl + "jod-app-registry/libregistry/";

                final HttpResponse httpResponse = httpClient.post(url, "v1" + "/registerInit", initRegData);

                int httpResponseStatus = httpResponse.statusCode;

                responseXKeyRegisterInit = new ResponseXKeyRegisterInit();

                responseXKeyRegisterInit.code = "-1";

                if (200 == httpResponseStatus) {

                    new ArrayList<>(ConfigStore.getInstance().getServiceList(baseURL));

                    final String httpResponseBody = httpResponse.body;


                    // The 200 body must be a JSON object with a string "pubServerKey"; if it is
                    // missing, the JSONException is caught after code was preset to "-1", so the
                    // caller gets "-1" with no error set.
                    JSONObject jsonObjectHttpResponse = new JSONObject(httpResponseBody);
                    String serverCode = jsonObjectHttpResponse.getString("pubServerKey");

                    responseXKeyRegisterInit.initToken = serverCode;
                    responseXKeyRegisterInit.code = "0";

                } else {
                    Error error = new Error();
                    error.message = "HTTP ERROR : " + httpResponse.statusCode;
                    responseXKeyRegisterInit.error = error;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            return responseXKeyRegisterInit;
        }

        public static ResponseXKeyCreateOrder createOrder(String serviceUrl, HashMap<String, String> data,
                                                          String issuer) {

            // Polls the authorization service: the first pass sends the encrypted request, and
            // every later pass decodes the last response and acts on its header status.
            final String url = ensureTrailingSlash(serviceUrl);
            // attempts is incremented before the check attempts <= 30, so the loop can run 31
            // passes: one send followed by up to 30 decodes. If the status is still "INPROGRESS"
            // after the last pass, the result returns with no code assigned by this method.
            final int MAX_ATTEMPTS = 30;
            boolean retry = true;
            int attempts = 0;
            HttpClient httpClient = new HttpClient();
            HttpResponse httpResponse = null;
            ResponseXKeyCreateOrder responseXKeyCreateOrder = new ResponseXKeyCreateOrder();
            // The random int may be negative, giving a value such as "main--42"; it stays fixed
            // for the whole call and is sent as the clientid header of every request.
            int i = new Random().nextInt();
            final String requestId = new String("main-" + i);
            do {
                attempts++;
                try {
                    // httpResponse is null only on the first pass, since sendRequest either
                    // returns a response or throws.
                    if (httpResponse == null) {
                        httpResponse = RegistryClient.sendRequest(url, data, issuer, null, requestId, httpClient);
                    } else {
                        // The decoder is picked again for each response from that response's own
                        // headers.
                        KeyHandler keyHandler = selectKeyHandler(httpResponse.headers);

                        JSONObject jsonObject = keyHandler.decode(httpResponse.body);

                        // body is read before the status, so any response without a "body" or
                        // "header" object throws and ends in the generic catch, whatever its
                        // status.
                        JSONObject jsonBody = jsonObject.getJSONObject("body");

                        JSONObject jsonHeader = jsonObject.getJSONObject("header");

                        String status = jsonHeader.getString("status");

                        if ("ABORTED".equals(status)) {
                            Error error = new Error();
                            // The message carries the HTTP status even though the abort comes from
                            // the decoded header, so a 200 gives "HTTP ERROR : 200".
                            error.message = "HTTP ERROR : " + httpResponse.statusCode;
                            responseXKeyCreateOrder.error = error;
                            responseXKeyCreateOrder.code = "-1";

                            retry = false;
                        } else if ("INPROGRESS".equals(status)) {
                            // The server's requestid is sent back as the requestid header, and the
                            // next pass decodes the new response.
                            String nextRequest = jsonHeader.getString("requestid");

                            httpResponse = sendRequest(url, data, issuer, nextRequest, requestId,
                                    httpClient);
                        } else if ("COMPLETED".equals(status)) {
                            retry = false;
                            responseXKeyCreateOrder.code = "0";
                            if (jsonBody != null) {
                                // fails when the transaction id is missing
                                jsonBody.getString("transactionID");
                                responseXKeyCreateOrder.data = jsonBody;
                            } else {
                                Error error = new Error();

                                error.message = "NOT VALID RESPONSE : " + " -1";

                                responseXKeyCreateOrder.error = error;
                                responseXKeyCreateOrder.code = "-1";
                            }
                        } else {
                            // retry stays true and httpResponse is unchanged here, so the
                            // following passes decode the same response and come back to this
                            // branch until the attempt limit ends the loop.
                            Error error = new Error();
                            error.message = "NOT VALID RESPONSE : " + " -1";
                            responseXKeyCreateOrder.error = error;
                            responseXKeyCreateOrder.code = "-1";
                        }
                    }
                } catch (WrappedException e) {

                    // sendRequest wraps any failure in building or encrypting the payload in
                    // WrappedException; such failures produce a fresh "-1" response with a JWE
                    // error and stop the loop.
                    Error error = new Error();
                    error.message = "JWE ERROR : -1";

                    e.cause.getLocalizedMessage();

                    responseXKeyCreateOrder = new ResponseXKeyCreateOrder();
                    responseXKeyCreateOrder.code = "-1";
                    responseXKeyCreateOrder.error = error;

                    retry = false;
                } catch (Exception e) {
                    // Covers post failures, decoder errors and JSON errors; the status is included
                    // when a response exists, otherwise "-1".
                    Error error = new Error();
                    error.message = "HTTP ERROR : " + (httpResponse != null ? String.valueOf(httpResponse.statusCode) : "-1");

                    responseXKeyCreateOrder = new ResponseXKeyCreateOrder();
                    responseXKeyCreateOrder.code = "-1";

                    responseXKeyCreateOrder.error = error;

                    retry = false;
                }
            } while (retry && attempts <= MAX_ATTEMPTS);

            return responseXKeyCreateOrder;
        }

        public static String ensureTrailingSlash(String baseURL) {
            // Behaves exactly as normalizeBaseUrl: one slash is appended unless the string is
            // null, empty or already ends with one.
            return (baseURL == null || "".equals(baseURL) || baseURL.endsWith("/")) ? baseURL : baseURL + "/";
        }

        /**
         * Builds the encrypted authorization request and posts it to the payment services.
         *
         * @return the HTTP response of the authorization service
         * @throws Exception
         */
        public static HttpResponse sendRequest(String serviceUrl, HashMap<String, String> body,
                                               String issuer, String requestid, String usageId, HttpClient httpClient) throws Exception {
            String encryptedPayload;
            serviceUrl = ensureTrailingSlash(serviceUrl);

            try {
                // Each call opens a KeyStoreHolder on the shared context to read the server public
                // key bytes, the secret identifier used for the OTP and the uuid used as the key
                // id.
                KeyStoreHolder keyStoreHolder = new KeyStoreHolder(AppContext.getInstance().context);

                byte[] pubServerKey = keyStoreHolder.getServerPublicKey();

                String sk_identifier = keyStoreHolder.getSkIdentifier();

                String kid = keyStoreHolder.getUuid();

                // Only the SHA-256 of the key id, Base64-encoded without line wraps, goes into the
                // claims as "kid-sha256"; the plain id goes into the JWE header.
                byte[] kid_sha256 = sha256(kid.getBytes());

                Random objGenerator = new Random();
                // The moving factor is a random int of either sign, sent inside the encrypted
                // claims alongside the OTP it produced.
                int movingFactor = objGenerator.nextInt();

                String otp = generateOtp(sk_identifier, movingFactor);

                String uuid = UUID.randomUUID().toString();

                final HashMap<String, Object> otpSpecs = new HashMap<String, Object>();

                otpSpecs.put("movingFactor", movingFactor);
                otpSpecs.put("otp", otp);
                otpSpecs.put("type", "HMAC-SHA1");

                HashMap<String, String> header = new HashMap<String, String>();

                header.put("clientid", usageId);
                // requestid is present only on follow-up polls, when createOrder passes the id
                // returned by the server.
                if (requestid != null) {
                    header.put("requestid", requestid);
                }

                HashMap<String, Object> data = new HashMap<String, Object>();

                data.put("header", header);
                data.put("body", body);

                HashMap<String, Map<String, Object>> claims = new HashMap<String, Map<String, Object>>();

                // The claims take the shape
                // {"data":{"header":{"clientid":…,"requestid"?:…},"body":…},"otp-specs":{"movingFactor","otp","type"}};
                // buildClaims adds the standard claims and kid-sha256 at the top level.
                claims.put("data", data);
                claims.put("otp-specs", otpSpecs);

                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("kid-sha256", Base64.encodeToString(kid_sha256, Base64.NO_WRAP));

                // The subject is always "createOrder", and jti is a fresh random UUID for each
                // request, including each poll.
                JWTClaimsSet claimsSet = buildClaims(issuer, "createOrder", uuid, claims, headers);

                String claimSet = claimsSet.toJSONObject().toJSONString();

                encryptedPayload = encryptJwe(kid, claimSet, pubServerKey, JOSEObjectType.JWT);
                // encryptJwe reports failure by returning null, so it is turned into an exception
                // here to be wrapped like the others.
                if (encryptedPayload == null) {
                    throw new IllegalStateException("JWE encryption failed");
                }

            } catch (Exception e) {
                // Wrapping every failure in this block lets createOrder tell payload failures
                // apart from HTTP failures, which pass through unwrapped.
                throw new WrappedException(e);
            }

            final String url = serviceUrl + "jod-ppay-services/json/services/";

            // The post sits outside the try, so its exceptions reach createOrder's generic catch.
            return httpClient.post(url, "v1" + "/postepay/richiediAutorizzazione", encryptedPayload);

        }
    }


    /**
     * Encrypts the claim set as a JWE with the given RSA public key.
     *
     * @param kid key id put in the header
     * @param jwtClaimSet payload to encrypt
     * @param pubKey X.509 encoded public key
     * @param castToken header type
     * @return the serialized JWE, or null on failure
     * @throws Exception
     */
    public static final String encryptJwe(String kid, String jwtClaimSet, byte[] pubKey, JOSEObjectType castToken)
            throws Exception {
        String encryptedToken;

        try {

            // pubKey must be a DER-encoded X.509 SubjectPublicKeyInfo; an RSA key factory yields
            // an RSA key, which the cast below relies on.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA", BouncyCastleProvider.PROVIDER_NAME);
            PublicKey rsaPublicKey = keyFactory.generatePublic(new X509EncodedKeySpec(pubKey));

            // The key-wrapping algorithm and content encryption are fixed to RSA-OAEP-256 and
            // A256CBC-HS512, which satisfy the header checks in decryptJwe.
            JWEAlgorithm jweAlgorithm = JWEAlgorithm.RSA_OAEP_256;

            EncryptionMethod encryptionMethod = EncryptionMethod.A256CBC_HS512;

            if (jweAlgorithm.getName().equals(Algorithm.NONE.getName())) {
                throw new IllegalArgumentException("The JWE algorithm \"alg\" cannot be \"none\"");
            }

            if (encryptionMethod == null) {
                throw new IllegalArgumentException("The encryption method \"enc\" parameter must not be null");
            }

            // The positional arguments set typ to castToken, cty to "JWE" and kid to the given id;
            // the remaining nulls and the zero leave the other header parameters unset.
            final JWEHeader header = new JWEHeader(jweAlgorithm, encryptionMethod, castToken, "JWE", null,
                    null, null, null, null, null, null, kid, null, null, null, null, null, 0, null, null, null, null);

            final JWEObject object = new JWEObject(header, new Payload(jwtClaimSet));

            RSAEncrypter encrypter = new RSAEncrypter((RSAPublicKey) rsaPublicKey);

            // Encryption creates a random content key, wraps it with the RSA public key and
            // encrypts the payload under the chosen method.
            object.encrypt(encrypter);

            // Compact serialization gives five Base64URL parts joined by four dots.
            encryptedToken = object.serialize();
        } catch (Exception e) {
            // Despite the throws clause, every failure here is printed and reported as a null
            // return.
            e.printStackTrace();
            encryptedToken = null;
        }

        return encryptedToken;
    }

    public static final DeviceDataWithLibVersion deviceDataWithLibVersion(Context context) {

        // Device data is always collected first; null comes back only if building the wrapper or
        // setting its version throws.
        DeviceData deviceData = collectDeviceData(context);

        DeviceDataWithLibVersion deviceDataWithLibVersion = null;

        try {

            deviceDataWithLibVersion = new DeviceDataWithLibVersion(deviceData);
            deviceDataWithLibVersion.libVersion = M2PPayLibrary.libVersion;

        } catch (final Exception e) {
            e.printStackTrace();
        }

        return deviceDataWithLibVersion;
    }

    public static final KeyPair generateRsaKeyPair() {


        KeyPair keyPair = null;

        try {

            // Creates a fresh 2048-bit RSA pair with a new SecureRandom; any failure is printed
            // and null is returned.
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA",
                    BouncyCastleProvider.PROVIDER_NAME);

            keyPairGenerator.initialize(2048, new SecureRandom());

            PrivateKey privateKey;

            PublicKey publicKey;

            KeyPair keyPairGenerated = keyPairGenerator.generateKeyPair();

            privateKey = keyPairGenerated.getPrivate();


            publicKey = keyPairGenerated.getPublic();

            // The new pair holds the same two keys as the generated one.
            keyPair = new KeyPair(publicKey, privateKey);

        } catch (final Exception e) {


            e.printStackTrace();
        }

        return keyPair;

    }

    /**
     * Generate HMACSHA1
     *
     * @param secret
     * @param timeFactor
     * @return the one-time password, or null on failure
     */
    public static final String generateOtp(String secret, int timeFactor) {

        String otp = null;
        try {
            // Delegates to OtpGenerator with the secret and moving factor; any failure is printed
            // and null is returned.
            otp = new OtpGenerator().generate(secret, timeFactor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return otp;
    }

    /**
     * Generate X509Certificate to integrity keyPair in jce
     *
     * @param kid
     * @param pkgName
     * @return self-signed certificate valid for 30 years
     * @throws Exception
     */
    public static final X509Certificate generateCertificate(byte[] kid, String pkgName) throws Exception {
        X509V3CertificateGenerator certgen = new X509V3CertificateGenerator();

        // Every call makes a new key pair, so each certificate carries a different key, and the
        // private key is used only for signing. A null pair from generateRsaKeyPair makes the
        // getPublic call below throw.
        KeyPair keyPair = generateRsaKeyPair();

        Calendar cal = Calendar.getInstance();

        Calendar expire = Calendar.getInstance();

        expire.add(Calendar.YEAR, 30);

        // The serial number is the current time in milliseconds, so two certificates made in the
        // same millisecond share it.
        certgen.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));

        // Issuer and subject are the same name, making the certificate self-signed.
        certgen.setIssuerDN(new X500Principal("CN=" + pkgName));

        certgen.setNotBefore(cal.getTime());
        certgen.setNotAfter(expire.getTime());

        certgen.setSubjectDN(new X500Principal("CN=" + pkgName));
        certgen.setPublicKey(keyPair.getPublic());

        certgen.setSignatureAlgorithm("SHA256WithRSAEncryption");

        // The kid bytes become the subject key identifier extension, marked non-critical.
        certgen.addExtension(Extension.subjectKeyIdentifier.getId(), false, kid);

        // Signing names the "SC" provider explicitly.
        return certgen.generateX509Certificate(keyPair.getPrivate(), "SC");
    }

    public static final JWTClaimsSet buildClaims(String iss, String subject, String jti,
                                                 Map<String, ?> claims,
                                                 Map<String, String> headers)
            throws Exception {

        JWTClaimsSet claimSet = null;

        try {
            // iat and nbf are both now, and exp is 60 seconds later; the locale only picks the
            // calendar, while the millisecond values are epoch-based.
            final long iat = Calendar.getInstance(Locale.ITALY).getTimeInMillis();

            Calendar calendar = Calendar.getInstance(Locale.ITALY);

            calendar.add(Calendar.SECOND, 60);

            final long exp = calendar.getTimeInMillis();

            final Date date_exp = new Date(exp);
            final Date date_nbf = new Date(iat);
            final Date date_iat = new Date(iat);

            // A LinkedHashMap keeps insertion order, and a later put with the same key replaces an
            // earlier one: a "jti" key in claims overrides the generated jti, and header entries
            // override both.
            final Map<String, Object> internalClaims = new LinkedHashMap<String, Object>();

            internalClaims.put("iss", iss);
            internalClaims.put("sub", subject);
            internalClaims.put("jti", jti);
            internalClaims.put("exp", date_exp);
            internalClaims.put("nbf", date_nbf);
            internalClaims.put("iat", date_iat);

            Set<String> keySet = claims.keySet();

            // A null claims map throws here; the exception is caught and null is returned, which
            // sendRequest then meets while serializing and wraps.
            for (String key : keySet) {
                internalClaims.put(key, claims.get(key));
            }

            if (headers != null) {
                Set<String> keySet1 = headers.keySet();

                // With the two claims and one header that sendRequest passes, the set ends up with
                // nine claims: the six standard ones, "data", "otp-specs" and "kid-sha256".
                for (String key1 : keySet1) {
                    internalClaims.put(key1, headers.get(key1));
                }
            }

            JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder();
            for (Map.Entry<String, Object> claim : internalClaims.entrySet()) {
                builder.claim(claim.getKey(), claim.getValue());
            }
            claimSet = builder.build();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return claimSet;
    }

    public static final JSONObject decryptJwe(String encryptResponse, byte[] priv) throws Exception {

        // Splits the compact serialization by hand: three parts (two dots) are parsed but rejected
        // below, and five parts need exactly four dots. For "a.b.c.d.e" the dots sit at indexes 1,
        // 3, 5 and 7, held in firstDelim, lastDelim, secondDelim and fourthDelim.
        encryptResponse = encryptResponse.trim();
        /**
         * Token in JWS classico contiene sempre 2 separatori.
         */
        int firstDelim = encryptResponse.indexOf(".");
        if (firstDelim == -1) {
            throw new ParseException("Invalid serialized unsecured/JWS/JWE object: Missing part delimiters", 0);
        }
        int lastDelim = encryptResponse.indexOf(".", firstDelim + 1);
        if (lastDelim == -1) {
            throw new ParseException("Invalid serialized unsecured/JWS/JWE object: Missing second delimiter", 0);
        }

        Base64URL[] parsedParts;

        int secondDelim = encryptResponse.indexOf(".", lastDelim + 1);
        if (secondDelim == -1) {
            parsedParts = new Base64URL[]{new Base64URL(encryptResponse.substring(0, firstDelim)),
                    new Base64URL(encryptResponse.substring(firstDelim + 1, lastDelim)),
                    new Base64URL(encryptResponse.substring(lastDelim + 1))};
        } else {
            int fourthDelim = encryptResponse.indexOf(".", secondDelim + 1);
            if (fourthDelim == -1) {
                throw new ParseException("Invalid serialized JWE object: Missing fourth delimiter", 0);
            } else if (fourthDelim != -1 && encryptResponse.indexOf(".", fourthDelim + 1) != -1) {
                throw new ParseException("Invalid serialized unsecured/JWS/JWE object: Too many part delimiters", 0);
            } else {
                parsedParts = new Base64URL[]{new Base64URL(encryptResponse.substring(0, firstDelim)),
                        new Base64URL(encryptResponse.substring(firstDelim + 1, lastDelim)),
                        new Base64URL(encryptResponse.substring(lastDelim + 1, secondDelim)),
                        new Base64URL(encryptResponse.substring(secondDelim + 1, fourthDelim)),
                        new Base64URL(encryptResponse.substring(fourthDelim + 1))};
            }
        }

        // The three-part case always ends here with a ParseException, since only five parts can
        // form a JWE.
        if (parsedParts.length != 5) {
            throw new ParseException("Unexpected number of Base64URL parts, must be five", 0);
        } else {
            JWEObject object = new JWEObject(parsedParts[0], parsedParts[1], parsedParts[2], parsedParts[3],
                    parsedParts[4]);

            KeyFactory factory = KeyFactory.getInstance("RSA", BouncyCastleProvider.PROVIDER_NAME);
            // priv must be a DER-encoded PKCS#8 RSA private key.
            PrivateKey pvk = factory.generatePrivate(new PKCS8EncodedKeySpec(priv));

            RSADecrypter decrypter = new RSADecrypter(pvk);

            net.minidev.json.JSONObject headerJson = object.getHeader().toJSONObject();

            String stringHeadJson = headerJson.toJSONString();

            JSONObject decryptedObject = new JSONObject(stringHeadJson);

            // getString throws when cty, enc or alg is missing from the header.
            String cty = decryptedObject.getString("cty");
            String enc = decryptedObject.getString("enc");
            String alg = decryptedObject.getString("alg");

            if (!"JWE".equals(cty)) {
                throw new Exception("JWT EXPIRED OR NOT VALID TIME!");
            }

            // Any enc that contains "A256CBC" passes, A256CBC-HS512 included; cty must be exactly
            // "JWE" and alg exactly "RSA-OAEP-256".
            if (!enc.contains("A256CBC")) {
                throw new Exception("ENCRYPTION METHOD NOT VALID!");
            }

            if (!"RSA-OAEP-256".equals(alg)) {
                throw new Exception("ENCRYPTION ALGORITHM NOT VALID!");
            }

            byte[] clearText;
            // decrypts the JWE parts
            synchronized (object) {

                if (object.getState() != JWEObject.State.ENCRYPTED) {
                    throw new IllegalStateException("The JWE object must be in an encrypted state");
                }

                try {
                    // The five parsed parts go straight to the decrypter; anything it throws that
                    // is not a JOSEException is rewrapped as one.
                    clearText = decrypter.decrypt(object.getHeader(), object.getEncryptedKey(), object.getIV(), object.getCipherText(), object.getAuthTag());
                } catch (JOSEException e) {
                    throw e;
                } catch (Exception e) {
                    throw new JOSEException(e.getMessage(), e);
                }

            }

            String patyload = new Payload(clearText).toString();

            net.minidev.json.JSONObject resultObject = null;

            if (patyload != null) {
                try {
                    // The decrypted text must parse as a JSON object, or a ParseException is
                    // thrown.
                    resultObject = com.nimbusds.jose.util.JSONObjectUtils.parse(patyload);
                } catch (ParseException parseException) {
                    throw parseException;
                }
            }

            String resultStringObject = resultObject.toJSONString();

            JSONObject resultJsonObject = new JSONObject(resultStringObject);

            // Only the "data" member is returned; getJSONObject throws when it is missing or is
            // not an object.
            resultJsonObject = resultJsonObject.getJSONObject("data");

            return resultJsonObject;
        }
    }

}
