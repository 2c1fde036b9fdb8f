/*
 * Shared base for the Robolectric UI tests. One StubServer is started per JVM on a free port, and
 * its address goes into the vecen.server property before any test class runs. Helpers start fully
 * set-up activities, read and write the app's preferences, and look up members in the stub's JSON
 * data. Because responses arrive on other threads, waitFor alternates idling the paused main
 * looper with short real sleeps until a condition holds or 15 seconds pass; the toast, row and
 * dialog waits are built on it. The dialog and popup helpers read Robolectric's latest-shown
 * objects, so they always refer to whatever appeared last.
 */
package com.jaldanix.vecenapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;



import backend.StubServer;

import com.company.httpmanager.HttpUrl;
import com.company.utils.ApkSharedPreferences;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Runs the app's screens under Robolectric against the backend stand-in in stubs/, started once on
 * a free loopback port; HttpUrl reads its address from the vecen.server property.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static so that one server serves every test class in the same JVM; startStub starts it only
     * while this is still null.
     */
    protected static StubServer stub;

    @BeforeClass
    public static void startStub() throws Exception {
        if (stub == null) {
            // Port 0 lets the server pick any free port; the chosen port is read back afterwards
            // to build the address.
            stub = new StubServer("stubs/data.json").start(0);
            System.setProperty("vecen.server", "http://127.0.0.1:" + stub.getPort() + "/");
        }
    }

    /** Points HttpUrl at address and hands back the address it had. */
    protected static Object serveFrom(Object address) throws Exception {
        // Works by reflection on HttpUrl's static server field, so a rename of that field fails at
        // runtime rather than at compile time.
        Field server = HttpUrl.class.getDeclaredField("server");
        server.setAccessible(true);
        Object before = server.get(null);
        server.set(null, address);
        return before;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Creates a new ApkSharedPreferences over the application context on each call. Values written
     * through one instance are read back through the next.
     */
    protected static ApkSharedPreferences prefs() {
        return new ApkSharedPreferences(context());
    }

    /** Stores the member as LoginActivity does after a successful login. */
    protected static void loginAs(String id, String mobile) {
        // Takes name and point from the stub's member record, so id must exist there; otherwise
        // member returns null and this throws. No password is stored.
        prefs().setUserID(id);
        prefs().setUserName(mobile);
        prefs().setNikeName(member(id).get("name").getAsString());
        prefs().setPoint(member(id).get("point").getAsInt());
    }

    protected static JsonObject member(String id) {
        // Scans members linearly, comparing ids as strings, and returns null when none matches.
        // The returned object is the element held in stub.data, so editing it changes what the
        // server answers.
        for (JsonElement member : stub.data.getAsJsonArray("members")) {
            if (member.getAsJsonObject().get("id").getAsString().equals(id)) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the returned activity
        // already has its views laid out.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Runs the main looper, with real time passing for the background calls, until done holds. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // Uses wall-clock time, not the looper's clock, because responses come from other threads.
        // The condition is checked after each idle so that posted callbacks have run, and fail
        // ends the test after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in time");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static void waitForRows(final AdapterView<?> list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may still be null when polling begins. The count must match exactly,
                // so a list with more rows keeps waiting.
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row's view as the list builds it. */
    protected static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, independent of what the list
        // has on screen.
        return list.getAdapter().getView(position, null, list);
    }

    protected static void clickRow(ListView list, int position) {
        // The position is passed as the id as well, so a click handler that reads the id sees the
        // position.
        list.performItemClick(row(list, position), position, position);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Presses the positive or negative button of the latest confirm dialog. */
    protected static void answerDialog(int which) {
        // Presses the button directly, then idles the looper so the click's posted work has run
        // before the caller checks anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void confirm() {
        answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** Waits for a confirm dialog, not a progress dialog, to show. */
    protected static void waitForConfirm() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // ProgressDialog is itself an AlertDialog, so without the instanceof check a
                // loading spinner shown during a request would pass for the confirm dialog.
                Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
            }
        });
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Turns SelectManager's wheel to index and presses its ok. */
    protected static void pick(int index) {
        // Expects the latest popup to contain a NumberPicker with id wv_select and a view tagged
        // ok. Only the ok click reports the choice made by setValue.
        View content = latestPopup().getContentView();
        ((NumberPicker) content.findViewById(R.id.wv_select)).setValue(index);
        content.findViewWithTag("ok").performClick();
    }

    protected static boolean dialogShowing() {
        // Looks at the latest dialog of any kind, progress dialogs included; tests use its
        // negation to wait until loading has ended.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }
}
