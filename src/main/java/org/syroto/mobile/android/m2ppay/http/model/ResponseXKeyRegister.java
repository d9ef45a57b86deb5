package org.syroto.mobile.android.m2ppay.http.model;

/**
 * The high level response from the xkey service server.
 */
@SuppressWarnings("unused")
public class ResponseXKeyRegister extends BaseResponse {
    /**
     * Token from registration, sent along with the inherited code and error.
     */
    public String token;
}
