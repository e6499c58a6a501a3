/*
 * Contract for a kind of device: connect starts bonding when the device is found, and pair runs
 * once the system asks for pairing.
 */
package com.jsp.apps.skimmer.devices;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

public interface Device {
    void connect(Activity main, Context broadcastContext, BluetoothDevice device);
    void pair(Activity main, Context broadcastContext, BluetoothDevice device);
}
