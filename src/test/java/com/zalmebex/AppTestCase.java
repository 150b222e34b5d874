package com.zalmebex;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmebex.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in game server for each test and routes the app's http://api.example requests
 * to it through the JVM proxy setting, as the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Constants.MY_LANGUAGE = Constants.ENGLISH;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive on it), for at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits for a dialog that shows the given message. */
    protected static void waitForDialog(final String message) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.equals(dialogMessage());
            }
        });
    }

    /** The message of the dialog shown last, or null. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The demo user as LoginFragment leaves the preferences, then HomeActivity as the splash opens it. */
    protected static HomeActivity startHome() {
        return homeController().get();
    }

    protected static ActivityController<HomeActivity> homeController() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Constants.HASLOGGEDIN, true)
                .putString(Constants.USER_ID, "1")
                .putString(Constants.CALLMOBILENUMBER, "919876500000")
                .commit();
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /**
     * Takes the user's steps while the stand-in holds back its answers, then lets the activity go
     * (destroyed, as after Back or a rotation) and runs until every answer has reached the screens
     * left behind; a callback that still needs its activity throws out of the looper.
     */
    protected void leaveBeforeAnswers(ActivityController<?> activity, Runnable steps) throws Exception {
        synchronized (server) {
            steps.run();
            activity.pause().stop().destroy();
        }
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 3; ) {
            idle();
            Thread.sleep(50);
            quiet = requestInFlight() ? 0 : quiet + 1;
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** Retrofit names its worker thread after the request while one runs. */
    private static boolean requestInFlight() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Retrofit-") && !t.getName().equals("Retrofit-Idle")) {
                return true;
            }
        }
        return false;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment the host activity shows, once pending transactions have run. */
    protected static Fragment current(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** Waits until a text view shows the value. */
    protected static void waitText(final Activity a, final int id, final String value) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(text(a, id));
            }
        });
    }
}
