/*
 * Holds one list entry: a device name, the passcode used to pair with it, and whether it is
 * removable.
 */
package com.jsp.apps.skimmer.data;

public class DeviceInfo {

    /**
     * The row's _id; it stays 0 for an entry that was not read from the table.
     */
    private long id;
    private String deviceName;
    private String passCode;
    /**
     * This is a boxed Boolean, so it stays null after the no-argument constructor until
     * setRemovable is called. ListDao.add unboxes it, so it must be set before an add.
     */
    private Boolean removable;

    public DeviceInfo() {}

    public DeviceInfo(String name, String passCode, Boolean isRemovable) {
        deviceName = name;
        this.passCode = passCode;
        removable = isRemovable;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPassCode() {
        return passCode;
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }

    public Boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }
}
