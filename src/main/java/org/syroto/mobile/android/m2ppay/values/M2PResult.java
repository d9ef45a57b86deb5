package org.syroto.mobile.android.m2ppay.values;

import java.util.ArrayList;

/**
 * Result of an m2ppay operation: a result code, an error code and a list of errors.
 */

public class M2PResult {
    /**
     * Starts at -1 until a result code is set; errors starts as an empty list.
     */
    public int resultCode = -1;
    public ArrayList<String> errors = new ArrayList<>();
    public String errorCode;
}
