/*
 * Exposes a one-element trust manager array whose client and server checks each look up the
 * platform default X509TrustManager and delegate to it. Any lookup failure becomes a
 * CertificateException. The lookup runs on every check, so nothing is cached between calls.
 */
package it.galnemex.q8.app;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustCertificatesUtils {

    /**
     * Trust manager that validates certificate chains against the platform's default trust store
     */
    public static TrustManager[] trustAllCerts = new TrustManager[]{
            new X509TrustManager() {
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return null;
                }

                public void checkClientTrusted(
                        X509Certificate[] certs, String authType) throws CertificateException {
                    defaultTrustManager().checkClientTrusted(certs, authType);
                }

                public void checkServerTrusted(
                        X509Certificate[] certs, String authType) throws CertificateException {
                    defaultTrustManager().checkServerTrusted(certs, authType);
                }
            }
    };

    // Looks up the system X509TrustManager backed by the default key store
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default certificate store.
            factory.init((KeyStore) null);
            // Returns the first X509TrustManager found, because the factory may also list managers
            // of other kinds.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Algorithm or key store errors are wrapped so callers see the checked exception that
            // the trust manager methods declare.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }
}
