package org.syroto.mobile.android.m2ppay.values;

public class InitConfig {
    public String registryUrl;
    public String ppayServiceUrl;
    public String appName;
    public String appId;
    public String environment;

    /**
     * The environment and appId fields are not printed. skipSLL and both certificate names are fixed text, not
     * fields of this class.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("InitConfig{registryUrl='");
        sb.append(registryUrl).append('\'').append(", ppayServiceUrl='");
        sb.append(ppayServiceUrl).append('\'').append(", appName='");
        sb.append(appName);
        sb.append('\'');
        sb.append(", skipSLL=");
        sb.append(false);
        sb.append(", leafCertificateRawResourceName=").append((String) null).append(", intermediateCertificateRawResourceName=").append((String) null);
        sb.append('}');
        return sb.toString();
    }
}
