package com.quasano.jpand.sgdh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import garmevik.jedigames.platform.GarmeVikHttpParams;
import garmevik.jedigames.platform.GarmeVikHttpRequest;
import garmevik.jedigames.platform.GarmeVikLocalUser;
import garmevik.jedigames.platform.GarmeVikPlatform;
import garmevik.jedigames.platform.GarmeVikPlatformConst;
import garmevik.jedigames.platform.GarmeVikRequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.AccountServer;

/** Shared steps of the tests: the server stand-in, MainActivity as the manifest starts it, Unity's replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {
    /**
     * Static, so every subclass in the run talks to the same server; tests keep data apart with
     * unique account names.
     */
    protected static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // @BeforeClass runs for each subclass, so the guard starts only one server. Port 0 takes
        // any free port, and its URL is published as the garmevik.server property.
        if (server == null) {
            server = AccountServer.start(0);
            System.setProperty("garmevik.server", server.url());
        }
    }

    @Before
    public void resetStatics() {
        ShadowLog.clear();
        server.setPaid(false);
        GarmeVikPlatform.isFirstLogin = true;
        GarmeVikPlatform.getInstance().mUserInfo = null;
        GarmeVikLocalUser.sLocalUsers = new JSONArray();
        GarmeVikLocalUser.sLastLoginAccount = null;
        GarmeVikLocalUser.sLastLoginPwd = null;
    }

    /** Starts MainActivity with the reply target set first, and answers the consent dialog. */
    protected static MainActivity startMain(boolean agree) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The target is set before setup so that replies sent during start, such as the -105 init
        // reply, already have a target.
        controller.get().initUnityRecInfo("Obj|OnMsg");
        MainActivity main = controller.setup().get();
        AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        consent.getButton(agree ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the consent button posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Registers an account on the server through the SDK's own request; returns its user id. */
    protected static String register(String account, String pwd, String email) {
        final String[] id = new String[1];
        // Null is passed as the context. onError stores "error " plus the message, so the wait
        // ends on failure as well and the caller gets that text instead of an id.
        GarmeVikHttpRequest.doPost(null, GarmeVikPlatformConst.BASE_URL + "/api/user/register_account",
                GarmeVikHttpParams.registerAccount(account, pwd, email), new GarmeVikRequestCallback() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        id[0] = new JSONObject(result).getJSONObject("data").getString("user_id");
                    }

                    @Override
                    public void onError(String error) {
                        id[0] = "error " + error;
                    }
                });
        await(() -> id[0] != null);
        return id[0];
    }

    /**
     * Wraps code and content as {"eventCode":code,"content":content}, the string MainActivity
     * accepts from Unity.
     */
    protected static void send(MainActivity main, int code, String content) {
        JsonObject msg = new JsonObject();
        msg.addProperty("eventCode", code);
        msg.addProperty("content", content);
        main.RecMsgFromUnity(msg.toString());
    }

    /** Unity's replies so far, each {"eventCode":..,"content":..}. */
    protected static List<JsonObject> replies() {
        List<JsonObject> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            String m = item.msg;
            // A log line such as Obj.OnMsg({...}) yields the text between the first '(' and the
            // last character.
            out.add(JsonParser.parseString(m.substring(m.indexOf('(') + 1, m.length() - 1)).getAsJsonObject());
        }
        return out;
    }

    /**
     * Returns the first reply with that code in log order, or null when none has arrived.
     */
    protected static JsonObject reply(int code) {
        for (JsonObject r : replies()) {
            if (r.get("eventCode").getAsInt() == code) return r;
        }
        return null;
    }

    protected static JsonObject awaitReply(int code) {
        await(() -> reply(code) != null);
        return reply(code);
    }

    /** Runs the main looper until the condition holds (requests answer on it from their own thread). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Creates the screen that the given activity started last, and checks its class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T opened(Activity from, Class<T> type) {
        // Taking the intent consumes it, so the next call sees the next started screen; the screen
        // is built from that same intent so its extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen opened", intent != null);
        assertTrue(intent.getComponent().getClassName(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
