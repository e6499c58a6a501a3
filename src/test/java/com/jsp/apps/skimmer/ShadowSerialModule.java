/*
 * Stands in for the Bluetooth serial module of a suspect device: Robolectric does not shadow
 * createInsecureRfcommSocketToServiceRecord, so this shadow hands out a socket whose input already
 * holds the module's one-byte reply, or whose connect fails.
 */
package com.jsp.apps.skimmer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.util.UUID;

@Implements(BluetoothDevice.class)
public class ShadowSerialModule extends ShadowBluetoothDevice {
    static int reply;
    static IOException connectException;
    static UUID service;
    static ShadowBluetoothSocket socket;

    static void reset(int replyByte) {
        reply = replyByte;
        connectException = null;
        service = null;
        socket = null;
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        service = uuid;
        BluetoothSocket bluetoothSocket = Shadow.newInstanceOf(BluetoothSocket.class);
        socket = Shadow.extract(bluetoothSocket);
        socket.getInputStreamFeeder().write(reply);
        if (connectException != null) {
            socket.setConnectException(connectException);
        }
        return bluetoothSocket;
    }
}
