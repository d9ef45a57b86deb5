package org.syroto.mobile.android.m2ppay.http.model;

import org.json.JSONObject;

/**
 * The high level response from the xkey service server.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ResponseXKeyCreateOrder extends BaseResponse{
    // The order payload stays a raw JSONObject, so its fields are read by key.
    public JSONObject data;
}
