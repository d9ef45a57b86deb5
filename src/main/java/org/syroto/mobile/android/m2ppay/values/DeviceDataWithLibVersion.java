/*
 * Copies a non-empty DeviceData and adds a libVersion string that takes part in equality,
 * emptiness and the printed form. The constructor rejects input whose three ids are all null or
 * empty, then copies every field but libVersion, which stays null until a caller sets it.
 */
package org.syroto.mobile.android.m2ppay.values;

/**
 * The data collected by ppay for registering a client. This version adds a libVersion to deviceData.
 */

public class DeviceDataWithLibVersion extends DeviceData {
    public String libVersion;

    /**
     * A null argument throws NullPointerException from the isEmpty call; the check runs the
     * argument's own isEmpty, so an override on the input's class applies.
     */
    public DeviceDataWithLibVersion(DeviceData deviceData) throws Exception{
        if (deviceData.isEmpty()) {
            throw new Exception("Empty input device data");
        } else {
            this.timestamp = deviceData.timestamp;
            this.imei = deviceData.imei;
            this.androidId = deviceData.androidId;
            this.platform = deviceData.platform;
            this.serialNumber = deviceData.serialNumber;
            this.simulator = deviceData.simulator;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Only instances of this class can match, so a plain DeviceData returns false here even
        // when DeviceData.equals returns true the other way round.
        if (obj instanceof DeviceDataWithLibVersion) {
            DeviceDataWithLibVersion other = (DeviceDataWithLibVersion)obj;
            if (!java.util.Objects.equals(this.imei, other.imei)) {
                return false;
            }
            if (!java.util.Objects.equals(this.androidId, other.androidId)) {
                return false;
            }
            if (!java.util.Objects.equals(this.serialNumber, other.serialNumber)) {
                return false;
            }
            if (this.libVersion == null ? other.libVersion != null : !this.libVersion.equals(other.libVersion)) {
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

    @Override
    public boolean isEmpty() {
        if ((this.imei == null) || "".equals(this.imei)) {
            if ((this.androidId == null) || "".equals(this.androidId)) {
                if ((this.serialNumber == null) || "".equals(this.serialNumber)) {
                    // An object whose ids are all empty but whose libVersion is set is not empty.
                    if ((this.libVersion == null) || "".equals(this.libVersion)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "" + this.platform + ":" + this.androidId + ":" + this.serialNumber + ":" + this.imei + ":" + this.libVersion + ":" + this.simulator;
    }
}
