package app.keystore.http;

import app.keystore.KeyStoreHolder;
import app.keystore.PaymentDeviceUtils;
import app.m2ppay.internal.security.keystore.context.AppContext;

import org.json.JSONObject;

/**
 * How a payment-service reply body is read: plain JSON, or (reply header X-JWT) a JWE encrypted to
 * the app's registered key, whose "data" claim is the reply.
 */
public final class ResponseDecoders {

    private ResponseDecoders() {
    }

    public interface KeyHandler {
        JSONObject decode(String body) throws Exception;
    }

    public static class DefaultKeyHandler implements KeyHandler {
        @Override
        public JSONObject decode(String body) throws Exception {
            return new JSONObject(body);
        }
    }

    public static class JwtKeyHandler implements KeyHandler {
        @Override
        public JSONObject decode(String body) throws Exception {
            byte[] appPrivateKey = new KeyStoreHolder(AppContext.getInstance().context).getAppPrivateKey();
            return PaymentDeviceUtils.decryptJwe(body, appPrivateKey);
        }
    }
}
