/*
 * The action is the path after the prefix, and any exception answers 400. The register action
 * decrypts the body with the static key pair and encrypts a new 20-byte secret and id to the
 * sender's pubAppKey. Actions other than registerInit only need a body that decrypts, and they get
 * an empty 200.
 */
package stub.backend;

import android.util.Base64;

import app.keystore.PaymentDeviceUtils;

import com.nimbusds.jose.JOSEObjectType;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the payment library's device registry (the PostePay app registry), which can't be
 * reached here. It is plain: it hands out its public key, answers each registration with a new
 * OTP secret and device id encrypted to the app's key, and takes every activation and update.
 * Served under /jod-app-registry/libregistry/v1/ on the backend's address.
 */
final class PosteRegistryStandIn {

    private static final KeyPair KEYS = PaymentDeviceUtils.generateRsaKeyPair();

    private PosteRegistryStandIn() {
    }

    static void register(Backend backend) {
        backend.page("/jod-app-registry/libregistry/v1/", PosteRegistryStandIn::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply = "";
        try {
            switch (exchange.getRequestURI().getPath().substring("/jod-app-registry/libregistry/v1/".length())) {
                case "registerInit":
                    reply = new JSONObject().put("pubServerKey", Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP)).toString();
                    break;
                case "register":
                    JSONObject data = PaymentDeviceUtils.decryptJwe(body, KEYS.getPrivate().getEncoded());
                    byte[] secret = new byte[20];
                    new SecureRandom().nextBytes(secret);
                    Map<String, String> identity = new HashMap<>();
                    identity.put("otpSecretKey", Base64.encodeToString(secret, Base64.NO_WRAP));
                    identity.put("lib-uuid", UUID.randomUUID().toString());
                    String claims = PaymentDeviceUtils.buildClaims("registry", "register", UUID.randomUUID().toString(),
                            Collections.singletonMap("data", identity), null).toJSONObject().toJSONString();
                    reply = PaymentDeviceUtils.encryptJwe(null, claims, Base64.decode(data.getString("pubAppKey"), Base64.NO_WRAP), JOSEObjectType.JWT);
                    break;
                default:
                    PaymentDeviceUtils.decryptJwe(body, KEYS.getPrivate().getEncoded());
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
