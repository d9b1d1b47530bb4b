/*
 * Stands in for the Unity player. It starts its own account server, launches MainActivity from the
 * manifest's launch intent and accepts consent. It then feeds each non-blank line of the file
 * named by unity.messages to RecMsgFromUnity, printing the messages sent, the replies logged under
 * the Unity tag and the screens started.
 */
package com.quasano.jpand.sgdh;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.AccountServer;

/**
 * The start: plays the Unity player's part, which can't be had here. Left out of the suite; run alone with
 * mvn -q test -Dtest=UnityHostExample -Dunity.messages=FILE (one Unity message as JSON per line).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Index of the first Unity log line not yet printed; it carries over between messages.
     */
    private int repliesShown;

    @Test
    public void run() throws Exception {
        // It does not extend SdkTestSupport, so it starts and stops its own server.
        AccountServer server = AccountServer.start(0);
        System.setProperty("garmevik.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launch: " + launch.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch);
        MainActivity main = controller.setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        main.initUnityRecInfo("Object|Method");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("unity.messages")), StandardCharsets.UTF_8)) {
            if (line.isBlank()) continue;
            System.out.println("unity -> " + line);
            main.RecMsgFromUnity(line);
            show(app);
        }
        server.stop();
    }

    /** Runs the main looper until something new arrives, at most two seconds, and prints it. */
    private void show(Application app) throws InterruptedException {
        boolean seen = false;
        // Stops after the first pass that printed something or after two seconds; the sleep is the
        // loop's step.
        for (long end = System.currentTimeMillis() + 2000; !seen && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> replies = ShadowLog.getLogsForTag("Unity");
            // Prints each new reply, advances the index, and marks that something arrived.
            for (; repliesShown < replies.size(); repliesShown++, seen = true) {
                System.out.println("unity <- " + replies.get(repliesShown).msg);
            }
            // Drains every screen started since the last pass.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; seen = true) {
                System.out.println("screen: " + next.getComponent().getClassName());
            }
        }
    }
}
