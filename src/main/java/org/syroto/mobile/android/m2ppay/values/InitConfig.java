package org.syroto.mobile.android.m2ppay.values;

import app.util.TextHelpers;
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
        StringBuilder sb = TextHelpers.newBuilderString("InitConfig{registryUrl='");
        TextHelpers.appendStrCharStr(sb, registryUrl, '\'', ", ppayServiceUrl='");
        TextHelpers.appendStrCharStr(sb, ppayServiceUrl, '\'', ", appName='");
        sb.append(appName);
        sb.append('\'');
        sb.append(", skipSLL=");
        sb.append(false);
        TextHelpers.appendFour(sb, ", leafCertificateRawResourceName=", null, ", intermediateCertificateRawResourceName=", null);
        sb.append('}');
        return sb.toString();
    }
}
