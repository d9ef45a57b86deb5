/*
 * Registers a device with a remote payment registry, then signs requests with a one-time password
 * tied to that registration. One shared instance from getInstance puts the application context
 * into the AppContext singleton, and loadInitConfig reads the environment, ids and URLs from
 * resources. The expected call order is registerInit, then register, then activate. registerInit
 * stores the server's public key as a certificate in a keystore file. register sends a JWE
 * encrypted to that key and saves the returned OTP secret, uuid and a new RSA key pair. activate
 * sets the ACTIVATED preference that createOrder requires. The static initialized flag gates the
 * registration, OTP and order methods, which report failure as CODE_ strings in an M2PResult
 * rather than by throwing.
 */
package org.syroto.mobile.android.m2ppay;

import app.keystore.KeyStoreHolder;
import app.keystore.PaymentDeviceUtils;
import app.m2ppay.internal.security.keystore.context.AppContext;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import com.nimbusds.jose.JOSEObjectType;

import it.q8.app.clubq8.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import java.util.UUID;

import org.syroto.mobile.android.m2ppay.http.model.BaseResponse;
import org.syroto.mobile.android.m2ppay.http.model.ResponseXKeyCreateOrder;
import org.syroto.mobile.android.m2ppay.http.model.ResponseXKeyRegister;
import org.syroto.mobile.android.m2ppay.http.model.ResponseXKeyRegisterInit;
import org.syroto.mobile.android.m2ppay.values.DeviceData;
import org.syroto.mobile.android.m2ppay.values.InitConfig;
import org.syroto.mobile.android.m2ppay.values.M2PResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Risultato delle operazioni disponibili utilizzando la libreria.
 * <ul>
 *  <li><b>0</b> = valore di restituito in caso di successo dell'operazione</li>
 *  <li><b>-1</b> = valore che indica una <b>non riuscita</b> dell'operazione</li>
 * </ul>
 *
 */
public final class M2PPayLibrary {

    /**
     * Values are matched by exact name against the env resource string in loadInitConfig; any
     * other text makes valueOf throw, and loadInitConfig then returns null.
     */
    public enum Environment2 {
        DEV,
        STAGE,
        PROD
    }

    /**
     * While false, generateOtp returns null, and registerInit, register, activate, updateDevice
     * and createOrder return an error code without contacting any service.
     */
    public static boolean initialized = false;

    /**
     * Registry address used by registerInit, register, activate and updateDevice; serviceUrl below
     * is used only by createOrder.
     */
    public static String baseUrl = null;

    public static String serviceUrl = null;

    /**
     * ######### dati progetto ##########
     */
    public static String appId = null;

    /**
     * appName is sent only with registerInit; appId is also the issuer argument to buildClaims in
     * every signed request and is passed to createOrder.
     */
    public static String appName = null;

    // ##########################################

    public static M2PPayLibrary instance = null;

    /**
     * Holds the AppContext singleton; the constructor stores the application context in it, and
     * every keystore, preference and intent call below reads the context back from here.
     */
    public AppContext contextHolder;

    /**
     * Stays "0" unless the constructor finds the m2ppayLibVersionName manifest meta-data; it is
     * static, so a later constructor run can overwrite it.
     */
    public static String libVersion = "0";

