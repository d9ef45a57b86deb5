package app.keystore.util.encoding;

import android.util.Base64;

/**
 * Text form of the key material the registry exchanges (the OTP secret): Base64 without line
 * breaks, as the rest of the registry protocol.
 */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
