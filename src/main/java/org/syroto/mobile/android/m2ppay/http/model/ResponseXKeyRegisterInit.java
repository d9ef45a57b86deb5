package org.syroto.mobile.android.m2ppay.http.model;

/**
 * The high level response from the xkey service server.
 */
@SuppressWarnings("unused")
public class ResponseXKeyRegisterInit extends BaseResponse {
    /**
     * Token from the init step, sent along with the inherited code and error.
     */
    public String initToken;
}
