/*
 * Stateless singleton whose methods are all implemented in native code. Calling one before its
 * library is loaded throws UnsatisfiedLinkError.
 */
package it.obtaria.galnemex.api.util;

public final class NativeLibWrapper {

    /**
     * The private constructor makes this the only instance.
     */
    public static final NativeLibWrapper INSTANCE = new NativeLibWrapper();

    private NativeLibWrapper() {
    }

    public final native String getEndpoint(String identifier);

    public final native String getNr0Url(int pos);

    public final native String getSecurity(String identifier);

    public final native String getUrl(int pos);

    public final native boolean isCertValid(String sig);

    public final native boolean isKeyValid(String sha256);

    public final native String sha256Signer(String identifier);
}
