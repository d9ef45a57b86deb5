package org.syroto.mobile.android.m2ppay.http.model;

/**
 * The basic response from the ppay service server.
 */

public class BaseResponse {
    /**
     * Status code kept as the string the server sent; it is not parsed into a number here.
     */
    public String code;
    public Error error;
}
