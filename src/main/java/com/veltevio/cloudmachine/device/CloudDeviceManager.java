/*
 * A process-wide holder of the current device's id and its hanging-up switch; the info is replaced
 * whole and is never null.
 */
package com.veltevio.cloudmachine.device;

/**
 * Keeps the cloud device the user is on.
 */
public class CloudDeviceManager {

    private static final CloudDeviceManager instance = new CloudDeviceManager();

    private DeviceInfo deviceInfo = new DeviceInfo();

    public static CloudDeviceManager getInstance() {
        return instance;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        // A null argument resets to a fresh DeviceInfo (id 0, hanging up off), so getDeviceInfo
        // never returns null.
        this.deviceInfo = deviceInfo == null ? new DeviceInfo() : deviceInfo;
    }

    public static class DeviceInfo {
        public long deviceId;
        public boolean hangingUpEnabled;
    }
}
