/*
 * Robolectric tests for the device list, reached through the main screen's add button. They cover
 * the two entries shown after a reset, adding through the dialog from the floating button or the
 * menu, refusing a name already stored, and removing a row by its delete button or by a swipe.
 * Each test starts from a cleared store, so the seeded rows HC-05 and HC-06 come first and added
 * devices follow in the order they were added.
 */
package com.jsp.apps.skimmer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 5, 6 and 7: the device list, adding a device and removing one. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    private DeviceListActivity activity;
    private ListView list;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Reset runs before launch, so devices added by an earlier test do not appear in this one.
        TestSupport.reset();
        TestSupport.launch().get().findViewById(R.id.add).performClick();
        activity = TestSupport.open(DeviceListActivity.class);
        list = activity.findViewById(R.id.list);
    }

    private List<String> names() {
        // Idling first lets the list lay out its rows after adapter changes, so the children read
        // here match the stored devices.
        TestSupport.idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.device_name)).getText().toString());
        }
        return names;
    }

    private View deleteButton(int row) {
        return list.getChildAt(row).findViewById(R.id.delete_button);
    }

    private void add(String name, String code) {
        // Works on the dialog shown most recently, so the floating button or the menu item must be
        // clicked just before this is called.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.device_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.pairing_code)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private void drag(int row, float toX) {
        View child = list.getChildAt(row);
        float y = child.getTop() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // One gesture at the row's vertical middle: down at x 10, then a move and an up at toX;
        // with toX of 10 the finger never moves, which makes it a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void listShowsSeededDevicesWithoutDeleteButtons() {
        assertEquals("Skimmer Devices", activity.getSupportActionBar().getTitle());
        assertEquals(List.of("HC-05", "HC-06"), names());
        // Seeded rows hide their delete button, while rows the user added show it.
        assertEquals(View.INVISIBLE, deleteButton(0).getVisibility());
        assertEquals(View.INVISIBLE, deleteButton(1).getVisibility());
    }

    @Test
    public void floatingButtonAndAddActionStoreNewDevices() {
        activity.findViewById(R.id.fab_image_button).performClick();
        add("Skim-1", "4321");
        shadowOf(activity).clickMenuItem(R.id.action_menu_add);
        add("Skim-2", "0000");

        assertEquals(List.of("HC-05", "HC-06", "Skim-1", "Skim-2"), names());
        assertEquals(View.VISIBLE, deleteButton(2).getVisibility());
        assertEquals("4321", ((TextView) list.getChildAt(2).findViewById(R.id.pass_code)).getText().toString());
    }

    @Test
    public void nameAlreadyStoredInAnyCaseIsRefused() {
        activity.findViewById(R.id.fab_image_button).performClick();
        // The seeded name typed in lower case is still refused, so the name check ignores case.
        add("hc-06", "1111");

        assertEquals("Device with this name already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("HC-05", "HC-06"), names());
    }

    @Test
    public void deleteButtonRemovesItsRow() {
        activity.findViewById(R.id.fab_image_button).performClick();
        add("Skim-1", "4321");
        deleteButton(2).performClick();

        assertEquals(List.of("HC-05", "HC-06"), names());
    }

    @Test
    public void swipeAcrossRemovesTheRowAndATapDoesNot() {
        activity.findViewById(R.id.fab_image_button).performClick();
        add("Skim-1", "4321");
        // A drag of zero pixels is well under half the width, so the row stays.
        drag(2, 10);
        assertEquals(List.of("HC-05", "HC-06", "Skim-1"), names());

        // From x 10 to ten pixels short of the right edge covers the width minus 20, which is more
        // than half of any list wider than 40 pixels, so the seeded first row goes even though it
        // has no delete button.
        drag(0, list.getWidth() - 10);
        assertEquals(List.of("HC-06", "Skim-1"), names());
        // After the removal the remaining seeded row still hides its button and the added row
        // still shows its button, so each flag stays with its own row.
        assertEquals(View.INVISIBLE, deleteButton(0).getVisibility());
        assertEquals(View.VISIBLE, deleteButton(1).getVisibility());
    }
}
