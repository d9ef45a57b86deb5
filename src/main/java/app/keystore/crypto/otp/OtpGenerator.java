package app.keystore.crypto.otp;

import app.keystore.util.encoding.ByteEncoder;

import java.nio.ByteBuffer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 one-time password (RFC 4226) over the shared secret, with the moving factor as the
 * 8-byte big-endian counter: six digits, zero-padded.
 */
public class OtpGenerator {

    public String generate(String secret, int movingFactor) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(ByteEncoder.decode(secret), "HmacSHA1"));
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(movingFactor).array());
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        return String.format("%06d", binary % 1000000);
    }
}
