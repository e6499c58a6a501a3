/*
 * Robolectric tests for a scan started from the main screen, the verdict it ends in, and closing
 * the app. The ShadowSerialModule shadow supplies the serial socket, and each test starts with
 * Bluetooth on and a module that replies M. Tests drive the app's receivers by broadcasting
 * found-device, pairing-request and discovery-finished intents. They then check toasts, bond
 * state, the byte the app writes and which verdict screen opens: Danger, AtOwnRisk, Safe or
 * NoSupportAlert.
 */
package com.jsp.apps.skimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.jsp.apps.skimmer.dao.ListDao;
import com.jsp.apps.skimmer.data.DeviceInfo;
import com.jsp.apps.skimmer.view.ScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.UUID;

/** Jobs 2, 3, 4, 9 and 10: a scan from the main screen, its verdicts and the close. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSerialModule.class)
public class ScanTest {
    private ActivityController<SkimmerScannerActivity> controller;
    private SkimmerScannerActivity activity;
    private ShadowBluetoothAdapter adapter;

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestSupport.reset();
        // This runs before launch so that no reply left from another test is seen; tests that need
        // a different reply call reset again.
        ShadowSerialModule.reset('M');
        adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
        controller = TestSupport.launch();
        activity = controller.get();
    }

    private void scan() {
        activity.findViewById(R.id.scan).performClick();
        TestSupport.idle();
    }

    private void broadcast(String action, BluetoothDevice device) {
        Intent intent = new Intent(action);
        if (device != null) {
            intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        }
        // Idling after the send lets the registered receiver run before the assertions.
        activity.sendBroadcast(intent);
        TestSupport.idle();
    }

    private BluetoothDevice module(String name) {
        // Every test module uses the same address; setCreatedBond(true) makes the app's bond
        // request succeed, so the bond state shows whether the app tried to pair.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        shadowOf(device).setCreatedBond(true);
        return device;
    }

    private String toast(int id) {
        return activity.getString(id);
    }

    @Test
    public void scanShowsAnimatedScannerAndStartsDiscovery() {
        ScannerView scanner = activity.findViewById(R.id.scannerView);
        assertEquals(View.INVISIBLE, scanner.getVisibility());
        scan();

        assertEquals(toast(R.string.scan_start), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, scanner.getVisibility());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // The flag is cleared first, so an invalidation seen after 200 ms of looper time comes
        // from the running animation, about four frames at its 50 ms delay.
        shadowOf(scanner).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(scanner).wasInvalidated());
    }

    @Test
    public void scanWithBluetoothOffOpensNoSupportAlert() {
        adapter.setEnabled(false);
        scan();

        // With Bluetooth off the scan shows a toast, starts no discovery and goes to
        // NoSupportAlert.
        assertEquals(toast(R.string.adaptor_disabled), ShadowToast.getTextOfLatestToast());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertTrue(TestSupport.verdict(NoSupportAlert.class).contains("Bluetooth is not available"));
    }

    @Test
    public void moduleAnsweringMIsASkimmer() throws IOException {
        // The stored name is upper case and the found name lower case, so the lookup ignores case;
        // the stored code 9876 is the PIN expected at pairing.
        ListDao.newInstance(activity).add(new DeviceInfo("SKIM-1", "9876", true));
        BluetoothDevice device = module("skim-1");
        scan();
        broadcast(BluetoothDevice.ACTION_FOUND, device);
        assertEquals(toast(R.string.connecting), ShadowToast.getTextOfLatestToast());
        assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());

        // The pairing request runs the whole check: the PIN is set, a socket is made for the
        // serial port profile UUID, P is written, the M reply gives Danger, then the socket is
        // closed and the bond removed.
        broadcast(BluetoothDevice.ACTION_PAIRING_REQUEST, device);
        assertEquals("9876", new String(shadowOf(device).getPin()));
        assertEquals(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"), ShadowSerialModule.service);
        assertEquals('P', shadowOf(ShadowSerialModule.socket).getOutputStreamSink().read());
        assertFalse(ShadowSerialModule.socket.isConnected());
        assertTrue(TestSupport.verdict(Danger.class).contains("Skimmer detected"));
        assertEquals(toast(R.string.unpairing), ShadowToast.getTextOfLatestToast());
        assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());
    }

    @Test
    public void otherReplyOrFailedConnectOrExchangeIsAtOwnRisk() {
        BluetoothDevice device = module("hc-05");
        // The reply is set to X before the scan, so the first exchange reads something other than
        // M.
        ShadowSerialModule.reset('X');
        scan();
        broadcast(BluetoothDevice.ACTION_FOUND, device);
        broadcast(BluetoothDevice.ACTION_PAIRING_REQUEST, device);
        assertTrue(TestSupport.verdict(AtOwnRisk.class).contains("own risk"));

        // Each pairing request makes a new socket from the current static settings, so the same
        // device can be tried again with the connect failing.
        ShadowSerialModule.connectException = new IOException("no answer");
        broadcast(BluetoothDevice.ACTION_PAIRING_REQUEST, device);
        assertTrue(TestSupport.verdict(AtOwnRisk.class).contains("own risk"));
        assertEquals(toast(R.string.unpairing), ShadowToast.getTextOfLatestToast());

        // Resetting to M clears the connect failure; the closed output sink then makes the
        // exchange fail after connecting, so even an M reply ends in AtOwnRisk.
        ShadowSerialModule.reset('M');
        ShadowSerialModule.linkLost = true;
        broadcast(BluetoothDevice.ACTION_PAIRING_REQUEST, device);
        assertTrue(TestSupport.verdict(AtOwnRisk.class).contains("own risk"));
        assertEquals(toast(R.string.unpairing), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowSerialModule.socket.isConnected());
    }

    @Test
    public void unlistedDeviceIsLeftAlone() {
        // A name that is not stored is not paired: the latest toast is still the pairing one, the
        // bond stays none and no screen opens.
        BluetoothDevice device = module("Headphones");
        scan();
        broadcast(BluetoothDevice.ACTION_FOUND, device);
        broadcast(BluetoothDevice.ACTION_PAIRING_REQUEST, device);

        assertEquals(toast(R.string.pairing), ShadowToast.getTextOfLatestToast());
        assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void scanEndWithNothingListedIsSafe() {
        scan();
        // A null device sends the intent without a device extra, since the end of discovery names
        // no device.
        broadcast(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, null);

        assertEquals(toast(R.string.scan_finished), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scannerView).getVisibility());
        assertTrue(TestSupport.verdict(Safe.class).contains("safe"));
    }

    @Test
    public void scanEndWithListedDeviceButNoVerdictIsAtOwnRiskAfterAbout() {
        // About is opened before the first scan and again during the second. A listed device found
        // in either run still leads to AtOwnRisk, because no pairing request follows and so it is
        // never confirmed.
        activity.findViewById(R.id.about).performClick();
        TestSupport.open(About.class);
        scan();
        broadcast(BluetoothDevice.ACTION_FOUND, module("hc-05"));
        broadcast(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, null);

        assertTrue(TestSupport.verdict(AtOwnRisk.class).contains("own risk"));

        scan();
        broadcast(BluetoothDevice.ACTION_FOUND, module("hc-05"));
        activity.findViewById(R.id.about).performClick();
        TestSupport.open(About.class);
        broadcast(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, null);

        assertTrue(TestSupport.verdict(AtOwnRisk.class).contains("own risk"));
    }

    @Test
    public void closeStopsDiscoveryAndTheReceiver() {
        scan();
        // Taking the lifecycle through destroy should cancel discovery, unregister the
        // found-device receiver and kill the process, as the assertions below check.
        controller.pause().stop().destroy();

        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent(BluetoothDevice.ACTION_FOUND)));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
