/*
 * Stand-in for the Android device that hosts the app, which can't be had here: under Robolectric it
 * starts the stand-in game server, points the app's http://api.example requests at it through the
 * JVM proxy setting, starts the manifest's launcher activity, lets the splash time pass and prints
 * the screen that opened. The README's start command runs it: mvn -q test -Dtest=AppHost
 */
package com.zalmebex.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalmebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        GameServer server = GameServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            // Lets the screen's first answers from the stand-in arrive.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            TextView title = (TextView) screen.findViewById(R.id.toolbar_title_holdeact);
            System.out.println("Started " + splash.getClass().getSimpleName() + ", now showing "
                    + screen.getClass().getSimpleName() + ": " + title.getText());
        } finally {
            server.stop();
        }
    }
}
