package app.m2ppay.internal.security.keystore.context;

import android.content.Context;

import org.syroto.mobile.android.m2ppay.M2PPayLibrary;

/**
 * The payment library's shared state: the application context, the environment and the debug
 * flags read by loadInitConfig, and the asset names of the CA certificates its HTTP client trusts.
 */
public final class AppContext {

    private static AppContext instance;

    public Context context;

    /** debugFlags[0] == 1: skip the TLS checks (DEV and STAGE only). */
    public byte[] debugFlags = new byte[1];

    public M2PPayLibrary.Environment2 environment;

    public String caAsset;

    public String secondaryCaAsset;

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }
}
