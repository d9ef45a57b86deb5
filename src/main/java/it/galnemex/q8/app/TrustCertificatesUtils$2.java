/*
 * Hostname check that hands each call to HttpsURLConnection's default verifier. A host passes only
 * when that verifier accepts it for the session.
 */
package it.galnemex.q8.app;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustCertificatesUtils$2 implements HostnameVerifier
{
    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
