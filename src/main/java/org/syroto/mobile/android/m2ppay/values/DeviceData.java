/*
 * Holds the identifiers of one device and compares and prints them. Equality looks only at the
 * three id strings and the simulator flag, and emptiness only at the three ids, so timestamp and
 * platform play no part in either.
 */
package org.syroto.mobile.android.m2ppay.values;

/**
 * The data collected by ppay for registering a client.
 */

public class DeviceData {
    public long timestamp;
    public String imei = "";
    public String androidId = "";
    public String platform = "Android";
    public String serialNumber = "";
    public boolean simulator;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DeviceData) {
            DeviceData other = (DeviceData)obj;
            if (!java.util.Objects.equals(this.imei, other.imei)) {
                return false;
            }
            if (!java.util.Objects.equals(this.androidId, other.androidId)) {
                return false;
            }
            if (!java.util.Objects.equals(this.serialNumber, other.serialNumber)) {
                return false;
            }
            if (this.simulator != other.simulator) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Null and "" count alike here, so a null imei is treated as empty.
     */
    public boolean isEmpty() {
        if ((this.imei == null) || "".equals(this.imei)) {
            if ((this.androidId == null) || "".equals(this.androidId)) {
                if ((this.serialNumber == null) || "".equals(this.serialNumber)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Order is platform, androidId, serialNumber, imei, simulator; null fields print as
        // "null".
        return "" + this.platform + ":" + this.androidId + ":" + this.serialNumber + ":" + this.imei + ":" + this.simulator;
    }
}
