/*
 * Stands in for the Bluetooth serial module of a suspect device: Robolectric does not shadow
 * createInsecureRfcommSocketToServiceRecord, so this shadow hands out a socket whose input already
 * holds the module's one-byte reply, or whose connect or exchange fails.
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
    static boolean linkLost;
    static UUID service;
    static BluetoothSocket socket;

    static void reset(int replyByte) {
        reply = replyByte;
        connectException = null;
        linkLost = false;
        service = null;
        socket = null;
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        service = uuid;
        socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ShadowBluetoothSocket shadow = Shadow.extract(socket);
        shadow.getInputStreamFeeder().write(reply);
        if (connectException != null) {
            shadow.setConnectException(connectException);
        }
        if (linkLost) {
            shadow.getOutputStreamSink().close();
        }
        return socket;
    }
}
