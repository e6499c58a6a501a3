/*
 * Turns a discovered name into a Device when it matches a listed entry, ignoring case. It returns
 * an HCDevice built with that entry's passcode, or null for a name that is not listed.
 */
package com.jsp.apps.skimmer.factory;

import com.jsp.apps.skimmer.dao.ListDao;
import com.jsp.apps.skimmer.data.DeviceInfo;
import com.jsp.apps.skimmer.devices.Device;
import com.jsp.apps.skimmer.devices.HCDevice;

import java.util.List;

public class DeviceFactory {

    public static Device getDevice(String deviceName) {
        // Needs ListDao to have been created with a Context already, and reads the whole table on
        // every call.
        final List<DeviceInfo> devices = ListDao.newInstance().getAll();
        Device device = null;
        for (final DeviceInfo deviceInfo : devices) {
            if (deviceInfo.getDeviceName().equalsIgnoreCase(deviceName)) {
                device = new HCDevice(deviceInfo.getPassCode());
                break;
            }
        }
        return device;
    }
}
