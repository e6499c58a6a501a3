package com.jsp.apps.skimmer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jsp.apps.skimmer.dao.ListDao;
import com.jsp.apps.skimmer.util.Alert;
import com.jsp.apps.skimmer.util.AlertUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Starts the app as the launcher does and follows the screens it opens. */
final class TestSupport {

    private TestSupport() {}

    /** ListDao and AlertUtil keep static state that outlives each test's application. */
    static void reset() throws ReflectiveOperationException {
        Field shared = ListDao.class.getDeclaredField("listDao");
        shared.setAccessible(true);
        shared.set(null, null);
        AlertUtil.toShow = Alert.NO_ALERT;
    }

    static ActivityController<SkimmerScannerActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SkimmerScannerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SkimmerScannerActivity.class, intent).setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that the next screen started is the given one, and opens it. */
    static <T extends Activity> T open(Class<T> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Opens the next verdict screen and returns what it says. */
    static String verdict(Class<? extends Activity> screen) {
        Activity activity = open(screen);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }
}
