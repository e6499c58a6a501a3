/*
 * Robolectric tests for start-up through the launcher intent and for the About screen. With
 * Bluetooth on, the main screen shows a hint, holds an ad view, registers receivers for found
 * devices, the end of discovery and pairing requests, and opens no other screen. With Bluetooth
 * off it asks the system to turn it on, and with no Bluetooth support it opens NoSupportAlert. The
 * About test clicks both links and checks that each one starts a view intent for its https
 * address.
 */
package com.jsp.apps.skimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 8: the launcher screen starts, and About opens its links. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestSupport.reset();
    }

    @Test
    public void startShowsHintAndListensForBluetooth() {
        // The adapter state is set before launch, and the next two tests show that start-up
        // depends on it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SkimmerScannerActivity activity = TestSupport.launch().get();

        assertEquals(activity.getString(R.string.start_hint), ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.ad_view));
        for (String action : new String[] {BluetoothDevice.ACTION_FOUND,
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED, BluetoothDevice.ACTION_PAIRING_REQUEST}) {
            // The action is passed as the failure message, so a failing pass names the receiver
            // that is missing.
            assertTrue(action, shadowOf(RuntimeEnvironment.getApplication())
                    .hasReceiverForIntent(new Intent(action)));
        }
        // Nothing is started here, so the enable request in the next test comes only from the
        // adapter being off.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void startWithBluetoothOffAsksToEnableIt() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SkimmerScannerActivity activity = TestSupport.launch().get();

        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void startWithoutBluetoothOpensNoSupportAlert() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        TestSupport.launch();

        // Only the verdict text is checked; it is read from the next activity the app started.
        assertTrue(TestSupport.verdict(NoSupportAlert.class).contains("Bluetooth is not available"));
    }

    @Test
    public void aboutOpensEachLinkInABrowser() {
        SkimmerScannerActivity main = TestSupport.launch().get();
        main.findViewById(R.id.about).performClick();
        About about = TestSupport.open(About.class);
        assertNotNull(about.findViewById(R.id.ad_view));

        // Each pair holds a view id and the string resource that its click should open.
        int[][] links = {{R.id.sparkx_link, R.string.sparkx_link}, {R.id.app_dev_website, R.string.dev_website}};
        for (int[] link : links) {
            about.findViewById(link[0]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each loop pass reads the
            // intent started by its own click.
            Intent browser = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(Uri.parse(about.getString(link[1])), browser.getData());
            assertEquals("https", browser.getData().getScheme());
        }
    }
}
