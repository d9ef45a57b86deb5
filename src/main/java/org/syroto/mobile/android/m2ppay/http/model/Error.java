package org.syroto.mobile.android.m2ppay.http.model;

/**
 * Error info for BaseResponse
 */

public class Error {
    /**
     * Text of the failure; this class holds no separate error code.
     */
    public String message;
}
