/*
 * Reacts to Bluetooth broadcasts during a scan. Each found device whose name is in the list is
 * connected, which leads to a pairing request that this same receiver handles. When discovery
 * ends, it picks the final alert from skimmerFound and the shared AlertUtil.toShow, stops the scan
 * through the listener, and resets toShow for the next scan.
 */
package com.jsp.apps.skimmer.receiver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jsp.apps.skimmer.R;
import com.jsp.apps.skimmer.devices.Device;
import com.jsp.apps.skimmer.factory.DeviceFactory;
import com.jsp.apps.skimmer.util.Alert;
import com.jsp.apps.skimmer.util.AlertUtil;
import com.jsp.apps.skimmer.view.ScannerControlListener;

public class BluetoothActivityReceiver extends BroadcastReceiver {

    private Activity mainView = null;
    private ScannerControlListener scannerListener;

    /**
     * Set when any listed name is seen during a scan. onReceive never clears it; only
     * setSkimmerFound can reset it between scans.
     */
    public boolean skimmerFound = false;

    public BluetoothActivityReceiver(Activity view) {
        mainView = view;
    }

    public void setSkimmerFound(boolean isFound) {
        skimmerFound = isFound;
    }

    public ScannerControlListener getScannerListener() {
        return scannerListener;
    }

    public void setScannerListener(ScannerControlListener listener) {
        this.scannerListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Device skimmerDevice;
        if (action.equals(BluetoothDevice.ACTION_FOUND)) {
            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && device.getName() != null) {
                skimmerDevice = DeviceFactory.getDevice(device.getName());
                if (skimmerDevice != null) {
                    skimmerFound = true;
                    skimmerDevice.connect(mainView, context, device);
                }
            }
        } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
            AlertUtil.show(mainView, Alert.TOAST, mainView.getString(R.string.scan_finished));
            // There are three outcomes. If no listed device was seen, SAFE is shown. If one was
            // seen but no result has been recorded yet (toShow is neither DANGER nor OWN_RISK, as
            // About or the device list may have set it), OWN_RISK is shown. Otherwise the alert
            // HCDevice already showed stands.
            if (!skimmerFound) {
                AlertUtil.show(context, Alert.SAFE, "");
            } else if (AlertUtil.toShow != Alert.DANGER && AlertUtil.toShow != Alert.OWN_RISK) {
                AlertUtil.show(context, Alert.OWN_RISK, "");
            }
            // The listener must be set before discovery finishes. toShow is reset only after the
            // alerts have been chosen.
            scannerListener.onStop(null);
            AlertUtil.toShow = Alert.NO_ALERT;
        } else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            AlertUtil.show(mainView, Alert.TOAST, mainView.getString(R.string.pairing));
            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && device.getName() != null) {
                // Looks the name up again so that pairing uses the passcode from the list.
                skimmerDevice = DeviceFactory.getDevice(device.getName());
                if (skimmerDevice != null) {
                    skimmerDevice.pair(mainView, context, device);
                }
            }
        }
    }
}