    /**
     * A null context is rejected at once; any other failure while reading the version is swallowed
     * so construction still succeeds.
     */
    public M2PPayLibrary(Context context) throws Exception {
        if (context == null) {
            throw new Exception("Il Contesto deve essere valido!");
        }
        this.contextHolder = AppContext.getInstance();
        // Only the application context is stored, so the shared instance holds no reference to a
        // short-lived Activity.
        this.contextHolder.context = context.getApplicationContext().getApplicationContext();

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // The meta-data may be declared as a float, a string or an int, so three typed reads
            // are tried in turn: a positive float, then a non-null string, then a positive int.
            // For example, a manifest value of 2 read as an int gives "2", while 1.5 read as a
            // float gives "1.5".
            float fVer = bundle.getFloat("m2ppayLibVersionName");
            if (fVer > 0.0) {
                libVersion = String.valueOf(fVer);
            } else {
                String sver = bundle.getString("m2ppayLibVersionName");
                if (sver != null) {
                    libVersion = sver;
                } else {
                    int iver = bundle.getInt("m2ppayLibVersionName");
                    if (iver > 0) {
                        libVersion = String.valueOf(iver);
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry, or a NullPointerException when the app has no meta-data
            // bundle, leaves libVersion unchanged.
            e.getMessage();
        } catch (NullPointerException enp) {
            enp.getMessage();
        }
    }

    /**
     * Creates the instance lazily. The method is synchronized, so concurrent first calls build
     * only one instance, and later calls ignore their context argument.
     */
    public static final synchronized M2PPayLibrary getInstance(Context context) throws Exception {
        if (instance == null) {
            instance = new M2PPayLibrary(context);
        }
        return instance;
    }

    /**
     * Returns null if any resource is missing, if the env name is not an Environment2 value, or if
     * anything else throws. On success it also updates the AppContext singleton's context, debug
     * flag and environment. The returned config is not copied into the static fields of this
     * class.
     */
    public final InitConfig loadInitConfig() {
        InitConfig ic = new InitConfig();
        try {
            Context context = AppContext.getInstance().context;
            Environment2 env = Environment2
                    .valueOf(context.getResources().getString(R.string.org_syroto_mobile_android_m2ppay_env));
            ic.appName = context.getResources().getString(R.string.org_syroto_mobile_android_m2ppay_appName);
            ic.appId = context.getResources().getString(R.string.org_syroto_mobile_android_m2ppay_appId);
            // The setting clubq8.m2ppay.url, when given, points both services at another address.
            ic.registryUrl = System.getProperty("clubq8.m2ppay.url", context.getResources().getString(R.string.org_syroto_mobile_android_m2ppay_registryUrl));
            ic.ppayServiceUrl = System.getProperty("clubq8.m2ppay.url", context.getResources().getString(R.string.org_syroto_mobile_android_m2ppay_ppayServiceUrl));

            AppContext.getInstance().context =
                    context.getApplicationContext().getApplicationContext();
            // new Boolean(String) is true only for "true" in any letter case; any other text is
            // false. The result is stored as byte 1 or 0 in debugFlags[0].
            boolean skipSSL = new Boolean(
                    context.getResources().getString(R.string.org_syroto_mobile_android_m2ppay_skipSSL)).booleanValue();
            AppContext.getInstance().debugFlags[0] = skipSSL ? (byte) 1 : (byte) 0;
            AppContext.getInstance().environment = env;

        } catch (Exception e) {
            e.getLocalizedMessage();
            ic = null;
        }
        return ic;
    }

    /**
     * Generazione del codice otp.
     *
     * @return Un valore contenente l'uuid, l'otp e il moving factor con schema <i>uuid:otp:movingFactor</i>
     * @throws Exception eccezione in caso di app non registrata
     */
    public final synchronized String generateOtp() throws Exception {
        try {
            // The KeyStoreHolder is built before the initialized check, so a failure in its
            // construction surfaces as the CODE_X01 exception, not as null.
            KeyStoreHolder ksh = new KeyStoreHolder(contextHolder.context);
            if (!initialized) {
                return null;
            }

            // A null result means the device is not registered: a missing or empty OTP secret or
            // uuid returns null instead of throwing.
            String otpSecretKey = ksh.getSkIdentifier();

            if (otpSecretKey == null || "".equals(otpSecretKey)) {
                return null;
            }

            String uuid = ksh.getUuid();
            if (uuid == null || "".equals(uuid)) {
                return null;
            }

            // The moving factor is any random int, negative included, and is returned as the third
            // field. For example, uuid abc, OTP 123456 and factor -42 give "abc:123456:-42".
            int movingFactor = new SecureRandom().nextInt();
            String otp = PaymentDeviceUtils.generateOtp(otpSecretKey, movingFactor);
            return uuid + ":" + otp + ":" + movingFactor;
        } catch (Exception e) {
            throw new Exception(
                    "CODE_X01:Fallita la generazione dell'OTP. Necessaria registrazione dell'app - " + e.getLocalizedMessage());
        }
    }

    /**
     * Gets an init token from the registry, base64-decodes it into the server's public key, and
     * saves it as the certificate SERVER_PUBKEY in M2PP_HOLDER.ubr under the app's files
     * directory. Codes: R00 means not initialized; R02 means no response; a non-"0" reply gives
     * the service's message or R01; H01 means a decode or save failure; R09 covers anything else,
     * such as a null context.
     */
    public final M2PResult registerInit(byte[] initCodeVerifier, String xdevice) {
        M2PResult result = new M2PResult();
        synchronized (this) {
            try {
                if (!initialized) {
                    result.resultCode = -1;
                    result.errorCode = "CODE_R00";
                } else {
                    Context context = contextHolder.context;
                    if (context == null) {
                        throw new Exception("Contesto non valido!");
                    }

                    Context applicationContext = context.getApplicationContext();

                    ResponseXKeyRegisterInit initResponse = PaymentDeviceUtils.RegistryClient.registerInit(baseUrl, appId,
                            appName, "m2ppay", initCodeVerifier, xdevice);
                    if (initResponse == null) {
                        result.resultCode = -1;
                        result.errorCode = "CODE_R02";
                        return result;
                    }

                    // Any code other than "0" is a refusal, and the service's own error message is
                    // preferred over CODE_R01.
                    if (!"0".equals(initResponse.code)) {
                        result.resultCode = -1;
                        if (initResponse.error != null) {
                            result.errorCode = initResponse.error.message;
                            return result;
                        } else {
                            result.errorCode = "CODE_R01";
                            return result;
                        }
                    }

                    try {
                        String privCryptoKeyb64 = initResponse.initToken;
                        // Base64.decode throws IllegalArgumentException on malformed input; the
                        // inner catch below turns that into CODE_H01.
                        byte[] privCryptoKey = Base64.decode(privCryptoKeyb64, Base64.NO_WRAP);
                        boolean saved = false;
                        if (privCryptoKey != null) {
                            try {
                                KeyStore ks = KeyStore.getInstance("UBER");

                                // get user password and file input stream
                                char[] password = KeyStoreHolder.storePassword;
                                // On the first run the keystore is seeded from the bundled asset
                                // with no password. Later runs reload the copy in the files
                                // directory with storePassword, so each call builds on the store
                                // written by the previous one.
                                File f = new File(applicationContext.getFilesDir(), "M2PP_HOLDER.ubr");
                                if (!f.exists()) {
                                    InputStream is = applicationContext.getAssets().open("M2PP_HOLDER.ubr",
                                            Context.MODE_PRIVATE);
                                    try {
                                        ks.load(is, null);
                                    } finally {
                                        is.close();
                                    }
                                } else {
                                    FileInputStream fis;
                                    fis = new FileInputStream(f);
                                    try {
                                        ks.load(fis, password);
                                    } finally {
                                        fis.close();
                                    }
                                }
                                // genera il certificato dalla chiava ricevuta
                                Certificate genCert = PaymentDeviceUtils.generateCertificate(privCryptoKey,
                                        "servPubkName");
                                // setCertificateEntry replaces any earlier SERVER_PUBKEY entry, so
                                // repeating registerInit overwrites the stored server key.
                                ks.setCertificateEntry("SERVER_PUBKEY", genCert);

                                // write the keystore to the file system
                                try {
                                    File file = new File(applicationContext.getFilesDir(), "M2PP_HOLDER.ubr");
                                    FileOutputStream fos = new FileOutputStream(file);
                                    try {
                                        ks.store(fos, password);
                                    } finally {
                                        fos.close();
                                    }
                                    // saved becomes true only after store and close both succeed.
                                    // Every exception in this block is printed and swallowed,
                                    // which leaves saved false.
                                    saved = true;

                                } catch (java.io.FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (CertificateException e) {
                                    e.printStackTrace();
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                } catch (KeyStoreException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // Turns a swallowed save failure, or a null decode, into CODE_H01 through
                        // the catch below.
                        if (!saved) {
                            throw new Exception("RegisterInit : Impossibile eseguire il salvataggio dei dati ottenuti.");
                        }

                        // The code is known to be "0" here, so resultCode becomes 0.
                        result.resultCode = Integer.parseInt(initResponse.code);
                    } catch (Exception e) {
                        e.printStackTrace();

                        result.resultCode = -1;
                        result.errorCode = "CODE_H01";
                    }

                }
            } catch (Exception e) {
                result.resultCode = -1;
                result.errorCode = "CODE_R09";
            }
        }
        return result;
    }

    /**
     * Creates a fresh RSA key pair and sends the public half, the init code verifier and an
     * xdevice string inside a JWE encrypted with the server key that registerInit stored. The
     * reply token is decrypted with the new private key, and its otpSecretKey and lib-uuid become
     * the saved device identity along with the key pair. Codes: RR0 means not initialized; RR2
     * means no response; RR1 means a refusal or an empty token; RR3 means the token cannot be
     * decrypted; RR4 means a missing secret or uuid; RR5 means a save failed; RR9 covers any
     * exception.
     */
    public final synchronized M2PResult register(byte[] initCodeVerifier) {
        M2PResult result = new M2PResult();
        try {
            if (!initialized) {
                result.resultCode = -1;
                result.errorCode = "CODE_RR0";
            } else {
                KeyStoreHolder ksh = new KeyStoreHolder(contextHolder.context);
                byte[] pubSrvKey = ksh.getServerPublicKey();

                KeyPair kp = PaymentDeviceUtils.generateRsaKeyPair();
                byte[] publicKeyBytes = kp.getPublic().getEncoded();
                byte[] privateKeyBytes = kp.getPrivate().getEncoded();
                String engineId = UUID.randomUUID().toString();

                Map<String, String> data = new HashMap<String, String>();
                // new String(byte[]) decodes the verifier with the platform default charset.
                data.put("initCodeVerifier", new String(initCodeVerifier));
                // The xdevice value is the hashed Android id, then "::", then the device data with
                // the library version as text.
                String xdeviceUser = PaymentDeviceUtils.androidIdHash() + "::"
                        + PaymentDeviceUtils.deviceDataWithLibVersion(contextHolder.context).toString();
                data.put("xdevice", xdeviceUser);
                String pubb64 = Base64.encodeToString(publicKeyBytes, Base64.NO_WRAP);
                data.put("pubAppKey", pubb64);

                Map<String, Object> payloadMap = new HashMap<String, Object>();
                payloadMap.put("data", data);

                // keyId and the extra header map stay null because no uuid exists yet; activate
                // and the later signed calls pass the uuid and its hash here.
                String keyId = null;
                Map<String, String> hmap = null;
                // build claims
                String payload = PaymentDeviceUtils.buildClaims(appId, "register", engineId, payloadMap, hmap)
                        .toJSONObject().toJSONString();
                String asJwe = PaymentDeviceUtils.encryptJwe(keyId, payload, pubSrvKey, JOSEObjectType.JWT);

                ResponseXKeyRegister response = PaymentDeviceUtils.RegistryClient.registerDevice(baseUrl, asJwe);

                if (response == null) {
                    result.resultCode = -1;
                    result.errorCode = "CODE_RR2";
                } else {
                    if ("0".equals(response.code)) {
                        String jweResponse = response.token;
                        // decodifica la jwe
                        if (jweResponse != null) {

                            if ("".equals(jweResponse)) {
                                result.resultCode = -1;
                                result.errorCode = "CODE_RR1";
                                return result;
                            }
                        } else {
                            result.resultCode = -1;
                            result.errorCode = "CODE_RR1";
                            return result;
                        }

                        JSONObject decrypted = PaymentDeviceUtils.decryptJwe(jweResponse, privateKeyBytes);
                        if (decrypted == null) {
                            result.resultCode = -1;
                            result.errorCode = "CODE_RR3";
                        } else {
                            // getString throws JSONException when a key is absent, and that ends
                            // as CODE_RR9; the checks below only catch present but empty values.
                            String otpSharedSecret = decrypted.getString("otpSecretKey");
                            String serverUser = decrypted.getString("lib-uuid");
                            if (otpSharedSecret == null || "".equals(otpSharedSecret)) {
                                result.resultCode = -1;
                                result.errorCode = "CODE_RR4";
                            } else {
                                // salva gli identificativi dello device
                                if (serverUser != null && !"".equals(serverUser)) {
                                    // Both saves run, and device data is collected and saved,
                                    // before either result is checked. A failed identity or
                                    // key-pair save yields CODE_RR5 but can leave part of the data
                                    // stored.
                                    boolean saveIdentity = ksh.saveIdentity(otpSharedSecret, serverUser);
                                    boolean saveKeyPair = ksh.saveKeyPair(publicKeyBytes, privateKeyBytes);
                                    DeviceData deviceData = PaymentDeviceUtils
                                            .collectDeviceData(contextHolder.context);
                                    ksh.saveDeviceData(deviceData);
                                    if (!saveIdentity || !saveKeyPair) {
                                        result.resultCode = -1;
                                        result.errorCode = "CODE_RR5";
                                    } else {
                                        result.resultCode = 0;
                                    }
                                } else {
                                    result.resultCode = -1;
                                    result.errorCode = "CODE_RR4";

                                }
                            }
                        }
                    } else {
                        result.resultCode = -1;
                        if (response.error != null) {
                            result.errorCode = response.error.message;
                        } else {
                            result.errorCode = "CODE_RR1";
                        }
                    }
                }
            }
        } catch (Exception e) {
            result.resultCode = -1;
            result.errorCode = "CODE_RR9";
        }
        return result;
    }

    /**
     * Sends an "activation" JWE that carries a fresh OTP and its moving factor, with the uuid as
     * the key id and the base64 SHA-256 of the uuid in the kid-sha256 header. On a "0" reply it
     * sets the ACTIVATED preference that createOrder checks. Codes: A00 means not initialized; A02
     * means no response; A01 means a refusal; A09 covers any exception, such as a
     * NullPointerException from uuid.getBytes when no uuid is stored.
     */
    public final synchronized M2PResult activate() {
        M2PResult result = new M2PResult();
        try {
            if (!initialized) {
                result.resultCode = -1;
                result.errorCode = "CODE_A00";
            } else {
                KeyStoreHolder ksh = new KeyStoreHolder(contextHolder.context);
                byte[] pubSrvKey = ksh.getServerPublicKey();
                Map<String, String> data = new HashMap<String, String>();

                String otpSecretKey = ksh.getSkIdentifier();
                String uuid = ksh.getUuid();
                // uuid.getBytes uses the platform default charset; the hash is sent base64-encoded
                // under kid-sha256.
                byte[] cek = PaymentDeviceUtils.sha256(uuid.getBytes());
                int movingFactor = new SecureRandom().nextInt();
                String otp = PaymentDeviceUtils.generateOtp(otpSecretKey, movingFactor);
                String engineId = UUID.randomUUID().toString();

                Map<String, Object> payloadMap = new HashMap<String, Object>();
                payloadMap.put("data", data);

                Map<String, Object> otpMap = new HashMap<String, Object>();
                otpMap.put("movingFactor", movingFactor);
                otpMap.put("otp", otp);
                otpMap.put("type", "HMAC-SHA1");
                // The otp-specs block (moving factor, OTP, type HMAC-SHA1) has the same shape in
                // activate, updateDevice and buildSignedPayload.
                payloadMap.put("otp-specs", otpMap);

                Map<String, String> hmap = new HashMap<String, String>();
                hmap.put("kid-sha256", Base64.encodeToString(cek, Base64.NO_WRAP));
                // build claims
                String payload = PaymentDeviceUtils.buildClaims(appId, "activation", engineId, payloadMap, hmap)
                        .toJSONObject().toJSONString();
                String asJwe = PaymentDeviceUtils.encryptJwe(uuid, payload, pubSrvKey, JOSEObjectType.JWT);

                BaseResponse response = PaymentDeviceUtils.RegistryClient.activateDevice(baseUrl, asJwe);

                if (response == null) {
                    result.resultCode = -1;
                    result.errorCode = "CODE_A02";
                } else {
                    if ("0".equals(response.code)) {
                        try {
                            // A failure writing the preference is printed and ignored, so the
                            // result can be 0 while createOrder still treats the device as not
                            // activated.
                            SharedPreferences preferences = ksh.getPreferences();
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("ACTIVATED", true);
                            editor.commit();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        result.resultCode = Integer.parseInt(response.code);
                    } else {
                        result.resultCode = -1;
                        result.errorCode = "CODE_A01";
                    }
                }
            }
        } catch (Exception e) {
            result.resultCode = -1;
            result.errorCode = "CODE_A09";
        }
        return result;
    }

    /**
     * Builds the same signed envelope as activate, with the action "update" and renewedDevice
     * under data key x-device. A null reply or a non-"0" code gives CODE_U01, and any exception
     * gives CODE_U00. When the library is not initialized, this method reuses CODE_A00.
     */
    public final synchronized M2PResult updateDevice(String renewedDevice) {
        M2PResult result = new M2PResult();
        if (!initialized) {
            result.resultCode = -1;
            result.errorCode = "CODE_A00";
        } else {
            try {
                KeyStoreHolder ksh = new KeyStoreHolder(contextHolder.context);
                byte[] pubSrvKey = ksh.getServerPublicKey();

                String otpSecretKey = ksh.getSkIdentifier();
                String uuid = ksh.getUuid();
                byte[] cek = PaymentDeviceUtils.sha256(uuid.getBytes());
                int movingFactor = new SecureRandom().nextInt();
                String otp = PaymentDeviceUtils.generateOtp(otpSecretKey, movingFactor);

                String engineId = UUID.randomUUID().toString();

                Map<String, String> data = new HashMap<String, String>();
                data.put("x-device", renewedDevice);

                Map<String, Object> payloadMap = new HashMap<String, Object>();
                payloadMap.put("data", data);

                Map<String, Object> otpMap = new HashMap<String, Object>();
                otpMap.put("movingFactor", movingFactor);
                otpMap.put("otp", otp);
                otpMap.put("type", "HMAC-SHA1");
                payloadMap.put("otp-specs", otpMap);

                Map<String, String> hmap = new HashMap<String, String>();
                hmap.put("kid-sha256", Base64.encodeToString(cek, Base64.NO_WRAP));
                // build claims
                String payload = PaymentDeviceUtils.buildClaims(appId, "update", engineId, payloadMap, hmap)
                        .toJSONObject().toJSONString();
                String asJwe = PaymentDeviceUtils.encryptJwe(uuid, payload, pubSrvKey, JOSEObjectType.JWT);

                BaseResponse response = PaymentDeviceUtils.RegistryClient.updateDevice(baseUrl, asJwe);

                if (response == null || !"0".equals(response.code)) {
                    result.resultCode = -1;
                    result.errorCode = "CODE_U01";
                } else {
                    result.resultCode = Integer.parseInt(response.code);
                }
            } catch (Exception e) {
                result.resultCode = -1;
                result.errorCode = "CODE_U00";
            }
        }
        return result;
    }

    /**
     * Asks the payment services to authorize an order, then hands the transaction id to the payment
     * app through NoShowAct. Codes: P01 payment app not installed, I02 device not activated (or the
     * library not initialized), the service's message when its reply is not "0"; null on success.
     */
    public final M2PResult createOrder(HashMap<String, String> data) {
        // Error paths here set only errorCode; resultCode is assigned only on success.
        M2PResult result = new M2PResult();
        try {
            Context context = contextHolder.context;
            if (!PaymentDeviceUtils.isPaymentAppInstalled(context)) {
                result.errorCode = "CODE_P01";
            } else if (!initialized || !new KeyStoreHolder(context).getPreferences().getBoolean("ACTIVATED", false)) {
                result.errorCode = "CODE_I02";
            } else {
                ResponseXKeyCreateOrder response = PaymentDeviceUtils.RegistryClient.createOrder(serviceUrl, data, appId);
                // A null response raises a NullPointerException, which is reported as CODE_O09.
                if (!"0".equals(response.code)) {
                    result.errorCode = response.error != null ? response.error.message : "CODE_O01";
                } else {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the stored context is the
                    // application context, not an Activity. A missing transactionID key makes
                    // getString throw, which gives CODE_O09.
                    context.startActivity(new Intent(context, NoShowAct.class)
                            .putExtra("transactionId", response.data.getString("transactionID"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    result.resultCode = 0;
                }
            }
        } catch (Exception e) {
            result.errorCode = "CODE_O09";
        }
        return result;
    }

    /**
     * Wraps the caller's map in the same OTP-bearing JWE as activate, with an empty action name,
     * and returns it without sending it. There is no initialized check, so missing registration
     * data surfaces as a thrown exception, for example a NullPointerException on a null uuid.
     */
    public final String buildSignedPayload(Map<String, String> in) throws Exception {
        KeyStoreHolder ksh = new KeyStoreHolder(contextHolder.context);
        byte[] pubSrvKey = ksh.getServerPublicKey();
        String otpSecretKey = ksh.getSkIdentifier();
        String uuid = ksh.getUuid();
        byte[] cek = PaymentDeviceUtils.sha256(uuid.getBytes());
        int movingFactor = new SecureRandom().nextInt();
        String otp = PaymentDeviceUtils.generateOtp(otpSecretKey, movingFactor);
        Map<String, String> requestData = in;
        String engineId = UUID.randomUUID().toString();

        Map<String, Object> payloadMap = new HashMap<String, Object>();
        payloadMap.put("data", requestData);

        Map<String, Object> otpMap = new HashMap<String, Object>();
        otpMap.put("movingFactor", movingFactor);
        otpMap.put("otp", otp);
        otpMap.put("type", "HMAC-SHA1");
        payloadMap.put("otp-specs", otpMap);

        Map<String, String> hmap = new HashMap<String, String>();
        hmap.put("kid-sha256", Base64.encodeToString(cek, Base64.NO_WRAP));
        // build claims
        String payload = PaymentDeviceUtils.buildClaims(appId, "", engineId, payloadMap, hmap)
                .toJSONObject().toJSONString();
        String asJwe = PaymentDeviceUtils.encryptJwe(uuid, payload, pubSrvKey, JOSEObjectType.JWT);
        return asJwe;
    }

    /**
     * Copies each top-level key into the map with its value read through getString, which gives
     * non-string values in text form. Nested objects are not split into separate keys, and an
     * empty object gives an empty map.
     */
    public final Map<String, String> jsonToMap(JSONObject t) throws JSONException {

        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> jsonIterator = t.keys();
        while (jsonIterator.hasNext()) {
            String key = (String) jsonIterator.next();
            String value = t.getString(key);
            map.put(key, value);
        }

        return map;
    }
}
