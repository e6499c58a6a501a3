/*
 * Checks a discovered module in four steps: bond with it, open a serial socket, send 'P' and read
 * a one-byte reply, then remove the bond. connect only starts bonding. The receiver calls pair
 * when the system's pairing request arrives, and pair goes on into confirmHC. The result is
 * written to the shared AlertUtil.toShow as DANGER or OWN_RISK, and the receiver reads it when
 * discovery ends to decide whether another alert is needed.
 */
package com.jsp.apps.skimmer.devices;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.jsp.apps.skimmer.R;
import com.jsp.apps.skimmer.util.Alert;
import com.jsp.apps.skimmer.util.AlertUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class HCDevice implements Device {

    /**
     * The constructor overwrites this with the passcode from the device's list entry.
     */
    private String pairingCode = "1234";

    public HCDevice(String passCode) {
        pairingCode = passCode;
    }

    @Override
    public void connect(Activity main, Context broadcastContext, BluetoothDevice device) {
        AlertUtil.show(main, Alert.TOAST, broadcastContext.getString(R.string.connecting));
        // The bonding result is not awaited here; the pairing-request broadcast that follows leads
        // to pair.
        device.createBond();
    }

    @Override
    public void pair(Activity main, Context broadcastContext, BluetoothDevice device) {
        // The passcode text becomes the PIN bytes, so "1234" gives the four digit bytes.
        final byte[] pin = pairingCode.getBytes();
        device.setPin(pin);

        final BluetoothSocket mmSocket;
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // Opens an RFCOMM socket on the standard Serial Port Profile UUID, without requiring
            // an authenticated link.
            mmSocket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        } catch (final IOException e) {
            AlertUtil.show(main, Alert.TOAST, main.getString(R.string.socket_failed));
            AlertUtil.toShow = Alert.OWN_RISK;
            AlertUtil.show(broadcastContext, Alert.OWN_RISK, "");
            unpair(main, device);
            return;
        }

        // Discovery is cancelled before connecting because a running scan slows down the
        // connection.
        mBluetoothAdapter.cancelDiscovery();

        try {
            mmSocket.connect();
        } catch (final IOException connectException) {
            // Any failure to reach the module still records OWN_RISK, so the receiver does not
            // treat the scan as clean. The bond is then dropped.
            AlertUtil.toShow = Alert.OWN_RISK;
            AlertUtil.show(broadcastContext, Alert.OWN_RISK, "");
            unpair(main, device);
            try {
                mmSocket.close();
                return;
            } catch (final IOException closeException) {
                return;
            }
        }

        confirmHC(main, mmSocket, device, broadcastContext);
    }

    private void confirmHC(Activity main, BluetoothSocket socket, BluetoothDevice device,
                           Context broadcastContext) {
        AlertUtil.show(main, Alert.TOAST, main.getString(R.string.sending_command));
        try {
            final InputStream mminputStream = socket.getInputStream();
            final OutputStream mmoutputStream = socket.getOutputStream();
            // Send 'P' to the module; a skimmer answers with 'M'
            final byte[] buffer = new byte[1];
            buffer[0] = (byte) 'P';
            mmoutputStream.write(buffer, 0, 1);
            // Reads at most one byte into the same buffer. If the stream ends with nothing read,
            // buffer[0] stays 'P' and the result is OWN_RISK.
            mminputStream.read(buffer, 0, 1);
            if (buffer[0] == (byte) 'M') {
                AlertUtil.toShow = Alert.DANGER;
                AlertUtil.show(broadcastContext, Alert.DANGER, "");
            } else {
                AlertUtil.toShow = Alert.OWN_RISK;
                AlertUtil.show(broadcastContext, Alert.OWN_RISK, "");
            }
            unpair(main, device);
        } catch (final IOException e) {
            AlertUtil.show(main, Alert.TOAST, main.getString(R.string.something_wrong));
            // A failed exchange still records OWN_RISK, as a failed connect does, and the bond is
            // dropped.
            AlertUtil.toShow = Alert.OWN_RISK;
            AlertUtil.show(broadcastContext, Alert.OWN_RISK, "");
            unpair(main, device);
        } finally {
            // Closing the socket also closes its streams.
            try {
                socket.close();
            } catch (final IOException closeException) {
                // Nothing is left to release.
            }
        }
    }

    private void unpair(Activity main, BluetoothDevice device) {
        try {
            AlertUtil.show(main, Alert.TOAST, main.getString(R.string.unpairing));
            // removeBond is looked up by reflection at run time. If it is missing or fails, only a
            // toast reports it.
            final Method m = device.getClass().getMethod("removeBond");
            m.invoke(device);
        } catch (NoSuchMethodException
                 | IllegalAccessException
                 | InvocationTargetException e) {
            AlertUtil.show(main, Alert.TOAST, main.getString(R.string.something_wrong));
        }
    }
}
